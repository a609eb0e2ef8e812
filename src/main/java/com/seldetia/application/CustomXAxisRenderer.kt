/*
 * Draws MPAndroidChart x-axis labels as stacked lines. Each label is split with
 * StringUtil.stringToList, and every piece is drawn through Utils.drawXAxisValue at the same x,
 * offset downward by its index times the paint's text size.
 */
package com.seldetia.application

import android.graphics.Canvas

import com.blankj.utilcode.util.AdaptScreenUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.seldetia.application.util.common.StringUtil

class CustomXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabel(
        c: Canvas,
        formattedLabel: String,
        x: Float,
        y: Float,
        anchor: MPPointF,
        angleDegrees: Float
    ) {
        // Each part of the split label is drawn one text height below the previous one
        mAxisLabelPaint.textSize = AdaptScreenUtils.pt2Px(24F).toFloat()
        // The text size is set before the loop because the offsets are computed from it. For
        // example, at 24pt converting to 30px, the piece at index 2 lands 60px below y.
        StringUtil.stringToList(formattedLabel).forEachIndexed { index, string ->
            Utils.drawXAxisValue(
                c,
                string,
                x,
                y + (index * mAxisLabelPaint.textSize),
                mAxisLabelPaint,
                anchor,
                angleDegrees
            )
        }
    }
}
