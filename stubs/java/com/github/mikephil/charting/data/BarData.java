// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The bar data sets of a bar chart and the width of their bars. */
public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** In x-axis units. */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Puts the bars of the same index side by side, one group per index from fromX on. A group is
     * half the group space, then each set's bar with half the bar space on either side, then the
     * other half of the group space; the bar's x becomes its centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // The library throws when fewer than two data sets are grouped; this stub groups any
        // number, even one.
        int groups = 0;
        for (IBarDataSet set : mDataSets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float groupWidth = mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x + barSpace / 2f + mBarWidth / 2f);
                }
                x += mBarWidth + barSpace;
            }
        }
        notifyDataChanged();
    }
}
