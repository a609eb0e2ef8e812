/*
 * Holds a picked image's path and a lazily decoded thumbnail; setting a new path drops the cached
 * bitmap so the next getBitmap decodes the new file.
 */
package com.ixvaza.photolib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张已选图片: 文件路径, 是否手写签名
 */
public class ImageItem {
    // 网格里显示的缩略图边长上限(像素)
    private static final int THUMBNAIL_SIZE = 400;

    private String imagePath;
    private Bitmap bitmap;
    public boolean isScrawlPhoto = false;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        bitmap = null;
    }

    /**
     * 缩略图, 第一次取时从文件按比例缩小读入
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int sampleSize = 1;
            // Doubles the power-of-two sample size while halving once more still leaves a side of
            // at least 400; e.g. 3000x2000 stops at 4, decoding about 750x500.
            while (options.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE
                    || options.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }
}
