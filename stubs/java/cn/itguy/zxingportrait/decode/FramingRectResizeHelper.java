// Stand-in for cn.itguy.zxingportrait.decode.FramingRectResizeHelper (zxing-portrait, not served here).
package cn.itguy.zxingportrait.decode;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 扫描框尺寸：宽、高各占预览宽、高的比例，扫描框居中
 */
public class FramingRectResizeHelper {

    private final float widthPercent;
    private final float heightPercent;

    public FramingRectResizeHelper(float widthPercent, float heightPercent) {
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    /**
     * dp 高度占屏幕高度的比例
     */
    public static float getHeightPercentByDisplayWithDP(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(1f, dp * metrics.density / metrics.heightPixels);
    }

    public Rect getFramingRect(int width, int height) {
        int frameWidth = (int) (width * widthPercent);
        int frameHeight = (int) (height * heightPercent);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }
}
