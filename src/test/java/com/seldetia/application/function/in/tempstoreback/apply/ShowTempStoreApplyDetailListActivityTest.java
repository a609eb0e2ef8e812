/*
 * Robolectric tests cover the 暂存调回 apply tab against a stubbed backend. open() stubs one draft
 * bill and its lines, opens the tile, taps the bill and returns its detail screen once the lines
 * have been requested. Adding by scan opens a second instance of the same activity as the add
 * screen. There a scanned code is looked up with GetTempStoreList and, when the server answers
 * with a stored item, posted with CreateDetailsList, after which both screens reload. Other tests
 * check which add buttons the first line and a saved preference leave, and that an empty bill
 * cannot be submitted.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;
import com.seldetia.application.util.common.Preferences;
import com.yanzhenjie.zbar.camera.CameraPreview;

import backend.BackendRequest;

import org.junit.Test;

/** 暂存调回, tab 申请: a recall bill's lines added by scanning the consigned goods' barcodes. */
public class ShowTempStoreApplyDetailListActivityTest extends StockInTestBase {

    /**
     * All recall endpoints are this prefix plus a suffix; the bare prefix answers the bill list.
     */
    private static final String RECALLS = "api/v2/StoreIn/TempReturnForApp";

    /**
     * lines is the JSON array of the bill's ListDetail rows; the stubs must be set before openTile
     * because the tab asks for the list as it opens.
     */
    private ShowTempStoreApplyDetailListActivity open(String lines) {
        // Id 131 is the bill whose id later appears as StoreInApplyItemId in the lookup and create
        // requests.
        backend.put(RECALLS, rowsOf("[{\"Id\":131,\"Code\":\"ZT131\",\"BillDate\":\"2024-03-13\",\"WfStatus\":0,"
                + "\"WfStatusName\":\"草稿\",\"CompanyId\":1,\"UnitIndexName\":\"某医院\",\"StaffIndexName\":\"张医生\"}]"));
        backend.put(RECALLS + "/ListDetail", rowsOf(lines));
        BaseTabActivity tabs = openTile("暂存调回");
        waitForRequest(RECALLS + "/List");
        String shown = shown(tabs);
        // The shown text is passed as the failure message, so a failing check prints what the
        // screen held.
        assertTrue(shown, shown.contains("ZT131") && shown.contains("某医院") && shown.contains("张医生"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowTempStoreApplyDetailListActivity detail = nextScreen(ShowTempStoreApplyDetailListActivity.class);
        // Waiting here means every caller gets a detail screen whose first line load has already
        // been requested.
        waitForRequest(RECALLS + "/ListDetail");
        return detail;
    }

    @Test
    public void aScannedBarcodeAddsTheConsignedLine() {
        backend.put(RECALLS + "/GetTempStoreList", rowsOf("[{\"ProductNo\":\"GK-15\",\"ProductName\":\"骨科钉\","
                + "\"LotNo\":\"L15\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"Quantity\":3}]"));
        ShowTempStoreApplyDetailListActivity detail = open("[]");
        tap(detail, R.id.tvCenterButton); // 扫码添加
        // Tapping the centre button on the detail opens another screen of the same class, in add
        // mode, which offers 开始扫码.
        ShowTempStoreApplyDetailListActivity add = nextScreen(ShowTempStoreApplyDetailListActivity.class);
        assertTrue(shown(add).contains("开始扫码"));

        tap(add, R.id.tvCenterButton);
        // This single code leads straight to the lookup, unlike the first segment in the
        // refused-barcode test.
        scan("0106901234567890172601011015");
        waitForRequest(RECALLS + "/GetTempStoreList");
        BackendRequest lookup = backend.lastRequest(RECALLS + "/GetTempStoreList");
        assertEquals("0106901234567890172601011015", lookup.param("BarCode"));
        // Each scan asks for one piece, and the bill id 131 travels with both requests.
        assertEquals("1", lookup.param("SelectedQty"));
        assertEquals("131", lookup.param("StoreInApplyItemId"));
        waitForRequest(RECALLS + "/CreateDetailsList");
        BackendRequest created = backend.lastRequest(RECALLS + "/CreateDetailsList");
        assertEquals("0106901234567890172601011015", created.param("BarCode"));
        assertEquals("L15", created.param("LotNo"));
        assertEquals("2026-01-01", created.param("ValidDate"));
        assertEquals("1", created.param("SelectedQty"));
        assertEquals("131", created.param("StoreInApplyItemId"));
        // both the add screen and the bill's detail screen under it reload their lines
        waitFor("both screens to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith(RECALLS + "/ListDetail")).count() == 4);
    }

    @Test
    public void aBarcodeTheServerRefusesClosesTheScanner() {
        // The lookup is answered with an errorMsg instead of rows; that message is what the toast
        // shows.
        backend.answer(RECALLS + "/GetTempStoreList", "{\"errorMsg\":\"该条码不在暂存中\",\"halfCode\":0}");
        ShowTempStoreApplyDetailListActivity detail = open("[]");
        tap(detail, R.id.tvCenterButton); // 扫码添加
        ShowTempStoreApplyDetailListActivity add = nextScreen(ShowTempStoreApplyDetailListActivity.class);
        tap(add, R.id.tvCenterButton);
        scan("6901234567890"); // a first segment: the scanner stays open for a second one
        waitForRequest(RECALLS + "/GetTempStoreList");
        assertEquals("6901234567890", backend.lastRequest(RECALLS + "/GetTempStoreList").param("BarCode"));
        assertEquals("该条码不在暂存中", toast());
        // Even a first segment, which would normally keep the scanner open, ends the scan once the
        // server refuses it.
        assertFalse("the scanner is closed", CameraPreview.isScanIsShowing());
        // A refused lookup never goes on to create a line.
        assertNull(backend.lastRequest(RECALLS + "/CreateDetailsList"));
    }

    @Test
    public void theFirstLineDecidesBetweenScanAndManualAdd() {
        // A bill with no lines offers all three ways to add: scan, automatic recall and manual.
        ShowTempStoreApplyDetailListActivity empty = open("[]");
        String shown = shown(empty);
        assertTrue(shown, shown.contains("扫码添加") && shown.contains("自动调回") && shown.contains("手动添加"));
        // Each screen is finished before the next open, so only one bill detail is on screen at a
        // time.
        empty.finish();

        // A first line that has a BarCode ties the bill to scanning, so the manual and automatic
        // buttons are gone.
        ShowTempStoreApplyDetailListActivity scanned = open("[{\"Id\":1311,\"ProductNo\":\"GK-16\",\"BarCode\":\"BC160001\",\"Quantity\":1}]");
        shown = shown(scanned);
        assertTrue(shown, shown.contains("BC160001") && shown.contains("扫码添加"));
        assertFalse(shown, shown.contains("手动添加") || shown.contains("自动调回"));
        scanned.finish();

        // A first line without a BarCode ties the bill to manual adding, so scanning is not
        // offered.
        ShowTempStoreApplyDetailListActivity manual = open("[{\"Id\":1312,\"ProductNo\":\"GK-17\",\"Quantity\":1}]");
        shown = shown(manual);
        assertTrue(shown, shown.contains("手动添加"));
        assertFalse(shown, shown.contains("扫码添加"));
        manual.finish();

        // the server allows no manual recall (MainActivity keeps its AllowNoBarCode answer)
        Preferences.put("IS_CAN_MANUAL_IN_TEMP_STORE_RECALL", false);
        // With this preference off, even an empty bill offers scanning only.
        ShowTempStoreApplyDetailListActivity noManual = open("[]");
        shown = shown(noManual);
        assertTrue(shown, shown.contains("扫码添加"));
        assertFalse(shown, shown.contains("手动添加") || shown.contains("自动调回"));
    }

    @Test
    public void anEmptyBillIsNotSubmitted() {
        ShowTempStoreApplyDetailListActivity detail = open("[]");
        tap(detail, R.id.tvRightItem); // 提交
        assertEquals("明细为空不能提交", toast());
        // The empty check happens on the screen itself, so no Submit request is made.
        assertNull(backend.lastRequest(RECALLS + "/Submit"));
    }
}
