/*
 * Shows the invoices of one dispatch bill in two aligned lists: invoice numbers on the left and
 * bound detail fields on the right. The bill comes from the intent, and the invoices are loaded
 * from the server once MVP binding is done and kept in allInvoiceBillList. show copies the
 * invoices that match the chosen tab into invoiceBillList, which both lists display. A reload
 * keeps the current tab.
 */
package com.seldetia.application.function.invoice.dispatching;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.InvoiceBill;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 既往派送单详情：待送达列表点开的派送单，列出其下的发票，可按 全部 / 未送 / 已送 查看
 */
public class ShowInvoiceBillDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, InvoiceBill, InvoiceBill> {
    /**
     * Tab codes stored in showType and compared in show and getTabColor.
     */
    private static final int SHOW_ALL = 0;
    private static final int SHOW_UNSEND = 1;
    private static final int SHOW_SEND = 2;

    private InvoiceBill invoiceBill;
    /**
     * 派送单下的全部发票
     */
    private List<InvoiceBill> allInvoiceBillList = new ArrayList<>();
    /**
     * 当前显示的发票
     */
    private List<InvoiceBill> invoiceBillList = new ArrayList<>();
    private int showType = SHOW_ALL;

    @Override
    protected void initData() {
        super.initData();
        // initView and onReload both read invoiceBill's fields, so this extra must be present.
        invoiceBill = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("派送单详情");
        hideButtons();
        tvAuxiliaryTitle("发票号：" + invoiceBill.InvoiceNo + "\n付款单位：" + invoiceBill.PayerName);
        mLlShowInvoiceBill.setVisibility(View.VISIBLE);
        mTvAll.setOnClickListener(v -> show(SHOW_ALL));
        mTvUnSend.setOnClickListener(v -> show(SHOW_UNSEND));
        mTvSend.setOnClickListener(v -> show(SHOW_SEND));
    }

    @Override
    protected void afterMVPBind() {
        // The first load happens here rather than in initView, after the presenter and model are
        // bound.
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        Api.getDataList(Urls.INVOICE.DISPATCHING.NONSEND_DETAIL, new Parameter().addParams("Id", invoiceBill.Id),
                new MVPApiListener<List<InvoiceBill>>() {
                    @Override
                    public void onSuccess(List<InvoiceBill> result) {
                        // Clear and then add, so repeated reloads replace the list instead of
                        // appending to it.
                        allInvoiceBillList.clear();
                        allInvoiceBillList.addAll(result);
                        // Reapplies the tab chosen before the reload instead of resetting to all.
                        show(showType);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // On failure only a toast is shown; both lists keep what they already had.
                        msgToast(errorResult.getErrorMsg());
                    }
                }, InvoiceBill.class);
    }

    /**
     * 按送达状态筛选：IsNoHandle 为 0 是已送达，其它为待送达（与待送达列表一致）
     */
    private void show(int type) {
        showType = type;
        invoiceBillList.clear();
        for (InvoiceBill bill : allInvoiceBillList) {
            // For unsent the test becomes false == (IsNoHandle == 0), so a bill with IsNoHandle 1
            // gives false == false and is kept; for sent it becomes true == (IsNoHandle == 0),
            // which keeps only the zeros.
            if (type == SHOW_ALL || (type == SHOW_SEND) == (bill.IsNoHandle == 0)) {
                invoiceBillList.add(bill);
            }
        }
        mTvAll.setTextColor(getTabColor(SHOW_ALL));
        mTvUnSend.setTextColor(getTabColor(SHOW_UNSEND));
        mTvSend.setTextColor(getTabColor(SHOW_SEND));
        // All three tabs are recolored so that only the current one is highlighted.
        refreshRecyclerView();
    }

    private int getTabColor(int type) {
        // Compares against showType, so show must set it first.
        return ContextCompat.getColor(this, type == showType ? R.color.important_color : R.color.font_202020);
    }

    @Override
    protected List<InvoiceBill> getLeftRvList() {
        // Both sides return the same list, so row i on the left and row i on the right are the
        // same bill.
        return invoiceBillList;
    }

    @Override
    protected List<InvoiceBill> getRightRvList() {
        return invoiceBillList;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_invoicedispatchingbill_list;
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText("发票号");
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        headView.setTag("InvoiceNo");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("InvoiceNo");
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, InvoiceBill bean, int position) {
        holder.setText(R.id.tv, bean.InvoiceNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, InvoiceBill bean, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, bean);
        // Replaces the bound IsNoHandle text with a label that uses the same 0 rule as show.
        holder.setText(R.id.IsNoHandle, bean.IsNoHandle == 0 ? "已送达" : "待送达");
    }
}
