/*
 * Opens a B-type sales bill from its audit tab and agrees to or refuses it through the audit
 * dialog. openBill seeds one bill and two lines, checks the list row, taps it and waits for the
 * detail's two lines, whose request must carry the bill Id 91. An agreement sends Audit with the
 * opinion and isCheck false. A refusal without an opinion is stopped by a toast before any
 * CancelAudit is sent. When the server answers an audit with errorCode 2 and a question,
 * confirming it repeats Audit with isCheck true.
 */
package com.seldetia.application.function.sales.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.invoice.InvoiceTestBase;

import org.junit.Test;

/** B类销售审核: a bill's lines and its audit; a refusal needs an opinion; the server may ask to force an audit. */
public class SalesForBAuditListFragmentTest extends InvoiceTestBase {

    private static final String AUDIT = "api/v2/Sell/SalesForBApi";

    private SalesForBAuditDetailActivity openBill() {
        backend.put(AUDIT, rowsOf("[{\"Id\":91,\"Code\":\"XSB001\",\"BillDate\":\"2024-03-08\",\"WfStatusName\":\"待审核\","
                + "\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"HospitalName\":\"示例医院\",\"HospitalDeptName\":\"骨科病区\",\"Note\":\"加急\"}]"));
        backend.put(AUDIT + "/ListDetail", rowsOf("["
                + "{\"Id\":911,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,\"Price\":\"10\",\"TotalPrice\":\"20\"},"
                + "{\"Id\":912,\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Quantity\":1,\"Price\":\"120\",\"TotalPrice\":\"120\"}]"));
        BaseTabActivity tabs = openTabTile("B类销售审核");
        waitForRows(tabs.getWindow().getDecorView(), 1);
        String list = shown(tabs);
        assertTrue(list, list.contains("XSB001") && list.contains("待审核") && list.contains("示例医院"));
        click(row(tabs.getWindow().getDecorView(), 0));
        SalesForBAuditDetailActivity detail = next(SalesForBAuditDetailActivity.class);
        waitForRows(detail.getWindow().getDecorView(), 2);
        assertEquals("91", backend.lastRequest(AUDIT + "/ListDetail").param("id"));
        return detail;
    }

    /**
     * Types into the opinion field inside the custom view of the dialog shown last.
     */
    private static void opinion(String text) {
        ((EditText) ((MaterialDialog) lastDialog()).getCustomView().findViewById(R.id.opinion)).setText(text);
    }

    @Test
    public void aBillIsAgreedFromItsLines() {
        SalesForBAuditDetailActivity detail = openBill();
        String shown = shown(detail);
        // The totals are summed from the lines: quantity 2 + 1 = 3 and amount 20 + 120 = 140.
        assertTrue(shown, shown.contains("XSB001") && shown.contains("2024-03-08") && shown.contains("GK-02") && shown.contains("骨科钢板")
                && shown.contains("数量:3") && shown.contains("金额:140"));

        tap(detail, R.id.tvRightItem);
        opinion("同意发货");
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Audit");
        assertEquals("91", backend.lastRequest(AUDIT + "/Audit").param("id"));
        assertEquals("同意发货", backend.lastRequest(AUDIT + "/Audit").param("wfOpinion"));
        assertEquals("false", backend.lastRequest(AUDIT + "/Audit").param("isCheck"));
        waitFor("the detail to close", detail::isFinishing);
        // Two GetAuditList requests mean the first load plus the reload after the detail closes.
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.endsWith("/GetAuditList")).count() == 2);
    }

    @Test
    public void aRefusalNeedsAnOpinionAndAForcedAuditIsConfirmed() {
        SalesForBAuditDetailActivity detail = openBill();
        tap(detail, R.id.tvRightItem);
        press(dialog(), DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", toast());
        assertNull(backend.lastRequest(AUDIT + "/CancelAudit"));
        opinion("价格不符");
        press(dialog(), DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/CancelAudit");
        assertEquals("价格不符", backend.lastRequest(AUDIT + "/CancelAudit").param("wfOpinion"));
        // A refusal must leave isCheck out rather than send false.
        assertNull("a refusal sends no isCheck", backend.lastRequest(AUDIT + "/CancelAudit").param("isCheck"));
        waitFor("the detail to close", detail::isFinishing);

        SalesForBAuditDetailActivity again = openBill();
        // Answers the next Audit with errorCode 2 and a question, which the screen must show in a
        // dialog instead of closing.
        backend.answer(AUDIT + "/Audit", "{\"errorCode\":2,\"errorMsg\":\"库存不足，是否仍然审核？\",\"data\":\"true\"}");
        tap(again, R.id.tvRightItem);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Audit");
        waitFor("the server's question", () -> "库存不足，是否仍然审核？".equals(((MaterialDialog) lastDialog()).getContentView().getText().toString()));
        // Re-seeds a success answer before the second press, so the forced Audit succeeds and the
        // detail closes.
        backend.answer(AUDIT + "/Audit", "{\"status\":1,\"okMsg\":\"审核成功\"}");
        press(dialog(), DialogAction.POSITIVE);
        // The repeated request is the forced one: isCheck turns from false to true.
        waitFor("the forced audit", () -> "true".equals(backend.lastRequest(AUDIT + "/Audit").param("isCheck")));
        waitFor("the detail to close", again::isFinishing);
    }
}
