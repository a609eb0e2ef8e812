/*
 * Returns a downscaled copy of an image file written into a "compressed" folder, reusing an
 * earlier copy when one already exists there, or the file itself when it needs no compression.
 */
package com.seldetia.application.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.stetho.common.LogUtil;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class CompressorUtil {

    public static File getCompressedImage(Context context, File file) {
        //如果不大于2M and 非jpg格式,则不做处理. 否则则进行压缩;
        if (file.length() < 2 * 1024 * 1024 && !file.getName().endsWith(".jpg")) {
            return file;
        }

        String AbsPath = file.getAbsolutePath();
        String FileName = file.getName();
        LogUtil.i("文件名称:" + AbsPath + "  文件名称:" + FileName);
        String pathDir;
        String cutName = AbsPath.substring(0, AbsPath.lastIndexOf("/"));
        // A file already inside a "compressed" folder reuses that folder, so folders do not nest.
        if (!cutName.endsWith("/compressed")) {
            pathDir = cutName + "/compressed/";
        } else {
            pathDir = cutName + "/";
        }

        //以jpeg为后缀的压缩图片
        int dotIndex = FileName.lastIndexOf(".");
        // Both candidate names, the ".jpeg" name and the original name, are checked before
        // compressing, so a copy made earlier is returned without new work.
        File outFormatPicFile = new File(pathDir + (dotIndex < 0 ? FileName : FileName.substring(0, dotIndex)) + ".jpeg");
        //如果已存在此压缩图片
        if (outFormatPicFile.exists()) {
            return outFormatPicFile;
        }

        //与原文件同名的压缩图片
        File outPicFile = new File(pathDir + FileName);
        //如果已存在此压缩图片
        if (outPicFile.exists()) {
            return outPicFile;
        }
        LogUtil.i("压缩后文件:" + outFormatPicFile.getAbsolutePath() + "  " + outPicFile.getAbsolutePath());

        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        // PNG input keeps the PNG format; any other extension is written as JPEG.
        if (AbsPath.endsWith(".png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (AbsPath.endsWith(".jpg")) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        // Output is limited to 800 by 1080 pixels at quality 90 and written into pathDir.
        Compressor compressor = new Compressor(context)
                .setMaxWidth(800)
                .setMaxHeight(1080)
                .setQuality(90)
                .setCompressFormat(compressFormat)
                .setDestinationDirectoryPath(pathDir);
        try {
            return compressor.compressToFile(file);
        } catch (IOException e) {
            // null: the callers upload the original file
            return null;
        }
    }
}
