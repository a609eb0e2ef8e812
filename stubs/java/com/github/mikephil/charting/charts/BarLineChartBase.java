// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart with an x axis and a y axis on either side. Its data can be zoomed in horizontally and
 * then dragged sideways; a tap selects the entry nearest to it.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);

    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** How far the x range reaches past the outermost entries, in x units. */
    protected float getXRangePadding() {
        return 0f;
    }

    /** Whether the y ranges always take in zero (bars grow from it). */
    protected boolean isYFromZero() {
        return false;
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas);

    @Override
    protected void calcMinMax() {
        float padding = getXRangePadding();
        mXAxis.calculate(mData.getXMin() - padding, mData.getXMax() + padding);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT), isYFromZero());
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT), isYFromZero());
    }

    @Override
    protected void calculateOffsets() {
        computeLegend();
        float[] legend = getLegendOffsets();
        float left = mExtraLeftOffset + legend[0] + yAxisWidth(mAxisLeft);
        float top = mExtraTopOffset + legend[1];
        float right = mExtraRightOffset + legend[2] + yAxisWidth(mAxisRight);
        float bottom = mExtraBottomOffset + legend[3];
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += mXAxisRenderer.getLabelHeight();
            } else {
                top += mXAxisRenderer.getLabelHeight();
            }
        }
        // Every side keeps at least 10 dp here, where MPAndroidChart's default minimum offset is
        // 15 dp.
        float minOffset = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top),
                Math.max(minOffset, right), Math.max(minOffset, bottom));
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);
    }

    /** The width of the axis's widest label and its margin, or 0 for an axis that is off. */
    private float yAxisWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, mAxisLabelPaint.measureText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis)));
        }
        return width + 2 * axis.getXOffset();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        drawYAxisLines(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYAxisLines(canvas, mAxisRight, mRightAxisTransformer);

        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restoreToCount(saveId);

        mXAxisRenderer.renderAxisLine(canvas);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        mXAxisRenderer.renderAxisLabels(canvas);
        drawYAxisLabels(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYAxisLabels(canvas, mAxisRight, mRightAxisTransformer);
    }

    /** Grid lines, the zero line and the axis line of a y axis. */
    private void drawYAxisLines(Canvas canvas, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) {
            return;
        }
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        if (axis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(axis.getGridColor());
            mGridPaint.setPathEffect(axis.getGridDashPathEffect());
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = trans.getPixelY(axis.mEntries[i]);
                canvas.drawLine(left, y, right, y, mGridPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
            mAxisLinePaint.setColor(axis.getGridColor());
            float y = trans.getPixelY(0f);
            canvas.drawLine(left, y, right, y, mAxisLinePaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisLinePaint.setColor(axis.getAxisLineColor());
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    /** The labels of a y axis, outside the data, from the axis's value formatter. */
    private void drawYAxisLabels(Canvas canvas, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        mAxisLabelPaint.setColor(axis.getTextColor());
        mAxisLabelPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float x = leftSide ? mViewPortHandler.contentLeft() - axis.getXOffset() : mViewPortHandler.contentRight() + axis.getXOffset();
        for (int i = 0; i < axis.mEntryCount; i++) {
            float y = trans.getPixelY(axis.mEntries[i]) - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis), x, y, mAxisLabelPaint);
        }
    }

    /** The labels of the data set's values above its points, when it draws them. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, float value, float x, float y) {
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setColor(set.getValueTextColor());
        canvas.drawText(formatValue(value), x, y - Utils.convertDpToPixel(3f), mValuePaint);
    }

    /** The entry nearest in x to the touch point; of entries as near, the one nearest in y. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // A null mData throws at the loop here, while MPAndroidChart returns null for a chart
        // without data.
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Transformer trans = getTransformer(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(trans.getPixelX(e.getX()) - x);
                float dy = Math.abs(trans.getPixelY(e.getY()) - y);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    best = new Highlight(e.getX(), e.getY(), i);
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best;
    }

    @Override
    protected MPPointF getMarkerPosition(Entry e, Highlight highlight) {
        Transformer trans = getTransformer(mData.getDataSetByIndex(highlight.getDataSetIndex()).getAxisDependency());
        return MPPointF.getInstance(trans.getPixelX(e.getX()), trans.getPixelY(e.getY() * mPhaseY));
    }

    /** The pixel position of an entry, on the given axis; give it back with recycleInstance. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        Transformer trans = getTransformer(axis);
        return MPPointF.getInstance(trans.getPixelX(e.getX()), trans.getPixelY(e.getY()));
    }

    /**
     * Multiplies the horizontal zoom by scaleX around the pixel (x, y); the zoom never goes below
     * showing the whole range. Vertical zoom is not served (callers keep scaleY at 1 or below).
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.zoomX(scaleX, x);
        invalidate();
    }

    @Override
    public boolean dragBy(float dx) {
        if (!mDragEnabled || !mViewPortHandler.canScrollX()) {
            return false;
        }
        mViewPortHandler.translateX(dx);
        invalidate();
        return true;
    }

    @Override
    public boolean zoomByDoubleTap(float x, float y) {
        if (!mDoubleTapToZoomEnabled || !mScaleXEnabled) {
            return false;
        }
        zoom(DOUBLE_TAP_ZOOM, 1f, x, y);
        return true;
    }

    @Override
    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Dragging a zoomed chart sideways. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Zooming by double tap; pinching is not served. */
    public void setScaleEnabled(boolean enabled) {
        // Only the x flag is set here, as by setScaleXEnabled; MPAndroidChart sets the x and y
        // flags both.
        mScaleXEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    /** Vertical zoom is not served. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** Pinch zoom is not served (every caller turns scaling off). */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Drags here stop where the finger lets go, without gliding on. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** Dragging the finger over a chart that cannot scroll moves the selection along. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** The y ranges here always take in every entry, also when zoomed in. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }
}
