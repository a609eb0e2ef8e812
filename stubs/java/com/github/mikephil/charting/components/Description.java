// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/** A text drawn right-aligned at a position, by default at the bottom right of the data. */
public class Description extends ComponentBase {

    /**
     * Empty here; the library's default text is "Description Label".
     */
    private String mText = "";
    private MPPointF mPosition;

    public Description() {
        mTextSize = Utils.convertDpToPixel(8f);
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    /** In pixels: where the text's right end sits. */
    public void setPosition(float x, float y) {
        mPosition = new MPPointF(x, y);
    }

    /** Null until a position is set. */
    public MPPointF getPosition() {
        return mPosition;
    }
}
