/*
 * Shows out-apply bills awaiting verification as a two-part list. The fixed left column shows each
 * bill's code, and the right side shows the configurable columns from getDefaultItemColumnViews.
 * Both sides read the same model list, and onReload refetches it from the server. A reload runs
 * once when the view is bound and again whenever an UpdateListAction with flag 56 is posted.
 * Tapping a row opens the detail activity and passes the tapped item along as a Parcelable.
 */
package com.seldetia.application.function.out.delegate.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowDelegateOutVerifyFragment extends BaseListFragment<DelegateOutVerifyPresenter, DelegateOutVerifyModel, OutApplyItem, OutApplyItem> implements DelegateOutVerifyContract.View {

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_delegateout_apply_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Only UpdateListAction events with flag 56 trigger a reload; any other flag is ignored by
        // this fragment.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(updateListAction -> {
                    if (updateListAction.getFlag() == 56)
                        onReload(null);
                });

        // Runs the first load after the subscription is in place, so the list fills without
        // waiting for an event.
        onReload(null);
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // Left and right lists are the same model list, so left row i and right row i always
        // describe the same bill.
        return mModel.getOutVerifyList();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getOutVerifyList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        // The header of the fixed left column labels the code column and is handed to
        // clickChangeColumnOrder.
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem outApplyItem, int position) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(outApplyItem.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem outApplyItem, int position) {
        // Binding goes through the container view, which ViewUtil fills from the item's fields.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, outApplyItem);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Capacity 10 covers the nine default columns added below; each column pairs a title with
        // the item field name(s) it shows.
        ArrayList<NestedRecyclerView.ItemColumnView> defaultItemColumnViews = new ArrayList<>(10);
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "ShortBillDate"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "StatusName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.urgent), "UrgentName"));

        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));

        // This column and the department column below each name two fields, separated by a comma.
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_unit), "HospitalName,AgentName"));

        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_department), "HospitalDeptName,HospitalDepName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_person), "HospitalPersonName"));

        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));
        return defaultItemColumnViews;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutApplyItem bean) {
        super.onContentItemClick(view, holder, position, bean);

        // The key "parcelable_bean" must match the one the receiving activity reads the item with.
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", bean);
        JumpUtil.GotoActivity(this, extras, ShowDelegateOutVerifyDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        // 刷新加载
        mModel.getVerifyListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            // The response parameter is not used. refreshRecyclerView re-reads
            // mModel.getOutVerifyList() through the list getters.
            @Override
            public void onSuccess(List<OutApplyItem> response) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only the server's error message is shown, and the rows already loaded
                // stay on screen.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
