/*
 * Runs the login screen. It fills the user name, password and server address fields from
 * Preferences, checks the inputs when the login button is pressed, switches the API base path and
 * passes the credentials to the presenter. When the presenter reports success, the user list is
 * reordered and saved, and two follow-up requests (unit list and app permissions) run side by
 * side. Three flags must all be set before MainActivity starts and this screen finishes. If
 * Preferences has fingerprint login enabled, a recognised fingerprint fills the dynamic code and
 * calls the click handler directly, and a version check at creation can block login through
 * mIsForcedUpgrade.
 */
package com.seldetia.application.function.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fingerprintrecognition.core.FingerprintCore;
import com.google.android.apps.authenticator.AuthenticatorUtil;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseActivity;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.bean.login.LoginUserBean;
import com.seldetia.application.bean.versionlog.CurrVersionBean;
import com.seldetia.application.function.updateversion.UpdateVersionActivity;
import com.seldetia.application.util.UpdateVersionUtils;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.adapter.TextWatchAdapter;
import com.joker.api.Permissions4M;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 登录
 */
public class LoginActivity extends BaseActivity<LoginPresenter, LoginModel> implements View.OnClickListener, LoginContract.View {

    @ViewInject(R.id.et_username)
    private SpinnerEditText<LoginUserBean> mSeUsername;
    @ViewInject(R.id.cb_remember_password)
    private AppCompatCheckBox mCbRememberPassword;
    @ViewInject(R.id.et_password)
    private SpinnerEditText<String> mSePassword;
    @ViewInject(R.id.et_dynamic_password)
    private SpinnerEditText<String> mSeDynamicPassword;
    @ViewInject(R.id.se_change_ip)
    private SpinnerEditText<BaseBean> mSeChangeIp;
    @ViewInject(R.id.bt_login)
    private AppCompatTextView mBtnLogin;
    @ViewInject(R.id.tvVersionCode)
    private AppCompatTextView mTvVersionCode;
    @ViewInject(R.id.tvCopyRight)
    private AppCompatTextView mTvCopyRight;

    /**
     * Built on the first call to storageAndCallRationale and reused after that, so its positive
     * button always opens the intent passed on that first call.
     */
    private AlertDialog mPermissionsDialog = null;

    private SpinnerEditText<BaseBean> mSpinnerInterfaceUrl = null;

    /**
     * Created lazily by getFingerprint; read it through that method so it is never null.
     */
    private FingerprintCore mFingerprintCore = null;

    public static final int READ_PHONE_STATE_CODE = 0X005F;
    public static final int ACCESS_FINE_LOCATION_CODE = 0X0062;
    public static final int CAMERA_CODE = 0X0063;
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 0X0061;
    public static final int READ_EXTERNAL_STORAGE_CODE = 0X0064;

    /**
     * These three flags are set by loginSuccess and the two follow-up callbacks, and
     * checkFullLoginSuccess acts only when all three are true, whatever order they arrive in.
     */
    private boolean loginSuccess = false;
    private boolean getUnitListSuccess = false;
    private boolean getAppPermissionListSuccess = false;

    /**
     * Read once when the activity instance is built, so it holds the user name stored at that
     * moment; an empty value means no user has fingerprint login.
     */
    private final String mSavedAuthenticator = Preferences.getOpenAuthenticatorUserName();

    private String mVersionName;
    /**
     * Set from the server's version answer in checkUpdateVersion; while true, onClick refuses to
     * log in.
     */
    private boolean mIsForcedUpgrade = false;

    /**
     * Delivers message 1, which restarts fingerprint recognition, and also runs the delayed finish
     * after a full login.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Holds the activity only weakly, so a queued message does not keep a destroyed screen in
     * memory; messages that arrive after the activity is collected are dropped.
     */
    private static final class MyHandler extends Handler {
        private final WeakReference<LoginActivity> weakReference;

        MyHandler(LoginActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoginActivity activity = weakReference.get();
            if (activity == null) { return; }
            // Restarts recognition only if the feature is still enabled when the message is
            // handled; closedFingerPrint removes any pending message 1 beforehand.
            if (msg.what == 1 && Preferences.isAuthenticatorOpen()) {
                activity.msgToast("指纹识别已重新开启");
                activity.getFingerprint().startAuthenticate();
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts or cancels recognition to match the stored setting, so the scanner is only active
        // when fingerprint login is on.
        if (Preferences.isAuthenticatorOpen()) {
            FingerprintCore.startFingerprintRecognition(getFingerprint());
        } else {
            closedFingerPrint();
        }

        // Grant results come back through onRequestPermissionsResult and are dispatched by
        // Permissions4M to syncGranted, syncDenied, syncRationale or storageAndCallRationale.
        Permissions4M.get(this).requestSync();

        mVersionName = AppUtils.getAppVersionName();
        // Keeps only the part before the first underscore, so "2.3.1_beta" becomes "2.3.1";
        // checkUpdateVersion compares this trimmed value with the server's version.
        if (mVersionName.contains("_")) {
            mVersionName = mVersionName.substring(0, mVersionName.indexOf("_"));
        }

        mTvVersionCode.setText(getStringByRes(R.string.version_text, mVersionName));
        checkUpdateVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches a fresh result listener before message 1 restarts recognition, so callbacks
        // reach this instance after the screen returns to the foreground.
        getFingerprint().setFingerprintManager(getFingerPrintResultListener());
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        // Cancels recognition only when the feature is on; closedFingerPrint then drops any queued
        // restart and cancels again in every case.
        if (Preferences.isAuthenticatorOpen()) {
            FingerprintCore.cancelFingerprintRecognition(mFingerprintCore);
        }
        closedFingerPrint();
        super.onDestroy();
    }

    /**
     * Fills list with the default addresses first, with ids 0, -1, -2 and so on, then the saved
     * history. It adds the "delete history" entry, id -1000, only when the stored JSON parses to a
     * non-null list.
     */
    private void initSavedIpList(List<BaseBean> list) {
        String[] defaultList = getResources().getStringArray(R.array.default_ip_list);
        for (int i = 0; i < defaultList.length; i++) {
            list.add(new BaseBean(-i, defaultList[i]));
        }
        List<BaseBean> ipList = JSON.parseArray(Preferences.getSavedIpListJsonStr(), BaseBean.class);
        if (ipList != null) {
            list.addAll(ipList);
            list.add(new BaseBean(-1000, "删除历史记录"));
        }
    }

    @Override
    protected void initView() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        mTvCopyRight.setText(getStringByRes(R.string.copyright, thisYear));

        mBtnLogin.setOnClickListener(this);

        mSePassword.addTextChangedListener(new TextWatchAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the field has text, the right icon acts as a clear button; it is hidden
                // again once the field is empty.
                if (s.length() > 0) {
                    mSePassword.setRightCompoundDrawable(R.drawable.vector_drawable_delect);
                    mSePassword.setDrawableRightListener(view -> mSePassword.setText(""));
                } else {
                    mSePassword.dismissRightIcon();
                }
            }
        });

        mSeDynamicPassword.dismissRightIcon();
        mSeDynamicPassword.addTextChangedListener(new TextWatchAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Hides the keyboard as soon as six characters have been entered.
                if (s.length() == 6) {
                    KeyboardUtils.hideSoftInput(LoginActivity.this);
                }

                if (s.length() > 0) {
                    mSeDynamicPassword.setRightCompoundDrawable(R.drawable.vector_drawable_delect);
                    mSeDynamicPassword.setDrawableRightListener(view -> mSeDynamicPassword.setText(""));
                } else {
                    mSeDynamicPassword.dismissRightIcon();
                }
            }
        });

        // The box cannot be unchecked while fingerprint login is on, because that login needs the
        // saved password. Forcing it back to checked runs this listener again with true, which
        // lands in changeCheckBoxStatus.
        mCbRememberPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (Preferences.isAuthenticatorOpen() && !isChecked) {
                msgToast("取消记住密码前请先关闭指纹登录功能");
                mCbRememberPassword.setChecked(true);
            } else {
                changeCheckBoxStatus(isChecked);
            }
        });

        // Choosing a remembered user fills in that user's saved password, or an empty string when
        // none is stored.
        mSeUsername.setOnItemClickListener((data, input, view, position, id, subIndex) ->
                mSePassword.setText(StringUtils.null2Length0(data.getPassword())));

        // loginSuccess keeps the most recent user at index 0, so that entry is pre-filled; the box
        // is checked only if its stored password is not blank.
        ArrayList<LoginUserBean> list = Preferences.getLoginUserList();
        mSeUsername.setList(list);
        if (!list.isEmpty()) {
            LoginUserBean user = list.get(0);
            mSeUsername.setText(user.getUserName());
            if (!StringUtils.isTrimEmpty(user.getPassword())) {
                mSePassword.setText(user.getPassword());
                changeCheckBoxStatus(true);
            } else {
                mSePassword.setText("");
                changeCheckBoxStatus(false);
            }
        } else {
            // With no saved users, remember-password starts checked.
            changeCheckBoxStatus(true);
        }

        mSeDynamicPassword.setText("");

        List<BaseBean> mListSpinnerUrl = new ArrayList<>();
        initSavedIpList(mListSpinnerUrl);

        // With no stored address, falls back to the first default entry; this needs
        // default_ip_list to be non-empty, otherwise get(0) throws.
        String urlBasePath = Preferences.getNowIP();
        if (TextUtils.isEmpty(urlBasePath)) {
            urlBasePath = mListSpinnerUrl.get(0).getName();
        }
        if (urlBasePath.toLowerCase().contains("http://")) {//强制启用https
            urlBasePath = urlBasePath.replace("http://", "https://");
        }

        mSeChangeIp.setText(urlBasePath);
        mSeChangeIp.setList(mListSpinnerUrl);

        // Only the sentinel id -1000 is handled here. It stores an empty history, rebuilds the
        // list from the defaults and selects the first default address, or an empty field if the
        // list is empty.
        mSeChangeIp.setOnItemClickListener((baseBean, name, view, position, longClickOrClick, type) -> {
            if (baseBean.getId() == -1000) {
                Preferences.setSavedIpListJsonStr("[]");
                mListSpinnerUrl.clear();
                initSavedIpList(mListSpinnerUrl);
                mSeChangeIp.setList(mListSpinnerUrl);
                if (!mListSpinnerUrl.isEmpty()) {
                    mSeChangeIp.setText(mListSpinnerUrl.get(0).getName());
                } else {
                    mSeChangeIp.setText("");
                }
            }
        });
    }

    /**
     * Stores the remember flag, shows a 20dp square checked or unchecked drawable and syncs the
     * box. Calling setChecked with a state the box already has fires no change event, so calls
     * from the box's own listener do not loop.
     */
    private void changeCheckBoxStatus(boolean checked) {

        int left = SystemUtil.dp2px(0);
        int right = SystemUtil.dp2px(20);

        Drawable drawable;
        if (checked) {
            Preferences.put("is_remember_password", true);
            drawable = ContextCompat.getDrawable(this, R.drawable.remember_password_checked);
        } else {
            Preferences.put("is_remember_password", false);
            drawable = ContextCompat.getDrawable(this, R.drawable.remember_password_unchecked);
        }
        drawable.setBounds(left, left, right, right);
        mCbRememberPassword.setCompoundDrawables(drawable, null, null, null);
        mCbRememberPassword.setChecked(checked);
    }

    /**
     * Also called with a null view after a successful fingerprint scan; the view is never read.
     * Checks run in order: forced upgrade, user name, password, dynamic code, address.
     */
    @Override
    public void onClick(View v) {
        if (mIsForcedUpgrade) {
            msgToast("请升级新版本！");
            return;
        }
        String yhm = mSeUsername.getText().toString();
        if (TextUtils.isEmpty(yhm)) {
            msgToast("请输入用户名");
            return;
        }

        String kl = mSePassword.getText().toString();
        if (TextUtils.isEmpty(kl)) {
            msgToast("请输入密码");
            return;
        }

        String yzm = mSeDynamicPassword.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            msgToast("请输入验证码");
            return;
        }

        String ip = mSeChangeIp.getText().toString();
        // Accepts any address containing "http" and sets it as the API base path before the login
        // request is issued.
        if (!ip.contains("http")) {
            msgToast("IP地址有误");
            return;
        }
        Api.changeBasePath(ip);

        showProgressDialog();
        //调用登录网络请求
        mPresenter.login(yhm, kl, yzm);
    }

    /**
     * Moves the logged-in user to the front of the saved list. For example, [a, b, c] with user c
     * becomes [c, a, b]; a user already first only gets a new password; a new user is inserted at
     * index 0. The stored password is empty when remember is unchecked.
     */
    @Override
    public void loginSuccess() {
        loginSuccess = true;

        final String userName = mSeUsername.getText().toString();
        String password = mSePassword.getText().toString();
        ArrayList<LoginUserBean> list = Preferences.getLoginUserList();
        int targetIndex = -1;
        for (int i = 0, size = list.size(); i < size; i++) {
            if (StringUtils.equals(list.get(i).getUserName(), userName)) {
                targetIndex = i;
                break;
            }
        }

        if (!mCbRememberPassword.isChecked()) {
            password = "";
        }

        if (targetIndex != -1) {
            if (targetIndex > 0) {
                list.remove(targetIndex);
                list.add(0, new LoginUserBean(userName, password));
            } else {
                list.get(0).setPassword(password);
            }
        } else {
            list.add(0, new LoginUserBean(userName, password));
        }

        Preferences.setLoginUserList(list);

        // Both requests are sent without waiting for each other; whichever succeeds last triggers
        // navigation in checkFullLoginSuccess.
        getUnitListFromServer();
        getAppPermissionsFromServer();
    }

    private void getAppPermissionsFromServer() {
        CommonApi.getAppPermissions(new MVPApiListener<String>() {
            @Override
            public void onSuccess(String result) {
                getAppPermissionListSuccess = true;
                checkFullLoginSuccess();
            }

            @Override
            public void onFail(ErrorResult result) {
                LoginActivity.this.showMsg(result.getErrorMsg());
            }
        });
    }

    private void getUnitListFromServer() {
        CommonApi.getCommonUnitList(new MVPApiListener<List<CommonApi.Unit>>() {
            @Override
            public void onSuccess(List<CommonApi.Unit> unitList) {
                // Drops the cached table and saves the new list, replacing the stored units.
                // Database errors are only printed, and the flag is still set afterwards.
                try {
                    ZDB.getDbManager().dropTable(CommonApi.Unit.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                try {
                    ZDB.getDbManager().save(unitList);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                getUnitListSuccess = true;

                checkFullLoginSuccess();
            }

            @Override
            public void onFail(ErrorResult ex) {
                LoginActivity.this.showMsg(ex.getErrorMsg());
            }
        });
    }

    /**
     * Starts MainActivity with IS_LOGIN_JUMP set, then finishes this screen 500 ms later through
     * the handler.
     */
    private void checkFullLoginSuccess() {
        if (loginSuccess && getUnitListSuccess && getAppPermissionListSuccess) {
            dismissProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_LOGIN_JUMP", true);
            ActivityUtils.startActivity(bundle, MainActivity.class);
            handler.postDelayed(this::finish, 500);
        }
    }

    /**
     * Every message shown through this method also closes the progress dialog, so a failed request
     * does not leave it spinning.
     */
    @Override
    public void showMsg(String msg) {
        dismissProgressDialog();
        msgToast(msg);
    }

    /**
     * On returning through a new intent, clears the one-time code and re-applies the fingerprint
     * setting, just as onCreate does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("重新进入");
        mSeDynamicPassword.setText("");

        if (Preferences.isAuthenticatorOpen()) {
            FingerprintCore.startFingerprintRecognition(getFingerprint());
        } else {
            closedFingerPrint();
        }
    }

    /**
     * @param requestCode Instance of Permissions4M provides a requestCode
     */
    public void syncGranted(int requestCode) {
        LogUtil.i("权限获得成功:" + requestCode);
    }

    /**
     * A denied phone-state permission is ignored without a toast.
     */
    public void syncDenied(int requestCode) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE:
            case READ_EXTERNAL_STORAGE_CODE:
                ToastUtils.showShort("读取读写存储权限授权失败！");
                break;
            case ACCESS_FINE_LOCATION_CODE:
                ToastUtils.showShort("定位权限授权失败！");
                break;
            case CAMERA_CODE:
                ToastUtils.showShort("拍照权限授权失败！");
                break;
            case READ_PHONE_STATE_CODE:
                break;
        }
    }

    public void syncRationale(int requestCode) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE:
            case READ_EXTERNAL_STORAGE_CODE:
                ToastUtils.showShort("请开启读写存储权限！");
                break;
            case ACCESS_FINE_LOCATION_CODE:
                ToastUtils.showShort("请开启定位权限！");
                break;
            case CAMERA_CODE:
                ToastUtils.showShort("请开启拍照权限！");
                break;
            case READ_PHONE_STATE_CODE:
                break;
        }
    }

    /**
     * A requestCode of -1 shows nothing; otherwise the dialog is shown unless it is already
     * visible or the activity is finishing.
     */
    public void storageAndCallRationale(int requestCode, Intent intent) {
        if (requestCode != -1) {
            if (mPermissionsDialog == null) {
                mPermissionsDialog = new AlertDialog.Builder(this)
                        .setMessage("用户您好，我们需要您开启必要的权限\n" +
                                "请点击前往设置页面\n" +
                                "(否则某些功能将不能正常使用!)")
                        .setPositiveButton("确定", (dialog, which) -> startActivity(intent))
                        .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                        .setCancelable(false)
                        .create();
            }
            if (!mPermissionsDialog.isShowing() && !isFinishing()) {
                mPermissionsDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to Permissions4M so it can call the matching sync callback.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Resources getResources() {
        // Scales all resources to a 1080-wide design, including the string array read in
        // initSavedIpList.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    public void onBackPressed() {
        // While a scan is running, Back only stops recognition; a second press leaves the screen.
        if (getFingerprint().isAuthenticating()) {
            LogUtils.d("指纹识别正在运行");
            closedFingerPrint();
        } else {
            LogUtils.d("指纹识别已停止，直接返回");
            super.onBackPressed();
        }
    }

    /**
     * Creates the core on first use and attaches a result listener, so callers never receive null.
     */
    private FingerprintCore getFingerprint() {
        if (mFingerprintCore != null) {
            return mFingerprintCore;
        }
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(getFingerPrintResultListener());
        return mFingerprintCore;
    }

    /**
     * Returns a new listener on each call; onResume installs a fresh one each time.
     */
    private FingerprintCore.IFingerprintResultListener getFingerPrintResultListener() {
        return new FingerprintCore.IFingerprintResultListener() {
            @Override
            public void onAuthenticateSuccess() {
                String userName = mSeUsername.getText().toString();
                if (Preferences.isAuthenticatorOpen()) {
                    // Fills the code only when the typed user name matches the stored fingerprint
                    // user; it then submits through onClick, so all the usual input checks,
                    // including the password, still apply.
                    if (!mSavedAuthenticator.equals("") && mSavedAuthenticator.equals(userName)) {

                        msgToast("指纹识别成功");
                        String pin = AuthenticatorUtil.getUserPin(LoginActivity.this, userName);
                        mSeDynamicPassword.setText(pin);
                        onClick(null);
                    } else {
                        msgToast("用户名为(" + mSavedAuthenticator + ")的用户已经开启指纹识别!");
                    }
                }
            }

            @Override
            public void onAuthenticateFailed(int helpId) {
            }

            @Override
            public void onAuthenticateError(int errMsgId, CharSequence errString) {
                msgToastLong("指纹识别功能出错：" + errString);
            }

            @Override
            public void onStartAuthenticateResult(boolean isSuccess) {
                // If recognition fails to start, the user is told to enter the code by hand.
                if (isSuccess) {
                    LogUtil.i("指纹识别开启成功!");
                } else {
                    LogUtil.i("指纹识别开启失败!");
                    msgToastLong("指纹识别开启失败，请使用验证码进行登录");
                }
            }
        };
    }

    /**
     * Removing message 1 first stops a queued restart from turning recognition back on after it
     * has been cancelled.
     */
    private void closedFingerPrint() {
        handler.removeMessages(1);
        FingerprintCore.cancelFingerprintRecognition(getFingerprint());
    }

    /**
     * 检查并升级版本
     */
    private void checkUpdateVersion() {
        // Once an upgrade screen has been shown, the AppStatus flag skips any further checks.
        if (AppStatus.isShowUpgradeDialog()) {
            return;
        }

        Parameter params = new Parameter();
        params.addParams("DataDictCode", "ApplicationType-5");
        Api.get("api/v1/Common/GetVersionNoDetail", params, new MVPApiListener<CurrVersionBean>() {
            @Override
            public void onSuccess(CurrVersionBean result) {
                // Ignores a result that arrives while the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                if (result.rows != null && UpdateVersionUtils.needUpdate(result.rows.VersionNo, mVersionName)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("parcelable_bean", result.rows);
                    // Treats the upgrade as forced only when IsForcedUpgrade equals "1"; this then
                    // blocks onClick.
                    mIsForcedUpgrade = StringUtils.equals("1", result.rows.IsForcedUpgrade);
                    AppStatus.setShowUpgradeDialog(true);
                    UpdateVersionActivity.gotoUpdateVersionActivity(LoginActivity.this,
                            bundle, mIsForcedUpgrade);
                }
            }

            @Override
            public void onFail(ErrorResult ex) {

            }
        }, CurrVersionBean.class);
    }
}
