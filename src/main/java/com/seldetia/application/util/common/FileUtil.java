/*
 * Thin wrappers that hand text and folder work to the FileIOUtils and FileUtils helpers and to
 * IOUtil.
 */
package com.seldetia.application.util.common;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 文本文件的读写和文件夹的大小、清理
 */
public class FileUtil {

    /**
     * 文件不存在或读取失败时返回null
     */
    public static String getStrFromFile(File file) {
        return FileIOUtils.readFile2String(file);
    }

    public static void writeStrToFile(String str, String filePath) {
        // Delegates to IOUtil, so a missing folder or failed write is handled there.
        IOUtil.writeStrToFile(str, filePath);
    }

    public static String convertStreamToString(InputStream is) {
        return IOUtil.convertStreamToString(is);
    }

    /**
     * 文件夹内所有文件的字节数
     */
    public static long getFolderSize(String folderPath) {
        return FileUtils.getLength(folderPath);
    }

    /**
     * 删除文件夹内的所有文件，保留文件夹
     */
    public static void deleteFolderFile(String folderPath) {
        FileUtils.deleteAllInDir(folderPath);
    }
}
