/*
 * Tests the screen that publishes an invoice's detail lines, started with a "strGuidString" extra
 * and an "IsPublish" extra of 未发布 or 已发布. Lines load from GetTaxDetailForPublish for that guid. A
 * right-list long-press splits a line, tvRightItem2 opens a sort screen, and tv_release publishes
 * or, on a published invoice, withdraws. The 下一步 menu (tvRightItem) clears specifications, saves,
 * moves checked lines to another invoice or uploads photos. Several steps finish the screen, so
 * the tests open a fresh one after each; the backend keeps answering the same two lines.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvaza.photolib.SendPhotoActivity;
import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 发布开票明细: nothing in the program starts this screen (the list of invoices to publish, which
 * would pass a row's GuidString and IsPublish, is not in the source), so the tests start it with those
 * extras.
 */
public class InvoiceReleaseDetailActivityTest extends InvoiceTestBase {

    private static final String TAX = "api/v2/Finance/TaxDetailsForApp";
    /**
     * Every seeded line carries this guid, and it must come back as the load parameter and in the
     * publish body.
     */
    private static final String GUID = "6f1c0d2e";

    private void lines() {
        // Two lines: Id 71 with quantity 4 and InvoiceNote 三月发票, which pre-fills the publish
        // dialog, and Id 72 with spec L8 and OriginId 70.
        backend.put(TAX + "/GetTaxDetailForPublish", rowsOf("["
                + "{\"Id\":71,\"ProductName\":\"骨科螺钉\",\"PackUnit\":\"个\",\"Specification\":\"M3\",\"Quantity\":4,\"Price\":10,\"Amount\":40,"
                + "\"TaxRate\":0.13,\"CreditBillCode\":\"YS1\",\"SaleItemCode\":\"XS61\",\"GuidString\":\"" + GUID + "\",\"InvoiceNote\":\"三月发票\"},"
                + "{\"Id\":72,\"ProductName\":\"骨科钢板\",\"PackUnit\":\"块\",\"Specification\":\"L8\",\"Quantity\":1,\"Price\":120,\"Amount\":120,"
                + "\"TaxRate\":0.13,\"CreditBillCode\":\"YS1\",\"SaleItemCode\":\"XS62\",\"GuidString\":\"" + GUID + "\",\"OriginId\":70}]"));
    }

    /**
     * Waits for both right-list rows, then checks that the load asked for this guid, so callers
     * get a loaded screen.
     */
    private InvoiceReleaseDetailActivity open(String isPublish) {
        InvoiceReleaseDetailActivity screen = show(InvoiceReleaseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceReleaseDetailActivity.class)
                        .putExtra("strGuidString", GUID).putExtra("IsPublish", isPublish));
        waitFor("the lines", () -> list(screen, R.id.right_container_listview).getChildCount() == 2);
        assertEquals(GUID, backend.lastRequest(TAX + "/GetTaxDetailForPublish").param("strGuidString"));
        return screen;
    }

    private static ListView list(InvoiceReleaseDetailActivity screen, int id) {
        shown(screen);
        return screen.findViewById(id);
    }

    /**
     * Ticks a row's box in the left list; clearing specifications and moving to another invoice
     * act on the ticked lines.
     */
    private static void check(InvoiceReleaseDetailActivity screen, int row) {
        click(list(screen, R.id.left_container_listview).getChildAt(row).findViewById(R.id.cb_left));
    }

    /** Taps an entry of the 下一步 menu. */
    private static void next(InvoiceReleaseDetailActivity screen, int entry) {
        tap(screen, R.id.tvRightItem);
        click(lastDialog().findViewById(entry));
    }

    @Test
    public void linesAreSplitSortedClearedSavedAndPublished() {
        lines();
        InvoiceReleaseDetailActivity screen = open("未发布");
        String shown = shown(screen);
        assertTrue(shown, shown.contains("骨科螺钉") && shown.contains("骨科钢板") && shown.contains("XS61") && shown.contains("下一步"));

        ListView right = list(screen, R.id.right_container_listview);
        // Row 0 is Id 71 with quantity 4, the line the split dialog acts on.
        right.getOnItemLongClickListener().onItemLongClick(right, right.getChildAt(0), 0, 0);
        click(viewWithText(latestPopupContent(), "拆分"));
        Dialog split = lastDialog();
        ((EditText) split.findViewById(R.id.edit_number)).setText("1.5");
        click(split.findViewById(R.id.txt_ok));
        waitForRequest(TAX + "/SplitDetailForPublish");
        JSONObject sent = (JSONObject) backend.lastRequest(TAX + "/SplitDetailForPublish").json();
        assertEquals(71, sent.getIntValue("detailId"));
        assertEquals(4, sent.getIntValue("originQuanity"));
        assertEquals("1.5", sent.getString("newQuanity"));
        // Two loads, one on opening and one after the split, show the lines were reloaded.
        waitFor("the lines reloaded", () -> backend.requests().stream().filter(r -> r.path.endsWith("/GetTaxDetailForPublish")).count() == 2);

        tap(screen, R.id.tvRightItem2);
        InvoiceReleaseDetailSortActivity sort = next(InvoiceReleaseDetailSortActivity.class);
        String sorted = shown(sort);
        assertTrue(sorted, sorted.indexOf("骨科螺钉") < sorted.indexOf("骨科钢板") && sorted.contains("规格：L8"));
        // The sort screen's tv_release saves the order through SaveTaxDetailForPublish, the same
        // path as the later save, which is why that wait counts two requests.
        click(sort.findViewById(R.id.tv_release));
        waitForRequest(TAX + "/SaveTaxDetailForPublish");
        JSONArray order = (JSONArray) backend.lastRequest(TAX + "/SaveTaxDetailForPublish").json();
        // Id 72 stays second: the order is unchanged because nothing was moved.
        assertEquals(72, order.getJSONObject(1).getIntValue("Id"));
        waitFor("the sort screen to close", sort::isFinishing);

        // Ticks row 1 (Id 72, spec L8), so the clear empties only that line's specification.
        check(screen, 1);
        next(screen, R.id.txt_clear_specification);
        next(screen, R.id.txt_save);
        // The count of two covers the sort screen's save and this one.
        waitFor("the save", () -> backend.requests().stream().filter(r -> r.path.endsWith("/SaveTaxDetailForPublish")).count() == 2);
        JSONArray saved = (JSONArray) backend.lastRequest(TAX + "/SaveTaxDetailForPublish").json();
        assertEquals("M3", saved.getJSONObject(0).getString("Specification"));
        // Only the ticked line lost its specification; row 0 keeps M3, and row 1 goes out marked
        // IsChecked.
        assertEquals("", saved.getJSONObject(1).getString("Specification"));
        assertTrue(saved.getJSONObject(1).getBooleanValue("IsChecked"));
        waitFor("the screen to close after the save", screen::isFinishing);

        // The saved screen has finished, so a new one is opened for publishing.
        InvoiceReleaseDetailActivity again = open("未发布");
        click(again.findViewById(R.id.tv_release));
        Dialog publish = lastDialog();
        assertEquals("三月发票", ((EditText) publish.findViewById(R.id.edit_note)).getText().toString());
        // With these two lines the dialog starts on rb_unNeed, and the request then carries
        // isAccountSalesText false.
        assertTrue("two lines need no list of goods", ((RadioButton) publish.findViewById(R.id.rb_unNeed)).isChecked());
        click(publish.findViewById(R.id.txt_ok));
        waitForRequest(TAX + "/PublishAndCancelPublishTax");
        JSONObject published = (JSONObject) backend.lastRequest(TAX + "/PublishAndCancelPublishTax").json();
        assertEquals(GUID, published.getString("strGuidString"));
        // type 1 publishes; the withdrawal below sends type 0 and no InvoiceNote.
        assertEquals(1, published.getIntValue("type"));
        assertFalse(published.getBooleanValue("isAccountSalesText"));
        assertEquals("三月发票", published.getString("InvoiceNote"));
        waitFor("the screen to close after publishing", again::isFinishing);
    }

    @Test
    public void checkedLinesGoToAnotherInvoiceAPublishedOneIsWithdrawnAndPhotosAttached() {
        lines();
        InvoiceReleaseDetailActivity screen = open("未发布");
        // With no line ticked, the move is refused by the 勾选后提交 toast and no request is sent.
        next(screen, R.id.txt_other_invoice);
        assertEquals("勾选后提交", toast());
        assertNull(backend.lastRequest(TAX + "/SetTaxDetailGuidForPublish"));
        check(screen, 0);
        next(screen, R.id.txt_other_invoice);
        waitForRequest(TAX + "/SetTaxDetailGuidForPublish");
        JSONObject sent = (JSONObject) backend.lastRequest(TAX + "/SetTaxDetailGuidForPublish").json();
        // Only the ticked Id 71 is sent, as lstId.
        assertEquals("[71]", sent.getJSONArray("lstId").toJSONString());
        waitFor("the screen to close", screen::isFinishing);

        // Opened as 已发布, tv_release reads 取消发布 and tvRightItem shows no text.
        InvoiceReleaseDetailActivity published = open("已发布");
        TextView release = published.findViewById(R.id.tv_release);
        assertEquals("取消发布", release.getText().toString());
        assertEquals("no next step on a published invoice", "", ((TextView) published.findViewById(R.id.tvRightItem)).getText().toString());
        click(release);
        Dialog confirm = lastDialog();
        assertEquals("确认取消发布该条开票信息？", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        // Confirming the dialog sends the withdrawal on the same path as publishing.
        click(confirm.findViewById(R.id.txt_ok));
        waitForRequest(TAX + "/PublishAndCancelPublishTax");
        JSONObject withdrawn = (JSONObject) backend.lastRequest(TAX + "/PublishAndCancelPublishTax").json();
        assertEquals(0, withdrawn.getIntValue("type"));
        assertNull(withdrawn.get("InvoiceNote"));

        InvoiceReleaseDetailActivity photos = open("未发布");
        // The photo entry starts SendPhotoActivity, read here from the application's started
        // activities.
        next(photos, R.id.txt_upload_photo);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendPhotoActivity.class.getName(), started.getComponent().getClassName());
    }
}
