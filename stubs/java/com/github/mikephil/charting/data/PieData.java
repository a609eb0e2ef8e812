// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.Collections;

/** The one data set of a pie chart. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    /** The sum of the slices' values. */
    public float getYValueSum() {
        float sum = 0f;
        PieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntryForIndex(i).getY();
        }
        return sum;
    }

    /** A pie highlight's x is the index of its slice. */
    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        // Out-of-range indexes give null here; the library throws instead.
        int index = (int) highlight.getX();
        PieDataSet set = getDataSet();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }
}
