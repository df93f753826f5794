// Stand-in for cn.carbs.android:GregorianLunarCalendar's ChineseCalendar (not served by Maven).
package cn.carbs.android.gregorianlunarcalendar.library.data;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A Gregorian calendar that also answers the lunar fields CHINESE_YEAR, CHINESE_MONTH (negative
 * for a leap month) and CHINESE_DATE. The lunar arithmetic is done by the framework's
 * android.icu.util.ChineseCalendar.
 */
public class ChineseCalendar extends GregorianCalendar {

    /** Lunar year, counted like the Gregorian year in which it starts, e.g. 2024 for 甲辰. */
    public static final int CHINESE_YEAR = 801;
    /** Lunar month 1..12, negative for a leap month, e.g. -4 for 闰四月. */
    public static final int CHINESE_MONTH = 802;
    /** Lunar day 1..30. */
    public static final int CHINESE_DATE = 803;

    /** ICU's extended Chinese year minus this gives the Gregorian-style year number. */
    public static final int EXTENDED_YEAR_OFFSET = 2637;

    /**
     * Solar date, month 0..11, at midnight.
     */
    public ChineseCalendar(int year, int month, int day) {
        super(year, month, day);
    }

    /**
     * Lunar date when isChinese is true (month 1..12, negative for a leap month), else solar date
     * (month 0..11).
     */
    public ChineseCalendar(boolean isChinese, int year, int month, int day) {
        super();
        if (isChinese) {
            clear();
            setTimeInMillis(lunar(year, month, day).getTimeInMillis());
        } else {
            clear();
            set(year, month, day);
        }
    }

    /**
     * The same instant as the given calendar.
     */
    public ChineseCalendar(Calendar calendar) {
        super();
        setTimeInMillis(calendar.getTimeInMillis());
    }

    /**
     * An ICU Chinese calendar set to the first moment of the given lunar day.
     */
    public static android.icu.util.ChineseCalendar lunar(int year, int month, int day) {
        android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar();
        cc.clear();
        cc.set(android.icu.util.Calendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        cc.set(android.icu.util.Calendar.MONTH, Math.abs(month) - 1);
        cc.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, month < 0 ? 1 : 0);
        cc.set(android.icu.util.Calendar.DAY_OF_MONTH, day);
        return cc;
    }

    @Override
    public int get(int field) {
        if (field < CHINESE_YEAR || field > CHINESE_DATE) {
            return super.get(field);
        }
        android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar();
        cc.setTimeInMillis(getTimeInMillis());
        switch (field) {
            case CHINESE_YEAR:
                return cc.get(android.icu.util.Calendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
            case CHINESE_MONTH:
                int month = cc.get(android.icu.util.Calendar.MONTH) + 1;
                return cc.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? -month : month;
            default:
                return cc.get(android.icu.util.Calendar.DAY_OF_MONTH);
        }
    }
}
