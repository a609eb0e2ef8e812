/*
 * Base activity that sets up the layout, links an MVP presenter and model, registers for
 * permission broadcasts and tracks itself in ActivityManager, then undoes these steps in
 * onDestroy. onCreate calls init, which sets the layout from getLayoutResID, links presenter and
 * model, runs xUtils view injection and only then calls the subclass's initView. Each dialog
 * helper checks whether it is running on the main looper and otherwise posts its work through
 * RxJavaUtil.doInUIThread. The progress show and dismiss helpers share one stored progress dialog,
 * and msgToast dismisses it first. getResources resets any non-default font scale so text size
 * does not follow the system setting.
 */
package com.seldetia.application.base.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.view.WindowManager
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ToastUtils
import com.seldetia.application.R
import com.seldetia.application.base.manager.ActivityManager
import com.seldetia.application.base.mvp.BaseModel
import com.seldetia.application.base.mvp.BasePresenter
import com.seldetia.application.base.mvp.BaseView
import com.seldetia.application.util.JumpUtil
import com.seldetia.application.util.TUtil
import com.seldetia.application.util.rxjava.RxJavaUtil
import com.seldetia.application.util.rxjava.bean.UITask
import com.ixvaza.permissionrequestlibary.permission.PermissionRequest
import com.ixvaza.permissionrequestlibary.permission.PermissionRequestResultListener
import com.ixvaza.permissionrequestlibary.permission.bean.PermissionEntity

/**
 * P and M are the presenter and model types; they are only filled in when the subclass also
 * implements BaseView.
 */
abstract class BaseActivityKt<P : BasePresenter<in BaseModel, in BaseView>, M : BaseModel> : AppCompatActivity(),
    JumpUtil.JumpInterface,
    PermissionRequestResultListener {

    /**
     * Stays null unless the subclass implements BaseView, which is why onDestroy checks it before
     * use.
     */
    protected var mPresenter: P? = null

    protected var mModel: M? = null

    /**
     * Shared by realShowProgressDialog and dismissProgressDialog; kept after dismiss so a later
     * show can reuse its builder.
     */
    private var mProgressDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        // hashCode is the registration key; onDestroy unregisters with the same key, so both calls
        // must use the same value.
        PermissionRequest.registerBroadCast(this, this, hashCode())
        ActivityManager.getInstance().addActivity(this)
    }

    protected open fun init() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The layout is set before injection and initView, since both expect its views to exist.
        setContentView(getLayoutResID())
        if (this is BaseView) {
            // Index 0 fills the presenter and index 1 the model.
            this.mPresenter = TUtil.getT(this, 0)
            val model: M? = TUtil.getT(this, 1)
            mModel = model
            // setVM is skipped when the model is null, so the presenter then gets neither view nor
            // model.
            if (model != null) {
                mPresenter?.setVM(this as BaseView, model)
            }
        }
        // Runs after setContentView so the injected views can be found, and before initView so
        // subclasses can use them there.
        org.xutils.x.view().inject(this)
        initView()
    }

    override fun onDestroy() {
        // Removed first so the manager no longer lists an activity that is being destroyed.
        ActivityManager.getInstance().removeActivity(this)
        //presenter可能为null
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
        }

        // Uses the same hashCode key as the registration in onCreate.
        PermissionRequest.unRegisterBroadCast(hashCode())

        super.onDestroy()

        System.gc()
        System.runFinalization()
    }

    /**
     * JvmOverloads lets Java callers use the defaults; with no arguments the built-in title and
     * content strings are shown.
     */
    @JvmOverloads
    protected fun showProgressDialog(title: String = "正在执行", content: String = "请稍后...") {

        // Nothing is shown on a finishing activity, from either thread.
        if (!this.isFinishing) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                realShowProgressDialog(title, content)
            } else {
                RxJavaUtil.doInUIThread(object : UITask<Any>() {
                    override fun doInUIThread() {
                        realShowProgressDialog(title, content)
                    }
                })
            }
        }
    }

    private fun realShowProgressDialog(title: String, content: String) {

        // One dialog is kept per activity. Later calls rebuild from its builder with the new
        // title and content, and the new dialog replaces the stored one.
        if (mProgressDialog == null) {
            mProgressDialog = MaterialDialog.Builder(this@BaseActivityKt)
                .title(title)
                .content(content)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .progress(true, 0)
                .show()
        } else {
            // The stored dialog's builder is reused with the new title and content; if builder is
            // null, nothing new is shown and the old dialog stays.
            val materialDialogBuilder = mProgressDialog!!.builder
            materialDialogBuilder?.let {
                // The old dialog is dismissed before the new one is shown, so the stored reference
                // always points at the dialog on screen.
                mProgressDialog!!.dismiss()
                mProgressDialog = materialDialogBuilder.title(title)
                    .content(content)
                    .progress(true, 0)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .show()
            }
        }
    }

    protected fun dismissProgressDialog() {

        // Nothing is done when no progress dialog has ever been shown.
        if (mProgressDialog != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {

                //当前thread是主ui线程

                if (this.mProgressDialog != null &&
                    this.mProgressDialog!!.isShowing &&
                    !this.isFinishing
                ) {
                    mProgressDialog!!.dismiss()
                }
            } else {
                //当前thread不是主ui线程
                RxJavaUtil.doInUIThread(object : UITask<Any>() {
                    override fun doInUIThread() {
                        // Checked again inside the posted task because the dialog may have closed,
                        // or the activity started finishing, between posting and running.
                        if (mProgressDialog != null &&
                            mProgressDialog!!.isShowing &&
                            !this@BaseActivityKt.isFinishing
                        ) {
                            mProgressDialog!!.dismiss()
                        }
                    }
                })
            }
        }
    }

    /**
     * 显示对话框
     */
    @JvmOverloads
    protected fun showConfirmDialog(title: String,
                                    content: String,
                                    onPositive: MaterialDialog.SingleButtonCallback,
                                    onNegative: MaterialDialog.SingleButtonCallback,
                                    positiveText: String = "确认",
                                    negativeText: String = "取消"
    ) {
        // Returns without showing anything once the activity is finishing or destroyed, from
        // either thread.
        if (isFinishing || isDestroyed) {
            return
        }

        // The same builder chain runs in both branches; the only difference is whether it runs now
        // or is posted to the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前thread是主UI线程
            MaterialDialog.Builder(this@BaseActivityKt)
                .title(title).titleColorRes(R.color.font_202020)
                .content(content).contentColorRes(R.color.font_202020)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(positiveText).positiveColorRes(R.color.important_color)
                .onPositive(onPositive)
                .negativeText(negativeText).negativeColorRes(R.color.font_202020)
                .onNegative(onNegative)
                .show()

        } else {
            // 当前thread不是主UI线程
            RxJavaUtil.doInUIThread(object : UITask<Any>() {
                public override fun doInUIThread() {

                    MaterialDialog.Builder(this@BaseActivityKt)
                        .title(title).titleColorRes(R.color.font_202020)
                        .content(content).contentColorRes(R.color.font_202020)
                        .contentGravity(GravityEnum.CENTER)
                        .positiveText(positiveText).positiveColorRes(R.color.important_color)
                        .onPositive(onPositive)
                        .negativeText(negativeText).negativeColorRes(R.color.font_202020)
                        .onNegative(onNegative)
                        .show()
                }
            })
        }
    }


    /**
     * Like showConfirmDialog but with a single positive button and no callback attached to it.
     */
    protected fun showSingleBtnDialog(title: String, content: String, positiveText: String) {
        if (isFinishing || isDestroyed) {
            return
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前thread是主UI线程
            MaterialDialog.Builder(this@BaseActivityKt)
                .title(title).titleColorRes(R.color.font_202020)
                .content(content).contentColorRes(R.color.font_202020)
                .contentGravity(GravityEnum.CENTER)
                .content(content)
                .positiveText(positiveText).positiveColorRes(R.color.important_color)
                .show()

        } else {
            // 当前thread不是主UI线程
            RxJavaUtil.doInUIThread(object : UITask<Any>() {
                public override fun doInUIThread() {

                    MaterialDialog.Builder(this@BaseActivityKt)
                        .title(title).titleColorRes(R.color.font_202020)
                        .content(content).contentColorRes(R.color.font_202020)
                        .contentGravity(GravityEnum.CENTER)
                        .content(content)
                        .positiveText(positiveText).positiveColorRes(R.color.important_color)
                        .show()
                }
            })
        }
    }

    @JvmOverloads
    open fun msgToast(msg: String?, duration: Int = 0) {
        // Any progress dialog is dismissed first, even when msg is null or empty and no toast
        // follows.
        dismissProgressDialog()
        if (!msg.isNullOrEmpty()) {

            // 0 gives a short toast and any other value a long one; msgToastLong passes 1.
            when (duration) {
                0 -> {
                    ToastUtils.showShort(msg)
                }
                else -> {
                    ToastUtils.showLong(msg)
                }

            }
        }
    }

    fun msgToastLong(msg: String?) {
        msgToast(msg, 1)
    }

    /**
     * 子类必须实现这个方法
     *
     * @return 当前Activity 绑定的xml布局资源文件
     */
    protected abstract fun getLayoutResID(): Int

    /**
     * 在这个方法里对当前Activity持有的成员变量赋值
     */
    protected abstract fun initView()

    /**
     * [onGetGrantedPermission]、onGetDeniedPermission 和 onShouldShowRequestPermissionRationale 三个方法是权限申请时需要用到的回调
     */

    override fun onGetGrantedPermission(requestCode: Int, grantedPermissions: ArrayList<PermissionEntity>?, getAllRequestPermissions: Boolean) {

    }

    override fun onGetDeniedPermission(requestCode: Int, deniedPermissions: ArrayList<PermissionEntity>?) {

        // The list is joined by string concatenation, so the text shows the ArrayList's toString,
        // or "null" when the list is null.
        msgToast("请求" + deniedPermissions + "权限失败,请到设置→应用管理→权限中授予权限。")
    }

    override fun onShouldShowRequestPermissionRationale(requestCode: Int, shouldShowRequestPermission: ArrayList<PermissionEntity>?) {

        msgToast("为了功能的正常使用,程序需要获得" + shouldShowRequestPermission + "权限。")
    }

    // 禁止应用字体大小随系统改变
    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Reading resources calls the getResources override below, which resets the font scale; a
        // null configuration also takes this path.
        if (newConfig == null || newConfig.fontScale != 1.0f)
        // 非默认值
        {
            resources
        }
    }

    public override fun getResources(): Resources {
        val res = super.getResources()
        // Any fontScale other than 1.0, for example 1.15 from a larger system text size, triggers
        // the reset.
        if (res.configuration.fontScale != 1.0f)
        // 非默认值
        {
            val newConfig = Configuration()
            // setToDefaults sets fontScale back to 1, so later calls on the same Resources skip
            // this branch.
            newConfig.setToDefaults()// 设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    companion object {

        /**
         * Enables AppCompat support for vector drawables referenced from resources; it runs once
         * when the class is loaded, before any activity built on it is created.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
