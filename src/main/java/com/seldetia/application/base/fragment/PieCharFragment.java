/*
 * Builds a pie chart fragment. getPieCharFragment stores the title and subtitle in the arguments
 * and puts the entries, the selection listener and the axis formatters on the instance. onCreate
 * reads the two strings back, and onCreateView builds the PieChart in code from them. The entries
 * are plain fields, so they exist only on the instance the factory made.
 */
package com.seldetia.application.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * 饼状图: 每个 PieEntry 一块, 中间显示标题. 数据要在创建视图前设置(getPieCharFragment).
 */
public class PieCharFragment extends IChartFragment {

    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String SUB_TITLE_KEY = "SUB_TITLE_KEY";

    // 各块的颜色, 块数多于颜色数时循环使用
    private static final int[] COLORS = {
            Color.rgb(66, 133, 244), Color.rgb(219, 68, 55), Color.rgb(244, 180, 0),
            Color.rgb(15, 157, 88), Color.rgb(171, 71, 188), Color.rgb(0, 172, 193)};

    private String title;
    private String subTitle;
    private List<PieEntry> pieEntryList;
    private OnChartValueSelectedListener onChartValueSelectedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(TITLE_KEY);
            subTitle = arguments.getString(SUB_TITLE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created in code with the activity as context; no layout file is inflated.
        PieChart chart = new PieChart(getActivity());
        // 标题显示在饼中间, 不另显示描述
        chart.getDescription().setEnabled(false);
        // The title from the arguments is shown in the pie's centre.
        chart.setCenterText(title);
        // The listener may be null when the factory got none.
        chart.setOnChartValueSelectedListener(onChartValueSelectedListener);

        // The subtitle becomes the data set's label, used by the chart legend.
        PieDataSet dataSet = new PieDataSet(pieEntryList, subTitle);
        dataSet.setColors(COLORS);
        // Slice values are drawn in white at size 12 on the coloured slices.
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12f);
        chart.setData(new PieData(dataSet));
        // Slices grow in along the Y axis over 1000 ms when the view appears.
        chart.animateY(1000);
        chart.invalidate();
        return chart;
    }

    public static PieCharFragment getPieCharFragment(String title, String subTitle, List<PieEntry> pieEntryList,
                                                     IAxisValueFormatter xAxisValueFormatter,
                                                     IAxisValueFormatter yAxisValueFormatter,
                                                     OnChartValueSelectedListener onChartValueSelectedListener) {
        PieCharFragment fragment = new PieCharFragment();
        // The formatters go to the base class through its setters.
        fragment.setXAxisValueFormatter(xAxisValueFormatter);
        fragment.setYAxisValueFormatter(yAxisValueFormatter);
        fragment.pieEntryList = pieEntryList;
        fragment.onChartValueSelectedListener = onChartValueSelectedListener;
        // Only the two strings go into the arguments.
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(SUB_TITLE_KEY, subTitle);
        fragment.setArguments(bundle);
        return fragment;
    }
}
