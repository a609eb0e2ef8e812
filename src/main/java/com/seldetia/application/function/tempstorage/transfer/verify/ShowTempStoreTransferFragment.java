/*
 * Lists temp-store transfer approval bills, with each bill's code in the left column and ten bill
 * fields in the right, and opens a detail screen when a row is tapped. Both columns read one list
 * owned by the model, which getTempStoreTransferVerifyFromServer loads. afterBind subscribes to
 * UpdateListAction so posts flagged SHOWTEMPSTORECHANGEVERIFYLIST trigger a reload. It then reads
 * an optional "bill_code" argument and starts the first load. When a bill code was given, the
 * first successful load opens the matching bill's detail, then clears the code whether or not a
 * match was found.
 */
package com.seldetia.application.function.tempstorage.transfer.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示移库审批
 */

public class ShowTempStoreTransferFragment extends BaseListFragment<TransferVerifyPresenter, TransferVerifyModel, TempStoreTransferVerifyItem, TempStoreTransferVerifyItem> implements TransferVerifyContract.View {

    /**
     * Set from the "bill_code" argument. It is cleared after the first successful load, so only
     * that one load can cause an automatic jump.
     */
    private String mTaskJumpBillCode;//待审批跳转进来的单号

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Capacity 10 matches the ten columns added below. Each column pairs a header string with
        // the name of the item field it shows.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(10);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_out_hospital), "FromHospital"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_in_hospital), "ToHospital"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator), "WfAuditor"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion), "WfOpinion"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return itemColumnViews;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Reloads only for the SHOWTEMPSTORECHANGEVERIFYLIST flag; other UpdateListAction flags
        // pass through without effect.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWTEMPSTORECHANGEVERIFYLIST)
                .subscribe(action -> onReload(null));
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }
        // Runs after the argument is read, so the jump code is already set when the first results
        // arrive.
        onReload(null);
    }


    @Override
    public List<TempStoreTransferVerifyItem> getLeftRvList() {
        // Left and right columns return the same model list, keeping row i aligned across both
        // sides.
        return this.mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public List<TempStoreTransferVerifyItem> getRightRvList() {
        return this.mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void initLeftRvHead(View leftHeadView) {
        TextView headCode = leftHeadView.findViewById(R.id.tv);
        headCode.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(headCode);
    }

    @Override
    public void initRightRvHead(View rightHeadView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreTransferVerifyItem tempStoreTransferVerifyItem, int position) {
        holder.setText(R.id.tv, tempStoreTransferVerifyItem.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreTransferVerifyItem tempStoreTransferVerifyItem, int position) {
        // Binds the bill's fields into the row's container, which is how the ten right-hand
        // columns get their values.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempStoreTransferVerifyItem);
    }

    @Override
    public void onContentItemClick(View convertView, RecyclerView.ViewHolder holder, int position, TempStoreTransferVerifyItem tempStoreTransferVerifyItem) {
        gotoDetail(tempStoreTransferVerifyItem);
    }


    private void gotoDetail(TempStoreTransferVerifyItem tempStoreTransferVerifyItem) {
        // Skips navigation on a null item instead of putting a null Parcelable into the bundle.
        if (tempStoreTransferVerifyItem == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Same key AdjustVerifyDetailActivity reads its item from.
        bundle.putParcelable("parcelable_bean", tempStoreTransferVerifyItem);
        ArrayList<SingleStringMap> headList = new ArrayList<>();
        // The head shows the bill code and bill date; the top section shows the outgoing and
        // incoming hospital names.
        headList.add(new SingleStringMap("Code", "申请单号:", 1, true));
        headList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        ArrayList<SingleStringMap> topList = new ArrayList<>();
        topList.add(new SingleStringMap("FromHospitalName", "转出医院:"));
        topList.add(new SingleStringMap("ToHospitalName", "转入医院:"));
        // Packs the item and both label lists into the bundle used to start the detail activity.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, tempStoreTransferVerifyItem, headList, topList);
        ActivityUtils.startActivity(bundle, ShowTransferVerifyDetailActivity.class);
    }

    @Override
    public void onReload(View v) {
        this.mModel.getTempStoreTransferVerifyFromServer(new MVPApiListener<List<TempStoreTransferVerifyItem>>() {
            @Override
            public void onSuccess(List<TempStoreTransferVerifyItem> results) {
                // Refreshes from the model's list instead of from results, so the rows shown
                // depend on the model having stored the fetched items.
                refreshRecyclerView();
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    // Linear scan that stops at the first Code match. If two bills share the code,
                    // only the earlier one opens.
                    for (TempStoreTransferVerifyItem tempStoreTransferItem : results) {
                        if (TextUtils.equals(tempStoreTransferItem.Code, mTaskJumpBillCode)) {
                            gotoDetail(tempStoreTransferItem);
                            break;
                        }
                    }
                    // Cleared even when nothing matched, so later reloads, such as those driven by
                    // RxBus, never reopen the detail.
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed load only shows a toast. The jump code is left intact, so the next
                // successful load can still open the bill.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
