/*
 * Shows temporary-store transfer apply bills as a code column on the left and field columns on the
 * right, both fed from the presenter's single list. The first load and each list-update event go
 * through refreshAndAutoJump. That method fetches from the server, redraws and, when asked, opens
 * one bill's detail, found either by Id or by a bill code passed in the fragment arguments.
 * Long-pressing a row offers delete with confirmation. Opening a detail packs the bill and its
 * header fields into a bundle for ShowTransferApplyDetailActivity.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowTempStoreChangeApplyListFragment extends BaseListFragment<TempStoreTransferApplyPresenter,
        TempStoreTransferApplyModel,TempStoreChangeApplyItem,TempStoreChangeApplyItem>
        implements TempStoreTransferApplyContract.View{

    /**订阅该任务,跳转到对应的单据*/
    private String mTaskJumpBillCode;

    @Override
    public void initData() {
    }

    @Override
    public void afterBind(){
        // Only list-update events carrying the apply-list flag are handled. Each one refetches and
        // forwards the event's jump flag and Id.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateListAction ->
                updateListAction.getFlag() == UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST)
                .subscribe(updateListAction -> this.refreshAndAutoJump(updateListAction.needJump, updateListAction.Id));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mTaskJumpBillCode holds the code of the bill a task asked to open, read from the
            // bill_code argument.
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // Empty or missing code means a plain fetch with no jump. Otherwise the fetch searches by
        // code, since Id -1 tells refreshAndAutoJump to match on the code.
        if (TextUtils.isEmpty(mTaskJumpBillCode)){
            onReload(null);
        }else{
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViewArrayList = new ArrayList<>(10);
        // Each column pairs a heading string with the name of the item field it shows, for example
        // WfStatusName under the bill status heading.
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_out_unit), "FromHospital"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_in_unit), "ToHospital"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator), "WfAuditor"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion), "WfOpinion"));
        itemColumnViewArrayList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return itemColumnViewArrayList;
    }

    @Override
    public List<TempStoreChangeApplyItem> getLeftRvList() {
        // Both panes read the same presenter list, which keeps row positions in the left and right
        // panes aligned.
        return mPresenter.getTempStoreChangeApplyList();
    }

    @Override
    public List<TempStoreChangeApplyItem> getRightRvList() {
        return mPresenter.getTempStoreChangeApplyList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        // Left rows use a single text view that holds the bill code; right rows use an empty
        // container that convertRightRvItem fills from the item.
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView codeTv = headView.findViewById(R.id.tv);
        codeTv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(codeTv);
    }

    @Override
    public void initRightRvHead(View headView) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyItem item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyItem tempStoreChangeApplyItem, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempStoreChangeApplyItem);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyItem tempStoreChangeApplyItem) {
        gotoDetailActivity(tempStoreChangeApplyItem, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable data, Boolean autoClick) {
        // A null item comes from refreshAndAutoJump when nothing matched, and in that case no
        // detail opens.
        if (data == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", data);
        bundle.putBoolean("is_auto_click_right_item", autoClick);

        ((TempStoreChangeApplyItem) data).TypeName = "暂存转移申请单";

        // TypeName is set on the passed item itself just before this, so the TypeName header entry
        // has a value to show. Each entry pairs an item field name with its label.
        ArrayList<SingleStringMap> headLeftTexts = new ArrayList<>();
        headLeftTexts.add(new SingleStringMap("Code", "申请单号:", 1,true));
        headLeftTexts.add(new SingleStringMap("BillDate", "建单日期:", 0));
        headLeftTexts.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> headRightTexts = new ArrayList<>();
        headRightTexts.add(new SingleStringMap("CompanyName", "公司名称:"));
        headRightTexts.add(new SingleStringMap("ServiceName", "业务单元:"));
        headRightTexts.add(new SingleStringMap("FromHospitalName", "调出医院:"));
        headRightTexts.add(new SingleStringMap("ToHospitalName", "调入医院:"));
        // Wraps the bill and both header lists into the bundle, which already carries the bill and
        // the auto-click flag, and starts the detail screen with it.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, data, headLeftTexts, headRightTexts);
        ActivityUtils.startActivity(bundle, ShowTransferApplyDetailActivity.class);

    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyItem item) {
        // The popup offers one action, delete. It first asks for confirmation, naming the bill
        // code, and then asks the presenter to delete by Id. On success it toasts the server
        // message and redraws the list; on failure it toasts the error.
        List<LongClickFunction> longClickFunctions = new ArrayList<>();
        longClickFunctions.add(new LongClickFunction(1, getStringByRes(R.string.delete), view1 -> {
            showConfirmDialog(getStringByRes(R.string.confirm_delete_bill,item.Code),(dialog, which) -> mPresenter.delTempStoreChangeApplyItem(item.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    msgToast(baseSuccessResult.getOkMsg());
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            }));
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), longClickFunctions), view);
        return super.onContentItemLongClick(view, holder, position, item);
    }

    @Override
    public void onReload(View view) {
        // A manual reload passes false, so it never opens a detail.
        refreshAndAutoJump(false,-1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        // The jump search runs over the freshly returned list, after the view has been redrawn.
        mPresenter.getTempStoreChangeApplyListFromServer(new MVPApiListener<List<TempStoreChangeApplyItem>>() {
            @Override
            public void onSuccess(List<TempStoreChangeApplyItem> tempStoreChangeApplyItems) {
                refreshRecyclerView();
                if (needJump) {
                    TempStoreChangeApplyItem clickItem = null;
                    boolean autoClickRight = false;
                    for (TempStoreChangeApplyItem changeApplyItem : tempStoreChangeApplyItems) {
                        // An Id other than -1 takes precedence over the task code, and a match
                        // opens with the right-hand item auto-clicked. For example, Id 57 stops at
                        // the item whose Id is 57.
                        if (Id != -1) {
                            if (changeApplyItem.Id == Id) {
                                clickItem = changeApplyItem;
                                autoClickRight = true;
                                break;
                            }
                        }else{
                            // With Id -1, the saved task code is matched instead, and the detail
                            // opens without the auto-click. The code is cleared on a match, so
                            // later refreshes do not reopen the same bill.
                            if (!TextUtils.isEmpty(mTaskJumpBillCode))
                                if (TextUtils.equals(mTaskJumpBillCode, changeApplyItem.Code)) {
                                    clickItem = changeApplyItem;
                                    autoClickRight = false;
                                    //清除Code,跳转过一次后后续不再跳转
                                    mTaskJumpBillCode = null;
                                    break;
                                }
                        }
                    }
                    // clickItem stays null when nothing matched, for example with Id -1 and no
                    // task code, and gotoDetailActivity then returns without opening anything.
                    gotoDetailActivity(clickItem,autoClickRight);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
