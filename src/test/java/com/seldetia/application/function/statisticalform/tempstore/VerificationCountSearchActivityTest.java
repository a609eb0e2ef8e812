/*
 * Checks the write-off count. The picked count type and the month's bill dates go out, and the
 * answer opens CommonCharShowActivity. That screen shows a pie, bars and a table while costs may
 * be seen. When costs are hidden it shows only the table with masked costs. An empty answer gives
 * a toast and opens no screen.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.function.statisticalform.common.charshow.CommonCharShowActivity;
import com.seldetia.application.util.common.DateUtil;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 核销统计 (我的统计): the write-offs counted by a type, shown as pie, bars and a table. */
public class VerificationCountSearchActivityTest extends StatisticsTestBase {

    private static final String COUNT = "api/v1/TempStoreOut/GetStatisticsList";

    /**
     * Builds the answer with the cost flag set. There are two items: 强生 with count 3 and cost
     * 3600, and 史赛克 with count 1 and cost 1200. Either way 强生 holds three quarters of the pie.
     */
    private static String result(boolean canSeeCost) {
        return "{\"iscanseecost\":" + canSeeCost + ",\"result\":["
                + "{\"ItemName\":\"强生\",\"Count\":3,\"UnitCost\":3600,\"ProductNameGroup\":[]},"
                + "{\"ItemName\":\"史赛克\",\"Count\":1,\"UnitCost\":1200,\"ProductNameGroup\":[]}]}";
    }

    @Test
    public void writeOffsByProducerAreShownAsPieBarsAndTable() {
        backend.answer(COUNT, result(true));
        VerificationCountSearchActivity form = openTile("核销统计", VerificationCountSearchActivity.class);
        pick(form, "统计类型:", "厂家");
        search(form);

        waitForRequest(COUNT);
        BackendRequest sent = backend.lastRequest(COUNT);
        // Picking 厂家 sends ProdureName. Like the BiilDate keys, it is spelled exactly as the form
        // sends it.
        assertEquals("ProdureName", sent.param("Type"));
        assertEquals(DateUtil.getMinMonthDate(), sent.param("BiilDateB"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.param("BiilDateE"));
        // The company row is not ticked, so CompanyId is absent while the dates are still sent.
        assertNull("the unticked company is not sent", sent.param("CompanyId"));

        CommonCharShowActivity charts = opened(CommonCharShowActivity.class);
        assertTrue(shown(charts), shown(charts).contains("核销统计\n查询\n图表\n表格\n饼图\n柱状图"));
        PieChart pie = find(charts.getWindow().getDecorView(), PieChart.class);
        assertEquals(2, pie.getData().getDataSet().getEntryCount());
        assertEquals("强生", pie.getData().getDataSet().getEntryForIndex(0).getLabel());
        // 强生 has three quarters of the pie, from the top clockwise past the right side
        float right = pie.getWidth() / 2f + Math.min(pie.getWidth(), pie.getHeight()) * 0.35f;
        // x is the centre plus 0.35 of the shorter side, on the middle line, so the tap is right
        // of centre. For a 400×300 pie that is x = 200 + 105 = 305 and y = 150. 强生 runs from the
        // top clockwise through three quarters, so this point lies in its slice. The toast gives
        // the label and the cost as a float.
        tapChart(pie, right, pie.getHeight() / 2f);
        assertEquals("强生:3600.0", toast());

        tap(charts.findViewById(R.id.rbBarChart));
        BarChart bars = find(charts.getWindow().getDecorView(), BarChart.class);
        // one bar (and legend entry) per producer
        assertEquals(2, bars.getData().getDataSetCount());
        assertEquals("史赛克", bars.getData().getDataSetByIndex(1).getLabel());
        // The second bar is 史赛克's cost, 1200, not its count.
        assertEquals(1200f, bars.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0f);

        tap(charts.findViewById(R.id.table));
        String shown = shown(charts);
        // The table lists the item, the count and the cost total for each row in the order of the
        // answer.
        assertTrue(shown, shown.contains("项目\n产品数量\n成本合计\n强生\n3\n3600\n史赛克\n1\n1200"));
    }

    @Test
    public void hiddenCostsAreMaskedAndLeaveOnlyTheTableAndNothingFoundIsSaid() {
        backend.answer(COUNT, result(false));
        VerificationCountSearchActivity form = openTile("核销统计", VerificationCountSearchActivity.class);
        search(form);
        waitForRequest(COUNT);
        // No type is picked here, so the first one in the list, Company, is sent.
        assertEquals("the first type is picked", "Company", backend.lastRequest(COUNT).param("Type"));
        CommonCharShowActivity charts = opened(CommonCharShowActivity.class);
        // Both chart buttons are hidden when iscanseecost is false.
        assertEquals(View.GONE, charts.findViewById(R.id.rbPieChart).getVisibility());
        assertEquals(View.GONE, charts.findViewById(R.id.rbBarChart).getVisibility());
        tap(charts.findViewById(R.id.table));
        String shown = shown(charts);
        // Each cost is replaced by *** and 3600 appears nowhere on the screen.
        assertTrue(shown, shown.contains("强生\n3\n***\n史赛克\n1\n***"));
        assertFalse(shown, shown.contains("3600"));

        backend.answer(COUNT, "{\"iscanseecost\":true,\"result\":[]}");
        // The request count is kept so the wait below is for the new search and not for the
        // earlier one.
        int before = asked(COUNT);
        search(form);
        waitForRequest(COUNT, before);
        waitFor("the toast", () -> "未查找到数据!".equals(toast()));
        // An empty result starts no further screen; only the toast is shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
