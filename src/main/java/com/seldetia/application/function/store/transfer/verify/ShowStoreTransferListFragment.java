/*
 * Shows the transfer applications awaiting review as a two-part table. A fixed left column holds
 * each application code, and a scrolling right part has seven columns. Both parts read the same
 * cached list in TransferVerifyModel, which onReload refills from the server before refreshing the
 * views. A reload runs once after binding and again whenever an update action with the
 * transfer-verify flag is posted, as the detail screen does after a review. Tapping a row, or
 * arriving with a "bill_code" argument, opens the detail screen for that application.
 */
package com.seldetia.application.function.store.transfer.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.StoreChangeEntity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowStoreTransferListFragment extends BaseListFragment<TransferVerifyPresenter, TransferVerifyModel, StoreChangeEntity, StoreChangeEntity> implements TransferVerifyContract.View {

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each column pairs a header text with a field-name key for the right-hand rows; the
        // capacity of 7 matches the seven columns added below.
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(7);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_out_business_unit), "FromServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_in_business_unit), "ToServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columnViews;
    }

    @Override
    public void afterBind() {
        // 当前页面接受更新列表通知
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(actionEntity -> (actionEntity.getFlag() == UpdateListAction.SHOWSTORETRANSFERVEIRFYLIST))
                .subscribe(actionEntity -> onReload(null));

        // A "bill_code" argument asks for a jump straight to that application's detail once the
        // list has loaded. It must be stored before the first onReload below so that the success
        // callback can see it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // Initial load; later loads come only from the subscription above.
        onReload(null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public void initLeftRvHead(View view) {
        // The left header shows the application-code title and is wired to the base class's
        // column-reorder click.
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public List<StoreChangeEntity> getLeftRvList() {
        // Same list instance as getRightRvList, so the row positions in both halves line up.
        return mModel.getStoreTransferVerifyList();
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, StoreChangeEntity storeChangeEntity, int position) {
        // The left cell shows only the application code.
        holder.setText(R.id.tv, storeChangeEntity.Code);
    }

    @Override
    public List<StoreChangeEntity> getRightRvList() {
        return mModel.getStoreTransferVerifyList();
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, StoreChangeEntity storeChangeEntity, int position) {
        // Hands the whole entity to ViewUtil, which fills the right-hand row's container view.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, storeChangeEntity);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, StoreChangeEntity storeChangeEntity) {
        gotoDetail(storeChangeEntity);
    }

    private void gotoDetail(StoreChangeEntity storeChangeEntity) {
        // Passes the entity itself as the Parcelable that the detail activity reads back.
        ShowStoreTransferVerifyDetailActivity.jump(storeChangeEntity);
    }

    @Override
    public void onReload(View v) {
        // By the time onSuccess runs, the model has already replaced its cached list with the new
        // rows, so refreshRecyclerView shows them.
        mModel.getStoreTransferVerifyListFromServer(new MVPApiListener<List<StoreChangeEntity>>() {
            @Override
            public void onSuccess(List<StoreChangeEntity> storeChangeEntities) {
                refreshRecyclerView();
                // The pending bill code is used up on the first successful load. A matching code
                // opens its detail, and the field is cleared whether or not a match was found, so
                // later reloads do not jump again. Example: with "bill_code" = "A1" and rows A0,
                // A1, A2, the loop opens A1's detail and stops.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (StoreChangeEntity entity : storeChangeEntities) {
                        if (TextUtils.equals(mTaskJumpBillCode, entity.Code)) {
                            gotoDetail(entity);
                            break;
                        }
                    }
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the model's cache is untouched, so the previous rows stay on screen
                // and only the error text is shown.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    /**
     * Bill code waiting for a one-time jump to its detail; null or empty means no jump.
     */
    private String mTaskJumpBillCode;
}
