/*
 * Tests the first tab of the 供货者首营 tile, the supplier audit list, against one pending supplier (Id
 * 51) stubbed before each test. The first test opens the row into DataReviewActivity, which loads
 * GetApproveInfo, refuses to send incomplete papers without a reason, posts CreateAudit once they
 * are marked complete, and then sends SubmitApproval from a follow-up dialog. The second test
 * follows the row's tagged buttons instead: the range screen, with its new and old lists, and the
 * supplier details. From the details it goes on to the product types, checking which endpoint and
 * parameters each screen requests.
 */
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
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.base_info.SupplierBaseInfoActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.productCategory.ProductCategoryActivity;

import org.junit.Before;
import org.junit.Test;

/** 供货者首营 → 审核: a supplier's papers reviewed and sent on for approval. */
public class SupplierAuditListFragmentTest extends JobTestBase {

    /**
     * Package-private, so other tests in this package can reach the same module path.
     */
    static final String AUDIT = "api/v2/FirstApprove/AgentFirstAuditForApp";

    /**
     * The GetApproveInfo answer starts with IsFullFile false and one license missing, so the
     * review opens in the incomplete state the first test relies on.
     */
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
        BaseTabActivity tabs = openTile("首营审批", "供货者首营");
        View list = tab(tabs, 0).getView();
        waitFor("the supplier", () -> shown(tabs).contains("GYS051"));
        String shown = shown(tabs);
        // The list row itself shows the supplier name, the applicant from ApplyUserName, and 暂无.
        assertTrue(shown, shown.contains("康健医疗器械") && shown.contains("李四") && shown.contains("暂无"));

        tap(row(list, 0));
        DataReviewActivity review = nextAfter(DataReviewActivity.class);
        // The license date appears only after GetApproveInfo is applied, so waiting on it means
        // the papers are loaded.
        waitFor("the papers", () -> shown(review).contains("2030-01-01"));
        shown = shown(review);
        // The label and its date are shown on separate lines, hence the newline inside the
        // expected text.
        assertTrue(shown, shown.contains("供货者信息审核") && shown.contains("营业执照") && shown.contains("医疗器械生产许可证")
                && shown.contains("营业执照：\n2030-01-01"));
        // The review asks for its papers by the list row's Id.
        assertEquals("51", backend.lastRequest(AUDIT + "/GetApproveInfo").param("id"));

        // papers not complete need a reason
        tap(review, R.id.tvDataReview);
        // With papers marked incomplete and no reason given, the button only toasts; no
        // CreateAudit is sent.
        assertEquals("资料不齐全时请填写原因", toast());
        assertNull(backend.lastRequest(AUDIT + "/CreateAudit"));

        // Marking the papers complete is enough to get past the check, with no reason needed.
        review.findViewById(R.id.rbComplete).performClick();
        tap(review, R.id.tvDataReview);
        waitForRequest(AUDIT + "/CreateAudit");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/CreateAudit").json();
        assertEquals(51, sent.getIntValue("RelateId"));
        assertTrue(sent.getBooleanValue("IsFullFile"));
        // Unlike the purchaser review, the supplier's CreateAudit body has no IsInclude key at
        // all.
        assertTrue(sent.toJSONString(), !sent.containsKey("IsInclude"));

        // After CreateAudit succeeds, a dialog asks to send the bill on; its positive button calls
        // SubmitApproval, not Submit, with id 51.
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/SubmitApproval");
        assertEquals("51", backend.lastRequest(AUDIT + "/SubmitApproval").param("id"));
        waitFor("the review to close", review::isFinishing);
    }

    /** The supplier's ranges (new ones first), its details with its papers, and the product types it supplies. */
    @Test
    public void theSupplierIsLookedAtBeforeTheReview() {
        // New and old ranges are separate endpoints, each given a distinct product type so the
        // test can tell which one is shown.
        backend.put(AUDIT + "/NewListRange", rowsOf("[{\"ProductTypeName\":\"骨科植入物\",\"ParentProductTypeName\":\"无源植入器械\"}]"));
        backend.put(AUDIT + "/OldListRange", rowsOf("[{\"ProductTypeName\":\"手术器械\",\"ParentProductTypeName\":\"无源手术器械\"}]"));
        backend.put(AUDIT + "/ListAgentInfo", rowsOf("[{\"TypeName\":\"生产企业\",\"RegCode\":\"91110000XX\",\"NotOverdue\":true}]"));
        backend.put(AUDIT + "/ListCert", rowsOf("[{\"TypeName\":\"营业执照副本\"}]"));
        BaseTabActivity tabs = openTile("首营审批", "供货者首营");
        View list = tab(tabs, 0).getView();
        waitFor("the supplier", () -> shown(tabs).contains("GYS051"));

        // The row's secondary buttons are found by their view tags, not by ids.
        tap(row(list, 0).findViewWithTag("LookRange"));
        ProductionManagementRangeActivity ranges = nextAfter(ProductionManagementRangeActivity.class);
        waitFor("the new range", () -> shown(ranges).contains("骨科植入物"));
        // The range screen opens on the new ranges, asking with RangeType 1; switching to old
        // sends RangeType 0.
        assertEquals("1", backend.lastRequest(AUDIT + "/NewListRange").param("RangeType"));
        ranges.findViewById(R.id.rbOld).performClick();
        waitFor("the old range", () -> shown(ranges).contains("手术器械"));
        assertEquals("0", backend.lastRequest(AUDIT + "/OldListRange").param("RangeType"));

        tap(row(list, 0).findViewWithTag("LookSupplierInfo"));
        SupplierBaseInfoActivity info = nextAfter(SupplierBaseInfoActivity.class);
        waitFor("the papers", () -> shown(info).contains("证照列表"));
        String shown = shown(info);
        assertTrue(shown, shown.contains("康健医疗器械") && shown.contains("生产企业") && shown.contains("营业期限是否长期有效：\n是"));
        // The certificate list is filled only after tvShowCertList is tapped.
        tap(info.findViewById(R.id.tvShowCertList));
        assertTrue(shown(info).contains("营业执照副本"));

        // The product-type screen reuses NewListRange, so the last request to it now carries this
        // screen's id 51.
        tap(info.findViewById(R.id.tvRightItem));
        ProductCategoryActivity categories = nextAfter(ProductCategoryActivity.class);
        waitFor("the product types", () -> shown(categories).contains("骨科植入物"));
        assertEquals("51", backend.lastRequest(AUDIT + "/NewListRange").param("id"));
    }
}
