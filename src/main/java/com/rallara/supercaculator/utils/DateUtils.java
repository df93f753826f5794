/*
 * Parses and formats dates for Chinese-language display, and measures the gap between two dates as
 * years/months/days, whole days, weeks, hours or minutes. Most difference methods parse their
 * input with the shared static chineseDateTimeFormat or chineseDateFormat and reduce it to
 * Calendar fields. When the day or month field goes negative, they borrow from the end date's
 * calendar. Lunar dates go through the library's ChineseCalendar. toDateKey builds zero-padded
 * year-month-day strings, and isTodayOrLater compares these as text. The static formatters are
 * single mutable SimpleDateFormat objects shared by every caller.
 */
package com.rallara.supercaculator.utils;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * The E field is the weekday name in the default locale, so strings passed to
     * showDateDifference, daysBetween and the minute methods must carry a weekday name that this
     * locale can parse.
     */
    public static SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm", Locale.getDefault());
    public static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public static SimpleDateFormat chineseDateTimeSecondFormat = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat isoDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Index 0 is empty so that a month number 1..12, or the absolute value of a lunar month,
     * indexes the numeral directly.
     */
    public static final String[] chineseNumbers = {
            "", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"
    };
    /**
     * formatChineseDate indexes this by lunar day 1..30, and index 0 is an unused placeholder.
     */
    public static final String[] chineseMonthNames = {
            "",
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
            "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八",
            "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七",
            "廿八", "廿九", "三十"
    };

    /**
     * Only year, month and day of month are compared, so the time of day never changes the result.
     * A string that fails to parse leaves its three fields at 0.
     */
    public static void showDateDifference(String startTime, String endTime, TextView dateDifferenceTv, TextView monthTv) {
        int startYear = 0, startMonth = 0, startDay = 0;
        try {
            Date time = chineseDateTimeFormat.parse(startTime);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(time);
            startYear = startCalendar.get(Calendar.YEAR);
            startMonth = startCalendar.get(Calendar.MONTH);
            startDay = startCalendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int finishYear = 0, finishMonth = 0, finishDay = 0;
        Calendar calendarTmp = Calendar.getInstance();
        try {
            calendarTmp.setTime(chineseDateTimeFormat.parse(endTime));
            finishYear = calendarTmp.get(Calendar.YEAR);
            finishMonth = calendarTmp.get(Calendar.MONTH);
            finishDay = calendarTmp.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Compares (year, month, day) in order, so this is true exactly when the start date is
        // later than the end date.
        if (startYear > finishYear || (startYear == finishYear && startMonth > finishMonth) ||
                (startYear == finishYear && startMonth == finishMonth && startDay > finishDay)) {

            // The start date is later than the end date: show a negative difference
            int yearO = startYear - finishYear;
            // The subtraction is reversed here so that the fields stay non-negative magnitudes,
            // and the sign is added only as a "-" prefix when the text is written.
            int monthO = startMonth - finishMonth;
            int dayOfMonthO = startDay - finishDay;
            if (dayOfMonthO < 0) {
                monthO--;
                // Be careful of the difference between 2.28 and 3.28
                calendarTmp.set(startYear, startMonth - 1, 1);
                dayOfMonthO += calendarTmp.getActualMaximum(Calendar.DATE); // days in the month before the start date, the later one here
            }
            // monthO can range from -12 to 10 at this point. Adding 12 and taking the remainder
            // maps it into 0..11, and one year is borrowed.
            if (monthO < 0) {
                monthO += 12;
                monthO = monthO % 12;
                yearO -= 1;
            }

            String yearString = yearO + "年";
            String monthString = monthO + "个月";
            String daysString = dayOfMonthO + "天";
            dateDifferenceTv.setText("-" + yearString + monthString + daysString);
            // Folds the years into months, so 1 year 2 months becomes 14 months, and reuses the
            // same day text.
            monthTv.setText("-" + (monthO + yearO * 12) + "个月" + daysString);
        } else {

            // Normal case, when the start date is not later than the end date
            int yearO = finishYear - startYear;
            int monthO = finishMonth - startMonth;
            int dayOfMonthO = finishDay - startDay;
            // Example: from 01-15 to 03-10 of a non-leap year, the day difference is -5 and the
            // month difference is 2. Borrowing gives 1 month and -5 + 28 (February) = 23 days.
            if (dayOfMonthO < 0) {
                monthO--;
                // Be careful of the difference between 2.28 and 3.28
                calendarTmp.add(Calendar.MONTH, -1);
                dayOfMonthO += calendarTmp.getActualMaximum(Calendar.DATE);
            }
            // Example: from 11-05 to 02-10 of the next year, the month difference is -9, which
            // becomes 3, and the year difference drops from 1 to 0. The result is 0年3个月5天.
            if (monthO < 0) {
                monthO = (monthO + 12) % 12;
                yearO--;
            }

            String yearString = yearO + "年";
            String monthString = monthO + "个月";
            String daysString = dayOfMonthO + "天";
            dateDifferenceTv.setText(yearString + monthString + daysString);
            monthTv.setText((monthO + yearO * 12) + "个月" + daysString);
        }
    }

    /**
     * Returns a new default-timezone Calendar for the same day with every time field set to zero.
     * daysBetween depends on this so that the hours within a day never count.
     */
    @NonNull
    public static Calendar startOfDay(Date date) {
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(date);
        calendarNow.set(Calendar.HOUR_OF_DAY, 0);
        calendarNow.set(Calendar.MINUTE, 0);
        calendarNow.set(Calendar.SECOND, 0);
        calendarNow.set(Calendar.MILLISECOND, 0);
        return calendarNow;
    }

    /**
     * Builds a new formatter on each call, unlike the shared static fields. The pattern has no
     * year.
     */
    public static String currentTimeText() {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * Calendar.add carries across month and year ends, so one day after 12-31 gives 01-01 of the
     * next year. A negative value counts backwards.
     */
    public static String addDaysToToday(int days) {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar instance = Calendar.getInstance();
        instance.setTime(d);
        instance.add(Calendar.DATE, days);
        return sf.format(instance.getTime());
    }

    public static String today() {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    public static String currentYearMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /**
     * Both instants are truncated to midnight before subtracting, so 10:00 on one day to 09:00 on
     * the next counts as 1. The result is negative when finishDay is earlier.
     */
    public static int daysBetween(String startDay, String finishDay) {
        Date sDate = null, fDate = null;
        try {
            sDate = chineseDateTimeFormat.parse(startDay);
            fDate = chineseDateTimeFormat.parse(finishDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        Calendar start = startOfDay(sDate);
        Calendar end = startOfDay(fDate);
        long differ = end.getTime().getTime() - start.getTime().getTime();
        // 1000 * 3600 * 24 = 86,400,000 milliseconds per day, which fits in an int. The quotient
        // is rounded to the nearest whole day, so a 23- or 25-hour day still counts as one.
        return (int) Math.round(differ / (1000.0 * 3600 * 24));
    }

    /**
     * Keeps minute precision, with no truncation to the day. Example: 90 minutes gives "1小时 30分钟",
     * and -90 gives -90/60 = -1 with abs(-90 % 60) = 30, so "-1小时 30分钟". For less than an hour the
     * sign stays on the minutes, so -30 gives "0小时 -30分钟".
     */
    public static String hoursMinutesBetween(String startDay, String finishDay) {
        Date sDate = null, fDate = null;
        try {
            sDate = chineseDateTimeFormat.parse(startDay);
            fDate = chineseDateTimeFormat.parse(finishDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0小时 0分钟";
        }
        Calendar start = toCalendar(sDate);
        Calendar end = toCalendar(fDate);
        double differ = end.getTime().getTime() - start.getTime().getTime();
        // The pattern has no seconds, so the parsed difference is always a whole number of
        // minutes.
        int result = (int) (differ / (1000 * 60));// 毫秒换算成分钟

        if (Math.abs(result) < 60) {
            return "0小时 " + result + "分钟";
        }
        return result / 60 + "小时 " + Math.abs(result % 60) + "分钟";
    }


    public static String minutesBetween(String startDay, String finishDay) {
        Date sDate = null, fDate = null;
        try {
            sDate = chineseDateTimeFormat.parse(startDay);
            fDate = chineseDateTimeFormat.parse(finishDay);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0分钟";
        }
        Calendar start = toCalendar(sDate);
        Calendar end = toCalendar(fDate);
        double differ = end.getTime().getTime() - start.getTime().getTime();
        int result = (int) (differ / (1000 * 60));// 毫秒换算成分钟
        return result + "分钟";
    }

    /**
     * Only year and month are parsed, so the day is the 1st and adding a month never overflows a
     * short month. A December value rolls to January of the next year.
     */
    public static String addOneMonth(String date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(sf.parse(date));
            instance.add(Calendar.MONTH, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sf.format(instance.getTime());
    }

    /**
     * Same as addOneMonth but one month back. A January value becomes December of the previous
     * year.
     */
    public static String subtractOneMonth(String date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(sf.parse(date));
            instance.add(Calendar.MONTH, -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sf.format(instance.getTime());
    }

    /**
     * Uses the same borrowing as showDateDifference, but on chineseDateFormat strings, which have
     * no time or weekday. Returns {years, months, days}, or null when fromDay is later than toDay.
     */
    public static int[] yearMonthDayDifference(String fromDay, String toDay) {
        int fromYear = 0, fromMonth = 0, fromDay1 = 0;
        try {
            Date time = chineseDateFormat.parse(fromDay);
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(time);
            fromYear = fromCalendar.get(Calendar.YEAR);
            fromMonth = fromCalendar.get(Calendar.MONTH);
            fromDay1 = fromCalendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int endYear = 0, endMonth = 0, endDay = 0;
        Calendar endTmp = Calendar.getInstance();
        try {
            // With a null toDay, endTmp keeps the current time, so the difference is measured up
            // to today.
            if (toDay != null)
                endTmp.setTime(DateUtils.chineseDateFormat.parse(toDay));
            endYear = endTmp.get(Calendar.YEAR);
            endMonth = endTmp.get(Calendar.MONTH);
            endDay = endTmp.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is the same as fromDay <= toDay, compared as (year, month, day) in that order.
        if (fromYear <= endYear && (fromYear != endYear || fromMonth <= endMonth) && (fromYear != endYear || fromMonth != endMonth || fromDay1 <= endDay)) {
            int yearO = endYear - fromYear;
            int monthO = endMonth - fromMonth;
            int dayOfMonthO = endDay - fromDay1;
            if (dayOfMonthO < 0) {
                endTmp.add(Calendar.MONTH, -1);
                dayOfMonthO += endTmp.getActualMaximum(Calendar.DATE);
                monthO--;
            }
            if (monthO < 0) {
                monthO = (monthO + 12) % 12;
                yearO--;
            }
            return new int[]{yearO, monthO, dayOfMonthO};
        } else {
            return null;
        }
    }

    /**
     * Builds a ChineseCalendar with the flag true and the given lunar values, then copies its
     * YEAR, MONTH and DATE fields into a new default Calendar. Only the date fields are set, so
     * the hour and minute remain the current time.
     */
    public static Calendar lunarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
        ChineseCalendar lunarCalendar = new ChineseCalendar(true, lunarYear, lunarMonth, lunarDay);
        int finishYear = lunarCalendar.get(Calendar.YEAR);
        int finishMonth = lunarCalendar.get(Calendar.MONTH);
        int finishDay = lunarCalendar.get(Calendar.DATE);
        Calendar solarCalendar = Calendar.getInstance();
        solarCalendar.set(Calendar.YEAR, finishYear);
        solarCalendar.set(Calendar.MONTH, finishMonth);
        solarCalendar.set(Calendar.DATE, finishDay);
        return solarCalendar;
    }

    @SuppressLint("WrongConstant")
    public static String formatChineseDate(Calendar calendar, boolean solar) {
        if (solar) {
            // Calendar.MONTH is zero-based, so 1 is added. Single-digit months and days are padded
            // to two digits.
            String monthString = (calendar.get(Calendar.MONTH) + 1) + "";
            String dateString = calendar.get(Calendar.DATE) + "";
            if (monthString.length() == 1)
                monthString = "0" + monthString;
            if (dateString.length() == 1)
                dateString = "0" + dateString;
            return calendar.get(Calendar.YEAR) + "年" + monthString + "月" + dateString + "日";
        }
        // ChineseCalendar fields: 801 lunar year, 802 lunar month (negative for a leap month), 803 lunar day
        if (calendar.get(802) < 0) {
            return calendar.get(801) + "年闰" + chineseNumbers[Math.abs(calendar.get(802))] + "月" + chineseMonthNames[calendar.get(803)];
        } else {
            return calendar.get(801) + "年" + chineseNumbers[Math.abs(calendar.get(802))] + "月" + chineseMonthNames[calendar.get(803)];
        }
    }

    @NonNull
    public static Calendar toCalendar(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays
     * starting at 星期日. If parsing fails, c keeps the current date and today's weekday is returned.
     */
    public static String getWeekdayName(String dateInput) {
        final String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(formatter.parse(dateInput));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekDays[dayOfWeek];
    }

    public static String formatTimestamp(long timestamp) {
        Date d = new Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * The month is used as given, so callers pass a 1-based month. Example: (Y, 3, 5) gives Y
     * followed by "0305".
     */
    public static String toDateKey(int year, int month, int date) {
        String mString = month + "";
        String dString = date + "";
        if (mString.length() == 1)
            mString = "0" + mString;
        if (dString.length() == 1)
            dString = "0" + dString;
        return year + mString + dString;
    }

    /**
     * Both the division and the remainder truncate toward zero. For -10 days the weeks are -1 and
     * the remainder -3 becomes 3, giving "-1周3天". When there are fewer than 7 days in total, weeks
     * stays 0 and a negative day count keeps its sign.
     */
    public static String weeksAndDaysBetween(String startTime, String endTime) {
        int days = daysBetween(startTime, endTime);
        int weeks = days / 7;
        days = days % 7;
        if (weeks < 0) {
            days = Math.abs(days);
        }
        return weeks + "周" + days + "天";
    }

    /**
     * For a solar date, month is zero-based and gets +1 here. For a lunar date, the values go to
     * ChineseCalendar and its Gregorian fields become the key. The result is true when the target
     * is today or later.
     */
    public static boolean isTodayOrLater(int year, int month, int day, boolean solar) {
        Calendar instance = Calendar.getInstance();
        int currentYear = instance.get(Calendar.YEAR);
        int currentMonth = instance.get(Calendar.MONTH);
        int currentDay = instance.get(Calendar.DATE);
        String todayKey = toDateKey(currentYear, currentMonth + 1, currentDay);
        String targetKey;
        if (solar) {
            targetKey = toDateKey(year, month + 1, day);
        } else {
            ChineseCalendar lunarCalendar = new ChineseCalendar(true, year, month, day);
            targetKey = toDateKey(lunarCalendar.get(Calendar.YEAR), lunarCalendar.get(Calendar.MONTH) + 1, lunarCalendar.get(Calendar.DATE));
        }
        // The keys have the same length for four-digit years, so comparing them as strings orders
        // them by date.
        int compareTo = todayKey.compareTo(targetKey);
        return compareTo <= 0;
    }
}
