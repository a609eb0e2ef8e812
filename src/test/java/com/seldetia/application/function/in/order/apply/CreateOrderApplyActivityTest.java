/*
 * Creates a purchase order from the new-order form of the 采购下单 tile and follows what happens after
 * Create succeeds. Pickers are stubbed so that choosing a producer triggers the supplier query for
 * it, the form posts the chosen ids, bill date and sender type, and the list then opens the new
 * order. That order's detail goes straight on to AddOrderDetailActivity, while the form finishes.
 */
package com.seldetia.application.function.in.order.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 采购下单, tab 申请, 新建: the new order opens at once with its suggested order, and the form closes. */
public class CreateOrderApplyActivityTest extends StockInTestBase {

    private static final String ORDERS = "api/v2/StoreIn/OrderForApp";
    /**
     * Ends with a slash, so picker endpoint names are appended without one.
     */
    private static final String PICKERS = "api/v2/CommApiForApp/";

    @Test
    public void aNewOrderGoesOnToItsSuggestedOrder() {
        // One in-type with Id 1, which is why InTypeId is sent as "1".
        backend.put(ORDERS + "/ListInType", rowsOf("[{\"Id\":1,\"Name\":\"定率寄售订货\"}]"));
        // The suggested-order screen's lists are stubbed empty so it can open without data.
        backend.put(ORDERS + "/ListDetail", rowsOf("[]"));
        backend.put(ORDERS + "/GetProductNameListForSuggest", rowsOf("[]"));
        backend.put(ORDERS + "/GetProductListForSuggest", rowsOf("[]"));
        backend.put(PICKERS + "ListServiceByComapnyId", rowsOf("[{\"Id\":2,\"Name\":\"骨科\"}]"));
        backend.put(PICKERS + "ListProducerBySC", rowsOf("[{\"Id\":3,\"Name\":\"某厂家\"}]"));
        backend.put(PICKERS + "ListAgentBySCP", rowsOf("[{\"Id\":4,\"Name\":\"某供应商\"}]"));
        // GetMakeDate supplies the bill date that Create sends back as BillDate.
        backend.answer(PICKERS + "GetMakeDate", "{\"Data\":\"2024-03-15\"}");

        BaseTabActivity tabs = openTile("采购下单");
        // The order list must have loaded before its right-hand button is tapped.
        waitForRequest(ORDERS + "/List");
        tap(tabs, R.id.tvRightItem);
        CreateOrderApplyActivity create = nextScreen(CreateOrderApplyActivity.class);
        // The producer picker can only be used once its options have arrived.
        waitForRequest(PICKERS + "ListProducerBySC");
        shown(create);
        pick(create, "厂        家:", "某厂家");
        // the suppliers of the chosen producer
        waitFor("the producer's suppliers", () -> backend.lastRequest(PICKERS + "ListAgentBySCP") != null
                && "3".equals(backend.lastRequest(PICKERS + "ListAgentBySCP").param("ProducerId")));
        waitFor("the answer", () -> true);
        // The sender option chosen here is sent as SenderType "5".
        pick(create, "发货单位:", "厂家");
        String shown = shown(create);
        assertTrue(shown, shown.contains("创建申请单") && shown.contains("收货公司:") && shown.contains("某供应商"));

        tap(create, R.id.tvCreate);
        waitForRequest(ORDERS + "/Create");
        JSONObject sent = (JSONObject) backend.lastRequest(ORDERS + "/Create").json();
        // Code "001" is the one the detail below receives in its parcelable_bean extra.
        assertEquals("001", sent.getString("Code"));
        assertEquals("1", sent.getString("InTypeId"));
        assertEquals("2024-03-15", sent.getString("BillDate"));
        assertEquals("3", sent.getString("ProducerId"));
        assertEquals("4", sent.getString("AgentId"));
        assertEquals("5", sent.getString("SenderType"));

        // the list opens the new order, which goes straight on to its suggested order
        ShowOrderApplyDetailActivity detail = nextScreenAfter(ShowOrderApplyDetailActivity.class);
        // The new order is handed on as a parcelable extra, and its Code must match what Create
        // sent.
        assertEquals("001", ((com.seldetia.application.bean.OrderApply) detail.getIntent()
                .getParcelableExtra("parcelable_bean")).Code);
        // The detail moves straight on to the suggested-order screen, without a tap.
        nextScreenAfter(AddOrderDetailActivity.class);
        waitFor("the form to close", create::isFinishing);
    }
}
