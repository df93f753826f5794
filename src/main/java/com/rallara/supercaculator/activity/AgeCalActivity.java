/*
 * Calculates and displays age details for a birth date the user picks, on either the solar or the
 * lunar calendar. onCreate restores the last date and calendar type from SettingsStore and passes
 * them to showAge. showAge saves them back, fills every result TextView, and calls the helpers for
 * the next birthday, zodiac animal, star sign and day counts. Tapping the birthday row opens a
 * CalendarPickerDialog primed with the saved values, and its callback runs showAge again, so the
 * preferences always hold the most recently shown date. The Calendar passed to showAge is changed
 * in place by getDaysLived, which zeroes its time fields.
 */
package com.rallara.supercaculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.date.TransformGreLun;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.DateFormatUtil;
import com.rallara.supercaculator.utils.DateUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.CalendarPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The view fields are filled in onCreate before showAge first runs, because showAge writes to all
 * of them without checking for null.
 */
public class AgeCalActivity extends ModuleActivity {
    private TextView zodiacText;
    private TextView constellationText;
    private TextView primaryDateText;
    private TextView secondaryDateText;
    private RelativeLayout birthdayRow;
    private TextView calendarTypeText;
    private TextView ageText;
    private TextView daysToBirthdayText;
    private TextView monthsAndDaysText;
    private TextView yearsText;
    private TextView monthsText;
    private TextView daysText;
    private TextView hoursText;

    /**
     * Builds the default saved date and parses the saved string back; onCreate relies on
     * DateUtils.formatChineseDate(date, true) writing text in this same year-month-day layout.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    /**
     * Reset to midnight today and then overwritten from the saved preference, both in onCreate and
     * each time the birthday row is tapped.
     */
    private Calendar birthday;
    /**
     * True when the saved date is a solar date; read from "key_age_is_gongli" with true as the
     * default.
     */
    private boolean isSolar;

    /**
     * Indexed by getConstellation: index 0 starts from January 20 and each later index covers the
     * next range, ending with index 11, which spans December 22 to January 19.
     */
    public static final String[] constellationNames = new String[]{
            "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座"};

    /**
     * 获取下一个生日的日期*/
    private Calendar getNextBirthday(Calendar birthday, boolean isSolar) {
        // Reads the birthday's month and day in the chosen calendar, then searches the current and
        // next year for the first matching date that is today or later. Whenever the day exceeds
        // the value Util.getSumOfDayInMonth gives for the target year and month, the day is lowered to that value.
        // The result is always returned as a solar Calendar.
        int month, day;
        if (isSolar) {
            month = birthday.get(Calendar.MONTH);
            day = birthday.get(Calendar.DAY_OF_MONTH);
        } else {
            // In lunar mode the stored solar date is converted, so month and day become lunar
            // values; the later branches take the size of month with Math.abs.
            ChineseCalendar cc = new ChineseCalendar(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
            month = cc.get(ChineseCalendar.CHINESE_MONTH);
            day = cc.get(ChineseCalendar.CHINESE_DATE);
        }


       Calendar date;
        if (isSolar) {
            date = Calendar.getInstance();
            int curYear = date.get(Calendar.YEAR);// 当前年
            // Calendar.MONTH is zero-based, so month + 1 is passed here. For example, a day of 31
            // becomes 30 when this returns 30.
            int maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, month + 1, true);
            if (maxDay < day) {
                day = maxDay;
            }
            // If this year's date has already passed, the same month and day in the following year
            // is used. The day is clamped again because the limit is looked up per year.
            boolean isTodayOrLater = DateUtils.isTodayOrLater(curYear, month, day, isSolar);
            if(!isTodayOrLater) {
                curYear = curYear + 1;
                maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, month + 1, true);
                if (maxDay < day) {
                    day = maxDay;
                }
            }
            // Setting year, month and day on today's Calendar keeps the current time of day;
            // getDaysLived later zeroes those fields.
            date.set(Calendar.YEAR, curYear);
            date.set(Calendar.MONTH, month);
            date.set(Calendar.DAY_OF_MONTH, day);

        } else {
            // The search starts from the lunar year of today, not the lunar year of the birth
            // date.
            int curYear = new ChineseCalendar(Calendar.getInstance()).get(ChineseCalendar.CHINESE_YEAR);

            //当年的闰月，0 表示当年没有闰月
            int leapMonth = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getMonthLeapByYear(curYear);
            int absMonth;
            // This branch and the last one below mirror the solar path: clamp the day, test it
            // against today, and move to the next lunar year if the date has passed.
            if (leapMonth == 0) {
                absMonth = Math.abs(month);
                int maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, absMonth, false);
                if (maxDay < day) {
                    day = maxDay;
                }
                boolean isTodayOrLater = DateUtils.isTodayOrLater(curYear, absMonth, day, isSolar);
                if(!isTodayOrLater) {
                    curYear = curYear + 1;
                    maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, absMonth, false);
                    if (maxDay < day) {
                        day = maxDay;
                    }
                }

            } else {
                // When the birthday's month number equals leapMonth, up to three candidates are
                // tried in order. These are the positive month this year, the negated month this
                // year, and the positive month next year, stopping at the first that is today or
                // later.
                if (Math.abs(month) == leapMonth) {
                    absMonth = Math.abs(month);
                    int maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, absMonth, false);
                    if (maxDay < day) {
                        day = maxDay;
                    }
                    //判断离自己最近的闰月
                    boolean isTodayOrLater = DateUtils.isTodayOrLater(curYear, absMonth, day, isSolar);
                    if(!isTodayOrLater) {
                        // The negated month is passed unchanged to getSumOfDayInMonth and isTodayOrLater and,
                        // if it is kept, to lunarToSolar.
                        absMonth = -absMonth;
                        maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, absMonth, false);
                        if (maxDay < day) {
                            day = maxDay;
                        }
                        isTodayOrLater = DateUtils.isTodayOrLater(curYear, absMonth, day, isSolar);
                        if (!isTodayOrLater) {
                            curYear = curYear + 1;
                            // The next-year candidate goes back to the positive month number,
                            // since leapMonth was looked up for the previous curYear only.
                            absMonth = Math.abs(absMonth);
                            maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, absMonth, false);
                            if (maxDay < day) {
                                day = maxDay;
                            }
                        }
                    }

                } else {
                    // The month differs from this year's leapMonth, so it is handled like the case
                    // with no leap month.
                    absMonth = Math.abs(month);
                    int maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, absMonth, false);
                    if (maxDay < day) {
                        day = maxDay;
                    }
                    boolean isTodayOrLater = DateUtils.isTodayOrLater(curYear, absMonth, day, isSolar);
                    if(!isTodayOrLater) {
                        curYear = curYear + 1;
                        maxDay = cn.carbs.android.gregorianlunarcalendar.library.util.Util.getSumOfDayInMonth(curYear, absMonth, false);
                        if (maxDay < day) {
                            day = maxDay;
                        }
                    }
                }
            }
            // Every lunar branch ends here, converting the chosen lunar year, month and day to a
            // solar Calendar so callers can always read solar fields.
            date = DateUtils.lunarToSolar(curYear, absMonth, day);
        }
        return date;
    }


    /**
     * 计算生肖
     *
     * @param curYear   要计算的年，如 2015年为山羊 则 返回 羊
     */
    private String getZodiacAnimal(int curYear) {
        // Index 0 belongs to 2008 and every twelfth year from it; for example, 2020 gives 12 % 12
        // = 0 and so index 0.
        String[] zodiacName = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        //从2008年开始反推，返回0（鼠）到11（猪） 的 index
        int zodiacIndex = Math.abs(curYear - 2008) % 12;
        String zodiac = "";
        // Years before 2008 are counted backwards. For example, 2000 gives 8, so the index is 12 -
        // 8 = 4. A multiple of 12 before 2008, such as 1996, gives 0 and takes index 0 directly,
        // which avoids index 12.
        if (curYear >= 2008) {
            zodiac = zodiacName[zodiacIndex];
        } else {
            if (zodiacIndex == 0) {
                zodiac = zodiacName[0];
            } else {
                //2008年之前的年份倒着数，对应的index为12-zodiacIndex
                zodiac = zodiacName[12 - zodiacIndex];
            }

        }

        return zodiac;
    }

    private void showAge(Calendar date, boolean isSolar) {
        // Saving here is what lets onCreate and the row click listener later restore this same
        // date and calendar type.
        SettingsStore.putString("key_age_solar_calendar", DateUtils.formatChineseDate(date, true));
        SettingsStore.putBoolean("key_age_is_gongli", isSolar);

        // Only a null result is checked, and it is taken to mean a birth date after today; nothing
        // else on screen changes in that case. Otherwise diffs[0], diffs[1] and diffs[2] are read
        // as years, months and days.
        int[] diffs = DateUtils.yearMonthDayDifference(DateUtils.formatChineseDate(date, true), null);
        if (diffs == null) {
            ToastUtils.showLongToast(this, "不能输入未来生日！");
        } else {
            //public calendar
            if (isSolar) {
                // Index 0 of the calendar_type array labels solar mode and index 1 labels lunar
                // mode, each followed by the date formatted in the matching calendar.
                calendarTypeText
                        .setText(getResources().getStringArray(R.array.calendar_type)[0] + DateUtils.formatChineseDate(date, true));
            } else {
                calendarTypeText.setText(
                        getResources().getStringArray(R.array.calendar_type)[1] + DateUtils.formatChineseDate(date, false));
            }

            int year = diffs[0];
            int month = diffs[1];
            int day = diffs[2];

            // 生日日期
            Calendar birthday = getNextBirthday(date,isSolar);
            // getNextBirthday always returns a solar Calendar, so its zero-based month is shifted
            // to 1-based for LunarDateHolder, with true passed as in onCreate.
            int nextYear = birthday.get(Calendar.YEAR);
            int nextMonth = birthday.get(Calendar.MONTH);
            int nextDay = birthday.get(Calendar.DAY_OF_MONTH);
            TransformGreLun.LunarDateHolder lunarDateHolder = new TransformGreLun.LunarDateHolder(
                    nextYear, nextMonth + 1, nextDay,true);

            // nextBirthday is formatted in the chosen calendar for the primary line and in the
            // other calendar for the bracketed secondary line.
            Calendar nextBirthday = lunarDateHolder.getCalendar();
            String nextBirthDayPublic = "";
            if(!isSolar) {
                nextBirthDayPublic = DateUtils.formatChineseDate(nextBirthday, false);
            } else {
                nextBirthDayPublic = DateUtils.formatChineseDate(nextBirthday, true);
            }

            // The zodiac follows the lunar year of the birth date, so a date before that year's
            // lunar new year takes the previous year's animal.
            String zodiac = getZodiacAnimal(new ChineseCalendar(date).get(ChineseCalendar.CHINESE_YEAR));
            // The star sign always uses the solar month and day of date, converting MONTH to
            // 1..12, even in lunar mode.
            String constellationName = getConstellation(date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));

            ageText.setText("" + year);
            monthsAndDaysText.setText(month + "个月" + day + "天");
            zodiacText.setText(zodiac);
            constellationText.setText(constellationName);
            // getDaysLived returns an absolute difference, so here it counts the days forward to
            // the next birthday; it also zeroes the time fields of nextBirthday.
            daysToBirthdayText.setText("还有" + getDaysLived(nextBirthday) + "天");

            if (isSolar) {
                String nextBirthdayLunar = DateUtils.formatChineseDate(nextBirthday, false);
                primaryDateText.setText("公历：" + nextBirthDayPublic);
                secondaryDateText.setText("(农历：" + nextBirthdayLunar + ")");
            } else {
                String nextBirthdaySolar = DateUtils.formatChineseDate(nextBirthday, true);
                primaryDateText.setText("农历：" + nextBirthDayPublic);
                secondaryDateText.setText("(公历：" + nextBirthdaySolar + ")");
            }
            yearsText.setText(year + "");
            // Total months are whole years times 12 plus the leftover months; for example, 25
            // years and 3 months shows 303.
            monthsText.setText((year * 12 + month) + "");
            // Hours are whole days times 24 and ignore any birth time; for example, 10000 days
            // shows 240000.
            daysText.setText(getDaysLived(date) + "");
            hoursText.setText(getDaysLived(date) * 24 + "");
        }
    }

    /**
     * 与今天相隔的天数，date 的时分秒会被清零
     *
     * @param date 要比较的日期
     * @return int 天数
     */
    public int getDaysLived(Calendar date) {
        // Set hours, minutes, seconds and millis to 0,
        // because we compare only the date here.
        Calendar today = Calendar.getInstance();
        // Both sides are cut to midnight so the millisecond gap is a whole number of days.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        long msToday = today.getTime().getTime();
        long msThen = date.getTime().getTime();

        // Math.abs makes past and future dates both count as positive. The gap is divided by
        // 86400000 and truncated, so a date exactly 366 midnights ago gives 366.
        return (int) (Math.abs(msThen - msToday) / (1000 * 60 * 60 * 24));
    }

    /**
     * 获取星座
     *
     * @param month     月（1-12）
     * @param dayOfMonth 日
     */
    public String getConstellation(int month, int dayOfMonth) {
        // index starts at 11, so a month outside 1..12 falls back to the last name. Each case
        // compares the day with that month's cut-over day; for example, March 21 fails 21 < 21 and
        // picks index 2, while March 20 gives index 1.
        int index = 11;
        switch (month) {
            case 1:
                index = dayOfMonth < 20 ? 11 : 0;
                break;
            case 2:
                index = dayOfMonth < 19 ? 0 : 1;
                break;
            case 3:
                index = dayOfMonth < 21 ? 1 : 2;
                break;
            case 4:
                index = dayOfMonth < 20 ? 2 : 3;
                break;
            case 5:
                index = dayOfMonth < 21 ? 3 : 4;
                break;
            case 6:
                index = dayOfMonth < 22 ? 4 : 5;
                break;
            case 7:
                index = dayOfMonth < 23 ? 5 : 6;
                break;
            case 8:
                index = dayOfMonth < 23 ? 6 : 7;
                break;
            case 9:
                index = dayOfMonth < 23 ? 7 : 8;
                break;
            case 10:
                index = dayOfMonth < 24 ? 8 : 9;
                break;
            case 11:
                index = dayOfMonth < 23 ? 9 : 10;
                break;
            case 12:
                index = dayOfMonth < 22 ? 10 : 11;
                break;
        }
        return constellationNames[index];
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls, or they find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.age_cal);
        setupBackToolbar();
        setTitle(R.string.age_cal_title);

        LinearLayout simpleCalendarLayout = (LinearLayout) findViewById(R.id.simple_calendar);

        calendarTypeText = (TextView) findViewById(R.id.left_up_text);

        ImageView imageButton = (ImageView) findViewById(R.id.date_edit);

        LinearLayout age_cal_layout = (LinearLayout) findViewById(R.id.age_cal_layout);

        TextView zodiacLabel = (TextView) findViewById(R.id.zodiacName);
        TextView zodiacIndicator = (TextView) findViewById(R.id.zodiacIndicator);
        ageText = (TextView) findViewById(R.id.age);
        zodiacText = (TextView) findViewById(R.id.zodiac);
        TextView constellationLabel = (TextView) findViewById(R.id.constellationName);
        constellationText = (TextView) findViewById(R.id.constellation);
        TextView daysToBirthdayLabel = (TextView) findViewById(R.id.daysToBirthdayName);
        daysToBirthdayText = (TextView) findViewById(R.id.days);
        primaryDateText = (TextView) findViewById(R.id.publicCal);
        monthsAndDaysText = (TextView) findViewById(R.id.monthsAndDays);
        yearsText = (TextView) findViewById(R.id.years);
        monthsText = (TextView) findViewById(R.id.months);
        daysText = (TextView) findViewById(R.id.daysLived);
        hoursText = (TextView) findViewById(R.id.hours);
        secondaryDateText = (TextView) findViewById(R.id.lunarCal);
        birthdayRow = (RelativeLayout) findViewById(R.id.birthday);

        // birthday starts as today at midnight, so both the default saved value and the fallback
        // when parsing fails are today.
        birthday = Calendar.getInstance();
        birthday.set(Calendar.HOUR_OF_DAY, 0);
        birthday.set(Calendar.MINUTE, 0);
        birthday.set(Calendar.SECOND, 0);
        birthday.set(Calendar.MILLISECOND, 0);

        // The default string is today in dateFormat's pattern, so a first launch parses without
        // error.
        String saveDate = SettingsStore.getStringOrDefault("key_age_solar_calendar", dateFormat.format(birthday.getTime()));
        isSolar = SettingsStore.getBoolean("key_age_is_gongli", true);

        // On ParseException, birthday keeps today's midnight and the stack trace is only printed.
        try {
            Date parseData = dateFormat.parse(saveDate);
            birthday.setTime(parseData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed solar fields go through LunarDateHolder with a 1-based month and true. Its
        // Calendar is what showAge receives, saves and displays.
        TransformGreLun.LunarDateHolder lunarDateHolder = new TransformGreLun.LunarDateHolder(
                birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH),true);
        Calendar calendar = lunarDateHolder.getCalendar();
        showAge(calendar, isSolar);

        birthdayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its date and listener are set; both are assigned
                // later in this same click handler.
                final CalendarPickerDialog calendarPickerDialog = new CalendarPickerDialog(AgeCalActivity.this);
                calendarPickerDialog.setCancelable(false);
                calendarPickerDialog.setCanceledOnTouchOutside(true);
                calendarPickerDialog.show();

                // The saved date and type are read again on every tap, so the picker opens at
                // whatever showAge last stored rather than at the values from onCreate.
                birthday = Calendar.getInstance();
                birthday.set(Calendar.HOUR_OF_DAY, 0);
                birthday.set(Calendar.MINUTE, 0);
                birthday.set(Calendar.SECOND, 0);
                birthday.set(Calendar.MILLISECOND, 0);

                String saveDate = SettingsStore.getStringOrDefault("key_age_solar_calendar", dateFormat.format(birthday.getTime()));
                isSolar = SettingsStore.getBoolean("key_age_is_gongli", true);

                try {
                    Date parseData = dateFormat.parse(saveDate);
                    birthday.setTime(parseData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendarPickerDialog.setDate(birthday, isSolar);
                // 日期选择对话框回调
                calendarPickerDialog.setDateListener(new CalendarPickerDialog.OnDateChosenListener() {
                    @Override
                    public void onDateChosen(Calendar calendar, boolean isSolar) {
                        // The chosen Calendar and calendar type go straight to showAge, which
                        // saves them and refreshes every view; onCancel leaves the screen
                        // unchanged.
                        showAge(calendar, isSolar);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }
}
