// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served: a plain
// chart renderer written from the app's callers (BarCharFragment, PieCharFragment, SalesStatisticsActivity,
// InventoryDataFragment, RealTimeDataFragment, MyMarkerView, CustomXAxisRenderer and the chart
// helpers), not from the library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring of slices, clockwise from the top, each as big as its share of the sum, with its value
 * (or percentage) and label on it and the centre text in the hole. A tap on a slice selects it and
 * pulls it out a little; the legend lists the slices.
 */
public class PieChart extends Chart<PieData> {

    /**
     * The hole is fixed at half the radius in this stub, with no setter and no translucent ring
     * around it, unlike MPAndroidChart, where setHoleRadius changes it (default 50) and a 55
     * percent transparent circle is drawn by default.
     */
    private static final float HOLE_RADIUS_PERCENT = 50f;
    /**
     * Slices always start at the top; MPAndroidChart's default rotation angle is also 270, but
     * there a drag turns the chart, which this stub cannot do.
     */
    private static final float START_ANGLE = 270f;

    private final RectF mCircleBox = new RectF();
    private final RectF mSliceBox = new RectF();
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A fixed 6 dp pull-out, where MPAndroidChart takes the selected slice's shift from the data
     * set's selection shift.
     */
    private final float mSelectionShift = Utils.convertDpToPixel(6f);
    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setColor(Color.BLACK);
    }

    /** Slices show their percentage of the sum instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** The text in the hole. */
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    @Override
    protected void calcMinMax() {
    }

    @Override
    protected void calculateOffsets() {
        computeLegend();
        float[] legend = getLegendOffsets();
        float minOffset = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(
                Math.max(minOffset, mExtraLeftOffset + legend[0]), Math.max(minOffset, mExtraTopOffset + legend[1]),
                Math.max(minOffset, mExtraRightOffset + legend[2]), Math.max(minOffset, mExtraBottomOffset + legend[3]));
        float radius = Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f - mSelectionShift);
        float cx = mViewPortHandler.getContentRect().centerX();
        float cy = mViewPortHandler.getContentRect().centerY();
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    /** One entry per slice. */
    @Override
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), set.getColor(i), set.getFormSize()));
        }
        return entries;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float radius = mCircleBox.width() / 2f;
        float angle = START_ANGLE;
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f * mPhaseY;
            mSliceBox.set(mCircleBox);
            if (mHighlight != null && (int) mHighlight.getX() == i) {
                mSliceBox.inset(-mSelectionShift, -mSelectionShift);
            }
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(mSliceBox, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        canvas.drawCircle(mCircleBox.centerX(), mCircleBox.centerY(), radius * HOLE_RADIUS_PERCENT / 100f, mHolePaint);

        if (set.isDrawValuesEnabled() && sum > 0f) {
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setColor(set.getValueTextColor());
            float lineHeight = Utils.calcTextHeight(mValuePaint);
            angle = START_ANGLE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = e.getY() / sum * 360f * mPhaseY;
                MPPointF center = pointOnRing(angle + sweep / 2f);
                // This stub adds the percent sign itself; in MPAndroidChart, percent values only
                // change the number, and the sign comes from a PercentFormatter.
                String value = mUsePercentValues ? formatValue(e.getY() / sum * 100f) + " %" : formatValue(e.getY());
                canvas.drawText(value, center.x, center.y, mValuePaint);
                if (e.getLabel() != null) {
                    canvas.drawText(e.getLabel(), center.x, center.y + lineHeight, mValuePaint);
                }
                MPPointF.recycleInstance(center);
                angle += sweep;
            }
        }

        if (mCenterText.length() > 0) {
            Paint.FontMetrics fm = mCenterTextPaint.getFontMetrics();
            canvas.drawText(mCenterText.toString(), mCircleBox.centerX(),
                    mCircleBox.centerY() - (fm.ascent + fm.descent) / 2f, mCenterTextPaint);
        }
    }

    /** The slice under the touch point; the hole and the outside select nothing. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        float distance = (float) Math.hypot(dx, dy);
        float radius = mCircleBox.width() / 2f;
        float sum = mData.getYValueSum();
        if (distance > radius || distance < radius * HOLE_RADIUS_PERCENT / 100f || sum <= 0f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((touchAngle - START_ANGLE) % 360f + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += set.getEntryForIndex(i).getY() / sum * 360f * mPhaseY;
            if (fromStart < angle) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Entry e, Highlight highlight) {
        float sum = mData.getYValueSum();
        PieDataSet set = mData.getDataSet();
        float angle = START_ANGLE;
        int index = (int) highlight.getX();
        for (int i = 0; i < index; i++) {
            angle += set.getEntryForIndex(i).getY() / sum * 360f * mPhaseY;
        }
        return pointOnRing(angle + e.getY() / sum * 360f * mPhaseY / 2f);
    }

    /** The point at the angle in the middle of the ring between the hole and the edge. */
    private MPPointF pointOnRing(float angleDegrees) {
        float radius = mCircleBox.width() / 2f * (100f + HOLE_RADIUS_PERCENT) / 200f;
        double rad = Math.toRadians(angleDegrees);
        return MPPointF.getInstance(mCircleBox.centerX() + radius * (float) Math.cos(rad),
                mCircleBox.centerY() + radius * (float) Math.sin(rad));
    }
}
