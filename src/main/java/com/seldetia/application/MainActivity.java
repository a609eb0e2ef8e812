/*
 * Hosts the signed-in home screen: a left drawer plus a three-page pager whose pages are chosen by
 * a radio group. onCreate subscribes to RxBus events, starts the GPS polling service and injects
 * views. init then starts several separate requests (user info and push alias, version check, JWT
 * token, temp-store recall flag, registration check) and wires the pages and listeners. The
 * callbacks write back into shared fields such as mMyTaskFragment, mUserAgreementDialog and the
 * task badge. onStart refreshes that badge only when more than a minute has passed, and onDestroy
 * undoes the activity registration, the fragment list and the GPS service set up in onCreate.
 */
package com.seldetia.application;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;
import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Token;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.manager.ActivityManager;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.BooleanDataBeanV2;
import com.seldetia.application.bean.RegisterResult;
import com.seldetia.application.bean.versionlog.CurrVersionBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.index.message.MessageActivity;
import com.seldetia.application.function.index.myfunctions.MyFunctionsFragment;
import com.seldetia.application.function.index.mytask.MyTaskFragment;
import com.seldetia.application.function.updateversion.UpdateVersionActivity;
import com.seldetia.application.service.PollingUploadGpsService;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.UpdateVersionUtils;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.common.WebViewUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.JPushRetryAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.NoScrollViewPager;
import com.seldetia.application.wiget.ViewHelper;
import com.seldetia.application.wiget.adapter.MyFragmentPagerAdapter;
import com.weavey.loading.lib.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Back press moves the whole task to the background instead of finishing, so this instance and its
 * GPS service stay alive while hidden.
 */
public class MainActivity extends AppCompatActivity implements JumpUtil.JumpInterface {

    @ViewInject(R.id.drawerLayout)
    private DrawerLayout mDrawerLayout;

    @ViewInject(R.id.mainContainer)
    private ConstraintLayout mContent;

    @ViewInject(R.id.leftMenuLayout)
    private ConstraintLayout mLeftMenuLayout;

    @ViewInject(R.id.viewPagerMain)
    private NoScrollViewPager mViewPager;

    @ViewInject(R.id.rgFunction)
    private RadioGroup mRadioGroupFunction;

    @ViewInject(R.id.rbMyTask)
    private BGABadgeRadioButton mRadioButtonMyTask;

    @ViewInject(R.id.ivLeftMenu)
    private AppCompatImageView mLeftMenu;

    @ViewInject(R.id.ivMessage)
    private AppCompatImageView mMessage;

    @ViewInject(R.id.tvToolbarTitleMain)
    private AppCompatTextView mTitle;

    @ViewInject(R.id.tvLoginOut)
    private AppCompatTextView mLoginOut;

    @ViewInject(R.id.tvUsername)
    private AppCompatTextView mUserName;

    @ViewInject(R.id.tvVersionCode)
    private AppCompatTextView mVersionCode;

    /**
     * Pages in tab order: index 0 is the task page, 1 the modules page and 2 the statistics page;
     * the radio listener relies on these indexes.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>(3);

    /**
     * Null until showUserAgreementDialog builds it; onBackPressed and the confirm button both
     * check it before use.
     */
    private MaterialDialog mUserAgreementDialog;

    /**
     * Null until initRadioButtonAndViewPager runs; the token callback and push jumps check it
     * before reloading the task page.
     */
    private MyTaskFragment mMyTaskFragment;

    /**
     * Version name cut at its first underscore, e.g. "2.3.1_beta" becomes "2.3.1";
     * checkUpdateVersion compares it with the server version.
     */
    private String mLocalVersion;
    /**
     * Time of the last badge refresh recorded in onStart; zero means onStart has not run yet.
     */
    private long mLastRefreshBadgeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initRxBus();

        //启动轮训GPS的服务
        PollingUploadGpsService.startPollingUploadGPSService(this);

        //先切换主题，再调用super
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills every @ViewInject field; all view fields are null before this call, so nothing
        // earlier in onCreate may touch them.
        x.view().inject(this);

        ActivityManager.getInstance().addActivity(this);
        mLocalVersion = AppUtils.getAppVersionName();
        // A name without an underscore is used unchanged.
        if (mLocalVersion.contains("_")) {
            mLocalVersion = mLocalVersion.substring(0, mLocalVersion.indexOf("_"));
        }
        mVersionCode.setText(StringUtils.getString(R.string.version_text, mLocalVersion));

        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        long nowTimeMillis = System.currentTimeMillis();
        // The first onStart only records the time, because the stored value is still 0. Later, a
        // return after 90 s triggers a refresh and a return after 30 s does not.
        if (nowTimeMillis - mLastRefreshBadgeTime > 1000 * 60) {
            if (mLastRefreshBadgeTime > 0) {
                updateBadgeTasks();
            }
            mLastRefreshBadgeTime = nowTimeMillis;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        RecycleUtils.recycleCollection(mFragmentList);
        PollingUploadGpsService.stopPollingUploadGPSService(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying the IS_PUSH_JUMP extra switch to the task tab and force a refresh;
        // any other new intent is ignored.
        if (intent != null && intent.getBooleanExtra("IS_PUSH_JUMP", false)) {
            changeToMyTask(true);
        }
    }

    @Override
    public void onBackPressed() {
        // While the agreement dialog is up, back is swallowed here as well, so the dialog cannot
        // be bypassed.
        if (mUserAgreementDialog != null && mUserAgreementDialog.isShowing()) {
            return;
        }
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Sets up two bus subscriptions owned by this activity. Badge-update events are handled on the
     * main thread. Push retry events with the retry code and a non-empty alias re-send that alias
     * after 30 seconds, using the activity's hash code as the sequence number.
     */
    private void initRxBus() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.UPDATE_BADGE_TASKS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateListAction -> updateBadgeTasks());

        RxBus.getInstance().toObservable(this, JPushRetryAction.class)
                .filter(action -> {
                    if (action.code != CommonConstant.JPush.RETRY_CODE) {
                        return false;
                    }
                    String alias = action.alias;
                    return !TextUtils.isEmpty(alias);
                })
                .observeOn(Schedulers.io())
                .delay(30, TimeUnit.SECONDS)
                .subscribe(action -> {
                    //尝试重新设置别名
                    JPushInterface.setAlias(getApplicationContext(), hashCode(), action.alias);
                });
    }

    private void initNet() {
    }


    /**
     * Skips the request once an update screen has been launched, as recorded in AppStatus.
     * Otherwise it opens the update screen when UpdateVersionUtils.needUpdate accepts the server
     * version against mLocalVersion.
     */
    private void checkUpdateVersion() {
        if (AppStatus.isShowUpgradeDialog()) {
            return;
        }
        Parameter params = new Parameter();
        params.addParams("DataDictCode", "ApplicationType-5");
        Api.get("api/v1/Common/GetVersionNoDetail", params, new MVPApiListener<CurrVersionBean>() {
            @Override
            public void onSuccess(CurrVersionBean bean) {
                // The response can arrive while the activity is finishing; no update screen is
                // started then.
                if (isFinishing()) {
                    return;
                }
                if (bean.rows != null && UpdateVersionUtils.needUpdate(bean.rows.VersionNo, mLocalVersion)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("parcelable_bean", bean.rows);
                    // Only the exact string "1" marks a forced upgrade; any other value gives an
                    // optional update.
                    boolean forcedUpgrade = StringUtils.equals("1", bean.rows.IsForcedUpgrade);
                    // Set before launching so that a later check does not open a second update
                    // screen.
                    AppStatus.setShowUpgradeDialog(true);
                    UpdateVersionActivity.gotoUpdateVersionActivity(MainActivity.this, bundle, forcedUpgrade);
                }
            }

            @Override
            public void onFail(ErrorResult ex) {
                LogUtils.e(ex.toString());
                ExceptionUpload.uploadException("版本更新接口出错：" + ex.toString());
                msgToast("版本更新接口出错,请您及时反馈给技术部门，谢谢！\n错误信息：".concat(ex.getErrorMsg()));
            }
        }, CurrVersionBean.class);
    }

    /**
     * Runs once per onCreate, after views are injected. The JWT callback reloads the task page,
     * which is created only later in initRadioButtonAndViewPager; its null check allows for that.
     */
    private void init() {
        handleRefreshUserNameAndJPushAlias();
        initLoadingLayout();
        initNet();
        checkUpdateVersion();
        initJWTToken();
        handleUserIsNeedScanInTempStoreRecall();
        initRadioButtonAndViewPager();
        initEvent();
        checkNeedShowUserAgreementDialog();
    }

    /**
     * Shows the real name in the drawer. The push alias is re-registered only when the stored
     * alias is blank or differs, ignoring case, from the login name.
     */
    private void handleRefreshUserNameAndJPushAlias() {
        CommonApi.getCurrentUserInfo(new MVPApiListener<CommonApi.UserInfo>() {
            @Override
            public void onSuccess(CommonApi.UserInfo userInfo) {
                //刷新当前登录用户昵称
                mUserName.setText(userInfo.RealName);

                //判断并更新J_Push别名
                String tempPushAlias = Preferences.getStringValue("J_PUSH_ALIAS", "");
                if (StringUtils.isTrimEmpty(tempPushAlias)
                        || !StringUtils.equalsIgnoreCase(tempPushAlias, userInfo.UserName)) {
                    // The sequence number here is the user object's hash code, while the bus retry
                    // path uses the activity's.
                    JPushInterface.setAlias(getApplicationContext(), userInfo.hashCode(), userInfo.UserName);
                }
            }

            @Override
            public void onFail(ErrorResult ex) {
                msgToast(ex.getErrorMsg());
            }
        });
    }

    /**
     * Sets shared LoadingLayout defaults for the loading pages. These are the tip texts, a hint
     * colour at size 13, the empty-state image, and a reload on tapping the empty page without a
     * reload button.
     */
    private void initLoadingLayout() {
        LoadingLayout.getConfig()
                .setErrorText("出错啦~请稍后重试!\n点击空白区域刷新")
                .setEmptyText("暂无数据 \n点击空白区域刷新")
                .setNoNetworkText("无网络连接，请检查您的网络")
                .setAllTipTextColor(R.color.font_hint_909090)
                .setAllTipTextSize(13)
                .setErrorImage(0)
                .setEmptyImage(R.drawable.ic_no_data)
                .setNoNetworkImage(0)
                .setEmptyPageCanReloadOnClickScreen(true)
                .setEmptyPageNeedReloadButton(false)
                .setLoadingPageLayout(R.layout.widget_loading_page);
    }

    /**
     * 利用当前用户名和密码获取jwt_token
     */
    private void initJWTToken() {
        String userName = Preferences.getUserName();
        String password = Preferences.getPassword();
        // Both stored credentials must be non-empty; otherwise no token is requested and neither
        // the reload nor the login log happens.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            Api.getJwtToken(userName, password, "", new MVPApiListener<Token>() {
                @Override
                public void onSuccess(Token token) {
                    // The token is saved before the task page reloads, so the reload runs only
                    // after the new token is in preferences.
                    Preferences.setJwtToken(token.getAccess_token());

                    //重新加载一次mytask
                    if (mMyTaskFragment != null) {
                        mMyTaskFragment.onReload(null);
                    }

                    //判断是否需要上传登陆日志
                    Intent intent = getIntent();
                    // getIntent returns the original launch intent, because onNewIntent never
                    // calls setIntent; only a launch carrying IS_LOGIN_JUMP uploads the login log.
                    if (intent != null && intent.getBooleanExtra("IS_LOGIN_JUMP", false)) {
                        uploadFunctionUsedLog();
                    }
                }

                @Override
                public void onFail(ErrorResult ex) {
                    ToastUtils.showShort(ex.getErrorMsg());
                }
            });
        }
    }

    /**
     * 上传登录功能操作日志
     */
    private void uploadFunctionUsedLog() {
        // No listener is passed, so the result of this upload is not handled here.
        CommonApi.uploadFunctionUsedLog(1, "登录", "登录-登录");
    }

    /**
     * 查询用户在临时存储召回中是否可以不扫码录入
     */
    private void handleUserIsNeedScanInTempStoreRecall() {
        // Takes no parameters. A null data value is stored as false, and no onFail is overridden
        // here.
        Api.get(Urls.TEMPSTORE_BACK.APPLY.ALLOW_NO_BARCODE, null, new CommonMVPApiListener<BooleanDataBeanV2>() {
            @Override
            public void onSuccess(BooleanDataBeanV2 entity) {
                Boolean data = entity.getData();
                //是否可以不扫码录入
                Preferences.put("IS_CAN_MANUAL_IN_TEMP_STORE_RECALL", data != null ? data : false);
            }
        }, BooleanDataBeanV2.class);
    }

    /**
     * Builds the three pages in a fixed order. The radio listener maps each button to a page
     * index, a title and the message icon's visibility.
     */
    private void initRadioButtonAndViewPager() {
        mMyTaskFragment = MyTaskFragment.newInstance();
        mFragmentList.add(mMyTaskFragment);

        MyFunctionsFragment myFunctionsFragment = MyFunctionsFragment
                .getShowMyFunctionFragment("我的模块", false, R.raw.function,
                        getResources().getStringArray(R.array.show_function));
        mFragmentList.add(myFunctionsFragment);

        MyFunctionsFragment myCountFragment = MyFunctionsFragment
                .getShowMyFunctionFragment("我的统计", false, R.raw.search_and_count_function,
                        getResources().getStringArray(R.array.show_search_count_function));
        mFragmentList.add(myCountFragment);

        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));

        mRadioGroupFunction.setOnCheckedChangeListener((group, checkedId) -> {
            // The message icon shows only on the task tab; any other checked id hides it, even one
            // that matches no known button.
            int visibility = View.VISIBLE;
            if (checkedId == R.id.rbMyTask) {
                mViewPager.setCurrentItem(0);
                mTitle.setText("我的待办");
            } else {
                if (checkedId == R.id.rbMyModule) {
                    mViewPager.setCurrentItem(1);
                    mTitle.setText("我的模块");
                } else if (checkedId == R.id.rbMyCount) {
                    mViewPager.setCurrentItem(2);
                    mTitle.setText("我的统计");
                }
                visibility = View.GONE;
            }

            if (visibility != mMessage.getVisibility()) {
                mMessage.setVisibility(visibility);
            }
            // Every tab switch also closes the drawer.
            closeDrawerLayout();
        });

        mMessage.setOnClickListener(view ->
                startActivity(new Intent(MainActivity.this, MessageActivity.class)));

        // Checking the task button fires the listener above, so the first page, title and icon are
        // set through that same path.
        changeToMyTask(false);
    }

    private void changeToMyTask(boolean needRefresh) {
        // RadioGroup.check does not call the listener again if this button is already checked;
        // needRefresh then only asks the fragment to refresh its data.
        mRadioGroupFunction.check(R.id.rbMyTask);
        if (needRefresh && mMyTaskFragment != null) {
            mMyTaskFragment.refreshData();
        }
    }

    private void initEvent() {
        mLoginOut.setOnClickListener(view -> {
            // Each branch clears the server function list and the token, then goes to login. When
            // the base path contains either fixed substring, the server logout call is skipped.
            // Otherwise the local cleanup runs whether that call succeeds or fails.
            if (Api.BASEPATH.contains("192.168") || Api.BASEPATH.contains("118.249")) {
                FunctionCheckManager.clearServerFunctionList();
                Api.clearTokenAndGotoLoginActivity();
            } else {
                Api.logOut(new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        FunctionCheckManager.clearServerFunctionList();
                        Api.clearTokenAndGotoLoginActivity();
                    }

                    @Override
                    public void onFail(ErrorResult ex) {
                        FunctionCheckManager.clearServerFunctionList();
                        Api.clearTokenAndGotoLoginActivity();
                    }
                });
            }
        });

        /**
         * 侧滑菜单的监听
         */
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                if (mContent != null && mLeftMenuLayout != null) {
                    // Moves the content by the open fraction times the drawer width, e.g. half
                    // open with a 600 px menu shifts it 300 px, so the content slides with the
                    // menu.
                    ViewHelper.setTranslationX(mContent, slideOffset * mLeftMenuLayout.getMeasuredWidth());
                }
            }
        });

        //打开或关闭左侧菜单
        mLeftMenu.setOnClickListener(view -> openOrCloseDrawerLayout());
    }

    /**
     * 检查用户是否是注册用户，如果不是就显示使用协议对话框
     */
    private void checkNeedShowUserAgreementDialog() {
        Api.get("api/Register/IsRegister", new MVPApiListener<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                // Any value other than 1 shows the agreement dialog; a failed request only shows a
                // toast and leaves the dialog hidden.
                if (result.getRegister() != 1) {  //没有注册
                    showUserAgreementDialog();
                }
            }

            @Override
            public void onFail(ErrorResult ex) {
                msgToast(ex.getErrorMsg());
            }
        }, RegisterResult.class);
    }

    /**
     * The dialog does not auto-dismiss, ignores outside touches, and its key listener consumes the
     * first back press. It is dismissed only after the register request succeeds.
     */
    private void showUserAgreementDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_user_agreement_dialog, null, false);
        final WebView webView = view.findViewById(R.id.web_view);
        WebViewUtil.initWebViewSetting(webView, true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String url = Api.BASEPATH + "/html/RegisterIndex.html";
        // Removes every "test_" and "master_" from the whole URL before loading it.
        if (url.contains("test_") || url.contains("master_")) {
            url = url.replace("test_", "").replace("master_", "");
        }
        webView.loadUrl(url);
        TextView positive = view.findViewById(R.id.positive);
        positive.setOnClickListener(v -> {
            // Each tap while the dialog shows sends a new register request, until one succeeds and
            // dismisses the dialog.
            if (mUserAgreementDialog != null && mUserAgreementDialog.isShowing()) {
                Api.post("api/Register/Register", new Parameter(),
                        new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                msgToast(result.getOkMsg());
                                // Dismissed only on success, so a failed registration keeps the
                                // user on the agreement.
                                mUserAgreementDialog.dismiss();
                            }

                            @Override
                            public void onFail(ErrorResult ex) {
                                msgToast(ex.getErrorMsg());
                            }
                        }, BaseSuccessResult.class);
            }
        });
        mUserAgreementDialog = new MaterialDialog.Builder(MainActivity.this)
                .customView(view, false)
                .backgroundColorRes(R.color.white)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                .build();
        mUserAgreementDialog.show();
    }

    /**
     * Requests one row of page 1 only to read "total" from the raw JSON. A total of 7 shows "7" on
     * the task button, and zero or less hides the badge. A missing total or a failed request
     * leaves the badge unchanged.
     */
    private void updateBadgeTasks() {
        Parameter params = new Parameter();
        params.addParams("page", 1).addParams("rows", 1);
        Api.get("api/v1/CommAPI/ListTask", params, new MVPApiListener<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.containsKey("total")) {
                    int total = jsonObject.getIntValue("total");
                    if (total > 0) {
                        mRadioButtonMyTask.showTextBadge(String.valueOf(total));
                    } else {
                        mRadioButtonMyTask.hiddenBadge();
                    }
                }
            }

            @Override
            public void onFail(ErrorResult ex) {
            }
        }, String.class);
    }

    private void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Null messages are dropped. The toast is posted to the UI thread, so any thread may call
     * this.
     */
    private void msgToast(final String msg) {
        if (msg == null) {
            return;
        }
        runOnUiThread(() -> ToastUtils.showLong(msg));
    }

    @Override
    public Resources getResources() {
        // Every resource lookup, including the pager's string arrays, is adapted by
        // AdaptScreenUtils to a 1080-pixel design width.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    /**
     * Toggles the left drawer; the menu icon's click listener calls it.
     */
    public void openOrCloseDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawerLayout();
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

}
