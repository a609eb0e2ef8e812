/*
 * Checks the 委托出库 check flow, in which a bill from the 出库审核 tab shows its lines and is approved
 * through a confirm dialog. The line row sets stock and total price to values found nowhere else
 * on the screen, so their absence from the shown text proves those columns are left out.
 */
package com.seldetia.application.function.out.delegate.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** The delegate-out check (tile 委托出库, tab 出库审核): the applied lines, then approval. */
public class ShowDelegateOutVerifyFragmentTest extends StockOutTestBase {

    @Test
    public void linesShowTheAppliedQuantityAndAreApproved() {
        loggedIn("admin");
        rows("api/v2/SClientStoreOut/ParkOutApplyCheckForApp/List", "[{\"Id\":81,\"Code\":\"WT081\",\"Status\":1,\"HospitalName\":\"第八医院\"}]");
        // 99 and 888 are picked to appear nowhere else, so finding them in the text would mean
        // stock or amount is shown.
        rows("api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Detail", "[{\"Id\":811,\"ProductNo\":\"P-18\",\"ProductName\":\"融合器\","
                + "\"ApplyQuantity\":4,\"StoreQuantity\":99,\"TotalPrice\":\"888\"}]");
        BaseTabActivity tab = (BaseTabActivity) tap("委托出库");
        ShowDelegateOutVerifyFragment list = tab(tab, "出库审核", ShowDelegateOutVerifyFragment.class);
        waitForText(list.getView(), "WT081");
        click(list.getView(), "WT081");
        ShowDelegateOutVerifyDetailActivity detail = nextScreen(ShowDelegateOutVerifyDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitForText(screen, "融合器");
        String shown = textOf(screen);
        // the applied quantity is shown; stock and amount are not
        assertTrue(shown, shown.contains("4\n"));
        assertFalse(shown, shown.contains("99") || shown.contains("888"));

        click(screen, "审核");
        // The approval goes out only after its confirm dialog is accepted.
        dialog(DialogAction.POSITIVE);
        waitFor("the approval", () -> backend.lastRequest("ParkOutApplyCheckForApp/Submit") != null);
        BackendRequest submit = backend.lastRequest("ParkOutApplyCheckForApp/Submit");
        // The approval is sent for bill 81.
        assertEquals("81", submit.param("storeOutApplyItemId"));
    }
}
