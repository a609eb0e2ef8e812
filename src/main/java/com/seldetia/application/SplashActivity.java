/*
 * Launch screen that waits 1.5 seconds, then opens the home screen if a token is stored and the
 * login screen otherwise, and finishes itself 600 ms later. It finishes at once instead when its
 * intent was brought to the front or App's auto-jump switch is set. The activity field works as an
 * alive flag: onDestroy clears it, so the delayed task and onRestart do nothing afterwards.
 */
package com.seldetia.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.base.App;
import com.seldetia.application.function.login.LoginActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity implements JumpUtil.JumpInterface {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从后台被带到前台，或禁止自动跳转时，直接结束闪屏页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 || App.FORBIDAUTOJUMPMAINACTIVITYY) {
            finish();
            return;
        }

        setTheme(R.style.AppWelcome);
        activity = this;

        // The splash shows for 1.5 seconds before choosing the next screen, unless it was destroyed
        // meanwhile (the user left it).
        RxJavaUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                if (activity != null) {
                    gotoLoginActivity();
                }
            }
        }, 1500, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen routes again right away, without the splash delay.
        if (activity != null) {
            gotoLoginActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    private void gotoLoginActivity() {
        String token = Preferences.getToken();
        // A non-empty token skips login. The login intent uses NEW_TASK with JumpUtil.app as its
        // context rather than this activity.
        if (!TextUtils.isEmpty(token)) {
            ActivityUtils.startActivity(MainActivity.class);
            finishSelf();
            return;
        }

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(JumpUtil.app, LoginActivity.class);
        startActivity(intent);
        finishSelf();
    }

    private void finishSelf() {
        RxJavaUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                finish();
            }
        }, 600, TimeUnit.MILLISECONDS);
    }

}
