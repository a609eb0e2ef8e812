/*
 * Checks the 跟台审核 flow, in which an operation's usage is opened from the tab list, its signed PDF
 * is previewed, and the usage is then confirmed or rolled back. openUsage sets the list and detail
 * rows on the backend, opens the tile and the first row, and stores the tab activity in tabs. The
 * tests then drive the preview button and the audit dialog and assert on the requests that result.
 * A preview downloads the PDF into the cache and opens it in CommonWebViewActivity through a file
 * URL. A download that comes back empty is never opened, so the next preview fetches the file
 * again.
 */
package com.seldetia.application.function.operation.operationaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationApplyTestBase;
import com.seldetia.application.function.other.webview.CommonWebViewActivity;
import com.seldetia.application.util.common.CacheUtil;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Test;

/** 跟台审核: an operation's usage confirmed or rolled back, with a reason for a roll-back. */
public class OperationAuditFragmentTest extends OperationApplyTestBase {

    /**
     * Base path of the audit endpoints; the list, detail, confirm and roll-back paths are built on
     * it.
     */
    private static final String AUDIT = "api/v2/Operation/OperationTempAudit";
    /**
     * Download path of the signed PDF, asked with the file name from the list row.
     */
    private static final String PDF = "Operation/OperationSignSearch/ShowFile";

    private BaseTabActivity tabs;

    /** Opens operation usage 41 from the 跟台审核 tab of its tile. */
    private OperationAuditDetailActivity openUsage() {
        // The row's Id 41 and FileName sign41.pdf are what the detail, confirm, roll-back and
        // download requests must carry.
        backend.put(AUDIT, rowsOf("[{\"Id\":41,\"Code\":\"TA001\",\"OperationItemCode\":\"GT001\",\"ApplyCode\":\"SQ001\","
                + "\"BillDate\":\"2024-03-01\",\"HospitalName\":\"示例医院\",\"PatientName\":\"钱七\",\"StatusName\":\"待审核\",\"FileName\":\"sign41.pdf\"}]"));
        // The detail rows are set under a pattern that the request to AUDIT/Details is meant to
        // match.
        backend.put(AUDIT + "/*Detail", rowsOf("[{\"Id\":411,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"LotNo\":\"L2401\","
                + "\"Quantity\":2}]"));
        tabs = openTile(GROUP, "跟台审核");
        waitForRequest(AUDIT + "/GetAuditList");
        shows(tabs, "GT001", "示例医院", "钱七");
        tapRow(tabs, 0);
        OperationAuditDetailActivity detail = next(OperationAuditDetailActivity.class);
        waitForRequest(AUDIT + "/Details");
        // The detail is loaded by the row's Id, sent as operationTempItemId.
        assertEquals("41", backend.lastRequest(AUDIT + "/Details").param("operationTempItemId"));
        return detail;
    }

    @Test
    public void anOperationsUsageIsConfirmed() throws Exception {
        OperationAuditDetailActivity detail = openUsage();
        shows(detail, "审核明细", "GK-01", "骨科螺钉", "L2401");
        // the signed PDF is previewed first
        TextView preview = detail.findViewById(R.id.tvRightItem2);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("预览", preview.getText().toString());
        // The body the PDF download returns, later compared byte for byte with the cached file.
        backend.answer(PDF, "%PDF-1.4 usage 41");
        tap(preview);
        waitForRequest(PDF);
        assertEquals("sign41.pdf", backend.lastRequest(PDF).param("fileName"));
        String url = nextAfter(CommonWebViewActivity.class).getIntent().getStringExtra("url");
        // The viewer page gets the local file as its query, so the part after the first '?' is a
        // file URI.
        assertTrue(url, url.startsWith("file:///android_asset/show_pdf.html?file:"));
        File pdf = new File(URI.create(url.substring(url.indexOf('?') + 1)));
        assertEquals("%PDF-1.4 usage 41", new String(Files.readAllBytes(pdf.toPath()), "UTF-8"));

        tap(detail, R.id.tvRightItem);
        // An empty note is accepted when confirming; only a roll-back needs one.
        audit("", DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Confirm");
        assertEquals("41", backend.lastRequest(AUDIT + "/Confirm").param("id"));
        waitFor("the detail to close", detail::isFinishing);
        // the list reloads
        waitFor("the list again", () -> asked(AUDIT + "/GetAuditList") == 2);
    }

    @Test
    public void anEmptyDownloadIsFetchedAgainOnTheNextPreview() throws Exception {
        // Deleting the cached file makes the first preview download again, even if an earlier test
        // left the file behind.
        new File(CacheUtil.getInstance().getPdfFilePathByName("sign41.pdf")).delete();
        OperationAuditDetailActivity detail = openUsage();
        TextView preview = detail.findViewById(R.id.tvRightItem2);
        backend.answer(PDF, "");
        tap(preview);
        waitForRequest(PDF);
        // An empty download gives this toast and opens no viewer.
        assertEquals("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！", toast());

        // the next preview downloads the PDF again instead of opening the empty file
        backend.answer(PDF, "%PDF-1.4 usage 41");
        tap(preview);
        // A second request proves the empty file was not reused.
        waitFor("the second download", () -> asked(PDF) == 2);
        String url = nextAfter(CommonWebViewActivity.class).getIntent().getStringExtra("url");
        File pdf = new File(URI.create(url.substring(url.indexOf('?') + 1)));
        assertEquals("%PDF-1.4 usage 41", new String(Files.readAllBytes(pdf.toPath()), "UTF-8"));
    }

    @Test
    public void aRollBackNeedsAReason() {
        OperationAuditDetailActivity detail = openUsage();
        tap(detail, R.id.tvRightItem);
        audit("", DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", toast());
        // A roll-back without a note sends nothing and keeps the detail open.
        assertNull(backend.lastRequest(AUDIT + "/RollBack"));
        assertFalse(detail.isFinishing());

        tap(detail, R.id.tvRightItem);
        audit("数量不符", DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/RollBack");
        assertEquals("41", backend.lastRequest(AUDIT + "/RollBack").param("id"));
        // The typed reason is sent as note next to the usage id.
        assertEquals("数量不符", backend.lastRequest(AUDIT + "/RollBack").param("note"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
