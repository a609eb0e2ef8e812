/*
 * Covers the 调拨审核 tab of the 库存调拨 tile. Two bills are listed with different WfStatus values. The
 * test opens each from the list and shows that only one of them offers 审核. On that bill it checks
 * that a refusal without an opinion is stopped with a toast and sends nothing. A refusal with an
 * opinion sends Cancel with the bill id and the opinion. Both details share one canned product
 * list.
 */
package com.seldetia.application.function.store.transfer.verify;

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

/**
 * The warehouse transfer audit (tile 库存调拨, tab 调拨审核): a bill awaiting audit is returned
 * with an opinion (none is refused); a bill no longer awaiting audit offers no audit.
 */
public class ShowStoreTransferListFragmentTest extends StockOutTestBase {

    @Test
    public void returnedWithAnOpinion() {
        loggedIn("admin");
        // Bill 141 has WfStatus 1 and bill 142 has WfStatus 2. The test shows 审核 appears for 141
        // and is absent for 142.
        rows("api/v2/StoreChange/StoreChangeAuditApi/List", "[{\"Id\":141,\"Code\":\"DB141\",\"WfStatus\":1,\"FromServiceName\":\"一库\"},"
                + "{\"Id\":142,\"Code\":\"DB142\",\"WfStatus\":2,\"FromServiceName\":\"一库\"}]");
        // One product list serves both detail screens, so 骨锚 appearing marks that a detail has
        // loaded.
        rows("api/v2/StoreChange/StoreChangeAuditApi/GetWaitAuditProductList", "[{\"Id\":1411,\"Name\":\"P-141\",\"ProductName\":\"骨锚\",\"Quantity\":2}]");
        BaseTabActivity tab = (BaseTabActivity) tap("库存调拨");
        ShowStoreTransferListFragment list = tab(tab, "调拨审核", ShowStoreTransferListFragment.class);
        waitForText(list.getView(), "DB142");

        click(list.getView(), "DB142");
        ShowStoreTransferVerifyDetailActivity done = nextScreen(ShowStoreTransferVerifyDetailActivity.class);
        waitForText(done.getWindow().getDecorView(), "骨锚");
        // find returns null when no view carries the text, so a null here means no audit button
        // was drawn.
        assertNull(find(done.getWindow().getDecorView(), "审核"));
        // Closing this detail returns control to the list, so the next nextScreen call picks up
        // the second bill's detail.
        done.finish();

        click(list.getView(), "DB141");
        ShowStoreTransferVerifyDetailActivity detail = nextScreen(ShowStoreTransferVerifyDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitForText(screen, "骨锚");
        String shown = textOf(screen);
        assertTrue(shown, shown.contains("P-141"));

        click(screen, "审核");
        // The negative button is the refusal. With the opinion empty it only shows the toast, as
        // the Cancel request checked next is never sent.
        dialog(DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", latestToast());
        assertNull(backend.lastRequest("StoreChangeAuditApi/Cancel"));

        click(screen, "审核");
        ((EditText) ((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.opinion)).setText("批号不对");
        dialog(DialogAction.NEGATIVE);
        waitFor("the return", () -> backend.lastRequest("StoreChangeAuditApi/Cancel") != null);
        BackendRequest sent = backend.lastRequest("StoreChangeAuditApi/Cancel");
        // Cancel carries the bill Id and the typed opinion as WfOpinion.
        assertEquals("141", sent.param("Id"));
        assertEquals("批号不对", sent.param("WfOpinion"));
    }
}
