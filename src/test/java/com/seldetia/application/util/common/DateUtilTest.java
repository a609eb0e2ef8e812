package com.seldetia.application.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The date texts that the search forms and statistics screens send.
 */
public class DateUtilTest {

    private static Date day(int year, int month, int day) {
        // GregorianCalendar counts months from 0. The time 15:30:05 must be dropped by getDateStr
        // and kept by getDateTimeStr.
        return new GregorianCalendar(year, month - 1, day, 15, 30, 5).getTime();
    }

    @Test
    public void datesAndMonthsAreSentInTheServersForm() {
        assertEquals("2024-03-05", DateUtil.getDateStr(day(2024, 3, 5)));
        assertEquals("2024-03-05 15:30:05", DateUtil.getDateTimeStr(day(2024, 3, 5).getTime()));

        // the month before, also from its last day and across the year
        assertEquals("2024-02", DateUtil.getLastDate(day(2024, 3, 31)));
        assertEquals("2023-12", DateUtil.getLastDate(day(2024, 1, 15)));

        // the last day that the sales statistics append to an end month
        assertEquals("29", DateUtil.getMaxDayByMonth("2024-02"));
        // 2024 is a leap year and 2023 is not.
        assertEquals("28", DateUtil.getMaxDayByMonth("2023-02"));
        assertEquals("30", DateUtil.getMaxDayByMonth("2024-11"));
    }

    @Test
    public void searchFormsDefaultToThisMonth() {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        String first = DateUtil.getMinMonthDate();
        String last = DateUtil.getMaxMonthDate();
        assertEquals(month + "-01", first);
        assertEquals(month + "-" + DateUtil.getMaxDayByMonth(month), last);
        assertTrue(last.compareTo(DateUtil.getDateStr(new Date())) >= 0);
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), Integer.parseInt(last.substring(8)));
    }
}
