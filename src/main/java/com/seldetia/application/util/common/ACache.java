/*
 * Stores strings and Serializable objects on disk, one file per key, in a single folder under the
 * app cache directory. One process-wide instance is created on the first get. Strings are written
 * as text, while objects are serialized into memory first and then written as bytes. Reads return
 * null when the file is missing or cannot be decoded.
 */
package com.seldetia.application.util.common;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 小型磁盘缓存：每个键一个文件，放在应用缓存目录的ACache文件夹下
 */
public class ACache {
    private static ACache sACache;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    /**
     * Only the first call's context decides the folder. Contexts passed later are ignored.
     */
    public static synchronized ACache get(Context context) {
        if (sACache == null) {
            sACache = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return sACache;
    }

    public void put(String key, String value) {
        FileIOUtils.writeFileFromString(getFile(key), value);
    }

    public String getAsString(String key) {
        File file = getFile(key);
        return file.exists() ? FileIOUtils.readFile2String(file) : null;
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializing into memory first means a failed writeObject returns before the file is
        // touched, so the previous value stays.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            LogUtils.e(e);
            return;
        }
        FileIOUtils.writeFileFromBytesByStream(getFile(key), bytes.toByteArray());
    }

    /**
     * 没有缓存或读取失败时返回null
     */
    public Object getAsObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.e(e);
            return null;
        }
    }

    private File getFile(String key) {
        // The file name is the key's hashCode in decimal, so key "a" becomes file "97". String and
        // object puts for one key share that file, so the last put wins.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
