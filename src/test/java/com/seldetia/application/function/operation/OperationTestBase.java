package com.seldetia.application.function.operation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation.atstage.OperationAtStageScanActivity;
import com.seldetia.application.function.operation.operation.ShowOperationRelationActivity;
import com.seldetia.application.util.ZDB;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the surgery follow-up tests share: the user logged in with the stand-in's grants, the
 * operations they follow (put on the stand-in), the ways into the relation and scan screens, and the
 * tabs and long-press menus of these screens. The local operation tables are emptied first: xUtils
 * keeps its database open from one test to the next.
 */
public abstract class OperationTestBase extends JobTestBase {

    /** The group of the part's tiles in the "我的模块" menu. */
    protected static final String GROUP = "手术管理";

    @Before
    public void loggedInWithEmptyTables() throws Exception {
        loggedIn("admin");
        // Rows left by an earlier test would otherwise be counted by this test's scans.
        ZDB.getDbManager().delete(OperationDetail.class);
        ZDB.getDbManager().delete(OperationScanDetail.class);
    }

    protected static final String ITEMS = "api/Operation/Item";
    /** The kit's barcodes (GS1: "01", the product, "17", the expiry, "10", the lot), whole in one scan. */
    protected static final String KIT_CODE_1 = "0106901234567890172601011";
    /**
     * The same layout as KIT_CODE_1. Only the product's last digit and the lot differ, so the two
     * kit lines are told apart.
     */
    protected static final String KIT_CODE_2 = "0106901234567891172601012";

    /** One open operation (Id 7, of 示例公司 and 骨科) in this status, with two products in its kit. */
    protected void anOpenOperation(int wfStatus) {
        // The status name is always 已出库, whatever wfStatus is passed.
        backend.put(ITEMS, rowsOf("[{\"Id\":7,\"OperationItemId\":0,\"Code\":\"GT001\",\"ApplyCode\":\"SQ001\",\"WfStatus\":" + wfStatus
                + ",\"WfStatusName\":\"已出库\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":\"2\",\"ServiceName\":\"骨科\","
                + "\"ServiceUserTrueName\":\"李业务\",\"BillDateShort\":\"2024-03-01\",\"InDate\":\"2024-03-01\"}]"));
        // The kit holds 2 screws priced 20 and 1 plate priced 50, so the kit total shown is 3.
        // GroupDetail answers with no rows.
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
        BaseTabActivity tabs = openTile(GROUP, "手术跟台");
        // The row is tapped only once the unfinished-operations list has been answered and shown.
        waitForRequest(ITEMS + "/NoneFinishOperationItemList");
        shows(tabs, "GT001", "示例公司", "2024-03-01");
        // The first row is the open operation, the only one put.
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowOperationRelationActivity relation = next(ShowOperationRelationActivity.class);
        waitForRequest(ITEMS + "/LookDetail");
        return relation;
    }

    /** 扫码 on the relation screen of the open operation whose sheet 55 is in progress (status 0, nothing to make). */
    protected OperationAtStageScanActivity openTheScan() {
        // Status 3 is the one the scan tests use.
        anOpenOperation(3);
        return openTheScanOfTheOperation();
    }

    /** As openTheScan, with the operation the test has put. */
    protected OperationAtStageScanActivity openTheScanOfTheOperation() {
        // Sheet 55 is in progress (status 0) and none can be created. The result screen is
        // expected to receive 55.
        backend.answer("api/Operation/Temp/CheckOperationTemp", "{\"Data\":{\"OperationtempItemId\":55,\"Status\":0,\"CanCreate\":false}}");
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        // 扫码 is tapped only after this check has been answered, so the scan screen opens for sheet
        // 55.
        waitForRequest("api/Operation/Temp/CheckOperationTemp");
        tap(relation.getWindow().getDecorView(), "扫码");
        OperationAtStageScanActivity scan = next(OperationAtStageScanActivity.class);
        // A fresh scan screen shows a total of 0, which holds because the @Before hook emptied the
        // scan table.
        shows(scan, "手术扫码", "扫码合计：0");
        return scan;
    }

    /** 按个扫码, and the scanner reads the code. */
    protected static void scanOne(OperationAtStageScanActivity scan, String code) {
        // The left button is 按个扫码, one piece per scan.
        tap(scan.findViewById(R.id.tvLeftButton));
        scan(code);
    }

    protected static final String LOSE = "api/Operation/LoseProduct";

    /** One leftover operation (Id 9), with two screws left over and no surplus list yet. */
    protected void aLeftoverOperation() {
        // WfStatus 5 with the name 已完成. The item detail and group detail paths answer with no
        // rows.
        backend.put(LOSE, rowsOf("[{\"Id\":9,\"OperationItemId\":0,\"Code\":\"GT009\",\"ApplyCode\":\"SQ009\",\"WfStatus\":5,"
                + "\"WfStatusName\":\"已完成\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":\"2\",\"ServiceName\":\"骨科\","
                + "\"BillDateShort\":\"2024-02-01\"}]"));
        backend.put("api/Operation/Item/LookDetail", rowsOf("[]"));
        backend.put("api/Operation/Item/GroupDetail", rowsOf("[]"));
        // One leftover line of 2 screws. LoseForApp answers with no rows, so there is no surplus
        // list yet.
        backend.put(LOSE + "/LeftDetails", rowsOf("[{\"Id\":91,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"BarCode\":\"B001\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"ServiceId\":\"2\"}]"));
        backend.put(LOSE + "/LoseForApp", rowsOf("[]"));
    }

    /** 手术跟台 tile, 遗留手术 tab: the leftover operation is listed. */
    protected BaseTabActivity residueTab() {
        BaseTabActivity tabs = openTile(GROUP, "手术跟台");
        // Index 1 is the 遗留手术 tab. Its list path is asked only after the switch.
        tabs.onSegmentControlClick(1);
        waitForRequest(LOSE + "/List");
        shows(tabs, "GT009", "示例公司");
        return tabs;
    }

    /**
     * Waits until the screen shows all these texts (its lists show new rows once their column widths
     * are worked out on another thread) and returns what it shows.
     */
    protected static String shows(Activity activity, String... texts) {
        String[] last = {""};
        try {
            waitFor("the screen to show " + String.join(", ", texts), () -> {
                last[0] = shown(activity);
                for (String text : texts) {
                    if (!last[0].contains(text)) return false;
                }
                return true;
            });
        } catch (AssertionError e) {
            // Adds the screen text at the last try to the timeout message.
            throw new AssertionError(e.getMessage() + " in:\n" + last[0]);
        }
        return last[0];
    }

    /** The tab's fragment of this class, shown by the tab screen. */
    protected static <T extends Fragment> T tabFragment(BaseTabActivity tabs, Class<T> type) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // The first fragment of this class wins.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // fail throws, so the null below is never returned.
        fail("no tab " + type.getSimpleName());
        return null;
    }

    /** Taps the i-th tab of a tab strip (a TabLayout: its first child holds the tab views). */
    protected static void tapTab(View tabLayout, int index) {
        // Child 0 of a TabLayout is the strip, and its children are the tab views in order.
        tap(((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index));
    }

    /** Taps the entry with this text in the long-press menu shown last. */
    protected static void tapMenu(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if no popup menu has been shown.
        assertNotNull("no menu", menu);
        tap(menu.getContentView(), text);
    }
}
