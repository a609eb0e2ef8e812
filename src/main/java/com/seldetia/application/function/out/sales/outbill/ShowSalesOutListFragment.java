/*
 * Shows sales out bills in a two-pane list, with each bill's code on the left and the rest of its
 * fields bound automatically on the right. Both panes read the one item list the model caches, so
 * a single server load fills both. Loading starts once binding is done and runs again on reload;
 * success only redraws, because the model has already refilled the list, and failure shows the
 * error text.
 */
package com.seldetia.application.function.out.sales.outbill;

import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.function.out.sales.outapply.SalesContract;
import com.seldetia.application.util.ViewUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowSalesOutListFragment extends BaseListFragment<SalesOutPresenter, SalesOutModel, OutItem,OutItem> implements SalesContract.View {


    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Loading waits until binding is done because onReload calls straight into mModel.
        onReload(null);

    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public List<OutItem> getLeftRvList() {
        // Both panes return the same list instance, so row i on the left and row i on the right
        // describe the same bill.
        return mModel.getOutItemLsit();
    }

    @Override
    public List<OutItem> getRightRvList() {
        return mModel.getOutItemLsit();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_outbill_list;
    }

    @Override
    public void initLeftRvHead(View headContainerView) {
        TextView leftTitle = headContainerView.findViewById(R.id.tv);
        leftTitle.setText("出库单号");
    }

    @Override
    public void initRightRvHead(View headContainerView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutItem item, int position) {
        TextView leftTitle = holder.getView(R.id.tv);
        leftTitle.setText(item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutItem item, int position) {
        View view = holder.getView(R.id.container);
        // The container and the whole item are passed to ViewUtil.viewAutoBindData, so no field is
        // set by hand here.
        ViewUtil.viewAutoBindData(view, R.id.container, item);
    }

    @Override
    public void onReload(View view) {
        // The model clears and refills its cached list before calling onSuccess, so redrawing is
        // enough and the delivered list is not needed.
        mModel.getOutItemListFromServer(new MVPApiListener<List<OutItem>>() {
            @Override
            public void onSuccess(List<OutItem> outItems) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult error) {
                // On failure nothing is cleared, so the panes keep the previous rows under the
                // toast.
                msgToast(error.getErrorMsg());

            }
        });
    }

}
