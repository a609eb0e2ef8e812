/*
 * Checks the allocation search. The typed code is sent, and the result list shows the transfer.
 * Tapping the row asks for its details by Id and opens AllocationSerchDetailActivity, a tree whose
 * product row expands to show its lot rows.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** 调拨查找 (我的统计 → 库存报表): the transfers found, one transfer's goods as a tree. */
public class AllocationSerchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/StoreChange/GetSearchListForAPI";
    private static final String DETAIL = "api/v1/StoreChange/GetDetailsForAPI";

    @Test
    public void aTransferFoundByItsCodeIsOpenedDownToItsDetails() {
        backend.put(SEARCH, rowsOf("[{\"Id\":61,\"ApplyCode\":\"DS061\",\"Code\":\"DB061\",\"BillDate\":\"2026-12-04\","
                + "\"FromServiceName\":\"骨科\",\"ToServiceName\":\"关节\",\"Operator\":\"张三\",\"WfStatusName\":\"已审核\"}]"));
        // The detail is a whole body with an ApplyDetail array, and each product carries its own
        // detail array.
        backend.answer(DETAIL, "{\"ApplyDetail\":[{\"ProductNo\":\"GK-01\",\"Quantity\":2,\"ProducerName\":\"强生\","
                + "\"ProductName\":\"骨科螺钉\",\"Specification\":\"4.5mm\",\"detail\":[{\"ValidDate\":\"2027-06-01\",\"LotNo\":\"L06\","
                + "\"Quantity\":2,\"BarCode\":\"B006\"}]}]}");
        AllocationSerchActivity form = openTile("调拨查找", AllocationSerchActivity.class);
        type(form, "调拨单号:", "DB061");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        // Only the typed code is checked. Any other parameters the form sends are not asserted.
        assertEquals("DB061", sent.param("Code"));

        AllocationSerchResultActivity found = opened(AllocationSerchResultActivity.class);
        String shown = shownWith(found, "DB061");
        assertTrue(shown, shown.contains("DS061\nDB061\n2026-12-04\n骨科\n关节\n张三"));
        tap(row(found, 0));

        AllocationSerchDetailActivity detail = opened(AllocationSerchDetailActivity.class);
        waitForRequest(DETAIL);
        // The Id 61 of the found row is sent, not its codes DS061 or DB061.
        assertEquals("61", backend.lastRequest(DETAIL).param("Id"));
        // The tree is filled only after the detail answer arrives, so the test polls before
        // reading it.
        waitFor("the tree", () -> shown(detail).contains("GK-01"));
        shown = shown(detail);
        assertTrue(shown, shown.contains("GK-01\n2\n强生\n骨科螺钉\n4.5mm"));
        // Tapping the product number expands it to the expiry, the lot and the quantity of each
        // detail row.
        tap(detail.getWindow().getDecorView(), "GK-01");
        shown = shown(detail);
        assertTrue(shown, shown.contains("2027-06-01\nL06\n2"));
    }
}
