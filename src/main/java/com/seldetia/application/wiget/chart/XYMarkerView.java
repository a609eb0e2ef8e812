/*
 * Chart marker bubble that, on each highlight, fills one TextView either from the custom listener
 * or with an "x: …, y: …" line built from the optional axis formatters, then hands over to
 * MarkerView. getOffset moves the bubble so that its bottom centre sits on the touched point.
 */
package com.seldetia.application.wiget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.seldetia.application.R;

/**
 * 图表选中值的气泡，显示x、y轴格式化后的值，或由OnRefreshContentListener给出的内容
 */
@SuppressLint("ViewConstructor")
public class XYMarkerView extends MarkerView {

    private final TextView tvContent;
    private final IAxisValueFormatter xAxisValueFormatter;
    private final IAxisValueFormatter yAxisValueFormatter;
    /**
     * When set, it fully replaces the default text and receives both formatters, which may be
     * null.
     */
    private OnRefreshContentListener onRefreshContentListener;

    /**
     * Either formatter may be null; the raw value is shown for that axis then.
     */
    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter, IAxisValueFormatter yAxisValueFormatter) {
        super(context, R.layout.view_xy_marker);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.yAxisValueFormatter = yAxisValueFormatter;
        tvContent = findViewById(R.id.tv_xy_marker_content);
    }

    public void setOnRefreshContentListener(OnRefreshContentListener onRefreshContentListener) {
        this.onRefreshContentListener = onRefreshContentListener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (onRefreshContentListener != null) {
            tvContent.setText(onRefreshContentListener.onRefreshContent(e, xAxisValueFormatter, yAxisValueFormatter));
        } else {
            // Example: entry (3, 12.5) with no formatters shows "x: 3.0, y: 12.5".
            tvContent.setText("x: " + format(xAxisValueFormatter, e.getX()) + ", y: " + format(yAxisValueFormatter, e.getY()));
        }
        // Called after the text is set, so the base class works with the new content.
        super.refreshContent(e, highlight);
    }

    private static String format(IAxisValueFormatter formatter, float value) {
        // The axis argument is passed as null, so a formatter used here must not depend on it.
        return formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value, null);
    }

    /**
     * Example: a 120 by 60 bubble is shifted by (-60, -60).
     */
    @Override
    public MPPointF getOffset() {
        // Centred above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * 自定义气泡内容
     */
    public interface OnRefreshContentListener {
        /**
         * @return 气泡中显示的文本
         */
        String onRefreshContent(Entry e, IAxisValueFormatter xAxisValueFormatter, IAxisValueFormatter yAxisValueFormatter);
    }
}
