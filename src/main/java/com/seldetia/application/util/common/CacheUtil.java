/*
 * Hands out paths and File objects under the app's files and cache directories, creating the
 * needed folder along the way. init stores the application context that every path method reads,
 * so it must run first. The instance itself holds no state.
 */
package com.seldetia.application.util.common;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件缓存：临时文件(temp)、PDF(pdf)和拍照图片(image)放在缓存目录，
 * 需保留的文件放在files目录。使用前需先init
 */
public class CacheUtil {
    private static Context sContext;
    private static CacheUtil sCacheUtil;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized CacheUtil getInstance() {
        if (sCacheUtil == null) {
            sCacheUtil = new CacheUtil();
        }
        return sCacheUtil;
    }

    /**
     * files目录的路径
     */
    public static String getFilePath() {
        return sContext.getFilesDir().getAbsolutePath();
    }

    public String getFilesPath(String fileName) {
        return new File(getFilePath(), fileName).getAbsolutePath();
    }

    public File createFilesFile(String fileName) {
        // With a null name, getDir returns filesDir itself, so the file sits directly in the files
        // directory.
        return new File(getDir(sContext.getFilesDir(), null), fileName);
    }

    public String getTempFile(String fileName) {
        // Same location as createTempFile, returned as an absolute path string.
        return new File(getDir(sContext.getCacheDir(), "temp"), fileName).getAbsolutePath();
    }

    /**
     * 返回临时文件（目录已建好，文件本身由写入时创建）
     */
    public File createTempFile(String fileName) {
        return new File(getDir(sContext.getCacheDir(), "temp"), fileName);
    }

    public String getPdfFilePath() {
        return getDir(sContext.getCacheDir(), "pdf").getAbsolutePath();
    }

    public String getPdfFilePathByName(String fileName) {
        return new File(getPdfFilePath(), fileName).getAbsolutePath();
    }

    public File createImageFile(String fileName) {
        return new File(getDir(sContext.getCacheDir(), "image"), fileName);
    }

    private static File getDir(File root, String name) {
        // For example, getDir(cacheDir, "pdf") gives cacheDir/pdf and creates that folder if it is
        // missing.
        File dir = name == null ? root : new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
