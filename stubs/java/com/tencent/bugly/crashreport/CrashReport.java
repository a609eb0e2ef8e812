// Stand-in for com.tencent.bugly.crashreport.CrashReport (Bugly crash reporting): its only work is
// sending to the vendor's servers, which no run here may contact, so reports are only logged.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    /**
     * The empty body sets up no crash capture, unlike Bugly, whose init starts catching uncaught
     * crashes so that they can be reported.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception (not sent)", throwable);
    }
}
