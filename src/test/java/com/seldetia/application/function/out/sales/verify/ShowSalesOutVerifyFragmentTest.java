/*
 * Drives the sales-out check from the list tab into one bill's detail screen and runs the audit
 * dialog twice. The first run refuses with an empty opinion, which must stop at a toast and send
 * no cancel request. The second types an opinion and agrees, which must send the audit with the
 * bill's id. Both the list and detail endpoints are stubbed before the tile is tapped, so each
 * screen reads them on its first load.
 */
package com.seldetia.application.function.out.sales.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The sales-out check (tile 销售出库, tab 销售核对): a refusal needs an opinion, an agree is sent. */
public class ShowSalesOutVerifyFragmentTest extends StockOutTestBase {

    @Test
    public void auditAgreesAndRefusalNeedsAnOpinion() {
        loggedIn("admin");
        rows("api/v2/Sell/SalesApi/GetAuditList", "[{\"Id\":8,\"Code\":\"XS002\",\"WfStatus\":1,\"WfStatusName\":\"待核对\"}]");
        rows("api/v2/Sell/SalesApi/AppListDetail", "[{\"Id\":81,\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Quantity\":1,\"Price\":\"300\"}]");
        BaseTabActivity tab = (BaseTabActivity) tap("销售出库");
        ShowSalesOutVerifyFragment list = tab(tab, "销售核对", ShowSalesOutVerifyFragment.class);
        waitForText(list.getView(), "XS002");

        click(list.getView(), "XS002");
        ShowSalesOutVerifyDetailActivity detail = nextScreen(ShowSalesOutVerifyDetailActivity.class);
        waitForText(detail.getWindow().getDecorView(), "骨科钢板");

        // 拒绝 without an opinion: told, nothing sent
        click(detail.getWindow().getDecorView(), "审核");
        // NEGATIVE is the refuse button; the assertNull on CancelAudit proves the empty-opinion
        // check happens before any request is made.
        dialog(DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", latestToast());
        assertNull(backend.lastRequest("SalesApi/CancelAudit"));

        click(detail.getWindow().getDecorView(), "审核");
        // The opinion field is looked up on the dialog this second tap just showed, so the text
        // lands in the dialog that POSITIVE then closes.
        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) shown.findViewById(R.id.opinion)).setText("同意出库");
        dialog(DialogAction.POSITIVE);
        waitFor("the audit", () -> backend.lastRequest("SalesApi/Audit") != null);
        BackendRequest audit = backend.lastRequest("SalesApi/Audit");
        // 8 is the Id of the one stubbed list row, carried through the detail screen into the
        // audit; the typed opinion goes out unchanged as WfOpinion.
        assertEquals("8", audit.param("Id"));
        assertEquals("同意出库", audit.param("WfOpinion"));
    }
}
