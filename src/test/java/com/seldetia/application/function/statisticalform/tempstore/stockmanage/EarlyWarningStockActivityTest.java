/*
 * Checks the stock expiry warning. The query asks for counts per service, and the result screen
 * lists them in three columns. Tapping a zero count asks for nothing. Tapping a non-zero count
 * asks for that service's goods, and the tree screen that opens is expanded from producer down to
 * a stock location row.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** 库存有效期预警 (我的统计 → 库存报表): counted by service, one service's goods within three months as a tree. */
public class EarlyWarningStockActivityTest extends StatisticsTestBase {

    private static final String COUNT = "api/v1/Store/GetStoreWarnSearchResult";
    private static final String DETAIL = "api/v1/Store/GetStoreWarnSearchDetailResultAPI";

    @Test
    public void aServicesGoodsWithinThreeMonthsAreOpenedAsATree() {
        // The counts are 0 expired, 2 within three months and 5 for three to six months. The test
        // uses the zero and the two.
        backend.put(COUNT, rowsOf("[{\"Id\":3,\"Item\":\"骨科\",\"Over\":0,\"Three\":2,\"PassThree\":5}]"));
        backend.put(DETAIL, rowsOf("[{\"ProducerName\":\"强生\",\"Quantity\":2,\"Namedetail\":[{\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"Nodetail\":[{\"ProductNo\":\"GK-01\",\"Quantity\":2,\"detail\":[{\"StoreLocationName\":\"A-01\",\"ValidDate\":\"2027-02-01\","
                + "\"LotNo\":\"L01\",\"BarCode\":\"B001\",\"Quantity\":2,\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"AgentName\":\"代理甲\"}]}]}]}]"));
        EarlyWarningStockActivity form = openTile("库存有效期预警", EarlyWarningStockActivity.class);
        tap(form.findViewById(R.id.rb_thirty));
        tap(form.findViewById(R.id.tv_query));

        EarlyWarningStockResultActivity counts = opened(EarlyWarningStockResultActivity.class);
        waitForRequest(COUNT);
        // With thirty days picked, the counts are asked for grouped by ServiceName.
        assertEquals("ServiceName", backend.lastRequest(COUNT).param("type"));
        waitFor("the counts", () -> shown(counts).contains("骨科"));
        String shown = shown(counts);
        assertTrue(shown, shown.contains("项目\n已过期\n三个月内\n三至六个月\n骨科\n0\n2\n5"));
        // The taps go to the cells of the first row in the RecyclerView, not to the row itself.
        View row = ((android.support.v7.widget.RecyclerView) counts.findViewById(R.id.rv)).getChildAt(0);
        tap(row.findViewById(R.id.tvOverdue));
        // The overdue count is 0, so tapping it must send no detail request at all.
        assertEquals("a zero count opens nothing", null, backend.lastRequest(DETAIL));
        tap(row.findViewById(R.id.tvInThreeMonth));

        waitForRequest(DETAIL);
        BackendRequest sent = backend.lastRequest(DETAIL);
        // The three-month column is sent as target 1, the row's Id 3 as id, and the same
        // ServiceName as type.
        assertEquals("1", sent.param("target"));
        assertEquals("3", sent.param("id"));
        assertEquals("ServiceName", sent.param("type"));
        EarlyWarningStoreDetailTreeActivity tree = opened(EarlyWarningStoreDetailTreeActivity.class);
        waitFor("the tree", () -> shown(tree).contains("强生"));
        // The levels are producer, product name and product number. The stock location row is
        // shown only after all three taps.
        tap(tree.getWindow().getDecorView(), "强生");
        tap(tree.getWindow().getDecorView(), "骨科螺钉");
        tap(tree.getWindow().getDecorView(), "GK-01");
        shown = shown(tree);
        assertTrue(shown, shown.contains("A-01\n2027-02-01\nL01\nB001\n2\n示例公司\n骨科\n代理甲"));
    }
}
