/*
 * Static helpers that convert dp to pixels using the system display density, and build a device
 * identifier string from telephony and Android ID values.
 */
package com.seldetia.application.util.common;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 系统信息类，封装获取各类系统信息及其他信息等的一系列方法
 */
public class SystemUtil {

    /***
     * 把dp转换为px值
     * @param dp dp值
     * @return int
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + .5f);
    }

    /**生成设备唯一标识,随重置手机后改变。**/
    public static String getUniqueId(Context ctx){
        TelephonyManager telephonyMgr = (TelephonyManager) ctx.getSystemService( Context.TELEPHONY_SERVICE );
        // Concatenating with an empty string turns a null result into the text "null".
        String deviceId = "" + telephonyMgr.getDeviceId();
        String simSerial = "" + telephonyMgr.getSimSerialNumber();
        long androidIdHash = ("" + Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID)).hashCode();
        long deviceIdHigh = (long) deviceId.hashCode() << 32;
        long leastBits = simSerial.hashCode() | deviceIdHigh;
        // The Android ID hash fills the UUID's high 64 bits; the device ID and SIM serial hashes
        // fill the low bits.
        return new UUID(androidIdHash, leastBits).toString();
    }
}
