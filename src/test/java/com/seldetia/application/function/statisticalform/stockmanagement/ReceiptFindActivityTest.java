/*
 * Checks the receipt search. Once the company list has loaded and the company row is ticked, the
 * form asks the temp-store search endpoint for only the ticked company. It then hands the goods
 * found to the shared TempStoreSearchResultActivity, whose row must show every stubbed field in
 * order.
 */
package com.seldetia.application.function.statisticalform.stockmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.function.statisticalform.tempstore.TempStoreSearchResultActivity;

import backend.BackendRequest;

import org.junit.Test;

/** 验收单查找 (我的统计 → 库存报表): by the company, the goods found in the shared result list. */
public class ReceiptFindActivityTest extends StatisticsTestBase {

    /**
     * This is the same endpoint that WarehousingApplicationFindActivityTest uses, so both forms
     * are told apart only by the parameters they send.
     */
    private static final String SEARCH = "api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch";

    @Test
    public void goodsOfTheCompanyAreListed() {
        backend.put(SEARCH, rowsOf("[{\"Id\":7,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Specification\":\"4.5mm\","
                + "\"LotNo\":\"L01\",\"ValidDate\":\"2027-01-01\",\"BarCode\":\"B001\",\"Quantity\":2,\"HospitalName\":\"第一医院\"}]"));
        ReceiptFindActivity form = openTile("验收单查找", ReceiptFindActivity.class);
        // The company row is ticked only after ListCompany has been asked for, so the check does
        // not run on an empty list.
        waitForRequest("ListCompany");
        check(form, "平台公司:");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("1", sent.param("CompanyId"));
        // No other row is ticked, so only CompanyId should reach the backend, and ServiceName must
        // be absent.
        assertNull("unticked rows are not sent", sent.param("ServiceName"));

        TempStoreSearchResultActivity found = opened(TempStoreSearchResultActivity.class);
        String shown = shownWith(found, "GK-01");
        assertTrue(shown, shown.contains("GK-01\n骨科螺钉\n4.5mm\nL01\n2027-01-01\nB001\n2\n第一医院"));
    }
}
