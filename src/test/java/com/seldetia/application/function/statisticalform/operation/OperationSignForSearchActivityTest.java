/*
 * Tests the operation sign-for record search reached from the statistics tiles. openRecord stubs
 * the search and detail endpoints, searches by record code, checks the result table and opens the
 * first row's detail. Each test then taps 查看签名 with a different file state. A named file is
 * downloaded from ShowFile, written to the PDF cache path for that name and opened in the web view
 * through the asset PDF page, and a second tap reuses the cached file. An empty download shows an
 * error and is fetched again on the next tap, and a record with no file name gets a toast and
 * opens nothing.
 */
package com.seldetia.application.function.statisticalform.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldetia.application.function.other.webview.CommonWebViewActivity;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.DateUtil;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 跟台签收记录 (我的统计): the sign-for records found, one record's boxed goods and its signature. */
public class OperationSignForSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/Operation/GetOperationSignInfo";
    private static final String DETAIL = "api/v1/Operation/GetSignDetail";
    private static final String SIGNATURE = "Operation/OperationSignSearch/ShowFile";

    /**
     * A null fileName is written as JSON null rather than as a quoted string, which is the case
     * the no-signature test needs.
     */
    private OperationSignForSearchResultDetailActivity openRecord(String fileName) {
        backend.put(SEARCH, rowsOf("[{\"Id\":91,\"Code\":\"GT091\",\"ToHospital\":\"第一医院\",\"Creator\":\"李护士\","
                + "\"SignTime\":\"2024-05-07 10:00\",\"FileName\":" + (fileName == null ? "null" : "\"" + fileName + "\"") + "}]"));
        backend.answer(DETAIL, "{\"Data\":[{\"BarCode\":\"B001\",\"Quantity\":2,\"LotNo\":\"L01\",\"ValidDate\":\"2026-01-01T00:00:00\","
                + "\"Mark\":1,\"Product\":{\"ProductNo\":\"GK-01\",\"Specification\":\"4.5mm\",\"ProductName\":{\"Name\":\"骨科螺钉\"}},"
                + "\"Service\":{\"Name\":\"骨科\"}}]}");
        OperationSignForSearchActivity form = openTile("跟台签收记录", OperationSignForSearchActivity.class);
        enter(form, "跟台单号:", "GT091");
        search(form);

        OperationSignForSearchResultActivity found = opened(OperationSignForSearchResultActivity.class);
        waitForRequest(SEARCH);
        waitFor("the records", () -> shown(found).contains("GT091"));
        String shown = shown(found);
        assertTrue(shown, shown.contains("跟台签收记录\n跟台单号\n医院"));
        // The shown text is read line by line, so the header row and the data row are checked as
        // newline-joined sequences. The two 无 fill fields that the stubbed row does not carry.
        assertTrue(shown, shown.contains("GT091\n第一医院\n无\n无\n李护士\n2024-05-07 10:00"));
        tap(row(found, 0));
        OperationSignForSearchResultDetailActivity detail = opened(OperationSignForSearchResultDetailActivity.class);
        waitForRequest(DETAIL);
        waitFor("the goods", () -> shown(detail).contains("GK-01"));
        return detail;
    }

    @Test
    public void aRecordFoundByItsCodeShowsItsGoodsAndItsSignature() throws Exception {
        OperationSignForSearchResultDetailActivity detail = openRecord("sign091.pdf");
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("GT091", sent.param("operationItemCode"));
        // The search range is the current month's first and last date, asked for as page 1 of 40
        // rows.
        assertEquals(DateUtil.getMinMonthDate(), sent.param("dateS"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.param("dateE"));
        assertEquals("40", sent.param("rows"));
        assertEquals("1", sent.param("page"));
        assertNull("the unticked company is not sent", sent.param("companyId"));
        assertEquals("91", backend.lastRequest(DETAIL).param("id"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("跟台箱明细\n查看签名"));
        // ValidDate is cut to its date part, and Mark 1 is shown as 定率寄售.
        assertTrue(shown, shown.contains("GK-01\n骨科螺钉\n4.5mm\nL01\n2026-01-01\nB001\n2\n定率寄售\n骨科"));

        backend.answer(SIGNATURE, "%PDF-1.4 signature 091");
        tap(detail.getWindow().getDecorView(), "查看签名");
        waitForRequest(SIGNATURE);
        assertEquals("sign091.pdf", backend.lastRequest(SIGNATURE).param("fileName"));
        CommonWebViewActivity pdf = opened(CommonWebViewActivity.class);
        String url = pdf.getIntent().getStringExtra("url");
        // The url is the asset viewer page followed by a file: URI after the '?'; cutting at the
        // first '?' gives back the cached file.
        assertTrue(url, url.startsWith("file:///android_asset/show_pdf.html?file:"));
        File file = new File(URI.create(url.substring(url.indexOf('?') + 1)));
        assertEquals("%PDF-1.4 signature 091", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The file sits at the cache path for its name, which is what lets the next tap skip the
        // download.
        assertEquals(CacheUtil.getInstance().getPdfFilePathByName("sign091.pdf"), file.getPath());

        // the signature is kept: the second look needs no download
        int downloads = asked(SIGNATURE);
        tap(detail.getWindow().getDecorView(), "查看签名");
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, again.getStringExtra("url"));
        // The same url is opened again, and the download count taken before the tap has not moved.
        assertEquals(downloads, asked(SIGNATURE));
    }

    @Test
    public void anEmptySignatureIsDownloadedAgain() throws Exception {
        // Deleting the cached file first keeps a copy of sign092.pdf left from an earlier run from
        // being opened without a download.
        new File(CacheUtil.getInstance().getPdfFilePathByName("sign092.pdf")).delete();
        OperationSignForSearchResultDetailActivity detail = openRecord("sign092.pdf");
        // An empty answer is served for the first download, and the screen must respond with the
        // error toast.
        backend.answer(SIGNATURE, "");
        tap(detail.getWindow().getDecorView(), "查看签名");
        waitForRequest(SIGNATURE);
        assertEquals("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！", toast());

        // the next look downloads the signature again instead of opening the empty file
        backend.answer(SIGNATURE, "%PDF-1.4 signature 092");
        tap(detail.getWindow().getDecorView(), "查看签名");
        // Two requests in all, the empty first download and this one, show that the empty file was
        // not reused.
        waitFor("the second download", () -> asked(SIGNATURE) == 2);
        String url = opened(CommonWebViewActivity.class).getIntent().getStringExtra("url");
        File file = new File(URI.create(url.substring(url.indexOf('?') + 1)));
        assertEquals("%PDF-1.4 signature 092", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void aRecordWithoutSignatureSaysSo() {
        OperationSignForSearchResultDetailActivity detail = openRecord(null);
        tap(detail.getWindow().getDecorView(), "查看签名");
        assertEquals("图片地址有误", toast());
        // peek rather than get leaves the queue untouched; no screen may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
