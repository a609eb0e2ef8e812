package com.ixvaza.photolib.util;

import java.util.ArrayList;

/**
 * 已选图片, SendPhotoActivity 与 AlbumActivity, GalleryActivity 共用
 */
public class Bimp {
    // 已经刷新到网格里的图片数
    public static int max = 0;
    /**
     * Static, so the selection outlives each screen until something clears it.
     */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
}
