/*
 * Covers the audit tab (index 1) of the 采购下单 tile, where pending orders come from the AUDIT
 * endpoints. One order is agreed or refused through a dialog that holds an opinion field. The
 * @Before method stores one pending order and its lines, and openPendingOrder walks from the tile
 * to that order's detail screen. Each test then drives the dialog and reads the JSON body the
 * backend received for /Audit.
 */
package com.seldetia.application.function.in.order.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Before;
import org.junit.Test;

/** 采购下单, tab 审核: the pending orders and the agree/refuse dialog of one order. */
public class ShowOrderEntrustVerifyDetailActivityTest extends StockInTestBase {

    private static final String AUDIT = "api/Purchase/OrderAudit";

    /**
     * Runs before each test, so both tests start from the same single pending bill with Id 21 and
     * one line.
     */
    @Before
    public void pendingOrder() {
        backend.put(AUDIT, rowsOf("[{\"Id\":21,\"Code\":\"DH021\",\"BillDate\":\"2024-03-02\",\"WfStatusName\":\"待审核\","
                + "\"CompanyName\":\"示例公司\",\"AgentName\":\"某供应商\"}]"));
        backend.put(AUDIT + "/ListDetail", rowsOf("[{\"Id\":211,\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Quantity\":5}]"));
    }

    /**
     * Shared route to the detail screen: the list view is taken from tab 1 before its request is
     * awaited, and the row is tapped only once DH021 is shown. The check on the id parameter
     * proves the detail screen asked for the lines of the tapped bill.
     */
    private ShowOrderEntrustVerifyDetailActivity openPendingOrder() {
        BaseTabActivity tabs = openTile("采购下单");
        View list = tab(tabs, 1).getView();
        waitForRequest(AUDIT + "/ListForApp");
        assertTrue(shown(tabs).contains("DH021"));
        tap(row(list, 0));
        ShowOrderEntrustVerifyDetailActivity detail = nextScreen(ShowOrderEntrustVerifyDetailActivity.class);
        waitForRequest(AUDIT + "/ListDetail");
        assertEquals("21", backend.lastRequest(AUDIT + "/ListDetail").param("id"));
        return detail;
    }

    @Test
    public void theOrderIsAgreedWithAnOpinion() {
        ShowOrderEntrustVerifyDetailActivity detail = openPendingOrder();
        String shown = shown(detail);
        assertTrue(shown, shown.contains("审核明细") && shown.contains("GK-02") && shown.contains("骨科钢板"));

        // The title bar's right item opens the audit dialog; whatever is typed in its opinion
        // field is sent as Opinion.
        tap(detail, R.id.tvRightItem);
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("数量无误");
        press(dialog, DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Audit");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/Audit").json();
        assertEquals(21, sent.getIntValue("StoreInApplyItemId"));
        // Agreeing sends Status 99, while the refusal in the other test sends 0; the bill's Id
        // goes in StoreInApplyItemId.
        assertEquals(99, sent.getIntValue("Status"));
        assertEquals("数量无误", sent.getString("Opinion"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void aRefusalNeedsAnOpinion() {
        ShowOrderEntrustVerifyDetailActivity detail = openPendingOrder();
        tap(detail, R.id.tvRightItem);
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("  ");
        press(dialog, DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", toast());
        assertNull(backend.lastRequest(AUDIT + "/Audit"));

        // With a real opinion, the same refusal goes through and posts Status 0.
        tap(detail, R.id.tvRightItem);
        ((EditText) dialog.findViewById(R.id.opinion)).setText("价格不对");
        press(dialog, DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/Audit");
        assertEquals(0, ((JSONObject) backend.lastRequest(AUDIT + "/Audit").json()).getIntValue("Status"));
    }
}
