/*
 * Tests the screen that builds invoice detail lines, started with a "json" extra holding the
 * hospital and the sales item ids. It loads sale lines via GetSalesDetail into a left list of
 * checkboxes and a right list of lines. Checked lines are merged by product name (MergeByPN), or
 * by name and specification (MergeByPNAndSpec) when rb_old_invoice_detail is checked. A merged
 * line is edited from a long-press popup, then SaveTaxDetail sends it together with the lines as
 * first loaded. Refusals come back as status 0 with a msg and show as toasts; a refused load also
 * closes the screen.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 制作发票明细: nothing in the program starts this screen (the list of sales to invoice, which would
 * pass the request as "json", is not in the source), so the tests start it with that extra.
 */
public class InvoiceMakeDetailActivityTest extends InvoiceTestBase {

    private static final String TAX = "api/v2/Finance/TaxDetailsForApp";
    /**
     * The request is passed through unchanged as the GetSalesDetail body, as asserted below:
     * hospital 5, sales items 61 and 62.
     */
    private static final String REQUEST = "{\"HospitalId\":5,\"lstSalesItemId\":[61,62]}";
    /**
     * Two lines of one product, specifications M3 and M4, both DetailType 1; the merge answer in
     * the first test turns them into a single DetailType 2 line.
     */
    private static final String LINES = "{\"status\":1,\"msg\":\"\",\"rows\":["
            + "{\"OriginProductName\":\"骨科螺钉\",\"ProductName\":\"骨科螺钉\",\"Specification\":\"M3\",\"PackUnit\":\"个\",\"Quantity\":\"2\",\"Price\":\"10\",\"Amount\":\"20\",\"TaxRate\":\"0.13\",\"SaleItemId\":\"61\",\"SaleItemCode\":\"XS61\",\"CreditBillCode\":\"YS1\",\"PayerName\":\"示例医院\",\"DetailType\":1},"
            + "{\"OriginProductName\":\"骨科螺钉\",\"ProductName\":\"骨科螺钉\",\"Specification\":\"M4\",\"PackUnit\":\"个\",\"Quantity\":\"3\",\"Price\":\"10\",\"Amount\":\"30\",\"TaxRate\":\"0.13\",\"SaleItemId\":\"62\",\"SaleItemCode\":\"XS62\",\"CreditBillCode\":\"YS1\",\"PayerName\":\"示例医院\",\"DetailType\":1}]}";

    private InvoiceMakeDetailActivity open() {
        return show(InvoiceMakeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceMakeDetailActivity.class).putExtra("json", REQUEST));
    }

    private static ListView list(InvoiceMakeDetailActivity screen, int id) {
        shown(screen);
        return screen.findViewById(id);
    }

    @Test
    public void linesAreMergedByProductEditedAndSaved() {
        backend.answer(TAX + "/GetSalesDetail", LINES);
        // The merged line: quantity 5 = 2 + 3, amount 50 = 20 + 30, with both sale item ids and
        // codes joined by commas.
        backend.answer(TAX + "/MergeByPN", "{\"status\":1,\"rows\":[{\"OriginProductName\":\"骨科螺钉\",\"ProductName\":\"骨科螺钉\","
                + "\"Specification\":\"M3,M4\",\"PackUnit\":\"个\",\"Quantity\":\"5\",\"Price\":\"10\",\"Amount\":\"50\",\"SaleItemId\":\"61,62\","
                + "\"SaleItemCode\":\"XS61,XS62\",\"PayerName\":\"示例医院\",\"DetailType\":2}]}");
        InvoiceMakeDetailActivity screen = open();
        waitForRequest(TAX + "/GetSalesDetail");
        assertEquals(REQUEST, backend.lastRequest(TAX + "/GetSalesDetail").body);
        waitFor("the lines", () -> list(screen, R.id.right_container_listview).getChildCount() == 2);
        String shown = shown(screen);
        assertTrue(shown, shown.contains("XS61") && shown.contains("M4") && shown.contains("YS1"));

        // check_box_title is tapped before merging; the merge request then holds both lines in
        // load order, the first marked IsChecked.
        click(screen.findViewById(R.id.check_box_title));
        click(screen.findViewById(R.id.tv_getDetail));
        waitForRequest(TAX + "/MergeByPN");
        JSONArray merged = (JSONArray) backend.lastRequest(TAX + "/MergeByPN").json();
        assertEquals(2, merged.size());
        assertEquals("62", merged.getJSONObject(1).getString("SaleItemId"));
        assertTrue(merged.getJSONObject(0).getBooleanValue("IsChecked"));
        waitFor("the merged line", () -> list(screen, R.id.right_container_listview).getChildCount() == 1);
        // After a merge by name, the by-name-and-specification choice is hidden.
        assertEquals("by name and specification is no longer offered", View.GONE,
                screen.findViewById(R.id.rb_old_invoice_detail).getVisibility());

        ListView right = list(screen, R.id.right_container_listview);
        // The long-press listener is called directly for row 0, the merged line, to open the popup
        // holding 编辑.
        right.getOnItemLongClickListener().onItemLongClick(right, right.getChildAt(0), 0, 0);
        click(viewWithText(latestPopupContent(), "编辑"));
        // The edit dialog's root view is reached through one of its fields, and both fields are
        // filled before txt_ok.
        View form = lastDialog().findViewById(R.id.edit_product_name).getRootView();
        ((EditText) form.findViewById(R.id.edit_product_name)).setText("骨科内固定螺钉");
        ((EditText) form.findViewById(R.id.edit_tax_class_no)).setText("1090");
        click(form.findViewById(R.id.txt_ok));
        shown = shown(screen);
        assertTrue(shown, shown.contains("骨科内固定螺钉") && shown.contains("1090"));

        // tvRightItem saves and then closes the screen.
        tap(screen, R.id.tvRightItem);
        waitForRequest(TAX + "/SaveTaxDetail");
        JSONObject saved = (JSONObject) backend.lastRequest(TAX + "/SaveTaxDetail").json();
        JSONArray lines = saved.getJSONArray("lstTaxSalesDetailDto");
        assertEquals(1, lines.size());
        assertEquals("骨科内固定螺钉", lines.getJSONObject(0).getString("ProductName"));
        assertEquals("1090", lines.getJSONObject(0).getString("TaxClassNo"));
        // DetailType 2 comes from the merge answer and is kept through the edit.
        assertEquals(2, lines.getJSONObject(0).getIntValue("DetailType"));
        JSONArray origin = saved.getJSONArray("LstOriginTaxSalesDetailDto");
        assertEquals("the lines as loaded go with them", 2, origin.size());
        // The origin lines keep the order they were loaded in, so XS61 comes first.
        assertEquals("XS61", origin.getJSONObject(0).getString("SaleItemCode"));
        waitFor("the screen to close", screen::isFinishing);
    }

    @Test
    public void aMergeNeedsTwoCheckedLinesAndARefusedLoadClosesTheScreen() {
        backend.answer(TAX + "/GetSalesDetail", LINES);
        InvoiceMakeDetailActivity screen = open();
        waitFor("the lines", () -> list(screen, R.id.left_container_listview).getChildCount() == 2);
        ListView left = list(screen, R.id.left_container_listview);
        // Only row 1 is checked, one line, so the merge is refused by the toast below without a
        // request.
        click(left.getChildAt(1).findViewById(R.id.cb_left));
        click(screen.findViewById(R.id.tv_getDetail));
        assertEquals("没有任何可合并的明细，请至少选中两条明细！", toast());
        click(left.getChildAt(0).findViewById(R.id.cb_left));
        ((android.widget.RadioButton) screen.findViewById(R.id.rb_old_invoice_detail)).setChecked(true);
        backend.answer(TAX + "/MergeByPNAndSpec", "{\"status\":0,\"msg\":\"品名不同，不能合并\"}");
        click(screen.findViewById(R.id.tv_getDetail));
        waitForRequest(TAX + "/MergeByPNAndSpec");
        // A null shows the by-name path was not used for this merge.
        assertNull(backend.lastRequest(TAX + "/MergeByPN"));
        waitFor("the refusal", () -> "品名不同，不能合并".equals(toast()));
        // A status-0 merge answer leaves the right list with both original lines.
        assertEquals("a refused merge keeps the lines", 2, list(screen, R.id.right_container_listview).getChildCount());

        // The same status-0 answer on the load makes a freshly opened screen toast the msg and
        // finish.
        backend.answer(TAX + "/GetSalesDetail", "{\"status\":0,\"msg\":\"所选销售已开票\"}");
        InvoiceMakeDetailActivity refused = open();
        waitFor("the refusal", () -> "所选销售已开票".equals(toast()));
        assertTrue(refused.isFinishing());
    }
}
