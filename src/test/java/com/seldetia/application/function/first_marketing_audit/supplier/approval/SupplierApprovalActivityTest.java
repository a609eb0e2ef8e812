/*
 * Opens one stubbed supplier (Id 61) from different tabs of the 供货者首营 tile into
 * SupplierApprovalActivity and checks what each decision sends. openSupplier stubs the tab's
 * module list with a given WfStatus, opens the tile, taps the first row and returns the detail.
 * The tests then cover a refusal, which needs a reason, on the approval tab; an approval by the
 * finance director on its own module; and filing on the filing/sync tab. Each test waits for the
 * detail to finish after its request is sent.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.producer_customer.ProducerAndCustomerActivity;

import org.junit.Before;
import org.junit.Test;

/** 供货者首营 → 审批, 财务总监审批, 备案/同步: one supplier's approval detail and what it sends. */
public class SupplierApprovalActivityTest extends JobTestBase {

    /**
     * Left without its closing brace so openSupplier can append WfStatus and WfStatusName; the
     * register dates become the "2020-01-01 至 2040-01-01" range checked on screen.
     */
    private static final String SUPPLIER = "{\"Id\":61,\"Code\":\"GYS061\",\"BillDates\":\"2024-05-07\",\"CompanyName\":\"示例公司\","
            + "\"Name\":\"康健医疗器械\",\"AgentCode\":\"KJ001\",\"LegalPerson\":\"王五\",\"RegisterBegin\":\"2020-01-01T00:00:00\","
            + "\"RegisterEnd\":\"2040-01-01T00:00:00\",\"BusinessModelName\":\"经销\",\"SCFNote\":\"按季度结算\",\"BuyMode\":\"集采\"";

    /**
     * Every test runs as admin, before any tile is opened.
     */
    @Before
    public void loggedInAsAdmin() {
        loggedIn("admin");
    }

    /**
     * The status is spliced into the JSON unquoted, so callers must pass a bare number such as
     * "3"; tab is the zero-based tab index and must match the module being stubbed.
     */
    private SupplierApprovalActivity openSupplier(int tab, String module, String status) {
        backend.put(module, rowsOf("[" + SUPPLIER + ",\"WfStatus\":" + status + ",\"WfStatusName\":\"审批中\"}]"));
        BaseTabActivity tabs = openTile("首营审批", "供货者首营");
        View list = tab(tabs, tab).getView();
        waitFor("the supplier", () -> shown(tabs).contains("GYS061"));
        tap(row(list, 0));
        return nextAfter(SupplierApprovalActivity.class);
    }

    /** A refusal needs a reason; the detail shows the supplier's fields and its makers and customers. */
    @Test
    public void aSupplierIsRefusedWithAReason() {
        String module = "api/v2/FirstApprove/AgentFirstApproveForApp";
        // Stubbed before the detail opens; the makers screen reached from tvRightItem reads it.
        backend.put(module + "/ListCompanysAndHospital", rowsOf("[{\"CompanyNames\":\"甲厂\",\"HospitalNames\":\"第一医院\"}]"));
        SupplierApprovalActivity detail = openSupplier(1, module, "3");
        String shown = shown(detail);
        // The register dates are shown as dates only, without their time part, joined by 至.
        assertTrue(shown, shown.contains("供货者审批明细") && shown.contains("康健医疗器械") && shown.contains("KJ001")
                && shown.contains("2020-01-01 至 2040-01-01") && shown.contains("按季度结算") && shown.contains("GYS061"));

        tap(detail.findViewById(R.id.tvRightItem));
        ProducerAndCustomerActivity makers = nextAfter(ProducerAndCustomerActivity.class);
        waitFor("the makers", () -> shown(makers).contains("甲厂"));
        assertTrue(shown(makers).contains("第一医院"));
        // The makers screen queries by the supplier's Id under the name firstAgentInfoId.
        assertEquals("61", backend.lastRequest(module + "/ListCompanysAndHospital").param("firstAgentInfoId"));

        // A negative answer with the opinion left empty is stopped on the client: a toast appears
        // and no Submit request is made at all.
        tap(detail.findViewById(R.id.tvApproval));
        press(dialog(), DialogAction.NEGATIVE);
        assertEquals("不批准必须填写原因!", toast());
        assertNull(backend.lastRequest(module + "/Submit"));

        // the button lets a second tap through only a second after the first (utilcode's debouncing)
        long first = System.currentTimeMillis();
        // Waits 1100 ms so a second tap clears the one-second debounce with some margin; a shorter
        // wait would let the tap be swallowed.
        waitFor("a second", () -> System.currentTimeMillis() - first > 1100);
        tap(detail.findViewById(R.id.tvApproval));
        // A fresh dialog is fetched because the first one was closed by the refused attempt.
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("证照过期");
        press(dialog, DialogAction.NEGATIVE);
        waitForRequest(module + "/Submit");
        // Refusal is Submit with isApprove false, the typed opinion as approvelRemark, and id 61.
        assertEquals("false", backend.lastRequest(module + "/Submit").param("isApprove"));
        assertEquals("证照过期", backend.lastRequest(module + "/Submit").param("approvelRemark"));
        assertEquals("61", backend.lastRequest(module + "/Submit").param("id"));
        waitFor("the detail to close", detail::isFinishing);
    }

    /** The finance director's approval goes to the business master's Submit. */
    @Test
    public void theFinanceDirectorApproves() {
        // The finance director's module differs from the first approval's, but its Submit takes
        // the same isApprove parameter.
        String module = "api/v2/FirstApprove/AgentBusinessMasterApproval";
        // Tab 2 with status 4 is the finance director's stage.
        SupplierApprovalActivity detail = openSupplier(2, module, "4");
        assertTrue(shown(detail).contains("财务总监审批明细"));
        tap(detail.findViewById(R.id.tvApproval));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(module + "/Submit");
        assertEquals("true", backend.lastRequest(module + "/Submit").param("isApprove"));
        waitFor("the detail to close", detail::isFinishing);
    }

    /** An approved supplier (status 5) is filed, and then synced to the system. */
    @Test
    public void anApprovedSupplierIsFiledAndSynced() {
        // Tab 3 with status 5 is the filing/sync stage; the screen shows both 同步 and 备案 actions.
        String module = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp";
        SupplierApprovalActivity detail = openSupplier(3, module, "5");
        String shown = shown(detail);
        assertTrue(shown, shown.contains("供货者备案/同步") && shown.contains("同步") && shown.contains("备案"));
        // tvOperate2 is the action that, after a positive confirmation, posts CreateKeepOnRecord
        // with IsApprovel true and id 61.
        tap(detail.findViewById(R.id.tvOperate2));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(module + "/CreateKeepOnRecord");
        assertEquals("true", backend.lastRequest(module + "/CreateKeepOnRecord").param("IsApprovel"));
        assertEquals("61", backend.lastRequest(module + "/CreateKeepOnRecord").param("id"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
