/*
 * Opens the consignment-advance search form from its tile, fills and ticks fields, and submits
 * with tvCreate. The assertions read the JSON body the fake backend recorded and the screens that
 * follow. One path goes from the form to the result list, then to the approval log through a row's
 * tvProcess, then to a read-only detail through the row itself. Another test fills the result with
 * 5000 bills and checks that the started intent still fits the binder. A third shows the team flag
 * is refused unless a bill code is also given.
 */
package com.seldetia.application.function.statisticalform.consignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.FinanceTestBase;
import com.seldetia.application.function.consignment.audit.ConsignmentAuditDetailActivity;
import com.seldetia.application.util.common.DateUtil;

import org.junit.Before;
import org.junit.Test;

/** 寄售垫资查询 (我的统计): the search form, the bills found and one bill's detail. */
public class ConsignmentSearchActivityTest extends FinanceTestBase {

    private static final String SEARCH = "api/v2/SCFBusiness/AdvanceFundBusinessApplyApi/GetAdvanceFundBusinessApplyAsync";

    /**
     * Runs before every test, so each one starts with the single bill JS031. The large-list test
     * replaces it with its own 5000 rows.
     */
    @Before
    public void bills() {
        // The detail assertions look for HospitalName, StopRemark and the absence of audit
        // controls. TeamAF and TeamIDS make this a team bill, yet the detail must still show its
        // hospital.
        backend.put("api/v2/SCFBusiness/AdvanceFundBusinessApplyApi", rowsOf("[{\"Id\":31,\"Code\":\"JS031\",\"BillDate\":\"2024-03-02\","
                + "\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"HospitalName\":\"第一医院\",\"WfStatus\":7,"
                + "\"WfStatusName\":\"运行中\",\"TeamAF\":\"2家医院合计\",\"TeamIDS\":\"41,42\",\"StopRemark\":\"医院停用\","
                + "\"UpdateTime\":\"2024-05-01\"}]"));
    }

    private ConsignmentSearchActivity openForm() {
        tapTile(true, "寄售垫资查询");
        return nextAfter(ConsignmentSearchActivity.class);
    }

    @Test
    public void aBillFoundByItsCodeShowsItsDetailAndLog() {
        ConsignmentSearchActivity form = openForm();
        // The code is typed and then its row is ticked; the sent JSON is then expected to carry
        // Code JS031.
        type(form, "单        号:", "JS031");
        check(form, "单        号:");
        tap(form.findViewById(R.id.tvCreate));

        waitForRequest(SEARCH);
        JSONObject sent = (JSONObject) backend.lastRequest(SEARCH).json();
        assertEquals("JS031", sent.getString("Code"));
        // No dates are entered, so the range is expected to default to the current month's first
        // and last dates from DateUtil.
        assertEquals(DateUtil.getMinMonthDate(), sent.getString("StartBillDate"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.getString("EndBillDate"));
        // The team flag is not ticked here, so the key must be absent from the body, not sent as a
        // value.
        assertFalse(sent.toJSONString(), sent.containsKey("TeamAF"));
        // The search asks for up to 20000 rows in one page.
        assertEquals(20000, sent.getIntValue("rows"));

        ConsignmentSearchResultListActivity found = nextAfter(ConsignmentSearchResultListActivity.class);
        String shown = shown(found);
        assertTrue(shown, shown.contains("寄售垫资单据列表") && shown.contains("JS031") && shown.contains("第一医院"));

        // Tapping the row's tvProcess view opens the approval log; tapping the row itself opens
        // the detail.
        tap(row(found.getWindow().getDecorView(), 0).findViewById(R.id.tvProcess));
        AuditApprovalProcessActivity log = nextAfter(AuditApprovalProcessActivity.class);
        // The log screen must receive MODEL_ID 10 in its intent extras.
        assertEquals(10, log.getIntent().getIntExtra("MODEL_ID", 0));

        tap(row(found.getWindow().getDecorView(), 0));
        ConsignmentAuditDetailActivity detail = nextAfter(ConsignmentAuditDetailActivity.class);
        shown = shown(detail);
        // a bill looked at, not audited: its hospital even for a team bill, the stop in red, no audit buttons
        assertTrue(shown, shown.contains("寄售垫资单据明细") && shown.contains("医院:\n第一医院")
                && shown.contains("停止原因:\n医院停用") && !shown.contains("是否批量审核"));
        // A bill opened from the search offers no approve action.
        assertEquals(View.GONE, detail.findViewById(R.id.tvApproved).getVisibility());
    }

    /** Many bills found (the search asks for up to 20000) reach the list, while the intent stays under the 1 MB binder buffer. */
    @Test
    public void manyBillsFoundReachTheListOutsideTheIntent() {
        // Builds 5000 rows with codes JS1 to JS5000, all with the same company, service and
        // hospital.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= 5000; i++) {
            rows.append(i > 1 ? "," : "").append("{\"Id\":").append(i).append(",\"Code\":\"JS").append(i)
                    .append("\",\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"HospitalName\":\"第一医院\",\"WfStatusName\":\"运行中\"}");
        }
        backend.put("api/v2/SCFBusiness/AdvanceFundBusinessApplyApi", rowsOf(rows.append("]").toString()));
        tap(openForm().findViewById(R.id.tvCreate));
        waitForRequest(SEARCH);
        // Checks the next started activity's intent against the binder limit, even though the rows
        // must still reach the list.
        assertNextStartedFitsTheBinder();

        String shown = shown(nextAfter(ConsignmentSearchResultListActivity.class));
        // JS1 is the first row's code; its presence together with the hospital shows the rows
        // arrived.
        assertTrue(shown, shown.contains("JS1") && shown.contains("第一医院"));
    }

    /** The team flag only searches together with a bill code; it is sent as "1". */
    @Test
    public void theTeamFlagNeedsACode() {
        ConsignmentSearchActivity form = openForm();
        check(form, "团队标识");
        tap(form.findViewById(R.id.tvCreate));
        // With the team flag ticked but no code, the form refuses with a toast and sends no
        // request.
        assertEquals("勾选了团队垫资后请同时填入并勾选单号", toast());
        assertNull(backend.lastRequest(SEARCH));

        type(form, "单        号:", "JS031");
        check(form, "单        号:");
        tap(form.findViewById(R.id.tvCreate));
        waitForRequest(SEARCH);
        // Once a code is ticked as well, the flag is sent as the string "1".
        assertEquals("1", ((JSONObject) backend.lastRequest(SEARCH).json()).getString("TeamAF"));
    }
}
