/*
 * Collects request parameters as a string-to-string map in insertion order, and each add returns
 * this for chaining.
 */
package com.seldetia.application.util.okhttp;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：名称到文本值的表，按加入顺序保存；再次加入同一名称会替换原值。
 * A null value is kept as null, so the GET query leaves it out.
 */
public class Parameter {
    /**
     * Declared as HashMap but built as LinkedHashMap, which is what keeps the insertion order.
     */
    private HashMap<String, String> params = new LinkedHashMap<>();

    public Parameter addParams(String key, Object value) {
        // Values become text through String.valueOf, so 2 becomes "2" and true becomes "true".
        params.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    /**
     * 批量加入参数
     */
    public Parameter putParams(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            addParams(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * The live map is returned, so changes made through it also change this Parameter.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * 参数的JSON文本，用于以JSON提交的请求
     */
    @Override
    public String toString() {
        return JSON.toJSONString(params);
    }
}
