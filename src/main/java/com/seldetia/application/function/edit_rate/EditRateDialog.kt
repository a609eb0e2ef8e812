/*
 * Shows a dialog with two integer fields, for a tax rate and a sales tax rate, and a Finish
 * button. A caller builds it with getInstance and may pass a CompleteListener. Tapping Finish
 * parses both fields, hands the two numbers to that listener and closes the dialog. While the
 * dialog is open, its content scrolls up by the soft keyboard's height; the keyboard listener
 * registered in onViewCreated is removed in onDestroy.
 */
package com.seldetia.application.function.edit_rate

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.Window
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.seldetia.application.R
import com.seldetia.application.base.fragment.BaseBottomSheetDialogFragment
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 修改税率dialog
 */
class EditRateDialog : BaseBottomSheetDialogFragment() {

    //完成监听事件
    private var mCompleteListener: CompleteListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_dialog_edit_rate, container)
    }

    override fun onStart() {
        // The offset is the app screen height minus 370pt converted to pixels. For example, a
        // 1920px screen where 370pt maps to 740px gives 1180.
        setTopOffset(ScreenUtils.getAppScreenHeight() - AdaptScreenUtils.pt2Px(370F))

        super.onStart()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val etTaxRate = view.findViewById<AppCompatEditText>(R.id.etTaxRate)
        val etSalesTaxRate = view.findViewById<AppCompatEditText>(R.id.etSalesTaxRate)
        val tvFinish = view.findViewById<View>(R.id.tvFinish)

        // throttleFirst lets only the first tap in each 2-second window through, so a double tap
        // reports once and dismisses once.
        RxView.clicks(tvFinish)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Both rates start at 0, so an empty or non-numeric field reports 0; each
                    // field is parsed on its own, so one failing does not discard the other.
                    var taxRate = 0
                    var salesTaxRate = 0
                    try {
                        taxRate = etTaxRate.text?.toString()?.toInt() ?: 0
                    } catch (e: NumberFormatException) {
                        LogUtils.e(e)
                    }
                    try {
                        salesTaxRate = etSalesTaxRate.text?.toString()?.toInt() ?: 0
                    } catch (e: NumberFormatException) {
                        LogUtils.e(e)
                    }

                    // The listener runs before the dismiss. With no listener set, the values are
                    // dropped and the dialog still closes.
                    mCompleteListener?.complete(taxRate, salesTaxRate)
                    dismissAllowingStateLoss()
                }

        //软键盘弹出时按键盘高度滚动内容
        dialog?.window?.let { window ->

            KeyboardUtils.registerSoftInputChangedListener(window) {
                // The content frame scrolls by the reported keyboard height, for example 600px up
                // when the keyboard opens; a height of 0 scrolls it back to the top.
                window.findViewById<FrameLayout>(Window.ID_ANDROID_CONTENT)
                        .scrollTo(0, it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        dialog?.window?.let {
            // Keyed by window, so this removes the listener that onViewCreated registered on the
            // same dialog window.
            KeyboardUtils.unregisterSoftInputChangedListener(it)
        }
    }

    /**
     * 设置完成这写事件监听
     */
    fun setCompleteListener(completeListener: CompleteListener) {
        // Held only in this field, not in the fragment's arguments, so it must be set on each
        // instance that should report results.
        mCompleteListener = completeListener
    }

    /**
     * 事件完成
     */
    interface CompleteListener {

        fun complete(taxRate: Int, salesTaxRate: Int)
    }

    companion object {

        /**
         * 获取实例
         */
        @JvmStatic
        fun getInstance(completeListener: CompleteListener? = null): EditRateDialog {
            val editRateDialog = EditRateDialog()
            // A null listener leaves mCompleteListener unset, so Finish only closes the dialog.
            completeListener?.let {
                editRateDialog.setCompleteListener(it)
            }
            return editRateDialog
        }
    }
}
