/*
 * Builds a return bill from the 退货入库 tile. The apply tab's right item opens
 * NewCreateReturnGoodsApplyActivity, which loads the in-types, searches a sales code for its
 * outbound lines and fetches the bill date. On save it posts /Create with only the lines that were
 * given a quantity. After the create, the new bill's detail screen opens and the create screen
 * closes.
 */
package com.seldetia.application.function.in.returngoods.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 退货入库, tab 申请, 新建: the return bill made from a sales bill's outbound lines. */
public class NewCreateReturnGoodsApplyActivityTest extends StockInTestBase {

    private static final String RETURNS = "api/v2/StoreIn/ReturnForApp";

    @Test
    public void aReturnIsMadeFromTheOutboundLinesOfASale() {
        backend.put(RETURNS + "/ListInType", rowsOf("[{\"Id\":5,\"Name\":\"退货入库\"}]"));
        // backend.answer fixes the raw reply to a request; here it returns two outbound lines,
        // each with RetrunQty 0, so nothing is picked until a quantity is entered.
        backend.answer(RETURNS + "/GetStoreoutDetails", "{\"CompanyId\":\"1\",\"reviseCode\":\"\",\"total\":2,\"rows\":["
                + "{\"Id\":61,\"ProductId\":601,\"ProductNo\":\"GK-06\",\"ProductName\":\"骨科钉\",\"LotNo\":\"L1\",\"Quantity\":5,\"RetrunQty\":0},"
                + "{\"Id\":62,\"ProductId\":602,\"ProductNo\":\"GK-07\",\"ProductName\":\"骨科板\",\"LotNo\":\"L2\",\"Quantity\":3,\"RetrunQty\":0}]}");
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"Data\":\"2024-03-06\"}");

        BaseTabActivity tabs = openTile("退货入库");
        waitForRequest(RETURNS + "/List");
        tap(tabs, R.id.tvRightItem);
        NewCreateReturnGoodsApplyActivity create = nextScreen(NewCreateReturnGoodsApplyActivity.class);
        waitForRequest(RETURNS + "/ListInType");

        // The sales code is typed into the condition labelled 销售单号:, and that condition's own
        // search icon starts the lookup, which sends the code as SalesItemCode.
        type(create, "销售单号:", "XS100");
        tap(condition(create, "销售单号:").findViewById(R.id.tv_search));
        waitForRequest(RETURNS + "/GetStoreoutDetails");
        assertEquals("XS100", backend.lastRequest(RETURNS + "/GetStoreoutDetails").param("SalesItemCode"));
        // The date request follows the line lookup; its Data value is shown on the screen and
        // later sent as BillDate.
        waitForRequest("GetMakeDate");
        String shown = shown(create);
        assertTrue(shown, shown.contains("GK-06") && shown.contains("骨科板") && shown.contains("2024-03-06"));

        // Only the second row (GK-07, 3 sent out) gets a quantity of 2, so JsonDetails must hold
        // one line with Id 62 and RetrunQty 2, and row 0 is left out.
        quantity(row(create.getWindow().getDecorView(), 1), "2");
        tap(create, R.id.tvRightItem);
        waitForRequest(RETURNS + "/Create");
        JSONObject sent = (JSONObject) backend.lastRequest(RETURNS + "/Create").json();
        assertEquals("XS100", sent.getString("OriginalSaleCode"));
        // InTypeId comes from the only in-type stored under /ListInType.
        assertEquals(5, sent.getIntValue("InTypeId"));
        assertEquals("2024-03-06", sent.getString("BillDate"));
        // JsonDetails is a JSON string nested inside the body, so it must be parsed a second time
        // to reach the lines.
        JSONArray lines = JSON.parseArray(sent.getString("JsonDetails"));
        assertEquals(1, lines.size());
        assertEquals(62, lines.getJSONObject(0).getIntValue("Id"));
        assertEquals(2, lines.getJSONObject(0).getIntValue("RetrunQty"));

        // the list reloads and opens the new bill
        ShowReturnGoodsApplyDetailListActivity detail = nextScreenAfter(ShowReturnGoodsApplyDetailListActivity.class);
        assertTrue(shown(detail).contains("退货入库明细"));
        waitFor("the create screen to close", create::isFinishing);
    }
}
