// Stand-in for cn.carbs.android:GregorianLunarCalendar's Util (not served by Maven).
package cn.carbs.android.gregorianlunarcalendar.library.util;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Month lengths and leap months of the solar and the lunar calendar.
 */
public class Util {

    /**
     * The leap month of a lunar year (1..12), or 0 when the year has none.
     */
    public static int getMonthLeapByYear(int year) {
        android.icu.util.ChineseCalendar cc = ChineseCalendar.lunar(year, 1, 1);
        int extendedYear = cc.get(android.icu.util.Calendar.EXTENDED_YEAR);
        while (cc.get(android.icu.util.Calendar.EXTENDED_YEAR) == extendedYear) {
            if (cc.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return cc.get(android.icu.util.Calendar.MONTH) + 1;
            }
            cc.add(android.icu.util.Calendar.MONTH, 1);
        }
        return 0;
    }

    /**
     * Days in a month: solar month 1..12, or lunar month 1..12 (negative for the leap month).
     */
    public static int getSumOfDayInMonth(int year, int month, boolean isGregorian) {
        if (isGregorian) {
            return new GregorianCalendar(year, month - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        }
        return ChineseCalendar.lunar(year, month, 1).getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Turns the position of a month in a lunar year (1..13, the leap month counted in its place)
     * into the lunar month (1..12, negative for the leap month).
     */
    public static int convertMonthSwayToMonthLunarByYear(int monthSway, int year) {
        int leap = getMonthLeapByYear(year);
        if (leap == 0 || monthSway <= leap) {
            return monthSway;
        }
        return monthSway == leap + 1 ? -leap : monthSway - 1;
    }
}
