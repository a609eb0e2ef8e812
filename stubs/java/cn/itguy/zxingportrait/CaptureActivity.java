// Stand-in for cn.itguy.zxingportrait.CaptureActivity (zxing-portrait, not served here): shows a
// CaptureView and answers the first decoded text under "RESUTL_BUNLDE_KEY" with RESULT_OK.
package cn.itguy.zxingportrait;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.itguy.zxingportrait.decode.FramingRectResizeHelper;

import com.google.zxing.Result;

public class CaptureActivity extends Activity implements CaptureView.DecodeResultListener {

    public static final String RESUTL_BUNLDE_KEY = "RESUTL_BUNLDE_KEY";

    private CaptureView mCaptureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCaptureView = CaptureView.getCaptureView(this, this, new FramingRectResizeHelper(0.8f, 0.4f));
        setContentView(mCaptureView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureView.onResume();
        mCaptureView.startScanAfterViewCreated();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureView.onDestroy();
    }

    @Override
    public void onGetDecodeResult(String result, Result rawResult, Bitmap barcode, float scaleFactor) {
        Intent data = new Intent();
        data.putExtra(RESUTL_BUNLDE_KEY, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
