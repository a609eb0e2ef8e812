/*
 * Shows one month's inventory statistics: four totals in text views and five line charts, each
 * plotting per-group stock quantity on the right axis and three cost series on the left. onReload
 * sends the month held in mTxt_valid_date to the statistics endpoint, writes the totals, then
 * hands each group array to initChart, which fills four data sets through setData and sizes both
 * axes from the array's largest values. The month text view is the shared state: the picker writes
 * it, while the search button, reload and detail requests read it. Each "more" link maps to a
 * group type from 1 to 5 in chart order, and initDetail fetches that group's rows, stores them in
 * a temp file and opens the detail activity.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.seldetia.application.CustomXAxisRenderer;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.TimePickerDialog;
import com.seldetia.application.wiget.UIHelper;
import com.weavey.loading.lib.LoadingLayout;
import com.weavey.loading.lib.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the reload listener, so onReload is the single entry point for fetching data, and as the
 * click listener shared by all five "more" links.
 */
public class InventoryDataFragment extends BaseFragment implements LoadingLayout.OnReloadListener, View.OnClickListener {
    /**
     * Inflated once and kept for the fragment's life, so onCreateView returns the same view tree,
     * with the same chart and text view references, on every call.
     */
    View rootView;
    /**
     * Set after the first inflation; once rootView is non-null the else branch is not reached
     * again, so the flag only matters on the first call.
     */
    private boolean isInited = false;
    private TextView mTxt_valid_date;
    private TextView mTxt_search;
    private LineChart lc_company, lc_service, lc_hospital, mLc_producer, mLc_product;
    private TextView mTxt_total_count;
    private TextView mTxt_sum_total_bz_unit_cost;
    private TextView mTxt_sum_to_tal_unit_cost;
    private TextView mTxt_sum_no_tal_unit_cost;
    private LinearLayout mLl_validate;
    private TextView mTxt_company_more;
    private TextView mTxt_service_more;
    private TextView mTxt_hospital_more;
    private TextView mTxt_producer_more;
    private TextView mTxt_product_more;

    /**
     * Left empty; loading starts from afterBind through onReload.
     */
    @Override
    public void initData() {

    }

    /**
     * Left empty; view setup happens in the private initView(View) called from onCreateView.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained view may still be attached to the container from an earlier creation; a view
        // can have only one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (!isInited) {
                rootView = inflater.inflate(R.layout.fragment_real_time_data, container, false);
                initView(rootView);
                isInited = true;
            }
        }
        return rootView;
    }

    /**
     * Looks up the charts and text views once and wires the listeners. The month text must be set
     * here before onReload reads it, and every listener ends by calling onReload, so a new month
     * or a search press refetches everything.
     */
    private void initView(View rootView) {
        //chart
        lc_company = rootView.findViewById(R.id.lc_company);
        lc_service = rootView.findViewById(R.id.lc_service);
        lc_hospital = rootView.findViewById(R.id.lc_hospital);
        mLc_producer = rootView.findViewById(R.id.lc_producer);
        mLc_product = rootView.findViewById(R.id.lc_product);
        //txt
        mTxt_total_count = rootView.findViewById(R.id.txt_total_count);
        mTxt_sum_total_bz_unit_cost = rootView.findViewById(R.id.txt_sum_total_bz_unit_cost);
        mTxt_sum_to_tal_unit_cost = rootView.findViewById(R.id.txt_sum_to_tal_unit_cost);
        mTxt_sum_no_tal_unit_cost = rootView.findViewById(R.id.txt_sum_no_tal_unit_cost);


        mTxt_valid_date = rootView.findViewById(R.id.txt_valid_date);
        mLl_validate = rootView.findViewById(R.id.ll_validate);
        mLl_validate.setVisibility(View.VISIBLE);


        mTxt_valid_date.setOnClickListener(v -> {
            // The boolean flags turn on only the first two picker columns, which with the yyyy-MM
            // format gives a month choice. The chosen date is written back as a four-digit year, a
            // dash and a two-digit month, the same form onReload sends as InventoryMonth.
            new TimePickerDialog.Builder(getContext())
                    .setShowWhat(new boolean[]{true, true, false, false, false, false})
                    .setCurrDate(Calendar.getInstance())
                    .setDefaultSimpleDateFormat(TimeUtils.getSafeDateFormat("yyyy-MM"))
                    .setOnTimeSelectListener((d, view) -> {
                        String date = TimeUtils.date2String(d, "yyyy-MM");
                        mTxt_valid_date.setText(date);
                        onReload(null);
                    })
                    .show();
        });
        // The initial month comes from DateUtil.getLastDate applied to the current date; this text
        // is what the first request sends.
        mTxt_valid_date.setText(DateUtil.getLastDate(new Date()));
        mTxt_search = rootView.findViewById(R.id.txt_search);
        mTxt_search.setOnClickListener(v -> {
            onReload(null);
        });


        // All five links share this fragment as their listener, and onClick tells them apart by
        // view id.
        mTxt_company_more = rootView.findViewById(R.id.txt_company_more);
        mTxt_company_more.setOnClickListener(this);

        mTxt_service_more = rootView.findViewById(R.id.txt_service_more);
        mTxt_service_more.setOnClickListener(this);


        mTxt_hospital_more = rootView.findViewById(R.id.txt_hospital_more);
        mTxt_hospital_more.setOnClickListener(this);

        mTxt_producer_more = rootView.findViewById(R.id.txt_producer_more);
        mTxt_producer_more.setOnClickListener(this);

        mTxt_product_more = rootView.findViewById(R.id.txt_product_more);
        mTxt_product_more.setOnClickListener(this);

    }


    @Override
    public void onReload(View v) {
        // Both callbacks dismiss the loading dialog, so success and failure each close it.
        UIHelper.showDialogForLoading(getContext());
        Parameter parameter = new Parameter();
        // page and rows are fixed at 1. The month is read from the text view at call time, so it
        // reflects the last picker choice.
        Api.get("api/v1/InventoryAnalysis/StatisticsForApp", parameter.addParams("page", 1).addParams("rows", 1).addParams("InventoryMonth", mTxt_valid_date.getText().toString()), new MVPApiListener<String>() {

            @Override
            public void onSuccess(String result) {
                UIHelper.dismissDialogForLoading();
                // TotalCount is cast straight to Integer and shown with a thousands separator and
                // the 个 suffix. The three cost totals go through toString and Double.parseDouble,
                // so integer and decimal JSON values are both accepted, then shown with a ￥
                // prefix.
                JSONObject jsonObject = JSONObject.parseObject(result);
                mTxt_total_count.setText(Utils.thousandsSeparator((Integer) jsonObject.get("TotalCount")) + "个");
                mTxt_sum_total_bz_unit_cost.setText("￥" + Utils.thousandsSeparatorByDouble(Double.parseDouble(jsonObject.get("SumTotalBZUnitCost").toString())));
                mTxt_sum_to_tal_unit_cost.setText("￥" + Utils.thousandsSeparatorByDouble(Double.parseDouble(jsonObject.get("SumTotalUnitCost").toString())));
                mTxt_sum_no_tal_unit_cost.setText("￥" + Utils.thousandsSeparatorByDouble(Double.parseDouble(jsonObject.get("SumTotalNoTaxCost").toString())));


                // Each group array feeds one chart, and its size also becomes the TOP count in the
                // matching heading; for example, five entries give TOP5.
                JSONArray jsonArrayCompany = jsonObject.getJSONArray("GroupCompany");//分公司
                JSONArray jsonArrayService = jsonObject.getJSONArray("GroupService");//业务单元
                JSONArray jsonArrayHospital = jsonObject.getJSONArray("GroupHospital");//医院
                JSONArray jsonArrayProducer = jsonObject.getJSONArray("GroupProducer");//厂家
                JSONArray jsonArrayProductType = jsonObject.getJSONArray("GroupProductType");//产品类别

                ((TextView) rootView.findViewById(R.id.txt_company_top)).setText("数据排名TOP" + jsonArrayCompany.size());
                ((TextView) rootView.findViewById(R.id.txt_service_top)).setText("数据排名TOP" + jsonArrayService.size());
                ((TextView) rootView.findViewById(R.id.txt_hospital_top)).setText("数据排名TOP" + jsonArrayHospital.size());
                ((TextView) rootView.findViewById(R.id.txt_producer_top)).setText("数据排名TOP" + jsonArrayProducer.size());
                ((TextView) rootView.findViewById(R.id.txt_product_top)).setText("数据排名TOP" + jsonArrayProductType.size());


                // Chart order matches the group types used by onClick: company 1, service 2,
                // hospital 3, producer 4 and product type 5.
                initChart(lc_company, jsonArrayCompany);
                initChart(lc_service, jsonArrayService);
                initChart(lc_hospital, jsonArrayHospital);
                initChart(mLc_producer, jsonArrayProducer);
                initChart(mLc_product, jsonArrayProductType);

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only the dialog is closed; the totals and charts keep whatever the
                // last successful load wrote.
                UIHelper.dismissDialogForLoading();

            }
        }, String.class);
    }


    /**
     * Clears the chart, fills it through setData, then applies styling, marker, legend and axes.
     * Axis ranges are recomputed from this array on every call, so a previous month's maxima are
     * not carried over.
     */
    private void initChart(LineChart mChart, JSONArray jsonArray) {
        // clear() drops the chart's data, so setData below finds no data and builds four fresh
        // data sets.
        mChart.clear();
        setData(jsonArray.size(), mChart, jsonArray);

        {   // // Chart Style // //
            {
                Description description = mChart.getDescription();
                description.setEnabled(false);
            }


            mChart.setTouchEnabled(true);

            // A friction of 0.9 keeps some momentum after a drag. Dragging stays on while scaling
            // is off, and highlighting follows taps rather than drags.
            mChart.setDragDecelerationFrictionCoef(0.9f);

            // enable dragging
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(false);
            mChart.setDrawGridBackground(false);
            mChart.setHighlightPerDragEnabled(false);

            mChart.setPinchZoom(true);
            mChart.setBackgroundColor(Color.WHITE);
            // Draws the lines in from left to right over 1500 ms.
            mChart.animateX(1500);
            mChart.setNoDataText("暂无数据");
            mChart.invalidate();//刷新

            // Replaces the default x-axis renderer with the project's renderer, built on the
            // left-axis transformer so labels use the same value-to-pixel mapping as the cost
            // series.
            mChart.setXAxisRenderer(new CustomXAxisRenderer(mChart.getViewPortHandler(), mChart.getXAxis(), mChart.getTransformer(YAxis.AxisDependency.LEFT)));

            // create a custom MarkerView (extend MarkerView) and specify the layout
            // to use for it
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, jsonArray);
            mv.setChartView(mChart); // For bounds control
            mChart.setMarker(mv); // Set the marker to the chart


            // The legend sits below the plot, centred, on one horizontal row without wrapping.
            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.CIRCLE);
            l.setTextSize(10f);
            l.setTextColor(Color.LTGRAY);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setWordWrapEnabled(false);

            {   // // X-Axis Style // //
                XAxis xAxis = mChart.getXAxis();
                xAxis.setTextSize(11f);
                xAxis.setTextColor(Color.BLACK);
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // A granularity of 1 keeps x labels on whole indices, matching the entry x values
                // 0, 1, 2 and so on set in setData.
                xAxis.setGranularity(1f);

                final ArrayList<String> xVals = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    xVals.add((String) jsonArray.getJSONObject(i).get("GroupName"));
                }


                // Maps the rounded x value to a group name. Only indices 0 to 4 can get a label,
                // and only when the array has that many entries, so a sixth group and the values
                // -1 and 5 show blank. For example, 1.8 rounds to 2 and returns the third entry's
                // GroupName if there are at least three entries.
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        int cricle = Math.round(value);
                        if (cricle == -1 || cricle == 5) {
                            return "";
                        }

                        if (cricle == 0 && jsonArray.size() > 0) {
                            return (String) jsonArray.getJSONObject(0).get("GroupName");
                        } else if (cricle == 1 && jsonArray.size() > 1) {
                            return (String) jsonArray.getJSONObject(1).get("GroupName");
                        } else if (cricle == 2 && jsonArray.size() > 2) {
                            return (String) jsonArray.getJSONObject(2).get("GroupName");
                        } else if (cricle == 3 && jsonArray.size() > 3) {
                            return (String) jsonArray.getJSONObject(3).get("GroupName");
                        } else if (cricle == 4 && jsonArray.size() > 4) {
                            return (String) jsonArray.getJSONObject(4).get("GroupName");
                        } else {
                            return "";
                        }
                    }
                });
            }
            // One pass finds three maxima: the largest line count of any group name, the largest
            // quantity for the right axis, and the largest of all three cost fields across all
            // groups for the left axis.
            int groupName_max = 0;
            int Compute_GroupQuantity_max = 0;//库存总数量
            double Compute_sum_Max = 0;//成本最大值
            for (int i = 0; jsonArray.size() > i; i++) {
                // The item count returned by StringUtil.stringToList is taken as the name's number
                // of label lines.
                List<String> groupName_list = StringUtil.stringToList((String) jsonArray.getJSONObject(i).get("GroupName"));
                if (groupName_max < groupName_list.size()) {
                    groupName_max = groupName_list.size();
                }
                int GroupQuantity = (int) jsonArray.getJSONObject(i).get("GroupQuantity");
                Object GroupSumCost = jsonArray.getJSONObject(i).get("GroupUnitCost");
                Object GroupBZSumCost = jsonArray.getJSONObject(i).get("GroupBZUnitCost");
                Object GroupNoTaxSumCost = jsonArray.getJSONObject(i).get("GroupNoTaxCost");

                if (Compute_GroupQuantity_max < GroupQuantity) {
                    Compute_GroupQuantity_max = GroupQuantity;
                }
                // Costs are compared as doubles parsed from their string form, so one maximum
                // covers standard, tax-included and no-tax cost, the three series that share the
                // left axis.
                if (Compute_sum_Max < Double.parseDouble(GroupSumCost.toString())) {
                    Compute_sum_Max = Double.parseDouble(GroupSumCost.toString());
                }
                if (Compute_sum_Max < Double.parseDouble(GroupBZSumCost.toString())) {
                    Compute_sum_Max = Double.parseDouble(GroupBZSumCost.toString());
                }
                if (Compute_sum_Max < Double.parseDouble(GroupNoTaxSumCost.toString())) {
                    Compute_sum_Max = Double.parseDouble(GroupNoTaxSumCost.toString());
                }
            }
            // The bottom offset set below adds 10 per line beyond the first; a longest name of 3
            // lines gives 10 * (3 - 1) = 20.
            Log.e("GroupName---max", groupName_max + "");
            // 名称行数越多，底部留白越大
            mChart.setExtraBottomOffset(10 * (groupName_max - 1));
            // The cost maximum is truncated toward zero by intValue, and formatting with pattern 0
            // and parsing back returns the same int. For example, maxima of 1234.9, 5000.7 and 800
            // give 5000 as the left axis top.
            Double aDouble_Propelling_Max = new Double(Compute_sum_Max);
            int Propelling_Max = aDouble_Propelling_Max.intValue();  //成本最大值
            DecimalFormat decimalFormat = new DecimalFormat("0");
            String valueLeft = decimalFormat.format(Propelling_Max);
            Propelling_Max = Integer.parseInt(valueLeft);
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setTextColor(Color.GRAY);//坐标颜色
            // When every quantity is 0, or the array is empty, the right axis falls back to a top
            // of 100000 instead of a zero-height range.
            if (Compute_GroupQuantity_max == 0) {
                rightAxis.setAxisMaximum(100000f);
            } else {
                rightAxis.setAxisMaximum(Compute_GroupQuantity_max);//y轴最大值
            }
            rightAxis.setAxisMinimum(0f);//y轴最小值
            rightAxis.setDrawGridLines(false); //右边不绘制网格线
            rightAxis.setDrawZeroLine(false); // 是否绘制0所在的网格线
            rightAxis.setGranularityEnabled(true);//缩放时Y轴自适应，不会出现重复
            rightAxis.setAxisLineColor(Color.WHITE);
            rightAxis.enableGridDashedLine(20f, 10f, 1f);//网格线变为虚线
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setTextColor(Color.GRAY);
            // The cost axis has the same kind of fallback: a zero maximum gives a left axis top of
            // 10000000, which the formatter below labels as 1000.
            if (Propelling_Max == 0) {
                leftAxis.setAxisMaximum(10000000f);
            } else {
                leftAxis.setAxisMaximum(Propelling_Max);
            }
            leftAxis.setAxisMinimum(0f);//y轴最小值
            leftAxis.setDrawGridLines(true);  //y轴分割线
            leftAxis.setGranularityEnabled(true);//缩放时Y轴自适应，不会出现重复
            leftAxis.enableGridDashedLine(20f, 10f, 1f);//网格线变为虚线
            leftAxis.setAxisLineColor(Color.WHITE);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {//y轴数值变化

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Left axis labels are the cost divided by 10000. For example, 250000 is shown
                    // as 25. BigDecimal is built from the float's shortest decimal string, so 12345
                    // prints as 1.2345 rather than the float's full binary expansion.
                    float v1 = value / 10000;
                    BigDecimal bigDecimal = new BigDecimal(Float.toString(v1));
                    return bigDecimal.stripTrailingZeros().toPlainString();
                }
            });

        }
    }


    /**
     * Builds four entry lists from the same array, each point at x equal to its index: quantity,
     * standard cost, tax-included actual cost and no-tax actual cost. count must not exceed
     * jsonArray.size(), and initChart passes the size itself.
     */
    private void setData(int count, LineChart mChart, JSONArray jsonArray) {


        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // GroupQuantity is cast directly to int, so it has to arrive as an integer value.
            int GroupQuantity = (int) jsonArray.getJSONObject(i).get("GroupQuantity");
            values.add(new Entry(i, GroupQuantity));
        }
        //标准成本
        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object GroupBZUnitCost = jsonArray.getJSONObject(i).get("GroupBZUnitCost");
            // Each cost is parsed from its string form and truncated to int before plotting; for
            // example, 1999.99 is plotted as 1999. The left axis maximum in initChart is truncated
            // the same way.
            Double aDouble_GroupBZUnitCost = new Double(Double.parseDouble(GroupBZUnitCost.toString()));
            int GroupBZUnitCost_int = aDouble_GroupBZUnitCost.intValue();
            values1.add(new Entry(i, GroupBZUnitCost_int));
        }
        //实际成本
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object GroupUnitCost = jsonArray.getJSONObject(i).get("GroupUnitCost");
            Double aDouble_GroupBZSumCost = new Double(Double.parseDouble(GroupUnitCost.toString()));
            int GroupTotalUnitCost_int = aDouble_GroupBZSumCost.intValue();
            values2.add(new Entry(i, GroupTotalUnitCost_int));
        }
        //不含税实际成本
        ArrayList<Entry> values4 = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object GroupUnitCost = jsonArray.getJSONObject(i).get("GroupNoTaxCost");
            Double aDouble_GroupUnitCost = new Double(Double.parseDouble(GroupUnitCost.toString()));
            int GroupBZTotalUnitCost_int = aDouble_GroupUnitCost.intValue();
            values4.add(new Entry(i, GroupBZTotalUnitCost_int));
        }

        // The update path replaces values in place and relies on data sets at indexes 0 to 3 being
        // in the order the else branch creates them.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
            LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByIndex(2);
            LineDataSet set4 = (LineDataSet) mChart.getData().getDataSetByIndex(3);

            set.setValues(values);
            set1.setValues(values1);
            set2.setValues(values2);
            set4.setValues(values4);

            // Both notify calls are needed: the data recomputes its min and max, then the chart
            // recomputes its axes and offsets.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {

            // The quantity series is bound to the right axis while the three cost series below use
            // the left axis, so counts and money are scaled separately.
            LineDataSet set = new LineDataSet(values, "库存");
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set.setColor(Color.parseColor("#7AB8FB"));
            set.setCircleColor(Color.parseColor("#7AB8FB"));
            set.setLineWidth(2f);
            set.setCircleRadius(3f);
            set.setFillAlpha(65);
            set.setFillColor(Color.parseColor("#7AB8FB"));
            set.setDrawCircleHole(false);
            set.setHighLightColor(Color.rgb(244, 117, 117));
            set.setDrawValues(false);

            //标准成本数据
            LineDataSet set1 = new LineDataSet(values1, "标准成本合计");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor("#52CC6F"));
            set1.setCircleColor(Color.parseColor("#52CC6F"));
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(Color.parseColor("#52CC6F"));
            set1.setDrawCircleHole(false);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawValues(false);

            //实际成本
            LineDataSet set2 = new LineDataSet(values2, "含税实际成本合计");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#FF9959"));
            set2.setCircleColor(Color.parseColor("#FF9959"));
            set2.setLineWidth(2f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(Color.parseColor("#FF9959"));
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setDrawValues(false);

            LineDataSet set4 = new LineDataSet(values4, "不含税实际成本合计");
            set4.setAxisDependency(YAxis.AxisDependency.LEFT);
            set4.setColor(Color.parseColor("#C465E2"));
            set4.setCircleColor(Color.parseColor("#C465E2"));
            set4.setLineWidth(2f);
            set4.setCircleRadius(3f);
            set4.setFillAlpha(65);
            set4.setFillColor(Color.parseColor("#C465E2"));
            set4.setDrawCircleHole(false);
            set4.setHighLightColor(Color.rgb(244, 117, 117));
            set4.setDrawValues(false);


            // The order passed here fixes data set indexes 0 to 3, which the update branch reads
            // back.
            LineData data = new LineData(set, set1, set2, set4);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);


            mChart.setData(data);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each link to the group type of its chart; clicks on any other view id match no case
        // and send no request.
        switch (view.getId()) {
            case R.id.txt_company_more:
                initDetail(1);
                break;
            case R.id.txt_service_more:
                initDetail(2);
                break;
            case R.id.txt_hospital_more:
                initDetail(3);
                break;
            case R.id.txt_producer_more:
                initDetail(4);
                break;
            case R.id.txt_product_more:
                initDetail(5);
                break;
        }
    }

    /**
     * Requests the detail rows for one group type and the current month, then opens the detail
     * activity when the response arrives; on failure only the dialog is closed.
     */
    private void initDetail(int GroupType) {
        UIHelper.showDialogForLoading(getContext());
        Parameter parameter = new Parameter();
        Api.get("api/v1/InventoryAnalysis/StatisticsDetailForApp", parameter.addParams("page", 1).addParams("rows", 1).addParams("GroupType", GroupType).addParams("InventoryMonth", mTxt_valid_date.getText().toString()), new MVPApiListener<String>() {

            @Override
            public void onSuccess(String result) {
                UIHelper.dismissDialogForLoading();

                // The response must parse as a JSON array. It is re-serialised and written to a
                // temp file that CacheUtil creates with the STORAGE_PERSPECTIVE_VIEW argument, so
                // the rows reach the detail screen through the file and only small values travel
                // as extras.
                JSONArray jsonArray = JSONArray.parseArray(result);
                //报告详情 跳转
                File file = CacheUtil.getInstance().createTempFile("STORAGE_PERSPECTIVE_VIEW");
                FileUtil.writeStrToFile(jsonArray.toJSONString(), file.getAbsolutePath());
                Intent intent = new Intent(getContext(), StoragePerspectiveViewDetailActivity.class);
                intent.putExtra("GroupType", GroupType);
                intent.putExtra("type", "2");
                // Picks a title naming the group kind; a value outside 1 to 5 leaves the title
                // extra unset.
                switch (GroupType) {
                    case 1:
                        intent.putExtra("title", "分公司");
                        break;
                    case 2:
                        intent.putExtra("title", "业务单元");
                        break;
                    case 3:
                        intent.putExtra("title", "医院");
                        break;
                    case 4:
                        intent.putExtra("title", "厂家");
                        break;
                    case 5:
                        intent.putExtra("title", "产品类别");
                        break;
                }
                intent.putExtra("GroupType", GroupType);
                // The month is read from the text view again inside the callback, so a change made
                // while the request was running is the value the activity receives.
                intent.putExtra("InventoryMonth", mTxt_valid_date.getText().toString());
                startActivity(intent);


            }

            @Override
            public void onFail(ErrorResult errorResult) {
                UIHelper.dismissDialogForLoading();

            }
        }, String.class);


    }

    /**
     * Triggers the first load by calling onReload, which relies on initView having already set the
     * month text and the chart references.
     */
    @Override
    public void afterBind() {
        onReload(null);
    }
}
