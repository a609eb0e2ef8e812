/*
 * Checks that the audit tab (index 1) of the B类调回 tile reads and writes only the
 * SalesReturnForBAudit endpoints. A second bill is stored under the sales recall audit path. The
 * list must show the B-class bill and not that one, and the detail must ask for Id 121. Agreeing
 * must post /Audit with form parameters to the B-class path, while nothing reaches the other audit
 * path.
 */
package com.seldetia.application.function.in.salesbackforb.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** B类调回, tab 审核: the B-class recalls waiting for audit, on the B-class audit endpoints. */
public class ShowSalesBackForBVerifyDetailActivityTest extends StockInTestBase {

    private static final String AUDIT = "api/Sell/SalesReturnForBAudit";

    @Test
    public void theBClassRecallIsAgreed() {
        backend.put(AUDIT, rowsOf("[{\"Id\":121,\"Code\":\"BD121\",\"BillDate\":\"2024-03-12\",\"WfStatusName\":\"待审核\"}]"));
        backend.put(AUDIT + "/ListDetail", rowsOf("[{\"Id\":1211,\"ProductNo\":\"GK-14\",\"ProductName\":\"骨科棒\",\"Quantity\":2}]"));
        // the sales recall audit holds another bill, which this tab must not show
        backend.put("api/Sell/SalesReturnAudit", rowsOf("[{\"Id\":122,\"Code\":\"DH122\",\"WfStatusName\":\"待审核\"}]"));

        BaseTabActivity tabs = openTile("B类调回");
        View list = tab(tabs, 1).getView();
        waitForRequest(AUDIT + "/ListForApp");
        String shown = shown(tabs);
        assertTrue(shown, shown.contains("BD121") && !shown.contains("DH122"));
        tap(row(list, 0));
        ShowSalesBackForBVerifyDetailActivity detail = nextScreen(ShowSalesBackForBVerifyDetailActivity.class);
        waitForRequest(AUDIT + "/ListDetail");
        assertEquals("121", backend.lastRequest(AUDIT + "/ListDetail").param("id"));
        // The lines are awaited on screen, not only as a request, so the audit button is tapped
        // only after the detail has filled.
        waitFor("the lines", () -> shown(detail).contains("GK-14"));

        tap(detail, R.id.tvRightItem);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Audit");
        BackendRequest audit = backend.lastRequest(AUDIT + "/Audit");
        assertEquals("121", audit.param("Id"));
        // This audit sends Id and Status as parameters; agreeing gives Status 99.
        assertEquals("99", audit.param("Status"));
        // A null here proves the agree went only to the B-class path.
        assertNull(backend.lastRequest("api/Sell/SalesReturnAudit/Audit"));
        waitFor("the detail screen to close", detail::isFinishing);
    }
}
