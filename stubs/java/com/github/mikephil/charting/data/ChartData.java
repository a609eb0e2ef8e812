// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** The data sets of one chart and their common bounds. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> mDataSets;
    private float mXMin;
    private float mXMax;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    /** Takes in changed entries: recomputes every bound. */
    public void notifyDataChanged() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() > 0) {
                mXMin = Math.min(mXMin, set.getXMin());
                mXMax = Math.max(mXMax, set.getXMax());
            }
        }
        // Here data without entries gives x bounds of 0; the library leaves them at plus and minus
        // Float.MAX_VALUE.
        if (mXMin > mXMax) {
            mXMin = mXMax = 0f;
        }
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    /** The least y of the sets on the axis, or of all sets when none is on it. */
    public float getYMin(YAxis.AxisDependency axis) {
        return yBound(axis, true);
    }

    /** The greatest y of the sets on the axis, or of all sets when none is on it. */
    public float getYMax(YAxis.AxisDependency axis) {
        return yBound(axis, false);
    }

    private float yBound(YAxis.AxisDependency axis, boolean least) {
        boolean onAxis = false;
        for (T set : mDataSets) {
            onAxis |= set.getAxisDependency() == axis && set.getEntryCount() > 0;
        }
        float bound = least ? Float.MAX_VALUE : -Float.MAX_VALUE;
        boolean found = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0 || (onAxis && set.getAxisDependency() != axis)) {
                continue;
            }
            bound = least ? Math.min(bound, set.getYMin()) : Math.max(bound, set.getYMax());
            found = true;
        }
        return found ? bound : 0f;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    /** The entry that the highlight points at, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= mDataSets.size()) {
            return null;
        }
        T set = mDataSets.get(highlight.getDataSetIndex());
        // The library takes the entry at the highlight's x nearest its y; here both must match
        // exactly.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == highlight.getX() && e.getY() == highlight.getY()) {
                return e;
            }
        }
        return null;
    }
}
