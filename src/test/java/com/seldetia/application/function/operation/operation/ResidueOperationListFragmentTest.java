package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationTestBase;

import org.junit.Test;

/** 遗留手术: the second tab of the 手术跟台 tile; a surplus list is made for a leftover operation. */
public class ResidueOperationListFragmentTest extends OperationTestBase {

    static final String LOSE = "api/Operation/LoseProduct";

    /** One leftover operation, with one product left over and no surplus list yet. */
    void aLeftoverOperation() {
        backend.put(LOSE, rowsOf("[{\"Id\":9,\"OperationItemId\":0,\"Code\":\"GT009\",\"ApplyCode\":\"SQ009\",\"WfStatus\":5,"
                + "\"WfStatusName\":\"已完成\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":\"2\",\"ServiceName\":\"骨科\","
                + "\"BillDateShort\":\"2024-02-01\"}]"));
        backend.put("api/Operation/Item/LookDetail", rowsOf("[]"));
        backend.put("api/Operation/Item/GroupDetail", rowsOf("[]"));
        backend.put(LOSE + "/LeftDetails", rowsOf("[{\"Id\":91,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"BarCode\":\"B001\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"ServiceId\":\"2\"}]"));
        backend.put(LOSE + "/LoseForApp", rowsOf("[]"));
    }

    BaseTabActivity residueTab() {
        BaseTabActivity tabs = openTile("手术跟台");
        tabs.onSegmentControlClick(1);
        waitForRequest(LOSE + "/List");
        String list = shown(tabs);
        assertTrue(list, list.contains("GT009") && list.contains("示例公司"));
        return tabs;
    }

    @Test
    public void aSurplusListIsMadeFromTheLeftoverOperation() {
        aLeftoverOperation();
        BaseTabActivity tabs = residueTab();
        tap(row(tabFragment(tabs, ResidueOperationListFragment.class).getView(), 0));
        ShowOperationRelationActivity relation = next(ShowOperationRelationActivity.class);
        String shown = shown(relation);
        assertTrue(shown, shown.contains("跟台单明细") && shown.contains("手术单明细") && shown.contains("缺货处理明细"));
        tapTab(relation.findViewById(R.id.stl_activity_show_operation_relation), 2);
        waitForRequest(LOSE + "/LeftDetails");
        shown = shown(relation);
        assertTrue(shown, shown.contains("剩余货品合计：2"));

        tap(relation.findViewById(R.id.image_create));
        waitForRequest(LOSE + "/LoseList/Add");
        assertEquals("9", backend.lastRequest(LOSE + "/LoseList/Add").param("operationItemId"));
        int listId = backend.records(LOSE + "/LoseList").get(0).getIntValue("Id");
        waitFor("the add screen", () -> shadowOf(relation).peekNextStartedActivity() != null);
        Intent add = shadowOf(relation).getNextStartedActivity();
        assertEquals(OperationLoseAddDetaileActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(9, add.getIntExtra("id", 0));
        assertEquals(listId, add.getIntExtra("detailId", 0));
    }

    @Test
    public void aLongPressMakesTheSurplusListAndOpensTheOperation() {
        aLeftoverOperation();
        BaseTabActivity tabs = residueTab();
        View row = row(tabFragment(tabs, ResidueOperationListFragment.class).getView(), 0);
        row.performLongClick();
        tapMenu("创建");
        waitForRequest(LOSE + "/LoseList/Add");
        assertEquals("9", backend.lastRequest(LOSE + "/LoseList/Add").param("operationItemId"));
        next(ShowOperationRelationActivity.class);
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.endsWith(LOSE + "/List")).count() == 2);
        assertEquals("保存成功", toast());
    }

    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
