/*
 * Tests the approval tab (index 1) of "核销审核". An audited bill at WfStatus 2 shows its lines and
 * total and is approved through TempSalesAccountAuditApi/Execute. A return through CancelAudit is
 * refused until the dialog's opinion field holds text. After either request the detail screen
 * closes and the list is requested again. A bill at WfStatus 3 opened from the same list offers no
 * center (approve) button.
 */
package com.seldetia.application.function.tempstorage.verification.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 核销审核 审批: an audited write-off is approved, or sent back with an opinion; an executed one offers no approval. */
public class VerificationApprovalDetailActivityTest extends TempStoreTestBase {

    /**
     * Base path shared by the list, line, execute and return requests.
     */
    private static final String APPROVAL = "api/v2/Sell/TempSalesAccountAuditApi";

    @Test
    public void aWriteOffIsApprovedFromTheApprovalTab() {
        // The row's WfAuditor must appear in the list text next to its code.
        backend.put(APPROVAL, rowsOf("[{\"Id\":61,\"Code\":\"HX061\",\"WfStatus\":2,\"WfStatusName\":\"待审批\",\"BillDate\":\"2024-03-04\","
                + "\"CompanyName\":\"示例公司\",\"HospitalName\":\"市一医院\",\"WfAuditor\":\"张三\"}]"));
        backend.put(APPROVAL + "/ListOutDetail", rowsOf("[{\"Id\":611,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"UnitPrice\":\"35.50\",\"Type\":\"0\"}]"));

        BaseTabActivity tabs = openTile("核销审核");
        Fragment approvals = tab(tabs, 1);
        waitForRequest(APPROVAL + "/List");
        String list = shown(tabs);
        assertTrue(list, list.contains("HX061") && list.contains("张三"));
        tap(row(approvals.getView(), 0).findViewById(R.id.llItemInfoLayout));
        VerificationApprovalDetailActivity detail = nextScreen(VerificationApprovalDetailActivity.class);
        waitForRequest(APPROVAL + "/ListOutDetail");
        String shown = shown(detail);
        // The total is quantity times unit price: 2 × 35.50 = 71.00.
        assertTrue(shown, shown.contains("审批明细") && shown.contains("骨科螺钉") && shown.contains("总金额:71.00"));

        tap(detail, R.id.tvCenterButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(APPROVAL + "/Execute");
        assertEquals("61", backend.lastRequest(APPROVAL + "/Execute").param("Id"));
        waitFor("the detail screen to close", detail::isFinishing);
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.equals(APPROVAL + "/List")).count() == 2);
    }

    @Test
    public void aWriteOffGoesBackOnlyWithAnOpinionAndAnExecutedOneIsNotApproved() {
        // Row 0 is waiting for approval (status 2); row 1 is already executed (status 3).
        backend.put(APPROVAL, rowsOf("[{\"Id\":62,\"Code\":\"HX062\",\"WfStatus\":2},{\"Id\":63,\"Code\":\"HX063\",\"WfStatus\":3}]"));
        BaseTabActivity tabs = openTile("核销审核");
        Fragment approvals = tab(tabs, 1);
        waitForRequest(APPROVAL + "/List");
        shown(tabs);

        tap(row(approvals.getView(), 0).findViewById(R.id.llItemInfoLayout));
        VerificationApprovalDetailActivity detail = nextScreen(VerificationApprovalDetailActivity.class);
        tap(detail, R.id.tvCenterButton);
        // The dialog is kept so the same one can be pressed again after the refusal.
        MaterialDialog approve = dialog();
        press(approve, DialogAction.NEGATIVE);
        assertEquals("退回必须填写审批意见!", toast());
        // The refused return sends no request.
        assertNull(backend.lastRequest(APPROVAL + "/CancelAudit"));
        ((EditText) approve.findViewById(R.id.opinion)).setText("数量不符");
        press(approve, DialogAction.NEGATIVE);
        waitForRequest(APPROVAL + "/CancelAudit");
        assertEquals("62", backend.lastRequest(APPROVAL + "/CancelAudit").param("Id"));
        assertEquals("数量不符", backend.lastRequest(APPROVAL + "/CancelAudit").param("WfOpinion"));
        waitFor("the detail screen to close", detail::isFinishing);
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.equals(APPROVAL + "/List")).count() == 2);
        // Waiting for the second row's code makes sure the reloaded list is drawn before row 1 is
        // tapped.
        waitFor("the list", () -> shown(tabs).contains("HX063"));

        tap(row(approvals.getView(), 1).findViewById(R.id.llItemInfoLayout));
        VerificationApprovalDetailActivity executed = nextScreen(VerificationApprovalDetailActivity.class);
        // For the executed bill the approve button is hidden.
        assertEquals(View.GONE, executed.findViewById(R.id.tvCenterButton).getVisibility());
    }
}
