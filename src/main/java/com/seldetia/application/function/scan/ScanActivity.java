/*
 * Full-screen scanner that places a zxing-portrait CaptureView in the layout's container and shows
 * each decode result's type as a short toast. The scan frame is 95% of the width, with its height
 * computed by FramingRectResizeHelper from a 60 dp value. Each Activity lifecycle call is passed
 * on to the view, and test lets a view pause or resume scanning.
 */
package com.seldetia.application.function.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.itguy.zxingportrait.CaptureView;
import cn.itguy.zxingportrait.decode.FramingRectResizeHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.seldetia.application.R;

public class ScanActivity extends Activity {

  private CaptureView captureView;
  /**
   * Tracks whether the capture view is running; test flips it after each pause or resume.
   */
  boolean starting = true;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_scan);

    LinearLayout container = (LinearLayout) findViewById(R.id.container);

    captureView = new CaptureView(this);
    captureView.setDecodeResultListener(new CaptureView.DecodeResultListener() {

      @Override public void onGetDecodeResult(String type, Result rawResult, Bitmap thumbnail,
          float scaleFactor) {

        ToastUtils.showShort(type);

      }
    });

    FramingRectResizeHelper framingRectResizeHelper = new FramingRectResizeHelper(0.95f,
        FramingRectResizeHelper.getHeightPercentByDisplayWithDP(this, 60));

    //设置扫描框尺寸
    captureView.setFramingRectResizeHelper(framingRectResizeHelper);
    container.addView(captureView);
  }

  @Override protected void onResume() {
    super.onResume();

    captureView.onResume();
    // Scanning restarts on every resume, not only the first one.
    captureView.startScanAfterViewCreated();
  }

  @Override protected void onPause() {
    super.onPause();

    captureView.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    captureView.onDestroy();
  }

  /**
   * Has the single View parameter that an android:onClick handler needs; each call toggles between
   * pausing and resuming the capture view.
   */
  public void test(View view) {
    if (starting) {
      captureView.onPause();
    } else {
      captureView.onResume();
    }
    starting = !starting;
  }
}
