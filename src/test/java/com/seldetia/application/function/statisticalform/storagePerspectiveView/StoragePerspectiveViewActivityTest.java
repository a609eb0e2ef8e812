/*
 * Tests the stock analysis screens reached from the statistics tiles. TOTALS feeds the top-level
 * totals and the per-group line charts, GROUP the full list for one group type, and NAMES the
 * product names under one service. SERVICE and OTHER are the two service rows reused across all
 * three. The tests walk from the totals down to one service's product names, search the service
 * list and keep the pick in the history, check the cost axis formatter, and check that a search
 * fired while the stocktake tab loads leaves no loading dialog showing.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import com.seldetia.application.util.common.DateUtil;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 库存分析 (我的统计 → 库存报表): the real-time totals and charts, the stocktake tab by month, one group's list, one member's product names. */
public class StoragePerspectiveViewActivityTest extends StatisticsTestBase {

    private static final String TOTALS = "api/v1/InventoryAnalysis/StatisticsForApp";
    private static final String GROUP = "api/v1/InventoryAnalysis/StatisticsDetailForApp";
    private static final String NAMES = "api/v1/InventoryAnalysis/StatisticsProductNameForApp";

    /**
     * GroupId and GroupType are strings. The service chart's 更多 link sends GroupType 2, and a
     * tapped row sends GroupId 3 as ServiceId.
     */
    private static final String SERVICE = "{\"GroupName\":\"骨科\",\"GroupId\":\"3\",\"GroupType\":\"2\",\"GroupQuantity\":30,"
            + "\"GroupBZUnitCost\":3000.00,\"GroupUnitCost\":2800.00,\"GroupNoTaxCost\":2500.00}";
    private static final String OTHER = "{\"GroupName\":\"关节\",\"GroupId\":\"4\",\"GroupType\":\"2\",\"GroupQuantity\":10,"
            + "\"GroupBZUnitCost\":1000.00,\"GroupUnitCost\":900.00,\"GroupNoTaxCost\":800.00}";

    @Test
    public void theServicesStockIsShownDownToOneServicesProductNames() {
        backend.answer(TOTALS, "{\"TotalCount\":40,\"SumTotalBZUnitCost\":4000.5,\"SumTotalUnitCost\":3700,\"SumTotalNoTaxCost\":3300,"
                + "\"GroupCompany\":[],\"GroupService\":[" + SERVICE + "," + OTHER + "],\"GroupHospital\":[],\"GroupProducer\":[],"
                + "\"GroupProductType\":[]}");
        backend.answer(GROUP, "[" + SERVICE + "," + OTHER + "]");
        backend.answer(NAMES, "[{\"GroupName\":\"骨科螺钉\",\"GroupQuantity\":30,\"GroupBZUnitCost\":3000.00,"
                + "\"GroupUnitCost\":2800.50,\"GroupNoTaxCost\":2500.00}]");
        StoragePerspectiveViewActivity analysis = openTile("库存分析", StoragePerspectiveViewActivity.class);
        // 40个 is TotalCount with its unit, so seeing it means the totals answer has been bound to
        // the screen.
        waitFor("the totals", () -> shown(analysis).contains("40个"));
        String shown = shown(analysis);
        assertTrue(shown, shown.contains("实时数据\n盘点数据"));
        assertTrue(shown, shown.contains("库存总数\n40个"));
        // TOP2 follows from the two service rows, and 更多 opens the full group list.
        assertTrue(shown, shown.contains("业务单元\n数据排名TOP2\n更多"));
        LineChart services = analysis.findViewById(R.id.lc_service);
        assertEquals("quantity and three costs", 4, services.getData().getDataSetCount());
        // There are four data sets, quantity first and then the three costs. The first point of
        // the first set is the first service's quantity 30.
        assertEquals(30f, services.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        // The real-time tab sends no InventoryMonth; the stocktake tab below sends last month's
        // date from DateUtil.
        assertEquals("the real-time tab asks for no month", null, backend.lastRequest(TOTALS).param("InventoryMonth"));

        // The count taken before switching tabs lets waitForRequest wait for a request after it,
        // not the one already made.
        int before = asked(TOTALS);
        TabLayout tabs = analysis.findViewById(R.id.stl_activity_show_operation_relation);
        tabs.getTabAt(1).select();
        waitForRequest(TOTALS, before);
        assertEquals("the stocktake tab asks for last month", DateUtil.getLastDate(new Date()),
                backend.lastRequest(TOTALS).param("InventoryMonth"));
        tabs.getTabAt(0).select();
        // Switching back and idling leaves the real-time page on top before its 更多 is tapped.
        idle();

        tap(analysis.findViewById(R.id.txt_service_more));
        waitForRequest(GROUP);
        assertEquals("2", backend.lastRequest(GROUP).param("GroupType"));
        StoragePerspectiveViewDetailActivity group = opened(StoragePerspectiveViewDetailActivity.class);
        shown = shownWith(group, "骨科");
        assertTrue(shown, shown.contains("业务单元实时数据"));
        // The group list shows the two names first, then each row's quantity and three costs with
        // two decimals. So 30 is followed by 3000.00, 2800.00 and 2500.00, then 关节's 10.
        assertTrue(shown, shown.contains("骨科\n关节\n30\n3000.00\n2800.00\n2500.00\n10"));
        tap(row(group, 0));

        waitForRequest(NAMES);
        // Tapping row 0, the 骨科 row, sends its GroupId 3 as ServiceId.
        assertEquals("3", backend.lastRequest(NAMES).param("ServiceId"));
        StoragePerspectiveViewProductNameActivity names = opened(StoragePerspectiveViewProductNameActivity.class);
        shown = shownWith(names, "骨科螺钉");
        assertTrue(shown, shown.contains("骨科/品名实时数据"));
        // 2800.50 checks that a cost that is not round keeps its two decimals.
        assertTrue(shown, shown.contains("骨科螺钉\n30\n3000.00\n2800.50\n2500.00"));
    }

    @Test
    public void aServiceSearchedForIsKeptInTheHistoryAndFiltersTheList() {
        backend.answer(TOTALS, "{\"TotalCount\":40,\"SumTotalBZUnitCost\":4000.5,\"SumTotalUnitCost\":3700,\"SumTotalNoTaxCost\":3300,"
                + "\"GroupCompany\":[],\"GroupService\":[" + SERVICE + "," + OTHER + "],\"GroupHospital\":[],\"GroupProducer\":[],"
                + "\"GroupProductType\":[]}");
        backend.answer(GROUP, "[" + SERVICE + "," + OTHER + "]");
        StoragePerspectiveViewActivity analysis = openTile("库存分析", StoragePerspectiveViewActivity.class);
        waitForRequest(TOTALS);
        tap(analysis.findViewById(R.id.txt_service_more));
        StoragePerspectiveViewDetailActivity group = opened(StoragePerspectiveViewDetailActivity.class);
        shownWith(group, "关节");

        tap(group.findViewById(R.id.ivRightItem));
        StoragePerspectiveViewSearchActivity search = opened(StoragePerspectiveViewSearchActivity.class);
        ((EditText) search.findViewById(R.id.toolbar_title)).setText("关");
        String shown = shown(search);
        // Typing 关 lists only the matching name. With no history yet, no 搜索记录 header is shown.
        assertTrue(shown, shown.contains("搜索\n关节") && !shown.contains("骨科") && !shown.contains("搜索记录"));
        tap(search.getWindow().getDecorView(), "关节");
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search screen's result code and result intent are delivered to the group screen
        // through its shadow.
        shadowOf(group).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor("the list filtered", () -> !shown(group).contains("骨科") && shown(group).contains("关节"));
        shown = shown(group);
        assertTrue(shown, shown.contains("关节\n10\n1000.00"));
        // After the filter only 关节's row remains, beginning with its quantity 10 and its first
        // cost 1000.00.
        assertFalse(shown, shown.contains("骨科"));

        tap(group.findViewById(R.id.ivRightItem));
        StoragePerspectiveViewSearchActivity again = opened(StoragePerspectiveViewSearchActivity.class);
        // Reopening the search shows 关节 under 搜索记录, so the earlier pick was stored.
        shownWith(again, "搜索记录\n关节");
    }

    @Test
    public void theCostAxisShowsTenThousandsAsShortNumbers() {
        backend.answer(TOTALS, "{\"TotalCount\":40,\"SumTotalBZUnitCost\":4000.5,\"SumTotalUnitCost\":3700,\"SumTotalNoTaxCost\":3300,"
                + "\"GroupCompany\":[],\"GroupService\":[" + SERVICE + "," + OTHER + "],\"GroupHospital\":[],\"GroupProducer\":[],"
                + "\"GroupProductType\":[]}");
        StoragePerspectiveViewActivity analysis = openTile("库存分析", StoragePerspectiveViewActivity.class);
        waitFor("the totals", () -> shown(analysis).contains("40个"));
        YAxis costs = ((LineChart) analysis.findViewById(R.id.lc_service)).getAxisLeft();
        // The left axis divides by ten thousand, so 1000 is shown as 0.1 and 10000 as 1.
        assertEquals("0.1", costs.getValueFormatter().getFormattedValue(1000f, costs));
        assertEquals("1", costs.getValueFormatter().getFormattedValue(10000f, costs));
    }

    @Test
    public void aSearchWhileTheStocktakeTabLoadsLeavesNoLoadingDialogOpen() {
        backend.answer(TOTALS, "{\"TotalCount\":40,\"SumTotalBZUnitCost\":4000.5,\"SumTotalUnitCost\":3700,\"SumTotalNoTaxCost\":3300,"
                + "\"GroupCompany\":[],\"GroupService\":[" + SERVICE + "],\"GroupHospital\":[],\"GroupProducer\":[],"
                + "\"GroupProductType\":[]}");
        StoragePerspectiveViewActivity analysis = openTile("库存分析", StoragePerspectiveViewActivity.class);
        waitFor("the totals", () -> shown(analysis).contains("40个"));
        int before = asked(TOTALS);
        ((TabLayout) analysis.findViewById(R.id.stl_activity_show_operation_relation)).getTabAt(1).select();
        // The stocktake page's search is clicked right after its tab is selected, adding a request
        // on top of the tab's own load; that is why the wait is for before + 1.
        analysis.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.txt_search).performClick();
        waitForRequest(TOTALS, before + 1);
        // Every dialog shown during the overlap must be closed by the end, so a loading dialog
        // left showing fails here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a loading dialog stays open", dialog.isShowing());
        }
    }
}
