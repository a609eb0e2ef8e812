/*
 * Covers the approval side of a 暂存转移. The first test opens the tile's second tab, enters the
 * awaiting transfer and raises a line's used count on the adjust screen. It then agrees with an
 * opinion after passing a warning about unedited lines. The second test opens transfer 102
 * directly through transfer: in status 1 a refusal is blocked until an opinion is typed, and in
 * status 3 the right items send the scan back or execute it.
 */
package com.seldetia.application.function.tempstorage.transfer.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;

/** 暂存转移 审批: the transfer's counts are adjusted and it is agreed; a scanned one is confirmed or sent back; a refusal needs a reason. */
public class ShowTransferVerifyDetailActivityTest extends TempStoreTestBase {

    private static final String CHANGE = "api/v2/TempStore/TempStoreChangeApi";

    @Test
    public void aTransferIsAdjustedAndAgreedFromTheApprovalTab() {
        // Status 1 is the awaiting state listed under the approval tab.
        backend.put(CHANGE + "/GetTempStoreChangeAudit", rowsOf("[{\"Id\":101,\"Code\":\"ZY101\",\"WfStatus\":1,\"WfStatusName\":\"待审批\","
                + "\"BillDate\":\"2024-03-09\",\"FromHospitalId\":5,\"FromHospital\":\"市一医院\",\"ToHospital\":\"市二医院\"}]"));
        backend.put(CHANGE + "/GetChangeDetail", rowsOf("[{\"Id\":1011,\"ProductId\":61,\"Mark\":1,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Quantity\":3,\"AuditQty\":1}]"));
        // The stock row matches the line's product 61 and mark 1, and it is the row the adjust
        // screen edits.
        backend.put(CHANGE + "/GetTempStoreProduct", rowsOf("[{\"Id\":7,\"ProductId\":61,\"Mark\":1,\"FromHospitalPersonName\":\"李医生\","
                + "\"ProductName\":\"骨科螺钉\",\"Count\":5,\"LockQuantity\":1,\"UsedCount\":1}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", rowsOf("[{\"Id\":8,\"Name\":\"李医生\"}]"));

        BaseTabActivity tabs = openTile("暂存转移");
        // Tab 1 holds the approval list, and its fragment view is where the row is looked for.
        Fragment approvals = tab(tabs, 1);
        waitForRequest(CHANGE + "/GetTempStoreChangeAudit");
        String list = shown(tabs);
        assertTrue(list, list.contains("ZY101") && list.contains("市二医院"));
        tap(row(approvals.getView(), 0));
        ShowTransferVerifyDetailActivity detail = nextScreen(ShowTransferVerifyDetailActivity.class);
        waitForRequest(CHANGE + "/GetChangeDetail");
        assertEquals("101", backend.lastRequest("GetChangeDetail").param("changeId"));
        assertTrue(shown(detail).contains("骨科螺钉"));

        tap(row(detail.getWindow().getDecorView(), 0));
        AdjustVerifyDetailActivity adjust = nextScreen(AdjustVerifyDetailActivity.class);
        waitForRequest(CHANGE + "/GetTempStoreProduct");
        // The adjust screen fetches stock for the tapped line's product 61 and mark 1.
        assertEquals("61", backend.lastRequest("GetTempStoreProduct").param("productId"));
        assertEquals("1", backend.lastRequest("GetTempStoreProduct").param("mark"));
        assertTrue(shown(adjust).contains("李医生"));
        ((ClickChangeQuantityView) row(adjust.getWindow().getDecorView(), 0).findViewById(R.id.used)).setText("3");
        tap(adjust, R.id.tvRightButton);
        waitForRequest(CHANGE + "/CreateFromDetail");
        JSONObject line = ((JSONObject) backend.lastRequest("CreateFromDetail").json()).getJSONArray("Details").getJSONObject(0);
        // The used count typed as 3 is sent both as UsedCount and as Quantity.
        assertEquals(3, line.getIntValue("UsedCount"));
        assertEquals(3, line.getIntValue("Quantity"));
        assertEquals(101, line.getIntValue("TempStoreChangeItemId"));
        // A second GetChangeDetail request shows the detail reloaded after the adjust screen
        // saved.
        waitFor("the transfer's lines to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("/GetChangeDetail")).count() == 2);

        tap(detail, R.id.tvRightItem);
        // A warning about unedited entries comes first, and the audit dialog with the opinion
        // field opens once it is confirmed.
        assertTrue(textOf(dialog().getView()).contains("存在未编辑的条目"));
        press(dialog(), DialogAction.POSITIVE);
        MaterialDialog audit = dialog();
        ((EditText) audit.findViewById(R.id.opinion)).setText("同意转移");
        press(audit, DialogAction.POSITIVE);
        waitForRequest(CHANGE + "/SaveAgree");
        JSONObject sent = (JSONObject) backend.lastRequest("SaveAgree").json();
        assertEquals(101, sent.getIntValue("Id"));
        // The typed opinion travels as WfOpinion together with the transfer id.
        assertEquals("同意转移", sent.getString("WfOpinion"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void aRefusalNeedsAReasonAndAScannedTransferIsConfirmedOrSentBack() {
        ShowTransferVerifyDetailActivity audited = transfer(1);
        tap(audited, R.id.tvRightItem);
        MaterialDialog audit = dialog();
        // Refusing with an empty opinion is stopped by a toast, and no request is sent.
        press(audit, DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", toast());
        assertNull(backend.lastRequest(CHANGE + "/SaveReject"));
        ((EditText) audit.findViewById(R.id.opinion)).setText("医院未确认");
        // The same dialog stays open, so it can be pressed again once the opinion is typed.
        press(audit, DialogAction.NEGATIVE);
        waitForRequest(CHANGE + "/SaveReject");
        assertEquals("医院未确认", ((JSONObject) backend.lastRequest("SaveReject").json()).getString("WfOpinion"));

        // Status 3 is a scanned transfer, and its screen loads the recorded barcodes.
        ShowTransferVerifyDetailActivity scanned = transfer(3);
        waitForRequest(CHANGE + "/ListDetailBarCode");
        // The second right item sends the scan back with the transfer id.
        tap(scanned, R.id.tvRightItem2);
        waitForRequest(CHANGE + "/BarCodeCancel");
        assertEquals("102", backend.lastRequest("BarCodeCancel").param("Id"));
        waitFor("the screen to close", scanned::isFinishing);

        // A fresh screen is needed because the previous one has finished.
        ShowTransferVerifyDetailActivity again = transfer(3);
        // In status 3 the first right item executes the transfer instead of opening an audit
        // dialog.
        tap(again, R.id.tvRightItem);
        waitForRequest(CHANGE + "/Execute");
        assertEquals("102", backend.lastRequest(CHANGE + "/Execute").param("Id"));
        waitFor("the screen to close", again::isFinishing);
    }

    /** Transfer 102 in this status, opened as the approval list opens it. */
    private ShowTransferVerifyDetailActivity transfer(int status) {
        TempStoreTransferVerifyItem item = new TempStoreTransferVerifyItem();
        item.Id = 102;
        // The status chosen here decides which buttons and requests the detail offers.
        item.WfStatus = status;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", item);
        ShowTransferVerifyDetailActivity detail = open(ShowTransferVerifyDetailActivity.class, extras);
        shown(detail);
        return detail;
    }
}
