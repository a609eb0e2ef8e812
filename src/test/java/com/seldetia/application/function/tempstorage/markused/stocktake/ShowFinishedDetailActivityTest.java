/*
 * Follows a finished 暂存实盘 stocktake from its card into a summary and then into one product's
 * barcodes. The detail endpoint returns two lines of the same product, and the summary shows them
 * as one product with their counts added. Tapping that product opens a second level that lists the
 * barcode of each folded line.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;

/** 暂存实盘: a finished stocktake shows its counts summed per product, and each product's barcodes. */
public class ShowFinishedDetailActivityTest extends JobTestBase {

    private static final String RECORD = "api/v2/TempStore/TempStoreRecordApi";

    @Test
    public void aFinishedStocktakeIsReviewed() {
        loggedIn("admin");
        // Status 99 makes the card open ShowFinishedDetailActivity, whereas the sheets in status 0
        // open ShowGroupDetailActivity.
        backend.put(RECORD + "/GetTempStoreRecordAsync", rowsOf("[{\"Id\":61,\"Code\":\"SP061\",\"WfStatus\":99,\"WfStatusName\":\"已完成\",\"BillDate\":\"2024-03-07\"}]"));
        backend.put(RECORD + "/GetTempStoreRecordDetailAsync", rowsOf("["
                + "{\"Id\":611,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"ValidDate\":\"2026-01-01\",\"BarCode\":\"B611\",\"Quantity\":1,\"UnUsedQty\":\"2\",\"UnCheckQty\":\"0\"},"
                + "{\"Id\":612,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"ValidDate\":\"2026-01-01\",\"BarCode\":\"B612\",\"Quantity\":3,\"UnUsedQty\":\"1\",\"UnCheckQty\":\"1\"}]"));
        BaseTabActivity tabs = openTile("暂存管理", "暂存实盘");
        waitForRequest(RECORD + "/GetTempStoreRecordAsync");
        shown(tabs);
        // The card is found by its 单号 label text, not by its row position.
        tap(tabs.getWindow().getDecorView(), "单号：SP061");
        ShowFinishedDetailActivity detail = next(ShowFinishedDetailActivity.class);
        waitForRequest(RECORD + "/GetTempStoreRecordDetailAsync");
        assertEquals("61", backend.lastRequest("GetTempStoreRecordDetailAsync").param("RecordId"));
        // The used counts 1 + 3 give 4, and waiting for that sum ensures the rows are built before
        // the text is read again.
        waitFor("the summed product", () -> shown(detail).contains("已用:4"));
        String shown = shown(detail);
        // Unused is 2 + 1 = 3 and to-check is 0 + 1 = 1, summed from the string fields of both
        // lines.
        assertTrue(shown, shown.contains("未用:3") && shown.contains("待查:1") && shown.contains("货号  GK-01"));

        tap(detail.getWindow().getDecorView(), "货号  GK-01");
        ShowFinishedDetailTwoLevelActivity barcodes = next(ShowFinishedDetailTwoLevelActivity.class);
        // B611 and B612 both belong to the one product, so the second level lists every line
        // folded into it.
        waitFor("the barcodes", () -> shown(barcodes).contains("B611"));
        String lines = shown(barcodes);
        assertTrue(lines, lines.contains("B611") && lines.contains("B612"));
    }
}
