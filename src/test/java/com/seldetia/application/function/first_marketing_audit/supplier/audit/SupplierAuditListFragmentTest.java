package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;

import org.junit.Before;
import org.junit.Test;

/** 供货者首营 → 审核: a supplier's papers reviewed and sent on for approval. */
public class SupplierAuditListFragmentTest extends JobTestBase {

    static final String AUDIT = "api/v2/FirstApprove/AgentFirstAuditForApp";

    @Before
    public void pendingSupplier() {
        loggedIn("admin");
        backend.put(AUDIT, rowsOf("[{\"Id\":51,\"Code\":\"GYS051\",\"BillDates\":\"2024-05-06\",\"WfStatusName\":\"待审核\","
                + "\"CompanyName\":\"示例公司\",\"Name\":\"康健医疗器械\",\"DisplayIsUpdate\":\"新增\",\"ApplyUserName\":\"李四\"}]"));
        backend.answer(AUDIT + "/GetApproveInfo", "{\"status\":1,\"Data\":{\"Id\":9,\"RelateId\":51,\"HasBusLic\":true,"
                + "\"OutBusLicTime\":\"2030-01-01T00:00:00\",\"HasMedicProLic\":false,\"IsFullFile\":false}}");
    }

    @Test
    public void thePapersAreFoundCompleteAndSentForApproval() {
        BaseTabActivity tabs = openTile("首营审核", "供货者首营");
        View list = tab(tabs, 0).getView();
        waitFor("the supplier", () -> shown(tabs).contains("GYS051"));
        String shown = shown(tabs);
        assertTrue(shown, shown.contains("康健医疗器械") && shown.contains("李四") && shown.contains("暂无"));

        tap(row(list, 0));
        DataReviewActivity review = nextAfter(DataReviewActivity.class);
        waitFor("the papers", () -> shown(review).contains("2030-01-01"));
        shown = shown(review);
        assertTrue(shown, shown.contains("供货者信息审核") && shown.contains("营业执照") && shown.contains("医疗器械生产许可证")
                && shown.contains("营业执照：\n2030-01-01"));
        assertEquals("51", backend.lastRequest(AUDIT + "/GetApproveInfo").param("id"));

        // papers not complete need a reason
        tap(review, R.id.tvDataReview);
        assertEquals("资料不齐全时请填写原因", toast());
        assertNull(backend.lastRequest(AUDIT + "/CreateAudit"));

        review.findViewById(R.id.rbComplete).performClick();
        tap(review, R.id.tvDataReview);
        waitForRequest(AUDIT + "/CreateAudit");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/CreateAudit").json();
        assertEquals(51, sent.getIntValue("RelateId"));
        assertTrue(sent.getBooleanValue("IsFullFile"));
        assertTrue(sent.toJSONString(), !sent.containsKey("IsInclude"));

        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/SubmitApproval");
        assertEquals("51", backend.lastRequest(AUDIT + "/SubmitApproval").param("id"));
        waitFor("the review to close", review::isFinishing);
    }
}
