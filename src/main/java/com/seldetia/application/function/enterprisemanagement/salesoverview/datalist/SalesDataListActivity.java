/*
 * Shows a two-part table of sales figures grouped by company, business attribute, business unit or
 * customer, chosen by the "title" extra. initData settles mTitle first. afterMVPBind then maps it
 * to a page type and a Type parameter, hands the date range to SalesDataListPresenter and starts
 * the first fetch. Each response lands in getDataSuccess, which fills mList, the single list
 * behind both the left title column and the right figures. The search button opens
 * SearchWithHistoryActivity, and a changed keyword returned from it triggers a reload from page
 * one.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.datalist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory.SearchWithHistoryActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class SalesDataListActivity extends BaseListToolbarActivity<SalesDataListPresenter, SalesDataListModel, SalesDataBean, SalesDataBean> implements SalesOverviewContract.View<SalesDataBean.SalesDataBeanContainer> {

    /**
     * Request code for the search screen; onActivityResult ignores results that carry any other
     * request code.
     */
    private static final int INTENT_REQUEST_CODE = 11;
    private String mTitle;//公司、业务属性、业务单元、客户
    /**
     * Sent to the search screen as "page_type"; it stays 1 when the title matches none of the four
     * switch cases.
     */
    private int mPageType = 1;//1:公司 2:业务单元 3:客户 4:业务属性

    /**
     * Both columns share this list, so row i on the left and row i on the right describe the same
     * item; page 1 replaces its contents and later pages append to it.
     */
    private final CopyOnWriteArrayList<SalesDataBean> mList = new CopyOnWriteArrayList<>();

    /*页面信息获取以及页面数据初始化，（例如Activity的intent参数的获取，View类型的变量的初始化）*/
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) mTitle = intent.getStringExtra("title");
        // A blank title, or any title containing 公司, becomes exactly 公司, so the switch in
        // afterMVPBind and the column rules that compare with 公司 see one spelling; for example,
        // "分公司" becomes "公司".
        if (StringUtils.isTrimEmpty(mTitle) || mTitle.contains("公司")) mTitle = "公司";
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    /**
     * 设置右侧的rv的item bind的layout id
     */
    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_layout_sales_data;
    }

    /*Activity的initData和initView执行完后所要执行的方法*/
    @Override
    protected void afterMVPBind() {
        /*MVPBaseActivity的MVPBind流程完成之后所要执行之事*/
        super.afterMVPBind();

        setRightItemPlusIcon(R.drawable.search_white);
        hideButtons();

        // Missing or blank dates are passed on as they are; the presenter's setters turn them into
        // the previous month as yyyy-MM.
        Intent intent = getIntent();
        if (intent != null) {
            String startDate = intent.getStringExtra("StartDate");
            String endDate = intent.getStringExtra("EndDate");
            mPresenter.setStartDate(startDate);
            mPresenter.setEndDate(endDate);
        }

        // The title picks the server's Type value and mPageType; the default branch still requests
        // Company data but sets no screen title.
        String type;
        switch (mTitle) {
            case "公司":
                mPageType = 1;
                type = "Company";
                setTitle("分公司销售数据");
                break;
            case "业务属性":
                mPageType = 4;
                type = "ServiceAttribute";
                setTitle("业务属性销售数据");
                break;
            case "业务单元":
                mPageType = 2;
                type = "Service";
                setTitle("业务单元销售数据");
                break;
            case "客户":
                mPageType = 3;
                type = "Hospital";
                setTitle("客户销售数据");
                break;
            default:
                type = "Company";
                break;
        }
        mPresenter.setType(type);

        setLoadLayoutStatus(LoadingLayout.Loading);

        /*必须调用mPresenter.getData获取页面所需数据，在获取到数据后，返回的实体集合放置到mList中，再调用refreshRecyclerView即可显示数据到页面上。*/
        mPresenter.getData();
    }

    /**
     * This getter and getRightRvList return the same mList, which keeps the left and right rows in
     * step.
     */
    @Override
    protected List<SalesDataBean> getLeftRvList() {
        return mList;
    }

    @Override
    protected List<SalesDataBean> getRightRvList() {
        return mList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, SalesDataBean item, int position) {
        viewHolder.setText(R.id.tv, item.typeTitle);
        viewHolder.setTag(R.id.tv, "typeTitle");
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, SalesDataBean item, int position) {
        /*自动绑定数据*/
        ViewUtil.viewAutoBindData(viewHolder.itemView, R.id.container, item);

        // The refund column is hidden only on the 业务属性 page, and the two budget columns appear
        // only on the 公司 page; initRightRvHead applies the same rules to the header.
        boolean budgetVisible = StringUtils.equals("公司", mTitle);
        viewHolder
                .setVisible(R.id.tvReceiveAmount, !StringUtils.equals(mTitle, "业务属性"))
                .setVisible(R.id.tvTotalBudgetRevenueAmount, budgetVisible)
                .setVisible(R.id.tvTotalBudgetedNetProfitAmount, budgetVisible);

        /*千分位格式化相关数据*/
        viewHolder
                .setText(R.id.tvSalesAmount, StringUtil.num2thousand00(item.salesVolume))
                .setText(R.id.tvActualSalesAmount, StringUtil.num2thousand00(item.actualSalesAmount))
                .setText(R.id.tvInternalAmount, StringUtil.num2thousand00(item.internalAmount))
                .setText(R.id.tvReceiveAmount, StringUtil.num2thousand00(item.refundVolume))
                .setText(R.id.tvTotalBudgetRevenueAmount, StringUtil.num2thousand00(item.totalBudgetRevenue))
                .setText(R.id.tvTotalBudgetedNetProfitAmount, StringUtil.num2thousand00(item.totalBudgetedNetProfit));
    }

    @Override
    protected void initLeftRvHead(View headerView) {
        // The left header cell shows the page's group name, for example 客户 on the customer page.
        TextView textView = headerView.findViewById(R.id.tv);
        textView.setTag("typeTitle");
        textView.setText(mTitle);
    }

    @Override
    protected void afterInflaterLeftHead(View headerView) {
        headerView.setTag("typeTitle");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder vh) {
        vh.getConvertView().setTag("typeTitle");
    }

    /*右侧表头：业务属性页面隐藏回款列*/
    @Override
    protected void initRightRvHead(View headerView) {
        // Keep these visibility checks identical to those in convertRightRvItem, or the header and
        // the cells will show different sets of columns.
        headerView.findViewById(R.id.tvReceiveAmount).setVisibility(StringUtils.equals(mTitle, "业务属性") ? View.GONE : View.VISIBLE);
        int budgetVisibility = StringUtils.equals("公司", mTitle) ? View.VISIBLE : View.GONE;
        headerView.findViewById(R.id.tvTotalBudgetRevenueAmount).setVisibility(budgetVisibility);
        headerView.findViewById(R.id.tvTotalBudgetedNetProfitAmount).setVisibility(budgetVisibility);
    }

    @Override
    protected void onRightItemClick() {
        // Only the titles already loaded into mList are offered to the search screen, so rows not
        // yet fetched are not included.
        List<String> stringList = mList.stream().map(item -> item.typeTitle).collect(Collectors.toList());
        Bundle extras = new Bundle();
        extras.putInt("page_type", mPageType);
        extras.putStringArrayList("STRING_LIST", new ArrayList<>(stringList));
        ActivityUtils.startActivityForResult(extras, this, SearchWithHistoryActivity.class, INTENT_REQUEST_CODE);
    }

    /*页面跳转返回之后所进行的处理*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the search screen that carry its own result code are handled.
        if (requestCode == INTENT_REQUEST_CODE && resultCode == SearchWithHistoryActivity.INTENT_RESULT_CODE) {
            if (data == null) return;
            String bundleStr = data.getStringExtra("string");
            // A missing "string" extra counts as an empty keyword, which clears an earlier search.
            if (bundleStr == null) bundleStr = "";
            // Reloads only when the keyword has changed, ignoring case; setKeyword resets the
            // presenter to page 1 and fetches, so getDataSuccess then replaces mList instead of
            // appending to it.
            if (!StringUtils.equalsIgnoreCase(bundleStr, mPresenter.getKeyword())) {
                setLoadLayoutStatus(LoadingLayout.Loading);
                mPresenter.setKeyword(bundleStr);
            }
        }
    }

    /*MVP的model层返回数据之后的一些数据处理即界面显示*/
    @Override
    public void getDataSuccess(SalesDataBean.SalesDataBeanContainer salesDataBeanContainer) {
        /*加载成功*/
        final ArrayList<SalesDataBean> rows = salesDataBeanContainer.getRows();
        // Page 1 replaces the list; higher pages add their rows after the existing ones.
        if (mPresenter.getPage() == 1) {
            mList.clear();
        }
        if (!rows.isEmpty()) {
            mList.addAll(rows);
        }
        refreshRecyclerView();
    }

    /**
     * 显示消息内容（弹窗）
     *
     * @param msg
     */
    @Override
    public void showMsg(String msg) {
        msgToast(msg);
    }

    /**
     * The extra keys here must match the ones read in initData (title) and afterMVPBind
     * (StartDate, EndDate); null or blank dates make the presenter fall back to the previous
     * month.
     */
    public static void jump(String startDate, String endDate, String title) {
        Bundle extras = new Bundle();
        extras.putString("StartDate", startDate);
        extras.putString("EndDate", endDate);
        extras.putString("title", title);
        ActivityUtils.startActivity(extras, SalesDataListActivity.class);
    }
}
