/*
 * Text view that, after each size change, measures its text with its own font and size; if the
 * text is at least as wide as the app screen, it becomes a single-line marquee that repeats
 * without end, and otherwise the text is centered. It always reports itself as focused and passes
 * only focus gains to super, so the marquee keeps running when another view or window takes focus.
 */
package com.seldetia.application.wiget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.seldetia.application.R

/**
 * @Title: MarqueeTextView
 * @Package com.seldetia.application.wiget
 * @Description: 横版跑马灯
 */
class MarqueeTextView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private val mPaint = Paint()
    private var mTextWidth = 0F
    /**
     * Read once at construction and compared with the raw text width, ignoring the view's own
     * width and padding.
     */
    private val mScreenWidth = ScreenUtils.getAppScreenWidth().toFloat()

    /* 获得当前的手机的width */

    init {
        setTextColor(ColorUtils.getColor(R.color.marquee_text_color))
        val padding = AdaptScreenUtils.pt2Px(6F)
        setPadding(padding, paddingTop, padding, paddingBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Measurement happens only here, so blank text leaves the current gravity and mode
        // unchanged.
        if(!text.isNullOrBlank()){
            // 得到使用该paint写上text的时候,像素为多少
            mPaint.textSize = textSize
            mPaint.typeface = this.typeface
            mTextWidth = mPaint.measureText(text.toString());
            if (mTextWidth >= mScreenWidth) {
                // 当文字宽度不小于屏幕宽度时，开启跑马灯滚动
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isFocusable = true
                isFocusableInTouchMode = true
                // -1 makes the marquee repeat without limit.
                marqueeRepeatLimit = -1
                requestFocus()
                gravity = Gravity.NO_GRAVITY
            }else{
                gravity = Gravity.CENTER
            }
        }
    }

    // 始终视为已获得焦点，使跑马灯持续滚动
    override fun isFocused(): Boolean {
        return true
    }

    /**
     * Focus losses are dropped so TextView never sees the view lose focus.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }
}
