/*
 * Dialog that shows a caller-supplied view in a full-width window with a transparent background,
 * positioned using the screen height and closed by a touch outside. The activity is kept only to
 * read that height. The view becomes the content in onCreate, so it must not already have a
 * parent.
 */
package com.seldetia.application.wiget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.seldetia.application.R;

/**
 * 创建底部显示的dialog <br/>
 */
public class CustomBottomDialog extends Dialog {

    private Activity mActivity;
    private View mView;

    public CustomBottomDialog(Activity activity, View view) {
        super(activity, R.style.MyDialogTheme);
        this.mActivity = activity;
        this.mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(mView);
        // 去除灰色背景
        Window window = CustomBottomDialog.this.getWindow();
        if (window != null) {
            // A ColorDrawable with color 0 is fully transparent, so nothing is drawn around the
            // view.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // 设置位置
        setViewLocation();
        // 设置点击外侧消失
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置位置
     */
    private void setViewLocation() {
        // 获取屏幕的高度
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The height comes from the activity's default display metrics, in pixels.
        int screenHeight = metric.heightPixels;

        Window window = CustomBottomDialog.this.getWindow();
        if (window != null) {
            // x is 0, y is the full screen height and the width fills the screen;
            // onWindowAttributesChanged then applies the edited attributes to this window.
            WindowManager.LayoutParams wl = window.getAttributes();
            // 横坐标
            wl.x = 0;
            // 纵坐标
            wl.y = screenHeight;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(wl);
        }
    }
}
