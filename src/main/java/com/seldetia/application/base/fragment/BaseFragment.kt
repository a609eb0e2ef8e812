/*
 * Base fragment that injects its views through xUtils, sets up the presenter once, and loads data
 * only when the view exists and the fragment is visible to the user. onCreateView injects the
 * views and sets injected. onViewCreated runs initMVP on the first view creation, then clears
 * isLoad and calls isCanLoad, which setUserVisibleHint also calls. isCanLoad runs initData,
 * afterBind and initView, in that order, once per view creation. The toast and dialog helpers post
 * their work to the attached activity's UI thread.
 */
package com.seldetia.application.base.fragment

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.seldetia.application.R
import com.seldetia.application.util.JumpUtil
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle2.LifecycleTransformer

import org.xutils.x

abstract class BaseFragment : Fragment(), JumpUtil.JumpInterface {

    private var progressDialog: MaterialDialog? = null

    /**
     * injected records that onCreateView already injected the views, isInit that initMVP ran, and
     * isLoad that the load sequence ran for the current view.
     */
    private var injected = false
    private var isInit = false
    private var isLoad = false
    private var mActivity: Activity? = null

    abstract fun initView()//初始化显示视图,findViewById
    open fun initMVP() {}
    abstract fun initData()//初始化数据,包括适配器之类的
    abstract fun afterBind()//设置各种事件
    open fun onReload(v: View?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        injected = true
        return x.view().inject(this, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reached only when this class's onCreateView did not run, so the views are still injected
        // exactly once.
        if (!injected) {
            x.view().inject(this, this.view)
        }
        if (!isInit) {
            initMVP()
            isInit = true
        }
        // Cleared on every view creation, so a recreated view (for example after returning from
        // the back stack) loads its data again while initMVP is not repeated.
        isLoad = false
        isCanLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        isInit = false
        isLoad = false
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is Activity) {
            this.mActivity = context
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isCanLoad()
        }
    }

    /**
     * The two callers may come in either order. A ViewPager can call setUserVisibleHint(true)
     * before onViewCreated; isInit is still false then, so this returns, and onViewCreated loads
     * later. A fragment outside a pager keeps the default visible hint of true, so it loads at
     * view creation.
     */
    private fun isCanLoad() {
        if (!isInit) {
            return
        }

        if (userVisibleHint && !isLoad) {
            initData()
            afterBind()
            initView()
            isLoad = true
        }
    }

    /**
     * @param msg 提示信息
     * @param duration 显示时长 0短 1长
     */
    @JvmOverloads
    protected fun msgToast(msg: CharSequence?, duration: Int = 0) {
        // The progress dialog is dismissed even when msg is null or empty and no toast follows.
        dismissProgressDialog()
        if (msg == null || msg.isEmpty()) return
        // Any duration other than 0 gives a long toast.
        if (duration == 0) {
            ToastUtils.showShort(msg)
        } else {
            ToastUtils.showLong(msg)
        }
    }

    @JvmOverloads
    protected fun showProgressDialog(title: CharSequence = "正在执行", content: CharSequence = "请稍后...") {
        if (isVisible) {
            try {
                if (mActivity != null) {
                    mActivity!!.runOnUiThread {
                        // A dialog that is already showing is reused with the new text; otherwise
                        // a new one is built, and its dismiss listener clears the field so the
                        // next call builds a fresh dialog.
                        if (progressDialog == null || !progressDialog!!.isShowing) {
                            progressDialog = MaterialDialog.Builder(mActivity!!)
                                    .title(title)
                                    .content(content)
                                    .canceledOnTouchOutside(true)
                                    .progress(true, 0)
                                    .dismissListener(DialogInterface.OnDismissListener { progressDialog = null })
                                    .show()
                        } else if (progressDialog != null) {
                            progressDialog!!.setTitle(title)
                            progressDialog!!.setContent(content)
                            progressDialog!!.show()
                        }
                    }
                }
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }

        }
    }

    fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing && isVisible && mActivity != null) {
                // cancel also fires the dismiss listener set in showProgressDialog, which sets
                // progressDialog to null; nothing happens while the fragment is not visible.
                mActivity!!.runOnUiThread { if (progressDialog != null) progressDialog!!.cancel() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmOverloads
    protected fun showConfirmDialog(content: String, title: String = "提示", positiveText: String = "确认", negativeText: String = "取消", onPositiveClickListener: MaterialDialog.SingleButtonCallback?) {
        if (isVisible && mActivity != null) {
            mActivity!!.runOnUiThread {
                val builder = MaterialDialog.Builder(mActivity!!)
                        .title(title)
                        .titleColorRes(R.color.font_202020)
                        .content(content)
                        .contentColorRes(R.color.font_202020)
                        .contentGravity(GravityEnum.CENTER)
                        .positiveText(positiveText)
                        .positiveColorRes(R.color.important_color)
                builder.autoDismiss(true)
                // With a null listener the positive button only closes the dialog, through
                // autoDismiss.
                if (onPositiveClickListener != null)
                    builder.onPositive(onPositiveClickListener)
                // An empty negativeText leaves out the negative button.
                if (negativeText.isNotEmpty())
                    builder.negativeText(negativeText)
                            .negativeColorRes(R.color.font_202020)
                builder.show()
            }
        }
    }

    protected fun getStringByRes(strId: Int, vararg obj: Any): String {
        return StringUtils.getString(strId, *obj)
    }

    /**
     * Streams composed with this transformer are completed when the fragment reaches ON_DESTROY.
     */
    protected fun <T> getLifecycleProvider(): LifecycleTransformer<T> {
        return AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY)
    }
}
