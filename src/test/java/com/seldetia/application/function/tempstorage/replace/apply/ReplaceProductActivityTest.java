/*
 * Checks the 暂存更新 tile's update sheets. The openSheet helper stores the list and detail answers
 * for sheet 51, opens the tile, and taps the sheet's row. It returns the replace screen once the
 * detail request has gone out with the sheet's id. The tests then execute a sheet whose products
 * were replaced, refuse one where nothing was replaced, and open a product's barcode list to check
 * that a replaced barcode is coloured red.
 */
package com.seldetia.application.function.tempstorage.replace.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;

/** 暂存更新: an uploaded update sheet lists its products to replace and is executed once something was replaced. */
public class ReplaceProductActivityTest extends JobTestBase {

    private static final String INIT = "api/v2/TempStore/TempStoreInitApi";

    @Test
    public void aReplacedUpdateSheetIsExecuted() {
        // RelpaceQty 3 on the only product makes the sheet count as replaced, so executing is
        // allowed.
        ReplaceProductActivity replace = openSheet("[{\"ProductNo\":\"GK-01\",\"SumQty\":3,\"RProductNo\":\"GK-01A\",\"RSumQty\":3,\"RelpaceQty\":3}]");
        String shown = shown(replace);
        assertTrue(shown, shown.contains("待更新列表") && shown.contains("GK-01") && shown.contains("GK-01A"));
        tap(replace, R.id.tvRightButton);
        // Executing needs the positive confirmation before ExecuteAsync is sent.
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(INIT + "/ExecuteAsync");
        // ExecuteAsync carries the sheet id 51 under Id.
        assertEquals("51", backend.lastRequest(INIT + "/ExecuteAsync").param("Id"));
        waitFor("the sheet to close", replace::isFinishing);
    }

    @Test
    public void aSheetWithNothingReplacedIsNotExecuted() {
        // With RelpaceQty 0 on every product, the right button shows the toast and never sends
        // ExecuteAsync.
        ReplaceProductActivity replace = openSheet("[{\"ProductNo\":\"GK-01\",\"SumQty\":3,\"RProductNo\":\"GK-01A\",\"RSumQty\":3,\"RelpaceQty\":0}]");
        tap(replace, R.id.tvRightButton);
        assertEquals("无任何替换明细单据，请直接删除或重新编辑后再提交", toast());
        assertNull(backend.lastRequest(INIT + "/ExecuteAsync"));
    }

    @Test
    public void aReplacedBarcodeIsShownInRed() {
        ReplaceProductActivity replace = openSheet("[{\"ProductNo\":\"GK-01\",\"SumQty\":3,\"RProductNo\":\"GK-01A\",\"RSumQty\":3,\"RelpaceQty\":0}]");
        // The barcode list is only requested when a product row is tapped, so its answer can still
        // be stored after the sheet is open.
        backend.put(INIT + "/GetTempStoreProductNoList", rowsOf("[{\"BarCode\":\"B-0001\",\"Type\":2,\"Quantity\":3}]"));
        tap(row(replace.getWindow().getDecorView(), 0));
        ReplaceProductDetailActivity detail = next(ReplaceProductDetailActivity.class);
        waitForRequest(INIT + "/GetTempStoreProductNoList");
        shown(detail);
        TextView barcode = viewWithText(detail.findViewById(R.id.rvLeft), "B-0001");
        int red = ContextCompat.getColor(detail, R.color.red_ff1819);
        // The colour is awaited rather than read at once, and it is compared with the resolved
        // resource colour rather than a fixed number.
        waitFor("the replaced barcode in red", () -> barcode.getCurrentTextColor() == red);
    }

    /** Update sheet 51, already uploaded (Status 1), opened from the 暂存更新 tile's list. */
    private ReplaceProductActivity openSheet(String products) {
        loggedIn("admin");
        // The list holds only sheet 51 with Status 1, so row 0 is that sheet.
        backend.put(INIT + "/GetTempStoreInitAsync", rowsOf("[{\"Id\":51,\"Code\":\"GX051\",\"Status\":1,\"WfStatus\":0,\"BillDate\":\"2024-03-07\"}]"));
        backend.put(INIT + "/GroupTempStoreInitDetailList", rowsOf(products));
        BaseTabActivity tabs = openTile("暂存管理", "暂存更新");
        waitForRequest(INIT + "/GetTempStoreInitAsync");
        assertTrue(shown(tabs).contains("GX051"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        ReplaceProductActivity replace = next(ReplaceProductActivity.class);
        waitForRequest(INIT + "/GroupTempStoreInitDetailList");
        // The tapped row's Id is sent as TempStoreInitItemId.
        assertEquals("51", backend.lastRequest("GroupTempStoreInitDetailList").param("TempStoreInitItemId"));
        return replace;
    }
}
