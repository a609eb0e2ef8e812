/*
 * Drives a temp-store allot through its detail screen. A draft found in the list gets one code
 * typed in by hand and is submitted. A short code first asks the server for its lots and sends the
 * lot picked. A submitted allot can be revoked, and an audited one is executed after a confirm.
 * The allot helper opens allot 72 with a chosen status and mode and waits for its lines to load,
 * so each test starts on a loaded screen.
 */
package com.seldetia.application.function.tempstorage.allot.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempStoreTransferItem;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 暂存调拨 申请: a draft allot gets scanned lines and is submitted; a short code asks for its lot; revoke and execute follow the status. */
public class ShowTempStoreAllotRequestDetailListActivityTest extends TempStoreTestBase {

    private static final String TRANSFER = "api/v2/TempStore/TempStoreTransferApi";
    /**
     * A full code typed by hand; it is sent as it stands.
     */
    private static final String CODE = "0106901234567890172601311024L2024";

    @Test
    public void aDraftAllotGetsAScannedLineAndIsSubmitted() {
        // Status 0 makes this a draft, so its detail screen allows adding lines and submitting.
        backend.put(TRANSFER, rowsOf("[{\"Id\":71,\"Code\":\"DB071\",\"WfStatus\":0,\"WfStatusName\":\"草稿\",\"BillDate\":\"2024-03-05\","
                + "\"CompanyName\":\"示例公司\",\"ToCompanyName\":\"示例分公司\",\"ServiceName\":\"骨科\"}]"));
        // One line of quantity 2, which the footer shows as 合计总数:2.
        backend.put(TRANSFER + "/*Detail", rowsOf("[{\"Id\":711,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2}]"));

        BaseTabActivity tabs = openTile("暂存调拨");
        waitForRequest(TRANSFER + "/GetTempStoreTransferAsync");
        String list = shown(tabs);
        assertTrue(list, list.contains("DB071") && list.contains("示例分公司"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowTempStoreAllotRequestDetailListActivity detail = nextScreen(ShowTempStoreAllotRequestDetailListActivity.class);
        waitForRequest(TRANSFER + "/GetTempStoreTransferDetailAsync");
        // The detail request carries the Id 71 of the row tapped.
        assertEquals("71", backend.lastRequest("GetTempStoreTransferDetailAsync").param("transferId"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("骨科螺钉") && shown.contains("合计总数:2"));

        // The draft's right icon opens a second detail screen for scanning.
        tap(detail, R.id.ivRightItem);
        ShowTempStoreAllotRequestDetailListActivity scan = nextScreen(ShowTempStoreAllotRequestDetailListActivity.class);
        // The scan screen's right item asks for a code by hand in a dialog.
        tap(scan, R.id.tvRightItem);
        MaterialDialog manual = dialog();
        ((EditText) manual.getCustomView().findViewById(R.id.opinion)).setText(CODE);
        press(manual, DialogAction.POSITIVE);
        waitForRequest(TRANSFER + "/AddTempStoreTransferDetailAsync");
        // The line is sent for allot 71 with quantity 1, one per code entered.
        assertEquals("71", backend.lastRequest("AddTempStoreTransferDetailAsync").param("TempStoreTransferItemId"));
        assertEquals(CODE, backend.lastRequest("AddTempStoreTransferDetailAsync").param("BarCode"));
        assertEquals("1", backend.lastRequest("AddTempStoreTransferDetailAsync").param("SelectedQty"));
        // The new line shows on the draft screen, not only on the scan screen.
        waitFor("the draft to show the new line", () -> shown(detail).contains(CODE));

        // The draft's right button submits it for audit.
        tap(detail, R.id.tvRightButton);
        waitForRequest(TRANSFER + "/SubmitAuditAsync");
        assertEquals("71", backend.lastRequest("SubmitAuditAsync").param("Id"));
        waitFor("the draft to close", detail::isFinishing);
    }

    @Test
    public void aShortCodeAsksForTheLotToAllot() {
        // Allot 72 as a draft in add mode, so its right item asks for a code.
        ShowTempStoreAllotRequestDetailListActivity scan = allot(0, ShowTempStoreAllotRequestDetailListActivity.TYPE_ADD);
        // Two lots of one product answer the short code, so the screen cannot pick one by itself.
        backend.answer(TRANSFER + "/BarCodeAsync", "{\"status\":1,\"Msg\":\"\",\"rows\":["
                + "{\"ProductNo\":\"GK-01\",\"LotNo\":\"L1\",\"ValidDate\":\"2025-06-30\"},{\"ProductNo\":\"GK-01\",\"LotNo\":\"L2\",\"ValidDate\":\"2026-06-30\"}]}");
        tap(scan, R.id.tvRightItem);
        ((EditText) dialog().getCustomView().findViewById(R.id.opinion)).setText("6901234567890");
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(TRANSFER + "/BarCodeAsync");
        assertEquals("6901234567890", backend.lastRequest("BarCodeAsync").param("BarCode"));
        waitFor("the lots", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Nothing is added while the lot is still to be picked.
        assertNull(backend.lastRequest("AddTempStoreTransferDetailAsync"));

        PopupWindow lots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = lots.getContentView().findViewById(R.id.lv_pop_select_temp_store);
        // Picking the second row sends lot L2 with its own valid date, not those of the first.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        waitForRequest(TRANSFER + "/AddTempStoreTransferDetailAsync");
        assertEquals("L2", backend.lastRequest("AddTempStoreTransferDetailAsync").param("LotNo"));
        assertEquals("2026-06-30", backend.lastRequest("AddTempStoreTransferDetailAsync").param("ValidDate"));
    }

    @Test
    public void aSubmittedAllotIsRevokedAndAnAuditedOneExecuted() {
        // In show mode a submitted allot has no submit button, only revoke.
        ShowTempStoreAllotRequestDetailListActivity submitted = allot(1, ShowTempStoreAllotRequestDetailListActivity.TYPE_SHOW);
        assertEquals(View.GONE, submitted.findViewById(R.id.tvRightButton).getVisibility());
        // The centre button revokes the submission.
        tap(submitted, R.id.tvCenterButton);
        waitForRequest(TRANSFER + "/CancelAuditAsync");
        waitFor("the allot to close", submitted::isFinishing);

        // Status 3 is an allot that has passed audit.
        ShowTempStoreAllotRequestDetailListActivity audited = allot(3, ShowTempStoreAllotRequestDetailListActivity.TYPE_SHOW);
        // The right item asks for a confirm before it executes.
        tap(audited, R.id.tvRightItem);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(TRANSFER + "/ExecuteAsync");
        assertEquals("72", backend.lastRequest(TRANSFER + "/ExecuteAsync").param("Id"));
        waitFor("the allot to close", audited::isFinishing);
    }

    /** Allot 72 in this status, opened in this mode as its list or its draft opens it. */
    private ShowTempStoreAllotRequestDetailListActivity allot(int status, int mode) {
        // Only the Id and status are set; the screen picks its buttons from the status and the
        // mode.
        TempStoreTransferItem item = new TempStoreTransferItem();
        item.Id = 72;
        item.WfStatus = status;
        Bundle extras = new Bundle();
        // The screen reads the allot and its mode from these two extras.
        extras.putParcelable("parcelable_bean", item);
        extras.putInt("jump_type", mode);
        ShowTempStoreAllotRequestDetailListActivity detail = open(ShowTempStoreAllotRequestDetailListActivity.class, extras);
        // The lines are waited for before returning, so no test acts on an empty screen.
        waitForRequest(TRANSFER + "/GetTempStoreTransferDetailAsync");
        return detail;
    }
}
