package com.seldetia.application.api;

import com.seldetia.application.util.common.Preferences;

/**
 * 登录令牌 {"access_token":".."}；当前使用的令牌保存在Preferences中：
 * token 用于 BASEPATH 的接口，jwtToken 用于统计服务器(api/v1/)的接口。
 * It is a BaseSuccessResult because the login goes through Api.post.
 */
public class Token extends BaseSuccessResult {

    /**
     * Named after the JSON key, so parsing fills it through setAccess_token.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * 当前使用的令牌
     */
    public static String getNowUsingToken() {
        // Reads Preferences on every call, so it returns whatever token was saved last.
        return Preferences.getToken();
    }

    /**
     * 当前使用的统计服务器令牌
     */
    public static String getNowUsingJwtToken() {
        return Preferences.getJwtToken();
    }

    /**
     * 清除两个令牌
     */
    public static void clearToken() {
        Preferences.clearToken();
    }
}
