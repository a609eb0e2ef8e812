/*
 * Opens a consignment audit detail for bill 31 and taps its operation-log entry, as the audit list
 * leads the user there. It then checks that the approval-log screen asks for the bill's steps with
 * applyId 31 and modelId 10, and lists them under a header row. A second test checks that a server
 * error message reaches the user as a toast.
 */
package com.seldetia.application.function.statisticalform.consignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.function.FinanceTestBase;
import com.seldetia.application.function.consignment.audit.ConsignmentAuditDetailActivity;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The approval log of a bill, opened from the bill's detail (查看单据操作记录). */
public class AuditApprovalProcessActivityTest extends FinanceTestBase {

    private static final String LOG = "api/v2/CommApiForApp/GetAllWorkFlowLogAsync";

    /** The detail as the audit list opens it. */
    private AuditApprovalProcessActivity openLogOfBill31() {
        // The bill is built the way the list would hand it over: it is parsed from the server's
        // JSON field names into the parcelable bean that the detail reads from the intent.
        ConsignmentAuditItem bill = JSON.parseObject("{\"Id\":31,\"Code\":\"JS031\",\"WfStatus\":2}", ConsignmentAuditItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsignmentAuditDetailActivity.class)
                .putExtra("parcelable_bean", bill).putExtra("jump_type", 0);
        ConsignmentAuditDetailActivity detail = show(ConsignmentAuditDetailActivity.class, intent);
        shown(detail);
        tap(viewWithText(detail.getWindow().getDecorView(), "查看单据操作记录"));
        return nextAfter(AuditApprovalProcessActivity.class);
    }

    @Test
    public void theBillsStepsAreListedUnderTheTitleRow() {
        // The second step has neither a time nor an opinion, so its row ends after the approver.
        backend.put(LOG, rowsOf("[{\"InstanceStepName\":\"提交申请\",\"WfUserName\":\"李四\",\"WfAuditTime\":\"2024-03-02T10:11:12.345\","
                + "\"WfOpinion\":\"请审核\"},{\"InstanceStepName\":\"内控部审核\",\"WfUserName\":\"张三\"}]"));
        AuditApprovalProcessActivity log = openLogOfBill31();
        waitForTexts(log, "李四");
        BackendRequest sent = backend.lastRequest(LOG);
        // applyId carries the bill's Id, 31, not its code JS031.
        assertEquals("31", sent.param("applyId"));
        assertEquals("10", sent.param("modelId"));
        String shown = shown(log);
        assertTrue(shown, shown.contains("寄售垫资单据流程\n"));
        // The audit time is shown with a space in place of the T and without its milliseconds.
        assertTrue(shown, shown.contains("流程节点\n审批人\n审批时间\n审批意见\n提交申请\n李四\n2024-03-02 10:11:12\n请审核\n内控部审核\n张三\n"));
    }

    @Test
    public void theServersRefusalIsShown() {
        // An answer with an errorCode and no rows takes the error path, so its errorMsg becomes
        // the expected toast.
        backend.answer(LOG, "{\"errorCode\":2,\"errorMsg\":\"流程不存在\"}");
        openLogOfBill31();
        waitFor("the refusal", () -> "流程不存在".equals(toast()));
    }
}
