// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.components;

/** A y axis at the left or the right, with labels outside the data. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * The library also has INSIDE_CHART; setPosition here ignores its argument.
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private boolean mDrawZeroLine;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** Labels are drawn outside the data, the one position served. */
    public void setPosition(YAxisLabelPosition position) {
    }

    /** Room above the highest value, in percent of the range; not with a fixed maximum. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    /** A line at y = 0. */
    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    /**
     * The range of the data's y values with room above and below; from zero keeps zero in the
     * range and adds no room on its side (bars grow from zero).
     */
    public void calculate(float dataMin, float dataMax, boolean fromZero) {
        if (fromZero) {
            dataMin = Math.min(0f, dataMin);
            dataMax = Math.max(0f, dataMax);
        }
        float range = dataMax - dataMin;
        // The library widens a flat range by one on either side instead.
        if (range <= 0f) {
            range = Math.abs(dataMax) > 0f ? Math.abs(dataMax) : 1f;
        }
        float min = fromZero && dataMin == 0f ? 0f : dataMin - range * mSpacePercentBottom / 100f;
        float max = fromZero && dataMax == 0f ? 0f : dataMax + range * mSpacePercentTop / 100f;
        setRange(min, max);
    }
}
