/*
 * Creates a B类调回 bill. The apply tab's right item opens CreateSalesBackForBApplyActivity, which
 * loads the in-types and the bill date, then looks up a sales code's lines through /ListDetail.
 * The right button posts /Create as form parameters rather than a JSON body. After the create, the
 * list reloads and AddSalesApplyDetailActivity opens with the new bill.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;
import com.seldetia.application.function.in.salesback.apply.AddSalesApplyDetailActivity;

import backend.BackendRequest;

import org.junit.Test;

/** B类调回, tab 申请, 新建: a B-class recall made from the chosen lines of a sale. */
public class CreateSalesBackForBApplyActivityTest extends StockInTestBase {

    private static final String RECALLS = "api/StoreIn/SalesReturnForB";

    @Test
    public void aRecallIsMadeFromTheChosenLinesOfASale() {
        backend.put(RECALLS + "/ListInType", rowsOf("[{\"Id\":9,\"Name\":\"B类调回\"}]"));
        // Both lines start at RetrunQty 0; the test sets row 0 to 3 before selecting all.
        backend.put(RECALLS + "/ListDetail", rowsOf("[{\"Id\":1101,\"ProductId\":1201,\"ProductNo\":\"GK-12\",\"ProductName\":\"骨科锚钉\","
                + "\"Quantity\":4,\"RetrunQty\":0},{\"Id\":1102,\"ProductId\":1202,\"ProductNo\":\"GK-13\",\"ProductName\":\"骨科线\","
                + "\"Quantity\":2,\"RetrunQty\":0}]"));
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"Data\":\"2024-03-11\"}");

        BaseTabActivity tabs = openTile("B类调回");
        waitForRequest(RECALLS + "/ListForApp");
        tap(tabs, R.id.tvRightItem);
        CreateSalesBackForBApplyActivity create = nextScreen(CreateSalesBackForBApplyActivity.class);
        waitForRequest(RECALLS + "/ListInType");
        waitForRequest("GetMakeDate");

        type(create, "销售单号:", "XS300");
        tap(condition(create, "销售单号:").findViewById(R.id.tv_search));
        waitForRequest(RECALLS + "/ListDetail");
        assertEquals("XS300", backend.lastRequest(RECALLS + "/ListDetail").param("SalesItemCode"));
        String shown = shown(create);
        assertTrue(shown, shown.contains("骨科锚钉") && shown.contains("骨科线"));

        quantity(row(create.getWindow().getDecorView(), 0), "3");
        // Select-all picks both rows, which is why two lines are sent even though only row 0 was
        // given a quantity; row 0 keeps the 3 typed before it.
        tap(create, R.id.tvCenterButton); // 全选
        tap(create, R.id.tvRightButton);
        waitForRequest(RECALLS + "/Create");
        BackendRequest sent = backend.lastRequest(RECALLS + "/Create");
        assertEquals("XS300", sent.param("OriginalSaleCode"));
        assertEquals("9", sent.param("InTypeId"));
        assertEquals("1", sent.param("CompanyId"));
        assertEquals("2024-03-11", sent.param("BillDate"));
        // The lines travel as a JSON string in the jsonDetails parameter, so they are parsed out
        // of the parameter value.
        JSONArray lines = JSON.parseArray(sent.param("jsonDetails"));
        assertEquals(2, lines.size());
        assertEquals(3, lines.getJSONObject(0).getIntValue("RetrunQty"));

        // the list reloads and goes on to add lines to the new bill
        waitForRequest(RECALLS + "/ListForApp");
        // The next screen receives the created bill as a parcelable extra, and its
        // OriginalSaleCode matches the typed sales code.
        AddSalesApplyDetailActivity add = nextScreenAfter(AddSalesApplyDetailActivity.class);
        assertEquals("XS300", ((com.seldetia.application.bean.SalesBackApply)
                add.getIntent().getParcelableExtra("parcelable_bean")).OriginalSaleCode);
    }
}
