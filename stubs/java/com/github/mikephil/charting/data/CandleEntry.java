// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.data;

/**
 * One candle: the shadow's high and low and the open and close values at x. No chart here draws
 * candles; its y is the middle of the shadow.
 */
public class CandleEntry extends Entry {

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        // The library keeps all four values; here only y.
        super(x, (shadowH + shadowL) / 2f);
    }
}
