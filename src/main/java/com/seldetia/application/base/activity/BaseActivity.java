/*
 * Base for the app's screens. onCreate forces portrait, creates the task container and calls init.
 * init sets the layout, builds the presenter and model from the type arguments when the screen
 * implements BaseView, injects views and then calls initView. The screen then registers for
 * permission broadcasts under its hashCode and joins the ActivityManager list. onDestroy undoes
 * each of these steps. The class also provides progress and confirm dialogs and toasts.
 * getResources ignores the system font scale and adapts sizes to a 1080-wide design.
 */
package com.seldetia.application.base.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.manager.ActivityManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.TUtil;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequest;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequestResultListener;
import com.ixvaza.permissionrequestlibary.permission.bean.PermissionEntity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.xutils.x;

/**
 * Activity 基类
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity implements JumpUtil.JumpInterface, PermissionRequestResultListener {

    static {
        // 5.0 及以下版本启用资源中的矢量图兼容
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    /**
     * Filled in by init only when this activity implements BaseView. Otherwise both fields stay
     * null, which is why onDestroy checks mPresenter.
     */
    public T mPresenter;
    public E mModel;

    // 所有任务队列
    private CompositeDisposable mCompositeDisposable;

    // 进度条
    private MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first so the request is made only when the current orientation is not already
        // portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//手机统一竖屏
        }
        // Created before init, so initView can already add tasks. addDisposable also creates it
        // lazily.
        checkCompositeDisposable();
        init();
        //动态权限申请注册
        PermissionRequest.registerBroadCast(this, this, this.hashCode());
        // The permission broadcast was registered just above under this.hashCode(). onDestroy must
        // unregister with that same key, and it also removes the activity from the ActivityManager
        // list.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // 清除界面
        ActivityManager.getInstance().removeActivity(this);

        // The presenter is torn down before the permission receiver is unregistered and the
        // pending tasks are disposed.
        if (mPresenter != null) {
            // 清除中间层（防止内存泄露）
            mPresenter.onDestroy();
        }
        //解注册
        PermissionRequest.unRegisterBroadCast(this.hashCode());
        // 取消任务
        if (mCompositeDisposable != null) {
            // Disposing cancels every task added so far. Under RxJava rules, anything added to
            // this container afterwards is disposed at once, because the field is not reset to
            // null.
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * 添加任务
     *
     * @param disposable 任务
     */
    public final void addDisposable(Disposable disposable) {
        // Makes sure a container exists before adding, in case this is called before onCreate has
        // created one.
        checkCompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    /**
     * 检查任务
     */
    private void checkCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    public String getStringByRes(int id) {
        // Looks up a string resource by id through the AndroidUtilCode StringUtils helper.
        return StringUtils.getString(id);
    }

    /**
     * 获取字符串
     *
     * @param strId 字符串id
     * @return 字符串
     */
    protected String getStringByRes(int strId, Object... objects) {
        // Same lookup, with objects used as format arguments for the resource string.
        return StringUtils.getString(strId, objects);
    }

    protected final void showProgressDialog() {
        // Uses the default title and content texts.
        showProgressDialog("正在执行", "请稍后...");
    }

    /**
     * 显示进度条
     *
     * @param title   标题
     * @param content 内容
     */
    protected final void showProgressDialog(String title, String content) {
        // No dialog is shown for an activity that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The work is posted to the UI thread, so this method may be called from a background
        // thread.
        runOnUiThread(() -> {
            try {
                // An already visible dialog is reused: its texts are replaced, and from then on it
                // can no longer be cancelled with the back key.
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (!isFinishing()) {
                        progressDialog.setTitle(title);
                        progressDialog.setContent(content);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    return;
                }
                // A new dialog shows an indeterminate spinner and closes with back but not with a
                // touch outside. Its dismiss listener clears the field, so the next call builds a
                // fresh dialog.
                progressDialog = new MaterialDialog.Builder(BaseActivity.this)
                        .title(title)
                        .canceledOnTouchOutside(false)
                        .cancelable(true)
                        .content(content)
                        .progress(true, 0)
                        .dismissListener(dialog -> progressDialog = null)
                        .show();
            } catch (WindowManager.BadTokenException e) {
                // Thrown when the window token is no longer valid by the time the posted code
                // runs. It is only printed.
                e.printStackTrace();
            }
        });

    }

    /**
     * 取消进度条
     */
    public final void dismissProgressDialog() {
        runOnUiThread(() -> {
            // Only a visible dialog of a live activity is dismissed. The field itself is cleared
            // by the dismiss listener.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 确认窗口
     *
     * @param title    标题
     * @param content  内容
     * @param callback 回调
     */
    protected final void showConfirmDialog(String title, String content, MaterialDialog.SingleButtonCallback callback) {
        // The overloads pass down the chain: no negative callback here, then "确认" and "取消" texts,
        // then no neutral button.
        showConfirmDialog(title, content, callback, null);
    }

    /**
     * 确认窗口
     *
     * @param title         标题
     * @param content       内容
     * @param callback      积极回调
     * @param negCallback   消极回调
     */
    public final void showConfirmDialog(String title, String content, MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback negCallback) {
        showConfirmDialog(title, content, "确认", callback, "取消", negCallback);
    }

    /**
     * 确认窗口
     *
     * @param title         标题
     * @param content       内容
     * @param posContent    积极文字
     * @param posCallback   积极回调
     * @param negContent    消极文字
     * @param negCallback   消极回调
     */
    protected final void showConfirmDialog(String title, String content, String posContent, MaterialDialog.SingleButtonCallback posCallback, String negContent, MaterialDialog.SingleButtonCallback negCallback) {
        showConfirmDialog(title, content, posContent, posCallback, negContent, negCallback, false);
    }

    /**
     * 确认窗口
     *
     * @param title            标题
     * @param content          内容
     * @param posContent       积极文字
     * @param posCallback      积极回调
     * @param negContent       消极文字
     * @param negCallback      消极回调
     * @param showNutralButton 中立按钮
     */
    protected final void showConfirmDialog(String title, String content, String posContent, MaterialDialog.SingleButtonCallback posCallback, String negContent,
                                           MaterialDialog.SingleButtonCallback negCallback, boolean showNutralButton) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Any progress dialog is closed first, so the confirm dialog is not shown under it.
        dismissProgressDialog();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(title)
                .titleColorRes(R.color.font_202020)
                .content(content)
                .contentColorRes(R.color.font_202020)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(posContent)
                .positiveColorRes(R.color.important_color)
                .onPositive(posCallback)
                .negativeText(negContent)
                .negativeColorRes(R.color.font_202020)
                .onNegative(negCallback)
                .autoDismiss(true);
        // The neutral button shows "取消" and has no callback; autoDismiss(true) closes the dialog
        // when any button is pressed.
        if (showNutralButton) {
            builder.neutralText("取消");
        }
        builder.show();
    }

    /**
     * 提示框
     *
     * @param title       标题
     * @param content     内容
     * @param posContent  积极文字
     */
    public final void showSingleBtnDialog(String title, String content, String posContent) {
        // Closes any progress dialog first. The dialog has a single positive button with no
        // callback.
        dismissProgressDialog();
        new MaterialDialog.Builder(this)
                .title(title) //标题
                .titleColorRes(R.color.font_202020) //标题文字颜色
                .content(content)   //提示内容
                .contentColorRes(R.color.font_202020) //内容文字颜色
                .contentGravity(GravityEnum.CENTER) //内容居中显示
                .content(content) //提示内容
                .positiveText(posContent) //长条按钮内容
                .positiveColorRes(R.color.important_color) //长条按钮内容字体颜色
                .show();
    }

    /**
     * 初始化界面
     */
    protected void init() {
        // 窗口显示输入框时的显示控制，防止遮挡
        Window window = getWindow();
        // getWindow can be null, so the soft input mode is set only when a window exists.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // The layout is set first, because injecting views and initView need the inflated views.
        // For a BaseView the presenter and model come from TUtil.getT with indexes 0 and 1, the
        // same order as T and E, and setVM links them to this view.
        setContentView(getLayoutResID());
        if (this instanceof BaseView) {
            // 创建中间层
            mPresenter = TUtil.getT(this, 0);
            // 拿到数据仓库
            mModel = TUtil.getT(this, 1);
            mPresenter.setVM(this, mModel);
        }
        // xUtils 注入控件
        x.view().inject(this);
        // 初始化界面
        initView();
    }

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 获取布局Id
     *
     * @return 布局Id
     */
    protected abstract int getLayoutResID();

    /**
     * 显示短暂提示
     *
     * @param msg 提示信息
     */
    public final void msgToast(String msg) {
        // Any progress dialog is dismissed even when the message is empty and no toast appears.
        dismissProgressDialog();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showShort(msg);
    }

    /**
     * 显示长时间提示
     *
     * @param msg 提示信息
     */
    public final void msgToastLong(String msg) {
        dismissProgressDialog();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showLong(msg);
    }

    /**
     * 权限申请失败的监听
     */
    @Override
    public void onGetDeniedPermission(int requestCode, ArrayList<PermissionEntity> deniedEntities) {
        // The toast lists the denied permissions using the list's toString text.
        msgToast("请求" + deniedEntities.toString() + "权限失败,请到设置→应用管理→权限中授予权限。");
    }

    /**
     * 权限申请成功的监听
     */
    @Override
    public void onGetGrantedPermission(int requestCode, ArrayList<PermissionEntity> grantedEntities, boolean isAllGranted) {
    }

    /**
     * 权限申请说明（这里通常做提示）
     */
    @Override
    public void onShouldShowRequestPermissionRationale(int requestCode, ArrayList<PermissionEntity> deniedEntities) {
        msgToast("为了功能的正常使用,程序需要获得" + deniedEntities.toString() + "权限。");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources here applies the font-scale reset below once the system changes the
        // scale.
        if (newConfig.fontScale != 1)//非默认值
            getResources();

    }


    @Override
    public Resources getResources() {
        // A font scale other than 1, for example 1.3, is replaced by a default configuration, so
        // text shows at scale 1.0 whatever the system setting. The resources are then adapted to a
        // design width of 1080 before they are returned.
        Resources res = super.getResources();
        //非默认值
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        //屏幕适配
        res = AdaptScreenUtils.adaptWidth(res, 1080);
        return res;
    }

    /**
     * 获取默认 Density
     * @return DefaultDisplayDensity
     */
    private int getDefaultDisplayDensity() {
        // Reads the initial display density through hidden framework classes by reflection.
        // Because getWindowManagerService is static, the argument to invoke is ignored. Any
        // failure, including a missing method, gives -1.
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clazz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            Object iwm = method.invoke(clazz);
            Method getInitialDisplayDensity = iwm.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            // defaultDensity
            return (Integer) getInitialDisplayDensity.invoke(iwm, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 禁止 Density 改变
     * @param context context
     */
    public void disabledDisplayDpiChange(final Context context) {
        int defaultDisplayDensity = getDefaultDisplayDensity() ;
        // -1 means the initial density could not be read, so the current configuration is left as
        // it is.
        if (defaultDisplayDensity == -1) {
            return;
        }

        // The density is set back to the initial value. If the user's display-size setting changed
        // it, for example from 420 to 480 dpi, it returns to 420.
        final Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // 120dpi /240dpi / 320dpi ...
        configuration.densityDpi = defaultDisplayDensity;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
