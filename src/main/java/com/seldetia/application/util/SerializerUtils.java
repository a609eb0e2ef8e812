/*
 * Converts a fastjson object to a typed bean after removing the keys whose value is null.
 */
package com.seldetia.application.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 返回数据的转换
 */
public class SerializerUtils {

    /**
     * 去掉值为null的键后转换为tClass，这些字段保留类中的默认值（如BaseSuccessResult.Id的-1）；
     * jsonObject为null时返回null
     */
    public static <T> T handlerNullValue(JSONObject jsonObject, Class<T> tClass) {
        if (jsonObject == null) {
            return null;
        }
        // The explicit iterator lets entries be removed during the walk. This edits the caller's
        // jsonObject, so those keys are also gone from it afterwards.
        Iterator<Map.Entry<String, Object>> iterator = jsonObject.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                iterator.remove();
            }
        }
        return jsonObject.toJavaObject(tClass);
    }
}
