/*
 * Draws multi-line text onto a mutable ARGB_8888 copy of a bitmap. Each line is centred
 * horizontally, lines are one font height apart, and the whole block is centred vertically.
 */
package com.evrorex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageUtil {

    /**
     * 在图片正中画水印文字, 按 "\n" 分行, 每行居中; 返回新图片, 原图不变
     *
     * @param textSize 文字大小(px)
     */
    public static Bitmap drawTextToCenter(Bitmap bitmap, String text, int textSize, int color) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        String[] lines = text.split("\n");
        // 第一行的基线
        float baseline = (result.getHeight() - lineHeight * lines.length) / 2 - fontMetrics.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], result.getWidth() / 2f, baseline + i * lineHeight, paint);
        }
        return result;
    }
}
