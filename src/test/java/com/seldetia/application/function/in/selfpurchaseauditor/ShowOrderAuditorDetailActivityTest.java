package com.seldetia.application.function.in.selfpurchaseauditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 经销购货, tab 审核: the self-purchase orders waiting for review and the review of one. */
public class ShowOrderAuditorDetailActivityTest extends StockInTestBase {

    private static final String AUDIT = "api/StoreIn/SelfPurchaseAudit";

    /**
     * Only the status varies, so both tests get the same order 41 with one line. The list is on
     * tab index 1, and the detail must ask for its lines by the list row's Id.
     */
    private ShowOrderAuditorDetailActivity open(String status) {
        backend.put(AUDIT + "/ListForApp", rowsOf("[{\"Id\":41,\"Code\":\"ZC041\",\"BillDate\":\"2024-03-04\",\"WfStatusName\":\""
                + status + "\",\"CompanyName\":\"示例公司\",\"AgentAddress\":\"某路1号\"}]"));
        backend.put(AUDIT + "/ListDetail", rowsOf("[{\"Id\":411,\"ProductNo\":\"GK-04\",\"ProductName\":\"骨科锁钉\","
                + "\"Quantity\":3,\"Cost\":\"20.00\"}]"));
        BaseTabActivity tabs = openTile("经销购货");
        View list = tab(tabs, 1).getView();
        waitForRequest(AUDIT + "/ListForApp");
        assertTrue(shown(tabs).contains("某路1号"));
        tap(row(list, 0));
        ShowOrderAuditorDetailActivity detail = nextScreen(ShowOrderAuditorDetailActivity.class);
        waitForRequest(AUDIT + "/ListDetail");
        assertEquals("41", backend.lastRequest(AUDIT + "/ListDetail").param("id"));
        return detail;
    }

    @Test
    public void theOrderIsReviewed() {
        ShowOrderAuditorDetailActivity detail = open("待审核");
        String shown = shown(detail);
        // The total comes from the single line: Quantity 3 times Cost 20.00 gives 60.00, shown
        // with two decimals.
        assertTrue(shown, shown.contains("审核明细") && shown.contains("GK-04") && shown.contains("骨科锁钉")
                && shown.contains("总金额:60.00"));

        tap(detail, R.id.tvRightItem);
        MaterialDialog dialog = dialog();
        press(dialog, DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Audit");
        assertEquals("41", backend.lastRequest(AUDIT + "/Audit").param("Id"));
        // The audit sends Id and Status as request parameters, unlike the temp-store audit, which
        // posts them in a JSON body.
        assertEquals("99", backend.lastRequest(AUDIT + "/Audit").param("Status"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void anOrderPastReviewCannotBeReviewed() {
        ShowOrderAuditorDetailActivity detail = open("已完成");
        String shown = shown(detail);
        assertTrue(shown, shown.contains("订货明细"));
        assertFalse(shown, shown.contains("审核明细"));

        // Clearing the recorded dialogs first makes the null check below mean that this tap opened
        // no dialog, not that an earlier one was left over.
        ShadowDialog.reset();
        tap(detail, R.id.tvRightItem);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(backend.lastRequest(AUDIT + "/Audit"));
    }
}
