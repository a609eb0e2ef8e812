/*
 * Robolectric tests cover the two invoice lists opened from tab tiles. 待送达发票 lists bills from
 * GetNoneSendItem; a tapped bill opens ShowInvoiceBillDetailActivity, which loads
 * GetLeftSendInvoiceDetail by the bill's Id and whose tvSend and tvUnSend buttons narrow the lines
 * by IsNoHandle. 待提发票 lists GetInvoiceNonePick rows, filters them by payer through the SearchView
 * without a new request, keeps the list when a search matches nothing, and starts ShowCodeActivity
 * from its 取单 button.
 */
package com.seldetia.application.function.invoice.dispatching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.invoice.InvoiceTestBase;
import com.seldetia.application.function.scan.ShowCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 待送达发票 and 待提发票: the lists of the ExtBundle's JUMPTYPE_KEY, a bill's invoices, the pick by code, the search. */
public class ShowNonePickOrSendListFragmentTest extends InvoiceTestBase {

    /**
     * All endpoints of both lists are this prefix plus a suffix.
     */
    private static final String OUT = "api/v2/Finance/OutForAppNew";

    @Test
    public void aBillAwaitingDeliveryShowsItsInvoices() {
        // The two rows differ in IsNoHandle, so both status words must appear in the list.
        backend.put(OUT + "/GetNoneSendItem", rowsOf("["
                + "{\"Id\":21,\"InvoiceNo\":\"FP001,FP002\",\"PayerName\":\"示例医院\",\"Value\":\"1,000.00\",\"InvoiceTime\":\"2024-03-01\",\"IsNoHandle\":1},"
                + "{\"Id\":22,\"InvoiceNo\":\"FP003\",\"PayerName\":\"第二医院\",\"Value\":\"50.00\",\"InvoiceTime\":\"2024-03-02\",\"IsNoHandle\":0}]"));
        // The bill's lines are 600.00 and 400.00, which add up to the bill's Value of 1,000.00,
        // and their IsNoHandle values differ.
        backend.put(OUT + "/GetLeftSendInvoiceDetail", rowsOf("["
                + "{\"Id\":211,\"InvoiceNo\":\"FP001\",\"PayerName\":\"示例医院\",\"Value\":\"600.00\",\"IsNoHandle\":1},"
                + "{\"Id\":212,\"InvoiceNo\":\"FP002\",\"PayerName\":\"示例医院\",\"Value\":\"400.00\",\"IsNoHandle\":0}]"));

        BaseTabActivity tabs = openTabTile("待送达发票");
        waitForRows(tabs.getWindow().getDecorView(), 2);
        String list = shown(tabs);
        assertTrue(list, list.contains("FP001,FP002") && list.contains("示例医院") && list.contains("待送达")
                && list.contains("FP003") && list.contains("已送达"));

        click(row(tabs.getWindow().getDecorView(), 0));
        ShowInvoiceBillDetailActivity detail = next(ShowInvoiceBillDetailActivity.class);
        waitForRows(detail.getWindow().getDecorView(), 2);
        // The first row's Id 21 is what the detail request is keyed by.
        assertEquals("21", backend.lastRequest(OUT + "/GetLeftSendInvoiceDetail").param("Id"));
        String bill = shown(detail);
        assertTrue(bill, bill.contains("FP001") && bill.contains("FP002") && bill.contains("600.00"));

        // tvSend leaves only the IsNoHandle 0 line (400.00), and tvUnSend leaves only the
        // IsNoHandle 1 line (600.00).
        click(detail.findViewById(R.id.tvSend));
        shown(detail);
        assertEquals(1, rows(detail.getWindow().getDecorView()).size());
        assertTrue(textOf(row(detail.getWindow().getDecorView(), 0)).contains("400.00"));
        click(detail.findViewById(R.id.tvUnSend));
        shown(detail);
        assertEquals(1, rows(detail.getWindow().getDecorView()).size());
        assertTrue(textOf(row(detail.getWindow().getDecorView(), 0)).contains("600.00"));
    }

    @Test
    public void invoicesToPickAreSearchedByPayerAndPickedByCode() {
        backend.put(OUT + "/GetInvoiceNonePick", rowsOf("["
                + "{\"Id\":31,\"InvoiceNo\":\"FP101\",\"PayerName\":\"示例医院\",\"Value\":\"10.00\",\"Estimate\":\"2024-04-01\",\"Operator\":\"张三\",\"CompanyName\":\"示例公司\"},"
                + "{\"Id\":32,\"InvoiceNo\":\"FP102\",\"PayerName\":\"第二医院\",\"Value\":\"20.00\",\"Estimate\":\"2024-04-02\",\"Operator\":\"李四\",\"CompanyName\":\"示例公司\"}]"));

        BaseTabActivity tabs = openTabTile("待提发票");
        waitForRows(tabs.getWindow().getDecorView(), 2);
        String list = shown(tabs);
        assertTrue(list, list.contains("FP101") && list.contains("FP102") && list.contains("张三"));

        SearchView search = tabs.findViewById(R.id.searchView);
        // "第二" matches only the payer 第二医院, so FP101 drops out.
        search.setQuery("第二", true);
        list = shown(tabs);
        assertTrue(list, list.contains("FP102") && !list.contains("FP101"));
        search.setQuery("没有的医院", true);
        // A search that matches nothing toasts and leaves the previous filtered list in place.
        assertEquals("找不到您想要的数据！", toast());
        list = shown(tabs);
        assertTrue("a search without match keeps the list: " + list, list.contains("FP102"));
        // Clearing the query without submitting it brings back every row.
        search.setQuery("", false);
        list = shown(tabs);
        assertTrue(list, list.contains("FP101") && list.contains("FP102"));

        View pick = tabs.findViewById(R.id.tvRightItem);
        // The right-hand item reads 取单 on this tab; its text is trimmed before the comparison.
        assertEquals("取单", textOf(pick).trim());
        tap(pick);
        // The tap starts ShowCodeActivity with the extras checked below, asking for a code to be
        // made with a uuid.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("pick_type", 0));
        assertTrue(started.getBooleanExtra("is_need_uuid_to_create_code", false));
        // The tap starts exactly one screen.
        assertFalse("one pick screen", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void aSearchByPayerGoesOnPastABillWithoutPayer() {
        // The first row has no PayerName; the search must skip it and still find the matching row
        // after it.
        backend.put(OUT + "/GetInvoiceNonePick", rowsOf("["
                + "{\"Id\":33,\"InvoiceNo\":\"FP103\",\"Value\":\"5.00\",\"Estimate\":\"2024-04-03\",\"Operator\":\"王五\",\"CompanyName\":\"示例公司\"},"
                + "{\"Id\":34,\"InvoiceNo\":\"FP104\",\"PayerName\":\"第二医院\",\"Value\":\"20.00\",\"Estimate\":\"2024-04-04\",\"Operator\":\"李四\",\"CompanyName\":\"示例公司\"}]"));

        BaseTabActivity tabs = openTabTile("待提发票");
        waitForRows(tabs.getWindow().getDecorView(), 2);
        ((SearchView) tabs.findViewById(R.id.searchView)).setQuery("第二", true);
        String list = shown(tabs);
        assertTrue(list, list.contains("FP104") && !list.contains("FP103"));
    }
}
