// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

/** A point; getInstance hands out pooled points, which recycleInstance takes back. */
public class MPPointF {

    private static final ArrayDeque<MPPointF> sPool = new ArrayDeque<>();

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static synchronized MPPointF getInstance(float x, float y) {
        MPPointF point = sPool.poll();
        if (point == null) {
            point = new MPPointF();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    public static synchronized void recycleInstance(MPPointF instance) {
        if (instance != null && sPool.size() < 32) {
            sPool.push(instance);
        }
    }
}
