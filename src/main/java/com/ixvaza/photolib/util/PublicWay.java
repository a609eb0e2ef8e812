package com.ixvaza.photolib.util;

/**
 * 最多可选的图片数, SendPhotoActivity 按单据设置
 */
public class PublicWay {
    /**
     * Static and shared; AlbumActivity reads it each time it opens.
     */
    public static int num = 9;
}
