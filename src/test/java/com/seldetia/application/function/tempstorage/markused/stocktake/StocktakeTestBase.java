package com.seldetia.application.function.tempstorage.markused.stocktake;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import org.junit.After;

/** A stocktake sheet of the 暂存实盘 tile, opened from its card with the consigned stock the server holds for it. */
abstract class StocktakeTestBase extends JobTestBase {

    static final String RECORD = "api/v2/TempStore/TempStoreRecordApi";
    /** The barcode of the one product on the sheet (GS1: product, valid date, lot). */
    static final String CODE = "01069012345678901726010110L1";

    /**
     * The limits are read when the test object is built, before any screen of the test can change
     * them.
     */
    private final int leftMaxWidth = NestedRecyclerView.LEFTMAXWIDTH;
    private final int mainMaxWidth = NestedRecyclerView.MAINMAXWIDTH;

    /** The scan screens set the lists' column limits for the screens after them, in this JVM the next tests' too. */
    @After
    public void columnLimitsBack() {
        NestedRecyclerView.LEFTMAXWIDTH = leftMaxWidth;
        NestedRecyclerView.MAINMAXWIDTH = mainMaxWidth;
    }

    /** Sheet 71 of admin with 2 of product GK-01 held by the hospital, opened from its card. */
    ShowGroupDetailActivity openSheet() throws Exception {
        loggedIn("admin");
        // The name matches the Operator of sheet 71 below.
        Preferences.setRealName("系统管理员"); // as the login leaves it (the stand-in's admin)
        // xUtils keeps its database open from one test to the next: the counts of the last test go first
        for (Class<?> table : new Class<?>[]{TempStoreStocktakeParent.class, TempStoreStocktakeChild.class,
                TempStoreScanResult.class, TempStoreInitRecord.class}) {
            ZDB.getDbManager().delete(table);
        }
        // Sheet 71 is still being counted (WfStatus 0) and is not of the increasing kind (InCrease
        // "0").
        backend.put(RECORD + "/GetTempStoreRecordAsync", rowsOf("[{\"Id\":71,\"Code\":\"SP071\",\"WfStatus\":0,\"WfStatusName\":\"实盘中\","
                + "\"BillDate\":\"2024-03-07\",\"UpdatedTime\":\"2024-03-07 10:00\",\"Operator\":\"系统管理员\",\"InCrease\":\"0\"}]"));
        // The count of 2 agrees with the Quantity of the one stock line below.
        backend.answer(RECORD + "/GetGroupTempStoreCount", "{\"status\":1,\"rows\":[{\"Key\":71,\"Qty\":2,\"UpdateTime\":\"2024-03-07 10:00\"}]}");
        // The rows are an array of arrays, each inner array one group of stock lines.
        backend.answer(RECORD + "/GetGroupTempStoreListNew", "{\"status\":1,\"rows\":[[{\"Id\":711,\"ProductId\":61,\"ProductName\":\"骨科螺钉\",\"ProductNo\":\"GK-01\","
                + "\"BarCode\":\"" + CODE + "\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Specification\":\"5mm\",\"Quantity\":2,\"ServiceId\":2,\"ServiceName\":\"骨科\","
                + "\"MarkType\":\"寄售\",\"InDate\":\"2024-01-01\",\"HospitalDeptName\":\"手术室\",\"AgentId\":1,\"HospitalPersonId\":9,\"SysBakId\":1}]]}");
        BaseTabActivity tabs = openTile("暂存管理", "暂存实盘");
        waitForRequest(RECORD + "/GetTempStoreRecordAsync");
        shown(tabs);
        // The card is found by its text, "单号：" with a full-width colon followed by the code.
        tap(tabs.getWindow().getDecorView(), "单号：SP071");
        ShowGroupDetailActivity group = next(ShowGroupDetailActivity.class);
        waitForRequest(RECORD + "/GetGroupTempStoreListNew");
        // The stock fills in after its request returns, so the product name is waited for.
        waitFor("the server's stock", () -> shown(group).contains("骨科螺钉"));
        return group;
    }

    /** Scans one of the sheet's product as used, keeps the count on the device and comes back to the sheet. */
    void countOneUsed(ShowGroupDetailActivity group) {
        tap(group, R.id.tvLeftButton);
        ScanByTypeActivity scan = nextAfter(ScanByTypeActivity.class);
        // The centre button starts scanning, and the barcode is fed to it.
        tap(scan, R.id.tvCenterButton);
        scan(CODE);
        waitFor("the scan to be saved", () -> shown(scan).contains("GK-01"));
        tap(scan, R.id.tvRightButton);
        ScanByTypePandectActivity pandect = next(ScanByTypePandectActivity.class);
        // The overview's centre button keeps the count once its dialog is confirmed. The scan
        // screen then finishes.
        tap(pandect, R.id.tvCenterButton);
        press(dialog(), DialogAction.POSITIVE);
        waitFor("the count to be kept", scan::isFinishing);
        group.onRestart(); // the user is back on the sheet, as the system restarts it
        waitFor("the used count", () -> shown(group).contains("已用:1"));
    }
}
