/*
 * Shows a list of result beans, passed in through the Intent, as a bar chart or a pie chart chosen
 * by a two-segment control. initData copies the extra into resultBeanList. Each segment click then
 * replaces the content of calform_container with the fragment that getFragment returns for that
 * index. getFragment builds each chart from resultBeanList the first time its index is requested
 * and caches it in fragmentSparseArray, so later clicks reuse the same instance.
 */
package com.seldetia.application.function.statisticalform.sales;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.fragment.BarCharFragment;
import com.seldetia.application.base.fragment.PieCharFragment;
import com.seldetia.application.bean.FormBean;
import com.seldetia.application.wiget.chart.XYMarkerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

//销售统计条状图

//也可用于销售统计饼图
public class SalesCountChartShowActivity extends ToolbarActivity {

    /**
     * Must be filled before getFragment first runs for an index, because a cached chart is never
     * rebuilt from it.
     */
    List<FormBean.ResultBean> resultBeanList = new ArrayList<>();
    /**
     * Cache of built chart fragments keyed by segment index: 0 holds the bar chart, 1 the pie
     * chart.
     */
    private SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();

    @Override
    public void initView() {
        setSegmentViewText(new String[]{"柱状图", "饼图"});
        // Shows the bar chart when the screen opens.
        onSegmentControlClick(0);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        ArrayList<FormBean.ResultBean> parcelableArrayListExtra = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
        resultBeanList.addAll(parcelableArrayListExtra);
    }


    @Override
    public void onSegmentControlClick(int index) {
        super.onSegmentControlClick(index);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace swaps the cached fragment into the container instead of stacking it on the
        // previous chart.
        fragmentTransaction.replace(R.id.calform_container, getFragment(index));
        fragmentTransaction.commit();

    }

    public Fragment getFragment(int index) {

        if (fragmentSparseArray.get(index) == null) {
            switch (index) {
                case 0:
                    //条状图
                    LinkedHashMap<String, BarEntry> barEntryMap = new LinkedHashMap<>();
                    // Bar entries are keyed by ItemName, so a repeated name replaces the earlier
                    // entry but keeps the first position. For names A, B, A at i 0, 1, 2 the map
                    // holds A with x 2, then B with x 1. The (int) cast drops any fraction, so
                    // 12.7 becomes 12.
                    for (int i = 0; i < resultBeanList.size(); i++) {

                        FormBean.ResultBean bean = resultBeanList.get(i);
                        BarEntry entry = new BarEntry(i, (int) bean.SaleCount);
                        entry.setData(bean.ItemName);
                        barEntryMap.put(bean.ItemName, entry);
                    }

                    // The first formatter prints the value as is (3.0 as "3.0"), and the second
                    // appends ¥ (120.0 as "120.0¥"). The marker text joins the entry's ItemName
                    // data with its y value, e.g. "Pen:12.0".
                    BarCharFragment barCharFragment = BarCharFragment.getBarCharFragment("销售统计", barEntryMap, new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return "" + value;
                        }
                    }, new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return value + "¥";
                        }
                    }, new XYMarkerView.OnRefreshContentListener() {
                        @Override
                        public String onRefreshContent(Entry e, IAxisValueFormatter valueFormatter, IAxisValueFormatter yAxisvalueFormatter) {
                            return e.getData() + ":" + e.getY();
                        }
                    });
                    fragmentSparseArray.put(index, barCharFragment);
                    break;
                case 1:
                    //饼状图
                    List<PieEntry> pieEntryList = new ArrayList<>();
                    // Unlike the bar chart, every bean becomes its own slice, so repeated names
                    // are all kept.
                    for (int i = 0; i < resultBeanList.size(); i++) {

                        FormBean.ResultBean bean = resultBeanList.get(i);
                        PieEntry entry = new PieEntry((int) bean.SaleCount, bean.ItemName);
                        entry.setData(bean.ItemName);
                        pieEntryList.add(entry);
                    }
                    PieCharFragment pieCharFragment = PieCharFragment.getPieCharFragment("销售统计", "销售统计表", pieEntryList, new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return "" + value;
                        }
                    }, new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return "" + value;
                        }
                    }, new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, Highlight h) {
                            // A null entry is ignored; otherwise a toast shows the slice's name
                            // and value.
                            if (e == null)
                                return;
                            msgToast(e.getData() + ":" + e.getY());
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                    fragmentSparseArray.put(index, pieCharFragment);
                    break;

            }
        }
        // Indexes other than 0 and 1 never get a fragment, so this returns null for them.
        return fragmentSparseArray.get(index);
    }

    @Override
    protected int getLayoutResID() {
        // This layout must contain the calform_container view that onSegmentControlClick fills.
        return R.layout.activity_sales_count_chart_tempstore;
    }
}
