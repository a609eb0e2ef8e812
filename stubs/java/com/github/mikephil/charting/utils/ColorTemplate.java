// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.utils;

/** Colour sets for data sets. */
public class ColorTemplate {

    /** Five light colours that dark text stays readable on. */
    public static final int[] VORDIPLOM_COLORS = {
            0xFFA5D6A7, 0xFFFFE082, 0xFFFFAB91, 0xFF81D4FA, 0xFFF48FB1
    };
}
