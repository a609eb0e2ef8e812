package com.seldetia.application.function.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;

import com.google.zxing.client.android.CaptureActivity;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.function.index.countstore.CountStoreActivity;
import com.yanzhenjie.zbar.camera.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The scanner chosen on 扫码方式 is the one a list screen's scan button opens.
 */
public class ScanSelectActivityTest extends JobTestBase {

    /** The scan preview's showing flag is static: the last test may have left its scanner open. */
    @Before
    public void noScannerOpen() {
        CameraPreview.setScanIsShowing(false);
    }

    /** 扫码方式: the user picks ZXing; a list screen's scan button then opens the ZXing scanner, whose code it looks up. */
    @Test
    public void theChosenScannerIsTheOneAListScreenOpens() {
        loggedIn("admin");
        MainActivity main = showModules();
        tapTile(main, "扫码方式");
        ScanSelectActivity select = next(ScanSelectActivity.class);
        AppCompatRadioButton zbar = select.findViewById(R.id.rbZBar);
        AppCompatRadioButton zxing = select.findViewById(R.id.rbZXing);
        // A fresh install has ZBar checked.
        assertTrue("ZBar is the default", zbar.isChecked());

        zxing.performClick();
        // The choice is stored on the click; finishing only closes the picker.
        select.finish();

        tapTile(main, "货品统计");
        CountStoreActivity count = next(CountStoreActivity.class);
        count.findViewById(R.id.tvCenterButton).performClick();
        Intent scan = shadowOf(count).getNextStartedActivity();
        // After choosing ZXing, the ZXing CaptureActivity is started rather than the ZBar preview.
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // the ZXing screen reads a code and answers the list screen that started it
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertTrue(CaptureActivity.feedScanResult("01069012345678901720991231"));
        shadowOf(count).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor("the lookup", () -> backend.lastRequest("api/CommAPI/ListProductByBarCode") != null);
        // The scanned text is sent unchanged as the barcode parameter.
        assertEquals("01069012345678901720991231",
                backend.lastRequest("api/CommAPI/ListProductByBarCode").param("barcode"));
    }
}
