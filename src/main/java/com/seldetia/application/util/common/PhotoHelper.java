/*
 * Holds one process-wide photo path between starting the camera and handling its result. A later
 * set replaces the earlier path.
 */
package com.seldetia.application.util.common;

/**
 * 拍照时照片文件的路径：相机不返回数据，拍完后从这里取
 */
public class PhotoHelper {
    private static String tempFilePath;

    public static String getTempFilePath() {
        return tempFilePath;
    }

    public static void setTempFilePath(String path) {
        tempFilePath = path;
    }
}
