package com.rallara.supercaculator.utils;

import java.util.Calendar;

/**
 * 日期间隔里的工作日计算
 */
public class DateFormatUtil {

    /**
     * 工作日天数：从 begin 所在的那天起到 end 所在的那天前，周一至周五的天数（不计 end 当天，
     * 不计节假日）。begin 须早于或等于 end，否则返回 0。
     *
     * @param begin 较早的时间（毫秒）
     * @param end   较晚的时间（毫秒）
     */
    public static int dayDifference(long begin, long end) {
        Calendar day = DateUtils.startOfDay(new java.util.Date(begin));
        Calendar last = DateUtils.startOfDay(new java.util.Date(end));
        int workDays = 0;
        while (day.before(last)) {
            int weekDay = day.get(Calendar.DAY_OF_WEEK);
            if (weekDay != Calendar.SATURDAY && weekDay != Calendar.SUNDAY) {
                workDays++;
            }
            day.add(Calendar.DATE, 1);
        }
        return workDays;
    }
}
