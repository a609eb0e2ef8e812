/*
 * Lists returned-sales applications awaiting review and opens the detail screen for a tapped one.
 * afterBind subscribes to RxBus UpdateListAction events and reloads when the flag is
 * SHOWSALESBACKFORBVERIFYLIST, which the detail activity posts after a successful audit. It then
 * performs the first load. Both columns render from the model's single cached list, which onReload
 * refills before refreshing the view.
 */
package com.seldetia.application.function.in.salesbackforb.verify;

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
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowSalesBackForBVerifyFragment extends BaseListFragment<SalesBackForBVerifyPresenter, SalesBackForBVerifyModel, SalesBackApply, SalesBackApply> implements SalesBackForBVerifyContract.View {
    @Override
    public void afterBind() {
        // Passing this to toObservable ties the subscription to the fragment; events with any
        // other flag are ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            if (updateListAction.getFlag() == UpdateListAction.SHOWSALESBACKFORBVERIFYLIST) {
                onReload(null);
            }
        });

        // The initial load runs after subscribing, so an audit finishing later still triggers a
        // reload.
        onReload(null);
    }

    @Override
    public void initData() {

    }

    @Override
    public List<SalesBackApply> getLeftRvList() {
        // Left and right return the same list instance, so each bill code on the left lines up
        // with its full row on the right.
        return mModel.getInVerifyList();
    }

    @Override
    public List<SalesBackApply> getRightRvList() {
        return mModel.getInVerifyList();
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
    public void initLeftRvHead(View headerView) {
        TextView tv = (TextView) headerView.findViewById(R.id.tv);
        tv.setText(StringUtils.getString(R.string.bill_code));
    }

    @Override
    public void initRightRvHead(View headerView) {

    }


    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApply item, int position) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApply item, int position) {
        View container = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(container, R.id.container, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, SalesBackApply item) {
        super.onContentItemClick(view, viewHolder, position, item);
        Bundle bundle = new Bundle();
        // The key "parcelable_bean" must match what ShowSalesBackForBVerifyDetailActivity.initData
        // reads, or the activity's salesBackApply stays null.
        bundle.putParcelable("parcelable_bean", item);
        JumpUtil.GotoActivity(this, bundle, ShowSalesBackForBVerifyDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        mModel.getVerifyListFromServer(new MVPApiListener<List<SalesBackApply>>() {
            @Override
            public void onSuccess(List<SalesBackApply> data) {
                // data is ignored because the model has already replaced the contents of the list
                // that both getters return.
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                // On failure the previously cached rows stay on screen and only the error message
                // is toasted.
                msgToast(result.getErrorMsg());
            }
        });
    }
}
