/*
 * Opens a third-party pre-order (Id 95) whose own store room is 2 and force-finishes it. The
 * detail asks ListStoreRoomByComapnyId for the order company's rooms, and it loads the order's
 * lines from Detail for the order's room, not the first one listed. Then it sends ForceFinish with
 * the order id and the note typed into the dialog.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.seldetia.application.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 暂存订货第三方审核: a third-party order read from its own store room, and force-finished. */
public class TempThirdOrderAuditAndApprovalDetailActivityTest extends OrderAuditTestBase {

    private static final String AUDIT = "api/v2/StoreOut/PreTempOutAuditThirdForApp";

    @Test
    public void anOrderIsReadFromItsStoreRoomAndForceFinished() {
        // StoreRoomId 2 is the second room in the list below, so the test can tell the order's
        // room from a default first pick.
        backend.put(AUDIT, rowsOf("[{\"Id\":95,\"Code\":\"DS095\",\"CompanyId\":7,\"StoreRoomId\":2,\"ShortBillDate\":\"2024-05-11\","
                + "\"CompanyName\":\"示例公司\",\"UnitIndexName\":\"第二医院\",\"WfStatusName\":\"待审批\"}]"));
        // Room 1 is listed first on purpose; if the detail picked the first listed room, the
        // storeRoomId check would fail.
        backend.put("api/v2/CommApiForApp/ListStoreRoomByComapnyId", rowsOf("[{\"Id\":1,\"Name\":\"总库\"},{\"Id\":2,\"Name\":\"三方库\"}]"));
        backend.answer(AUDIT + "/Detail", "{\"status\":1,\"total\":1,\"rows\":[{\"ProductId\":6,\"ProductNo\":\"XG-2\","
                + "\"ProductName\":\"血管鞘\",\"StoreQuantity\":3,\"ApplyQuantity\":3,\"StockOutQuantity\":3,\"TempStoreQuantity\":1}],"
                + "\"footer\":[{\"ApplyQuantity\":3,\"SendQuantity\":0,\"StockOutQuantity\":3}]}");

        TempThirdOrderAuditAndApprovalListActivity list = openScreen("暂存订货第三方审核", TempThirdOrderAuditAndApprovalListActivity.class);
        waitFor("the order", () -> shown(list).contains("DS095"));
        tap(row(list.getWindow().getDecorView(), 0));
        TempThirdOrderAuditAndApprovalDetailActivity detail = nextAfter(TempThirdOrderAuditAndApprovalDetailActivity.class);
        waitFor("the order's lines", () -> shown(detail).contains("血管鞘"));
        // the order's own store room is the one first picked
        assertEquals("2", backend.lastRequest(AUDIT + "/Detail").param("storeRoomId"));
        // The rooms are asked for by the order's CompanyId 7.
        assertEquals("7", backend.lastRequest("ListStoreRoomByComapnyId").param("companyId"));
        // The stubbed quantities are 3 except SendQuantity 0 and TempStoreQuantity 1, so this
        // total does not show which of the 3s it is drawn from.
        assertTrue(shown(detail), shown(detail).contains("暂存订货第三方货审核/审批") && shown(detail).contains("未发货合计：3"));

        // Force-finish uses the same note dialog as a return; the note goes as "not" and the
        // order's Id as preStoreOutApplyItemId.
        tap(detail, R.id.tv_force_complete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_note)).setText("医院取消");
        tap(dialog.findViewById(R.id.submit));
        waitForRequest(AUDIT + "/ForceFinish");
        assertEquals("95", backend.lastRequest(AUDIT + "/ForceFinish").param("preStoreOutApplyItemId"));
        assertEquals("医院取消", backend.lastRequest(AUDIT + "/ForceFinish").param("not"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
