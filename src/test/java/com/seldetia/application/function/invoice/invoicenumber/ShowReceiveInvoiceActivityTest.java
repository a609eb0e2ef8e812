/*
 * Tests receipt invoice entry, where a list of unfinished receipts leads to one receipt's screen.
 * On that screen invoices are added through a dialog form, edited or deleted from a row's
 * long-press menu, and the receipt is submitted. Each test seeds the backend with
 * receiptWithOneInvoice, then openReceipt walks from the tile to the receipt and waits for its
 * invoice row. The assertions read back the parameters or JSON bodies the screens sent.
 */
package com.seldetia.application.function.invoice.invoicenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;

import org.junit.Test;

/** 收票录入: a receipt's invoices added with the full remaining amount, edited, deleted, and the receipt submitted. */
public class ShowReceiveInvoiceActivityTest extends InvoiceTestBase {

    private static final String RECEIVE = "api/v2/Finance/NewReceiveInvoiceForApp";

    private void receiptWithOneInvoice() {
        // One unfinished receipt, Id 41 (SK001), the receiveId that adds carry and the Id that
        // submit sends.
        backend.put(RECEIVE + "/GetNewReceiveInvoiceNoneFinish", rowsOf("[{\"Id\":41,\"Code\":\"SK001\",\"PayerName\":\"示例医院\","
                + "\"ValueStr\":\"1,000.00\",\"ReceiveDateStr\":\"2024-03-05\",\"CompanyName\":\"示例公司\",\"WfStatusName\":\"未完成\"}]"));
        // The receipt's one invoice, Id 401: an edit must send it as "id", and a delete as the
        // "id" parameter.
        backend.put(RECEIVE, rowsOf("[{\"Id\":401,\"InvoiceNo\":\"FP201\",\"Value\":\"200.00\",\"Note\":\"\",\"isResiliency\":0}]"));
        // The receipt has no images; the submit in the first test then meets the 发票还没有拍照
        // confirmation.
        backend.answer(RECEIVE + "/GetNewReceiveImages", "{\"total\":0,\"rows\":[]}");
    }

    private ShowReceiveInvoiceActivity openReceipt() {
        ShowReceiveInvoiceNoneFinishListActivity list = openActivityTile("收票录入", ShowReceiveInvoiceNoneFinishListActivity.class);
        waitForRows(list.getWindow().getDecorView(), 1);
        String shown = shown(list);
        assertTrue(shown, shown.contains("SK001") && shown.contains("示例医院") && shown.contains("1,000.00"));
        click(row(list.getWindow().getDecorView(), 0));
        ShowReceiveInvoiceActivity receipt = next(ShowReceiveInvoiceActivity.class);
        // Waits for FP201's row, so callers act on a loaded receipt.
        waitForRows(receipt.getWindow().getDecorView(), 1);
        return receipt;
    }

    @Test
    public void anInvoiceIsAddedWithTheFullAmountAndTheReceiptSubmitted() {
        receiptWithOneInvoice();
        // The remaining amount that the full-receive button fetches; 800.5 must show in the form
        // and be sent unchanged as the value.
        backend.answer(RECEIVE + "/GetReceiveInvoiceLeftValue", "{\"data\":800.5}");
        ShowReceiveInvoiceActivity receipt = openReceipt();
        String shown = shown(receipt);
        assertTrue(shown, shown.contains("收款单号：SK001") && shown.contains("付款单位：示例医院") && shown.contains("FP201")
                && shown.contains("总金额:200"));

        tap(receipt, R.id.ivRightItem);
        View form = ((MaterialDialog) lastDialog()).getCustomView();
        ((EditText) form.findViewById(R.id.invoiceNo)).setText("FP202");
        // bt_fullreceive sends the typed invoice number as "invoiceNo", so the number is set
        // first.
        click(form.findViewById(R.id.bt_fullreceive));
        waitForRequest(RECEIVE + "/GetReceiveInvoiceLeftValue");
        assertEquals("FP202", backend.lastRequest(RECEIVE + "/GetReceiveInvoiceLeftValue").param("invoiceNo"));
        waitFor("the full amount", () -> "800.5".equals(((EditText) form.findViewById(R.id.value)).getText().toString()));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECEIVE + "/AddOrUpdate");
        JSONObject sent = (JSONObject) backend.lastRequest(RECEIVE + "/AddOrUpdate").json();
        assertEquals(41, sent.getIntValue("receiveId"));
        assertEquals("FP202", sent.getString("invoiceNo"));
        assertEquals("800.5", sent.getString("value"));
        assertEquals(0, sent.getIntValue("IsResiliency"));
        // A body without "id" is what marks an add rather than an update.
        assertNull("a new invoice has no id", sent.get("id"));
        waitFor("the list reloaded", () -> leftColumn(receipt.getWindow().getDecorView()).contains("FP202"));
        // After an add the form stays open with invoiceNo emptied for the next entry, so it is
        // dismissed by hand before tapping submit.
        assertEquals("a new invoice's form stays open, emptied", "", ((EditText) form.findViewById(R.id.invoiceNo)).getText().toString());
        lastDialog().dismiss();

        click(receipt.findViewById(R.id.tvRightButton));
        MaterialDialog confirm = (MaterialDialog) lastDialog();
        assertEquals("发票还没有拍照", confirm.getTitleView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECEIVE + "/NewReceiveInvoiceSubmit");
        assertEquals("41", backend.lastRequest(RECEIVE + "/NewReceiveInvoiceSubmit").param("Id"));
        waitFor("the receipt screen to close", receipt::isFinishing);
        // A count of two fetches of the unfinished list, one on opening and one after submit,
        // shows the list reloaded when the receipt closed.
        waitFor("the receipt list to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("/GetNewReceiveInvoiceNoneFinish")).count() == 2);
    }

    @Test
    public void anInvoiceIsEditedOrDeletedFromItsRowAndASkipBackNeedsANote() {
        receiptWithOneInvoice();
        ShowReceiveInvoiceActivity receipt = openReceipt();
        shown(receipt);

        longClickMenu(receipt, "编辑");
        View form = ((MaterialDialog) lastDialog()).getCustomView();
        assertEquals("FP201", ((EditText) form.findViewById(R.id.invoiceNo)).getText().toString());
        ((EditText) form.findViewById(R.id.value)).setText("1,250.00");
        ((AppCompatCheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // The 跳回 box is checked but the note is empty, so the save is refused by the toast below
        // and no AddOrUpdate request goes out.
        press(dialog(), DialogAction.POSITIVE);
        assertEquals("勾选跳回后，备注必填", toast());
        assertNull(backend.lastRequest(RECEIVE + "/AddOrUpdate"));
        ((EditText) form.findViewById(R.id.note)).setText("医院退回");
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECEIVE + "/AddOrUpdate");
        JSONObject sent = (JSONObject) backend.lastRequest(RECEIVE + "/AddOrUpdate").json();
        assertEquals(401, sent.getIntValue("id"));
        // The typed "1,250.00" is sent with its grouping comma removed, as "1250.00".
        assertEquals("1250.00", sent.getString("value"));
        assertEquals(1, sent.getIntValue("IsResiliency"));
        // Unlike an add, a saved edit closes the form.
        waitFor("an edited invoice's form to close", () -> !lastDialog().isShowing());
        waitFor("the list reloaded", () -> rows(receipt.getWindow().getDecorView()).stream()
                .anyMatch(row -> textOf(row).contains("1250.00")));

        // The row count before deleting, so the wait below can see exactly one row go.
        int shownRows = rows(receipt.getWindow().getDecorView()).size();
        longClickMenu(receipt, "删除");
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECEIVE + "/NewReceiveInvoiceDelete");
        assertEquals("401", backend.lastRequest(RECEIVE + "/NewReceiveInvoiceDelete").param("id"));
        waitFor("the row to go", () -> rows(receipt.getWindow().getDecorView()).size() == shownRows - 1);
    }

    /** Long-presses the first invoice row and taps an entry of the menu that pops up. */
    private static void longClickMenu(ShowReceiveInvoiceActivity receipt, String entry) {
        // idle() lets the popup appear before its entry is looked up by text.
        row(receipt.getWindow().getDecorView(), 0).performLongClick();
        idle();
        click(viewWithText(latestPopupContent(), entry));
    }
}
