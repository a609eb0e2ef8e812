/*
 * Checks whether the given name equals the logged-in user's stored real name; TextUtils.equals
 * also treats two nulls as equal.
 */
package com.seldetia.application.function.tempstorage.markused.util;

import android.text.TextUtils;

import com.seldetia.application.util.common.Preferences;

public class ValidateUtil {
    /**
     * 判断当前登录人员与其传值是否是同一个人
     * @param realName 其传值
     * @return
     */
    public static boolean isDocumentMaker(String realName){
        return TextUtils.equals(Preferences.getRealName(),realName);
    }
}
