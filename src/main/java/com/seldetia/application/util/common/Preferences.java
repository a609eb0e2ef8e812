/*
 * Stores the app's settings in one private SharedPreferences file named after the package, opened
 * by init or lazily on first access through the App context. The generic put and putAll write
 * Boolean, String, Integer, Float and Long values with apply, and the typed getters read them back
 * with defaults. Token, JWT token, user name and real name are also cached in static fields; the
 * getters reload from storage whenever the cache is empty, and clear and clearToken reset both.
 * The database-init flag and the saved login list depend on the current user name and password
 * already being stored.
 */
package com.seldetia.application.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.stetho.common.LogUtil;
import com.seldetia.application.api.Api;
import com.seldetia.application.base.App;
import com.seldetia.application.base.Constant;
import com.seldetia.application.bean.login.LoginUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 系统配置SP存储类
 */

public class Preferences {
    /**
     * Set once, either by init or by getSharedPreferences, and never replaced after that.
     */
    private static SharedPreferences prefs;

    /**
     * These caches mirror stored keys; a null or empty value means the next getter reloads the
     * value from storage.
     */
    private static String token;
    private static String jwtToken;
    private static String UserName = "";
    private static String RealName = "";

    /**
     * Only the first call has any effect, so a later call with another context is ignored.
     */
    public static void     init(Context context) {
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * This fallback lets callers work even when init has not run, because it opens the same file
     * through the application context.
     */
    private static SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            Context appContext = App.getAppContext().getApplicationContext();
            prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Null values are skipped, so put can never delete a key; remove does that. A value of any
     * other type matches no branch and nothing is written, although apply still runs. Because
     * apply updates memory at once and writes to disk later, the getters see the new value
     * straight away.
     */
    public static void put(String name, Object value) {
        if (value == null) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value instanceof Boolean) editor.putBoolean(name, (Boolean) value);
        if (value instanceof String) editor.putString(name, (String) value);
        if (value instanceof Integer) editor.putInt(name, (Integer) value);
        if (value instanceof Float) editor.putFloat(name, (Float) value);
        if (value instanceof Long) editor.putLong(name, (Long) value);
        editor.apply();
    }

    /**
     * Null arrays return without writing, and a length mismatch throws before any write. All pairs
     * are written with one editor and a single apply. Null elements match no branch and are
     * skipped.
     */
    public static void putAll(String[] names, Object[] values) {
        if (names == null) return;
        if (values == null) return;
        if (names.length != values.length) {
            throw new RuntimeException("names`s length is not equals values`s length.");
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        for (int i = 0, size = names.length; i < size; i++) {
            String name = names[i];
            Object value = values[i];
            if (value instanceof Boolean) editor.putBoolean(name, (Boolean) value);
            if (value instanceof String) editor.putString(name, (String) value);
            if (value instanceof Integer) editor.putInt(name, (Integer) value);
            if (value instanceof Float) editor.putFloat(name, (Float) value);
            if (value instanceof Long) editor.putLong(name, (Long) value);
        }
        editor.apply();
    }

    /**
     * 移除所有存储内容
     */
    public static void clear() {
        // The key set is read from a getAll snapshot and each key is removed on one editor, which
        // has the same effect as emptying the file.
        Set<String> keySet = getSharedPreferences().getAll().keySet();
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        for (String key : keySet) {
            editor.remove(key);
        }
        // The caches are reset as well, so the cached getters cannot return values from before the
        // clear.
        token = jwtToken = null; UserName = ""; RealName = "";
        editor.apply();
    }

    /**
     * 移除特定名称的内容
     */
    public static void remove(String name) {
        // An editor is only opened when the key exists.
        if (getSharedPreferences().contains(name)) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.remove(name);
            editor.apply();
        }
    }

    public static long getLongValue(String key) {
        // A missing key returns 0, as do the other single-argument numeric getters.
        return getSharedPreferences().getLong(key, 0);
    }

    public static int getIntValue(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public static int getIntValue(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public static boolean getBooleanValue(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static float getFloatValue(String key) {
        return getSharedPreferences().getFloat(key, 0);
    }

    public static String getStringValue(String key) {
        // A missing key returns an empty string, not null.
        return getSharedPreferences().getString(key, "");
    }

    public static String getStringValue(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static void setToken(String token) {
        // With null, only the cache is cleared because put skips null; getToken then reloads and
        // returns the old stored token.
        Preferences.token = token;
        put("Token", token);
    }

    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = getStringValue("Token");
        }
        return token;
    }

    public static void setJwtToken(String jwToken) {
        Preferences.jwtToken = jwToken;
        put("jwtToken", jwToken);
    }

    public static String getJwtToken() {
        if (TextUtils.isEmpty(jwtToken)) {
            jwtToken = getStringValue("jwtToken");
        }
        return jwtToken;
    }

    /**
     * 清除登录用户信息
     */
    public static void clearToken() {
        // Clearing stores empty strings instead of removing the keys, so getToken and getJwtToken
        // afterwards reload and return "".
        token = jwtToken = null;
        setToken("");
        setJwtToken("");
    }

    /**
     * 设置当前登录用户的用户名
     */
    public static void setUserName(String userName) {
        // Null is ignored. The cache keeps the untrimmed name while storage holds the trimmed one,
        // so " bob " is returned as " bob " until the process restarts and as "bob" afterwards.
        if (userName != null) {
            UserName = userName;
            put("PREFERENCES_USERNAME", userName.trim());
        }
    }

    /**
     * 获取当前登录用户的用户名
     */
    public static String getUserName() {
        // A whitespace-only cached name also triggers a reload.
        if (StringUtils.isTrimEmpty(UserName)) {
            UserName = getStringValue("PREFERENCES_USERNAME", "");
        }

        return UserName;
    }

    /**
     * 设置登录用户列表
     *
     * @param list 登录用户列表
     */
    public static void setLoginUserList(List<LoginUserBean> list) {
        // A null or empty list writes nothing, so the list stored earlier is kept.
        if (list == null || list.isEmpty()) {
            return;
        }

        put("LOGIN_USER_BEAN_LIST_JSON",
                JSON.toJSONString(list));
    }

    /**
     * 获取登录用户列表
     */
    public static ArrayList<LoginUserBean> getLoginUserList() {
        // The result is never null. If parsing fails, the error is logged and an empty list is
        // returned.
        ArrayList<LoginUserBean> resultList = new ArrayList<>();
        String loginUserListJson = getStringValue(
                "LOGIN_USER_BEAN_LIST_JSON");
        // When no JSON is saved, the result falls back to one entry built from the current user
        // name and password, but only if the user name is not blank.
        if (StringUtils.isTrimEmpty(loginUserListJson)) {
            String userName = Preferences.getUserName();
            String password = Preferences.getPassword();
            if (!StringUtils.isTrimEmpty(userName)) {
                resultList.add(0, new LoginUserBean(userName, password));
            }
        } else {
            try {
                List<LoginUserBean> loginBeanList =
                        JSON.parseArray(loginUserListJson, LoginUserBean.class);

                // A stored "[]" parses to an empty list and gets the same single-entry fallback.
                if (loginBeanList != null) {
                    // 列表为空时使用当前保存的用户名和密码
                    if (loginBeanList.isEmpty()) {
                        String userName = Preferences.getUserName();
                        String password = Preferences.getPassword();
                        if (!StringUtils.isTrimEmpty(userName)) {
                            loginBeanList.add(0, new LoginUserBean(userName, password));
                        }
                    }

                    resultList.addAll(loginBeanList);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        return resultList;
    }

    public static void setScanType(int scanType) {
        // A value of 0 is ignored, so the earlier choice stays; if nothing was ever set,
        // getScanType returns Constant.ScanSdk.ZBAR.
        if (scanType != 0) {
            put("SCAN_TYPE", scanType);
        }
    }

    public static int getScanType() {
        return getIntValue("SCAN_TYPE", Constant.ScanSdk.ZBAR);
    }

    public static void setPassword(String passWord) {
        put("PREFERENCES_PASSWORD", passWord);
    }

    public static String getPassword() {
        return getStringValue("PREFERENCES_PASSWORD", "");
    }

    public static String getRealName() {
        if (StringUtils.isTrimEmpty(RealName)) {
            RealName = getStringValue("PREFERENCES_REALNAME", "");
        }

        return RealName;
    }

    public static void setRealName(String realName) {
        RealName = realName;
        put("PREFERENCES_REALNAME", realName);
    }

    public static void setOpenAuthenticatorUserName(String name) {
        put("PREFERENCES_OPENAUTHENTICATOR_USERNAME", name);
    }

    public static String getOpenAuthenticatorUserName() {
        return getStringValue("PREFERENCES_OPENAUTHENTICATOR_USERNAME");
    }

    public static void setOpenAuthenticatorGoogleKey(String googleKey) {
        put("PREFERENCES_OPENAUTHENTICATOR_GOOGLEKEY", googleKey);
    }

    public static String getOpenAuthenticatorGoogleKey() {
        return getStringValue("PREFERENCES_OPENAUTHENTICATOR_GOOGLEKEY");
    }

    /**
     * 设置是否开启使用指纹
     */
    public static void setAuthenticatorOpen(boolean isAuthenticatorOpen) {
        LogUtil.i("指纹识别开启状态:" + isAuthenticatorOpen);
        put("PREFERENCES_OPENTAUTHENTICATOR", isAuthenticatorOpen);
    }

    /**
     * 获取指纹开启状态
     */
    public static boolean isAuthenticatorOpen() {
        return getBooleanValue("PREFERENCES_OPENTAUTHENTICATOR", false);
    }

    public static void setNowIP(String ip) {
        put("NOWIP", ip);
    }

    public static String getNowIP() {
        // Falls back to Api.BASEPATH when no address has been saved.
        return getStringValue("NOWIP", Api.BASEPATH);
    }

    /**
     * 设置保存的连接Url列表
     */
    public static void setSavedIpListJsonStr(String jsonStr) {
        put("SAVED_IP_LIST_JSONSTR", jsonStr);
    }

    /**
     * 获取保存的连接Url列表
     */
    public static String getSavedIpListJsonStr() {
        // The default "[]" lets callers always parse the result as a JSON array.
        return   getStringValue("SAVED_IP_LIST_JSONSTR", "[]");
    }

    /**
     * 标记当前用户已初始化数据库
     */
    public static void setInitDb() {
        // The key is "INITDB" plus the current user name, so each user has a separate flag; with
        // no user name it is just "INITDB".
        put("INITDB"+getUserName(), true);
    }

    /**
     * 获取当前用户初始化数据库状态
     */
    public static boolean haveInitDb() {
        return getBooleanValue("INITDB"+getUserName(), false);
    }

}
