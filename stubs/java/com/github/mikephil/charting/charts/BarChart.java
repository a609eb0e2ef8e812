// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;

/** A bar from zero to each entry's value, centred on its x and as wide as the data's bar width. */
public class BarChart extends BarLineChartBase<BarData> {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final RectF mBarRect = new RectF();
    private boolean mDrawBarShadow;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
    }

    /** A grey column behind each bar, over the whole height. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected float getXRangePadding() {
        // Always half a bar of padding here; MPAndroidChart pads the x range so only with
        // setFitBars(true).
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected boolean isYFromZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (IBarDataSet set : mData.getDataSets()) {
            Transformer trans = getTransformer(set.getAxisDependency());
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                barRect(e, trans, mBarRect);
                if (mDrawBarShadow) {
                    canvas.drawRect(mBarRect.left, mViewPortHandler.contentTop(), mBarRect.right,
                            mViewPortHandler.contentBottom(), mShadowPaint);
                }
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(mBarRect, mBarPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getY(), mBarRect.centerX(), mBarRect.top);
                }
            }
        }
    }

    /** The selected bar, overlaid with the highlight colour at the set's highlight alpha. */
    @Override
    protected void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mHighlightEntry == null) {
            return;
        }
        IBarDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        barRect(mHighlightEntry, getTransformer(set.getAxisDependency()), mBarRect);
        mBarPaint.setColor(set.getHighLightColor());
        mBarPaint.setAlpha(set.getHighLightAlpha());
        canvas.drawRect(mBarRect, mBarPaint);
        mBarPaint.setAlpha(255);
    }

    /** The pixel bounds of a bar of this chart; empty if the entry is in none of its sets. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i) == e) {
                    barRect(e, getTransformer(set.getAxisDependency()), outputRect);
                    return;
                }
            }
        }
        // An entry in no set gives an all-zero rect here; MPAndroidChart sets all four sides to
        // Float.MIN_VALUE.
        outputRect.setEmpty();
    }

    private void barRect(Entry e, Transformer trans, RectF rect) {
        float half = mData.getBarWidth() / 2f;
        float y = e.getY() * mPhaseY;
        rect.set(trans.getPixelX(e.getX() - half), trans.getPixelY(Math.max(y, 0f)),
                trans.getPixelX(e.getX() + half), trans.getPixelY(Math.min(y, 0f)));
    }
}
