/*
 * Checks the barcode scan of a 暂存转移 in status 2. The detail opens from a bundle and its right item
 * opens the scanner. A barcode fed to the camera preview makes BarCodeCheck answer with two lots,
 * and picking the second lot in the popup sends BarCodeAnalysis with that lot, after which the
 * transfer's lines reload. Finishing the check closes both the scanner and the detail.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;
import com.yanzhenjie.zbar.camera.CameraPreview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 暂存转移 扫码: the transfer's goods are checked by barcode, a short code by its chosen lot, and the check is finished. */
public class TempStoreChangeScanActivityTest extends TempStoreTestBase {

    private static final String CHANGE = "api/v2/TempStore/TempStoreChangeApi";

    @Test
    public void theGoodsAreCheckedByBarcodeAndTheCheckIsFinished() {
        backend.put(CHANGE + "/GetTempStoreChangeDetail", rowsOf("[{\"Id\":921,\"ProductNo\":\"GK-01\",\"Quantity\":2}]"));
        // Answering with two candidate lots of one product leads to the lot popup awaited below.
        backend.answer(CHANGE + "/BarCodeCheck", "{\"status\":1,\"Msg\":\"请选择批号\",\"rows\":["
                + "{\"ProductId\":61,\"ProductNo\":\"GK-01\",\"LotNo\":\"L1\",\"ValidDate\":\"2025-06-30\"},"
                + "{\"ProductId\":61,\"ProductNo\":\"GK-01\",\"LotNo\":\"L2\",\"ValidDate\":\"2026-06-30\"}]}");
        TempStoreChangeApplyItem item = new TempStoreChangeApplyItem();
        item.Id = 92;
        // Status 2 gives the detail the scan entry on its right item.
        item.WfStatus = 2;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", item);
        ShowTransferApplyDetailActivity detail = open(ShowTransferApplyDetailActivity.class, extras);
        waitForRequest(CHANGE + "/GetTempStoreChangeDetail");
        tap(detail, R.id.tvRightItem);
        TempStoreChangeScanActivity scan = nextScreen(TempStoreChangeScanActivity.class);
        // The scan screen loads the barcodes already recorded for transfer 92.
        waitForRequest(CHANGE + "/ListDetailBarCode");
        assertEquals("92", backend.lastRequest("ListDetailBarCode").param("Id"));

        // The centre button starts the camera that the barcode is fed to next.
        tap(scan, R.id.tvCenterButton);
        assertTrue(CameraPreview.feedScanResult("6901234567890"));
        waitForRequest(CHANGE + "/BarCodeCheck");
        assertEquals("92", backend.lastRequest("BarCodeCheck").param("changeId"));
        // The popup appears only after the check answers asynchronously, so the latest popup
        // window is polled.
        waitFor("the lots", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow lots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = lots.getContentView().findViewById(R.id.lv_pop_select_temp_store);
        // Position 1 is the second lot, L2, which should come back with product 61.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        waitForRequest(CHANGE + "/BarCodeAnalysis");
        assertEquals("L2", backend.lastRequest("BarCodeAnalysis").param("LotNo"));
        assertEquals("61", backend.lastRequest("BarCodeAnalysis").param("ProductId"));
        // A single scan counts as a quantity of one.
        assertEquals("1", backend.lastRequest("BarCodeAnalysis").param("Quantity"));
        // A second lines request after the one made on opening shows that the detail reloaded.
        waitFor("the transfer's lines to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("/GetTempStoreChangeDetail")).count() == 2);

        tap(scan, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(CHANGE + "/BarCodeFinish");
        assertEquals("92", backend.lastRequest("BarCodeFinish").param("id"));
        // Finishing the check closes the detail behind the scanner too, so both screens must be
        // finishing.
        waitFor("both screens to close", () -> scan.isFinishing() && detail.isFinishing());
    }
}
