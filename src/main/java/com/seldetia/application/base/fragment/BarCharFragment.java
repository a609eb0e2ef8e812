/*
 * Shows a map of labelled bar entries as an MPAndroidChart bar chart inside a fragment.
 * getBarCharFragment puts the title into the arguments and keeps the entry map, axis formatters
 * and marker listener in fields; onCreate reads the title back, and onCreateView inflates the
 * layout and calls initBarChart, which builds the chart in code, fills it from generateBarData and
 * adds it to the layout's parentLayout frame. generateBarData turns each map key into its own
 * single-entry data set and records the entry count in mSize, which initBarChart then uses for
 * zoom and X-axis label count. Gesture callbacks and onNothingSelected do nothing.
 */
package com.seldetia.application.base.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.wiget.chart.XYMarkerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class BarCharFragment extends IChartFragment implements OnChartGestureListener, OnChartValueSelectedListener {

    public static final String TITLE_KEY = "TITLE_KEY";
    /**
     * Set by generateBarData, so it is only meaningful after setData has been called in
     * initBarChart.
     */
    private int mSize;
    private BarChart mChart;

    /* 与显示图相关的title 不显示 */
    public String title;

    //用与控制颜色模板
    private int mPosition = 0;
    /* 数据表格*/
    public LinkedHashMap<String, BarEntry> barEntryMap;
    /**
     * Read once, in initBarChart, when the marker is built; setting it after the view exists does
     * not reach the marker.
     */
    private XYMarkerView.OnRefreshContentListener onRefreshContentListener;
    private Context mContext;

    /**
     * Reused for every selection so no new rectangle is allocated per tap.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    /**
     * Root of the inflated layout; initBarChart needs it to find parentLayout.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the title falls back to an empty string.
        if (arguments != null)
            title = arguments.getString(TITLE_KEY);
        else
            title = "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Assigned before initBarChart because that method adds the chart to this view.
        view = inflater.inflate(R.layout.activity_barchart, container, false);
        initBarChart();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void initBarChart() {

        mChart = new BarChart(getActivity());
        // 设置图顶部和内容之间的距离,防止文字遮挡

        mChart.setExtraTopOffset(SystemUtil.dp2px(25));
        //设置onChart的手势监听,对于图的手势操作,可以方便的添加事件执行
        mChart.setOnChartGestureListener(this);
        // 触摸启用
        mChart.setTouchEnabled(true);
        // 缩放禁用
        mChart.setPinchZoom(false);
        //不允许X轴缩放
        mChart.setScaleXEnabled(false);
        //不允许Y轴缩放
        mChart.setScaleYEnabled(false);
        //禁用双击缩放
        mChart.setDoubleTapToZoomEnabled(false);

        // Full display width, used only to center the description horizontally.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        //设置标题文字
        Description descrip = mChart.getDescription();
        // The description is disabled, so the title text, position and size set below are not
        // drawn.
        descrip.setEnabled(false);
        descrip.setText(this.title);
        descrip.setPosition(width / 2f, SystemUtil.dp2px(25));
        descrip.setTextSize(SystemUtil.dp2px(8));

        // The marker formats its text with the same X and Y formatters the axes use.
        XYMarkerView mv = new XYMarkerView(getContext(), xAxisValueFormatter, yAxisValueFormatter);
        mv.setOnRefreshContentListener(onRefreshContentListener);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        // 设置图背景是否增加一个底色
        mChart.setDrawGridBackground(false);
        // 不允许条形图显示阴影
        mChart.setDrawBarShadow(false);
        // 图例Legend显示在数据视图的左下角
        Legend legend = mChart.getLegend();
        //垂直方向居于底部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //水平方向居于左侧
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //水平显示
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //不在内容内显示
        legend.setDrawInside(false);
        //legend 等每个表示类型的类型表示
        legend.setForm(Legend.LegendForm.SQUARE);
        //legend 的形状大小
        legend.setFormSize(9f);
        //legend 的文字大小
        legend.setTextSize(11f);
        //legend 之间的距离,防止相互之间的挤压
        legend.setXEntrySpace(4f);
        YAxis leftAxis = mChart.getAxisLeft();
        // The left axis starts at zero, so bars grow from the baseline and negative values fall
        // below the visible range.
        leftAxis.setAxisMinimum(0f);

        leftAxis.setValueFormatter(yAxisValueFormatter);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Both axes animate in over 1000 ms.
        mChart.animateXY(1000, 1000);
        mChart.setAutoScaleMinMaxEnabled(true);
        // Must come before the zoom and X-axis setup because generateBarData is what sets mSize.
        mChart.setData(generateBarData());
        //对X轴进行调整,避免文字冲遮挡
        mChart.zoom(0, 0, 0, 0);
        // Zooms X by mSize/4; with 8 entries the factor is 2, so about four bars fit across the
        // view, matching the label count below.
        mChart.zoom(mSize / 4f, 0, 0, 0);

        XAxis xAxis = mChart.getXAxis();

        // Granularity 1 keeps labels on whole X values only.
        xAxis.setGranularity(1f);
        //设置x轴的文字显示在x轴下方
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // At most four labels; with 2 entries only 2 are requested.
        xAxis.setLabelCount(Math.min(mSize, 4));
        xAxis.setValueFormatter(xAxisValueFormatter);

        FrameLayout layout = view.findViewById(R.id.parentLayout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mChart.setLayoutParams(layoutParams);
        layout.addView(mChart);
    }


    protected BarData generateBarData() {
        //下方有对应的颜色说明
        ArrayList<IBarDataSet> list = new ArrayList<>();
        // barEntryMap must be set before the view is created; as a LinkedHashMap it yields keys in
        // insertion order, which fixes the order of data sets, legend items and colors.
        Set<String> strings = barEntryMap.keySet();
        for (String key : strings) {
            ArrayList<BarEntry> entries1 = new ArrayList<>();
            entries1.add(barEntryMap.get(key));
            // One data set per key, with the key as its legend label.
            BarDataSet dataSet = new BarDataSet(entries1, key);
            dataSet.setColors(getColor());
            list.add(dataSet);
        }
        // Counts keys, which equals the number of bars since each set holds one entry.
        mSize = barEntryMap.size();
        return new BarData(list);
    }

    private int getColor() {
        // Pre-increment means the first call uses index 1 and index 0 is reached only after
        // wrapping; mPosition is never reset, so regenerating data continues the sequence.
        return ColorTemplate.VORDIPLOM_COLORS[++mPosition % ColorTemplate.VORDIPLOM_COLORS.length];
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    @Override
    public Context getContext() {
        //这段代码保证该类正确获取到context,避免空指针异常
        if (mContext == null) {
            // Prefers the activity and falls back to the application context; the result is cached
            // in mContext.
            mContext = getActivity();
        }
        if (mContext == null) {
            mContext = App.getAppContext();
        }
        return mContext;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;

        RectF bounds = mOnValueSelectedRectF;
        // The cast holds because every entry in this chart comes from the BarEntry map.
        mChart.getBarBounds((BarEntry) e, bounds);

        MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);

        // The point comes from the library's object pool and is returned to it.
        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Builds the fragment with its data and formatters already set, since onCreateView reads them
     * immediately.
     */
    public static BarCharFragment getBarCharFragment(String title, LinkedHashMap<String, BarEntry> barEntryMap, IAxisValueFormatter xAxisValueFormatter, IAxisValueFormatter yAxisValueFormatter, XYMarkerView.OnRefreshContentListener onRefreshContentListener) {
        BarCharFragment fragment = new BarCharFragment();
        fragment.setXAxisValueFormatter(xAxisValueFormatter);
        fragment.setYAxisValueFormatter(yAxisValueFormatter);
        fragment.setOnRefreshContentListener(onRefreshContentListener);
        fragment.setDataMap(barEntryMap);
        Bundle bundle = new Bundle();
        // Only the title goes into the arguments Bundle; map, formatters and listener live in
        // fields.
        bundle.putString(TITLE_KEY, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnRefreshContentListener(XYMarkerView.OnRefreshContentListener onRefreshContentListener) {
        this.onRefreshContentListener = onRefreshContentListener;
    }

    public void setDataMap(LinkedHashMap<String, BarEntry> barEntryMap) {
        // Keeps the caller's map itself, so later changes to it show up the next time
        // generateBarData runs.
        this.barEntryMap = barEntryMap;
    }
}
