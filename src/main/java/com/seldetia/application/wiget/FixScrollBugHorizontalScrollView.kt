/*
 * A HorizontalScrollView that never scrolls itself to bring a child's requested rectangle into
 * view, so focus or layout changes inside children leave the scroll position unchanged.
 */
package com.seldetia.application.wiget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

/**
 * @Title: FixScrollBugHorizontalScrollView
 * @Package com.seldetia.application.wiget
 * @Description: 修复ScrollView滚动的bug
 */
@Suppress("LeakingThis")
open class FixScrollBugHorizontalScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : HorizontalScrollView(context, attrs, defStyleAttr) {

    // 忽略子View请求滚动到可见区域，避免自动滚动
    override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean): Boolean {
        // Because super is not called, the request is neither handled here nor passed to any
        // ancestor.
        return false
    }
}
