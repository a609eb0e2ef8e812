/*
 * Robolectric tests drive the temp-store order audit against a stubbed backend, from the order
 * list to the detail screen and its preview dialog. Each test stubs its answers before opening a
 * screen, because the screens request their data as they start. The dialog's submit either refuses
 * an out quantity the store cannot cover or posts a CreateStoreOutApply whose JSON holds the bill
 * id, the note and one detail per line with its typed quantity. A successful create closes the
 * detail screen.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 暂存订货审核: a hospital's temp-store order, its out quantities set and an out apply made of it. */
public class TempOrderAuditAndApprovalDetailActivityTest extends OrderAuditTestBase {

    /**
     * Every endpoint in these tests is this prefix plus a suffix; the bare prefix itself answers
     * the order list.
     */
    static final String AUDIT = "api/v2/StoreOut/PreTempOutAuditForApp";

    @Test
    public void anOutApplyIsMadeOfTheQuantitiesThatTheStoreHas() {
        // Fills the list screen's hospital choice; before anything is chosen, the List request is
        // expected to carry hospitalId 0 (checked below).
        backend.put(AUDIT + "/GetHospital", rowsOf("[{\"Id\":3,\"Name\":\"第一医院\"}]"));
        // Id 91 and CompanyId 7 come back as the Detail request's preStoreOutApplyItemId and
        // companyId once this row is tapped.
        backend.put(AUDIT, rowsOf("[{\"Id\":91,\"Code\":\"ZC091\",\"CompanyId\":7,\"ShortBillDate\":\"2024-05-10\","
                + "\"OutTypeName\":\"暂存出库\",\"CompanyName\":\"示例公司\",\"UnitIndexName\":\"第一医院\",\"WfStatusName\":\"待审核\"}]"));
        // The line's numbers set the limit: StoreQuantity 5 minus ApplyLockQuantity 1 lets at most
        // 4 go out, while StockOutQuantity is 6, that is ApplyQuantity 8 minus SendQuantity 2. The
        // footer supplies the totals line.
        backend.answer(AUDIT + "/Detail", "{\"status\":1,\"total\":1,\"rows\":[{\"ProductId\":5,\"ProductNo\":\"GK-3.5\","
                + "\"ProductName\":\"骨科螺钉\",\"StoreQuantity\":5,\"ApplyLockQuantity\":1,\"ApplyQuantity\":8,\"SendQuantity\":2,"
                + "\"StockOutQuantity\":6,\"ServiceId\":2,\"ServiceName\":\"骨科\"}],"
                + "\"footer\":[{\"ApplyQuantity\":8,\"SendQuantity\":2,\"StockOutQuantity\":6}]}");

        TempOrderAuditAndApprovalListActivity list = openScreen("暂存订货审核", TempOrderAuditAndApprovalListActivity.class);
        waitFor("the order", () -> shown(list).contains("ZC091"));
        assertTrue(shown(list).contains("暂存出库") && shown(list).contains("第一医院"));
        // The list is read once the order shows, so this is the request that filled it.
        assertEquals("0", backend.lastRequest(AUDIT + "/List").param("hospitalId"));

        tap(row(list.getWindow().getDecorView(), 0));
        TempOrderAuditAndApprovalDetailActivity detail = nextAfter(TempOrderAuditAndApprovalDetailActivity.class);
        waitFor("the order's lines", () -> shown(detail).contains("骨科螺钉"));
        // The footer's three totals are shown in one text with fixed runs of spaces, so the exact
        // spacing is part of the check.
        assertTrue(shown(detail), shown(detail).contains("申请合计：8         已发货合计：2         未发货合计：6"));
        assertEquals("91", backend.lastRequest(AUDIT + "/Detail").param("preStoreOutApplyItemId"));
        assertEquals("7", backend.lastRequest(AUDIT + "/Detail").param("companyId"));

        // all that is not sent yet (6) is set to go out, more than the store can give (5 - 1)
        tap(detail, R.id.tv_preview);
        // The preview dialog is the latest one shown, and its submit button is looked up inside
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.submit));
        assertEquals("设置出库数量>库存数量-申请锁定数量", toast());
        assertNull(backend.lastRequest(AUDIT + "/CreateStoreOutApply"));

        // Typing 4 into the first line's tv2 field sets its out quantity; 4 equals 5 - 1, so the
        // limit is met exactly and no longer refused.
        typeIn(row(detail.getWindow().getDecorView(), 0), R.id.tv2, "4");
        tap(detail, R.id.tv_preview);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_note)).setText("先发4件");
        tap(dialog.findViewById(R.id.submit));
        waitForRequest(AUDIT + "/CreateStoreOutApply");
        // The create request's body is read as JSON, so the bill id, note and details are checked
        // by key.
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/CreateStoreOutApply").json();
        assertEquals(91, sent.getIntValue("preStoreOutApplyItemId"));
        assertEquals("先发4件", sent.getString("checkNote"));
        JSONArray details = sent.getJSONArray("details");
        // One line on the bill gives one entry in details, carrying its ProductId 5 and the typed
        // AuditQuantity 4.
        assertEquals(1, details.size());
        assertEquals(4, details.getJSONObject(0).getIntValue("AuditQuantity"));
        assertEquals(5, details.getJSONObject(0).getIntValue("ProductId"));
        // A successful create finishes the detail screen, which is awaited rather than asserted at
        // once.
        waitFor("the detail to close", detail::isFinishing);
    }

    /** A quantity typed in a line is what goes out, also after the line has been drawn again. */
    @Test
    public void aTypedQuantityStaysWhenItsLineIsDrawnAgain() {
        // Only Detail is stubbed, because this test opens the detail screen directly and never
        // goes through the list.
        backend.answer(AUDIT + "/Detail", "{\"status\":1,\"total\":1,\"rows\":[{\"ProductId\":5,\"ProductNo\":\"GK-3.5\","
                + "\"ProductName\":\"骨科螺钉\",\"StoreQuantity\":5,\"ApplyLockQuantity\":1,\"ApplyQuantity\":8,\"SendQuantity\":2,"
                + "\"StockOutQuantity\":6}],\"footer\":[{\"ApplyQuantity\":8,\"SendQuantity\":2,\"StockOutQuantity\":6}]}");
        // The extras carry what a tapped list row would otherwise pass: the company, the bill id
        // and its workflow status.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempOrderAuditAndApprovalDetailActivity.class)
                .putExtra("companyId", 7).putExtra("preStoreOutApplyItemId", 91).putExtra("WfStatusName", "待审核");
        // Opened directly, so the screen loads Detail with companyId 7 and bill id 91 from these
        // extras.
        TempOrderAuditAndApprovalDetailActivity detail = show(TempOrderAuditAndApprovalDetailActivity.class, intent);
        waitFor("the order's lines", () -> shown(detail).contains("骨科螺钉"));

        typeIn(row(detail.getWindow().getDecorView(), 0), R.id.tv2, "4");
        // as when the line scrolls out and back in
        ((RecyclerView) detail.findViewById(R.id.rvRight)).getAdapter().notifyDataSetChanged();
        // The returned row is not used; the call is made so that the rebound line is laid out
        // again before the preview reads the quantities.
        row(detail.getWindow().getDecorView(), 0);
        tap(detail, R.id.tv_preview);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        waitForRequest(AUDIT + "/CreateStoreOutApply");
        JSONArray details = ((JSONObject) backend.lastRequest(AUDIT + "/CreateStoreOutApply").json()).getJSONArray("details");
        // 4 rather than the line's own 6 shows that the typed value outlived the rebind.
        assertEquals(4, details.getJSONObject(0).getIntValue("AuditQuantity"));
    }
}
