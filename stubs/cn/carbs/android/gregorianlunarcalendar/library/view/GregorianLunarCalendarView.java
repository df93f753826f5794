// Stand-in for cn.carbs.android:GregorianLunarCalendar's GregorianLunarCalendarView (not served by Maven).
package cn.carbs.android.gregorianlunarcalendar.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;
import cn.carbs.android.gregorianlunarcalendar.library.util.Util;

import java.util.Calendar;

/**
 * Year, month and day pickers that show one date either in the solar or in the lunar calendar.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;
    private static final String[] NUMBERS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private static final String[] TENS = {"初", "十", "廿", "三"};

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private boolean isGregorian = true;
    private ChineseCalendar calendar;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        init(Calendar.getInstance(), true);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows the solar date of the given calendar, in the solar or the lunar calendar.
     */
    public void init(Calendar date, boolean isGregorian) {
        calendar = new ChineseCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        this.isGregorian = isGregorian;
        showPickers();
    }

    public void toGregorianMode() {
        isGregorian = true;
        showPickers();
    }

    public void toLunarMode() {
        isGregorian = false;
        showPickers();
    }

    public CalendarData getCalendarData() {
        return new CalendarData(calendar);
    }

    private void showPickers() {
        String[] monthNames;
        String[] dayNames;
        int year, monthIndex, day;
        if (isGregorian) {
            year = calendar.get(Calendar.YEAR);
            monthIndex = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            monthNames = new String[12];
            for (int i = 0; i < 12; i++) {
                monthNames[i] = (i + 1) + "月";
            }
            dayNames = new String[Util.getSumOfDayInMonth(year, monthIndex, true)];
            for (int i = 0; i < dayNames.length; i++) {
                dayNames[i] = (i + 1) + "日";
            }
        } else {
            year = calendar.get(ChineseCalendar.CHINESE_YEAR);
            int month = calendar.get(ChineseCalendar.CHINESE_MONTH);
            day = calendar.get(ChineseCalendar.CHINESE_DATE);
            int leap = Util.getMonthLeapByYear(year);
            // The leap month follows the month it repeats, so later months move down one place.
            monthIndex = month < 0 ? leap + 1 : (leap != 0 && month > leap ? month + 1 : month);
            monthNames = new String[leap == 0 ? 12 : 13];
            for (int i = 0; i < monthNames.length; i++) {
                int lunarMonth = Util.convertMonthSwayToMonthLunarByYear(i + 1, year);
                monthNames[i] = (lunarMonth < 0 ? "闰" : "") + NUMBERS[Math.abs(lunarMonth)] + "月";
            }
            dayNames = new String[Util.getSumOfDayInMonth(year, month, false)];
            for (int i = 0; i < dayNames.length; i++) {
                int d = i + 1;
                dayNames[i] = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十" : TENS[d / 10] + NUMBERS[d % 10];
            }
        }
        setRange(yearPicker, MIN_YEAR, MAX_YEAR, year, null);
        setRange(monthPicker, 1, monthNames.length, monthIndex, monthNames);
        setRange(dayPicker, 1, dayNames.length, day, dayNames);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value, String[] names) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
        picker.setValue(value);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int year = yearPicker.getValue();
        int day = dayPicker.getValue();
        if (isGregorian) {
            int month = monthPicker.getValue();
            day = Math.min(day, Util.getSumOfDayInMonth(year, month, true));
            calendar = new ChineseCalendar(year, month - 1, day);
        } else {
            int month;
            if (picker == monthPicker) {
                month = Util.convertMonthSwayToMonthLunarByYear(newVal, year);
            } else {
                // A new year keeps the month; a leap month the year lacks becomes the plain month.
                month = calendar.get(ChineseCalendar.CHINESE_MONTH);
                if (month < 0 && Util.getMonthLeapByYear(year) != -month) {
                    month = -month;
                }
            }
            day = Math.min(day, Util.getSumOfDayInMonth(year, month, false));
            calendar = new ChineseCalendar(true, year, month, day);
        }
        showPickers();
    }

    /**
     * The picked date.
     */
    public static class CalendarData {

        private final ChineseCalendar calendar;

        CalendarData(ChineseCalendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
