/*
 * Drives the leftover-operation tab of the surgery-follow tile, using aLeftoverOperation and
 * residueTab to prepare the stub and open the tab. A tap on row 0 leads to the relation screen,
 * its third tab and its create button. A long press reaches the same create request through a
 * context menu. Both paths must send operationItemId 9 to the loss-list add endpoint.
 */
package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationTestBase;

import org.junit.Test;

/** 遗留手术: the second tab of the 手术跟台 tile; a surplus list is made for a leftover operation. */
public class ResidueOperationListFragmentTest extends OperationTestBase {

    @Test
    public void aSurplusListIsMadeFromTheLeftoverOperation() {
        aLeftoverOperation();
        BaseTabActivity tabs = residueTab();
        tap(row(tabFragment(tabs, ResidueOperationListFragment.class).getView(), 0));
        ShowOperationRelationActivity relation = next(ShowOperationRelationActivity.class);
        shows(relation, "跟台单明细", "手术单明细", "缺货处理明细");
        // Index 2 is the third tab, and the LeftDetails request is only awaited after switching to
        // it.
        tapTab(relation.findViewById(R.id.stl_activity_show_operation_relation), 2);
        waitForRequest(LOSE + "/LeftDetails");
        shows(relation, "剩余货品合计：2");

        tap(relation.findViewById(R.id.image_create));
        waitForRequest(LOSE + "/LoseList/Add");
        // Request params are compared as strings, so the item id 9 is checked as "9".
        assertEquals("9", backend.lastRequest(LOSE + "/LoseList/Add").param("operationItemId"));
        // Reads back the id of the list record that the add created, so it can be matched against
        // the extra on the next screen.
        int listId = backend.records(LOSE + "/LoseList").get(0).getIntValue("Id");
        // The add screen starts only after the add request answers. It is therefore polled with
        // peek before being taken.
        waitFor("the add screen", () -> shadowOf(relation).peekNextStartedActivity() != null);
        Intent add = shadowOf(relation).getNextStartedActivity();
        assertEquals(OperationLoseAddDetaileActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(9, add.getIntExtra("id", 0));
        // detailId must carry the new list's id, while id carries the operation item's 9.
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
        // Two list requests are expected: one from opening the tab and one from the reload after
        // creating.
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.endsWith(LOSE + "/List")).count() == 2);
        assertEquals("保存成功", toast());
    }

    /**
     * Local wrapper so the tests can call shadowOf without spelling out the Robolectric class.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
