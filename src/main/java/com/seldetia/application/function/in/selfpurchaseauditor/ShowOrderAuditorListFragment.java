/*
 * Shows self-purchase items (OutApplyItem) in a two-pane list whose left pane holds each item's
 * Code and whose right pane binds the rest of the item's fields into a container. onReload asks
 * the model to fetch the list from the server and, on success, refreshes the views, which read
 * back mModel.getVerifyList() for both panes so rows line up by position. afterBind reads an
 * optional "bill_code" argument, subscribes to UpdateListAction events with flag 45 to reload, and
 * triggers the first load. The first successful load can open the detail screen for that bill on
 * its own, and tapping any row opens the same detail screen.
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

/**
 * 自采入库申请审核界面
 */

public class ShowOrderAuditorListFragment extends BaseListFragment<ShowSalesOutVerifyPresenter,ShowSalesOutVerifyModel,OutApplyItem,OutApplyItem> implements ShowSalesOutVerifyContract.View{
    /**
     * Set from the "bill_code" argument and cleared after the first successful load, so it can
     * cause at most one automatic jump to the detail screen.
     */
    private String mTaskJumpBillCode;      //任务界面传递过来的跳转到详情页的billCode

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a localized header with a field key such as "BillDate"; the capacity of
        // 10 matches the ten entries added, and the order of the calls is the column order
        // returned.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(10);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date),"BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status),"WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_status),"ReceivedStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_company),"CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service),"ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.producer),"ProducerName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier),"AgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.address_of_delivery_unit),"AgentAddress"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator),"Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note),"Note"));
        return itemColumnViews;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // The subscription is tied to this fragment through the first argument; onReload ignores
        // its View parameter, so null is passed.
        RxBus.getInstance().toObservable(this,UpdateListAction.class).filter(updateListAction -> updateListAction.getFlag() == 45).subscribe(updateListAction -> {
            onReload(null);
        });

        // The argument must be read before the first onReload below, otherwise the first success
        // would find no code to match.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        onReload(null);
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // Left and right panes return the same model list, so position n in one pane is the same
        // item as position n in the other.
        return mModel.getVerifyList();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getVerifyList();
    }

    @Override
    public void initLeftRvHead(View head) {
        TextView textView = (TextView) head.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(textView);
    }

    @Override
    public void initRightRvHead(View head) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // The right item layout is an empty container that convertRightRvItem fills from the
        // item's fields.
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem itemData, int position) {
        holder.setText(R.id.tv,itemData.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem itemData, int position) {
        View view = holder.getView(R.id.container);
        // The container view, its id and the item are handed to ViewUtil.viewAutoBindData, which
        // fills the cell from the item.
        ViewUtil.viewAutoBindData(view, R.id.container,itemData);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, OutApplyItem itemData) {
        gotoDetail(itemData);
    }

    private void gotoDetail(OutApplyItem itemData) {
        ShowOrderAuditorDetailActivity.jump(itemData);
    }


    @Override
    public void onReload(View view) {
        mModel.getSelfPurchaseListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> result) {
                refreshRecyclerView();
                // Only the first item whose Code equals the stored bill code is opened, then the
                // loop stops; with an empty result or no match nothing opens.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (OutApplyItem itemData : result) {
                        if (TextUtils.equals(mTaskJumpBillCode,itemData.Code)) {
                            gotoDetail(itemData);
                            break;
                        }
                    }
                    // Cleared whether or not a match was found, so later reloads, such as those
                    // from the flag-45 event, never reopen the detail screen.
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult faultResult) {
                // On failure only the server's error message is shown; the lists are not
                // refreshed.
                msgToast(faultResult.getErrorMsg());
            }
        });
    }
}
