/*
 * Lists purchase orders waiting for approval: the bill code sits in a fixed left column, and the
 * right side shows columns defined by field name. It loads once after binding and again each time
 * an UpdateListAction with flag 45 is posted, which the detail activities do after a decision. An
 * optional "bill_code" argument opens that bill's detail once, after the first successful load.
 * Tapping a row opens ShowOrderApproveDetailActivity for that order.
 */
package com.seldetia.application.function.in.selfpurchaseauditor;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyContract;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyModel;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyPresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderApproveListFragment extends BaseListFragment<ShowSalesOutVerifyPresenter, ShowSalesOutVerifyModel, OutApplyItem, OutApplyItem>
        implements ShowSalesOutVerifyContract.View {

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void initLeftRvHead(View view) {
        // The left header shows the apply-code label, and clickChangeColumnOrder is attached to
        // it.
        TextView billCode = view.findViewById(R.id.tv);
        billCode.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(billCode);
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a column label with the OutApplyItem field it shows. The list order is
        // the default column order, and the capacity of 10 matches the ten entries.
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(10);
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_status), "ReceivedStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_company), "CompanyName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.producer), "ProducerName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.address_of_delivery_unit), "AgentAddress"));
        // This label ("操作者", operator) is a literal, unlike the resource-backed labels around it.
        list.add(new NestedRecyclerView.ItemColumnView("操作者", "Operator"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return list;
    }

    @Override
    public void afterBind() {
        // Reloads when a detail activity posts flag 45 after agreeing or refusing, so a decided
        // order drops out of the list. Other flags are ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 45)
                .subscribe(updateListAction -> onReload(null));

        // The pending bill code must be read before onReload, so the first load can look for it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }
        onReload(null);
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // Both sides share the model list, so the bill code and its columns stay on the same row
        // position.
        return mModel.getVerifyList();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getVerifyList();
    }

    /**
     * A one-shot jump target from the "bill_code" argument. onReload clears it after the first
     * successful load, whether or not a match was found.
     */
    private String mTaskJumpBillCode;

    @Override
    public void convertLeftRvItem(ViewHolder viewHolder, OutApplyItem data, int position) {
        viewHolder.setText(R.id.tv, data.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder viewHolder, OutApplyItem data, int position) {
        ViewUtil.viewAutoBindData(viewHolder.getView(R.id.container), R.id.container, data);
    }

    /*一行点击跳转*/
    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutApplyItem outApplyItem) {
        // Any row tap opens the detail screen for that row's order.
        gotoDetail(outApplyItem);
    }

    private void gotoDetail(OutApplyItem outApplyItem) {
        // The item is passed as a Parcelable, and the detail activity reads its Id and WfStatus.
        ShowOrderApproveDetailActivity.jump(outApplyItem);
    }

    /**
     * 数据加载
     */
    @Override
    public void onReload(View view) {
        // Refreshes the lists from the model, then searches the returned list by Code for the
        // pending bill.
        mModel.getSelfPurchaseListApproveFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> outAssemblys) {
                refreshRecyclerView();
                // If bill_code is "A1" and the second item's Code is "A1", that detail opens and
                // the search stops. With no match nothing opens. Clearing the field keeps later
                // reloads, such as the flag-45 reload, from opening it again.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (OutApplyItem item : outAssemblys) {
                        if (TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                            gotoDetail(item);
                            break;
                        }
                    }
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only the server's message is shown, and the current rows stay.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
