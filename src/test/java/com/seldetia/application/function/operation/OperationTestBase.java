package com.seldetia.application.function.operation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.function.operation.atstage.OperationAtStageScanActivity;
import com.seldetia.application.function.operation.operation.ShowOperationRelationActivity;
import com.seldetia.application.util.ZDB;
import com.yanzhenjie.zbar.camera.CameraPreview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the surgery follow-up tests share: the user logged in with the stand-in's grants, the tiles
 * of the "手术管理" group opened as a tap opens them, the rows of the two-pane lists and the dialogs.
 * The local operation tables are emptied first: xUtils keeps its database open from one test to the
 * next.
 */
public abstract class OperationTestBase extends JobTestBase {

    @Before
    public void loggedInWithEmptyTables() throws Exception {
        loggedIn("admin");
        ZDB.getDbManager().delete(OperationDetail.class);
        ZDB.getDbManager().delete(OperationScanDetail.class);
    }

    protected static final String ITEMS = "api/Operation/Item";
    /** The kit's barcodes (GS1: "01", the product, "17", the expiry, "10", the lot), whole in one scan. */
    protected static final String KIT_CODE_1 = "0106901234567890172601011";
    protected static final String KIT_CODE_2 = "0106901234567891172601012";

    /** One open operation (Id 7, of 示例公司 and 骨科) in this status, with two products in its kit. */
    protected void anOpenOperation(int wfStatus) {
        backend.put(ITEMS, rowsOf("[{\"Id\":7,\"OperationItemId\":0,\"Code\":\"GT001\",\"ApplyCode\":\"SQ001\",\"WfStatus\":" + wfStatus
                + ",\"WfStatusName\":\"已出库\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":\"2\",\"ServiceName\":\"骨科\","
                + "\"ServiceUserTrueName\":\"李业务\",\"BillDateShort\":\"2024-03-01\",\"InDate\":\"2024-03-01\"}]"));
        backend.put(ITEMS + "/LookDetail", rowsOf("[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Specification\":\"M3\",\"Quantity\":2,"
                + "\"BarCode\":\"" + KIT_CODE_1 + "\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"MarkType\":\"跟台\",\"ServiceId\":\"2\","
                + "\"ServiceName\":\"骨科\",\"InDate\":\"2024-03-01\",\"SourceType\":\"0\",\"SourceTypeName\":\"跟台货品\",\"UnitCost\":10,"
                + "\"SysBakId\":\"0\",\"AgentId\":\"0\",\"Price\":20},"
                + "{\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Specification\":\"P1\",\"Quantity\":1,"
                + "\"BarCode\":\"" + KIT_CODE_2 + "\",\"LotNo\":\"L2\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"MarkType\":\"跟台\",\"ServiceId\":\"2\","
                + "\"ServiceName\":\"骨科\",\"InDate\":\"2024-03-01\",\"SourceType\":\"0\",\"SourceTypeName\":\"跟台货品\",\"UnitCost\":30,"
                + "\"SysBakId\":\"0\",\"AgentId\":\"0\",\"Price\":50}]"));
        backend.put(ITEMS + "/GroupDetail", rowsOf("[]"));
    }

    /** 手术跟台 tile, 跟台 tab: the open operation is listed and its relation screen opened. */
    protected ShowOperationRelationActivity openOperationFromTheTile() {
        BaseTabActivity tabs = openTile("手术跟台");
        waitForRequest(ITEMS + "/NoneFinishOperationItemList");
        String list = shown(tabs);
        assertTrue(list, list.contains("GT001") && list.contains("示例公司") && list.contains("2024-03-01"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowOperationRelationActivity relation = next(ShowOperationRelationActivity.class);
        waitForRequest(ITEMS + "/LookDetail");
        return relation;
    }

    /** 扫码 on the relation screen of the open operation whose sheet 55 is in progress (status 0, nothing to make). */
    protected OperationAtStageScanActivity openTheScan() {
        anOpenOperation(3);
        return openTheScanOfTheOperation();
    }

    /** As openTheScan, with the operation the test has put. */
    protected OperationAtStageScanActivity openTheScanOfTheOperation() {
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

    protected static final String LOSE = "api/Operation/LoseProduct";

    /** One leftover operation (Id 9), with two screws left over and no surplus list yet. */
    protected void aLeftoverOperation() {
        backend.put(LOSE, rowsOf("[{\"Id\":9,\"OperationItemId\":0,\"Code\":\"GT009\",\"ApplyCode\":\"SQ009\",\"WfStatus\":5,"
                + "\"WfStatusName\":\"已完成\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":\"2\",\"ServiceName\":\"骨科\","
                + "\"BillDateShort\":\"2024-02-01\"}]"));
        backend.put("api/Operation/Item/LookDetail", rowsOf("[]"));
        backend.put("api/Operation/Item/GroupDetail", rowsOf("[]"));
        backend.put(LOSE + "/LeftDetails", rowsOf("[{\"Id\":91,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"BarCode\":\"B001\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"ServiceId\":\"2\"}]"));
        backend.put(LOSE + "/LoseForApp", rowsOf("[]"));
    }

    /** 手术跟台 tile, 遗留手术 tab: the leftover operation is listed. */
    protected BaseTabActivity residueTab() {
        BaseTabActivity tabs = openTile("手术跟台");
        tabs.onSegmentControlClick(1);
        waitForRequest(LOSE + "/List");
        String list = shown(tabs);
        assertTrue(list, list.contains("GT009") && list.contains("示例公司"));
        return tabs;
    }

    /** The tab screen that openTile opened. */
    protected ActivityController<BaseTabActivity> tile;

    /** Taps a tile of the "手术管理" group: the tile registers its tabs and opens BaseTabActivity. */
    protected BaseTabActivity openTile(String name) {
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("手术管理");
        assertNotNull("the 手术管理 group is not shown", tiles);
        for (MyFunction function : tiles) {
            if (function.getFunctionName().equals(name)) {
                function.getOnClickListener().onClick(null);
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull("the tile opened nothing", intent);
                this.tile = build(BaseTabActivity.class, intent);
                return this.tile.get();
            }
        }
        fail("no tile " + name);
        return null;
    }

    /** The tab's fragment of this class, shown by the tab screen. */
    protected static <T extends Fragment> T tabFragment(BaseTabActivity tabs, Class<T> type) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        fail("no tab " + type.getSimpleName());
        return null;
    }

    /** Taps the i-th tab of a tab strip (a TabLayout: its first child holds the tab views). */
    protected static void tapTab(View tabLayout, int index) {
        tap(((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index));
    }

    /**
     * Waits until the screen has asked the stand-in for this path (the path's end), then lets the answer
     * come back and the screen handle it (the HTTP client hands it to the main thread a little later).
     */
    protected void waitForRequest(String pathEnd) {
        waitFor("a request to " + pathEnd, () -> backend.lastRequest(pathEnd) != null);
        long asked = System.currentTimeMillis();
        waitFor("the answer", () -> System.currentTimeMillis() - asked > 300);
    }

    /** The texts a screen shows, after a layout pass (the lists make their rows on layout). */
    protected static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return textOf(root);
    }

    /** The i-th row of the right pane of the first two-pane list (NestedRecyclerView) under root. */
    protected static View row(View root, int index) {
        RecyclerView right = root.findViewById(R.id.rvRight);
        assertNotNull("no list", right);
        right.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        right.layout(0, 0, 2000, 2000);
        if (right.getChildCount() <= index) fail("the list shows " + right.getChildCount() + " rows");
        return right.getChildAt(index);
    }

    /** The dialog shown last, as a MaterialDialog. */
    protected static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return (MaterialDialog) dialog;
    }

    protected static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
    }

    /** Taps the entry with this text in the long-press menu shown last. */
    protected static void tapMenu(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", menu);
        tap(menu.getContentView(), text);
    }

    protected static JSONArray rowsOf(String json) {
        return JSON.parseArray(json);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
