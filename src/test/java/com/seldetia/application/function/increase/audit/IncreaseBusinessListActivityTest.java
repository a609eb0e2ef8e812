/*
 * Covers the incremental-business audit from its tile. Every test starts from one pending
 * application seeded before the screens open. openApplication opens the list, checks the row and
 * taps it to reach the detail screen. Agreeing posts Audit with the opinion, then closes the
 * detail, shows a success toast and reloads the list. Refusing needs an opinion and then posts
 * CancelAudit instead.
 */
package com.seldetia.application.function.increase.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.function.FinanceTestBase;

import backend.BackendRequest;

import org.junit.Before;
import org.junit.Test;

/** 增量业务审核: the applications waiting for audit, one application's detail, its agreement or refusal. */
public class IncreaseBusinessListActivityTest extends FinanceTestBase {

    private static final String AUDIT = "api/Sell/IncreaseBusinessAudit";

    @Before
    public void pendingApplication() {
        // The row is served before the list screen opens, so its first request already finds the
        // application.
        backend.put(AUDIT, rowsOf("[{\"Id\":61,\"Code\":\"ZL061\",\"BillDate\":\"2024-05-06\",\"CompanyName\":\"示例公司\","
                + "\"BusinessCompanyName\":\"某医疗公司\",\"IncreaseBusinessType\":\"配送\",\"BusinessModelName\":\"经销\","
                + "\"OperationServiceRate\":3.5,\"SCFRate\":1.25,\"HospitalName\":\"第一医院\",\"AnnualSalesVolume\":\"120\","
                + "\"PaymentPeriod\":\"90天\",\"Operator\":\"王五\",\"WfStatusName\":\"待审核\"}]"));
    }

    private IncreaseBusinessDetailActivity openApplication() {
        tapTile(false, "增量业务审核");
        IncreaseBusinessListActivity list = nextAfter(IncreaseBusinessListActivity.class);
        String shown = waitForTexts(list, "ZL061");
        assertTrue(shown, shown.contains("增量业务待审核列表") && shown.contains("ZL061") && shown.contains("某医疗公司"));
        tap(row(list.getWindow().getDecorView(), 0));
        return nextAfter(IncreaseBusinessDetailActivity.class);
    }

    @Test
    public void theApplicationIsAgreed() {
        IncreaseBusinessDetailActivity detail = openApplication();
        String shown = shown(detail);
        // The detail formats its fields: 3.5 becomes 3.50 with two decimals, the volume gets a 万
        // unit, and the remark, absent from the row, shows as 无.
        assertTrue(shown, shown.contains("新增业务公司名称\n某医疗公司") && shown.contains("运营服务费(%)\n3.50")
                && shown.contains("资金供应链服务费(%)\n1.25") && shown.contains("年销售额\n120 万") && shown.contains("备注\n无"));

        tap(detail.findViewById(R.id.tvRightItem));
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("可以开展");
        press(dialog, DialogAction.POSITIVE);

        waitForRequest(AUDIT + "/Audit");
        BackendRequest sent = backend.lastRequest(AUDIT + "/Audit");
        assertEquals("61", sent.param("id"));
        assertEquals("可以开展", sent.param("WfOpinion"));
        waitFor("the detail to close", detail::isFinishing);
        assertEquals("操作成功", toast());
        // The list asks for its rows once on opening and once more after the audit, so two
        // requests to the list path show it reloaded.
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.equals(AUDIT + "/List")).count() == 2);
    }

    @Test
    public void aRefusalNeedsAnOpinion() {
        IncreaseBusinessDetailActivity detail = openApplication();
        tap(detail.findViewById(R.id.tvRightItem));
        // Refusing with an empty opinion stops at a toast and sends nothing, so the dialog is
        // opened again for the second try.
        press(dialog(), DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", toast());
        assertNull(backend.lastRequest(AUDIT + "/CancelAudit"));

        tap(detail.findViewById(R.id.tvRightItem));
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("医院不在范围");
        press(dialog, DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/CancelAudit");
        assertEquals("医院不在范围", backend.lastRequest(AUDIT + "/CancelAudit").param("WfOpinion"));
        // The refusal goes to CancelAudit alone, with no Audit request.
        assertNull(backend.lastRequest(AUDIT + "/Audit"));
    }
}
