// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: it draws its data (or the no-data text), the legend, the description and, at the
 * selected value, the marker. A tap selects the value under it and tells the
 * OnChartValueSelectedListener.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    /** The zoom factor of a double tap. */
    public static final float DOUBLE_TAP_ZOOM = 1.4f;

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected MarkerView mMarker;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    /** Animation phases, 0 to 1: how much of the x range and of the y values is drawn. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected float mExtraTopOffset;
    protected float mExtraBottomOffset;
    protected float mExtraLeftOffset;
    protected float mExtraRightOffset;
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final DefaultAxisValueFormatter mValueFormatter = new DefaultAxisValueFormatter(1);

    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private final ChartTouchListener mChartTouchListener;
    private boolean mTouchEnabled = true;
    private String mNoDataText = "暂无数据";
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<List<LegendEntry>> mLegendLines = new ArrayList<>();
    private final List<Float> mLegendLineWidths = new ArrayList<>();
    private float mLegendWidth;
    private float mLegendHeight;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChartTouchListener = new ChartTouchListener(this);
        mInfoPaint.setColor(Color.rgb(230, 150, 40));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    // ---- data

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the no-data text shows. */
    public void clear() {
        mData = null;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    /** Takes in changed data: computes the axes and the room around the data anew. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        calculateOffsets();
        invalidate();
    }

    /** Computes the ranges from the data. */
    protected abstract void calcMinMax();

    /** Computes the content rectangle inside the axes, legend and extra offsets. */
    protected abstract void calculateOffsets();

    protected abstract void drawChart(Canvas canvas);

    /** The selection at a touch point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of a selected entry points, in pixels. */
    protected abstract MPPointF getMarkerPosition(Entry e, Highlight highlight);

    // ---- drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        // settings made after setData count too
        calcMinMax();
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    /** A value's label, the way the data sets' values are shown. */
    protected String formatValue(float value) {
        // This always formats with one decimal and ignores any value formatter set on a data set.
        // The library formats each value with its data set's value formatter, and the default one
        // takes its decimals from the data's range.
        return mValueFormatter.getFormattedValue(value, null);
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().isEmpty()) {
            return;
        }
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        MPPointF position = mDescription.getPosition();
        float x = position != null ? position.x : mViewPortHandler.contentRight() - mDescription.getXOffset();
        float y = position != null ? position.y : mViewPortHandler.contentBottom() - mDescription.getYOffset();
        canvas.drawText(mDescription.getText(), x, y, mDescPaint);
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null || mHighlightEntry == null) {
            return;
        }
        MPPointF position = getMarkerPosition(mHighlightEntry, mHighlight);
        mMarker.refreshContent(mHighlightEntry, mHighlight);
        mMarker.draw(canvas, position.x, position.y);
        MPPointF.recycleInstance(position);
    }

    // ---- legend

    /** One legend entry: a form in a colour and a label. */
    protected static class LegendEntry {
        final String label;
        final int color;
        final float formSize;

        protected LegendEntry(String label, int color, float formSize) {
            this.label = label;
            this.color = color;
            this.formSize = formSize;
        }
    }

    /** One entry per data set. */
    protected List<LegendEntry> getLegendEntries() {
        // This gives one entry per data set, in the set's getColor() colour. The library's legend
        // adds an entry per colour for a set with several colours.
        List<LegendEntry> entries = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            entries.add(new LegendEntry(set.getLabel(), set.getColor(), set.getFormSize()));
        }
        return entries;
    }

    /** Breaks the legend entries into lines and measures them. */
    protected void computeLegend() {
        mLegendLines.clear();
        mLegendLineWidths.clear();
        mLegendWidth = mLegendHeight = 0f;
        if (!mLegend.isEnabled() || mData == null) {
            return;
        }
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float maxWidth = mViewPortHandler.getChartWidth() - 2 * mLegend.getXOffset();
        List<LegendEntry> line = null;
        float lineWidth = 0f;
        for (LegendEntry entry : getLegendEntries()) {
            float width = formSize(entry) + mLegend.getFormToTextSpace()
                    + mLegendLabelPaint.measureText(entry.label == null ? "" : entry.label);
            if (line == null || vertical
                    || (mLegend.isWordWrapEnabled() && lineWidth + mLegend.getXEntrySpace() + width > maxWidth)) {
                if (line != null) {
                    mLegendLineWidths.add(lineWidth);
                }
                line = new ArrayList<>();
                mLegendLines.add(line);
                lineWidth = width;
            } else {
                lineWidth += mLegend.getXEntrySpace() + width;
            }
            line.add(entry);
            mLegendWidth = Math.max(mLegendWidth, lineWidth);
        }
        if (line != null) {
            mLegendLineWidths.add(lineWidth);
        }
        mLegendHeight = mLegendLines.size() * legendLineHeight();
    }

    /** The room {left, top, right, bottom} that the legend takes from the data. */
    protected float[] getLegendOffsets() {
        float[] offsets = new float[4];
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || mLegendLines.isEmpty()) {
            return offsets;
        }
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL
                && mLegend.getHorizontalAlignment() != Legend.LegendHorizontalAlignment.CENTER) {
            offsets[mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? 0 : 2]
                    = mLegendWidth + mLegend.getXOffset();
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            offsets[1] = mLegendHeight + mLegend.getYOffset();
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            offsets[3] = mLegendHeight + mLegend.getYOffset();
        }
        return offsets;
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegendLines.isEmpty()) {
            return;
        }
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        float lineHeight = legendLineHeight();
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = mLegend.getYOffset();
                break;
            case CENTER:
                y = (getHeight() - mLegendHeight) / 2f;
                break;
            default:
                y = getHeight() - mLegend.getYOffset() - mLegendHeight;
                break;
        }
        Paint.FontMetrics fm = mLegendLabelPaint.getFontMetrics();
        for (int l = 0; l < mLegendLines.size(); l++) {
            float lineWidth = mLegendLineWidths.get(l);
            float x;
            switch (mLegend.getHorizontalAlignment()) {
                case LEFT:
                    x = mLegend.getXOffset();
                    break;
                case CENTER:
                    x = (getWidth() - lineWidth) / 2f;
                    break;
                default:
                    x = getWidth() - mLegend.getXOffset() - lineWidth;
                    break;
            }
            float centerY = y + lineHeight / 2f;
            for (LegendEntry entry : mLegendLines.get(l)) {
                float size = formSize(entry);
                mLegendFormPaint.setColor(entry.color);
                // Every form other than CIRCLE is drawn as a filled square here. The library draws
                // the LINE form as a line and draws nothing for NONE.
                if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + size / 2f, centerY, size / 2f, mLegendFormPaint);
                } else {
                    canvas.drawRect(x, centerY - size / 2f, x + size, centerY + size / 2f, mLegendFormPaint);
                }
                x += size + mLegend.getFormToTextSpace();
                String label = entry.label == null ? "" : entry.label;
                canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2f, mLegendLabelPaint);
                x += mLegendLabelPaint.measureText(label) + mLegend.getXEntrySpace();
            }
            y += lineHeight;
        }
    }

    private float formSize(LegendEntry entry) {
        return Float.isNaN(entry.formSize) ? mLegend.getFormSize() : entry.formSize;
    }

    private float legendLineHeight() {
        return Math.max(Utils.calcTextHeight(mLegendLabelPaint), mLegend.getFormSize()) + Utils.convertDpToPixel(3f);
    }

    // ---- selection and touch

    /**
     * Selects the value of the highlight (null clears the selection) and, when callListener,
     * tells the OnChartValueSelectedListener.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry e = highlight == null || mData == null ? null : mData.getEntryForHighlight(highlight);
        mHighlight = e == null ? null : highlight;
        mHighlightEntry = e;
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, mHighlight);
            }
        }
        invalidate();
    }

    /**
     * Selects the value at a touch point. With toggle (a tap) touching the selected value again
     * clears the selection; without (a drag) the same value stays selected and nobody is told.
     */
    public void highlightTouch(float x, float y, boolean toggle) {
        if (mData == null) {
            return;
        }
        Highlight highlight = getHighlightByTouchPoint(x, y);
        if (highlight != null && highlight.equalTo(mHighlight)) {
            if (!toggle) {
                return;
            }
            highlight = null;
        }
        highlightValue(highlight, true);
    }

    /** Scrolls the data by dx pixels, if the chart can; false if it did not. */
    public boolean dragBy(float dx) {
        return false;
    }

    /** Zooms in at the point after a double tap, if the chart does that; false if not. */
    public boolean zoomByDoubleTap(float x, float y) {
        return false;
    }

    /** Whether dragging the finger moves the selection along. */
    public boolean isHighlightPerDragEnabled() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    // ---- animation

    public void animateX(int durationMillis) {
        animateXY(durationMillis, 0);
    }

    public void animateY(int durationMillis) {
        animateXY(0, durationMillis);
    }

    /** Draws the x range (and grows the y values) from nothing to whole over the durations. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        if (durationMillisX > 0) {
            mPhaseX = 0f;
            animatePhase(durationMillisX, true);
        }
        if (durationMillisY > 0) {
            mPhaseY = 0f;
            animatePhase(durationMillisY, false);
        }
    }

    /**
     * The easing options are ignored, and the phases always run linearly. The library applies the
     * chosen easing functions to each phase.
     */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        animateXY(durationMillisX, durationMillisY);
    }

    private void animatePhase(int durationMillis, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            if (x) {
                mPhaseX = (float) animation.getAnimatedValue();
            } else {
                mPhaseY = (float) animation.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    // ---- settings

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** The view drawn at the selected value. */
    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    /** In dp. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** In dp. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** In dp. */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }
}
