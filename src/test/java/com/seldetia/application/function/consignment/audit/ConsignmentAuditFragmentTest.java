/*
 * Drives the consignment finance audit screens against a fake backend. A @Before step seeds one
 * pending bill under the audit path, and each test opens the tile, reads the list, opens a row's
 * detail and then agrees or refuses through the opinion dialog. The assertions check what each
 * screen shows and which body the save endpoint receives, then that the detail finishes. The team
 * test appends a second bill, so it relies on that bill being list row 1.
 */
package com.seldetia.application.function.consignment.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.FinanceTestBase;

import org.junit.Before;
import org.junit.Test;

/** 寄售金融审核: the bills waiting for audit, one bill's detail and its agreement. */
public class ConsignmentAuditFragmentTest extends FinanceTestBase {

    /**
     * The list query and both save calls share this base path, and each save call appends
     * /SaveAgreeAsync or /SaveRejectAsync to it.
     */
    private static final String AUDIT = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi";

    @Before
    public void pendingBill() {
        // This runs before each test, so both tests start from the same bill, Id 31. Its figures
        // are what the detail assertions look for: CheckedAmount 1200000 is expected as
        // 1,200,000.00 元, and YearDZInterestRate 6.5 as 6.5%.
        backend.put(AUDIT, rowsOf("[{\"Id\":31,\"Code\":\"JS031\",\"BillDate\":\"2024-03-02\",\"CompanyName\":\"示例公司\","
                + "\"ServiceName\":\"骨科\",\"HospitalName\":\"第一医院\",\"WfStatus\":2,\"WfStatusName\":\"内控部审核\","
                + "\"Operator\":\"张三\",\"CheckedAmount\":1200000,\"AgentPayDays\":30,\"HospitalReturnDays\":90,"
                + "\"RealityOccupiedDays\":60,\"YearDZInterestRate\":6.5,\"Remark\":\"季度备货\"}]"));
    }

    @Test
    public void theBillIsAgreedAsTheBossWithAnOpinion() {
        tapTile(false, "寄售金融审核");
        BaseTabActivity tabs = nextAfter(BaseTabActivity.class);
        View list = tab(tabs, 0).getView();
        // The list's text is read only once JS031 appears, so the assertions see the loaded answer
        // rather than an empty list.
        String shown = waitForTexts(tabs, "JS031");
        assertTrue(shown, shown.contains("JS031") && shown.contains("示例公司") && shown.contains("内控部审核"));
        // the audit list leaves out the service, hospital, remark and process columns
        assertTrue(shown, !shown.contains("第一医院") && !shown.contains("季度备货"));

        // Row 0 is the seeded bill, the only row in this test.
        tap(row(list, 0));
        ConsignmentAuditDetailActivity detail = nextAfter(ConsignmentAuditDetailActivity.class);
        shown = shown(detail);
        assertTrue(shown, shown.contains("寄售垫资单据审核") && shown.contains("第一医院")
                && shown.contains("1,200,000.00 元") && shown.contains("6.5%") && shown.contains("季度备货"));

        // Agreeing shows the boss checkbox, and ticking it is what the later IsBossAudit assertion
        // depends on.
        tap(detail.findViewById(R.id.tvApproved));
        MaterialDialog dialog = dialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cb).getVisibility());
        dialog.findViewById(R.id.cb).performClick();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("同意垫资");
        press(dialog, DialogAction.POSITIVE);

        // The save is awaited before its JSON body is read; the body carries the bill's Id 31, the
        // typed opinion and the boss flag.
        waitForRequest(AUDIT + "/SaveAgreeAsync");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/SaveAgreeAsync").json();
        assertEquals(31, sent.getIntValue("Id"));
        assertEquals("同意垫资", sent.getString("WfOpinion"));
        assertTrue(sent.getBooleanValue("IsBossAudit"));
        waitFor("the detail to close", detail::isFinishing);
        assertEquals("操作成功", toast());
        // the list asks again for what is left to audit
        waitFor("the list to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("GetAdvanceFundBusinessApplyAuditAsync")).count() == 2);
    }

    /**
     * A team bill is audited as a batch: its detail shows the batch flag instead of the hospital, and
     * 医院详情 lays out the team's bills side by side, one column per hospital. A refusal needs an opinion.
     */
    @Test
    public void aTeamBillIsRefusedWithAnOpinionAfterItsHospitalsAreCompared() {
        // This bill is added after the seeded one, so it becomes row 1. Its TeamAF takes the
        // hospital name's place in the detail, and TeamIDS names the bills the comparison screen
        // fetches.
        backend.add(AUDIT, JSONObject.parseObject("{\"Id\":32,\"Code\":\"JS032\",\"CompanyName\":\"示例公司\",\"WfStatus\":4,"
                + "\"HospitalName\":\"第一医院\",\"TeamAF\":\"3家医院合计\",\"TeamIDS\":\"41,42\"}"));
        // Answers the team query with two bills whose AgentPayDays, 30 and 45, make up the 供应商付款天数
        // row checked below.
        backend.answer("api/v2/SCFBusiness/AdvanceFundBusinessApplyApi/GetAdvanceFundBusinessApplyAsync",
                "{\"status\":1,\"total\":2,\"rows\":[{\"Id\":41,\"HospitalName\":\"第一医院\",\"AgentPayDays\":30,"
                        + "\"IsCheckedHospitalName\":\"是\"},{\"Id\":42,\"HospitalName\":\"第二医院\",\"AgentPayDays\":45,"
                        + "\"IsCheckedHospitalName\":\"否\",\"NoCheckedResult\":\"新开户\"}]}");
        tapTile(false, "寄售金融审核");
        BaseTabActivity tabs = nextAfter(BaseTabActivity.class);
        View list = tab(tabs, 0).getView();
        waitForTexts(tabs, "JS032");
        // Row 1 is the team bill added above.
        tap(row(list, 1));
        ConsignmentAuditDetailActivity detail = nextAfter(ConsignmentAuditDetailActivity.class);
        String shown = shown(detail);
        assertTrue(shown, shown.contains("是否批量审核:") && shown.contains("3家医院合计") && !shown.contains("第一医院"));

        // The header's right item opens the hospital comparison for this team.
        tap(detail.findViewById(R.id.tvRightItem));
        HospitalBatchAuditActivity hospitals = nextAfter(HospitalBatchAuditActivity.class);
        waitFor("the team's bills", () -> shown(hospitals).contains("第二医院"));
        // The comparison request passes the team's TeamIDS through unchanged, as 41,42.
        assertEquals("41,42", ((JSONObject) backend.lastRequest("GetAdvanceFundBusinessApplyAsync").json()).getString("TeamIDS"));
        shown = shown(hospitals);
        // one row per field, one column per hospital
        assertTrue(shown, shown.contains("第一医院\n第二医院\n供应商付款天数\n医院回款天数") && shown.contains("\n30\n45\n"));

        // The detail is still open under the comparison. Refusing hides the boss checkbox, which
        // GONE confirms.
        tap(detail.findViewById(R.id.tvDisapproved));
        MaterialDialog dialog = dialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cb).getVisibility());
        // With an empty opinion, the press only raises a toast and sends nothing, and the dialog
        // stays open so the opinion can be typed into it next.
        press(dialog, DialogAction.POSITIVE);
        assertEquals("不通过必须填写审核意见!", toast());
        assertNull(backend.lastRequest(AUDIT + "/SaveRejectAsync"));

        ((EditText) dialog.findViewById(R.id.opinion)).setText("额度不足");
        press(dialog, DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/SaveRejectAsync");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/SaveRejectAsync").json();
        assertEquals(32, sent.getIntValue("Id"));
        assertEquals("额度不足", sent.getString("WfOpinion"));
        // Row index 1 of the stored audit rows is the team bill, and it is expected to carry
        // SaveRejectAsync as its LastAction.
        assertEquals("SaveRejectAsync", backend.records(AUDIT).get(1).getString("LastAction"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
