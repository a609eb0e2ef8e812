/*
 * Tests the audit tab (index 0) of "核销审核" and the bill view of the same screen. Opened from the
 * audit list, or directly in COMMONJUMP mode, the screen lists a bill's lines from ListOutDetail
 * and sums their quantity and amount. From there it approves through Execute with the typed
 * opinion, and returns through CancelAudit only when an opinion is given, repeating the return
 * with isCheck true once the server's warning is confirmed. In SPECIALJUMP mode it lists lines
 * from ListDetail and shows quantity and amount before and after the exchange. The open helper
 * puts the lines on the path the mode reads and waits for that request.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 核销审核: a write-off's lines are audited, approved or returned; the bill view counts the exchange. */
public class VerificationVerifyDetailActivityTest extends TempStoreTestBase {

    private static final String AUDIT = "api/v2/Sell/TempSalesAuditApi";

    @Test
    public void aWriteOffIsApprovedFromTheAuditTab() {
        backend.put(AUDIT, rowsOf("[{\"Id\":51,\"Code\":\"HX051\",\"WfStatus\":1,\"WfStatusName\":\"待审核\",\"BillDate\":\"2024-03-03\","
                + "\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"HospitalName\":\"市一医院\"}]"));
        // The first UnitPrice has a thousands separator, which the total has to parse.
        backend.put(AUDIT + "/ListOutDetail", rowsOf("[{\"Id\":511,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"UnitPrice\":\"1,000.00\",\"Type\":\"选择\"},{\"Id\":512,\"ProductNo\":\"GK-02\",\"Quantity\":1,\"UnitPrice\":\"20\",\"Type\":\"0\"}]"));

        BaseTabActivity tabs = openTile("核销审核");
        Fragment audits = tab(tabs, 0);
        waitForRequest(AUDIT + "/List");
        shown(tabs);
        tap(row(audits.getView(), 0).findViewById(R.id.llItemInfoLayout));
        VerificationVerifyDetailActivity detail = nextScreen(VerificationVerifyDetailActivity.class);
        waitForRequest(AUDIT + "/ListOutDetail");
        // Lines are requested with a lower-case id, here 51 from the list row.
        assertEquals("51", backend.lastRequest(AUDIT + "/ListOutDetail").param("id"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("审核明细") && shown.contains("骨科螺钉") && shown.contains("HX051"));
        // 2 + 1 = 3 pieces and 2 × 1,000.00 + 1 × 20 = 2020.00, so the line of Type "0" is counted
        // as well.
        assertTrue(shown, shown.contains("总数量:3") && shown.contains("总金额:2020.00"));

        tap(detail, R.id.tvCenterButton);
        MaterialDialog audit = dialog();
        ((EditText) audit.findViewById(R.id.opinion)).setText("同意核销");
        // The positive button approves and sends the text typed into the opinion field.
        press(audit, DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Execute");
        assertEquals("51", backend.lastRequest(AUDIT + "/Execute").param("Id"));
        assertEquals("同意核销", backend.lastRequest(AUDIT + "/Execute").param("WfOpinion"));
        waitFor("the detail screen to close", detail::isFinishing);
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.equals(AUDIT + "/List")).count() == 2);
    }

    @Test
    public void aReturnNeedsAnOpinionAndTheServersWarningIsConfirmed() {
        VerificationVerifyDetailActivity detail = open(VerificationVerifyDetailActivity.COMMONJUMP, AUDIT + "/ListOutDetail",
                "[{\"Id\":511,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"UnitPrice\":\"10\",\"Type\":\"0\"}]");
        tap(detail, R.id.tvCenterButton);
        press(dialog(), DialogAction.NEGATIVE);
        // A blank opinion is refused and no request is made.
        assertEquals("退回必须填写审核意见!", toast());
        assertNull(backend.lastRequest(AUDIT + "/CancelAudit"));

        // errorCode 1 with data "true" asks for confirmation instead of failing the return.
        backend.answer(AUDIT + "/CancelAudit", "{\"errorCode\":1,\"errorMsg\":\"该单据已部分出库,是否继续退回?\",\"data\":\"true\"}");
        ((EditText) dialog().findViewById(R.id.opinion)).setText("价格有误");
        press(dialog(), DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/CancelAudit");
        assertEquals("false", backend.lastRequest(AUDIT + "/CancelAudit").param("isCheck"));
        // The answer is swapped before the warning is confirmed, so the repeated return with
        // isCheck true succeeds and the screen closes.
        backend.answer(AUDIT + "/CancelAudit", "{\"status\":1,\"okMsg\":\"退回成功\"}");
        waitFor("the warning", () -> textOf(dialog().getView()).contains("已部分出库"));
        press(dialog(), DialogAction.POSITIVE);
        waitFor("the second return", () -> "true".equals(backend.lastRequest(AUDIT + "/CancelAudit").param("isCheck")));
        // The opinion typed for the first try is sent again with the second.
        assertEquals("价格有误", backend.lastRequest(AUDIT + "/CancelAudit").param("WfOpinion"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void theBillViewCountsTheLinesBeforeAndAfterTheExchange() {
        // The four lines trace the split by Type: "选择" (2 × 10 = 20) counts only before, "替换" (1 ×
        // 1,000.50) and "3" (3 × 5 = 15) count only after, and "0" (1 × 7) counts on both sides.
        VerificationVerifyDetailActivity bill = open(VerificationVerifyDetailActivity.SPECIALJUMP, AUDIT + "/ListDetail", "["
                + "{\"Id\":1,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"Price\":\"10\",\"Type\":\"选择\"},"
                + "{\"Id\":2,\"ProductNo\":\"GK-02\",\"Quantity\":1,\"Price\":\"1,000.50\",\"Type\":\"替换\"},"
                + "{\"Id\":3,\"ProductNo\":\"GK-03\",\"Quantity\":3,\"Price\":\"5\",\"Type\":\"3\"},"
                + "{\"Id\":4,\"ProductNo\":\"GK-04\",\"Quantity\":1,\"Price\":\"7\",\"Type\":\"0\"}]");
        String shown = shown(bill);
        // Before: 2 + 1 = 3 pieces and 20 + 7 = 27.00.
        assertTrue(shown, shown.contains("替换前数量:3") && shown.contains("替换前金额:27.00"));
        // After: 1 + 3 + 1 = 5 pieces and 1000.50 + 15 + 7 = 1022.50.
        assertTrue(shown, shown.contains("替换后数量:5") && shown.contains("替换后金额:1022.50"));
        assertTrue(shown, shown.contains("HH"));
    }

    /** The detail screen in this mode for bill 51, with these lines answered on the given path. */
    private VerificationVerifyDetailActivity open(int mode, String path, String lines) {
        // The lines are put in place before opening, because the screen requests them as it
        // starts.
        backend.put(path, rowsOf(lines));
        TempSales bill = new TempSales();
        bill.Id = 51;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", bill);
        extras.putInt("jump_type", mode);
        VerificationVerifyDetailActivity detail = open(VerificationVerifyDetailActivity.class, extras);
        waitForRequest(path);
        return detail;
    }
}
