/*
 * Lists items awaiting verification in two panes. The left pane shows each item's code, and the
 * right pane binds the columns from getDefaultItemColumnViews to the item's fields. Both panes
 * read the model's single item list, which onReload refills from the first server page before
 * refreshing. After binding, the fragment loads once and subscribes to update events, reloading on
 * flag 26, which the detail activity posts after a successful audit. Tapping a row opens that
 * detail activity with the tapped item as a parcelable extra.
 */
package com.seldetia.application.function.in.tempstoreback.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowTempStoreVerifyFragment extends BaseListFragment<InVerifyPresenter, InVerifyModel, TempStoreBackItem, TempStoreBackItem> implements InVerifyContract.View {

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        // Only flag 26 triggers a reload; every other UpdateListAction flag, including
        // SHOWTEMPSTOREBACKLIST, is ignored here.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(event -> {
            if(event.getFlag() == 26){
                onReload(null);
            }
        });

        // The subscription is set up first, then the initial load runs, so an audit that finishes
        // later still causes a reload.
        onReload(null);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The capacity of 11 matches the eleven columns added below. Each entry pairs a header
        // string with a field-name string.
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(11);
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date),"BillDate"));
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status),"WfStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status),"ReceivedStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company),"CompanyName"));
        list.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service),"ServiceName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier),"AgentName"));
        // This column names four comma-separated fields instead of one, and the two columns after
        // it name two fields each.
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_unit),"SenderUnitName,HospitalName,UnitIndexName,HospitalName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_department),"HospitalDeptName,StaffIndexDeptName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.return_person),"HospitalPersonName,StaffIndexName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator),"Operator"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note),"Note"));
        return list;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public List<TempStoreBackItem> getLeftRvList() {
        // The left pane reads the same list as the right pane, so row n shows the code of the item
        // that row n on the right binds.
        return mModel.getInVerifyList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(StringUtils.getString(R.string.bill_code));

        //注册需要重新排序（点击切换正序逆序）的item view数据
        clickChangeColumnOrder(tv);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, final TempStoreBackItem item, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(item.Code);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_show_salesback_apply_list;
    }

    @Override
    public List<TempStoreBackItem> getRightRvList() {
        return mModel.getInVerifyList();
    }


    @Override
    public void initRightRvHead(View headView) {
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, final TempStoreBackItem item, int position) {
        // The columns come from the container view and the item; no field is set by hand here.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void onReload(View v) {
        // The model has already replaced its item list with the first page before onSuccess runs,
        // so refreshing alone shows the new rows.
        mModel.getVerifyListFromServer(new MVPApiListener<List<TempStoreBackItem>>() {
            @Override
            public void onSuccess(List<TempStoreBackItem> applyItems) {
                refreshRecyclerView();
            }

            // On failure the model list keeps its previous contents and only a toast is shown.
            @Override
            public void onFail(ErrorResult errorResult) {
                //存在错误时
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * 子RecyclerView 中的item点击事件回调
     *
     */
    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempStoreBackItem bean) {
        // The base class handles the click first; then the tapped item is passed on to the detail
        // screen.
        super.onContentItemClick(view, viewHolder, position, bean);

            Bundle bundle = new Bundle();
            // The key parcelable_bean must match what ShowTempStoreBackVerifyDetailActivity reads
            // in initData.
            bundle.putParcelable("parcelable_bean", bean);
            JumpUtil.GotoActivity(ShowTempStoreVerifyFragment.this, bundle, ShowTempStoreBackVerifyDetailActivity.class);
    }



}
