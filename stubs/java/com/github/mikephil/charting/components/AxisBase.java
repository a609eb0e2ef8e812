// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its range, the values that get a label and a grid line, and how they are drawn. Without
 * a formatter of the caller's, labels show the value with as many decimals as the label step needs.
 */
public abstract class AxisBase extends ComponentBase {

    /** The values that get a label, computed with the range. */
    public float[] mEntries = new float[0];
    public int mEntryCount;
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;

    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    private IAxisValueFormatter mAxisValueFormatter;
    private IAxisValueFormatter mDefaultFormatter = new DefaultAxisValueFormatter(0);
    private int mDecimals;
    private int mLabelCount = 6;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mCenterAxisLabels;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mGridColor = Color.LTGRAY;
    private int mAxisLineColor = Color.GRAY;
    private DashPathEffect mGridDashPathEffect;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter != null ? mAxisValueFormatter : mDefaultFormatter;
    }

    /** How many labels to aim for; the step is rounded to 1, 2 or 5 times a power of ten. */
    public void setLabelCount(int count) {
        // In this stub the count is taken as given; MPAndroidChart clamps it to the range 2 to 25.
        mLabelCount = count;
    }

    /** The least step between labels; setting it turns it on. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /** Labels (and grid lines) in the middle between two steps, as for grouped bars. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** Grid lines of lineLength dashes and spaceLength gaps (dp), starting at phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        float density = Utils.convertDpToPixel(1f);
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength * density, spaceLength * density}, phase);
    }

    /** Null for solid grid lines. */
    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    /** Fixes the low end of the range instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    /** Fixes the high end of the range instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Sets the range, keeping fixed ends, then the labelled values. */
    protected void setRange(float min, float max) {
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min;
        mAxisMaximum = mCustomAxisMax ? mAxisMaximum : max;
        if (mAxisMaximum <= mAxisMinimum) {
            // In this stub an empty range only raises the maximum by 1; MPAndroidChart widens an
            // empty range by 1 on each side.
            mAxisMaximum = mAxisMinimum + 1f;
        }
        mAxisRange = mAxisMaximum - mAxisMinimum;
        computeEntries();
    }

    private void computeEntries() {
        List<Float> entries = new ArrayList<>();
        if (mLabelCount > 0) {
            double raw = mAxisRange / mLabelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double residual = raw / magnitude;
            double step = (residual <= 1 ? 1 : residual <= 2 ? 2 : residual <= 5 ? 5 : 10) * magnitude;
            if (mGranularityEnabled && step < mGranularity) {
                step = mGranularity;
            }
            double first = Math.ceil(mAxisMinimum / step) * step;
            double shift = 0;
            if (mCenterAxisLabels) {
                first -= step;
                shift = step / 2;
            }
            double end = mAxisMaximum + step * 1e-6;
            for (double v = first; v <= end; v += step) {
                double value = v + shift;
                if (value >= mAxisMinimum - step * 1e-6 && value <= end) {
                    entries.add((float) value);
                }
            }
            mDecimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
        }
        mEntryCount = entries.size();
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) {
            mEntries[i] = entries.get(i);
        }
        mDefaultFormatter = new DefaultAxisValueFormatter(mDecimals);
    }
}
