package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationTestBase;

import org.junit.Test;

/** 手术跟台: the 跟台 tab of the tile, an operation's relation screen and its buttons. */
public class ShowOperationRelationActivityTest extends OperationTestBase {

    @Test
    public void aSubmittedSheetIsRevokedFromTheRelationScreen() {
        anOpenOperation(3);
        backend.answer("api/Operation/Temp/CheckOperationTemp", "{\"Data\":{\"OperationtempItemId\":55,\"Status\":1,\"CanCreate\":false}}");
        ShowOperationRelationActivity relation = openOperationFromTheTile();
        waitForRequest("api/Operation/Temp/CheckOperationTemp");
        String shown = shown(relation);
        assertTrue(shown, shown.contains("跟台单明细") && shown.contains("GK-01") && shown.contains("骨科螺钉") && shown.contains("跟台合计数量：3"));
        assertTrue(shown, shown.contains("撤回"));

        tap(relation.findViewById(R.id.tvRightItem));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest("api/v2/Operation/Temp/Item/Cancel");
        assertEquals("55", backend.lastRequest("api/v2/Operation/Temp/Item/Cancel").param("operationTempItemId"));
        waitFor("the relation screen to close", relation::isFinishing);
    }
}
