/*
 * Follows one product bill (Id 71) through the product approval path: the second tab of the 产品首营
 * tile lists it, a tap opens ProductBaseInfoActivity, and that detail loads the bill's
 * certificates, shows its fields, opens the bill's approval log and finally approves it. The
 * assertions check both the rendered text and the query parameters sent to ListCert and Submit, so
 * changing either the screen's labels or the request shape breaks this test.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;

import org.junit.Test;

/** 产品首营 → 审批: a product's approval detail, its bill's log, and its approval. */
public class ProductBaseInfoActivityTest extends JobTestBase {

    @Test
    public void aProductIsApprovedAfterItsLogIsLookedAt() {
        loggedIn("admin");
        String module = "api/v2/FirstApprove/ProductFirstApproveForApp";
        // The validity dates are full timestamps; they feed the truncated "2022-...展开" text
        // checked below.
        backend.put(module, rowsOf("[{\"Id\":71,\"Code\":\"CP071\",\"BillDates\":\"2024-05-08\",\"WfStatusName\":\"待审批\","
                + "\"CompanyName\":\"示例公司\",\"Name\":\"骨科螺钉\",\"ProducerName\":\"甲厂\",\"ProductNo\":\"GK-3.5\","
                + "\"ValidDateBegin\":\"2022-01-01T00:00:00\",\"ValidDateEnd\":\"2027-01-01T00:00:00\"}]"));
        backend.put(module + "/ListCert", rowsOf("[{\"TypeName\":\"医疗器械注册证\"}]"));
        BaseTabActivity tabs = openTile("首营审批", "产品首营");
        // Index 1 is the second tab, which this module's list is stubbed for; row(list, 0) needs
        // that fragment's view.
        View list = tab(tabs, 1).getView();
        waitFor("the product", () -> shown(tabs).contains("CP071"));
        tap(row(list, 0));
        ProductBaseInfoActivity detail = nextAfter(ProductBaseInfoActivity.class);
        // The detail is read only after ListCert has been requested and the screen has settled, so
        // the shown text includes what the load filled in.
        waitFor("the papers", () -> backend.lastRequest(module + "/ListCert") != null);
        settle();
        String shown = shown(detail);
        assertTrue(shown, shown.contains("产品审批明细") && shown.contains("骨科螺钉") && shown.contains("甲厂")
                && shown.contains("CP071"));
        // a value longer than 18 characters shows its start and a link to the rest
        assertTrue(shown, shown.contains("2022-...展开"));
        // The certificate query is keyed by the row's Id, so it must match the stubbed 71.
        assertEquals("71", backend.lastRequest(module + "/ListCert").param("id"));

        // Opening the log must leave the detail alive, because the same instance is used for the
        // approval below.
        tap(detail.getWindow().getDecorView(), "查看单据操作记录");
        nextAfter(AuditApprovalProcessActivity.class);

        // Approval goes through a confirmation dialog; its positive button sends Submit with
        // isApprove=true and the bill's id, and only then does the detail finish.
        tap(detail.findViewById(R.id.tvApproval));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(module + "/Submit");
        assertEquals("true", backend.lastRequest(module + "/Submit").param("isApprove"));
        assertEquals("71", backend.lastRequest(module + "/Submit").param("id"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
