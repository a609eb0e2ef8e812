/*
 * Holds request headers in a map that OkHttpUtil copies onto each request builder; adding a name
 * again replaces its value.
 */
package com.seldetia.application.util.okhttp;

import java.util.HashMap;

public class Headers {
    private HashMap<String, String> map = new HashMap<>();

    public void addHeader(String name, String value) {
        map.put(name, value);
    }

    public HashMap<String, String> getHeaders() {
        return map;
    }

    public String getValue(String key) {
        return map.get(key);
    }
}
