/*
 * Checks the warehousing-apply search. The typed apply code and the current month's bill dates go
 * to the shared temp-store search endpoint, and the goods found appear in
 * TempStoreSearchResultActivity. The expected dates come from DateUtil when the assertion runs, so
 * the test holds in any month.
 */
package com.seldetia.application.function.statisticalform.stockmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.function.statisticalform.tempstore.TempStoreSearchResultActivity;
import com.seldetia.application.util.common.DateUtil;

import backend.BackendRequest;

import org.junit.Test;

/** 入库申请查找 (我的统计 → 库存报表): by the apply code typed and the month's apply dates, the goods found in the shared result list. */
public class WarehousingApplicationFindActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch";

    @Test
    public void goodsAppliedForThisMonthAreListed() {
        backend.put(SEARCH, rowsOf("[{\"Id\":8,\"ProductNo\":\"HJ-02\",\"ProductName\":\"髋关节\",\"Specification\":\"50mm\","
                + "\"LotNo\":\"L07\",\"ValidDate\":\"2028-03-01\",\"BarCode\":\"B007\",\"Quantity\":1,\"HospitalName\":\"第二医院\"}]"));
        WarehousingApplicationFindActivity form = openTile("入库申请查找", WarehousingApplicationFindActivity.class);
        // The label has to match the form's text exactly, trailing spaces included, or the row is
        // not found.
        type(form, "申请单号:   ", "RSQ-15");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        // The bound is compared with DateUtil's value at assertion time. A search sent just before
        // a month boundary could therefore disagree with it.
        assertEquals("the apply dates have no tick box and are always sent", DateUtil.getMinMonthDate(), sent.param("BillDateB"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.param("BillDateE"));
        assertEquals("the typed and ticked apply code is sent", "RSQ-15", sent.param("Code"));

        TempStoreSearchResultActivity found = opened(TempStoreSearchResultActivity.class);
        String shown = shownWith(found, "HJ-02");
        assertTrue(shown, shown.contains("HJ-02\n髋关节\n50mm\nL07\n2028-03-01\nB007\n1\n第二医院"));
    }
}
