// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK, not served here): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Empty here; the real method sets up the map SDK.
     */
    public static void initialize(Context context) {
    }
}
