/*
 * Lists orders waiting for audit and opens the detail screen for one of them. The model's audit
 * list feeds both columns of the table, and each successful reload redraws it and may open, once,
 * an order named by a "bill_code" argument. Reloads start in afterBind and on UpdateListAction
 * events that carry the verify-list flag, which the detail screen posts after a successful audit.
 */
package com.seldetia.application.function.in.order.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderEntrustVerifyFragment extends BaseListFragment<InVerifyPresenter,InVerifyModel,OrderApply,OrderApply> implements InVerifyContract.View {

    //单据跳转需要
    private String mTaskJumpBillCode;


    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        //配置item的title，属性，初始化时自动配置
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViewList = new ArrayList<>(8);
        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));

        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));

        // This column gets three property names in one comma-separated string.
        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceiveStatusName,ReceivedStatusName,SalesPropName"));

        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));

        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        itemColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));

        return itemColumnViewList;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {

        // The subscription is set up before the first load, and only the verify-list flag triggers
        // a reload; other UpdateListAction flags are filtered out.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWORDERENTRUSTVERIFYLIST)
                .subscribe(action -> onReload(null));

        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }

        onReload(null);
    }

    @Override
    public List<OrderApply> getLeftRvList() {
        // Both columns share the model's list, so one position names the same order in both.
        return mModel.getInVerifyList();
    }

    @Override
    public List<OrderApply> getRightRvList() {
        return mModel.getInVerifyList();
    }

    @Override
    public void initLeftRvHead(View itemView) {
        TextView tvCode = itemView.findViewById(R.id.tv);
        tvCode.setText(getStringByRes(R.string.bill_code));
        clickChangeColumnOrder(tvCode);
    }

    @Override
    public void initRightRvHead(View rightRvHeadView) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return  R.layout.item_layout_empty_container;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OrderApply orderApply, int position) {
        // The left column shows only the bill code; the other properties are bound into the empty
        // container on the right by ViewUtil.
        holder.setText(R.id.tv, orderApply.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OrderApply orderApply, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container),R.id.container,orderApply);
    }

    @Override
    public void onReload(View view) {
        mModel.getVerifyListFromServer(new MVPApiListener<List<OrderApply>>() {
            @Override
            public void onSuccess(List<OrderApply> orderApplies) {
                // Redraws from the model's list, which already holds these rows.
                refreshRecyclerView();

                //这里处理跳转接口
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (OrderApply orderApply:orderApplies) {
                        if (TextUtils.equals(mTaskJumpBillCode, orderApply.Code)) {
                            gotoDetail(orderApply);
                            break;
                        }
                    }
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the previous rows stay and the bill code is kept, so a later
                // successful reload can still make the jump.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OrderApply orderApply) {
        gotoDetail(orderApply);
    }

    private void gotoDetail(OrderApply orderApply) {
        ShowOrderEntrustVerifyDetailActivity.jump(orderApply);
    }

}
