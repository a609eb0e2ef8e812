/*
 * Lists delegated outbound apply bills in two panes: each bill's code sits in the fixed left
 * column and its other fields in the scrolling right pane. Both panes read the same model list, so
 * rows stay aligned by index. Data comes from refreshAndAutoJump, which reloads from the server,
 * redraws the list and can then open one bill's detail screen. That bill is chosen either by the
 * Id in an UpdateListAction received on RxBus or by the "bill_code" argument. gotoDetailActivity
 * packs the chosen bill and its header fields into a Bundle for
 * ShowDelegateOutApplyDetailListActivity. A long press offers deletion, and the list is redrawn
 * when it succeeds.
 */
package com.seldetia.application.function.out.delegate.outapply;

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
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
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

/**
 *  委托出库申请
 *
 */
public class ShowDelegateOutApplyListFragment extends BaseListFragment<DelegateApplyPresenter, DelegateOutApplyModel,OutApplyItem ,OutApplyItem> implements DelegateOutApplyContract.View {

    /**
     * Bill code passed in through the "bill_code" argument. refreshAndAutoJump matches it against
     * the loaded codes and clears it on the first match, so later refreshes do not open the detail
     * screen again.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Capacity 9 matches the nine columns added below. Each column pairs a header string with
        // a key string for the right-pane cell, and two of the keys list two names joined by a
        // comma.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViewsList = new ArrayList<>(9);

        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date),"ShortBillDate"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status),"StatusName"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.urgent),"UrgentName"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company),"CompanyName"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service),"ServiceName"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_unit),"HospitalName,AgentName"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_department),"HospitalDeptName,HospitalDepName"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_person),"HospitalPersonName"));
        itemColumnViewsList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note),"Note"));
        return itemColumnViewsList;
    }

    @Override
    public void afterBind() {
        // Only actions with the DELEGATEOUTAPPLY flag pass the filter;
        // ShowDelegateOutVerifyDetailActivity posts that flag after an audit. Each such action
        // reloads this list and passes on the action's needJump and Id.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.DELEGATEOUTAPPLY)
                .subscribe((updateListAction)->{
                    refreshAndAutoJump(updateListAction.needJump,updateListAction.Id);});

        Bundle extras = getArguments();
        if (extras != null) {
            mTaskJumpBillCode = extras.getString("bill_code");
        }

        // With no bill code this is a plain reload. Otherwise Id -1 tells refreshAndAutoJump to
        // match by mTaskJumpBillCode instead of by Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        }else{
            refreshAndAutoJump(true,-1);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv_box_code = view.findViewById(R.id.tv);
        tv_box_code.setText(getStringByRes(R.string.apply_code));
        // The left header cell gets the apply-code title, and clickChangeColumnOrder is attached
        // to it.
        clickChangeColumnOrder(tv_box_code);
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        // This is the same list the left pane uses, so left and right rows at each position
        // describe the same bill.
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem list_item_data, int position) {
        holder.setText(R.id.tv,list_item_data.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem list_item_data, int position) {
        View item_container = holder.getView(R.id.container);
        // ViewUtil fills the cells inside the empty container layout from the item's fields.
        ViewUtil.viewAutoBindData(item_container, R.id.container, list_item_data);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder viewHolder, int position, OutApplyItem list_item_data) {
        gotoDetailActivity(list_item_data,false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean autoClickRight) {
        // Null arrives from refreshAndAutoJump when no loaded bill matched, and then no screen is
        // opened.
        if (parcelable == null) {
            return;
        }

        Bundle extras = new Bundle();
        // The cast keeps the same object, so setting TypeName also changes the item held in the
        // model's list.
        OutApplyItem currentOrder = (OutApplyItem)parcelable;
        currentOrder.TypeName = "委托出库申请";
        extras.putParcelable("parcelable_bean", currentOrder);
        //构造Holder
        ArrayList<SingleStringMap> LeftHolderList = new ArrayList<>();
        LeftHolderList.add(new SingleStringMap("Code","申请单号:",1,true));
        LeftHolderList.add(new SingleStringMap("ShortBillDate","建单日期:",0));
        LeftHolderList.add(new SingleStringMap("TypeName","单据类型:",0));

        ArrayList<SingleStringMap> RightHolderList = new ArrayList<>();
        RightHolderList.add(new SingleStringMap("CompanyName","公司名称:"));
        RightHolderList.add(new SingleStringMap("ServiceName","业务单元:"));


        // wrapShowHeadObjBundle adds the bill and both header lists to extras, which the detail
        // activity receives together with the auto-click flag.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(extras,currentOrder,LeftHolderList,RightHolderList);
        // autoClickRight is true only when the jump came from an Id match in refreshAndAutoJump.
        extras.putBoolean("is_auto_click_right_item", autoClickRight);

        ActivityUtils.startActivity(extras,ShowDelegateOutApplyDetailListActivity.class);

    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder viewHolder, int position, OutApplyItem list_item_data) {
        OutApplyItem storeOutApplyItem = list_item_data;
        // A bill whose Status is 99 gets no popup. Any other status offers a single delete entry.
        if (storeOutApplyItem.Status != 99) {
            List<LongClickFunction> showItemList = new ArrayList<>();
            showItemList.add(new LongClickFunction(1, getStringByRes(R.string.delete), view -> {
                // The delete request is sent only after the user confirms the dialog naming the
                // bill code. On success the server's message is toasted and refreshRecyclerView
                // redraws the list.
                showConfirmDialog(getStringByRes(R.string.confirm_delete_bill,storeOutApplyItem.Code), (dialog1, which) ->{
                    mModel.delOutApplyItem(storeOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult response) {
                            msgToast(response.getOkMsg());
                            refreshRecyclerView();
                        }
                        @Override
                        public void onFail(ErrorResult errorResult) {
                            msgToast(errorResult.getErrorMsg());
                        }
                    });
                });
            }));
            LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), showItemList);
            LongClickShowPop.showPopWindows(longClickShowPop,v);
        }

        // The superclass result is returned whether or not the popup was shown.
        return super.onContentItemLongClick(v, viewHolder, position, list_item_data);
    }


    @Override
    public void onReload(View v) {
        // needJump false skips the search for a bill to open, so this only reloads.
        refreshAndAutoJump(false,-1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump,int Id){
        mModel.getOutApplyItemListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> outApplyItemList) {
                refreshRecyclerView();
                if(needJump) {
                    OutApplyItem inItem = null;
                    boolean isNeedJumpRight = false;
                    // Matching by Id takes priority. With Id 42, the bill whose Id is 42 opens
                    // with the right pane auto-clicked. With Id -1 and bill code "A1", the bill
                    // whose Code is "A1" opens without auto-click, and the code is cleared. With
                    // Id -1 and no code, nothing matches, inItem stays null and no screen opens.
                    for (OutApplyItem item:outApplyItemList) {
                        if(Id!= -1) {
                            if(item.Id == Id) {
                                inItem = item;
                                isNeedJumpRight = true;
                                break;
                            }
                        }else if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                            if (TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                                mTaskJumpBillCode = null;
                                //跳转到出库明细
                                inItem = item;
                                isNeedJumpRight = false;
                                break;
                            }
                        }
                    }
                    gotoDetailActivity(inItem,isNeedJumpRight);
                }
            }
            @Override
            public void onFail(ErrorResult errorResult) {
                // When a jump was requested, a failed load also posts a FinishAction with the
                // CREATE_TEMPSTOREOUTAPPLY flag before the error toast.
                if (needJump){
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREOUTAPPLY));
                }
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
