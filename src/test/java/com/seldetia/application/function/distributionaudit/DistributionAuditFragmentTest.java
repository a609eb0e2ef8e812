/*
 * Exercises the distribution advance audit against a fake backend. A @Before step seeds one
 * pending advance and its two customer hospitals, and openTile opens the tile and waits until that
 * advance is listed. The tests agree with the boss checkbox, refuse first without and then with an
 * opinion, and reach the workflow log from both the list row and the detail. The save is a single
 * DoAudit call whose parameters carry itemId, note, and pass and bossCheck as 1 or 0.
 */
package com.seldetia.application.function.distributionaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.FinanceTestBase;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;

import backend.BackendRequest;

import org.junit.Before;
import org.junit.Test;

/** 经销垫资审核: the advances waiting for audit, one advance's detail with its customers, and its audit. */
public class DistributionAuditFragmentTest extends FinanceTestBase {

    private static final String AUDIT = "api/v2/SCFBusiness/PurchaseFundedForApp";

    @Before
    public void pendingAdvance() {
        // The amounts are strings. The detail shows CreditOccupancy under 应收占用, with the label and
        // the value on separate lines, as 500000.
        backend.put(AUDIT, rowsOf("[{\"Id\":51,\"Code\":\"JX051\",\"BillDateS\":\"2024-04-01\",\"CompanyName\":\"示例公司\","
                + "\"ServiceName\":\"骨科\",\"ProducerName\":\"某工业企业\",\"WfStatus\":3,\"WfStatusName\":\"运营总监审核\","
                + "\"CreditOccupancy\":\"500000.00\",\"DebtOccupancy\":\"100000.00\",\"StockOccupancy\":\"200000.00\","
                + "\"TotalOccupancy\":\"800000.00\",\"YearInterestRate\":\"6.00\",\"BaseDiscount\":\"2.00\","
                + "\"SCFDiscount\":\"1.50\",\"TotalDiscount\":\"3.50\"}]"));
        // These are the hospitals for the detail's 客户信息 block, in that order.
        backend.put(AUDIT + "/GetPurchaseFundedHospital", rowsOf("[{\"Id\":1,\"Name\":\"第一医院\"},{\"Id\":2,\"Name\":\"第二医院\"}]"));
    }

    /**
     * All three tests start here. It returns only once JX051 is shown, so the row taps that follow
     * never hit an empty list.
     */
    private BaseTabActivity openTile() {
        tapTile(false, "经销垫资审核");
        BaseTabActivity tabs = nextAfter(BaseTabActivity.class);
        waitForTexts(tabs, "JX051");
        return tabs;
    }

    @Test
    public void theDirectorAgreesForTheBoss() {
        BaseTabActivity tabs = openTile();
        String shown = shown(tabs);
        assertTrue(shown, shown.contains("JX051") && shown.contains("某工业企业") && shown.contains("运营总监审核"));

        tap(row(tab(tabs, 0).getView(), 0));
        DistributionAuditDetailActivity detail = nextAfter(DistributionAuditDetailActivity.class);
        // 客户信息 appears with the loaded hospitals, so waiting for it also waits for the request
        // whose itemId is checked next.
        shown = waitForTexts(detail, "客户信息");
        assertEquals("51", backend.lastRequest("GetPurchaseFundedHospital").param("itemId"));
        assertTrue(shown, shown.contains("单号:\nJX051") && shown.contains("应收占用:\n500000")
                && shown.contains("客户信息\n第一医院") && shown.contains("第二医院"));

        tap(detail.findViewById(R.id.tvApproved));
        MaterialDialog dialog = dialog();
        // The checkbox label is the advance's current step, its WfStatusName 运营总监审核, not a fixed
        // text.
        CheckBox boss = (CheckBox) dialog.findViewById(R.id.cb);
        assertEquals(View.VISIBLE, boss.getVisibility());
        assertEquals("运营总监审核", boss.getText().toString());
        boss.setChecked(true);
        ((EditText) dialog.findViewById(R.id.opinion)).setText("同意");
        press(dialog, DialogAction.POSITIVE);

        waitForRequest(AUDIT + "/DoAudit");
        BackendRequest sent = backend.lastRequest(AUDIT + "/DoAudit");
        assertEquals("51", sent.param("itemId"));
        assertEquals("同意", sent.param("note"));
        // An agreement sends pass 1, and the ticked box sends bossCheck 1.
        assertEquals("1", sent.param("pass"));
        assertEquals("1", sent.param("bossCheck"));
        waitFor("the detail to close", detail::isFinishing);
        assertEquals("操作成功", toast());
        // Two GetAuditList requests mean the first load plus a reload after the audit.
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.endsWith("GetAuditList")).count() == 2);
    }

    @Test
    public void aRefusalNeedsAnOpinionAndIsNoBossCheck() {
        BaseTabActivity tabs = openTile();
        tap(row(tab(tabs, 0).getView(), 0));
        DistributionAuditDetailActivity detail = nextAfter(DistributionAuditDetailActivity.class);
        // The detail's customer request is allowed to finish before the refusal dialog opens.
        waitForRequest(AUDIT + "/GetPurchaseFundedHospital");

        tap(detail.findViewById(R.id.tvDisapproved));
        MaterialDialog dialog = dialog();
        // With no opinion, the press raises the toast, and the null check proves DoAudit was never
        // called.
        press(dialog, DialogAction.POSITIVE);
        assertEquals("不通过必须填写审核意见!", toast());
        assertEquals(null, backend.lastRequest(AUDIT + "/DoAudit"));

        ((EditText) dialog.findViewById(R.id.opinion)).setText("资料不全");
        press(dialog, DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/DoAudit");
        BackendRequest sent = backend.lastRequest(AUDIT + "/DoAudit");
        assertEquals("0", sent.param("pass"));
        // A refusal sends pass 0, and bossCheck 0 because the box was not ticked.
        assertEquals("0", sent.param("bossCheck"));
        assertEquals("资料不全", sent.param("note"));
    }

    /** The list's 查看 opens the log of the distribution workflow, as the detail's own link does. */
    @Test
    public void theListAndTheDetailOpenTheSameWorkflowLog() {
        BaseTabActivity tabs = openTile();
        // The row's own tvProcess view opens the log directly, without going through the detail.
        tap(row(tab(tabs, 0).getView(), 0).findViewById(R.id.tvProcess));
        AuditApprovalProcessActivity fromList = nextAfter(AuditApprovalProcessActivity.class);
        // Both entries must pass MODEL_ID 11; the list also passes the row's Id 51 as id.
        assertEquals(11, fromList.getIntent().getIntExtra("MODEL_ID", 0));
        assertEquals(51, fromList.getIntent().getIntExtra("id", 0));

        tap(row(tab(tabs, 0).getView(), 0));
        DistributionAuditDetailActivity detail = nextAfter(DistributionAuditDetailActivity.class);
        // The detail's text is read so its views are laid out before the link is looked up by its
        // text.
        shown(detail);
        tap(viewWithText(detail.getWindow().getDecorView(), "查看单据操作记录"));
        AuditApprovalProcessActivity fromDetail = nextAfter(AuditApprovalProcessActivity.class);
        assertEquals(11, fromDetail.getIntent().getIntExtra("MODEL_ID", 0));
        waitForRequest("GetAllWorkFlowLogAsync");
        // The log screen sends the same value as its modelId parameter.
        assertEquals("11", backend.lastRequest("GetAllWorkFlowLogAsync").param("modelId"));
    }
}
