/*
 * Edits a draft 销售调回 bill through its detail screen. The stored bill carries in-type 6, sales code
 * XS200 and a note. Tapping the detail screen's add icon opens NewCreateSalesBackApplyActivity in
 * edit mode, which looks up the sale's outbound lines for this bill and fills in the bill's
 * fields. Saving posts /Edit with the bill's own Id and Code, closes the edit screen and makes the
 * detail screen reload its lines.
 */
package com.seldetia.application.function.in.salesback.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 销售调回, tab 申请: a recall bill's lines changed through its detail screen's add icon (edit mode). */
public class NewCreateSalesBackApplyActivityTest extends StockInTestBase {

    private static final String RECALLS = "api/v2/StoreIn/SalesReturnForApp";

    @Test
    public void aDraftRecallIsEditedFromItsDetail() {
        backend.put(RECALLS, rowsOf("[{\"Id\":81,\"Code\":\"DH081\",\"BillDate\":\"2024-03-08\",\"WfStatus\":0,"
                + "\"WfStatusName\":\"草稿\",\"InTypeId\":6,\"InTypeName\":\"销售调回\",\"OriginalSaleCode\":\"XS200\",\"Note\":\"先退一半\"}]"));
        backend.put(RECALLS + "/ListDetail", rowsOf("[{\"Id\":811,\"StoreInApplyItemId\":81,\"ProductNo\":\"GK-09\","
                + "\"ProductName\":\"骨科螺母\",\"Quantity\":1}]"));
        // The outbound line already has RetrunQty 1 against a Quantity of 4, matching the bill's
        // single line; the edit raises it to 3.
        backend.answer(RECALLS + "/GetStoreoutDetails", "{\"CompanyId\":\"1\",\"reviseCode\":\"\",\"total\":1,\"rows\":["
                + "{\"Id\":82,\"ProductId\":802,\"ProductNo\":\"GK-09\",\"ProductName\":\"骨科螺母\",\"Quantity\":4,\"RetrunQty\":1}]}");
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"Data\":\"2024-03-08\"}");

        BaseTabActivity tabs = openTile("销售调回");
        waitForRequest(RECALLS + "/List");
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowSalesBackApplyDetailListActivity detail = nextScreen(ShowSalesBackApplyDetailListActivity.class);
        waitForRequest(RECALLS + "/ListDetail");
        assertTrue(shown(detail).contains("销售调回明细"));

        tap(detail, R.id.iv_rightItem_container);
        NewCreateSalesBackApplyActivity edit = nextScreen(NewCreateSalesBackApplyActivity.class);
        waitForRequest(RECALLS + "/GetStoreoutDetails");
        // In edit mode the lookup sends the stored sales code together with the bill Id 81 as
        // StoreInApplyItemId.
        assertEquals("XS200", backend.lastRequest(RECALLS + "/GetStoreoutDetails").param("SalesItemCode"));
        assertEquals("81", backend.lastRequest(RECALLS + "/GetStoreoutDetails").param("StoreInApplyItemId"));
        String shown = shown(edit);
        // The title 销售调回明细修改 marks edit mode, and the in-type name and the note are filled in from
        // the stored bill.
        assertTrue(shown, shown.contains("销售调回明细修改") && shown.contains("销售调回") && shown.contains("先退一半"));

        quantity(row(edit.getWindow().getDecorView(), 0), "3");
        tap(edit, R.id.tvRightItem);
        waitForRequest(RECALLS + "/Edit");
        JSONObject sent = (JSONObject) backend.lastRequest(RECALLS + "/Edit").json();
        // The body carries the bill's Id 81 and Code DH081 along with its in-type and sales code,
        // all taken from the stored record.
        assertEquals(81, sent.getIntValue("Id"));
        assertEquals(6, sent.getIntValue("InTypeId"));
        assertEquals("XS200", sent.getString("OriginalSaleCode"));
        assertEquals("DH081", sent.getString("Code"));
        JSONArray lines = JSON.parseArray(sent.getString("JsonDetails"));
        // Row 0 was set to 3, replacing the RetrunQty of 1 it came with.
        assertEquals(3, lines.getJSONObject(0).getIntValue("RetrunQty"));
        waitFor("the edit screen to close", edit::isFinishing);
        // The first /ListDetail came when the detail opened, so a second one shows it reloaded
        // after the edit screen returned.
        waitFor("the detail to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith(RECALLS + "/ListDetail")).count() == 2);
    }
}
