/*
 * Caches objects as JSON files, one file per class and user name, in the directory
 * CacheUtil.getFilePath() returns. Writing serializes with fastjson and names the file after the
 * object's runtime class. Reading rebuilds a single object or a list from the file named after the
 * given class. contains only checks whether that file exists.
 */
package com.seldetia.application.util.common;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;

/**
 * 缓存对象
 */
public class ObjectCachetUtil {
    public static   void writeObjectToFile(Object object,String userName){
        // The file is named after the runtime class, so a read finds it only when given that exact
        // class and the same user name.
        FileUtil.writeStrToFile(JSON.toJSONString(object), getObjectFileName(userName,object.getClass()));
    }

    public static <T> T getObjectFromFile(String userName,Class<? extends T> tClass){
        T t =null;
        try {
            File file = new File(getObjectFileName(userName, tClass));
            if (file.exists()) {
                // A missing file returns null; any exception from reading or parsing is printed
                // and also returns null.
                t = JSON.parseObject(FileUtil.getStrFromFile(file), tClass);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> getObjectListFromFile(String userName,Class<? extends T> tClass){
        List t =null;
        try {
            File file = new File(getObjectFileName(userName, tClass));
            if (file.exists()) {
                // The file must hold a JSON array of tClass elements; otherwise the exception path
                // returns null.
                t = JSON.parseArray(FileUtil.getStrFromFile(file), tClass);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }

    public static <T> boolean contains(String userName,Class<? extends T> tClass){
        return new File(getObjectFileName(userName,tClass)).exists();
    }

    private static String getObjectFileName(String userName,Class tClass){
        // For class com.x.Foo and user "u" the path is <cache dir>/com.x.Foo_u.
        return CacheUtil.getFilePath()+"/"+tClass.getName()+"_"+userName;
    }

}
