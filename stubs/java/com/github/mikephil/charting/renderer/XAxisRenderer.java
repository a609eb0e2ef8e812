// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis: its line, its grid lines and a label from its value formatter at each of its
 * labelled values in view. drawLabel draws one label and may be overridden.
 */
public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** The height that one line of labels takes below (or above) the data. */
    public float getLabelHeight() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        return Utils.calcTextHeight(mAxisLabelPaint) + mXAxis.getYOffset();
    }

    public void renderAxisLabels(Canvas c) {
        // Labels still draw when isDrawLabelsEnabled is false; the library skips them.
        if (!mXAxis.isEnabled()) {
            return;
        }
        // Every position but BOTTOM draws above the data; the library treats TOP_INSIDE,
        // BOTTOM_INSIDE and BOTH_SIDED differently.
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mViewPortHandler.contentBottom() + mXAxis.getYOffset()
                : mViewPortHandler.contentTop() - mXAxis.getYOffset();
        MPPointF anchor = MPPointF.getInstance(0.5f, bottom ? 0f : 1f);
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float value = mXAxis.mEntries[i];
            float x = mTrans.getPixelX(value);
            if (inView(x)) {
                // set each time, for a drawLabel that changes the paint
                mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
                mAxisLabelPaint.setColor(mXAxis.getTextColor());
                // Always unrotated; the library passes the axis's label rotation angle.
                drawLabel(c, mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), x, y, anchor, 0f);
            }
        }
        MPPointF.recycleInstance(anchor);
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float x = mTrans.getPixelX(mXAxis.mEntries[i]);
            if (inView(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mViewPortHandler.contentBottom()
                : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    private boolean inView(float x) {
        return x >= mViewPortHandler.contentLeft() - 1f && x <= mViewPortHandler.contentRight() + 1f;
    }
}
