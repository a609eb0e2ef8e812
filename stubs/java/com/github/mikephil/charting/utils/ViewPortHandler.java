// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's size, the rectangle inside the offsets where the data is drawn, and the horizontal
 * zoom and scroll of the data in it.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mTransX;

    public void setChartDimens(float width, float height) {
        // Unlike the library, the content rectangle is not restrained again here.
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // Clamped to keep the rectangle from inverting; the library sets it unchecked.
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
        limitTransX();
    }

    /** Multiplies the horizontal scale, keeping the value under pixel x in place; 1 shows all. */
    public void zoomX(float factor, float x) {
        float newScale = Math.max(1f, mScaleX * factor);
        float anchor = x - mContentRect.left;
        mTransX = anchor - (anchor - mTransX) * (newScale / mScaleX);
        mScaleX = newScale;
        limitTransX();
    }

    /** Scrolls the zoomed data by dx pixels, no further than its ends. */
    public void translateX(float dx) {
        mTransX += dx;
        limitTransX();
    }

    public boolean canScrollX() {
        return mScaleX > 1f;
    }

    private void limitTransX() {
        float minTrans = -mContentRect.width() * (mScaleX - 1f);
        mTransX = Math.max(minTrans, Math.min(0f, mTransX));
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }
}
