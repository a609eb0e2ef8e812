/*
 * Shows the detail lines of one front order apply item, which arrives as the "parcelable_bean"
 * extra, and loads them from the server by that item's Id. The item's WfStatusName decides the
 * mode. "临时草稿" or "已撤回" shows add, edit and submit and allows quantity edits and deletes; any
 * other status shows only revoke. Save posts every line as one JSON body. Submit may save first
 * and then submits. Revoke and submit post UpdateListAction(11) so the list fragment reloads, then
 * close. initView reads mOutApplyItem, so initData must have set it first.
 */
package com.seldetia.application.function.out.forntorder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.function.out.orderentrustback.outapply.OrderEntrustBackContract;
import com.seldetia.application.function.out.orderentrustback.outapply.OrderEntrustBackModel;
import com.seldetia.application.function.out.orderentrustback.outapply.OrderEntrustBackPresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 前端订单申请的明细页
 */
public class FrontOrderApplyDetailListActivity extends BaseDetailListToolbarActivity<OrderEntrustBackPresenter, OrderEntrustBackModel,
        OutApplyDetail, OutApplyDetail> implements OrderEntrustBackContract.View {
    /**
     * The apply item shown here; its Id, status and ids are read by almost every method.
     */
    private OutApplyItem mOutApplyItem;

    @Override
    protected void initData() {
        // The base setup runs before the extra is read.
        super.initData();
        mOutApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected void afterMVPBind() {
        // Flag 22 events reload the details, and one load starts right away.
        RxBus.getInstance().toObservable(this,UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 22)
                .subscribe(updateListAction -> onReload(null));
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(mOutApplyItem.OutTypeName);
        String wfState = mOutApplyItem.WfStatusName;
        // Only these two status names allow editing; the first branch shows add, submit and edit
        // buttons, and the other shows only revoke.
        if("临时草稿".equals(wfState) || "已撤回".equals(wfState)){
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            setRightBtnText(getStringByRes(R.string.submit_string));
            setCenterBtnVisibility(View.GONE);
            setLeftBtnText(getStringByRes(R.string.edit));
        }else{
            setCenterBtnText(getStringByRes(R.string.revoke));
            setRightBtnVisibility(View.GONE);
        }
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_front_out_detail_list;
    }

    @Override
    protected void onRightItemClick() {
        // Opens the add screen with the current item and its company, service, hospital and agent
        // ids, so new lines are created for this item.
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean",mOutApplyItem);
        bundle.putInt("company_id",mOutApplyItem.CompanyId);
        bundle.putInt("service_id",mOutApplyItem.ServiceId);
        bundle.putInt("hospital_id",mOutApplyItem.HospitalId);
        bundle.putInt("agent_id",mOutApplyItem.AgentId);
        bundle.putInt("jump_from",2);
        ActivityUtils.startActivity(bundle,AddOrderFrontThirdApplyDetailActivity.class);
    }

    @Override
    protected void convertLeftRvItem(com.zhy.adapter.recyclerview.base.ViewHolder holder, OutApplyDetail bean, int position) {
        holder.setText(R.id.tv,bean.ProductNo);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView)headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        // The header reuses the quantity widget as a label, so its change icon is hidden.
        ClickChangeQuantityView clickChangeQuantityView = headView.findViewById(com.seldetia.application.yunying.R.id.quantity);
        clickChangeQuantityView.dismissChangeIcon();
        clickChangeQuantityView.setText("申请数量");
    }

    @Override
    protected void convertRightRvItem(com.zhy.adapter.recyclerview.base.ViewHolder holder, OutApplyDetail bean, int position) {
        View containerView = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(containerView,R.id.container,bean);
        ClickChangeQuantityView clickChangeQuantityView = (ClickChangeQuantityView) holder.getView(com.seldetia.application.yunying.R.id.quantity);
        // The minimum is always 0; the maximum is raised to Integer.MAX_VALUE only when
        // isDetailCanEdit is true.
        clickChangeQuantityView.setMinQuantity(0);
        if(isDetailCanEdit()){
            clickChangeQuantityView.setMaxQuantity(Integer.MAX_VALUE);
        }
        clickChangeQuantityView.setText(String.valueOf(bean.ApplyQuantity));
        clickChangeQuantityView.setOnQuantityChangedListener((s) -> {
            // The position is read when the change happens, not when the row was bound, so the
            // value is written to the bean currently at that row.
            int currentPosition = holder.getAdapterPosition();
            OutApplyDetail currentBean = getRightRvList().get(currentPosition);
            currentBean.ApplyQuantity = Integer.parseInt(s);
            // The total row is recomputed from ApplyQuantity after each change.
            updateTotalCountView();
        });
        // The change icon stays only when the status is editable and isDetailCanEdit is true; if
        // either check fails it is hidden.
        if(!("临时草稿".equals(mOutApplyItem.WfStatusName) || "已撤回".equals(mOutApplyItem.WfStatusName)) || !isDetailCanEdit()){
            clickChangeQuantityView.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position, OutApplyDetail bean) {
        // Delete is offered only for the two editable status names; otherwise the long click just
        // goes to the base class.
        if("临时草稿".equals(mOutApplyItem.WfStatusName) || "已撤回".equals(mOutApplyItem.WfStatusName)) {
            List<LongClickFunction> longClickFunctions = new ArrayList<>();
            longClickFunctions.add(new LongClickFunction(1, getStringByRes(R.string.delete), (view) -> {
                String tips = getStringByRes(R.string.confirm_delete_bill_detail, bean.ProductNo);
                showConfirmDialog(getStringByRes(R.string.tips), tips, (dialog, which) -> {
                    // Deletes the line on the server by its Id and refreshes the rows on success.
                    mModel.delFrontOutApplyDetail(bean.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            msgToast(result.getOkMsg());
                            refreshRecyclerView();
                        }

                        @Override
                        public void onFail(ErrorResult error) {
                            msgToast(error.getErrorMsg());
                        }
                    });
                });
            }));
            LongClickShowPop.showPopWindows(new LongClickShowPop(FrontOrderApplyDetailListActivity.this, longClickFunctions), itemView);
        }
        return super.onContentItemLongClick(itemView, holder, position, bean);
    }

    @Override
    protected List<OutApplyDetail> getLeftRvList() {
        // The left column shares the right list, so product numbers line up with their rows.
        return getRightRvList();
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        return mModel.getOutApplyDetailList();
    }
    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> fileds = new ArrayList<>();
        // The total row sums ApplyQuantity; needShowTotalCount returns true so that row is shown.
        fileds.add(getTotalQuantitySingleStringMap("ApplyQuantity"));
        return fileds;
    }
    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Details are requested by the item Id converted to a string.
        mModel.getFrontOrderApplyDetailListFromServer(""+mOutApplyItem.Id, new MVPApiListener<List<OutApplyDetail>>() {
            @Override
            public void onSuccess(List<OutApplyDetail> list) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onLeftBtnClick(View view) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // Saving alone passes no follow-up listener.
        updateDetailList(null);
    }
    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        // Builds one request for the whole list. StoreOutApplyItemId is the item Id, and Details
        // gets one object per row, in list order, with ProductId, Quantity taken from
        // ApplyQuantity, ProductNo and Price. Two rows give two Details entries.
        showProgressDialog();
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("StoreOutApplyItemId",mOutApplyItem.Id);
        JSONArray details = new JSONArray();
        for(OutApplyDetail outApplyDetail : getRightRvList()){
            com.alibaba.fastjson.JSONObject detailObject = new com.alibaba.fastjson.JSONObject();
            detailObject.put("ProductId", outApplyDetail.ProductId);
            detailObject.put("Quantity", outApplyDetail.ApplyQuantity);
            detailObject.put("ProductNo", outApplyDetail.ProductNo);
            detailObject.put("Price", outApplyDetail.Price);

            details.add(detailObject);
        }
        params.put("Details", details);
        Api.postJsonStr(Urls.FRONT_ORDER_THIRD.APPLY.DETAIL_CREATE, params.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // After a successful save the details are reloaded before the optional listener
                // runs; onRightBtnClick uses that listener to submit.
                onReload(null);
                if(mvpApiListener != null){
                    mvpApiListener.onSuccess(null);
                }
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        },BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        showConfirmDialog(getStringByRes(R.string.tips), "确认撤销该单据？", (dialog, which) -> {
            // Revokes the item by Id; on success it posts flag 11 so the list fragment reloads,
            // then closes this screen.
            mModel.cancelFrontApply(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    msgToast(result.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(11));
                    finish();
                }

                @Override
                public void onFail(ErrorResult error) {
                    msgToast(error.getErrorMsg());
                }
            });
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        showConfirmDialog(getStringByRes(R.string.tips), "确认提交该单据？", (dialog, which) -> {
            // When editable, the current quantities are saved first and commit runs only if the
            // save succeeds; a failed save shows its message and does not submit.
            if(isDetailCanEdit()){
                updateDetailList(new MVPApiListener() {
                    @Override
                    public void onSuccess(Object o) {
                        commit();
                    }

                    @Override
                    public void onFail(ErrorResult error) {

                    }
                });
            }else{
                commit();
            }
        });
    }

    private void commit(){
        // An empty detail list is refused with a message before any request is sent.
        if(mModel.getOutApplyDetailList().isEmpty()){
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.submitFrontApplyItem(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // Flag 11 makes the list fragment reload after the submit.
                RxBus.getInstance().post(new UpdateListAction(11));
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }
    /**
     * Turns on the total row that getNeedCountFiledList feeds.
     */
    @Override
    protected boolean needShowTotalCount() {
        return true;
    }
}
