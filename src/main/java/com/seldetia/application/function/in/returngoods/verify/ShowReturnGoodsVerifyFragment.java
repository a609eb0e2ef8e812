/*
 * Shows the return-goods bills awaiting verification as a two-pane table. The left pane is a fixed
 * column of bill codes, and the right pane holds twelve detail columns, each keyed by property
 * name. Both panes read the same model list, so row i in each pane is the same bill. onReload asks
 * the model to fetch from the server and redraws on success or toasts the error. It runs once
 * after binding and again on each matching UpdateListAction from RxBus. Tapping a row opens the
 * detail screen, which receives the bill as a parcelable.
 */
package com.seldetia.application.function.in.returngoods.verify;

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

public class ShowReturnGoodsVerifyFragment extends BaseListFragment<InVerifyPresenter, InVerifyModel, SalesBackApply, SalesBackApply> implements InVerifyContract.View {
    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The capacity of 12 matches the twelve columns added below. Each column pairs a header
        // label with the SalesBackApply property name whose value it shows.
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(12);
        columnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceiveStatusName,ReceivedStatusName,SalesPropName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_unit), "SenderUnitName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_department), "HospitalDeptName,StaffIndexDeptName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_person), "HospitalPersonName,StaffIndexName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_reason), "ReturnedReason"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));
        return columnViews;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Only UpdateListAction events with the SHOWINRETURNGOODSVERIFYITEMLIST flag pass the
        // filter; other flags on the bus are ignored, and each match reloads from the server.
        RxBus.getInstance().toObservable(this,UpdateListAction.class).filter(action -> action.getFlag() == UpdateListAction.SHOWINRETURNGOODSVERIFYITEMLIST)
                .subscribe(action -> onReload(null));
        // Initial load; without it the table stays empty until an update event arrives.
        onReload(null);
    }

    @Override
    public List<SalesBackApply> getLeftRvList() {
        // Returns the same list as getRightRvList, which keeps the two panes row-aligned; changing
        // one source alone would pair codes with the wrong bill details.
        return mModel.getInVerifyList();
    }

    @Override
    public List<SalesBackApply> getRightRvList() {
        return mModel.getInVerifyList();
    }

    @Override
    public void initLeftRvHead(View rvHeadView) {
        // The fixed column's header shows the bill-code label and is passed to
        // clickChangeColumnOrder.
        TextView tvTitle = rvHeadView.findViewById(R.id.tv);
        tvTitle.setText(StringUtils.getString(R.string.bill_code));
        clickChangeColumnOrder(tvTitle);
    }

    @Override
    public void initRightRvHead(View rvHeadView) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApply data, int position) {
        ((TextView)holder.getView(R.id.tv)).setText(data.Code);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_show_salesback_apply_list;
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApply data, int position) {
        // The whole row is filled by passing its container view and the bill to
        // ViewUtil.viewAutoBindData, not field by field here.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void onReload(View view) {
        // The success callback ignores the list it receives and only calls refreshRecyclerView, so
        // the panes show whatever the model's list holds.
        mModel.getVerifyListFromServer(new MVPApiListener<List<SalesBackApply>>() {
            @Override
            public void onSuccess(List<SalesBackApply> salesBackApplies) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure nothing is redrawn, so the rows from the last successful load stay on
                // screen.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int pos,SalesBackApply data) {
        // The base handling runs first; the jump to the detail screen follows.
        super.onContentItemClick(view, holder, pos, data);
        //点击项目item直接跳转详情
        Bundle bundle = new Bundle();
        // "parcelable_bean" is also the key AddSalesApplyDetailActivity reads with
        // getParcelableExtra; sender and reader must use the same key.
        bundle.putParcelable("parcelable_bean", data);
        JumpUtil.GotoActivity(this, bundle, ShowReturnGoodsVerifyDetailActivity.class);
    }
}
