package com.seldetia.application.function.tempstorage.markused.stocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 暂存实盘: the consigned stock of a sheet comes from the server, and a scanned barcode is counted as used on the device. */
public class ScanByTypeActivityTest extends StocktakeTestBase {

    @Test
    public void aScannedBarcodeIsCountedAsUsed() throws Exception {
        ShowGroupDetailActivity group = openSheet();
        assertEquals("71", backend.lastRequest("GetGroupTempStoreListNew").param("RecordId"));
        String stock = shown(group);
        // Before any scan, both pieces the server holds are still to check and none is used.
        assertTrue(stock, stock.contains("数量：2") && stock.contains("已用:0") && stock.contains("待查:2"));

        countOneUsed(group);
        String counted = shown(group);
        // One used scan moves a piece out of 待查, from 2 to 1, and leaves nothing unused.
        assertTrue(counted, counted.contains("未用:0") && counted.contains("待查:1"));
    }
}
