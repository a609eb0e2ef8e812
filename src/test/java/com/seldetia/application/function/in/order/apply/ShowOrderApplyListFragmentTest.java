/*
 * Drives the 采购下单 tile from end to end against the stubbed backend. The list tab shows the draft
 * stored under ORDERS, and tapping its row opens ShowOrderApplyDetailActivity, which loads the
 * bill's lines. Confirming the centre button's dialog then submits the bill. Each stage is checked
 * only after its request has been awaited, so that the assertions read what that request returned.
 */
package com.seldetia.application.function.in.order.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 采购下单: the tile's 申请 tab, the bill's detail screen and its submit. */
public class ShowOrderApplyListFragmentTest extends StockInTestBase {

    /**
     * Base path of the order endpoints; /List, /ListDetail and /Submit are appended to it.
     */
    private static final String ORDERS = "api/v2/StoreIn/OrderForApp";

    @Test
    public void aDraftIsSubmittedFromTheTile() {
        backend.put(ORDERS, rowsOf("[{\"Id\":11,\"Code\":\"DH001\",\"BillDate\":\"2024-03-01\",\"WfStatus\":0,"
                + "\"WfStatusName\":\"草稿\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":2,\"ServiceName\":\"骨科\"}]"));
        backend.put(ORDERS + "/ListDetail", rowsOf("[{\"Id\":111,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Specification\":\"M3\",\"Quantity\":2,\"StoreInApplyItemId\":11}]"));

        BaseTabActivity tabs = openTile("采购下单");
        waitForRequest(ORDERS + "/List");
        String list = shown(tabs);
        assertTrue(list, list.contains("DH001") && list.contains("草稿") && list.contains("示例公司"));

        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowOrderApplyDetailActivity detail = nextScreen(ShowOrderApplyDetailActivity.class);
        waitForRequest(ORDERS + "/ListDetail");
        String shown = shown(detail);
        assertTrue(shown, shown.contains("订货明细") && shown.contains("GK-01") && shown.contains("骨科螺钉"));

        tap(detail, R.id.tvCenterButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(ORDERS + "/Submit");
        // The Id sent to Submit is the record's Id 11, so the detail screen must carry the tapped
        // row's Id through to the submit.
        assertEquals("11", backend.lastRequest(ORDERS + "/Submit").param("Id"));
        waitFor("the detail screen to close", detail::isFinishing);
        // The backend marks the stored record with its last action, which shows the submit reached
        // the bill itself.
        assertEquals("Submit", backend.records(ORDERS).get(0).getString("LastAction"));
    }
}
