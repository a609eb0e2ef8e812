/*
 * Lists transfer bills for auditing in two panes: the bill code on the left and twelve data
 * columns on the right. Tapping a row opens ShowAllotAuditionDetailActivity. afterBind subscribes
 * to SHOWTEMPSTOREALLOTVERIFYLIST events, which the detail screen posts after agree, reject or
 * execute, so the list reloads on return. It then reads an optional bill code from the arguments
 * and starts the first load. After a successful load with such a code, the matching bill's detail
 * opens once.
 */
package com.seldetia.application.function.tempstorage.allot.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreTransferItem;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowTempStoreAllotAuditingFragment extends BaseListFragment<TempStroeAllotAuditingPresenter, TempStroeAllotAuditingModel, TempStoreTransferItem, TempStoreTransferItem> implements TempStoreAllotAuditingContract.View {

    /**
     * Bill code read from the "bill_code" argument. It is cleared after the first successful load
     * whether or not a bill matched, so later reloads never reopen it.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The capacity of 12 equals the number of columns added. Each column pairs a header label
        // with the property name the row is bound by.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(12);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_out_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_in_company), "ToCompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.unit), "UnitIndexName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.department), "StaffIndexDeptName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.save_person), "StaffIndexName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.creator), "Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.auditor_operator), "WfAuditor"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.auditor_opinion), "WfOpinion"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));
        return itemColumnViews;
    }

    /**
     * Left empty; the only argument this screen uses is read in afterBind.
     */
    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Refresh events with other flags are ignored. This is the same flag the detail screen
        // posts on success.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateActionEvent -> updateActionEvent.getFlag() == UpdateListAction.SHOWTEMPSTOREALLOTVERIFYLIST).subscribe(updateListAction -> {
            onReload(null);
        });
        final Bundle bundle = getArguments();
        // Without arguments, mTaskJumpBillCode stays null and the load opens no detail.
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        onReload(null);
    }

    @Override
    public List<TempStoreTransferItem> getLeftRvList() {
        // Both panes return the model's single item list, so a row's left and right parts share a
        // position.
        return mModel.getItemList();
    }

    @Override
    public List<TempStoreTransferItem> getRightRvList() {
        return mModel.getItemList();
    }

    @Override
    public void initLeftRvHead(View view) {
        final TextView tv = view.findViewById(R.id.tv);
        tv.setText(StringUtils.getString(R.string.bill_code));
        // The bill-code header is passed to clickChangeColumnOrder.
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreTransferItem tempStoreTransferItem, int position) {
        holder.setText(R.id.tv, tempStoreTransferItem.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreTransferItem tempStoreTransferItem, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempStoreTransferItem);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int id, TempStoreTransferItem tempStoreTransferItem) {
        // A tap on any content row opens that bill's detail, whatever view inside the row was hit.
        gotoDetail(tempStoreTransferItem);
    }

    private void gotoDetail(TempStoreTransferItem tempStoreTransferItem) {
        Bundle bundle = new Bundle();
        // The detail screen reads this key in initData to get the bill it shows.
        bundle.putParcelable("parcelable_bean", tempStoreTransferItem);
        ArrayList<SingleStringMap> fixedContentList = new ArrayList<>();
        // fixedContentList and destList select which bill fields head the detail screen and under which
        // labels.
        fixedContentList.add(new SingleStringMap("Code", "单号:", 1, true));
        fixedContentList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        fixedContentList.add(new SingleStringMap("ServiceName", "业务单元:", 0));
        ArrayList<SingleStringMap> destList = new ArrayList<>();
        destList.add(new SingleStringMap("CompanyName", "调出公司:"));
        destList.add(new SingleStringMap("ToCompanyName", "调入公司:"));
        // Packs the bill and both field lists into the same bundle, which is used to start the
        // detail screen.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, tempStoreTransferItem, fixedContentList, destList);
        JumpUtil.GotoActivity(this, bundle, ShowAllotAuditionDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        // Only the first page is requested. The model replaces its item list before this callback
        // runs.
        mModel.getItemListFromServer(new MVPApiListener<List<TempStoreTransferItem>>() {
            @Override
            public void onSuccess(List<TempStoreTransferItem> tempStoreTransferItems) {
                refreshRecyclerView();
                // open the bill passed in via the arguments once, then forget it
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    // The match is on exact Code, and the first matching bill wins. If none
                    // matches, nothing opens.
                    for (TempStoreTransferItem bean : tempStoreTransferItems) {
                        if (TextUtils.equals(mTaskJumpBillCode, bean.Code)) {
                            gotoDetail(bean);
                            break;
                        }
                    }
                    mTaskJumpBillCode = null;
                }

            }

            @Override
            public void onFail(ErrorResult result) {
                // On failure the current rows stay on screen.
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // This layout must contain R.id.container, which convertRightRvItem binds into.
        return R.layout.fragment_show_tempstore_allot_verify_list;
    }
}
