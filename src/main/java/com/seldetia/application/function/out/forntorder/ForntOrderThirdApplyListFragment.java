/*
 * Lists front order apply items loaded from the server and opens one in
 * FrontOrderApplyDetailListActivity on click. The left column shows each item's Code, and the
 * right column binds the fields named in getDefaultItemColumnViews. A long click offers delete,
 * which refreshes the list on success. afterBind listens for bus events with flag 11 and reads an
 * optional "bill_code" argument. refreshAndAutoJump then reloads the list and may open a matching
 * item, either by Id from the event or once by that bill code.
 */
package com.seldetia.application.function.out.forntorder;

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
import com.seldetia.application.function.out.orderentrustback.outapply.OrderEntrustBackContract;
import com.seldetia.application.function.out.orderentrustback.outapply.OrderEntrustBackModel;
import com.seldetia.application.function.out.orderentrustback.outapply.OrderEntrustBackPresenter;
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
 * 前端订单的申请页
 */
public class ForntOrderThirdApplyListFragment extends BaseListFragment<OrderEntrustBackPresenter, OrderEntrustBackModel, OutApplyItem, OutApplyItem> implements OrderEntrustBackContract.View {
    /**
     * Bill code taken from the "bill_code" argument; it is set to null after its first match, so
     * later refreshes with id -1 find no code and open nothing.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each ItemColumnView pairs a header label with a key string; eleven are added, so the
        // list grows past its initial capacity of ten.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(10);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_class),"OutTypeName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.customer_order_code),"CustomerOrderCode"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date),"ShortBillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company),"CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service),"ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status),"WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.UnitIndexName),"UnitIndexName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.HospitalDeptName),"HospitalDeptName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_person),"HospitalPersonName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.format_customer_address),"FormatCustomerAddress"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note),"Note"));
        return itemColumnViews;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Only flag 11 events pass. The detail activity posts UpdateListAction(11) after a revoke
        // or a submit, so this listener reloads the list and passes on the event's jump flag and
        // Id.
        RxBus.getInstance().toObservable(this,UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 11)
                .subscribe(updateListAction ->{
                    refreshAndAutoJump(updateListAction.needJump,updateListAction.Id);
                });
        Bundle bundle = getArguments();
        if(bundle != null){
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // With no bill code this is a plain load; otherwise it loads and auto-jumps with id -1,
        // which makes the loop in refreshAndAutoJump match by Code instead of Id.
        if(TextUtils.isEmpty(mTaskJumpBillCode)){
            onReload(null);
        }else{
            refreshAndAutoJump(true,-1);
        }
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // Both columns read the same model list, so left and right rows line up by index.
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView textView = headView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(textView);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem bean, int position) {
        // The left column shows only the item Code, under the header set in initLeftRvHead.
        holder.setText(R.id.tv,bean.Code);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem bean, int position) {
        View containerView = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(containerView, R.id.container, bean);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, OutApplyItem bean) {
        gotoDetailActivity(bean,false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable,Boolean needAutoClickRightItemView) {
        // A null arrives when refreshAndAutoJump finds no matching item, and then nothing is
        // opened.
        if(parcelable == null){
            return;
        }
        Bundle bundle = new Bundle();
        OutApplyItem outApplyItem = (OutApplyItem) parcelable;
        // The header row below reads the "TypeName" key, so OutTypeName is copied into TypeName
        // before the bean is put into the bundle.
        outApplyItem.TypeName = outApplyItem.OutTypeName;
        bundle.putParcelable("parcelable_bean",outApplyItem);

        ArrayList<SingleStringMap> showHeadObjs = new ArrayList<>();
        showHeadObjs.add(new SingleStringMap("Code","申请单号:", 1,true));
        showHeadObjs.add(new SingleStringMap("ShortBillDate","建单日期:",0));
        showHeadObjs.add(new SingleStringMap("TypeName","单据类型:",0));

        ArrayList<SingleStringMap> showHeadObjsSecondRow = new ArrayList<>();
        showHeadObjsSecondRow.add(new SingleStringMap("CompanyName","公司名称:"));
        showHeadObjsSecondRow.add(new SingleStringMap("ServiceName","业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle,outApplyItem,showHeadObjs,showHeadObjsSecondRow);
        // True only when an auto-jump matched by Id; a normal click or a bill-code match passes
        // false.
        bundle.putBoolean("is_auto_click_right_item",needAutoClickRightItemView);

        ActivityUtils.startActivity(bundle,FrontOrderApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position, OutApplyItem bean) {
        List<LongClickFunction> longClickFunctions = new ArrayList<>();
        // Delete opens a confirm dialog naming the bill Code; on confirm the item is deleted on
        // the server by Id, a success refreshes the list, and a failure only shows the error
        // message.
        longClickFunctions.add(new LongClickFunction(1,getStringByRes(R.string.delete), view -> showConfirmDialog(getStringByRes(R.string.confirm_delete_bill,bean.Code), (dialog1, which) ->
                mModel.delFrontOrderThirdApplyItem(bean.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                })
                    )));
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(),longClickFunctions),itemView);
        // The popup is shown first, and the base class result still decides whether the long click
        // is consumed.
        return super.onContentItemLongClick(itemView, holder, position, bean);
    }

    @Override
    public void onReload(View view) {
        // A manual reload never jumps to a detail page.
        refreshAndAutoJump(false,-1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needAutoJump,int id) {
        // On success the list is redrawn first. If a jump was asked for, the first item that
        // matches is opened. With id 5 and items whose Ids are 3 and 5, the second item is picked
        // and auto-click is set to true. With id -1, an item matches only if its Code equals
        // mTaskJumpBillCode.
        mModel.getFrontOrderThirdApplyItemListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> list) {
                refreshRecyclerView();
                if(needAutoJump){
                    // An empty result leaves nothing to open, so the method returns before
                    // gotoDetailActivity.
                    if(list.isEmpty()) {
                        return;
                    }
                    OutApplyItem outApplyItem = null;
                    boolean isAutoClickRightItemView = false;
                    for (OutApplyItem item : list) {
                        boolean match = true;
                        if (id != -1) {
                            if(item.Id != id){
                                match = false;
                            }else{
                                isAutoClickRightItemView = true;
                            }
                        }else{
                            if(!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, item.Code)){
                                // The code is cleared on a match, so the same argument opens its
                                // bill only once.
                                mTaskJumpBillCode = null;
                            }else {
                                match = false;
                            }
                        }
                        if(match){
                            outApplyItem = item;
                            break;
                        }
                    }
                    // If no item matched, outApplyItem is still null and gotoDetailActivity
                    // returns at once.
                    gotoDetailActivity(outApplyItem, isAutoClickRightItemView);
                }
            }

            @Override
            public void onFail(ErrorResult error) {
                if(needAutoJump){
                    // A failed load during a jump posts FinishAction.CREATE_SALESOUTAPPLY before
                    // the error message is shown; a plain reload only shows the message.
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESOUTAPPLY));
                }
                msgToast(error.getErrorMsg());
            }
        });
    }
}
