/*
 * Tests the sales overview screen against canned statistics. openOverview answers the overview
 * endpoint with fixed totals, one department, two branches and one hospital, taps the tile, and
 * waits until the request is made and the loading bar is gone. From there the tests check the
 * current month's range and formatted totals, follow the branch chart to its detail list and
 * search, tap a bar and read its marker, try bad month ranges, and show the empty page when total
 * sales are 0. The helpers at the end find a chart card by its title and turn the month picker's
 * wheels.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.seldetia.application.R;
import com.seldetia.application.function.FinanceTestBase;
import com.seldetia.application.function.enterprisemanagement.salesoverview.datalist.SalesDataListActivity;
import com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory.SearchWithHistoryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 销售数据总览 (我的统计): the month's totals and charts, a chart's detail list and its search. */
public class SalesStatisticsActivityTest extends FinanceTestBase {

    private static final String OVERVIEW = "api/v1/SalesStatistics/GetListForApp";
    private static final String DETAILS = "api/v1/SalesStatistics/GetDetailsForApp";

    /**
     * Builds one statistics row in which only the name, sales and actual sales vary. Every row has
     * the same budget income, 600000, and net profit, 80000.
     */
    private static String sales(String title, String volume, String actual) {
        return "{\"Name\":\"" + title + "\",\"SalesAmount\":\"" + volume + "\",\"ActualSalesAmount\":\"" + actual
                + "\",\"InternalAmount\":\"2000\",\"ReceiveAmount\":\"400000\",\"YearBudgetInCome\":\"600000\","
                + "\"YearBudgetNetProfit\":\"80000\"}";
    }

    /**
     * Only the total sales vary between calls, and the tests pass "0" to get the empty page.
     */
    private SalesStatisticsActivity openOverview(String totalSales) {
        backend.answer(OVERVIEW, "{\"totalSalesAmount\":\"" + totalSales + "\",\"totalReceiveAmount\":\"1000000\","
                + "\"totalActualSalesAmount\":\"1100000\",\"totalInternalAmount\":\"34567\",\"totalBudgetInCome\":\"2000000\","
                + "\"totalYearBudgetNetProfit\":\"300000\",\"rate\":0.455,\"companyList\":[\"集团\"],"
                + "\"departments\":[" + sales("骨科事业部", "800000", "700000") + "],"
                + "\"companyTop5\":[" + sales("华东分公司", "500000", "450000.5") + "," + sales("华南分公司", "300000", "280000") + "],"
                + "\"hospitalTop5\":[" + sales("第一医院", "200000", "190000") + "]}");
        tapTile(true, "销售数据总览");
        SalesStatisticsActivity overview = nextAfter(SalesStatisticsActivity.class);
        // the loading bar goes when the answer is shown
        waitFor("the overview", () -> backend.lastRequest(OVERVIEW) != null
                && overview.findViewById(R.id.pbLoadingView).getVisibility() == View.GONE);
        return overview;
    }

    @Test
    public void theMonthsSalesLeadToABranchsListAndItsSearch() {
        backend.put(DETAILS, rowsOf("[" + sales("华东分公司", "500000", "450000.5") + ","
                + sales("华南分公司", "300000", "280000") + "]"));
        SalesStatisticsActivity overview = openOverview("1234567");
        Calendar now = Calendar.getInstance();
        // Formats today's year and month as yyyy-MM. Calendar.MONTH is zero-based, hence the +1: a
        // value of 2 becomes 03.
        String month = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        BackendRequest sent = backend.lastRequest(OVERVIEW);
        assertEquals(month + "-01", sent.param("StartDate"));
        // EndDate is the month's last day from getActualMaximum, for example 30 in a 30-day month.
        assertEquals(month + "-" + now.getActualMaximum(Calendar.DAY_OF_MONTH), sent.param("EndDate"));

        String shown = shown(overview);
        // Totals carry ¥, thousands separators and two decimals, so 1234567 shows as
        // ¥1,234,567.00; rate 0.455 shows as 45.50%.
        assertTrue(shown, shown.contains("集团总览") && shown.contains("¥1,234,567.00") && shown.contains("¥34,567.00")
                && shown.contains("年预算完成进度:45.50%"));
        assertTrue(shown, shown.contains("事业部\n") && shown.contains("分公司\n排名TOP5\n查看更多") && shown.contains("客户\n")
                && shown.contains("业务属性\n") && shown.contains("业务单元\n"));
        // the department chart has no list behind it; the budget sets are drawn for departments and branches only
        assertTrue(shown, !shown.contains("事业部\n排名TOP5"));
        // The branch chart has two more data sets than the customer chart, six against four.
        assertEquals(6, chart(overview, "分公司").getData().getDataSetCount());
        assertEquals(4, chart(overview, "客户").getData().getDataSetCount());

        // The link is searched for only inside the card titled 分公司.
        tap(viewWithText(chartView(overview, "分公司"), "查看更多"));
        SalesDataListActivity list = nextAfter(SalesDataListActivity.class);
        waitForRequest(DETAILS);
        sent = backend.lastRequest(DETAILS);
        // The list asks for Type Company, the overview's first day, an empty Keyword and 2000
        // rows.
        assertEquals("Company", sent.param("Type"));
        assertEquals(month + "-01", sent.param("StartDate"));
        assertEquals("", sent.param("Keyword"));
        assertEquals("2000", sent.param("rows"));
        waitFor("the branches", () -> shown(list).contains("华东分公司"));
        shown = shown(list);
        // The actual sales of 450000.5 show as 450,000.50.
        assertTrue(shown, shown.contains("分公司销售数据") && shown.contains("华东分公司") && shown.contains("450,000.50")
                && shown.contains("预算净利润"));

        tap(list.findViewById(R.id.ivRightItem));
        // Peeking keeps the intent that started the search, which receiveResult needs later to
        // hand the search's answer back to the list.
        ShadowActivity.IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
        SearchWithHistoryActivity search = nextAfter(SearchWithHistoryActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("华南");
        // 600 ms of main-looper time pass after typing, before the matches are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView matches = search.findViewById(R.id.rv);
        assertNotNull("no matches shown", matches);
        // Exactly one match is listed, 华南分公司.
        assertEquals("华南分公司\n", shown(matches));
        tap(matches.getChildAt(0));
        assertTrue(search.isFinishing());
        shadowOf(list).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        waitFor("the search", () -> "华南分公司".equals(backend.lastRequest(DETAILS).param("Keyword")));
        // A new keyword sends the request for page 1.
        assertEquals("1", backend.lastRequest(DETAILS).param("page"));
    }

    /** Tapping a branch's second bar shows that branch's actual sales (the second data set) in the bubble. */
    @Test
    public void aTappedBarShowsItsOwnFigure() {
        SalesStatisticsActivity overview = openOverview("1234567");
        shown(overview);
        BarChart chart = chart(overview, "分公司");
        // the bars grow in for 400 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Entry 0 of data set 1 is 华东分公司's actual sales, 450000.5.
        Entry bar = chart.getData().getDataSetByIndex(1).getEntryForIndex(0);
        // getPosition turns the entry into pixel coordinates, so both touch events land on that
        // bar.
        MPPointF at = chart.getPosition(bar, YAxis.AxisDependency.LEFT);
        long time = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // The chart is drawn onto a bitmap before the marker's text is read, and the marker view
        // is taken by reflection from the field mMarker.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        View marker = ReflectionHelpers.getField(chart, "mMarker");
        assertEquals("450,000.50", ((TextView) marker.findViewById(R.id.tv_xy_marker_content)).getText().toString());
    }

    /** The months must run forward within one year; a good range is asked for from its first to its last day. */
    @Test
    public void theMonthsRunForwardWithinAYear() {
        SalesStatisticsActivity overview = openOverview("1234567");
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // December then November of last year puts the start after the end.
        pickMonth(overview.findViewById(R.id.tvStartDate), lastYear, 12);
        pickMonth(overview.findViewById(R.id.tvEndDate), lastYear, 11);
        tap(overview.findViewById(R.id.tvQuery));
        assertEquals("开始日期不能大于结束日期", toast());

        // Last December to this January is in order but crosses two years.
        pickMonth(overview.findViewById(R.id.tvEndDate), lastYear + 1, 1);
        tap(overview.findViewById(R.id.tvQuery));
        assertEquals("日期不能跨年", toast());
        // Neither refused query reached the backend; the one request is openOverview's.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals(OVERVIEW)).count());

        // February to February is a valid range, asked for from its 1st to its last day.
        pickMonth(overview.findViewById(R.id.tvStartDate), lastYear, 2);
        pickMonth(overview.findViewById(R.id.tvEndDate), lastYear, 2);
        tap(overview.findViewById(R.id.tvQuery));
        waitFor("the query", () -> backend.requests().stream().filter(r -> r.path.equals(OVERVIEW)).count() == 2);
        assertEquals(lastYear + "-02-01", backend.lastRequest(OVERVIEW).param("StartDate"));
        // Gregorian rule: a year divisible by 4 is a leap year unless it is a century not
        // divisible by 400, so February ends on 29 or 28.
        boolean leap = lastYear % 4 == 0 && (lastYear % 100 != 0 || lastYear % 400 == 0);
        assertEquals(lastYear + "-02-" + (leap ? 29 : 28), backend.lastRequest(OVERVIEW).param("EndDate"));
    }

    @Test
    public void noSalesShowTheEmptyPage() {
        // Total sales of "0" are the only change here, since every other total stays nonzero.
        SalesStatisticsActivity overview = openOverview("0");
        String shown = shown(overview);
        assertTrue(shown, shown.contains("暂无销售数据") && !shown.contains("集团总览"));
    }

    /** Opens the month picker of a date field, turns its wheels to the month and confirms. */
    private static void pickMonth(TextView field, int year, int month) {
        tap(field);
        // The picker is the latest dialog, opened by the tap on the field.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The visible wheels are gathered in layout order, and the code expects the year at index
        // 0 and the month at 1.
        collectWheels(picker.getWindow().getDecorView(), wheels);
        turn(wheels.get(0), year);
        turn(wheels.get(1), month);
        tap(picker.findViewById(R.id.tv_confirm_custom_timepicker));
        // The field then shows yyyy-MM with a zero-padded month, so month 2 becomes 02.
        assertEquals(String.format("%d-%02d", year, month), field.getText().toString());
    }

    /** Turns a wheel as a fling does: the picker hears of the change and narrows the wheels after it. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // The change listener is called by hand with the old and new values, because setValue does
        // not notify it.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        // Hidden pickers are skipped, and a picker's own children are never searched.
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** The chart card with this title. */
    private static View chartView(SalesStatisticsActivity overview, String title) {
        ViewGroup charts = overview.findViewById(R.id.llChartContainer);
        for (int i = 0; i < charts.getChildCount(); i++) {
            View card = charts.getChildAt(i);
            // contentEquals compares the title with the view's text as a CharSequence, with no
            // conversion.
            if (title.contentEquals(((TextView) card.findViewById(R.id.tvTitle)).getText())) return card;
        }
        // The test fails at once when no card has this title.
        throw new AssertionError("no chart " + title);
    }

    private static BarChart chart(SalesStatisticsActivity overview, String title) {
        return chartView(overview, title).findViewById(R.id.barChart);
    }
}
