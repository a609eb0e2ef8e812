/*
 * Scales a bitmap, filtered, to the board's current size, because ScrawlBoardView draws its
 * background unscaled at the origin.
 */
package com.evrorex.util;

import android.graphics.Bitmap;

import com.evrorex.widget.ScrawlBoardView;

public class BitmapUtil {

    /**
     * 把图片缩放成签名板的大小, 用作签名板背景
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, ScrawlBoardView boardView) {
        return Bitmap.createScaledBitmap(bitmap, boardView.getWidth(), boardView.getHeight(), true);
    }
}
