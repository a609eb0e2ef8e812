package com.seldetia.application.function.operation.atstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.operation.ShowOperationRelationActivity;
import com.seldetia.application.function.operation.operation.ShowOperationScanResultOptimizeActivity1;
import com.yanzhenjie.zbar.camera.CameraPreview;

import java.util.List;

import org.junit.Test;

/** 扫码 on a relation screen: the products used in the surgery are scanned against the kit, on the phone. */
public class OperationAtStageScanActivityTest extends OperationTestBase {

    /** The relation screen of the operation with a sheet in progress (status 0, nothing to make). */
    protected OperationAtStageScanActivity openTheScan() {
        anOpenOperation(3);
        backend.answer("api/Operation/Temp/CheckOperationTemp", "{\"Data\":{\"OperationtempItemId\":55,\"Status\":0,\"CanCreate\":false}}");
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        waitForRequest("api/Operation/Temp/CheckOperationTemp");
        tap(relation.getWindow().getDecorView(), "扫码");
        OperationAtStageScanActivity scan = next(OperationAtStageScanActivity.class);
        String shown = shown(scan);
        assertTrue(shown, shown.contains("手术扫码") && shown.contains("扫码合计：0"));
        return scan;
    }

    /** 按个扫码, and the scanner reads the code. */
    protected static void scanOne(OperationAtStageScanActivity scan, String code) {
        tap(scan.findViewById(R.id.tvLeftButton));
        assertTrue("the scanner reads", CameraPreview.feedScanResult(code));
        idle();
    }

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
