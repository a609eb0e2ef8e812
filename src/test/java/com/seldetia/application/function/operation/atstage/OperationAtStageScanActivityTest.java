package com.seldetia.application.function.operation.atstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.operation.ShowOperationScanResultOptimizeActivity1;

import java.util.List;

import org.junit.Test;

/** 扫码 on a relation screen: the products used in the surgery are scanned against the kit, on the phone. */
public class OperationAtStageScanActivityTest extends OperationTestBase {

    /**
     * Scanning two kit codes works on the phone, and the result screen opens with sheet 55.
     */
    @Test
    public void theKitsProductsAreScannedOnThePhoneAndTheResultOpens() {
        OperationAtStageScanActivity scan = openTheScan();
        // Requests so far, so the scans can be shown to add none.
        int asked = backend.requests().size();

        scanOne(scan, KIT_CODE_1);
        scanOne(scan, KIT_CODE_2);
        shows(scan, "扫码合计：2", "骨科螺钉", "骨科钢板");
        assertEquals("the scan asks nothing of the server", asked, backend.requests().size());
        List<OperationScanDetail> scanned = OperationScanDetailDao.findAllByOperationItemId(7);
        assertEquals(2, scanned.size());
        // Rows are in scan order, and each single scan records a quantity of 1.
        assertEquals(KIT_CODE_1, scanned.get(0).BarCode);
        assertEquals(1, scanned.get(0).Quantity);

        // The right button ends the scan and opens the result for sheet 55.
        tap(scan.findViewById(R.id.tvRightButton));
        ShowOperationScanResultOptimizeActivity1 result = next(ShowOperationScanResultOptimizeActivity1.class);
        assertEquals(55, result.getIntent().getIntExtra(ShowOperationScanResultOptimizeActivity1.OPERATIONTEMPITEMID_KEY, 0));
        // The kit total is 3 (2 screws plus 1 plate), while 2 pieces were scanned.
        shows(result, "跟台箱合计：3", "扫码合计：2", "货号：GK-01");
    }

    @Test
    public void aCodeOutsideTheKitOrBeyondItsQuantityIsNotCounted() {
        OperationAtStageScanActivity scan = openTheScan();
        // A code not in the kit is refused with a toast and not recorded.
        scanOne(scan, "0106999999999999172601019");
        assertEquals("该条码不是跟台箱中货品", toast());
        // The kit has 1 plate, so the second scan of it is not counted and the total stays 1.
        scanOne(scan, KIT_CODE_2);
        scanOne(scan, KIT_CODE_2);
        shows(scan, "扫码合计：1", "骨科钢板");
        List<OperationScanDetail> scanned = OperationScanDetailDao.findAllByOperationItemId(7);
        assertEquals(1, scanned.size());
        assertEquals(1, scanned.get(0).Quantity);
    }

    @Test
    public void aBatchScanCountsTheAmountTypedAndTheScansCanBeCleared() {
        OperationAtStageScanActivity scan = openTheScan();
        // The center button is the batch scan. After the code is read, a dialog asks for the
        // amount.
        tap(scan.findViewById(R.id.tvCenterButton));
        scan(KIT_CODE_1);
        MaterialDialog amount = dialog();
        // 0 is refused and the dialog stays open, so 2 is typed into the same dialog.
        amount.getInputEditText().setText("0");
        press(amount, DialogAction.POSITIVE);
        assertEquals("保存失败!数量不能为0!", toast());
        amount.getInputEditText().setText("2");
        press(amount, DialogAction.POSITIVE);
        String shown = shows(scan, "扫码合计：2", "骨科螺钉");
        // The batch gives one row with quantity 2, not two rows.
        assertEquals(2, OperationScanDetailDao.findAllByOperationItemId(7).get(0).Quantity);

        // Clearing asks for confirmation, and the table is empty as soon as it is confirmed.
        tap(scan.findViewById(R.id.tvRightItem));
        press(dialog(), DialogAction.POSITIVE);
        assertTrue(OperationScanDetailDao.findAllByOperationItemId(7).isEmpty());
        // The list on screen can lag behind the table, so this waits for the row to go.
        waitFor("the scans to go", () -> !shown(scan).contains("骨科螺钉"));
    }
}
