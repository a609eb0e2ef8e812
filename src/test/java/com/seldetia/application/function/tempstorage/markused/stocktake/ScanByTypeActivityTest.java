/*
 * Checks the device-side scanning of a stocktake sheet opened through StocktakeTestBase's
 * openSheet. The first test reads the sheet's stock as returned by the server, counts one barcode
 * as used, and checks that the counters shown change. The second test scans in the scanner screen,
 * reopens the scanner, and then revokes the last scan through a confirmation dialog.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;

import org.junit.Test;

/** 暂存实盘: the consigned stock of a sheet comes from the server, and a scanned barcode is counted as used on the device. */
public class ScanByTypeActivityTest extends StocktakeTestBase {

    @Test
    public void aScannedBarcodeIsCountedAsUsed() throws Exception {
        ShowGroupDetailActivity group = openSheet();
        // The sheet opened by openSheet is record 71, which is sent as RecordId.
        assertEquals("71", backend.lastRequest("GetGroupTempStoreListNew").param("RecordId"));
        String stock = shown(group);
        // Before any scan the sheet holds 2, with 0 used and 2 left to check.
        assertTrue(stock, stock.contains("数量：2") && stock.contains("已用:0") && stock.contains("待查:2"));

        countOneUsed(group);
        String counted = shown(group);
        // One counted scan takes 待查 from 2 to 1, and 未用 stays at 0.
        assertTrue(counted, counted.contains("未用:0") && counted.contains("待查:1"));
    }

    @Test
    public void theLastScanIsRevokedWhileTheScannerIsOpen() throws Exception {
        ShowGroupDetailActivity group = openSheet();
        tap(group, R.id.tvLeftButton);
        ScanByTypeActivity scan = nextAfter(ScanByTypeActivity.class);
        // The centre button starts the scanner, which scan(CODE) then feeds.
        tap(scan, R.id.tvCenterButton);
        scan(CODE);
        waitFor("the scan to be saved", () -> shown(scan).contains("GK-01"));
        tap(scan, R.id.tvCenterButton); // the scanner is open again
        tap(scan, R.id.tvRightItem);
        // Revoking the scan needs the positive confirmation, after which the GK-01 line
        // disappears.
        press(dialog(), DialogAction.POSITIVE);
        waitFor("the scan to be revoked", () -> !shown(scan).contains("GK-01"));
    }
}
