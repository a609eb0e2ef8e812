/*
 * Shows the sales statistics for a month range. The presenter holds the start and end dates, and
 * the activity reads and writes them there. initView binds the date pickers and the query button,
 * then loads data once. Each load shows an indicator and calls mPresenter.getData(); the result
 * comes back through getDataSuccess or showMsg, which both hide the indicators. On success the
 * content ViewStub is inflated once and fields are re-injected. The totals are then filled in, and
 * one grouped bar chart card per category is rebuilt into mLlChartContainer. A null result, or a
 * total of "0.00", inflates and shows the no-data stub instead.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.main;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.seldetia.application.CustomXAxisRenderer;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesStatisticsBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.function.enterprisemanagement.salesoverview.datalist.SalesDataListActivity;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.StartShapeTextView;
import com.seldetia.application.wiget.TimePickerDialog;
import com.seldetia.application.wiget.chart.XYMarkerView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SalesStatisticsActivity extends ToolbarActivity<SalesStatisticsPresenter, SalesStatisticsModel> implements SalesOverviewContract.View<SalesStatisticsBean> {

    @ViewInject(R.id.llDateRange)
    private LinearLayoutCompat mLlDateRangeContainer;
    /**
     * 日期起始字段开始日期
     */
    @ViewInject(R.id.tvStartDate)
    private AppCompatTextView mTvStartDate;
    /**
     * 日期起始字段结束日期
     */
    @ViewInject(R.id.tvEndDate)
    private AppCompatTextView mTvEndDate;
    /**
     * 查询按钮
     */
    @ViewInject(R.id.tvQuery)
    private AppCompatTextView mTvQuery;
    /**
     * Inline indicator. It is used only while mSalesStatisticsContent is still null, which means
     * only before the content stub has been inflated.
     */
    @ViewInject(R.id.pbLoadingView)
    private ProgressBar mLoadingView;           // 加载进度

    /**
     * Inflated at most once by showContentView; after that mSalesStatisticsContent is non-null, so
     * the null check there skips inflation.
     */
    @ViewInject(R.id.vsContent)
    private ViewStub mVsContent;                        // ViewStub内容展示
    @ViewInject(R.id.vsNoDataView)
    private ViewStub mVsNoDataView;                     // ViewStub无数据
    /**
     * Stays null until showNoDataView inflates mVsNoDataView, which is why every use is
     * null-checked.
     */
    @ViewInject(R.id.llNoDataContainer)
    private LinearLayoutCompat mLlNoDataContainer;      // 无数据容器
    /**
     * Its nullness tells whether content has ever been shown: loadData picks the progress dialog
     * or the inline bar from it, and showContentView inflates the stub only while it is null.
     */
    @ViewInject(R.id.nsvSalesStatisticsContent)
    private NestedScrollView mSalesStatisticsContent;   // 销售数据统计页面容器

    @ViewInject(R.id.tvGroupOverview)
    private StartShapeTextView mTvGroupOverview;                        // 集团总览
    @ViewInject(R.id.tvSalesTotalMoney)
    private AppCompatTextView mTvSalesTotalMoney;                       // 销售总额
    @ViewInject(R.id.tvBackTotalMoney)
    private AppCompatTextView mTvBackTotalMoney;                        // 回款总额
    @ViewInject(R.id.tvActualTotalSalesIncludingTaxMoney)
    private AppCompatTextView mTvActualTotalSalesIncludingTaxMoney;     // 实际销售总额（含税）
    @ViewInject(R.id.tvTotalConsolidatedIncomeExcludingTaxMoney)
    private AppCompatTextView mTvTotalConsolidatedIncomeExcludingTaxMoney; // 内部往来总额（不含税）
    @ViewInject(R.id.tvTotalBudgetRevenueMoney)
    private AppCompatTextView mTvTotalBudgetRevenueMoney;                  // 合计预算收入
    @ViewInject(R.id.tvTotalBudgetedNetProfitMoney)
    private AppCompatTextView mTvTotalBudgetedNetProfitMoney;           // 合计预算净利润
    /**
     * Receives getRate() truncated to an int, while mTvProgress shows the same rate with decimals.
     */
    @ViewInject(R.id.pbRate)
    private ProgressBar mPbRate;                                        // 年预算完成进度条
    @ViewInject(R.id.tvProgress)
    private AppCompatTextView mTvProgress;                              // 年预算完成进度
    /**
     * Every successful load appends one card per category here, so getDataSuccess empties it
     * first.
     */
    @ViewInject(R.id.llChartContainer)
    private LinearLayoutCompat mLlChartContainer;                       // 图表容器

    @Override
    protected int getLayoutResID() {
        return R.layout.act_sales_statistics;
    }

    @Override
    protected void initView() {
        setTitle("销售数据总览");
        // The presenter owns both dates; these views only mirror it, and the picker writes to
        // both.
        mTvStartDate.setText(mPresenter.getStartDate());
        mTvEndDate.setText(mPresenter.getEndDate());
        // Listeners are bound before the first load, but that first load calls loadData directly,
        // so it bypasses the query filter's range checks.
        initEvent();
        loadData();
    }

    /**
     * Starts a request. Any no-data view is hidden first. The indicator is chosen by whether the
     * content stub exists: the first load uses the inline ProgressBar, later ones the progress
     * dialog.
     */
    private void loadData() {
        if (mLlNoDataContainer != null && mLlNoDataContainer.getVisibility() != View.GONE) {
            mLlNoDataContainer.setVisibility(View.GONE);
        }

        if (mSalesStatisticsContent != null) {
            showProgressDialog();
        } else {
            if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
        mPresenter.getData();
    }

    private void initEvent() {
        setDateClick(mTvStartDate);
        setDateClick(mTvEndDate);
        // ClickTransformer is applied to the click stream before the filter. The filter rejects
        // bad ranges with a toast, so only valid ranges reach loadData.
        addDisposable(RxView.clicks(mTvQuery)
                .compose(new ClickTransformer<>())
                .filter(o -> {
                    String startDate = mPresenter.getStartDate();
                    String endDate = mPresenter.getEndDate();
                    // A plain string comparison. For "yyyy-MM" text such as the picker writes, the
                    // two-digit month makes lexical order match time order, so month "11" sorts
                    // after month "02" in the same year and is rejected as a start.
                    if (startDate.compareTo(endDate) > 0) {
                        msgToastLong("开始日期不能大于结束日期");
                        return false;
                    }
                    try {
                        // 日期不能跨年（解析异常时放行）
                        if (!StringUtils.equalsIgnoreCase(startDate.split("-")[0],
                                endDate.split("-")[0])) {
                            msgToastLong("日期不能跨年");
                            return false;
                        }
                    } catch (Exception ignored) {

                    }
                    return true;
                })
                .subscribe(o -> loadData()));
    }

    /**
     * One builder is made per date view and reused for every click on that view. A selection
     * updates the view's text and the matching presenter date.
     */
    private void setDateClick(TextView dateView) {
        final TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this)
                // 用于控制时间选择器显示那些items，例如是否需要显示 年-月-日-时间-分钟，默认false
                .setShowWhat(new boolean[]{true, true, false, false, false, false})
                // 设置最大日期，即超过则无法选择 默认当前日期
                .setEndDate(Calendar.getInstance())
                // 指定日期输出格式
                .setDefaultSimpleDateFormat(TimeUtils.getSafeDateFormat("yyyy-MM"))
                .setOnTimeSelectListener((date, v) -> {
                    // Formatting as "yyyy-MM" keeps both dates in the shape the query filter's
                    // string comparison and year split expect.
                    String format = TimeUtils.date2String(date, "yyyy-MM");
                    dateView.setText(format);
                    // The same listener shape serves both views, so the view id decides which
                    // presenter date changes; a view with any other id would only update its own
                    // text.
                    if (dateView.getId() == R.id.tvStartDate) {
                        mPresenter.setStartDate(format);
                    } else if (dateView.getId() == R.id.tvEndDate) {
                        mPresenter.setEndDate(format);
                    }
                });
        addDisposable(RxView.clicks(dateView)
                .compose(new ClickTransformer<>())
                .subscribe(o -> {
                    // Seeds the picker from the text currently shown. If parsing fails, the
                    // calendar keeps the current time.
                    String time = dateView.getText().toString();
                    Calendar calendar = Calendar.getInstance();
                    try {
                        String[] split = time.split("-");
                        // Calendar months are zero-based, so month text "07" becomes index 6. The
                        // day is pinned to 1 and the time to midnight, since the picker only shows
                        // year and month.
                        calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, 1, 0, 0, 0);
                    } catch (Exception ignored) {

                    }
                    // 用于控制显示时间初始值，默认当前日期
                    builder.setCurrDate(calendar)
                            .show();
                }));
    }

    /**
     * Builds one chart card. A null list is replaced by an empty one, so later code can iterate
     * and size it. The title decides navigation, which series appear, zoom and spacing.
     */
    private void generateBarChartView(List<SalesDataBean> salesDataBeanList, String title) {
        List<SalesDataBean> dataList = salesDataBeanList;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        View chartView = LayoutInflater.from(this).inflate(R.layout.layout_sales_statistics_chart, mLlChartContainer, false);
        // 标题
        AppCompatTextView tvTitle = chartView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // 查看更多
        AppCompatTextView tvLookMore = chartView.findViewById(R.id.tvLookMore);
        // Cards other than "事业部" open the detail list, passing the presenter's dates at click time
        // and the card title.
        if (!StringUtils.equals(title, "事业部")) {
            tvLookMore.setOnClickListener(v -> SalesDataListActivity.jump(mPresenter.getStartDate(), mPresenter.getEndDate(), title));
        } else {
            // 事业部时，隐藏“查看更多”和“排名TOP5”
            tvLookMore.setVisibility(View.GONE);
            chartView.findViewById(R.id.tvRankTop5).setVisibility(View.GONE);
        }

        BarChart chart = chartView.findViewById(R.id.barChart);
        // Axes and marker are set up before data is attached, using the same non-null list that
        // generateBarData reads.
        initBarChart(dataList, chart, title); // 设置表格基本属性
        List<IBarDataSet> barDataSets = generateBarData(dataList, title); // 设置表格数据集
        BarData barData = new BarData(barDataSets);
        chart.setData(barData); // 设置数据
        // 设置间距
        float groupSpace = 0.2f;
        // "业务属性" uses a narrower gap between groups, which gives its four bars more width.
        if (title.equals("业务属性")) {
            groupSpace = 0.12f;
        }
        float barSpace = 0.05f;
        // Keeps each group exactly one x unit wide. With 4 sets and group space 0.2, (0.8/4) -
        // 0.05 = 0.15, and 4*(0.15+0.05)+0.2 = 1.0. With 6 sets the bar width is 0.8/6 - 0.05 ≈
        // 0.083.
        float barWidth = (1f - groupSpace) / barDataSets.size() - barSpace;
        barData.setBarWidth(barWidth);
        // 从x=0开始分组排列
        barData.groupBars(0f, groupSpace, barSpace);


        // 加入父容器中
        mLlChartContainer.addView(chartView);
    }

    /**
     * Series entries use the row index as x. Four series are always built; the two budget series
     * are filled and added only for "事业部" and "分公司". The try wraps a whole row, so a
     * NumberFormatException stops that row from the failing field onward and the loop moves to the
     * next index.
     */
    private List<IBarDataSet> generateBarData(List<SalesDataBean> salesDataBeanList, String title) {
        ArrayList<BarEntry> values1 = new ArrayList<>(); // 销售量
        ArrayList<BarEntry> values2 = new ArrayList<>(); // 实际销售量
        ArrayList<BarEntry> values3 = new ArrayList<>(); // 内部量
        ArrayList<BarEntry> values4 = new ArrayList<>(); // 退换量
        ArrayList<BarEntry> values5 = new ArrayList<>(); // 预算计划收入
        ArrayList<BarEntry> values6 = new ArrayList<>(); // 年预算净利润
        for (int i = 0, size = salesDataBeanList.size(); i < size; i++) {
            try {
                SalesDataBean salesDataBean = salesDataBeanList.get(i);
                values1.add(new BarEntry(i, Float.parseFloat(salesDataBean.salesVolume)));
                values2.add(new BarEntry(i, Float.parseFloat(salesDataBean.actualSalesAmount)));
                values3.add(new BarEntry(i, Float.parseFloat(salesDataBean.internalAmount)));
                values4.add(new BarEntry(i, Float.parseFloat(salesDataBean.refundVolume)));
                if (StringUtils.equalsIgnoreCase(title, "事业部") || StringUtils.equalsIgnoreCase(title, "分公司")) {
                    values5.add(new BarEntry(i, Float.parseFloat(salesDataBean.totalBudgetRevenue)));
                    values6.add(new BarEntry(i, Float.parseFloat(salesDataBean.totalBudgetedNetProfit)));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        List<IBarDataSet> barDataSets = new ArrayList<>();

        // The order in which sets are added is the left-to-right bar order inside each group. The
        // marker's offset thresholds in initBarChart match this order.
        BarDataSet barDataSet1 = new BarDataSet(values1, getStringByRes(R.string.sales_volume));
        initBarDataSet(barDataSet1, R.color.blue7AB8FB);
        barDataSets.add(barDataSet1);

        BarDataSet barDataSet2 = new BarDataSet(values2, getStringByRes(R.string.actual_sales_volume));
        initBarDataSet(barDataSet2, R.color.red_ff1819);
        barDataSets.add(barDataSet2);

        BarDataSet barDataSet3 = new BarDataSet(values3, getStringByRes(R.string.internal_volume));
        initBarDataSet(barDataSet3, R.color.yellow_FACE1F);
        barDataSets.add(barDataSet3);

        BarDataSet barDataSet4 = new BarDataSet(values4, getStringByRes(R.string.refund_volume));
        initBarDataSet(barDataSet4, R.color.purpleC465E2);
        barDataSets.add(barDataSet4);

        if (StringUtils.equalsIgnoreCase(title, "事业部") || StringUtils.equalsIgnoreCase(title, "分公司")) {
            BarDataSet barDataSet5 = new BarDataSet(values5, getStringByRes(R.string.total_budget_revenue));
            initBarDataSet(barDataSet5, R.color.green52CC6F);
            barDataSets.add(barDataSet5);

            BarDataSet barDataSet6 = new BarDataSet(values6, getStringByRes(R.string.total_budgeted_net_profit));
            initBarDataSet(barDataSet6, R.color.colorOrange);
            barDataSets.add(barDataSet6);
        }
        return barDataSets;
    }

    /**
     * Configures one chart's look, touch behaviour, marker, axes and legend. It uses the list
     * given to it for marker values, x labels and bottom spacing.
     */
    private void initBarChart(List<SalesDataBean> salesDataBeanList, BarChart chart, String title) {
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(ContextCompat.getColor(this, R.color.important_color));
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawBorders(false);

        // 动画时长
        chart.animateXY(400, 400, Easing.EasingOption.Linear, Easing.EasingOption.Linear);

        // x轴label换行
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(),
                chart.getTransformer(YAxis.AxisDependency.LEFT)));

        // 图表支持操作 scaling and dragging
        chart.setDoubleTapToZoomEnabled(false); // 双击是否放大
        chart.setTouchEnabled(true);            // 触摸事件
        chart.setDragEnabled(true);             // 滑动事件
        chart.setScaleEnabled(false);           // 是否支持缩放
        chart.setPinchZoom(false);            // 是否双指同时缩放

        // 事业部、分公司放大横向滚动
        if (StringUtils.equalsIgnoreCase(title, "事业部") || StringUtils.equalsIgnoreCase(title, "分公司")) {
            // The six-series charts are zoomed 2.1 times on x only. Since scaling is disabled,
            // dragging is how to reach the rest.
            chart.zoom(2.1f, 1f, 0, 0);
        }
        // 气泡
        XYMarkerView xyMarkerView = new XYMarkerView(this, null, null);
        // Finds which row and series was tapped from the entry's x. The integer part is the row
        // and the fraction is the bar's centre within the group. With 4 bars and group space 0.2,
        // centres sit at 0.2, 0.4, 0.6 and 0.8, and each falls under the next threshold of 0.3,
        // 0.5, 0.7 and 0.9. With 6 bars the centres sit at about 0.17, 0.30, 0.43, 0.57, 0.70 and
        // 0.83, matching the thresholds 0.2 to 0.9 below.
        xyMarkerView.setOnRefreshContentListener((entry, xFormatter, yFormatter) -> {
            int x = (int) entry.getX();
            float offsetX = entry.getX() % 1;
            // Out-of-range rows fall straight through to the raw y value at the end.
            if (x >= 0 && x < salesDataBeanList.size()) {
                // 事业部、分公司
                if (StringUtils.equalsIgnoreCase(title, "事业部") || StringUtils.equalsIgnoreCase(title, "分公司")) {
                    if (offsetX < 0.2) {
                        return StringUtil.num2thousand00(salesDataBeanList.get(x).salesVolume);
                    } else if (offsetX < 0.4) {
                        return StringUtil.num2thousand00(salesDataBeanList.get(x).actualSalesAmount);
                    } else if (offsetX < 0.5) {
                        return StringUtil.num2thousand00(salesDataBeanList.get(x).internalAmount);
                    } else if (offsetX < 0.6) {
                        return StringUtil.num2thousand00(salesDataBeanList.get(x).refundVolume);
                    } else if (offsetX < 0.8) {
                        return StringUtil.num2thousand00(salesDataBeanList.get(x).totalBudgetRevenue);
                    } else if (offsetX < 0.9) {
                        return StringUtil.num2thousand00(salesDataBeanList.get(x).totalBudgetedNetProfit);
                    }
                }
                if (offsetX < 0.3) {
                    return StringUtil.num2thousand00(salesDataBeanList.get(x).salesVolume);
                } else if (offsetX < 0.5) {
                    return StringUtil.num2thousand00(salesDataBeanList.get(x).actualSalesAmount);
                } else if (offsetX < 0.7) {
                    return StringUtil.num2thousand00(salesDataBeanList.get(x).internalAmount);
                } else if (offsetX < 0.9) {
                    return StringUtil.num2thousand00(salesDataBeanList.get(x).refundVolume);
                }
            }
            // Reached when the row index is outside the list or the fraction matches no threshold;
            // it formats the entry's own y value instead of the row's original string.
            return StringUtil.num2thousand00(String.valueOf(entry.getY()));
        });
        chart.setMarker(xyMarkerView);
        // 不显示表格描述
        chart.getDescription().setEnabled(false);
        // 通过标题 - 设置底部额外偏移量
        int maxValue = 0;
        // The bottom margin grows by 5 for each item past the first in the longest
        // StringUtil.stringToList(typeTitle) result. For example, a longest result of 3 items
        // gives an offset of 10.
        for (SalesDataBean salesDataBean : salesDataBeanList) {
            int length = StringUtil.stringToList(salesDataBean.typeTitle).size();
            maxValue = Math.max(maxValue, length);
        }
        chart.setExtraBottomOffset((maxValue - 1) * 5);

        int color = ContextCompat.getColor(this, R.color.font_202020);
        XAxis xAxis = chart.getXAxis();
        // 位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 两次缩放之间x轴可允许的最小间隔
        xAxis.setGranularity(1f);
        // 标签居中显示
        xAxis.setCenterAxisLabels(true);
        // x轴
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels are looked up by group index, and any index outside the list gets an
                // empty label.
                if ((int) value >= 0 && (int) value < salesDataBeanList.size()) {
                    return salesDataBeanList.get((int) value).typeTitle;
                }
                return "";
            }
        });
        // 不绘制X轴网格线
        xAxis.setDrawGridLines(false);
        // 开始从0
        xAxis.setAxisMinimum(0f);
        // Fixes the visible x range at 0 to 5, matching the five one-unit groups that a full Top5
        // list produces.
        xAxis.setAxisMaximum(5);
        // 设置X轴上要分开的标签数（显示几个x轴节点）
        xAxis.setLabelCount(5);
        // 文字颜色
        xAxis.setTextColor(color);
        // 文字大小
        xAxis.setTextSize(11f);

        YAxis leftAxis = chart.getAxisLeft();
        // 文字颜色
        leftAxis.setTextColor(color);
        // 文字大小
        leftAxis.setTextSize(10f);
        // 位置
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // 标签以万为单位，四舍五入为整数
        leftAxis.setValueFormatter(new DefaultAxisValueFormatter(0) {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Shows values in units of ten thousand, rounded half up. For example, 123456
                // becomes 12.3456, adding 0.5 gives 12.8456, and the int cast gives 12; 125000
                // gives 13.
                return String.valueOf(((int) (value / 10000f + 0.5f)));
            }
        });
        // 网格虚线
        leftAxis.enableGridDashedLine(2f, 5f, 0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        // 小图标的形状 - [正方形、圆形、线条（需有设置SetForm效果）]
        l.setForm(Legend.LegendForm.SQUARE);
        // 文字大小
        l.setTextSize(11f);
        // 垂直
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 水平
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        // 水平分列显示 - [水平、垂直]
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 是否换行
        l.setWordWrapEnabled(true);
        // 是否绘制在表内
        l.setDrawInside(false);
    }

    /**
     * color is a color resource id and is resolved through ContextCompat. A highlight alpha of 0
     * hides the highlight overlay, so only the marker shows the selection.
     */
    private void initBarDataSet(BarDataSet barDataSet, int color) {
        barDataSet.setColor(ContextCompat.getColor(this, color));
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        // 不绘制数值
        barDataSet.setDrawValues(false);
        // 高亮的透明度
        barDataSet.setHighLightAlpha(0);
    }

    @Override
    public void getDataSuccess(SalesStatisticsBean salesStatisticsBean) {
        // The check is an exact string match, so only a total text of "0.00" is treated as empty,
        // not other spellings of zero.
        if (salesStatisticsBean != null && !StringUtils.equals("0.00", salesStatisticsBean.getTotalSalesAmount())) {
            showContentView();
            // 集团：1，其他：0
            int doubleLevel = 0;
            // The first company entry decides the level. "集团" turns on the group header and the
            // 事业部 chart. An empty list keeps level 0 and leaves the header text unchanged.
            if (!salesStatisticsBean.getCompanyList().isEmpty()) {
                doubleLevel = StringUtils.equalsIgnoreCase(salesStatisticsBean.getCompanyList().get(0), "集团") ? 1 : 0;
                if (doubleLevel == 1) {
                    mTvGroupOverview.setText("集团总览");
                } else {
                    mTvGroupOverview.setText("分公司总览");
                }
            }
            // 避免UI重复 - 移除所有子View
            if (mLlChartContainer.getChildCount() > 0) {
                mLlChartContainer.removeAllViews();
            }
            // 销售总额
            mTvSalesTotalMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, salesStatisticsBean.getTotalSalesAmount()));
            // 回款总额
            mTvBackTotalMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, salesStatisticsBean.getTotalReceiveAmount()));
            // 实际销售总额（含税）
            mTvActualTotalSalesIncludingTaxMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, salesStatisticsBean.getTotalActualSalesAmount()));
            // 内部往来总额（不含税）
            mTvTotalConsolidatedIncomeExcludingTaxMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, salesStatisticsBean.getTotalInternalAmount()));
            // 合计预算收入
            mTvTotalBudgetRevenueMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, salesStatisticsBean.getTotalBudgetInCome()));
            // 年预算净利润
            mTvTotalBudgetedNetProfitMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, salesStatisticsBean.getTotalYearBudgetNetProfit()));
            // 年预算完成进度
            mPbRate.setProgress(salesStatisticsBean.getRate().intValue());
            // The bar above takes the truncated integer rate, while this text keeps the rate
            // formatted by StringUtil.format2Point.
            mTvProgress.setText("年预算完成进度:".concat(StringUtil.format2Point(salesStatisticsBean.getRate().doubleValue())).concat("%"));
            // 事业部
            if (doubleLevel != 0) {
                generateBarChartView(salesStatisticsBean.getDepartments(), "事业部");
            }
            // 分公司
            generateBarChartView(salesStatisticsBean.getCompanyTop5(), "分公司");
            // 客户
            generateBarChartView(salesStatisticsBean.getHospitalTop5(), "客户");
            // 业务属性
            generateBarChartView(salesStatisticsBean.getServiceAttributesTop5(), "业务属性");
            // 业务单元
            generateBarChartView(salesStatisticsBean.getServiceTop5(), "业务单元");
        } else {
            showNoDataView();
        }
        // Both indicators are cleared whichever one loadData showed, since each call is skipped
        // when it has nothing to hide.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            Animation animation = mLoadingView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
        dismissProgressDialog();
    }

    /**
     * 显示内容视图
     */
    private void showContentView() {
        // Inflation happens once. x.view().inject re-runs the @ViewInject binding so that fields
        // inside the newly inflated layout, including mSalesStatisticsContent, stop being null
        // before they are used below.
        if (mSalesStatisticsContent == null) {
            mVsContent.inflate();
            x.view().inject(this);
        }
        if (mLlDateRangeContainer != null && mLlDateRangeContainer.getVisibility() != View.VISIBLE) {
            mLlDateRangeContainer.setVisibility(View.VISIBLE);
        }
        if (mSalesStatisticsContent != null && mSalesStatisticsContent.getVisibility() != View.VISIBLE) {
            mSalesStatisticsContent.setVisibility(View.VISIBLE);
        }
        if (mLlNoDataContainer != null && mLlNoDataContainer.getVisibility() != View.GONE) {
            mLlNoDataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无数据
     */
    private void showNoDataView() {
        // Mirrors showContentView: it inflates the no-data stub once, re-injects so
        // mLlNoDataContainer is bound, shows it, and hides the content.
        if (mLlNoDataContainer == null) {
            mVsNoDataView.inflate();
            x.view().inject(this);
        }
        if (mLlDateRangeContainer != null && mLlDateRangeContainer.getVisibility() != View.VISIBLE) {
            mLlDateRangeContainer.setVisibility(View.VISIBLE);
        }
        if (mLlNoDataContainer != null && mLlNoDataContainer.getVisibility() != View.VISIBLE) {
            mLlNoDataContainer.setVisibility(View.VISIBLE);
        }
        if (mSalesStatisticsContent != null && mSalesStatisticsContent.getVisibility() != View.GONE) {
            mSalesStatisticsContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMsg(String msg) {
        // On error the inline indicator is hidden here. A progress dialog shown by a reload
        // is dismissed on this path as well.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            Animation animation = mLoadingView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
        dismissProgressDialog();
        // No view switching happens on this path. After a failed reload, any content from the last
        // success stays visible, while the no-data container stays hidden because loadData already
        // hid it.
        msgToast(msg);
    }
}
