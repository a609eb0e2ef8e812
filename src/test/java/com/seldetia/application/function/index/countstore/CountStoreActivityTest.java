/*
 * Tests the goods-count screen, which handles barcodes one scan at a time. Each tap of the centre
 * button opens the scanner, and CameraPreview.feedScanResult hands it a code. The screen looks the
 * code up, lists the product and updates the total and expired counts. A code may arrive in two
 * parts, and an unknown code is refused before any lookup. A failed lookup leaves the counts as
 * they were, and the right button clears them.
 */
package com.seldetia.application.function.index.countstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.yanzhenjie.zbar.camera.CameraPreview;

import backend.BackendRequest;

import org.junit.Before;
import org.junit.Test;

public class CountStoreActivityTest extends JobTestBase {

    /** The scan preview's showing flag is static: the last test may have left its scanner open. */
    @Before
    public void noScannerOpen() {
        CameraPreview.setScanIsShowing(false);
    }

    private static final String LOOKUP = "api/CommAPI/ListProductByBarCode";

    /** 货品统计: each scanned barcode is looked up, listed, and added to the running totals and the expired count. */
    @Test
    public void scannedGoodsAreCountedWithTheExpiredOnes() {
        CountStoreActivity count = openCount();

        // Each answer must be set before its scan, since a lookup gets whatever answer is current.
        backend.answer(LOOKUP, "{\"pname\":\"骨科螺钉\",\"pno\":\"GK-01\",\"qty\":\"5\",\"validdate\":\"2099-01-01\"}");
        count.findViewById(R.id.tvCenterButton).performClick();
        assertTrue(CameraPreview.feedScanResult("01069012345678901720991231"));
        waitFor("the first product", () -> textOf(count.getWindow().getDecorView()).contains("骨科螺钉"));
        assertEquals("01069012345678901720991231", backend.lastRequest(LOOKUP).param("barcode"));

        // This answer has an empty quantity and a past validity date; the totals below show it
        // counted as one piece and one expired product.
        backend.answer(LOOKUP, "{\"pname\":\"过期导管\",\"pno\":\"DG-02\",\"qty\":\"\",\"validdate\":\"2001-01-01\"}");
        count.findViewById(R.id.tvCenterButton).performClick();
        assertTrue(CameraPreview.feedScanResult("01069012345678902720011231"));
        waitFor("the second product", () -> textOf(count.getWindow().getDecorView()).contains("过期导管"));

        String shown = textOf(count.getWindow().getDecorView());
        assertTrue(shown, shown.contains("GK-01"));
        // Worked total: 5 from the first product plus 1 for the empty quantity gives 6. Only the
        // 2001 date is past, so expired is 1.
        assertTrue(shown, shown.contains("总数:6    过期:1"));
    }

    /** A first part too short to be whole waits for its second part; a code of no known kind is refused. */
    @Test
    public void aShortCodeWaitsForItsSecondPartAndAnUnknownOneIsRefused() {
        CountStoreActivity count = openCount();
        backend.answer(LOOKUP, "{\"pname\":\"骨科螺钉\",\"pno\":\"GK-01\",\"qty\":\"2\",\"validdate\":\"2099-01-01\"}");

        count.findViewById(R.id.tvCenterButton).performClick();
        // The parenthesised first part is too short, so the screen waits for more. The second part
        // is appended with the parentheses dropped, giving the 26-character code asserted below.
        assertTrue(CameraPreview.feedScanResult("(01)06901234567890"));
        assertEquals("请扫副码!", toast());
        assertTrue("the scanner stays open for the second part", CameraPreview.feedScanResult("1720991231"));
        waitFor("the joined code's product", () -> textOf(count.getWindow().getDecorView()).contains("骨科螺钉"));
        assertEquals("01069012345678901720991231", backend.lastRequest(LOOKUP).param("barcode"));

        count.findViewById(R.id.tvCenterButton).performClick();
        assertTrue(CameraPreview.feedScanResult("XYZ123"));
        assertEquals("条码不正确，请重新扫码!", toast());
        waitFor("a moment", () -> true);
        // The unknown code made no lookup; the single request counted is the joined code's.
        assertEquals(1, lookups());
    }

    /** A failed lookup shows the server's message and counts nothing; 进行统计 clears the count. */
    @Test
    public void aFailedLookupCountsNothingAndEndingTheCountClearsIt() {
        CountStoreActivity count = openCount();
        // Expired counts products, not pieces: three pieces past their date show as 过期:1.
        backend.answer(LOOKUP, "{\"pname\":\"骨科螺钉\",\"pno\":\"GK-01\",\"qty\":\"3\",\"validdate\":\"2001-01-01\"}");
        count.findViewById(R.id.tvCenterButton).performClick();
        CameraPreview.feedScanResult("01069012345678901720991231");
        waitFor("the product", () -> textOf(count.getWindow().getDecorView()).contains("总数:3    过期:1"));

        backend.answer(LOOKUP, "{\"errorCode\":1,\"errorMsg\":\"条码不存在\"}");
        count.findViewById(R.id.tvCenterButton).performClick();
        CameraPreview.feedScanResult("01069012345678909720991231");
        waitFor("the error", () -> "条码不存在".equals(toast()));
        // The error answer adds no row, so the counts stay those of the first product.
        assertTrue(textOf(count.getWindow().getDecorView()).contains("总数:3    过期:1"));

        count.findViewById(R.id.tvRightButton).performClick();
        waitFor("the cleared list", () -> !textOf(count.getWindow().getDecorView()).contains("GK-01"));
        String shown = textOf(count.getWindow().getDecorView());
        assertTrue(shown, shown.contains("总数:0    过期:0"));
    }

    private CountStoreActivity openCount() {
        loggedIn("admin");
        MainActivity main = showModules();
        tapTile(main, "货品统计");
        return next(CountStoreActivity.class);
    }

    /**
     * Counts every request so far on the lookup path, whatever its answer.
     */
    private int lookups() {
        int n = 0;
        for (BackendRequest request : backend.requests()) {
            if (request.path.equals(LOOKUP)) {
                n++;
            }
        }
        return n;
    }
}
