/*
 * Shows invoice warnings from the finance warning list endpoint as a two-column table and opens a
 * detail screen when a row is tapped. The left column holds each invoice number and the right
 * column binds the item's other fields automatically. After binding, afterMVPBind reads an
 * optional bill code from the launching intent and then starts onReload. When the first load
 * succeeds and contains an item with that invoice number, its detail screen opens on its own. Both
 * columns read one shared list, and each successful load replaces that list completely.
 */
package com.seldetia.application.function.invoice.earlywaring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.InvoiceEarlyWarningItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票预警
 */
public class ShowInvoiceEarlyWaringListActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, InvoiceEarlyWarningItem, InvoiceEarlyWarningItem> {

    /**
     * Backing list for both table columns; onReload's success callback clears and refills it, and
     * onDestroy passes it to RecycleUtils.
     */
    private List<InvoiceEarlyWarningItem> mInvoiceEarlyWarningItems = new ArrayList<>();
    /**
     * Invoice number passed in as "bill_code" to jump straight to one item; it is set in
     * afterMVPBind and cleared after the first successful load, so later reloads do not open the
     * detail again.
     */
    private String mTaskJumpBillCode;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mInvoiceEarlyWarningItems);
    }

    @Override
    public void initView() {
        super.initView();

        setTitle("发票预警");
        setCenterBtnVisibility(View.GONE);
        setRightBtnVisibility(View.GONE);
    }

    @Override
    protected void afterMVPBind() {
        Intent intent = getIntent();
        // This guard lets the screen open as a plain list, with no target bill code, when there is
        // no intent.
        if (intent != null) {
            mTaskJumpBillCode = intent.getStringExtra("bill_code");
        }
        // The first fetch starts only after the bill code is read, so the success callback can
        // already match against it.
        onReload(null);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, InvoiceEarlyWarningItem o) {
        gotoDetail(o);
    }

    private void gotoDetail(InvoiceEarlyWarningItem InvoiceEarlyWarningItem) {
        Bundle parameters = new Bundle();
        // The key "parcelable_bean" must match the one ShowInvoiceEarlyWarningDetailListActivity
        // reads in initData, where the item's Id becomes its query parameter.
        parameters.putParcelable("parcelable_bean", InvoiceEarlyWarningItem);
        JumpUtil.GotoActivity(ShowInvoiceEarlyWaringListActivity.this, parameters, ShowInvoiceEarlyWarningDetailListActivity.class);
    }

    @Override
    protected List<InvoiceEarlyWarningItem> getLeftRvList() {
        // Both columns return the same list, so row n on the left and row n on the right describe
        // the same item.
        return mInvoiceEarlyWarningItems;
    }

    @Override
    protected List<InvoiceEarlyWarningItem> getRightRvList() {
        return mInvoiceEarlyWarningItems;
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        Parameter pars = new Parameter();
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, so a target invoice
        // past that first page is never matched.
        pars.addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.getDataList("api/Finance/OutWarning/List", pars, new MVPApiListener<List<InvoiceEarlyWarningItem>>() {
            @Override
            public void onSuccess(List<InvoiceEarlyWarningItem> data) {
                mInvoiceEarlyWarningItems.clear();
                mInvoiceEarlyWarningItems.addAll(data);
                refreshRecyclerView();

                // Matching compares InvoiceNo with TextUtils.equals and opens only the first hit.
                // The code is cleared even when nothing matches: for code "A1" with no "A1" on the
                // page, the list simply shows and no detail opens.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (InvoiceEarlyWarningItem item : data) {
                        if (TextUtils.equals(item.InvoiceNo, mTaskJumpBillCode)) {
                            gotoDetail(item);
                            break;
                        }
                    }

                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult error) {
                // On failure the previous list contents stay in place and the server's error
                // message is toasted.
                msgToast(error.getErrorMsg());
            }
        }, InvoiceEarlyWarningItem.class);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_invoice_earlywaring_item_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, InvoiceEarlyWarningItem item, int position) {
        holder.setText(R.id.tv, item.InvoiceNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, InvoiceEarlyWarningItem item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @Override
    protected void initLeftRvHead(View v) {
        TextView tvColumn = (TextView) v.findViewById(R.id.tv);

        tvColumn.setText("发票号");
    }

    @Override
    protected void initRightRvHead(View v) {

    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        // Left rows and the left header (afterInflaterLeftHead) carry the same tag, "InvoiceNo",
        // which is the field the left column shows.
        holder.getConvertView().setTag("InvoiceNo");
    }

    @Override
    protected void afterInflaterLeftHead(View v) {
        v.setTag("InvoiceNo");
    }
}
