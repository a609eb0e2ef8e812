// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.Chart;

/**
 * A chart's touch handling: a tap selects the value under it (a second tap on it clears the
 * selection), a horizontal drag scrolls a zoomed chart or, where the chart allows, moves the
 * selection, a double tap may zoom in. The chart's OnChartGestureListener is told of each gesture.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * MPAndroidChart also has Y_ZOOM, PINCH_ZOOM and ROTATE; this stub never reports them.
     */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected final Chart<?> mChart;
    protected ChartGesture mLastGesture = ChartGesture.NONE;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    public ChartTouchListener(Chart<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onChartGestureStart(event, mLastGesture);
                }
                mLastGesture = ChartGesture.NONE;
                mDownX = mLastX = event.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    float dX = event.getX() - mLastX;
                    if (mChart.dragBy(dX)) {
                        mLastGesture = ChartGesture.DRAG;
                        disallowParentIntercept(v, true);
                        if (listener != null) {
                            // Drags here move only along x, so dY is always 0, unlike
                            // MPAndroidChart's bar and line charts, which also drag along y.
                            listener.onChartTranslate(event, dX, 0f);
                        }
                    } else if (mChart.isHighlightPerDragEnabled()) {
                        mChart.highlightTouch(event.getX(), event.getY(), false);
                    }
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onChartGestureEnd(event, mLastGesture);
                }
                disallowParentIntercept(v, false);
                break;
            // Second-finger events fall through here, so there is no pinch zoom, unlike
            // MPAndroidChart's bar and line charts.
            default:
                break;
        }
        return true;
    }

    /** While the chart scrolls, a scrolling parent keeps still. */
    private static void disallowParentIntercept(View v, boolean disallow) {
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartSingleTapped(e);
        }
        mChart.highlightTouch(e.getX(), e.getY(), true);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartDoubleTapped(e);
        }
        if (mChart.zoomByDoubleTap(e.getX(), e.getY())) {
            mLastGesture = ChartGesture.X_ZOOM;
            if (listener != null) {
                listener.onChartScale(e, Chart.DOUBLE_TAP_ZOOM, 1f);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling only tells the listener; it never starts the deceleration scrolling that
        // MPAndroidChart's bar and line charts can do.
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
