// Stand-in for com.fingerprintrecognition.FingerprintUtil (a fingerprint library, not served here).
package com.fingerprintrecognition;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class FingerprintUtil {

    /**
     * 打开系统安全设置，在那里录入指纹
     */
    public static void openFingerPrintSettingPage(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
