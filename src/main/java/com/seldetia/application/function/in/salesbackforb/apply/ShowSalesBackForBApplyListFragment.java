/*
 * Lists sales-back apply headers in a split list, opens the detail screen when a row is tapped and
 * offers deletion on a long press. Both columns read the model's item list, which
 * refreshAndAutoJump refills from the server. onReload and the first load after binding refresh
 * without a jump, while an UpdateListAction with flag 41 may ask for one. In the jump case, the
 * refreshed list is searched for the given Id, and that apply (or the first one) is passed to
 * AddSalesApplyDetailActivity with its company, service and hospital ids. Failures of the fetches
 * and of the delete are shown as a toast.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.function.in.salesback.apply.AddSalesApplyDetailActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowSalesBackForBApplyListFragment extends BaseListFragment<SalesBackForBApplyPresenter, SalesBackForBApplyModel, SalesBackApply, SalesBackApply> implements SalesBackForBApplyContract.View {

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Twelve default columns, each pairing a header label with a field key; several keys hold
        // comma-separated field names, which are passed on as written. The capacity of 12 equals
        // the number of columns added.
        ArrayList<NestedRecyclerView.ItemColumnView> mDefaultItemColumnViews = new ArrayList<NestedRecyclerView.ItemColumnView>(12);
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "BillDate"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView("销售单号", "OriginalSaleCode"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "WfStatusName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceiveStatusName,ReceivedStatusName,SalesPropName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_unit), "HospitalName,UnitIndexName,HospitalName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_department), "HospitalDeptName,StaffIndexDeptName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_person), "HospitalPersonName,StaffIndexName"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        mDefaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return mDefaultItemColumnViews;
    }

    @Override
    public void afterBind() {
        //订阅更新list消息
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            switch (updateListAction.getFlag()) {
                case 41: {
                    refreshAndAutoJump(updateListAction.needJump, updateListAction.Id);
                    break;
                }
            }
        });
        // The first load runs after the subscription is in place, and without a jump.
        onReload(null);
    }

    @Override
    public List<SalesBackApply> getLeftRvList() {
        // Left and right return the same model list, so row i on both sides is the same apply; the
        // left column shows only its Code.
        return mModel.getItemList();
    }

    @Override
    public List<SalesBackApply> getRightRvList() {
        return mModel.getItemList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        // Besides its label, the left header is handed to clickChangeColumnOrder.
        clickChangeColumnOrder(tv);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApply salesBackApply, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(salesBackApply.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApply salesBackApply, int position) {
        View container = holder.getView(R.id.container);
        // Right row views are filled from the apply's fields by ViewUtil.viewAutoBindData, keyed
        // by the container id.
        ViewUtil.viewAutoBindData(container, R.id.container, salesBackApply);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, SalesBackApply salesBackApply) {
        Bundle bundle = new Bundle();
        // Uses the "parcelable_bean" key that ShowSalesBackForBApplyDetailListActivity reads in
        // initData.
        bundle.putParcelable("parcelable_bean", salesBackApply);
        JumpUtil.GotoActivity(this, bundle, ShowSalesBackForBApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View rightItemConvertView, RecyclerView.ViewHolder holder, int position, SalesBackApply salesBackApply) {
        // Unlike the detail screen, delete is offered whatever the apply's status. After the popup
        // is shown, the base handler's result is returned.
        List<LongClickFunction> functionList = new ArrayList<>();
        functionList.add(
                new LongClickFunction(
                        1, "删除",
                        v -> deleteApply(salesBackApply.Id)));
        LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), functionList);
        LongClickShowPop.showPopWindows(longClickShowPop, rightItemConvertView);
        return super.onContentItemLongClick(rightItemConvertView, holder, position, salesBackApply);
    }

    private void deleteApply(int id) {
        // After a successful delete the list is only redrawn, not refetched, so the row goes away
        // only if delItem removes it from the model list.
        mModel.delItem(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void onReload(View view) {
        // needJump is false here, so the -1 Id is never read.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        if (needJump) {
            mModel.getItemListFromServer(new MVPApiListener<List<SalesBackApply>>() {
                @Override
                public void onSuccess(List<SalesBackApply> result) {
                    refreshRecyclerView();
                    Bundle bundle = new Bundle();
                    // Starts from the first item, and the loop replaces it with any apply whose Id
                    // matches; if several match, the last one wins. For example, ids 5, 8 and 9
                    // with Id 8 select 8, while Id 7 keeps the first, 5. The fetched list must
                    // hold at least one item, since get(0) runs before the search.
                    SalesBackApply selected = result.get(0);
                    for (SalesBackApply salesBackApply1 : result) {
                        if (salesBackApply1.Id == Id) {
                            selected = salesBackApply1;
                        }
                    }
                    // The chosen apply and its company, service and hospital ids go to
                    // AddSalesApplyDetailActivity, along with jump_from 2.
                    bundle.putInt("company_id", selected.CompanyId);
                    bundle.putInt("service_id", selected.ServiceId);
                    bundle.putInt("hospital_id", selected.HospitalId);
                    bundle.putParcelable("parcelable_bean", selected);
                    bundle.putInt("jump_from", 2);
                    JumpUtil.GotoActivity(ShowSalesBackForBApplyListFragment.this, bundle, AddSalesApplyDetailActivity.class);
                }

                // Only this jump branch posts a FinishAction on failure; the plain reload below
                // just shows the error.
                @Override
                public void onFail(ErrorResult result) {
                    //发布finish消息
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESBACKFORBAPPLY));
                    msgToast(result.getErrorMsg());
                }
            });
        } else {
            // Plain reload: refetch and redraw, with no navigation.
            mModel.getItemListFromServer(new MVPApiListener<List<SalesBackApply>>() {
                @Override
                public void onSuccess(List<SalesBackApply> result) {
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult result) {
                    msgToast(result.getErrorMsg());
                }
            });
        }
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
    public void initData() {

    }
}
