/*
 * Opens a third-party sales order (Id 99) from its tile and looks at its approval log before
 * sending it back. The detail loads its lines for store room 1, and tv_flow_path opens the log
 * screen, whose request and formatting are checked. Back on the detail, the return dialog's note
 * goes with CancelItem, and the detail closes after that request.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.seldetia.application.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 销售订货第三方审核: a third-party sales order looked at through its approval log, and sent back. */
public class SaleThirdOrderAuditAndApprovalDetailActivityTest extends OrderAuditTestBase {

    private static final String AUDIT = "api/v2/StoreOut/PreSalesOutAuditThirdForApp";

    @Test
    public void anOrderIsSentBackAfterItsLogIsLookedAt() {
        // StoreRoomId 1 matches the only room in the store-room list stubbed below.
        backend.put(AUDIT, rowsOf("[{\"Id\":99,\"Code\":\"XD099\",\"CompanyId\":7,\"StoreRoomId\":1,\"ShortBillDate\":\"2024-05-13\","
                + "\"CompanyName\":\"示例公司\",\"WfStatusName\":\"待审核\"}]"));
        backend.put("api/v2/CommApiForApp/ListStoreRoomByComapnyId", rowsOf("[{\"Id\":1,\"Name\":\"总库\"}]"));
        backend.answer(AUDIT + "/Detail", "{\"status\":1,\"total\":1,\"rows\":[{\"ProductId\":9,\"ProductNo\":\"ZT-1\","
                + "\"ProductName\":\"支架\",\"StoreQuantity\":2,\"ApplyQuantity\":2,\"StockOutQuantity\":2}],"
                + "\"footer\":[{\"ApplyQuantity\":2,\"SendQuantity\":0,\"StockOutQuantity\":2}]}");
        // The audit time carries milliseconds and a T separator; the log screen shows it as
        // "2024-05-13 09:30:00", with a space and no fraction, followed by the opinion on its own
        // line.
        backend.put("api/v2/CommApiForApp/GetAllWorkFlowLogAsync", rowsOf("[{\"InstanceStepName\":\"销售审核\",\"WfUserName\":\"赵六\","
                + "\"WfAuditTime\":\"2024-05-13T09:30:00.123\",\"WfOpinion\":\"同意\"}]"));

        SaleThirdOrderAuditAndApprovalListActivity list = openScreen("销售订货第三方审核", SaleThirdOrderAuditAndApprovalListActivity.class);
        waitFor("the order", () -> shown(list).contains("XD099"));
        tap(row(list.getWindow().getDecorView(), 0));
        SaleThirdOrderAuditAndApprovalDetailActivity detail = nextAfter(SaleThirdOrderAuditAndApprovalDetailActivity.class);
        waitFor("the order's lines", () -> shown(detail).contains("支架"));

        tap(detail, R.id.tv_flow_path);
        TempAndSaleAuditApprovalProcessActivity log = nextAfter(TempAndSaleAuditApprovalProcessActivity.class);
        waitFor("the log", () -> shown(log).contains("赵六"));
        assertTrue(shown(log), shown(log).contains("销售审核") && shown(log).contains("2024-05-13 09:30:00\n同意"));
        // The log is requested by the order's Id as applyId.
        assertEquals("99", backend.lastRequest("GetAllWorkFlowLogAsync").param("applyId"));

        // Returning goes through a note dialog; the typed note travels as the parameter named
        // "not", and the order's Id as preStoreOutApplyItemId.
        tap(detail, R.id.tv_return);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_note)).setText("价格有误");
        tap(dialog.findViewById(R.id.submit));
        waitForRequest(AUDIT + "/CancelItem");
        assertEquals("99", backend.lastRequest(AUDIT + "/CancelItem").param("preStoreOutApplyItemId"));
        assertEquals("价格有误", backend.lastRequest(AUDIT + "/CancelItem").param("not"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
