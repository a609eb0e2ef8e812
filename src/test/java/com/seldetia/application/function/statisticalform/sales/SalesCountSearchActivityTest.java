/*
 * Counts sales on the 销售统计 tile and reads the result both as bars and as a pie. The first test
 * ticks the service loaded from the server and picks the 属性 type. It checks the JSON sent, then
 * checks the bars, then switches to the pie and taps a slice to read its toast. The second test
 * shows that an empty result only gives a toast and starts no chart screen.
 */
package com.seldetia.application.function.statisticalform.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.util.common.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 销售统计 (我的统计): sales counted by a type, shown as bars and as a pie. */
public class SalesCountSearchActivityTest extends StatisticsTestBase {

    private static final String COUNT = "api/v1/SalesStatistics/GetList";

    @Test
    public void salesOfAServiceByPropertyAreShownAsBarsAndPie() {
        // The service row's drop-down is filled from this list, so the only service is Id 3.
        backend.put("api/v2/CommApiForApp/ListServiceByComapnyId", rowsOf("[{\"Id\":3,\"Name\":\"骨科\"}]"));
        backend.answer(COUNT, "{\"AllSaleCount\":300.5,\"result\":[{\"ItemName\":\"经销\",\"SaleCount\":200.7},"
                + "{\"ItemName\":\"寄售\",\"SaleCount\":99.8}]}");
        SalesCountSearchActivity form = openTile("销售统计", SalesCountSearchActivity.class);
        // The service list has to arrive before the row is ticked, or the row would hold no
        // service to send.
        waitForRequest("ListServiceByComapnyId");
        check(form, "业务单元:");
        pick(form, "统计类型:", "属性");
        search(form);

        waitForRequest(COUNT);
        JSONObject sent = (JSONObject) backend.lastRequest(COUNT).json();
        // The 属性 entry is sent as the type SalesProp.
        assertEquals("SalesProp", sent.getString("Type"));
        // The service goes out under ServiceName, but carries the service's Id, 3.
        assertEquals("3", sent.getString("ServiceName"));
        assertEquals(DateUtil.getMinMonthDate(), sent.getString("BillDateB"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.getString("BillDateE"));
        assertFalse("the unticked company is not sent", sent.containsKey("CompanyId"));

        SalesCountChartShowActivity charts = opened(SalesCountChartShowActivity.class);
        shown(charts);
        BarChart bars = find(charts.getWindow().getDecorView(), BarChart.class);
        assertEquals(2, bars.getData().getDataSetCount());
        // 200.7 becomes 200, so the fraction is dropped rather than rounded.
        assertEquals("the count is cut to a whole number", 200f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        tap(charts.getWindow().getDecorView(), "饼图");
        shown(charts);
        PieChart pie = find(charts.getWindow().getDecorView(), PieChart.class);
        // The entries keep the answer's order, so 寄售 is at index 1.
        assertEquals("寄售", pie.getData().getDataSet().getEntryForIndex(1).getLabel());
        // 寄售 is the last third of the pie, from the left side up to the top
        float left = pie.getWidth() / 2f - Math.min(pie.getWidth(), pie.getHeight()) * 0.35f;
        tapChart(pie, left, pie.getHeight() / 2f - 10);
        // 99.8 is cut to 99 and shown as a float, so the toast reads 99.0.
        assertEquals("寄售:99.0", toast());
    }

    @Test
    public void nothingSoldIsSaid() {
        // An answer with an empty result and no AllSaleCount is treated as nothing found.
        backend.answer(COUNT, "{\"result\":[]}");
        SalesCountSearchActivity form = openTile("销售统计", SalesCountSearchActivity.class);
        search(form);
        waitForRequest(COUNT);
        // The search is run without picking a type, so the first type, Company, is sent.
        assertEquals("the first type is picked", "Company", ((JSONObject) backend.lastRequest(COUNT).json()).getString("Type"));
        waitFor("the toast", () -> "未查找到数据".equals(toast()));
        // With nothing found, the chart screen is never started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
