/*
 * Tests the 派送 tab of the 手术取货派送 tile against the backend's transfer list and detail. A scan from
 * the tab's right button sends the read code to Transfer, then the list is asked again. Tapping a
 * row opens its detail, where 代收 starts the scanner for a result. The scanner's result is
 * delivered back by hand, and the detail sends the code with the kit's id to ReTransfer.
 */
package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationTestBase;

import cn.itguy.zxingportrait.CaptureActivity;
import cn.itguy.zxingportrait.CaptureView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** 派送: the second tab of the 手术取货派送 tile; kits taken over by a scan and handed on from their detail. */
public class OperationDispatchListFragmentTest extends OperationTestBase {

    static final String APP = "api/v2/Operation/OperationForApp";

    @Test
    public void aKitIsTakenOverByScanAndHandedOnFromItsDetail() {
        backend.put(APP + "/GetTransferList", rowsOf("[{\"Id\":31,\"Code\":\"PS031\",\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\","
                + "\"PrevUserName\":\"王送货\",\"Note\":\"急\"}]"));
        backend.put(APP + "/GetTransferDetail", rowsOf("[{\"ProductNo\":\"GK-01\",\"BarCode\":\"B001\",\"LotNo\":\"L1\","
                + "\"ValidDate\":\"2026-01-01\",\"Quantity\":2}]"));
        BaseTabActivity tabs = openTile(GROUP, "手术取货派送");
        // Segment 1 is the second tab, 派送.
        tabs.onSegmentControlClick(1);
        waitForRequest(APP + "/GetTransferList");
        String list = shows(tabs, "PS031", "王送货", "扫码转交");

        // 扫码转交: the tab's scanner reads the kit's code and the kit is taken over
        tap(tabs.findViewById(R.id.tvRightItem));
        // The scanned code (PS030) differs from the listed kit (PS031), so the check below shows
        // that Transfer sends the scanned code and not a row's.
        scan("PS030");
        waitForRequest(APP + "/Transfer");
        assertEquals("PS030", backend.lastRequest(APP + "/Transfer").param("code"));
        waitFor("the confirmation", () -> dialogShowing("取货成功"));
        // At least two list requests are needed: the first load and the one after the takeover.
        waitFor("the list asked again", () -> backend.requests().stream().filter(r -> r.path.equals(APP + "/GetTransferList")).count() >= 2);
        waitFor("the list again", () -> shown(tabs).contains("PS031"));

        // the kit's detail: 代收 scans the next holder's code and the kit is handed on
        tap(row(tabFragment(tabs, OperationDispatchListFragment.class).getView(), 0));
        ShowOperationDispatchDetailActivity detail = next(ShowOperationDispatchDetailActivity.class);
        waitForRequest(APP + "/GetTransferDetail");
        // The detail is asked for by the row's Id, 31.
        assertEquals("31", backend.lastRequest(APP + "/GetTransferDetail").param("distributionTransferId"));
        String shown = shows(detail, "配送明细", "GK-01", "L1");

        tap(detail.getWindow().getDecorView(), "代收");
        // The for-result start is peeked before next() takes the scanner, so the result can be
        // handed back with this intent.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(detail).peekNextStartedActivityForResult();
        CaptureActivity scanner = next(CaptureActivity.class);
        // The code is fed with surrounding spaces, and ReTransfer below receives "U-007" without
        // them.
        assertTrue("the scanner reads", CaptureView.feedDecodeResult(" U-007 "));
        // The scanner's result code and intent are delivered to the detail by hand, which makes it
        // send ReTransfer.
        Shadows.shadowOf(detail).receiveResult(started.intent, Shadows.shadowOf(scanner).getResultCode(),
                Shadows.shadowOf(scanner).getResultIntent());
        waitForRequest(APP + "/ReTransfer");
        assertEquals("U-007", backend.lastRequest(APP + "/ReTransfer").param("code"));
        assertEquals("31", backend.lastRequest(APP + "/ReTransfer").param("id"));
        waitFor("the confirmation", () -> dialogShowing("送货完成"));
    }

    /**
     * True only while the last dialog is a showing MaterialDialog whose views contain this title
     * text.
     */
    private static boolean dialogShowing(String title) {
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return shown instanceof MaterialDialog && shown.isShowing() && textOf(shown.getWindow().getDecorView()).contains(title);
    }
}
