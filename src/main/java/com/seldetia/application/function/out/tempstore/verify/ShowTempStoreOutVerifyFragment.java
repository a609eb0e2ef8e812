/*
 * Lists the temporary store-out items awaiting audit, with each row's code on the left and the
 * configured columns on the right. Rows come from the model's shared list, which onReload refills
 * from the server. Tapping a row opens the detail activity with that item in the "parcelable_bean"
 * extra. The fragment listens on RxBus for the verify-list flag that the detail screen posts after
 * an audit and reloads then, so the list stays current after an approval or rejection.
 */
package com.seldetia.application.function.out.tempstore.verify;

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

public class ShowTempStoreOutVerifyFragment extends BaseListFragment<TempStoreOutVerifyPresenter, TempStoreOutVerifyModel, OutApplyItem, OutApplyItem> implements TempStoreOutVerifyContract.View {


    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Default right-hand columns, each pairing a header string with the item field name it
        // binds. The department entry holds two comma-separated field names.
        ArrayList<NestedRecyclerView.ItemColumnView> defaultColumnViewList = new ArrayList<>(10);

        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "ShortBillDate"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "StatusName"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.urgent), "UrgentName"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.unit), "HospitalName"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.department), "HospitalDeptName,HospitalDepName"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.save_person), "HospitalPersonName"));
        defaultColumnViewList.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));

        return defaultColumnViewList;
    }

    @Override
    public void afterBind() {

        // Subscribes through toObservable with this fragment. Only events carrying the verify-list
        // flag trigger a reload, and other flags are ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.SHOWTEMPSTOREOUTVERIFYLIST) {
                        onReload(null);
                    }
                });

        // Initial load when the fragment is bound.
        onReload(null);
    }


    @Override
    public void initData() {

    }


    @Override
    public List<OutApplyItem> getLeftRvList() {
        // The left and right columns share one list instance from the model, so their rows stay
        // aligned by position.
        return mModel.getOutVerifyList();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getOutVerifyList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_showtempstoreout_apply_list;
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView leftTextView = (TextView) headView.findViewById(R.id.tv);
        leftTextView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(leftTextView);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem I, int position) {
        TextView leftTextView = holder.getView(R.id.tv);
        // The left column shows the apply item's code.
        leftTextView.setText(I.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem I, int position) {
        View rightView = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(rightView, R.id.container, I);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutApplyItem itemData) {
        super.onContentItemClick(view, holder, position, itemData);
        Bundle bundle = new Bundle();
        // The key must match the one ShowTempStoreOutVerifyDetailActivity reads in initData.
        bundle.putParcelable("parcelable_bean", itemData);
        JumpUtil.GotoActivity(this, bundle, ShowTempStoreOutVerifyDetailActivity.class);

    }

    @Override
    public void onReload(View view) {
        // The model clears and refills its list before this callback, so refreshRecyclerView only
        // redraws. On failure the previous rows stay and the error is toasted.
        mModel.getVerifyListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> midList) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }
}
