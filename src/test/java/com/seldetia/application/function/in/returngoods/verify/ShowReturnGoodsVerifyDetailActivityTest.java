/*
 * Covers the audit tab (index 1) of the 退货入库 tile, fed from the SalesReturnForLAudit endpoints.
 * open(status) stores one bill with the given status name and one priced line, checks that the
 * list shows its code, department and reason, and opens its detail. A bill waiting for audit can
 * be agreed through the dialog. A bill in the 价格设定 state offers no audit dialog.
 */
package com.seldetia.application.function.in.returngoods.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 退货入库, tab 审核: the return bills waiting for audit and the audit of one. */
public class ShowReturnGoodsVerifyDetailActivityTest extends StockInTestBase {

    private static final String AUDIT = "api/Sell/SalesReturnForLAudit";

    private ShowReturnGoodsVerifyDetailActivity open(String status) {
        backend.put(AUDIT, rowsOf("[{\"Id\":91,\"Code\":\"TH091\",\"BillDate\":\"2024-03-09\",\"WfStatusName\":\"" + status
                + "\",\"StaffIndexDeptName\":\"骨一科\",\"ReturnedReason\":\"质量退货\"}]"));
        // Price is a string with a thousands separator, so the screen has to parse it before
        // multiplying by the quantity.
        backend.put(AUDIT + "/ListDetail", rowsOf("[{\"Id\":911,\"ProductNo\":\"GK-10\",\"ProductName\":\"骨科夹板\","
                + "\"ServiceName\":\"骨科\",\"Quantity\":2,\"Price\":\"1,000.50\"}]"));
        BaseTabActivity tabs = openTile("退货入库");
        View list = tab(tabs, 1).getView();
        waitForRequest(AUDIT + "/ListForApp");
        String shown = shown(tabs);
        assertTrue(shown, shown.contains("TH091") && shown.contains("骨一科") && shown.contains("质量退货"));
        tap(row(list, 0));
        ShowReturnGoodsVerifyDetailActivity detail = nextScreen(ShowReturnGoodsVerifyDetailActivity.class);
        waitForRequest(AUDIT + "/ListDetail");
        return detail;
    }

    @Test
    public void theReturnIsAgreed() {
        ShowReturnGoodsVerifyDetailActivity detail = open("待审核");
        String shown = shown(detail);
        // The total is quantity times price: 2 × 1,000.50 = 2,001.00, shown with the same
        // separator and two decimals.
        assertTrue(shown, shown.contains("GK-10") && shown.contains("骨科") && shown.contains("总金额:2,001.00"));

        tap(detail, R.id.tvRightItem);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Audit");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/Audit").json();
        assertEquals(91, sent.getIntValue("StoreInApplyItemId"));
        // Agreeing sends Status 99, with the bill's Id 91 in StoreInApplyItemId.
        assertEquals(99, sent.getIntValue("Status"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void aReturnInPriceSettingIsNotAudited() {
        ShowReturnGoodsVerifyDetailActivity detail = open("价格设定");
        // For this status, no text on the screen ends in a line reading 审核.
        assertFalse(shown(detail).contains("审核\n"));
        // The dialog record is cleared first, so the null check only sees a dialog opened by the
        // tap that follows.
        ShadowDialog.reset();
        tap(detail, R.id.tvRightItem);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
