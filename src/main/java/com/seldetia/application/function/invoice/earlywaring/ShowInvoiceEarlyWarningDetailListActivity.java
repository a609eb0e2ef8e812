/*
 * Lists the receivables linked to one invoice warning, fetched from the finance credit list
 * endpoint, as a two-column table. Each receivable code appears on the left and its remaining
 * fields are bound automatically on the right. initData takes the InvoiceEarlyWarningItem that the
 * warning list activity stored under "parcelable_bean" and starts onReload. onReload queries by
 * that item's Id, so it depends on initData having stored the item first. Both columns read one
 * shared list that each successful load replaces.
 */
package com.seldetia.application.function.invoice.earlywaring;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.InvoiceEarlyWarningDetail;
import com.seldetia.application.bean.InvoiceEarlyWarningItem;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 应收关联
 */

public class ShowInvoiceEarlyWarningDetailListActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, InvoiceEarlyWarningDetail, InvoiceEarlyWarningDetail> {

    /**
     * Shared backing list for both columns; it is cleared and refilled on each successful load and
     * recycled in onDestroy.
     */
    private List<InvoiceEarlyWarningDetail> invoiceEarlyWarningDetailList = new ArrayList<>();

    /**
     * Warning item taken from the intent; its Id is the only query parameter, so this field must
     * be set before any onReload call.
     */
    private InvoiceEarlyWarningItem invoiceEarlyWarningItem;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(invoiceEarlyWarningDetailList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        invoiceEarlyWarningItem = (InvoiceEarlyWarningItem) intent.getParcelableExtra("parcelable_bean");
        // The load starts only after the item is read, because onReload dereferences it to build
        // the request.
        onReload(null);

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("应收关联");
        hideButtons();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_invoice_earlywaring_detail_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, InvoiceEarlyWarningDetail invoiceEarlyWarningDetail, int position) {
        // The left cell shows the receivable's Code, matching the "应收单号" header set in
        // initLeftRvHead.
        holder.setText(R.id.tv, invoiceEarlyWarningDetail.Code);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, InvoiceEarlyWarningDetail invoiceEarlyWarningDetail, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, invoiceEarlyWarningDetail);
    }

    @Override
    protected void initLeftRvHead(View v) {
        TextView tvColumn = (TextView) v.findViewById(R.id.tv);

        tvColumn.setText("应收单号");
    }

    @Override
    protected void initRightRvHead(View v) {

    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        // Left rows and the left header share the tag "Code", the same field the left column
        // displays.
        holder.getConvertView().setTag("Code");
    }

    @Override
    protected void afterInflaterLeftHead(View v) {
        v.setTag("Code");
    }

    @Override
    protected List<InvoiceEarlyWarningDetail> getRightRvList() {
        // Returning the same list for both sides keeps row n aligned across the two columns.
        return invoiceEarlyWarningDetailList;
    }

    @Override
    protected List<InvoiceEarlyWarningDetail> getLeftRvList() {
        return invoiceEarlyWarningDetailList;
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);

        Parameter pars = new Parameter();
        // Unlike the warning list request, no page or rows parameters are sent, so the request
        // carries only the invoice Id.
        pars.addParams("invoiceId", invoiceEarlyWarningItem.Id);

        Api.getDataList("api/Finance/OutWarning/CreditList", pars, new MVPApiListener<List<InvoiceEarlyWarningDetail>>() {
            @Override
            public void onSuccess(List<InvoiceEarlyWarningDetail> data) {
                invoiceEarlyWarningDetailList.clear();
                invoiceEarlyWarningDetailList.addAll(data);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult error) {
                // On failure the earlier list stays on screen and the server's error text is
                // toasted.
                msgToast(error.getErrorMsg());
            }
        }, InvoiceEarlyWarningDetail.class);
    }
}
