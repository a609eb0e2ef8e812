/*
 * Covers two of the purchaser tabs of the 购货者首营 tile, each against its own stubbed module. In the
 * review tab a row opens DataReviewActivity, which loads GetApproveInfo, posts the edited answers
 * to CreateAudit, and then offers a dialog whose negative button sends Submit as not approved. In
 * the filing tab a row opens PurchaseBaseInfoActivity directly, and refusing there posts
 * CreateKeeppOnRecord. Both tests share one purchaser record and end by waiting for the screen to
 * finish.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;

import org.junit.Before;
import org.junit.Test;

/** 购货者首营: a purchaser's papers reviewed (with the products it takes), and a purchaser filed. */
public class PurchaseBaseInfoActivityTest extends JobTestBase {

    /**
     * Deliberately left without its closing brace: each test appends its own status fields and the
     * closing brace. Id 81 is what the asserted id, RelateId and Submit parameters refer back to.
     */
    private static final String PURCHASER = "{\"Id\":81,\"Code\":\"GHZ081\",\"BillDates\":\"2024-05-09\",\"CompanyName\":\"示例公司\","
            + "\"Name\":\"第一医院\"";

    /**
     * Every test runs as admin, before any tile is opened.
     */
    @Before
    public void loggedInAsAdmin() {
        loggedIn("admin");
    }

    /** Only a purchaser's review sends whether it takes the products, and the review can be sent back. */
    @Test
    public void aPurchasersPapersAreReviewedAndSentBack() {
        String module = "api/v2/FirstApprove/PurchaseFirstAuditForApp";
        backend.put(module, rowsOf("[" + PURCHASER + ",\"WfStatusName\":\"待审核\"}]"));
        // The loaded answer has IsInclude false with a remark, so the test can show that switching
        // to include and clearing the remark overrides what was loaded.
        backend.answer(module + "/GetApproveInfo", "{\"status\":1,\"Data\":{\"RelateId\":81,\"HasBusLic\":true,"
                + "\"HasMedicInstituLic\":true,\"OutMedicInstituLicTime\":\"2029-06-30T00:00:00\",\"IsFullFile\":true,"
                + "\"IsInclude\":false,\"IncludeRemark\":\"耗材除外\"}}");
        BaseTabActivity tabs = openTile("首营审批", "购货者首营");
        // Tab 0 is the review tab this module is stubbed for.
        View list = tab(tabs, 0).getView();
        waitFor("the purchaser", () -> shown(tabs).contains("GHZ081"));
        tap(row(list, 0));
        DataReviewActivity review = nextAfter(DataReviewActivity.class);
        // The license date only appears once GetApproveInfo has been applied to the screen, so
        // waiting on it means the answers are loaded.
        waitFor("the papers", () -> shown(review).contains("2029-06-30"));
        String shown = shown(review);
        assertTrue(shown, shown.contains("购货者信息审核") && shown.contains("医疗机构执业许可证") && shown.contains("耗材除外"));
        // The include choice is enabled for a purchaser review; the supplier review's request
        // carries no IsInclude key at all.
        assertTrue(review.findViewById(R.id.rbInclude).isEnabled());

        // Clicking include and emptying the remark must make the posted body carry IsInclude true
        // and an empty IncludeRemark, not the loaded "耗材除外".
        review.findViewById(R.id.rbInclude).performClick();
        ((EditText) review.findViewById(R.id.etExcludeRemark)).setText("");
        tap(review, R.id.tvDataReview);
        waitForRequest(module + "/CreateAudit");
        JSONObject sent = (JSONObject) backend.lastRequest(module + "/CreateAudit").json();
        assertEquals(81, sent.getIntValue("RelateId"));
        assertTrue(sent.getBooleanValue("IsFullFile") && sent.getBooleanValue("IsInclude"));
        assertEquals("", sent.getString("IncludeRemark"));

        // 驳回: the same Submit, not approved
        press(dialog(), DialogAction.NEGATIVE);
        waitForRequest(module + "/Submit");
        // The same Submit endpoint serves both outcomes; isApprove false marks the return, still
        // keyed by id 81.
        assertEquals("false", backend.lastRequest(module + "/Submit").param("isApprove"));
        assertEquals("81", backend.lastRequest(module + "/Submit").param("id"));
        waitFor("the review to close", review::isFinishing);
    }

    /** A purchaser waiting for filing (status 88) is filed, refused here. */
    @Test
    public void aPurchaserIsRefusedItsFiling() {
        // A different module from the review test, which is why this test stubs its own list.
        String module = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp";
        // WfStatus 88 is the waiting-for-filing status named in this test's doc comment.
        backend.put(module, rowsOf("[" + PURCHASER + ",\"WfStatus\":88,\"WfStatusName\":\"待备案\"}]"));
        BaseTabActivity tabs = openTile("首营审批", "购货者首营");
        // Index 2 is the filing tab.
        View list = tab(tabs, 2).getView();
        waitFor("the purchaser", () -> shown(tabs).contains("GHZ081"));
        tap(row(list, 0));
        PurchaseBaseInfoActivity detail = nextAfter(PurchaseBaseInfoActivity.class);
        String shown = shown(detail);
        assertTrue(shown, shown.contains("购货者备案") && shown.contains("第一医院"));
        tap(detail.findViewById(R.id.tvApproval));
        press(dialog(), DialogAction.NEGATIVE);
        // The refusal reaches CreateKeeppOnRecord with IsApprovel false; the endpoint name is
        // matched exactly as written.
        waitForRequest(module + "/CreateKeeppOnRecord");
        assertEquals("false", backend.lastRequest(module + "/CreateKeeppOnRecord").param("IsApprovel"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
