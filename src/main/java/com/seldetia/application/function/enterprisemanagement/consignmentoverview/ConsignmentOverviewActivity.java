/*
 * Shows an overview of consignment advance funding: one request loads an AllDataBean, and the
 * screen then shows either a content layout or an empty layout, each held in its own ViewStub.
 * getData hides the loading bar once the request ends, on success or failure. When the bean is
 * present and its advance total is not "0.00", initData inflates the content stub, binds its
 * views, and fills the summary, the first annual profit entry, the overdue rows and two top-three
 * rank lists. The rank selectors redraw their list when tapped, and three tappable areas open
 * detail screens with parcelable lists taken from the same bean.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.bean.consignment.overview.AllDataBean;
import com.seldetia.application.bean.consignment.overview.OverdueItem;
import com.seldetia.application.bean.consignment.overview.RankingSortBean;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.CompanyAdvanceActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.PreviousYearAdvanceListActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue.CompanyOverdueInfoActivity;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.MarqueeTextView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ConsignmentOverviewActivity extends ToolbarActivity{
    /**
     * Rank-list type flags passed to setRankSelector and setRankList; they pick advanceSort with
     * mLlAdvanceMoneyRanking, or overdueSort with mLlOverdueMoneyRanking.
     */
    private static final int RANK_LIST_ADVANCE = 1;
    private static final int RANK_LIST_OVERDUE = 2;
    /**
     * Left visible until the request finishes; both request callbacks set it to GONE.
     */
    @ViewInject(R.id.pbLoadingView)
    private ProgressBar mLoadingView;

    /**
     * Inflated only in injectContentView. A ViewStub can be inflated only once, so initData must
     * not run twice on this activity.
     */
    @ViewInject(R.id.vsContent)
    private ViewStub mVsContent;
    /**
     * Inflated on a failed request, a null bean, or a zero advance total.
     */
    @ViewInject(R.id.vsNoDataView)
    private ViewStub mVsNoDataView;
    /**
     * This field and the view fields below stay null until injectContentView runs, so only code
     * that runs after it may touch them.
     */
    private MarqueeTextView mMarqueeTextView;
    //合计垫资垫资余额
    private AppCompatTextView mTvTotalAdvance;
    //合计逾期金额
    private AppCompatTextView mTvTotalOverdue;
    //当前逾期率
    private AppCompatTextView mTvTotalPercent;

    private AppCompatTextView mTvAdvanceProfitTitle;
    private AppCompatTextView mTvBasicGrossProfitValue;
    private AppCompatTextView mTvAdvanceInterestValue;
    private AppCompatTextView mTvTotalIncomeValue;
    private AppCompatTextView mTvPrepaymentInterestValue;
    private AppCompatTextView mTvOverdueInterestValue;
    private AppCompatTextView mTvTotalRiskIncomeValue;
    private AppCompatTextView mTvLookPreYears;
    private ConstraintLayout mAdvanceProfitContainer;

    private AppCompatTextView mTvYear;
    private AppCompatTextView mTvRight;
    private View mLine;
    private LinearLayoutCompat mLlOverdueInfo;

    private AppCompatTextView mTvAdvanceMoneySelector;
    private LinearLayoutCompat mLlAdvanceMoneyRanking;

    private AppCompatTextView mTvOverdueMoneySelector;
    private LinearLayoutCompat mLlOverdueMoneyRanking;

    /**
     * Assigned only when the request returns a non-null bean; initData, the selector click spans
     * and the click handlers read it.
     */
    private AllDataBean mAllDataBean;

    /**
     * Sets the title and starts the single data request; the content views are built later, inside
     * the success callback.
     */
    @Override
    protected void initView() {
        setTitle("寄售垫资总览");
        getData();
    }

    /**
     * Sends no query parameters. The listener callbacks choose between the content layout and the
     * empty layout.
     */
    private void getData(){
        Api.get("api/v1/AdvanceFundBusiness/ListForApp", null, new MVPApiListener<AllDataBean>() {
            @Override
            public void onSuccess(AllDataBean allDataBean) {
                if (allDataBean == null){
                    mVsNoDataView.inflate();
                } else {
                    mAllDataBean = allDataBean;
                    /*  垫资总额为0时显示空布局  */
                    if (StringUtils.equalsIgnoreCase(allDataBean.getSumAdvanceAmount(), "0.00")){
                        mVsNoDataView.inflate();
                    } else {
                        initData();
                    }
                }
                /*  隐藏加载动画 */
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(ErrorResult result) {
                // The error message is shown, and then the same empty layout as for a zero total
                // is used.
                msgToastLong(result.getErrorMsg());
                /*  调接口失败也走空布局  */
                mVsNoDataView.inflate();
                /*  隐藏加载动画 */
                mLoadingView.setVisibility(View.GONE);
            }
        }, AllDataBean.class);
    }

    /**
     * Runs the steps in order: bind the content views first, because every later step writes into
     * them. It then sets the selectors and click events, and fills the page from mAllDataBean.
     */
    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    protected void initData() {
        if (mAllDataBean == null){
            return;
        }
        /*  填充内容布局  */
        injectContentView();
        // Hides the left title, its divider and the right title of the content layout.
        setViewGone(mTvYear, mLine, mTvRight);
        // Both selectors start at index 0, which matches the index 0 passed to setRankList at the
        // end of this method.
        setRankSelector(mTvAdvanceMoneySelector, 0, RANK_LIST_ADVANCE);
        setRankSelector(mTvOverdueMoneySelector, 0, RANK_LIST_OVERDUE);
        initEvent();


        // When companyList is null, the marquee is left as the layout defines it. Only an empty
        // list hides it.
        if (mAllDataBean.companyList == null) {

        } else if (!mAllDataBean.companyList.isEmpty()){
            // Joins the company names with "、" and no trailing separator. For example, ["A", "B"]
            // becomes "数据来源：A、B".
            StringBuilder sb = new StringBuilder();
            sb.append("数据来源：");
            int size = mAllDataBean.companyList.size();
            for (int i = 0; i < size; i++) {
                sb.append(mAllDataBean.companyList.get(i));
                if (i != (size - 1)){
                    sb.append("、");
                }
            }
            mMarqueeTextView.setText(sb.toString());
        } else {
            mMarqueeTextView.setVisibility(View.GONE);
        }

        mTvTotalAdvance.setText(mAllDataBean.getSumAdvanceAmount());
        mTvTotalOverdue.setText(mAllDataBean.getSumOverdueAmount());
        mTvTotalPercent.setText(mAllDataBean.getOverdueRate());

        /*  年垫资收益  */
        setAdvanceInterest(mAllDataBean.annualAdvanceIncome);

        // The overdue rows are built only when overdueInterest exists; otherwise mLlOverdueInfo
        // keeps only its layout content.
        if (mAllDataBean.overdueInterest != null) {
            /*  当前逾期列表  */
            setCurrentOverdue(mAllDataBean.overdueInterest.totalList);
        }

        /*  垫资金额排行榜    */
        setRankList(mAllDataBean.advanceSort, 0, RANK_LIST_ADVANCE);
        /*  逾期金额排行榜    */
        setRankList(mAllDataBean.overdueSort, 0, RANK_LIST_OVERDUE);
    }

    /**
     * Inflates the content stub and then looks up each view from the activity, because the views
     * exist only after inflate() runs.
     */
    private void injectContentView(){
        mVsContent.inflate();
        mMarqueeTextView = findViewById(R.id.tvMarquee);
        mTvTotalAdvance = findViewById(R.id.tvTotalAdvance);
        mTvTotalOverdue = findViewById(R.id.tvTotalOverdue);
        mTvTotalPercent = findViewById(R.id.tvTotalPercent);
        mTvAdvanceProfitTitle = findViewById(R.id.tvAdvanceProfitTitle);
        mTvBasicGrossProfitValue = findViewById(R.id.tvBasicGrossProfitValue);
        mTvAdvanceInterestValue = findViewById(R.id.tvAdvanceInterestValue);
        mTvTotalIncomeValue = findViewById(R.id.tvTotalIncomeValue);
        mTvPrepaymentInterestValue = findViewById(R.id.tvPrepaymentInterestValue);
        mTvOverdueInterestValue = findViewById(R.id.tvOverdueInterestValue);
        mTvTotalRiskIncomeValue = findViewById(R.id.tvTotalRiskIncomeValue);
        mTvLookPreYears = findViewById(R.id.tvLookPreYears);
        mAdvanceProfitContainer = findViewById(R.id.advanceProfitContainer);
        mTvYear = findViewById(R.id.tvLeftTitle);
        mTvRight = findViewById(R.id.tvRightTitle);
        mLine = findViewById(R.id.line1);
        mLlOverdueInfo = findViewById(R.id.llOverdueInfo);
        mTvAdvanceMoneySelector = findViewById(R.id.tvAdvanceMoneySelector);
        mLlAdvanceMoneyRanking = findViewById(R.id.llAdvanceMoneyRanking);
        mTvOverdueMoneySelector = findViewById(R.id.tvOverdueMoneySelector);
        mLlOverdueMoneyRanking = findViewById(R.id.llOverdueMoneyRanking);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_overview;
    }

    /**
     * 用SpanUtils生成 公司/服务/医院 选择器，选中项高亮并加下划线，其余项可点击切换排行榜
     * @see com.blankj.utilcode.util.SpanUtils
     */
    private void setRankSelector(TextView view, int select, int rank){
        // Rebuilds the whole selector text on each call. The item position is also the index into
        // advanceSort or overdueSort that setRankList reads, so item order must match the order of
        // those lists.
        String[] items = {
                StringUtils.getString(R.string.company),
                StringUtils.getString(R.string.service),
                StringUtils.getString(R.string.hospital)
        };
        SpanUtils spanUtils = SpanUtils.with(view);
        int select_color = ContextCompat.getColor(this, R.color.important_color);
        int nomal_color = ContextCompat.getColor(this, R.color.font_hint_909090);
        for (int i = 0; i < items.length; i++) {
            spanUtils.append(items[i]);
            // A per-iteration copy of i, so that each click lambda keeps its own item position.
            int index = i;
            // The selected item gets a highlight, an underline and a 48pt font, with no click
            // span. The other items are clickable and use 44pt.
            if (select == i){
                spanUtils.setForegroundColor(select_color).setUnderline().setFontSize(AdaptScreenUtils.pt2Px(48));
            } else {
                // A click first redraws this selector with the tapped item selected, then
                // refreshes the matching rank list with that same index.
                spanUtils.setClickSpan(nomal_color, false, v -> {
                    setRankSelector(view, index, rank);
                    if (mAllDataBean != null) {
                        // 点击事件先设置按钮状态，后刷新排名列表
                        setRankList(rank == RANK_LIST_ADVANCE ? mAllDataBean.advanceSort : mAllDataBean.overdueSort, index, rank);
                    }
                }).setFontSize(AdaptScreenUtils.pt2Px(44));
            }
            // Adds a spaced "/" separator after every item except the last, so the three items are
            // split by two separators.
            if (i != items.length - 1) {
                // 填充空格和斜杠
                spanUtils.appendSpace(AdaptScreenUtils.pt2Px(5)).append("/").setForegroundColor(nomal_color).setFontSize(AdaptScreenUtils.pt2Px(44)).appendSpace(AdaptScreenUtils.pt2Px(5));
            }
        }
        // create() writes the built text into the view given to SpanUtils.with().
        spanUtils.create();
    }

    /**
     * 批量隐藏View
     */
    private void setViewGone(View...views){
        // Guards only against a null array; a null element inside it would still fail on
        // setVisibility.
        if (views == null) {
            return;
        }
        for (View view: views){
            view.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAdvanceInterest(List<AdvanceProfitBean> annualAdvanceIncome){
        // With no annual data the profit texts keep their layout defaults.
        if (annualAdvanceIncome == null || annualAdvanceIncome.isEmpty()){
            return;
        }
        // 默认设置第一个
        AdvanceProfitBean advanceProfitBean = annualAdvanceIncome.get(0);
        // Only the first entry is shown here; the full list goes to
        // PreviousYearAdvanceListActivity from initEvent.
        mTvAdvanceProfitTitle.setText(StringUtils.getString(R.string.advance_profit_title, advanceProfitBean.typeTitle));

        mTvBasicGrossProfitValue.setText(StringUtils.getString(R.string.rmb_symbol_placeholder, advanceProfitBean.getBasicGrossProfit()));

        mTvAdvanceInterestValue.setText(StringUtils.getString(R.string.rmb_symbol_placeholder, advanceProfitBean.getAdvanceInterest()));

        // Builds a two-style line: a 44pt dark label, a 25pt gap, then the currency symbol and the
        // total in 60pt highlight color.
        SpanUtils.with(mTvTotalIncomeValue)
                .append("合计收益")
                .setFontSize(AdaptScreenUtils.pt2Px(44))
                .setForegroundColor(ContextCompat.getColor(this, R.color.font_202020))
                .appendSpace(AdaptScreenUtils.pt2Px(25))
                .append(StringUtils.getString(R.string.rmb_symbol))
                .append(advanceProfitBean.getTotalIncome())
                .setFontSize(AdaptScreenUtils.pt2Px(60))
                .setForegroundColor(ContextCompat.getColor(this, R.color.important_color))
                .create();

        mTvPrepaymentInterestValue.setText(StringUtils.getString(R.string.rmb_symbol_placeholder, advanceProfitBean.getPrepaymentInterest()));

        mTvOverdueInterestValue.setText(StringUtils.getString(R.string.rmb_symbol_placeholder, advanceProfitBean.getOverdueInterest()));

        // Prefixes the formatted amount with a label and two spaces.
        mTvTotalRiskIncomeValue.setText("合计风险收益  ".concat( StringUtils.getString(R.string.rmb_symbol_placeholder, advanceProfitBean.getTotalRiskIncome()) ));
    }

    /**
     * 当前逾期，每一项填充一行布局添加到LinearLayoutCompat
     */
    private void setCurrentOverdue(ArrayList<OverdueItem> list){
        // Appends one row per item and never clears the container, so calling it a second time
        // would add duplicate rows.
        if (list == null || list.isEmpty()){
            return;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            OverdueItem item = list.get(i);
            LayoutInflater from = LayoutInflater.from(this);
            // The parent is passed with attachToRoot false so the row gets layout params from
            // mLlOverdueInfo; it is then added explicitly below.
            View view1 = from.inflate(R.layout.layout_consignment_overview_overdue_info, mLlOverdueInfo, false);
            AppCompatTextView tvOverdueDayRange = view1.findViewById(R.id.tvOverdueDayRange);
            AppCompatTextView tvOverdueMoney = view1.findViewById(R.id.tvOverdueMoney);
            AppCompatTextView tvOverdueInterest = view1.findViewById(R.id.tvOverdueInterest);

            tvOverdueDayRange.setText(item.getItemName());
            /*  逾期金额和占用垫资余额，用的一个字段    */
            tvOverdueMoney.setText(StringUtils.getString(R.string.rmb_symbol_placeholder, item.getOccupyFundBalance()));
            tvOverdueInterest.setText(StringUtils.getString(R.string.rmb_symbol_placeholder, item.getOverdueInterest()));

            mLlOverdueInfo.addView(view1);
        }
    }

    /**
     * 排行榜，每行是一个横向的LinearLayout，固定显示前三名
     */
    private void setRankList(List<RankingSortBean> advanceSort, int selector, int rankListType){
        // A null or empty list returns before clearing, so any rows already shown stay in place.
        if (advanceSort == null || advanceSort.isEmpty()){
            return;
        }
        LinearLayoutCompat view = rankListType == RANK_LIST_ADVANCE ? mLlAdvanceMoneyRanking : mLlOverdueMoneyRanking;
        /* 清空上一个方案的排名，保留第一个静态表头View */
        if (view.getChildCount() > 1) {
            view.removeViews(1, view.getChildCount() - 1);
        }

        // A selector past the end of the list gives null details, so all three rows show "--".
        List<RankingSortBean.Detail> details = selector < advanceSort.size() ? advanceSort.get(selector).details : null;
        // Always adds exactly three rows. For example, with one detail, row 1 shows its name and
        // amount and rows 2 and 3 show "--".
        for (int i = 0; i < 3; i++) {
            RankingSortBean.Detail detail = (details != null && i < details.size()) ? details.get(i) : null;
            // 生成一个横向的布局，对应设计图中的行
            LinearLayoutCompat linearLayoutCompat = generateLinearLayout();
            TextView tvCompanyName = generateTextView(Gravity.START, detail == null ? "--" : detail.name);
            linearLayoutCompat.addView(tvCompanyName);

            TextView tvMoney = generateTextView(Gravity.END, detail == null ? "--" : StringUtils.getString(R.string.rmb_symbol_placeholder, detail.getSumOccupyFundBalance()));
            linearLayoutCompat.addView(tvMoney);

            view.addView(linearLayoutCompat);
        }
    }

    /**
     * Binds the three click areas. It must run after injectContentView because it subscribes to
     * content views; each subscription is passed to addDisposable.
     */
    private void initEvent(){
        addDisposable(RxView.clicks(mTvLookPreYears)
                // 过滤连续点击
                .compose(new ClickTransformer<>())
                .subscribe(o -> {
                    if (mAllDataBean == null || mAllDataBean.annualAdvanceIncome == null){
                        msgToastLong("暂无往年垫资收益数据");
                    } else {
                        Bundle bundle = new Bundle();
                        // Passes the whole annual list under a key the target activity reads,
                        // while the page itself shows only entry 0.
                        bundle.putParcelableArrayList("parcelable_bean_array_list", mAllDataBean.annualAdvanceIncome);
                        ActivityUtils.startActivity(bundle, PreviousYearAdvanceListActivity.class);
                    }
                }));

        addDisposable(RxView.clicks(mAdvanceProfitContainer)
                .compose(new ClickTransformer<>())
                .subscribe(o -> {
                    // Unlike the handler above, this one also checks for an empty list, because it
                    // reads entry 0.
                    if (mAllDataBean == null || mAllDataBean.annualAdvanceIncome == null || mAllDataBean.annualAdvanceIncome.isEmpty()){
                        msgToastLong("暂无公司垫资收益数据");
                    } else {
                        Bundle bundle = new Bundle();
                        // The title is read back from the displayed text set in
                        // setAdvanceInterest, so it matches what the user sees.
                        bundle.putString("title", mTvAdvanceProfitTitle.getText().toString());
                        // Sends only the company list of the first annual entry, the one shown on
                        // this page.
                        bundle.putParcelableArrayList("parcelable_bean_array_list", mAllDataBean.annualAdvanceIncome.get(0).companyList);
                        ActivityUtils.startActivity(bundle, CompanyAdvanceActivity.class);
                    }
                }));

        addDisposable(RxView.clicks(mLlOverdueInfo)
                .compose(new ClickTransformer<>())
                .subscribe(o -> {
                    // Checks every link from the bean down to a non-empty company list before
                    // opening the overdue detail screen.
                    if (mAllDataBean == null || mAllDataBean.overdueInterest == null || mAllDataBean.overdueInterest.companyList == null || mAllDataBean.overdueInterest.companyList.isEmpty()){
                        msgToastLong("暂无公司逾期数据");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("parcelable_bean_array_list", mAllDataBean.overdueInterest.companyList);
                        ActivityUtils.startActivity(bundle, CompanyOverdueInfoActivity.class);
                    }
                }));
    }

    /**
     * 创建横向的LinearLayoutCompat，对应设计图中的一行
     */
    private LinearLayoutCompat generateLinearLayout(){
        // Builds one rank row: full width, content height, 25pt padding on all sides, with
        // children centered vertically.
        LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(this);
        linearLayoutCompat.setOrientation(LinearLayoutCompat.HORIZONTAL);
        linearLayoutCompat.setLayoutParams(
                new LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        int distance = AdaptScreenUtils.pt2Px(25);
        linearLayoutCompat.setPadding(distance, distance, distance, distance);
        linearLayoutCompat.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayoutCompat;
    }

    /**
     * 创建TextView添加到横向Layout，对应设计图中的项
     */
    private TextView generateTextView(int gravity, String text){
        AppCompatTextView textView = new AppCompatTextView(this);
        // 创建TextView的布局参数
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;                                                    // 设置权重，两列各占总体的二分之一
        textView.setLayoutParams(layoutParams);                                     // 将布局参数设置给TextView

        textView.setGravity(gravity);                                               // 设置TextView文字对齐方式
        // The size is given in pixels from pt2Px, so it follows the same screen adaptation as the
        // span font sizes.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(44));       // 设置字号
        textView.setTextColor(ContextCompat.getColor(this, R.color.font_202020));   // 设置颜色

        // Null, empty or whitespace-only text leaves the TextView blank instead of showing the raw
        // value.
        if (!StringUtils.isTrimEmpty(text)){
            textView.setText(text);
        }

        return textView;
    }
}
