package com.seldetia.application.function.operation.atstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.operation.ShowOperationScanResultOptimizeActivity1;

import java.util.List;

import org.junit.Test;

/** 扫码 on a relation screen: the products used in the surgery are scanned against the kit, on the phone. */
public class OperationAtStageScanActivityTest extends OperationTestBase {

    @Test
    public void theKitsProductsAreScannedOnThePhoneAndTheResultOpens() {
        OperationAtStageScanActivity scan = openTheScan();
        int asked = backend.requests().size();

        scanOne(scan, KIT_CODE_1);
        scanOne(scan, KIT_CODE_2);
        String shown = shown(scan);
        assertTrue(shown, shown.contains("扫码合计：2") && shown.contains("骨科螺钉") && shown.contains("骨科钢板"));
        assertEquals("the scan asks nothing of the server", asked, backend.requests().size());
        List<OperationScanDetail> scanned = OperationScanDetailDao.findAllByOperationItemId(7);
        assertEquals(2, scanned.size());
        assertEquals(KIT_CODE_1, scanned.get(0).BarCode);
        assertEquals(1, scanned.get(0).Quantity);

        tap(scan.findViewById(R.id.tvRightButton));
        ShowOperationScanResultOptimizeActivity1 result = next(ShowOperationScanResultOptimizeActivity1.class);
        assertEquals(55, result.getIntent().getIntExtra(ShowOperationScanResultOptimizeActivity1.OPERATIONTEMPITEMID_KEY, 0));
        shown = shown(result);
        assertTrue(shown, shown.contains("跟台箱合计：3") && shown.contains("扫码合计：2") && shown.contains("货号：GK-01"));
    }
}
