/*
 * Lists outbound bills from the TempOutForApp list endpoint and opens the group overview for the
 * bill tapped. It loads once binding is done and again on each reload. The model refills its
 * cached list, both getters return that list, and the success callback just redraws. Only the
 * right-hand list binds data.
 */
package com.seldetia.application.function.out.tempstore.outbill;

import android.os.Bundle;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TempStoreOutBillListFragment extends BaseListFragment<TempstoreOutBillPresenter, TempstoreOutBillModel,
        OutItem, OutItem> implements TempstoreOutBillContract.View {
    /**
     * Nothing to read here, because this screen takes no extras, unlike the two activities.
     */
    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // The first load waits until binding is done because onReload uses mModel.
        onReload(null);
    }

    @Override
    public List<OutItem> getLeftRvList() {
        return mModel.getOutItemList();
    }

    @Override
    public List<OutItem> getRightRvList() {
        return mModel.getOutItemList();
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutItem outItem, int position) {

    }

    @Override
    public void convertRightRvItem(ViewHolder holder, final OutItem outItem, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, outItem);
        // outItem is final so each row's listener forwards its own bill.
        holder.setOnClickListener(R.id.container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key must match the one ShowTempOutPacdectListActivity reads in initData.
                bundle.putParcelable("parcelable_bean_out_item", outItem);
                JumpUtil.GotoActivity(TempStoreOutBillListFragment.this, bundle, ShowTempOutPacdectListActivity.class);
            }
        });
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_tempstore_out_bill_list;
    }

    @Override
    public void initLeftRvHead(View headView) {

    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void onReload(View view) {
        // The model requests only page 1 with CommonConstant.MODULE_LIST_ROWS rows, so bills
        // beyond that count are not listed.
        mModel.getOutItemLsitFromServer(new MVPApiListener<List<OutItem>>() {
            @Override
            public void onSuccess(List<OutItem> outItems) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
