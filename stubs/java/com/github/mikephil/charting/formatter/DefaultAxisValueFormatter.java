// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/** The value with thousands separators and a fixed number of decimals. */
public class DefaultAxisValueFormatter implements IAxisValueFormatter {

    protected DecimalFormat mFormat;

    public DefaultAxisValueFormatter(int digits) {
        StringBuilder decimals = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            decimals.append(i == 0 ? ".0" : "0");
        }
        mFormat = new DecimalFormat("###,###,###,##0" + decimals);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
