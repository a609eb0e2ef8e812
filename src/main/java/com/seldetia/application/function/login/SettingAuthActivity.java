/*
 * Lets the logged-in user turn fingerprint login on or off with a switch, and only one account may
 * own the setting at a time. Turning it on checks ownership, then device support, then enrolled
 * fingerprints, and resets the switch on each refusal. It then fetches a key from the server,
 * stores it with the owning username and binds the two through AuthenticatorUtil. Turning it off
 * clears the stored owner, but only for the owning account or when no owner is recorded.
 */
package com.seldetia.application.function.login;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fingerprintrecognition.FingerprintUtil;
import com.fingerprintrecognition.core.FingerprintCore;
import com.google.android.apps.authenticator.AuthenticatorUtil;
import com.haohao.switchbutton.SwitchButton;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.Parameter;

/**
 * 设置指纹登陆
 */

public class SettingAuthActivity extends ToolbarActivity implements SwitchButton.IButtonClickListener {
    private SwitchButton switchbutton;
    /**
     * Both usernames are read before the switch is set because canOperate compares them. The
     * switch shows on only when the setting is open and this user owns it or no owner is stored.
     */
    @Override public void initView() {
        nowUserName = Preferences.getUserName();
        haveOpenUserName = Preferences.getOpenAuthenticatorUserName();
        switchbutton = (SwitchButton) findViewById(R.id.switchbutton);
        setTitle("指纹登陆");

        switchbutton.setStatus(Preferences.isAuthenticatorOpen() && canOperate());
        switchbutton.setOnSwitchListener(this);
        // Built once here and reused whenever the device has no enrolled fingerprints. Confirming
        // opens the system fingerprint settings.
        confirmDialog = new MaterialDialog.Builder(this)
                .title("指纹识别未开启")
                .content("是否跳转到设置界面开启指纹识别")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive((dialog, which) -> FingerprintUtil.openFingerPrintSettingPage(SettingAuthActivity.this))
                .build();
    }

    @Override protected int getLayoutResID() {
        return R.layout.activity_set_auth;
    }

    /**
     * 已经开启指纹识别账户名
     */
    private String haveOpenUserName;
    /**
     * 现在登陆账号
     */
    private String nowUserName = null;
    private MaterialDialog confirmDialog;


    /**
     * Position 0 is a tap that turns the switch off and 1 a tap that turns it on, as the case
     * comments say.
     */
    @Override
    public void click(int position) {
        switch (position) {
//            点击关闭指纹识别按钮
            case 0:
                // Another account's setting is left untouched when turning off. The empty owner
                // name stored here marks the setting as unowned for canOperate.
                if (canOperate()) {
                    Preferences.setAuthenticatorOpen(false);
                    Preferences.setOpenAuthenticatorUserName("");
                }
                break;
//            点击开启指纹识别
            case 1:
                if (!canOperate()) {
                    msgToast("用户名为(" + haveOpenUserName + ")的账号" + "已经开启了指纹识别");
                    switchbutton.setStatus(false);
                    return;
                }
                FingerprintCore fingerprintCore = new FingerprintCore(this);

                if (!fingerprintCore.isSupport()) {
                    msgToast("当前设备不支持指纹识别");
                    switchbutton.setStatus(false);
                    return;
                }

                // With no enrolled fingerprints the switch is reset, a toast is shown and the
                // settings dialog is offered.
                if (!fingerprintCore.isHasEnrolledFingerprints()) {
                    switchbutton.setStatus(false);
                    msgToast("您还没有录制指纹，请录入！");
                    confirmDialog.show();
                    return;
                }

                Api.get("api/CommAPI/PSK", new Parameter(),
                        new MVPApiListener<Object>() {

                            @Override public void onSuccess(Object data) {

                            }


                            // The key is handled here rather than in onSuccess, which stays empty.
                            // The raw body is read as JSON and its PSK field is stored along with
                            // the current username as owner.
                            @Override public void parseResponseString(String responseString) {
                                super.parseResponseString(responseString);
                                JSONObject jsonObject = JSON.parseObject(responseString);
                                Preferences.setAuthenticatorOpen(true);
                                Preferences.setOpenAuthenticatorUserName(nowUserName);
                                Preferences.setOpenAuthenticatorGoogleKey(jsonObject.getString("PSK"));

                                // Reads the key back from Preferences after storing it, so the
                                // binding uses the stored value.
                                AuthenticatorUtil.bindUserAndKey(SettingAuthActivity.this,
                                        nowUserName,
                                        Preferences.getOpenAuthenticatorGoogleKey());

                                Preferences.put("is_remember_password", true);
                            }

                            @Override public void onFail(ErrorResult error) {
                            }
                        }, Object.class, true);
                break;
        }
    }

    /**
     * 判断是否可以操作
     */
    private boolean canOperate() {
        // True when the current user matches the stored owner ignoring case, or when no owner is
        // stored. For example, an owner of ADMIN allows admin but not user2.
        return nowUserName.equalsIgnoreCase(haveOpenUserName) || haveOpenUserName.equals("");
    }
}
