/*
 * Tests the invoice early-warning list and its receivables screen against a fake backend that each
 * test seeds by path. The first test opens the list from its tile, taps the second invoice and
 * checks that the receivables request names that invoice. The second test starts the list with a
 * "bill_code" extra. It checks that the matching invoice's detail opens by itself once the rows
 * arrive, and that it does not open again after a reload.
 */
package com.seldetia.application.function.invoice.earlywaring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldetia.application.bean.InvoiceEarlyWarningItem;
import com.seldetia.application.function.invoice.InvoiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 发票预警: the warned invoices and an invoice's receivables; a task's bill code opens its invoice once. */
public class ShowInvoiceEarlyWaringListActivityTest extends InvoiceTestBase {

    /**
     * Base path of the warning list. The receivables answer sits under it with "/CreditList"
     * added, so seeds and request lookups both build on it.
     */
    private static final String WARNING = "api/Finance/OutWarning";

    private void warnings() {
        // Two warned invoices, Id 51 (FP401) and Id 52 (FP402). The tests rely on row 1 being Id
        // 52 and on FP401 being the bill code the second test passes.
        backend.put(WARNING, rowsOf("["
                + "{\"Id\":51,\"InvoiceNo\":\"FP401\",\"PayerName\":\"示例医院\",\"Value\":1000,\"Receive\":200,\"Estimate\":\"2024-05-01\",\"WfStatusName\":\"逾期\"},"
                + "{\"Id\":52,\"InvoiceNo\":\"FP402\",\"PayerName\":\"第二医院\",\"Value\":300,\"Receive\":0,\"Estimate\":\"2024-05-02\",\"WfStatusName\":\"将到期\"}]"));
        // One receivable row, given back whatever invoiceId is asked for, so the first test checks
        // the parameter separately.
        backend.put(WARNING + "/CreditList", rowsOf("["
                + "{\"Id\":511,\"Code\":\"YS501\",\"PayerName\":\"示例医院\",\"ServiceName\":\"骨科\",\"CreditType\":\"销售应收\",\"Value\":\"800\",\"AllValue\":\"1000\"}]"));
    }

    @Test
    public void aWarnedInvoiceShowsItsReceivables() {
        warnings();
        ShowInvoiceEarlyWaringListActivity list = openActivityTile("发票预警", ShowInvoiceEarlyWaringListActivity.class);
        waitForRows(list.getWindow().getDecorView(), 2);
        String shown = shown(list);
        assertTrue(shown, shown.contains("发票预警") && shown.contains("FP401") && shown.contains("逾期") && shown.contains("第二医院"));

        // Row index 1 is the second invoice, FP402 with Id 52, which is why the request below must
        // carry "52".
        click(row(list.getWindow().getDecorView(), 1));
        ShowInvoiceEarlyWarningDetailListActivity detail = next(ShowInvoiceEarlyWarningDetailListActivity.class);
        waitForRows(detail.getWindow().getDecorView(), 1);
        assertEquals("52", backend.lastRequest(WARNING + "/CreditList").param("invoiceId"));
        shown = shown(detail);
        assertTrue(shown, shown.contains("应收关联") && shown.contains("YS501") && shown.contains("销售应收") && shown.contains("800"));
    }

    @Test
    public void aTasksBillCodeOpensItsInvoiceOnlyOnTheFirstLoad() {
        warnings();
        Intent task = new Intent(RuntimeEnvironment.getApplication(), ShowInvoiceEarlyWaringListActivity.class).putExtra("bill_code", "FP401");
        ShowInvoiceEarlyWaringListActivity list = show(ShowInvoiceEarlyWaringListActivity.class, task);
        waitForRows(list.getWindow().getDecorView(), 2);
        // The list starts the detail itself after loading, picking the row whose InvoiceNo matches
        // the bill code, here Id 51.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowInvoiceEarlyWarningDetailListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(51, ((InvoiceEarlyWarningItem) opened.getParcelableExtra("parcelable_bean")).Id);
        // A one-row answer replaces the two-row one, so waitForRows(…, 1) can tell when the reload
        // has landed.
        backend.put(WARNING, rowsOf("[{\"Id\":51,\"InvoiceNo\":\"FP401\",\"PayerName\":\"示例医院\",\"Value\":1000}]"));
        list.onReload(null);
        waitForRows(list.getWindow().getDecorView(), 1);
        // A null means no second detail screen was started: the bill code takes effect on the
        // first load only.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
