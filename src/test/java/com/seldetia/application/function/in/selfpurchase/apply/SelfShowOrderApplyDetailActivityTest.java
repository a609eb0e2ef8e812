/*
 * Adds a suggested product to a draft 经销购货 bill. The draft has no lines, so its detail screen
 * starts empty. The detail's right item opens AddOrderDetailActivity, which asks for the
 * suggestions of bill 31 and shows 建议订货. Its right item posts the offered product to
 * /CreateApplyDetail as a JSON array, after which the detail screen underneath reloads.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 经销购货, tab 申请: a draft's detail screen and its suggested order (建议订货). */
public class SelfShowOrderApplyDetailActivityTest extends StockInTestBase {

    private static final String PURCHASES = "api/v2/StoreIn/PurchaseForApp";

    @Test
    public void aSuggestedProductIsAddedToTheDraft() {
        backend.put(PURCHASES, rowsOf("[{\"Id\":31,\"Code\":\"GH031\",\"BillDate\":\"2024-03-03\",\"WfStatus\":0,"
                + "\"WfStatusName\":\"草稿\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":2,\"ProducerId\":3}]"));
        // An empty array makes the first /ListDetail return no lines, so any second request
        // counted at the end can only be the reload.
        backend.put(PURCHASES + "/ListDetail", new JSONArray());
        backend.put(PURCHASES + "/GetProductNameListForSuggest", rowsOf("[{\"Id\":7,\"Name\":\"髓内钉\"}]"));
        // BookedCount 4 becomes the line's Quantity, and the empty Cost string is sent as "0".
        backend.put(PURCHASES + "/GetProductListForSuggest", rowsOf("[{\"ProductId\":301,\"ProductNo\":\"GK-03\","
                + "\"Name\":\"骨科髓内钉\",\"BookedCount\":4,\"Cost\":\"\",\"Price\":12.5}]"));

        BaseTabActivity tabs = openTile("经销购货");
        waitForRequest(PURCHASES + "/List");
        assertTrue(shown(tabs).contains("GH031"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        SelfShowOrderApplyDetailActivity detail = nextScreen(SelfShowOrderApplyDetailActivity.class);
        waitForRequest(PURCHASES + "/ListDetail");
        assertTrue(shown(detail).contains("经销购货明细"));

        tap(detail, R.id.tvRightItem);
        AddOrderDetailActivity suggest = nextScreen(AddOrderDetailActivity.class);
        waitForRequest(PURCHASES + "/GetProductListForSuggest");
        assertEquals("31", backend.lastRequest(PURCHASES + "/GetProductListForSuggest").param("Id"));
        String offered = shown(suggest);
        assertTrue(offered, offered.contains("建议订货") && offered.contains("GK-03"));

        tap(suggest, R.id.tvRightItem);
        waitForRequest(PURCHASES + "/CreateApplyDetail");
        // The body is an array whose first entry is the new line; StoreInApplyItemId ties it to
        // bill 31, and ProductId ties it to the suggested product.
        JSONObject line = ((JSONArray) backend.lastRequest(PURCHASES + "/CreateApplyDetail").json()).getJSONObject(0);
        assertEquals(31, line.getIntValue("StoreInApplyItemId"));
        assertEquals(301, line.getIntValue("ProductId"));
        assertEquals(4, line.getIntValue("Quantity"));
        assertEquals("0", line.getString("Cost"));
        // the detail screen under it reloads its lines
        waitFor("the detail to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith(PURCHASES + "/ListDetail")).count() == 2);
    }
}
