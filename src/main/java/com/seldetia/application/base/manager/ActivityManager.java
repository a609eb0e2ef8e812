/*
 * Keeps one process-wide list of open activities, which callers add on creation and remove on
 * destruction, so that finishToLogin can close every non-login page and gotoIndexActivity can
 * start the login page from the application context.
 */
package com.seldetia.application.base.manager;

import android.app.Activity;
import android.content.Intent;

import com.seldetia.application.function.login.LoginActivity;
import com.seldetia.application.util.JumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：页面创建时加入、销毁时移除，令牌失效时据此关闭所有页面回到登录页
 */
public class ActivityManager {
    private static ActivityManager sActivityManager;
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityManager() {
    }

    /**
     * Synchronized so that two first calls on different threads still create a single instance.
     */
    public static synchronized ActivityManager getInstance() {
        if (sActivityManager == null) {
            sActivityManager = new ActivityManager();
        }
        return sActivityManager;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭登录页以外的所有页面
     */
    public void finishToLogin() {
        // Iterates over a copy because the loop removes entries from activityList.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!(activity instanceof LoginActivity)) {
                activityList.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 打开登录页（程序的入口页）
     */
    public static void gotoIndexActivity() {
        Intent intent = new Intent(JumpUtil.app, LoginActivity.class);
        // Needed because the start comes from the application context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JumpUtil.app.startActivity(intent);
    }
}
