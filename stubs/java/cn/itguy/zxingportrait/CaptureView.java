// Stand-in for cn.itguy.zxingportrait.CaptureView (zxing-portrait, not served here): a plain view that
// draws the scan frame and a torch switch, with no camera. A decoded text reaches the listener only
// through feedDecodeResult, which a test calls.
package cn.itguy.zxingportrait;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.itguy.zxingportrait.decode.FramingRectResizeHelper;

import com.google.zxing.Result;

/**
 * 扫码视图：startScanAfterViewCreated 或 onResume 后开始识别，识别出一个结果后暂停，直到再次开始
 */
public class CaptureView extends FrameLayout {

    public interface DecodeResultListener {
        void onGetDecodeResult(String result, Result rawResult, Bitmap barcode, float scaleFactor);
    }

    /**
     * 正在识别的那一个
     */
    private static CaptureView sScanning;

    private DecodeResultListener mDecodeResultListener;
    private FramingRectResizeHelper mFramingRectResizeHelper = new FramingRectResizeHelper(0.8f, 0.4f);
    private final Paint mFramePaint = new Paint();
    private boolean mTorchOn;

    public CaptureView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.DKGRAY);
        setWillNotDraw(false);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
        mFramePaint.setColor(Color.GREEN);
    }

    public static CaptureView getCaptureView(Activity activity, DecodeResultListener listener,
                                             FramingRectResizeHelper helper) {
        CaptureView captureView = new CaptureView(activity);
        captureView.setDecodeResultListener(listener);
        captureView.setFramingRectResizeHelper(helper);
        return captureView;
    }

    public void setDecodeResultListener(DecodeResultListener listener) {
        mDecodeResultListener = listener;
    }

    public void setFramingRectResizeHelper(FramingRectResizeHelper helper) {
        mFramingRectResizeHelper = helper;
        invalidate();
    }

    /**
     * 在扫描框下方显示闪光灯开关
     */
    public void showTorchView(Activity activity, int drawableRes) {
        ImageView torch = new ImageView(activity);
        torch.setImageResource(drawableRes);
        torch.setOnClickListener(v -> {
            // Only the switch's own alpha changes here; no flash is lit, unlike the library, which
            // switches the camera torch.
            mTorchOn = !mTorchOn;
            v.setAlpha(mTorchOn ? 1f : 0.5f);
        });
        torch.setAlpha(0.5f);
        addView(torch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void startScanAfterViewCreated() {
        sScanning = this;
    }

    public void onResume() {
        sScanning = this;
    }

    public void onPause() {
        if (sScanning == this) {
            sScanning = null;
        }
    }

    public void onDestroy() {
        onPause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = mFramingRectResizeHelper.getFramingRect(getWidth(), getHeight());
        canvas.drawRect(frame, mFramePaint);
    }

    /**
     * Test hook in place of the camera: hands a decoded text to the scanning view's listener, then that
     * view waits for the next start. Returns whether a listener got it.
     */
    public static boolean feedDecodeResult(String text) {
        CaptureView captureView = sScanning;
        if (captureView == null || captureView.mDecodeResultListener == null) {
            return false;
        }
        sScanning = null;
        captureView.mDecodeResultListener.onGetDecodeResult(text, new Result(text, null, null, null), null, 1f);
        return true;
    }
}
