/*
 * Covers the right-hand button of the relation screen opened from the tile. Its label and action
 * depend on the value passed to anOpenOperation and on the answer of the temp-sheet check. With 3
 * and a check status of 1, the button revokes after a confirmation, posts the sheet id and closes
 * the screen. With 2, it opens the pick-up code without any check, and a status of -1 hides it. A
 * refused revoke leaves the screen open and shows the server's message as a toast.
 */
package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.scan.ShowCodeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** 手术跟台: the 跟台 tab of the tile, an operation's relation screen and its buttons. */
public class ShowOperationRelationActivityTest extends OperationTestBase {

    @Test
    public void aSubmittedSheetIsRevokedFromTheRelationScreen() {
        anOpenOperation(3);
        // The check's OperationtempItemId of 55 is the id the later cancel must send back.
        backend.answer("api/Operation/Temp/CheckOperationTemp", "{\"Data\":{\"OperationtempItemId\":55,\"Status\":1,\"CanCreate\":false}}");
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        waitForRequest("api/Operation/Temp/CheckOperationTemp");
        String shown = shows(relation, "跟台单明细", "GK-01", "骨科螺钉", "跟台合计数量：3");
        // Passing shown as the message makes a failure print the whole screen text.
        assertTrue(shown, shown.contains("撤回"));

        tap(relation.findViewById(R.id.tvRightItem));
        // Revoke asks for confirmation first; no cancel request is sent until the positive action
        // is pressed.
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest("api/v2/Operation/Temp/Item/Cancel");
        // 55 matches the check answer above, which shows the cancel takes its id from the check.
        assertEquals("55", backend.lastRequest("api/v2/Operation/Temp/Item/Cancel").param("operationTempItemId"));
        waitFor("the relation screen to close", relation::isFinishing);
    }

    @Test
    public void theRightButtonFollowsTheOperationAndItsSheet() {
        // a kit ready at the warehouse: 取货 shows the code to pick it up
        anOpenOperation(2);
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        shows(relation, "取货");
        tap(relation.findViewById(R.id.tvRightItem));
        Intent code = Shadows.shadowOf(relation).getNextStartedActivity();
        assertEquals(ShowCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(7, code.getIntExtra("id", 0));
        // A null here proves the check request is skipped when the value passed is 2.
        assertNull(backend.lastRequest("api/Operation/Temp/CheckOperationTemp"));

        // a delivered kit whose sheet can't be worked on (-1): no button
        destroyScreens();
        anOpenOperation(3);
        backend.answer("api/Operation/Temp/CheckOperationTemp", "{\"Data\":{\"OperationtempItemId\":0,\"Status\":-1,\"CanCreate\":false}}");
        ShowOperationRelationActivity delivered = openOperationFromTheTile();
        waitForRequest("api/Operation/Temp/CheckOperationTemp");
        assertEquals(View.GONE, delivered.findViewById(R.id.tvRightItem).getVisibility());
    }

    @Test
    public void aRevokeTheServerRefusesLeavesTheScreenOpen() {
        anOpenOperation(3);
        backend.answer("api/Operation/Temp/CheckOperationTemp", "{\"Data\":{\"OperationtempItemId\":55,\"Status\":2,\"CanCreate\":false}}");
        // The refusal comes back as errorCode 1 with an errorMsg, and the screen must show that
        // message as it stands.
        backend.answer("api/v2/Operation/Temp/Item/Cancel", "{\"errorCode\":1,\"errorMsg\":\"手术单已审核，不能撤回\"}");
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        waitForRequest("api/Operation/Temp/CheckOperationTemp");
        tap(relation.findViewById(R.id.tvRightItem));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest("api/v2/Operation/Temp/Item/Cancel");
        waitFor("the refusal", () -> "手术单已审核，不能撤回".equals(toast()));
        // Unlike a successful revoke, a refused cancel must leave the screen open.
        assertFalse(relation.isFinishing());
    }
}
