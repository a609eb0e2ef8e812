// Stand-in for the custom com.google.zxing.client.android.CaptureActivity that the app starts for a
// result (not served here): a plain screen with no camera. A scanned text reaches it only through
// feedScanResult, which a test calls; it answers result code 3 with the text under "scan_result".
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    public static final int RESULT_CODE_SCAN = 3;
    public static final String SCAN_RESULT = "scan_result";

    /**
     * 正在扫码的那一个（已 onResume 未 onPause）
     */
    private static CaptureActivity sScanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView preview = new TextView(this);
        preview.setText("扫码预览");
        preview.setTextColor(Color.WHITE);
        preview.setBackgroundColor(Color.DKGRAY);
        preview.setGravity(Gravity.CENTER);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sScanning = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sScanning == this) {
            sScanning = null;
        }
    }

    /**
     * Test hook in place of the camera: the scanning screen answers with this text and closes. Returns
     * whether a screen got it.
     */
    public static boolean feedScanResult(String text) {
        CaptureActivity activity = sScanning;
        if (activity == null) {
            return false;
        }
        sScanning = null;
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, text);
        activity.setResult(RESULT_CODE_SCAN, data);
        activity.finish();
        return true;
    }
}
