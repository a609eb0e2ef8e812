/*
 * Posts non-fatal reports to Bugly as a new Exception whose message is the stored user name plus
 * the given text, so the original stack trace is not sent.
 */
package com.seldetia.application.util.crash;

import com.seldetia.application.util.common.Preferences;
import com.tencent.bugly.crashreport.CrashReport;

//异常上传类
public final class ExceptionUpload {

    public static void uploadException(String remark) {
        String phone = "用户：" + Preferences.getUserName();
        remark = phone + "\r\n" + remark;
        CrashReport.postCatchedException(new Exception(remark));
    }

    public static void uploadException(Throwable e) {
        uploadException(e.getLocalizedMessage());
    }
}
