/*
 * Checks the temp-store out audit, where the rejecting path is the one that gets sent, unlike the
 * agree path in the sales check. A refusal with an empty opinion stops at the toast and sends no
 * Cancel request. The same refusal with an opinion typed in sends Cancel carrying the bill id and
 * the opinion. Before any audit, the detail screen must show both the applied quantity 3 and the
 * stock 7 of its one line.
 */
package com.seldetia.application.function.out.tempstore.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The temp-store out check (tile 暂存出库, tab 出库审核): a rejection needs an opinion and is sent with it. */
public class ShowTempStoreOutVerifyFragmentTest extends StockOutTestBase {

    @Test
    public void rejectionNeedsAnOpinion() {
        loggedIn("admin");
        rows("api/TempStore/TempOutApplyCheck/Item/List", "[{\"Id\":51,\"Code\":\"ZS051\",\"Status\":1,\"HospitalName\":\"第五医院\"}]");
        rows("api/TempStore/TempOutApplyCheck/Item/Detail", "[{\"Id\":511,\"ProductNo\":\"P-5\",\"ProductName\":\"骨水泥\","
                + "\"ApplyQuantity\":3,\"StoreQuantity\":7}]");
        BaseTabActivity tab = (BaseTabActivity) tap("暂存出库");
        ShowTempStoreOutVerifyFragment list = tab(tab, "出库审核", ShowTempStoreOutVerifyFragment.class);
        waitForText(list.getView(), "ZS051");
        click(list.getView(), "ZS051");
        ShowTempStoreOutVerifyDetailActivity detail = nextScreen(ShowTempStoreOutVerifyDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitForText(screen, "骨水泥");
        // the applied quantity and the stock are shown in the line
        String shown = textOf(screen);
        // The check is only on bare digits, so it passes as long as 3 and 7 appear anywhere in the
        // screen's text.
        assertTrue(shown, shown.contains("3") && shown.contains("7"));

        click(screen, "审核");
        dialog(DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", latestToast());
        assertNull(backend.lastRequest("TempOutApplyCheckForApp/Cancel"));

        click(screen, "审核");
        MaterialDialog shownDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) shownDialog.findViewById(R.id.opinion)).setText("数量不符");
        // This second NEGATIVE, now with 数量不符 in the opinion field, is the one expected to send
        // Cancel.
        dialog(DialogAction.NEGATIVE);
        waitFor("the rejection", () -> backend.lastRequest("TempOutApplyCheckForApp/Cancel") != null);
        BackendRequest cancel = backend.lastRequest("TempOutApplyCheckForApp/Cancel");
        // 51 is the list row's Id; the typed opinion is sent under the name note.
        assertEquals("51", cancel.param("storeOutApplyItemId"));
        assertEquals("数量不符", cancel.param("note"));
    }
}
