// Stand-in for CameraPreview of the app's fork of com.yanzhenjie.zbar:camera (not served here): a plain
// view with the fork's mode switch and passage choice, and no camera. A scan text reaches the code only
// through feedScanResult, which a test calls.
package com.yanzhenjie.zbar.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 扫码预览：pattern 为条码段数模式（0 默认，1/2/3 一段/二段/三段），status 为 1 时下一次扫码只清空已扫的条码
 */
public class CameraPreview extends FrameLayout {

    public static int pattern = 0;
    public static int status = 0;

    private static final String[] PATTERN_NAMES = {"默认", "一段", "二段", "三段"};

    private static boolean scanIsShowing = false;
    /**
     * 正在预览的那一个（最后一次 start 且未 stop）
     */
    private static CameraPreview sPreviewing;

    private ScanCallback mScanCallback;
    private boolean mAnalysing;
    /**
     * true: 二维码模式; false: 条码模式
     */
    private boolean mQrCodeMode;
    private final Button mSwitchBtn;
    private final RadioGroup mChoiceGroup;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);

        TextView hint = new TextView(context);
        hint.setText("扫码预览");
        hint.setTextColor(Color.WHITE);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        mSwitchBtn = new Button(context);
        mSwitchBtn.setOnClickListener(v -> changeScanMode(!mQrCodeMode));
        bottom.addView(mSwitchBtn);
        mChoiceGroup = new RadioGroup(context);
        mChoiceGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < PATTERN_NAMES.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setText(PATTERN_NAMES[i]);
            button.setTextColor(Color.WHITE);
            button.setTag(i);
            mChoiceGroup.addView(button);
            if (i == pattern) {
                button.setChecked(true);
            }
        }
        mChoiceGroup.setOnCheckedChangeListener((group, checkedId) ->
                pattern = (Integer) group.findViewById(checkedId).getTag());
        bottom.addView(mChoiceGroup);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        changeScanMode(false);
    }

    public static boolean isScanIsShowing() {
        return scanIsShowing;
    }

    public static void setScanIsShowing(boolean showing) {
        scanIsShowing = showing;
    }

    public void setScanCallback(ScanCallback callback) {
        mScanCallback = callback;
    }

    /**
     * 开始预览和识别
     */
    public void start() {
        sPreviewing = this;
        mAnalysing = true;
    }

    public void stop() {
        mAnalysing = false;
        if (sPreviewing == this) {
            sPreviewing = null;
        }
    }

    /**
     * 识别出一个结果后暂停识别，调用此方法继续
     */
    public void restartAnalysis() {
        if (sPreviewing == this) {
            mAnalysing = true;
        }
    }

    /**
     * @param qrCodeMode true 二维码模式，false 条码模式（可选条码段数）
     */
    public void changeScanMode(boolean qrCodeMode) {
        mQrCodeMode = qrCodeMode;
        mSwitchBtn.setText(qrCodeMode ? "切换为条码" : "切换为二维码");
        mChoiceGroup.setVisibility(qrCodeMode ? GONE : VISIBLE);
    }

    public void hideSwitchBtnAndChoiceLayout() {
        mSwitchBtn.setVisibility(GONE);
        mChoiceGroup.setVisibility(GONE);
    }

    /**
     * Test hook in place of the camera: hands a scanned text to the previewing view's callback, if it is
     * analysing. Returns whether a callback got it.
     */
    public static boolean feedScanResult(String text) {
        CameraPreview preview = sPreviewing;
        if (preview == null || !preview.mAnalysing || preview.mScanCallback == null) {
            return false;
        }
        preview.mAnalysing = false;
        preview.mScanCallback.onScanResult(text);
        return true;
    }
}
