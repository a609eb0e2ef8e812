/*
 * Lists sales-return applications waiting for verification and opens one in
 * ShowSalesBackVerifyDetailActivity when it is tapped. The model's cached list feeds both table
 * halves: the left shows each bill code and the right shows the fields named by the column
 * definitions. Data loads once after binding. It reloads whenever an UpdateListAction with the
 * verify-list flag arrives over RxBus, which the detail screen posts after a successful audit.
 */
package com.seldetia.application.function.in.salesback.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowSalesBackVerifyFragment extends BaseListFragment<InVerifyPresenter, InVerifyModel, SalesBackApply, SalesBackApply> implements InVerifyContract.View {


    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The capacity of 11 matches the columns added below. Each column pairs a header text with
        // the bean field used to fill it.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(11);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "WfStatusName"));
        // A comma-separated value names several bean fields for one column; NestedRecyclerView
        // decides how they are combined.
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceiveStatusName,ReceivedStatusName,SalesPropName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_unit), "SenderUnitName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_department), "HospitalDeptName,StaffIndexDeptName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_person), "HospitalPersonName,StaffIndexName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));
        return itemColumnViews;
    }

    @Override
    public void afterBind() {
        // The subscription is made before the first load. A finished audit therefore triggers a
        // fresh fetch, and other flags are ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(updateListAction -> {
                    if (updateListAction.getFlag() == UpdateListAction.SHOWSALESBACVERIFYKLIST) {
                        onReload(null);
                    }
                });
        onReload(null);
    }

    @Override
    public List<SalesBackApply> getLeftRvList() {
        // Both halves share this cached list, which keeps left and right rows aligned by position.
        return mModel.getInVerifyList();
    }

    @Override
    public List<SalesBackApply> getRightRvList() {
        return mModel.getInVerifyList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView billNo = headView.findViewById(R.id.tv);
        billNo.setText(StringUtils.getString(R.string.bill_code));
        // The bill-code header view is passed to clickChangeColumnOrder.
        clickChangeColumnOrder(billNo);
    }


    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_show_salesback_apply_list;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApply bean, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(bean.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApply bean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onReload(View view) {
        // The model refills its cached list before calling onSuccess, so refreshRecyclerView alone
        // shows the new rows. A failure shows the server's message and leaves the old rows in
        // place, because the cache is cleared only on success.
        mModel.getVerifyListFromServer(new MVPApiListener<List<SalesBackApply>>() {
            @Override
            public void onSuccess(List<SalesBackApply> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, SalesBackApply bean) {
        super.onContentItemClick(view, viewHolder, position, bean);
        Bundle bundle = new Bundle();
        // The key parcelable_bean must match the one the detail activity reads in initData.
        bundle.putParcelable("parcelable_bean", bean);
        JumpUtil.GotoActivity(this, bundle, ShowSalesBackVerifyDetailActivity.class);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

}
