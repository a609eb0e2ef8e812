/*
 * Decides whether an update is offered by comparing two dotted version strings as numbers, one
 * segment at a time.
 */
package com.seldetia.application.util;

import android.text.TextUtils;

/**
 * 版本比较
 */
public class UpdateVersionUtils {

    /**
     * 服务端版本号比本地的新时返回true。版本号按"."分段逐段比较数字，
     * 如 "2.10.0" 比 "2.9.3" 新；缺少的段按0算，段中的非数字字符忽略
     */
    public static boolean needUpdate(String serverVersion, String localVersion) {
        // An empty or null version on either side never triggers an update.
        if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(localVersion)) {
            return false;
        }
        String[] server = serverVersion.trim().split("\\.");
        String[] local = localVersion.trim().split("\\.");
        // Looping to the longer length pads the shorter version with zeros, so "1.2" and "1.2.0"
        // are equal and give false.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            long s = i < server.length ? toNumber(server[i]) : 0;
            long l = i < local.length ? toNumber(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        // Non-digit characters are stripped, so "3-beta" reads as 3 and "rc" as 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
