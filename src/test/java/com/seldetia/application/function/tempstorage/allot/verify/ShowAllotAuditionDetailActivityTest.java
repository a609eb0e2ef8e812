/*
 * Opens the temp-storage allot tile, switches to tab 1 (the audit list) and taps a row. The detail
 * screen then loads the bill's lines by transferId. Agreeing presses the dialog's positive button
 * and sends SaveAgreeAsync with the bill Id and opinion, after which the detail closes and the
 * list reloads. Refusing presses the negative button; with no opinion it only toasts, and with one
 * it sends SaveRejectAsync. Lines whose AuditQty differs from Quantity are drawn in salmon and
 * equal ones in black. A bill with WfStatus 99 offers 执行, which is confirmed in a dialog and then
 * sends ExecuteAsync.
 */
package com.seldetia.application.function.tempstorage.allot.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 暂存调拨 审核: an allot is agreed, or refused with an opinion; lines whose audited count differs are marked. */
public class ShowAllotAuditionDetailActivityTest extends TempStoreTestBase {

    /**
     * Base path of the audit API; the list, agree, reject and execute endpoints are appended to
     * it.
     */
    private static final String AUDIT = "api/v2/TempStore/TempStoreTransferAuditApi";
    private static final String LINES = "api/v2/TempStore/TempStoreTransferApi/GetTempStoreTransferDetailAsync";

    @Test
    public void anAllotIsAgreedFromTheAuditTab() {
        backend.put(AUDIT, rowsOf("[{\"Id\":81,\"Code\":\"DB081\",\"WfStatus\":1,\"WfStatusName\":\"待审核\",\"BillDate\":\"2024-03-06\","
                + "\"CompanyName\":\"示例公司\",\"ToCompanyName\":\"示例分公司\"}]"));
        // Quantity equals AuditQty, so this line is not expected to be marked.
        backend.put(LINES, rowsOf("[{\"Id\":811,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,\"AuditQty\":2}]"));

        BaseTabActivity tabs = openTile("暂存调拨");
        // Tab index 1 is the audit list, which requests GetTempStoreTransferAuditAsync when shown.
        Fragment audits = tab(tabs, 1);
        waitForRequest(AUDIT + "/GetTempStoreTransferAuditAsync");
        String list = shown(tabs);
        assertTrue(list, list.contains("DB081") && list.contains("待审核"));
        tap(row(audits.getView(), 0));
        ShowAllotAuditionDetailActivity detail = nextScreen(ShowAllotAuditionDetailActivity.class);
        waitForRequest(LINES);
        // The detail asks for its lines with the tapped bill's Id 81 as the transferId parameter.
        assertEquals("81", backend.lastRequest(LINES).param("transferId"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("审核单明细") && shown.contains("骨科螺钉") && shown.contains("DB081"));

        // tvRightItem opens the audit dialog, where the opinion is typed into its opinion field.
        tap(detail, R.id.tvRightItem);
        MaterialDialog audit = dialog();
        ((EditText) audit.findViewById(R.id.opinion)).setText("同意调拨");
        press(audit, DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/SaveAgreeAsync");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/SaveAgreeAsync").json();
        // The agree body carries the Id as a JSON number, unlike the transferId request parameter.
        assertEquals(81, sent.getIntValue("Id"));
        assertEquals("同意调拨", sent.getString("WFOpinion"));
        waitFor("the detail screen to close", detail::isFinishing);
        // Two list requests means the initial load plus one reload after the detail closed.
        waitFor("the list to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("/GetTempStoreTransferAuditAsync")).count() == 2);
    }

    @Test
    public void aRefusalNeedsAnOpinionAndDifferingCountsAreMarked() {
        backend.put(AUDIT, rowsOf("[{\"Id\":82,\"Code\":\"DB082\",\"WfStatus\":1}]"));
        backend.put(LINES, rowsOf("[{\"Id\":821,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"AuditQty\":2},"
                + "{\"Id\":822,\"ProductNo\":\"GK-02\",\"Quantity\":3,\"AuditQty\":1}]"));
        BaseTabActivity tabs = openTile("暂存调拨");
        Fragment audits = tab(tabs, 1);
        waitForRequest(AUDIT + "/GetTempStoreTransferAuditAsync");
        shown(tabs);
        tap(row(audits.getView(), 0));
        ShowAllotAuditionDetailActivity detail = nextScreen(ShowAllotAuditionDetailActivity.class);
        waitForRequest(LINES);
        shown(detail);
        RecyclerView codes = detail.findViewById(R.id.rvLeft);
        // Row 0 with equal counts keeps black text, and row 1 with 3 against 1 turns #fa8072.
        assertEquals(Color.BLACK, ((TextView) codes.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(Color.parseColor("#fa8072"), ((TextView) codes.getChildAt(1).findViewById(R.id.tv)).getCurrentTextColor());

        tap(detail, R.id.tvRightItem);
        MaterialDialog audit = dialog();
        // The negative button means refuse. With an empty opinion it only toasts, and the same
        // dialog stays open for the opinion typed next.
        press(audit, DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", toast());
        // No reject request may be recorded before an opinion is given.
        assertNull(backend.lastRequest(AUDIT + "/SaveRejectAsync"));
        ((EditText) audit.findViewById(R.id.opinion)).setText("数量不符");
        press(audit, DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/SaveRejectAsync");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/SaveRejectAsync").json();
        assertEquals(82, sent.getIntValue("Id"));
        assertEquals("数量不符", sent.getString("WFOpinion"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void anAllotAwaitingExecutionIsExecuted() {
        // A bill with WfStatus 99 is the one the detail is expected to show 执行 for.
        backend.put(AUDIT, rowsOf("[{\"Id\":83,\"Code\":\"DB083\",\"WfStatus\":99}]"));
        BaseTabActivity tabs = openTile("暂存调拨");
        Fragment audits = tab(tabs, 1);
        waitForRequest(AUDIT + "/GetTempStoreTransferAuditAsync");
        shown(tabs);
        tap(row(audits.getView(), 0));
        ShowAllotAuditionDetailActivity detail = nextScreen(ShowAllotAuditionDetailActivity.class);
        waitForRequest(LINES);
        tap(detail.getWindow().getDecorView(), "执行");
        // 执行 asks for confirmation first; only the positive button sends the execute request.
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/ExecuteAsync");
        // The execute request carries the bill Id 83 as a parameter string, not in a JSON body.
        assertEquals("83", backend.lastRequest(AUDIT + "/ExecuteAsync").param("Id"));
        waitFor("the detail screen to close", detail::isFinishing);
    }
}
