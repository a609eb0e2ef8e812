/*
 * Searches stock-in bills by their sender, checks what the search sends, and opens the one bill
 * found. Its detail screen asks for that bill's goods by the bill's Id and shows them as a tree of
 * sender, product name and product number, with the detail rows under the product number.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** 入库查找 (我的统计 → 库存报表): the stock-in bills found, one bill's goods as a tree. */
public class StorageLookupActivityTest extends StatisticsTestBase {

    /**
     * Answers the stock-in bill search; each row is one bill.
     */
    private static final String SEARCH = "api/v1/StoreIn/NewAppStoreInSearchItem";
    /**
     * Answers the goods of one bill, asked for by that bill's Id.
     */
    private static final String DETAIL = "api/v1/StoreIn/NewAppStoreInSearchItemDetail";

    @Test
    public void aBillFoundByItsSenderIsOpenedDownToItsDetails() {
        // The Id 51 is not shown in the row, but the detail request must carry it.
        backend.put(SEARCH, rowsOf("[{\"Id\":51,\"ApplyCode\":\"RS051\",\"Code\":\"RK051\",\"BillDate\":\"2026-12-03\","
                + "\"InType\":\"采购入库\",\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"WfStatusName\":\"已审核\"}]"));
        // Each level repeats the quantity columns, so every node of the tree carries its own 5
        // applied, arrived, received, right and 0 wrong.
        backend.put(DETAIL, rowsOf("[{\"Name\":\"强生\",\"ApplyQuan\":5,\"ArrivalQty\":5,\"ReceivedQty\":5,\"RightQty\":5,\"WrongQty\":0,"
                + "\"Namedetail\":[{\"Name\":\"骨科螺钉\",\"ApplyQuan\":5,\"ArrivalQty\":5,\"ReceivedQty\":5,\"RightQty\":5,\"WrongQty\":0,"
                + "\"Nodetail\":[{\"Name\":\"GK-01\",\"ApplyQuan\":5,\"ArrivalQty\":5,\"ReceivedQty\":5,\"RightQty\":5,\"WrongQty\":0,"
                + "\"detail\":[{\"ValidDate\":\"2027-05-01\",\"LotNo\":\"L05\",\"BarCode\":\"B005\",\"Room\":\"一号库\","
                + "\"ServiceName\":\"骨科\",\"Quantity\":5,\"Status\":\"在库\"}]}]}]}]"));
        StorageLookupActivity form = openTile("入库查找", StorageLookupActivity.class);
        type(form, "发货单位:", "强生医疗");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        // The sender typed into the form is sent under this parameter name.
        assertEquals("强生医疗", sent.param("UnitIndexName"));
        // The search sends this request type as well as the typed field.
        assertEquals("1", sent.param("RequestType"));
        assertNull("unticked rows are not sent", sent.param("Code"));

        StorageLookupResultActivity found = opened(StorageLookupResultActivity.class);
        String shown = shownWith(found, "RK051");
        assertTrue(shown, shown.contains("RS051\nRK051\n2026-12-03\n采购入库\n示例公司\n骨科"));
        // Tapping the first row opens the bill's detail screen, which loads the goods itself.
        tap(row(found, 0));

        StorageLookupDetailActivity detail = opened(StorageLookupDetailActivity.class);
        waitForRequest(DETAIL);
        // The Id sent is the one from the search row, not the shown code RK051.
        assertEquals("51", backend.lastRequest(DETAIL).param("Id"));
        waitFor("the tree", () -> shown(detail).contains("强生"));
        tap(detail.getWindow().getDecorView(), "强生");
        tap(detail.getWindow().getDecorView(), "骨科螺钉");
        tap(detail.getWindow().getDecorView(), "GK-01");
        shown = shown(detail);
        // The detail row's columns show in the layout's order: valid date, lot, barcode, room,
        // service, quantity, status.
        assertTrue(shown, shown.contains("2027-05-01\nL05\nB005\n一号库\n骨科\n5\n在库"));
    }
}
