/*
 * Formats dates as text for the current month's first and last day, the length of a given month
 * and the previous month. It always uses the default time zone and locale.
 */
package com.seldetia.application.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文本：日期为 "yyyy-MM-dd"，时间为 "yyyy-MM-dd HH:mm:ss"，月份为 "yyyy-MM"
 */
public class DateUtil {

    public static String getDateStr(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String getDateTimeStr(long time) {
        return format(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 本月第一天
     */
    public static String getMinMonthDate() {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes. The time of day stays, but the date-only format drops it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getDateStr(calendar.getTime());
    }

    /**
     * 本月最后一天
     */
    public static String getMaxMonthDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDateStr(calendar.getTime());
    }

    /**
     * 月份("yyyy-MM")的天数，如 "2024-02" 得 "29"
     */
    public static String getMaxDayByMonth(String month) {
        String[] parts = month.split("-");
        Calendar calendar = Calendar.getInstance();
        // clear empties every field, so the current time and day cannot leak into the month set
        // next.
        calendar.clear();
        // Calendar months start at 0, so "2024-02" sets month 1. The text needs at least two
        // numeric parts, or parsing throws.
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        return String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 上个月，如 2024-03-15 得 "2024-02"
     */
    public static String getLastDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        // For example, 2024-01-20 becomes 2024-01-01, then 2023-12-01, printed as "2023-12".
        return format(calendar.getTime(), "yyyy-MM");
    }

    private static String format(Date date, String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
