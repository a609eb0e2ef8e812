package com.seldetia.application.function.tempstorage.markused.stocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;

/** 暂存实盘: the consigned stock of a sheet comes from the server, and a scanned barcode is counted as used on the device. */
public class ScanByTypeActivityTest extends JobTestBase {

    private static final String RECORD = "api/v2/TempStore/TempStoreRecordApi";

    @Test
    public void aScannedBarcodeIsCountedAsUsed() {
        loggedIn("admin");
        backend.put(RECORD + "/GetTempStoreRecordAsync", rowsOf("[{\"Id\":71,\"Code\":\"SP071\",\"WfStatus\":0,\"WfStatusName\":\"实盘中\",\"BillDate\":\"2024-03-07\",\"UpdatedTime\":\"2024-03-07 10:00\"}]"));
        backend.answer(RECORD + "/GetGroupTempStoreCount", "{\"status\":1,\"rows\":[{\"Key\":71,\"Qty\":2,\"UpdateTime\":\"2024-03-07 10:00\"}]}");
        backend.answer(RECORD + "/GetGroupTempStoreListNew", "{\"status\":1,\"rows\":[[{\"Id\":711,\"ProductId\":61,\"ProductName\":\"骨科螺钉\",\"ProductNo\":\"GK-01\","
                + "\"BarCode\":\"01069012345678901726010110L1\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Specification\":\"5mm\",\"Quantity\":2,\"ServiceId\":2,\"ServiceName\":\"骨科\","
                + "\"MarkType\":\"寄售\",\"InDate\":\"2024-01-01\",\"HospitalDeptName\":\"手术室\",\"AgentId\":1,\"SysBakId\":1}]]}");

        BaseTabActivity tabs = openTile("暂存管理", "暂存实盘");
        waitForRequest(RECORD + "/GetTempStoreRecordAsync");
        shown(tabs);
        tap(tabs.getWindow().getDecorView(), "单号：SP071");
        ShowGroupDetailActivity group = next(ShowGroupDetailActivity.class);
        waitForRequest(RECORD + "/GetGroupTempStoreListNew");
        assertEquals("71", backend.lastRequest("GetGroupTempStoreListNew").param("RecordId"));
        waitFor("the server's stock", () -> shown(group).contains("骨科螺钉"));

        tap(group, R.id.tvLeftButton);
        ScanByTypeActivity scan = nextAfter(ScanByTypeActivity.class);
        tap(scan, R.id.tvCenterButton);
        scan("01069012345678901726010110L1");
        waitFor("the scan to be saved", () -> shown(scan).contains("GK-01"));
        assertEquals("保存成功!", toast());
        assertTrue(shown(scan).contains("合计总数:1"));

        tap(scan, R.id.tvRightButton);
        ScanByTypePandectActivity pandect = next(ScanByTypePandectActivity.class);
        tap(pandect, R.id.tvCenterButton);
        press(dialog(), DialogAction.POSITIVE);
        waitFor("the count to be kept", scan::isFinishing);
        group.onRestart(); // the user is back on the sheet, as the system restarts it
        waitFor("the used count", () -> shown(group).contains("已用:1"));
        String counted = shown(group);
        assertTrue(counted, counted.contains("待查:1"));
    }
}
