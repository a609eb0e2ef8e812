/*
 * Text view that reads a shape mode, a size and a color from XML attributes once in its
 * constructor. When these describe a usable shape, it sets a filled circle or a rounded vertical
 * bar as the start compound drawable, with padding between shape and text, and centers content
 * vertically. Nothing is drawn if the mode attribute is absent, the mode is unknown or the
 * matching size is not positive. A missing color falls back to important_color.
 */
package com.seldetia.application.wiget

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import com.blankj.utilcode.util.AdaptScreenUtils
import com.seldetia.application.R

/**
 * @Title: StartShapeTextView
 * @Package com.seldetia.application.wiget
 * @Description: 在TextView前加上一个形状 比如圆、竖线
 */
class StartShapeTextView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    companion object {
        const val MODE_CIRCLE = 0
        const val MODE_VERTICAL_LINE = 1
    }

    /**
     * -1 means no mode attribute was given, which skips all drawable setup.
     */
    private var mStartShapeMode = -1
    private var mShapeColor :Int = 0
    /**
     * Gap between the shape and the text, applied as compoundDrawablePadding.
     */
    private val mShapePadding = AdaptScreenUtils.pt2Px(24F)
    private var mVerticalLineHeight = 0
    private var mCircleRadius : Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StartShapeTextView)
        if(a.hasValue(R.styleable.StartShapeTextView_start_shape_mode)){
            mStartShapeMode = a.getInt(R.styleable.StartShapeTextView_start_shape_mode, MODE_VERTICAL_LINE)
        }
        if(a.hasValue(R.styleable.StartShapeTextView_vertical_line_height)){
            mVerticalLineHeight = a.getDimension(R.styleable.StartShapeTextView_vertical_line_height,0F).toInt()
        }
        if(a.hasValue(R.styleable.StartShapeTextView_circle_radius)){
            mCircleRadius = a.getDimension(R.styleable.StartShapeTextView_circle_radius, 0F).toInt()
        }
        if(a.hasValue(R.styleable.StartShapeTextView_shape_bg_color)){
            // Stored as a color resource ID rather than a color value and resolved later with
            // ContextCompat.getColor; 0 selects the fallback color.
            mShapeColor = a.getResourceId(R.styleable.StartShapeTextView_shape_bg_color, 0)
        }
        a.recycle()

        if(mStartShapeMode != -1){  // 有需要绘制的图形
            val drawable = when(mStartShapeMode){
                MODE_CIRCLE -> {
                    handleCircleDrawable()
                }
                MODE_VERTICAL_LINE ->{
                    handleVerticalLineDrawable()
                }
                else -> null
            }

            if(drawable != null){
                // WithIntrinsicBounds sizes the drawable from the intrinsic width and height set
                // by the handlers below.
                setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
                compoundDrawablePadding = mShapePadding
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    private fun handleCircleDrawable(): Drawable? {
        if(mCircleRadius > 0){
            val drawable = ShapeDrawable(OvalShape())
            // The diameter is twice the radius, so a radius of 5 px gives a 10 × 10 px oval.
            drawable.intrinsicWidth = mCircleRadius * 2
            drawable.intrinsicHeight = mCircleRadius * 2
            val paint = drawable.paint;
            paint.color = if(mShapeColor != 0) ContextCompat.getColor(context,mShapeColor) else ContextCompat.getColor(context,R.color.important_color)//设置圆的颜色
            paint.style = Paint.Style.FILL//设置填满
            return drawable
        }
        return null
    }

    private fun handleVerticalLineDrawable(): Drawable? {
        if(mVerticalLineHeight > 0){
            val drawable = PaintDrawable();
            // The corner radius is 8 raw pixels and is not converted through AdaptScreenUtils the
            // way the width is.
            drawable.setCornerRadius(8f)
            drawable.intrinsicWidth = AdaptScreenUtils.pt2Px(12F)
            // The height comes straight from the vertical_line_height dimension, while the width
            // is a fixed 12 pt.
            drawable.intrinsicHeight = mVerticalLineHeight
            val paint = drawable.paint;
            paint.color = if(mShapeColor != 0) ContextCompat.getColor(context,mShapeColor) else ContextCompat.getColor(context,R.color.important_color)//设置矩形的颜色
            paint.style = Paint.Style.FILL//设置填满
            return drawable
        }
        return null
    }

}
