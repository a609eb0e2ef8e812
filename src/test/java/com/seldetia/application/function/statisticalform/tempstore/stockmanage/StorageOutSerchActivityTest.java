/*
 * Searches stock-out bills by code and checks what the search sends, including the bill dates that
 * are sent without a tick. On the found row, a tap on the code cell asks for the bill's courier
 * data and shows it in a dialog. A tap on the row itself opens the detail screen, which asks for
 * the bill's goods by its Id and shows them as a tree down to the detail rows. The dialog is
 * closed before the row tap, so the two paths run one after the other.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.util.common.DateUtil;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 出库查找 (我的统计 → 库存报表): the bills found, one bill's courier number, one bill's goods. */
public class StorageOutSerchActivityTest extends StatisticsTestBase {

    /**
     * Answers the stock-out bill search.
     */
    private static final String SEARCH = "api/v1/StoreOutSearch/SearchResultAPI";
    /**
     * Answers one bill's courier number, asked for by the bill's code.
     */
    private static final String COURIER = "api/v1/StoreOutSearch/GetCourieredNo";
    /**
     * Answers one bill's goods, asked for by the bill's Id.
     */
    private static final String DETAIL = "api/v1/StoreOutSearch/SearchDetailResultAPI";

    @Test
    public void aBillFoundByItsCodeShowsItsCourierNumberAndItsGoods() {
        backend.put(SEARCH, rowsOf("[{\"Id\":41,\"ApplyCode\":\"SQ041\",\"Code\":\"CK041\",\"BillDate\":\"2026-12-01\","
                + "\"HospitalName\":\"第一医院\",\"ServiceName\":\"骨科\",\"OutTypeName\":\"销售出库\",\"WfStatusName\":\"完成\"}]"));
        // The courier answer is one whole object, not rows, so it is given as a plain answer.
        backend.answer(COURIER, "{\"Code\":\"CK041\",\"CourieredNo\":\"SF1234567\",\"CourieredType\":\"顺丰\","
                + "\"BeginTime\":\"2026-12-01 09:00\",\"EndTime\":\"2026-12-02 10:00\"}");
        backend.put(DETAIL, rowsOf("[{\"Name\":\"强生\",\"Quantity\":2,\"Namedetail\":[{\"Name\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"Nodetail\":[{\"Name\":\"GK-01\",\"Quantity\":2,\"detail\":[{\"ValidDate\":\"2027-01-01\",\"ServiceName\":\"骨科\","
                + "\"LotNo\":\"L01\",\"Quantity\":2,\"StoreLocationName\":\"A-01\",\"BarCode\":\"B001\"}]}]}]}]"));
        StorageOutSerchActivity form = openTile("出库查找", StorageOutSerchActivity.class);
        type(form, "单      号:", "CK041");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("CK041", sent.param("Code"));
        // The search sends this request type as well as the typed code.
        assertEquals("1", sent.param("RequestType"));
        // The expected start date is worked out the same way as the form's default, so the check
        // does not depend on the day the test runs.
        assertEquals("the bill dates have no tick box and are always sent", DateUtil.getMinMonthDate(), sent.param("BillDateB"));
        assertNull("unticked rows are not sent", sent.param("wfstatus"));

        StorageOutSerchResultActivity found = opened(StorageOutSerchResultActivity.class);
        String shown = shownWith(found, "CK041");
        assertTrue(shown, shown.contains("SQ041\nCK041\n2026-12-01\n第一医院\n骨科\n销售出库"));

        // The tap lands on the code cell, not the row, which asks for the courier data instead of
        // opening the detail screen.
        tap(row(found, 0).findViewById(R.id.txt_outCode));
        waitForRequest(COURIER);
        // The courier request carries the bill's code CK041 as OutCode, not its Id 41.
        assertEquals("CK041", backend.lastRequest(COURIER).param("OutCode"));
        // The dialog only shows once the courier answer has arrived.
        waitFor("the courier dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String courier = textOf(dialog.getWindow().getDecorView());
        assertTrue(courier, courier.contains("SF1234567") && courier.contains("顺丰"));
        dialog.dismiss();

        // The tap on the whole row opens the goods of the same bill.
        tap(row(found, 0));
        StorageOutSerchDetailActivity detail = opened(StorageOutSerchDetailActivity.class);
        waitForRequest(DETAIL);
        // The detail request carries the bill Id 41 from the search row.
        assertEquals("41", backend.lastRequest(DETAIL).param("StoreOutItemId"));
        waitFor("the tree", () -> shown(detail).contains("强生"));
        tap(detail.getWindow().getDecorView(), "强生");
        tap(detail.getWindow().getDecorView(), "骨科螺钉");
        tap(detail.getWindow().getDecorView(), "GK-01");
        shown = shown(detail);
        // The detail row's columns show in the layout's order: valid date, service, lot, quantity,
        // location, barcode.
        assertTrue(shown, shown.contains("2027-01-01\n骨科\nL01\n2\nA-01\nB001"));
    }
}
