/*
 * Robolectric tests cover the invoice trace search. A query typed into the SearchView and a code
 * returned by CaptureActivity both end in a SearchByInvoiceID request with InvoiceID. For a
 * scanned code, the number is the fourth comma-separated field. The returned rows fill hospital,
 * department, doctor and prize money, and a missing value shows 暂无. An empty answer brings a toast
 * and resets the fields to 暂无, while a code with too few fields is refused before any request.
 */
package com.seldetia.application.function.invoice.circulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;

import cn.itguy.zxingportrait.CaptureActivity;
import cn.itguy.zxingportrait.CaptureView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** 发票流转: an invoice's trace found by its typed number or by the fourth field of a scanned code. */
public class CirculationSearchActivityTest extends InvoiceTestBase {

    /**
     * The single search endpoint, answered per test with rowsOf.
     */
    private static final String SEARCH = "api/WeChat/LotteryInquiry/SearchByInvoiceID";

    @Test
    public void aTypedOrScannedNumberShowsTheInvoicesTrace() {
        // Both rows share the ObjectId; the second has an empty HospitalPersonName and no Money,
        // and both show as 暂无 on screen.
        backend.put(SEARCH, rowsOf("["
                + "{\"ObjectId\":\"FP301\",\"HospitalName\":\"示例医院\",\"DeptName\":\"骨科\",\"HospitalPersonName\":\"王医生\",\"Money\":50,\"OrderBy\":1},"
                + "{\"ObjectId\":\"FP301\",\"HospitalName\":\"示例医院\",\"DeptName\":\"财务科\",\"HospitalPersonName\":\"\",\"OrderBy\":2}]"));
        CirculationSearchActivity screen = openActivityTile("发票流转", CirculationSearchActivity.class);
        SearchView search = screen.findViewById(R.id.searchView);
        // the user taps the search field; Robolectric's activity reports the focused view only when told
        View field = search.findViewById(R.id.search_src_text);
        field.requestFocus();
        // The focus is set both on the view and in the shadow activity, so the screen sees the
        // search field as focused.
        shadowOf(screen).setCurrentFocus(field);
        // Passing true submits the query, which sends the search.
        search.setQuery("FP301", true);
        waitForRequest(SEARCH);
        assertEquals("FP301", backend.lastRequest(SEARCH).param("InvoiceID"));
        waitFor("the trace", () -> shown(screen).contains("财务科"));
        String shown = shown(screen);
        assertTrue(shown, shown.contains("示例医院") && shown.contains("骨科") && shown.contains("医生：王医生")
                && shown.contains("中奖金额：50元") && shown.contains("医生：暂无") && shown.contains("中奖金额：暂无"));
        // The number field echoes the invoice that was searched.
        assertEquals("FP301", ((TextView) screen.findViewById(R.id.number)).getText().toString());

        // From here on the search answers no rows, so the scanned search finds nothing.
        backend.put(SEARCH, rowsOf("[]"));
        click(screen.findViewById(R.id.iv_scan));
        // The scan icon starts the camera for a result, and this test checks it is
        // CaptureActivity.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        Activity camera = show(CaptureActivity.class, scan.intent);
        // The text is fed to the capture view as a decoded result, and the test requires that call
        // to report true.
        assertTrue(CaptureView.feedDecodeResult("A01,2024,示例医院,FP302"));
        // The camera's result is handed back to the search screen by hand, since Robolectric does
        // not deliver activity results on its own.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // FP302 is the fourth field of "A01,2024,示例医院,FP302".
        waitFor("the second search", () -> "FP302".equals(backend.lastRequest(SEARCH).param("InvoiceID")));
        waitFor("no trace", () -> "未查找到该发票的流转信息!".equals(toast()));
        // With no rows, the hospital field is reset to 暂无 rather than keeping the previous trace.
        assertEquals("暂无", ((TextView) screen.findViewById(R.id.hospital)).getText().toString());
        assertTrue(shown(screen).contains("暂无"));
    }

    @Test
    public void aScannedNumberIsSearchedWhileNothingHasFocus() {
        backend.put(SEARCH, rowsOf("[]"));
        CirculationSearchActivity screen = openActivityTile("发票流转", CirculationSearchActivity.class);
        click(screen.findViewById(R.id.iv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // No view is given focus and the camera is skipped; the result intent is built with the
        // code under CaptureActivity's key.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESUTL_BUNLDE_KEY, "A01,2024,示例医院,FP303"));
        waitForRequest(SEARCH);
        assertEquals("FP303", backend.lastRequest(SEARCH).param("InvoiceID"));
    }

    @Test
    public void aScannedCodeWithoutAnInvoiceNumberIsRefused() {
        CirculationSearchActivity screen = openActivityTile("发票流转", CirculationSearchActivity.class);
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.search_src_text));
        click(screen.findViewById(R.id.iv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // "A01,2024" has no fourth field, so no number can be taken from it.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.RESUTL_BUNLDE_KEY, "A01,2024"));
        assertEquals("请输入正确的发票号", toast());
        // The refusal happens before any request is made.
        assertNull(backend.lastRequest(SEARCH));
    }
}
