/*
 * Base bottom sheet that opens fully expanded at a fixed height: the display height minus an
 * offset set through setTopOffset. onCreateDialog supplies a transparent-styled BottomSheetDialog.
 * onStart then locates the design_bottom_sheet frame, sizes it, expands it and stores its
 * behavior. getBehavior returns null until that has happened.
 */
package com.seldetia.application.base.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.view.WindowManager
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils
import com.seldetia.application.R

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private lateinit var mBehavior: BottomSheetBehavior<FrameLayout>
    private var mTopOffset = 0
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached context, the style cannot be applied, so the default dialog from the
        // superclass is used.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetStyle)
    }

    override fun onStart() {
        super.onStart()
        // Keeps the soft keyboard hidden when the sheet appears.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val layout =
                dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (layout != null) {
                // The height is only changed when the sheet sits in a CoordinatorLayout; otherwise
                // the layout keeps its own height.
                if (layout.layoutParams is CoordinatorLayout.LayoutParams) {
                    val layoutParams = layout.layoutParams as CoordinatorLayout.LayoutParams
                    layoutParams.height = getHeight()
                }
                mBehavior = BottomSheetBehavior.from(layout)
                mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * For example, a display height of 1920 with an offset of 200 gives 1720. Without a context,
     * the ScreenUtils height is returned without subtracting the offset.
     */
    private fun getHeight(): Int {
        var height: Int = ScreenUtils.getScreenHeight()
        context?.let {
            val wm = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            wm.defaultDisplay.getSize(point)
            height = point.y - mTopOffset
        }
        return height
    }

    /**
     * The offset is read in onStart, so it must be set before the dialog next starts to have any
     * effect.
     */
    fun setTopOffset(topOffset: Int) {
        mTopOffset = topOffset
    }

    protected fun getBehavior(): BottomSheetBehavior<FrameLayout>? {
        return if (::mBehavior.isInitialized) {
            mBehavior
        } else null
    }
}
