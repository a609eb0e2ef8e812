/*
 * Reads the size and density of the default display through the WindowManager into a fresh
 * DisplayMetrics.
 */
package com.seldetia.application.util.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    /**
     * 窗口的显示尺寸
     */
    public static DisplayMetrics getWindowDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fills metrics in place; the object returned is the one created above.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
