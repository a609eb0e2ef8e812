/*
 * Checks the at-stage scan screen, where codes scanned on the phone are counted against the kit of
 * operation item 7 and stored locally through OperationScanDetailDao, not sent to the server. Each
 * test opens the scan through the base-class helpers, feeds codes with scanOne or the batch path,
 * and then checks the shown totals and the stored rows. The batch path asks for an amount in a
 * MaterialDialog. When a code sits on several kit lines, it also asks for a lot in a list dialog,
 * which batchOfLot drives. The result screen is reached from the right title button and is checked
 * against kit item 55.
 */
package com.seldetia.application.function.operation.atstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.operation.ShowOperationScanResultOptimizeActivity1;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 扫码 on a relation screen: the products used in the surgery are scanned against the kit, on the phone. */
public class OperationAtStageScanActivityTest extends OperationTestBase {

    @Test
    public void theKitsProductsAreScannedOnThePhoneAndTheResultOpens() {
        OperationAtStageScanActivity scan = openTheScan();
        // The request count is taken after the screen has loaded, so any growth later can only
        // come from the scans.
        int asked = backend.requests().size();

        scanOne(scan, KIT_CODE_1);
        scanOne(scan, KIT_CODE_2);
        shows(scan, "扫码合计：2", "骨科螺钉", "骨科钢板");
        assertEquals("the scan asks nothing of the server", asked, backend.requests().size());
        // The scans are read back from local storage by operation item 7, in scan order, with one
        // row per scanned code.
        List<OperationScanDetail> scanned = OperationScanDetailDao.findAllByOperationItemId(7);
        assertEquals(2, scanned.size());
        assertEquals(KIT_CODE_1, scanned.get(0).BarCode);
        assertEquals(1, scanned.get(0).Quantity);

        // The right title button leaves the scan for the result screen.
        tap(scan.findViewById(R.id.tvRightButton));
        ShowOperationScanResultOptimizeActivity1 result = next(ShowOperationScanResultOptimizeActivity1.class);
        // The result screen gets kit item 55 through its intent extra; 0 is only the fallback when
        // the extra is missing.
        assertEquals(55, result.getIntent().getIntExtra(ShowOperationScanResultOptimizeActivity1.OPERATIONTEMPITEMID_KEY, 0));
        // The kit total of 3 and the scan total of 2 are shown side by side, so the result
        // compares what was taken with what was used.
        shows(result, "跟台箱合计：3", "扫码合计：2", "货号：GK-01");
    }

    @Test
    public void aCodeOutsideTheKitOrBeyondItsQuantityIsNotCounted() {
        OperationAtStageScanActivity scan = openTheScan();
        // This code matches no kit line, so it is refused with a toast and stores nothing.
        scanOne(scan, "0106999999999999172601019");
        assertEquals("该条码不是跟台箱中货品", toast());
        scanOne(scan, KIT_CODE_2);
        // A second scan of the same plate goes beyond its kit quantity, so the total and the
        // stored quantity stay at 1.
        scanOne(scan, KIT_CODE_2);
        shows(scan, "扫码合计：1", "骨科钢板");
        List<OperationScanDetail> scanned = OperationScanDetailDao.findAllByOperationItemId(7);
        assertEquals(1, scanned.size());
        assertEquals(1, scanned.get(0).Quantity);
    }

    @Test
    public void aBatchScanCountsTheAmountTypedAndTheScansCanBeCleared() {
        OperationAtStageScanActivity scan = openTheScan();
        // The centre title button switches to batch scanning, where one scan asks for an amount
        // instead of counting 1.
        tap(scan.findViewById(R.id.tvCenterButton));
        scan(KIT_CODE_1);
        MaterialDialog amount = dialog();
        // An amount of 0 is refused with a toast and the dialog stays up, which is why the same
        // dialog is filled again below.
        amount.getInputEditText().setText("0");
        press(amount, DialogAction.POSITIVE);
        assertEquals("保存失败!数量不能为0!", toast());
        amount.getInputEditText().setText("2");
        press(amount, DialogAction.POSITIVE);
        String shown = shows(scan, "扫码合计：2", "骨科螺钉");
        assertEquals(2, OperationScanDetailDao.findAllByOperationItemId(7).get(0).Quantity);

        // The right item clears the scans after a confirm; storage empties at once, but the list
        // refreshes later, hence the wait.
        tap(scan.findViewById(R.id.tvRightItem));
        press(dialog(), DialogAction.POSITIVE);
        assertTrue(OperationScanDetailDao.findAllByOperationItemId(7).isEmpty());
        waitFor("the scans to go", () -> !shown(scan).contains("骨科螺钉"));
    }

    @Test
    public void aBatchAmountFillsTheRoomLeftOnTheLinesOfTheChosenLot() {
        anOpenOperation(3);
        // lot L1 of the screw is in the kit on two lines of 2 (bought at two costs), lot L9 on a third
        backend.put(ITEMS + "/LookDetail", rowsOf("[" + screwLine("L1", 10, 2) + "," + screwLine("L1", 12, 2) + "," + screwLine("L9", 30, 1) + "]"));
        OperationAtStageScanActivity scan = openTheScanOfTheOperation();
        // Worked case: 1 goes on the first L1 line (1 of 2 used), then 3 fills that line's last
        // place and both places of the second L1 line, so 4 in all and L9 is untouched.
        batchOfLot(scan, "1", "L1");
        batchOfLot(scan, "3", "L1");
        shows(scan, "扫码合计：4");
        assertEquals(4, OperationScanDetailDao.findAllByOperationItemId(7).stream().mapToInt(d -> d.Quantity).sum());
    }

    /**
     * Builds one kit line of the screw. Every line carries KIT_CODE_1, so lines differ only by lot
     * and unit cost, and one scan matches them all.
     */
    private static String screwLine(String lot, int cost, int quantity) {
        return "{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":" + quantity + ",\"BarCode\":\"" + KIT_CODE_1 + "\","
                + "\"LotNo\":\"" + lot + "\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"MarkType\":\"跟台\",\"ServiceId\":\"2\",\"ServiceName\":\"骨科\","
                + "\"InDate\":\"2024-03-01\",\"SourceType\":\"0\",\"SourceTypeName\":\"跟台货品\",\"UnitCost\":" + cost + ",\"SysBakId\":\"0\",\"AgentId\":\"0\",\"Price\":20}";
    }

    /** 按批扫码 of the screw, the amount typed, and the lot picked in the list of the code's lines. */
    private static void batchOfLot(OperationAtStageScanActivity scan, String amount, String lot) {
        tap(scan.findViewById(R.id.tvCenterButton));
        scan(KIT_CODE_1);
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(amount);
        press(dialog, DialogAction.POSITIVE);
        // After the amount is accepted, the newest dialog is the list of the scanned code's kit
        // lines.
        ListView lines = ShadowDialog.getLatestDialog().findViewById(R.id.lv_operation_stage_scan);
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            if (lot.equals(((OperationDetail) lines.getAdapter().getItem(i)).LotNo)) {
                // A null view is enough here, because the click goes by position and id.
                lines.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test when no line of the lot is offered, instead of passing with nothing
        // picked.
        throw new AssertionError("no line of lot " + lot);
    }
}
