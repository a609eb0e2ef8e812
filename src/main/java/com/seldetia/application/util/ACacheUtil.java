/*
 * Stores the signed-in user and the permission list in the app's ACache under two fixed keys. The
 * user is stored as an object and the permissions as JSON text produced by fastjson.
 */
package com.seldetia.application.util;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.Api;
import com.seldetia.application.base.App;
import com.seldetia.application.bean.User;
import com.seldetia.application.util.common.ACache;

import java.util.List;

public class ACacheUtil {

    public static final String ACACHE_KEY_USER = "acache_key_user";
    public static final String ACACHE_KEY_PERMISSION = "acache_key_permission";

    /**
     * 获得唯一ACache对象
     */
    public static ACache getACache() {
        return ACache.get(App.getAppContext());
    }

    public static User getUser() {
        // When no user is cached, the caller gets a placeholder User built with two empty strings
        // instead of null, and Api.onTokenInvalid is called.
        User user = (User) getACache().getAsObject(ACACHE_KEY_USER);
        if (user == null) {
            user = new User("","");
            Api.onTokenInvalid();
        }
        return user;
    }

    public static void setUser(User user) {
        getACache().put(ACACHE_KEY_USER, user);
    }

    public static List<String> getPermissions() {
        // Reads the stored JSON text back and parses it with fastjson into a list of strings.
        return JSON.parseArray(getACache().getAsString(ACACHE_KEY_PERMISSION), String.class);
    }

    public static void setPermissions(List<String> permissions) {
        getACache().put(ACACHE_KEY_PERMISSION, JSON.toJSONString(permissions));
    }

}
