// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.animation;

/** Easing of the chart animations. */
public class Easing {

    /** The chart animations here run linearly, the one easing that the callers name. */
    public enum EasingOption {
        Linear
    }
}
