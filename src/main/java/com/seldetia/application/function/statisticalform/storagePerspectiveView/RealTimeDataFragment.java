/*
 * Inventory statistics dashboard: onReload fetches a summary, fills four total labels and builds
 * five line charts, one for each grouping array in the response. initChart draws each chart:
 * setData first fills it with four series, then the axes, legend, x labels and a MyMarkerView
 * bound to the same array are configured. Clicking one of five "more" labels calls initDetail with
 * a group type from 1 to 5. initDetail fetches the detail rows, writes them to a cache file and
 * starts StoragePerspectiveViewDetailActivity. initView() must have assigned the view fields
 * before any response arrives, because the callbacks write to them directly.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.UIHelper;
import com.weavey.loading.lib.LoadingLayout;
import com.weavey.loading.lib.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RealTimeDataFragment extends BaseFragment implements LoadingLayout.OnReloadListener ,View.OnClickListener{
    /**
     * One chart for each grouping array in the summary response; each is rebuilt by initChart on
     * every successful reload.
     */
    private LineChart lc_company;
    private LineChart lc_hospital;
    private LineChart lc_service;
    private LineChart mLc_producer;
    private LineChart mLc_product;

    private TextView mTxt_total_count;
    private TextView mTxt_sum_total_bz_unit_cost;
    private TextView mTxt_sum_to_tal_unit_cost;
    private TextView mTxt_sum_no_tal_unit_cost;

    private TextView mTxt_company_more;
    private TextView mTxt_service_more;
    private TextView mTxt_hospital_more;
    private TextView mTxt_producer_more;
    private TextView mTxt_product_more;

    /**
     * Kept across onCreateView calls so that the same inflated hierarchy, with its charts and
     * loaded data, is returned each time.
     */
    View rootView;
    /**
     * Set after the first inflation; once rootView exists, later calls take the reuse branch
     * instead.
     */
    private boolean isInited = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a child that already has a parent, so it is detached first.
        if (rootView!=null){
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group!=null)
                group.removeView(rootView);
        }else if (!isInited){
            rootView = inflater.inflate(R.layout.fragment_real_time_data, container, false);
            initView(rootView);
            isInited = true;
        }
        return rootView;
    }

    @Override
    public void onReload(View v) {
        // The loading dialog is dismissed in both onSuccess and onFail, so it cannot stay open
        // after the request ends.
        UIHelper.showDialogForLoading(getContext());
        Api.get("api/v1/InventoryAnalysis/StatisticsForApp",
                new Parameter().addParams("page",1)
                        .addParams("rows",1),

                new MVPApiListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        UIHelper.dismissDialogForLoading();
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // TotalCount must arrive as an integer, or the cast throws; the cost sums
                        // go through toString and Double.parseDouble, so they may be JSON numbers
                        // or numeric strings.
                        mTxt_total_count.setText(Utils.thousandsSeparator((Integer)jsonObject.get("TotalCount")) + "个");
                        mTxt_sum_total_bz_unit_cost.setText("￥" + Utils.thousandsSeparatorByDouble(Double.parseDouble(jsonObject.get("SumTotalBZUnitCost").toString())));
                        mTxt_sum_to_tal_unit_cost.setText("￥" + Utils.thousandsSeparatorByDouble(Double.parseDouble(jsonObject.get("SumTotalUnitCost").toString())));
                        mTxt_sum_no_tal_unit_cost.setText("￥" + Utils.thousandsSeparatorByDouble(Double.parseDouble(jsonObject.get("SumTotalNoTaxCost").toString())));

                        // Each array holds group rows with GroupName, GroupQuantity,
                        // GroupBZUnitCost, GroupUnitCost and GroupNoTaxCost, which setData,
                        // initChart and MyMarkerView all read.
                        JSONArray GroupCompany = jsonObject.getJSONArray("GroupCompany");
                        JSONArray GroupService = jsonObject.getJSONArray("GroupService");
                        JSONArray GroupHospital = jsonObject.getJSONArray("GroupHospital");
                        JSONArray GroupProducer = jsonObject.getJSONArray("GroupProducer");
                        JSONArray GroupProductType = jsonObject.getJSONArray("GroupProductType");

                        ((TextView)rootView.findViewById(R.id.txt_company_top)).setText("数据排名TOP" + GroupCompany.size());
                        ((TextView)rootView.findViewById(R.id.txt_service_top)).setText("数据排名TOP" + GroupService.size());
                        ((TextView)rootView.findViewById(R.id.txt_hospital_top)).setText("数据排名TOP" + GroupHospital.size());
                        ((TextView)rootView.findViewById(R.id.txt_producer_top)).setText("数据排名TOP" + GroupProducer.size());
                        ((TextView)rootView.findViewById(R.id.txt_product_top)).setText("数据排名TOP" + GroupProductType.size());

                        // Each chart is paired with its own array, and that same array is handed
                        // to the chart's marker, so marker lookups by x always hit the row that
                        // produced the point.
                        initChart(lc_company,GroupCompany);
                        initChart(lc_service,GroupService);
                        initChart(lc_hospital,GroupHospital);
                        initChart(mLc_producer,GroupProducer);
                        initChart(mLc_product,GroupProductType);


                    }

                    @Override
                    public void onFail(ErrorResult er) {
                        UIHelper.dismissDialogForLoading();
                    }
                }, String.class);

    }

    //初始化折线图
    private void initChart(LineChart lineChart ,JSONArray group){
        //初始化折线图数据
        setData(group.size(),lineChart ,group);

        //刷新绘制
        lineChart.invalidate();



        //描述
        Description description = lineChart.getDescription();
        // initChart runs only after setData has put the four series on the chart; the rest of the
        // method sets appearance and axes.
        description.setEnabled(false);

        //触摸
        lineChart.setTouchEnabled(true);
        //设置拖拽
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        // Dragging stays on with scaling off, and highlight-per-drag moves the marker as the
        // finger slides across points.
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(Color.WHITE);
        //设置动画
        lineChart.animateX(1500);


        //x轴的显示
        lineChart.setXAxisRenderer(new CustomXAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));

        // The marker gets the same array as setData, so the x value of a highlighted entry is a
        // valid row index into it.
        MyMarkerView mv = new MyMarkerView(getContext(),R.layout.custom_marker_view,group);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        //设置图例
        Legend legend = lineChart.getLegend();
        // The legend lists the four series by the labels given in setData, below the chart and
        // wrapping when the labels do not fit on one line.
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextSize(10f);
        legend.setTextColor(0xffcccccc);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);

        //横向轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels on whole indices, so each row's name is requested once
        // rather than for fractional positions.
        xAxis.setGranularity(1f);
        // Maps a rounded x position to a row's GroupName for indices 0 to 4 when that row exists;
        // anything else gives an empty label. For example, with 3 rows, value 2.0 shows row 2's
        // name and value 3.0 shows "".
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int i = Math.round(value);

                if (i==-1 || i == 5){
                    return "";
                }else if (i == 0 && group.size()>0) {
                    // GroupName is cast to String, so a non-string JSON value there throws instead
                    // of being shown.
                    return (String) group.getJSONObject(0).get("GroupName");
                }else if (i==1 && group.size() > 1){
                    return (String) group.getJSONObject(1).get("GroupName");
                }else if (i==2 && group.size() > 2){
                    return (String) group.getJSONObject(2).get("GroupName");
                }else if (i==3 && group.size() > 3){
                    return (String) group.getJSONObject(3).get("GroupName");
                }else if (i==4 && group.size() > 4){
                    return (String) group.getJSONObject(4).get("GroupName");
                }else {
                    return "";
                }
            }
        });

        // One pass over the rows collects three values. MaxY is the largest list size
        // StringUtil.stringToList returns for any GroupName. maxCount is the largest quantity.
        // maxCost is the largest of the three cost fields across all rows.
        double maxCost = 0;
        int MaxY = 0;
        int maxCount = 0;
        for (int i = 0; group.size() > i; i++){
            List<String> stringList = StringUtil.stringToList((String) group.getJSONObject(i).get("GroupName"));
            if (MaxY < stringList.size()){
                MaxY = stringList.size();
            }
            // GroupQuantity is cast to int, so it must come back from fastjson as an Integer.
            int GroupQuantity = (int) group.getJSONObject(i).get("GroupQuantity");
            Object GroupUnitCost = group.getJSONObject(i).get("GroupUnitCost");
            Object GroupBZUnitCost = group.getJSONObject(i).get("GroupBZUnitCost");
            Object GroupNoTaxCost = group.getJSONObject(i).get("GroupNoTaxCost");
            if (maxCount < GroupQuantity){
                maxCount = GroupQuantity;
            }

            // All three cost fields feed one maximum because all three cost series share the left
            // axis.
            if (maxCost < Double.parseDouble(GroupUnitCost.toString())){
                maxCost = Double.parseDouble(GroupUnitCost.toString());
            }
            if (maxCost < Double.parseDouble(GroupBZUnitCost.toString())){
                maxCost = Double.parseDouble(GroupBZUnitCost.toString());
            }
            if (maxCost < Double.parseDouble(GroupNoTaxCost.toString())){
                maxCost = Double.parseDouble(GroupNoTaxCost.toString());
            }
        }

        lineChart.setExtraRightOffset(0);
        lineChart.setExtraLeftOffset(0);
        lineChart.setExtraTopOffset(0);
        // Adds 10 of bottom space for each list item beyond the first; e.g. MaxY 3 gives 20, and
        // an empty array leaves MaxY at 0, giving -10.
        lineChart.setExtraBottomOffset((MaxY - 1)*10);




        //纵向轴
        Double mMax = new Double(maxCost);
        // Truncates the largest cost toward zero, e.g. 12345.67 becomes 12345; formatting with
        // pattern "0" and parsing back keeps that same int.
        int num = mMax.intValue();
        DecimalFormat df = new DecimalFormat("0");
        int i = Integer.parseInt(df.format(num));

        //左侧轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.GRAY);
        // The left axis runs from 0 up to the truncated maximum cost; it serves the three cost
        // series, which setData attaches to the LEFT axis.
        leftAxis.setAxisMaximum(i);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.enableGridDashedLine(20,10,1);

        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Left axis labels are shown in units of ten thousand; 25000 shows as 2.5.
                // BigDecimal is built from the float's shortest decimal string and printed
                // without trailing zeros, so labels stay short and 10000 still shows as 1.
                BigDecimal bd = new BigDecimal(Float.toString(value/10000f));
                return bd.stripTrailingZeros().toPlainString();
            }
        });




        //右侧轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(Color.GRAY);
        // The right axis runs from 0 up to the largest quantity, matching the quantity series,
        // which is attached to the RIGHT axis.
        rightAxis.setAxisMaximum(maxCount);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setSpaceTop(100f);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setAxisLineColor(Color.WHITE);
        rightAxis.enableGridDashedLine(20,10,1);
    }




    //初始化数据
    private void setData(int count, LineChart lineChart ,JSONArray data) {
        // Quantities are plotted at x = row index, the index MyMarkerView and the x-axis formatter
        // use to read rows back.
        final List<Entry> values = new ArrayList<>();
        //库存
        for (int i = 0 ; i < count ; i++ ){
            // count comes from group.size() in initChart, so each row gets exactly one entry per
            // series.
            int GroupQuantity = (int) data.getJSONObject(i).get("GroupQuantity");
            values.add(new Entry(i,GroupQuantity));
        }

        //标准成本合计
        final List<Entry> values2  = new ArrayList<>();
        for (int i = 0 ; i < count ; i++ ){
            // Cost values are parsed from text and truncated with intValue, e.g. 1234.56 plots as
            // 1234, while the marker shows the untruncated JSON value.
            double GroupBZUnitCost = Double.parseDouble(data.getJSONObject(i).get("GroupBZUnitCost").toString());
            int i1 = new Double(GroupBZUnitCost).intValue();
            values2.add(new Entry(i,i1  ));
        }

        //实际成本合计
        final List<Entry> values3  = new ArrayList<>();
        for (int i = 0 ; i < count ; i++ ){
            double GroupUnitCost = Double.parseDouble(data.getJSONObject(i).get("GroupUnitCost").toString());
            int i1 = new Double(GroupUnitCost).intValue();
            values3.add(new Entry(i,i1));
        }

        //不含税实际成本合计
        final List<Entry> values4  = new ArrayList<>();
        for (int i = 0 ; i < count ; i++ ){
            double GroupNoTaxCost = Double.parseDouble(data.getJSONObject(i).get("GroupNoTaxCost").toString());
            int i1 = new Double(GroupNoTaxCost).intValue();
            values4.add(new Entry(i,i1));
        }

        // A chart that already holds data, as on a later reload, has its four existing series
        // refilled in place so their styling is kept. This branch relies on sets 0 to 3 existing
        // in the order created below.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData()
                    .getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) lineChart.getData()
                    .getDataSetByIndex(1);
            LineDataSet set3 = (LineDataSet) lineChart.getData()
                    .getDataSetByIndex(2);
            LineDataSet set4 = (LineDataSet) lineChart.getData()
                    .getDataSetByIndex(3);



            set1.setValues(values);
            set2.setValues(values2);
            set3.setValues(values3);
            set4.setValues(values4);
            // Both notifications are needed: the data object recalculates its min and max, and the
            // chart refreshes its axes and layout from that.
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "库存");

            // Quantity uses the right axis so that its scale, bounded by maxCount, stays separate
            // from the much larger cost values on the left.
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.setColor(Color.parseColor("#7AB8FB"));
            set1.setCircleColor(Color.parseColor("#7AB8FB"));
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(Color.parseColor("#7AB8FB"));
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            set1.setDrawValues(false);

            LineDataSet set2 = new LineDataSet(values2, "标准成本合计");

            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#52CC6F"));
            set2.setCircleColor(Color.parseColor("#52CC6F"));
            set2.setLineWidth(2f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(Color.parseColor("#52CC6F"));
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setDrawValues(false);

            LineDataSet set3 = new LineDataSet(values3, "含税实际成本合计");

            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            set3.setColor(Color.parseColor("#FF9959"));
            set3.setCircleColor(Color.parseColor("#FF9959"));
            set3.setLineWidth(2f);
            set3.setCircleRadius(3f);
            set3.setFillAlpha(65);
            set3.setFillColor(Color.parseColor("#FF9959"));
            set3.setDrawCircleHole(false);
            set3.setHighLightColor(Color.rgb(244, 117, 117));
            set3.setDrawValues(false);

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

            // create a data object with the data sets
            LineData lineData = new LineData(set1,set2,set3,set4);
            lineData.setValueTextColor(Color.BLACK);
            lineData.setValueTextSize(9f);

            // set data
            lineChart.setData(lineData);
        }
    }


    @Override
    public void onClick(View v) {
        // Each "more" label maps to a group type: 1 company, 2 service, 3 hospital, 4 producer, 5
        // product type; any other view is ignored.
        switch (v.getId()){
            case R.id.txt_company_more :
                initDetail(1);
                break;
            case R.id.txt_service_more :
                initDetail(2);
                break;
            case R.id.txt_hospital_more :
                initDetail(3);
                break;
            case R.id.txt_producer_more :
                initDetail(4);
                break;
            case R.id.txt_product_more :
                initDetail(5);
                break;
            default:
                break;
        }
    }

    /**
     * GroupType is final so the callback can pass it to the detail screen once the response
     * arrives.
     */
    private void initDetail(final int GroupType) {
        UIHelper.showDialogForLoading(getContext());
        // The detail request reuses the page and rows parameters of the summary call and adds
        // GroupType to choose the grouping.
        Api.get("api/v1/InventoryAnalysis/StatisticsDetailForApp",
                new Parameter().addParams("page",1)
                        .addParams("rows",1)
                .addParams("GroupType",GroupType),
                new MVPApiListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        UIHelper.dismissDialogForLoading();

                        // The response must be a JSON array; it is re-serialised and written to
                        // the file CacheUtil gives for the STORAGE_PERSPECTIVE_VIEW key. The rows
                        // reach the detail activity through that file, not through the intent.
                        JSONArray jsonArray = JSONArray.parseArray(result);
                        File file = CacheUtil.getInstance().createTempFile("STORAGE_PERSPECTIVE_VIEW");
                        FileUtil.writeStrToFile(jsonArray.toJSONString(),file.getAbsolutePath());
                        Intent intent = new Intent(getContext(),StoragePerspectiveViewDetailActivity.class);
                        // The type is passed as the string "1", not as an int extra.
                        intent.putExtra("type","1");
                        intent.putExtra("GroupType",GroupType);
                        // The title matches the grouping chosen in onClick; a type outside 1 to 5
                        // starts the activity without a title extra.
                        switch (GroupType){
                            case 1 :
                                intent.putExtra("title","分公司");
                                break;
                            case 2 :
                                intent.putExtra("title","业务单元");
                                break;
                            case 3 :
                                intent.putExtra("title","医院");
                                break;
                            case 4 :
                                intent.putExtra("title","厂家");
                                break;
                            case 5 :
                                intent.putExtra("title","产品类别");
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("GroupType",GroupType);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(ErrorResult er) {
                        UIHelper.dismissDialogForLoading();
                    }
                }, String.class);
    }

    @Override
    public void initView() {
        // Every lookup goes through rootView, so rootView must already be inflated when this runs.
        lc_company = rootView.findViewById(R.id.lc_company);
        // Only the company chart is given no-data text; the other four keep the chart's default.
        lc_company.setNoDataText("暂无数据");
        lc_service = rootView.findViewById(R.id.lc_service);
        lc_hospital = rootView.findViewById(R.id.lc_hospital);
        mLc_producer = rootView.findViewById(R.id.lc_producer);
        mLc_product = rootView.findViewById(R.id.lc_product);


        mTxt_total_count = rootView.findViewById(R.id.txt_total_count);
        mTxt_sum_total_bz_unit_cost = rootView.findViewById(R.id.txt_sum_total_bz_unit_cost);
        mTxt_sum_to_tal_unit_cost = rootView.findViewById(R.id.txt_sum_to_tal_unit_cost);
        mTxt_sum_no_tal_unit_cost = rootView.findViewById(R.id.txt_sum_no_tal_unit_cost);

        mTxt_company_more = rootView.findViewById(R.id.txt_company_more);
        // This fragment handles clicks for all five "more" labels and dispatches in onClick by
        // view id.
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
    public void afterBind() {
        // Starts the first load through the reload path; onReload does not read its view argument,
        // so null is passed.
        onReload(null);
    }

    private void initView(View view) {

    }

    @Override
    public void initData() {

    }
}
