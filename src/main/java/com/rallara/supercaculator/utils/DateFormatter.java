package com.rallara.supercaculator.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the history, note and fraction records. A record stores the long form
 * "yyyy年MM月dd日 HH:mm:ss" (the lists recognise it by its 年), and the lists show it short.
 * Formatters are made per call, because SimpleDateFormat is not thread-safe.
 */
public class DateFormatter {

    /** The stored form, e.g. "2019年03月05日 14:07:30". */
    private static final String STORED_PATTERN = "yyyy年MM月dd日 HH:mm:ss";

    /** Long forms accepted when reading a stored time, the stored one first. */
    private static final String[] READ_PATTERNS = {
            STORED_PATTERN, "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日 E HH:mm:ss", "yyyy年MM月dd日 E HH:mm", "yyyy年MM月dd日"
    };

    /** The current time in the stored form. */
    public static String getCurrentTime() {
        return new SimpleDateFormat(STORED_PATTERN, Locale.CHINA).format(new Date());
    }

    /** Same as getCurrentTime. */
    public static String currentTime() {
        return getCurrentTime();
    }

    /** Same as getCurrentTime. */
    public static String now() {
        return getCurrentTime();
    }

    /** Same as getCurrentTime. */
    public static String timeStamp() {
        return getCurrentTime();
    }

    /**
     * Short display form of a stored time: "今天 14:07" for today, "03-05 14:07" within the
     * current year, and "2018-03-05 14:07" before it. A time that cannot be read is returned as
     * it is, and null gives "".
     */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        Date date = parse(time.trim());
        if (date == null) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            pattern = "今天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Same as formatDate. */
    public static String formatTime(String time) {
        return formatDate(time);
    }

    private static Date parse(String time) {
        for (String pattern : READ_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(time);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
