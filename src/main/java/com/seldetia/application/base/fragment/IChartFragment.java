/*
 * Holds optional chart axis value formatters; package-private setters let code in this package
 * assign them for subclasses to read when building axes.
 */
package com.seldetia.application.base.fragment;

import android.support.v4.app.Fragment;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class IChartFragment extends Fragment {

    protected IAxisValueFormatter xAxisValueFormatter;
    protected IAxisValueFormatter yAxisValueFormatter;

    void setXAxisValueFormatter(IAxisValueFormatter xAxisValueFormatter) {
        this.xAxisValueFormatter = xAxisValueFormatter;
    }

    void setYAxisValueFormatter(IAxisValueFormatter yAxisValueFormatter) {
        this.yAxisValueFormatter = yAxisValueFormatter;
    }
}
