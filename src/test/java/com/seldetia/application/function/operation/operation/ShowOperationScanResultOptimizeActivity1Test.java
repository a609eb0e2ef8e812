/*
 * Follows the scan screen's 结束扫描 button to the result screen, where scanned codes are grouped
 * under product numbers next to the kit's quantities. The first test expands a group, raises a
 * line's count, saves, and submits the used quantities, then expects both screens to close. The
 * other tests check the toasts that block 转销售: nothing scanned, unsaved editing, and products from
 * the temp store. None of those refusals may start another screen.
 */
package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation.atstage.OperationAtStageScanActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** 结束扫描 on the scan screen: the scans checked against the kit by product number, corrected, and marked as used. */
public class ShowOperationScanResultOptimizeActivity1Test extends OperationTestBase {

    static final String TO_USED = "api/SClientOperation/Temp/Item/OperationToUsed";

    @Test
    public void theCorrectedScansAreMarkedAsUsed() {
        OperationAtStageScanActivity scan = openTheScan();
        scanOne(scan, KIT_CODE_1);
        tap(scan.findViewById(R.id.tvRightButton));
        ShowOperationScanResultOptimizeActivity1 result = next(ShowOperationScanResultOptimizeActivity1.class);
        // Traced: GK-01 has kit quantity 2 and the one scan of KIT_CODE_1 counts against it. The
        // kit total of 3 then leaves 1 for GK-02, against a scan total of 1.
        shows(result, "货号：GK-01", "数量：2", "扫码数量：1", "货号：GK-02", "跟台箱合计：3           扫码合计：1");

        // the product's line opens under it; one more screw was used than scanned
        RecyclerView groups = result.findViewById(R.id.expand_operation_scan_result);
        // Row 0 is the GK-01 group; expanding it makes its scanned line child 1.
        tap(groups.getChildAt(0));
        shows(result, "骨科螺钉", KIT_CODE_1);
        View line = groups.getChildAt(1);
        // Plus raises the line from 1 to 2, and tvRightItem then saves it, after which both the
        // line count and the total read 2.
        tap(line.findViewById(R.id.cv_qty).findViewById(R.id.ic_plus));
        tap(result.findViewById(R.id.tvRightItem));
        shows(result, "扫码数量：2", "扫码合计：2");

        tap(result.findViewById(R.id.tvRightButton));
        // The used request is sent only after the confirmation is accepted.
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(TO_USED);
        JSONObject sent = (JSONObject) backend.lastRequest(TO_USED).json();
        assertEquals(55, sent.getIntValue("OperationTempItemId"));
        JSONArray details = sent.getJSONArray("Details");
        // Only the scanned code is sent, with the edited quantity 2 and its lot; the unscanned
        // GK-02 is left out.
        assertEquals(1, details.size());
        assertEquals(KIT_CODE_1, details.getJSONObject(0).getString("BarCode"));
        assertEquals(2, details.getJSONObject(0).getIntValue("Quantity"));
        assertEquals("L1", details.getJSONObject(0).getString("LotNo"));
        // Submitting closes the result screen and also the scan screen beneath it.
        waitFor("the result and the scan to close", () -> result.isFinishing() && scan.isFinishing());
    }

    @Test
    public void noSaleIsStartedWithoutScansWhileEditingOrWithTempStoreProducts() {
        OperationAtStageScanActivity scan = openTheScan();
        tap(scan.findViewById(R.id.tvRightButton));
        ShowOperationScanResultOptimizeActivity1 result = next(ShowOperationScanResultOptimizeActivity1.class);
        // tvLeftButton starts the sale, and with a scan total of 0 it is refused first.
        tap(result.findViewById(R.id.tvLeftButton));
        assertEquals("扫码合计为：0，请保存后转销售", toast());
        // After tapping tvRightItem here, the screen is editing, so the next sale attempt meets
        // the save-first rule instead.
        tap(result.findViewById(R.id.tvRightItem));
        tap(result.findViewById(R.id.tvLeftButton));
        assertEquals("保存后再提交", toast());
        // Neither refusal may start another activity.
        assertNull(Shadows.shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void productsFromTheTempStoreAreNotSold() {
        anOpenOperation(3);
        // the kit's screw came from the hospital's temp store (source 1)
        backend.put(ITEMS + "/LookDetail", rowsOf("[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"BarCode\":\"" + KIT_CODE_1 + "\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"ServiceId\":\"2\","
                + "\"InDate\":\"2024-01-01\",\"SourceType\":\"1\",\"SourceTypeName\":\"暂存货品\",\"UnitCost\":10,"
                + "\"SysBakId\":\"0\",\"AgentId\":\"0\",\"Price\":20}]"));
        // The stubbed line above has a temp-store source, so the sale must be refused even though
        // a scan is present.
        OperationAtStageScanActivity scan = openTheScanOfTheOperation();
        scanOne(scan, KIT_CODE_1);
        // A scan total of 1 shows the scan was accepted, so the refusal below comes from the
        // product's source and not from an empty scan.
        shows(scan, "扫码合计：1");
        tap(scan.findViewById(R.id.tvRightButton));
        ShowOperationScanResultOptimizeActivity1 result = next(ShowOperationScanResultOptimizeActivity1.class);
        tap(result.findViewById(R.id.tvLeftButton));
        assertEquals("跟台转销售，不能转暂存货品", toast());
        assertNull(Shadows.shadowOf(result).getNextStartedActivity());
    }
}
