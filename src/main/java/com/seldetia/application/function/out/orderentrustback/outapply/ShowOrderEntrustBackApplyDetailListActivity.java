/*
 * Shows the detail lines of one apply bill passed in through the intent, and lets the user edit
 * apply quantities, save, delete lines, submit or revoke, depending on the bill's status. initData
 * reads the OutApplyItem. initView chooses the toolbar buttons from its StatusName. afterMVPBind
 * subscribes to an RxBus reload flag and then loads the details from the server. Both table
 * columns read the same model-owned list, so quantity edits are written straight into it, and
 * updateDetailList serialises that list into one JSON post. Submitting first saves the edits when
 * detail editing is allowed, then commits, posts a list-refresh event and closes the screen.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.seldetia.application.function.out.tempstore.outapply.AddSelectedProductActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderEntrustBackApplyDetailListActivity extends BaseDetailListToolbarActivity<
        OrderEntrustBackPresenter, OrderEntrustBackModel, OutApplyDetail, OutApplyDetail> implements OrderEntrustBackContract.View {

    private OutApplyItem mOutApplyItem;

    @Override
    protected void initData() {
        super.initData();
        // The other methods in this activity dereference mOutApplyItem without a null check, so
        // any caller starting this screen has to supply this extra.
        mOutApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        // The bus is shared, so only actions carrying this screen's flag trigger a reload; any
        // other flag is filtered out.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWORDERENTRUSTBACKAPPLYDETAILLIST)
                .subscribe(action -> onReload(null));

        // Initial load, so the table is filled even before any bus event arrives.
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("定率寄售退回单明细");

        // Only these two status names make the bill editable: they show the plus item, submit and
        // edit, and hide the centre button. Any other status shows only revoke. The same status
        // test is repeated when rows are bound and on long press.
        if ("临时草稿".equals(mOutApplyItem.StatusName) || "已撤回".equals(mOutApplyItem.StatusName)) {
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);

            setRightBtnText(getStringByRes(R.string.submit_string));
            setCenterBtnVisibility(View.GONE);

            setLeftBtnText(getStringByRes(R.string.edit));
        } else {
            setCenterBtnText(getStringByRes(R.string.revoke));
            setRightBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightItemClick() {
        // Hands the bill and its four ids to the add-detail screen so it can add lines under the
        // same company, service, hospital and agent.
        Bundle bundle = new Bundle();

        bundle.putParcelable("parcelable_bean", mOutApplyItem);
        bundle.putInt("company_id", mOutApplyItem.CompanyId);
        bundle.putInt("service_id", mOutApplyItem.ServiceId);
        bundle.putInt("hospital_id", mOutApplyItem.HospitalId);
        bundle.putInt("agent_id", mOutApplyItem.AgentId);

        bundle.putInt("jump_from", 2);

        ActivityUtils.startActivity(bundle, AddOrderEntrustBackApplyDetailActivity.class);
    }

    @Override
    protected void onRightItem2Click() {
        // The second toolbar item opens product selection with only the bill itself.
        Bundle bundle = new Bundle();

        bundle.putParcelable("parcelable_bean", mOutApplyItem);

        ActivityUtils.startActivity(bundle, AddSelectedProductActivity.class);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyDetail itemBean, int position) {
        holder.setText(R.id.tv, itemBean.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyDetail itemBean, int position) {
        // Fills the container's child views from the matching fields of itemBean, so the quantity
        // view is adjusted afterwards.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, itemBean);

        ClickChangeQuantityView quantityView = holder.getView(com.seldetia.application.yunying.R.id.quantity);
        quantityView.setMinQuantity(0.0);

        if (isDetailCanEdit()) {
            // The upper limit is stock minus both locks, never below zero. For example, 10 - 3 - 2
            // gives 5, and 10 - 3 - 8 = -1 becomes 0. When editing is off, no maximum is set.
            quantityView.setMaxQuantity(Math.max(itemBean.StoreQuantity - itemBean.StoreLockQuantity - itemBean.ApplyLockQuantity, 0));
        }
        quantityView.setText(String.valueOf(itemBean.ApplyQuantity));

        quantityView.setOnQuantityChangedListener(quantity -> {
            // Reads the holder's current adapter position at change time instead of the captured
            // position, because recycled holders are rebound to other rows.
            int pos = holder.getAdapterPosition();
            getRightRvList().get(pos).ApplyQuantity = Integer.parseInt(quantity);
            // The edit goes straight into the model list, so the total row and a later
            // updateDetailList both see it without any separate save step.
            updateTotalCountView();
        });

        // The change icons are hidden unless the status is editable and isDetailCanEdit() is true.
        // Both conditions are needed.
        if (!("临时草稿".equals(mOutApplyItem.StatusName) || "已撤回".equals(mOutApplyItem.StatusName)) || !isDetailCanEdit()) {
            quantityView.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View rootView, RecyclerView.ViewHolder holder, int position, OutApplyDetail itemBean) {
        // The delete popup is offered only for the editable statuses. Either way the base class's
        // long-press result is returned.
        if ("临时草稿".equals(mOutApplyItem.StatusName) || "已撤回".equals(mOutApplyItem.StatusName)) {
            List<LongClickFunction> functionList = new ArrayList<>();
            functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), view -> {
                String title = getStringByRes(R.string.tips);
                String message = getStringByRes(R.string.confirm_delete_bill_detail, itemBean.ProductNo);
                showConfirmDialog(title, message, (dialog, which) -> {
                    // Deletes by detail Id, then redraws from the model's list without calling
                    // onReload.
                    mModel.delOutApplyDetail(itemBean.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            msgToast(result.getOkMsg());
                            refreshRecyclerView();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            msgToast(errorResult.getErrorMsg());
                        }
                    });
                });
            }));
            LongClickShowPop.showPopWindows(new LongClickShowPop(this, functionList), rootView);
        }
        return super.onContentItemLongClick(rootView, holder, position, itemBean);
    }

    @Override
    protected void initLeftRvHead(View rootView) {
        TextView textView = rootView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View rootView) {
        // The header reuses the quantity widget as a column title, so its plus and minus icons are
        // hidden.
        ClickChangeQuantityView quantityView = rootView.findViewById(com.seldetia.application.yunying.R.id.quantity);
        quantityView.dismissChangeIcon();
        quantityView.setText("申请数量");
    }

    @Override
    protected List<OutApplyDetail> getLeftRvList() {
        // Both columns return the same list, so row i on the left and row i on the right are
        // always the same detail.
        return getRightRvList();
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        return mModel.getOutApplyDetailList();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempstore_out_detail_list;
    }

    @Override
    public void onLeftBtnClick(View view) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // Saves with no follow-up action, unlike submit, which chains commit() after the save.
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        showProgressDialog();

        // Builds {"StoreOutApplyItemId": id, "Details": [{ProductId, Quantity, Mark}, ...]} with
        // one entry per row, including rows whose quantity is 0. Two rows produce two Details
        // entries.
        JSONObject object = new JSONObject();
        object.put("StoreOutApplyItemId", mOutApplyItem.Id);

        JSONArray details = new JSONArray();
        for (OutApplyDetail detail : getRightRvList()) {
            JSONObject detailObj = new JSONObject();
            detailObj.put("ProductId", detail.ProductId);
            detailObj.put("Quantity", detail.ApplyQuantity);
            detailObj.put("Mark", detail.Mark);
            details.add(detailObj);
        }
        object.put("Details", details);

        Api.postJsonStr(Urls.ORDER_ENTRUST_BACK.APPLY.DETAIL_CREATE, object.toJSONString(), new
                MVPApiListener<BaseSuccessResult>() {

                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        // Reloads so that the server's copy replaces the local list. The caller's
                        // listener is called only on success, and with null, so a failed save
                        // never reaches it.
                        onReload(null);
                        if (mvpApiListener != null) {
                            mvpApiListener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {

        String title = getStringByRes(R.string.tips);
        String message = "确认撤销该单据？";
        // On a successful revoke, the list screen is told to refresh through the bus and this
        // screen closes.
        showConfirmDialog(title, message, (dialog, which) -> {
            mModel.cancelApply(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    msgToast(result.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERENTRUSTBACKAPPLYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            });
        });
    }

    @Override
    public void onRightBtnClick(View view) {

        String title = getStringByRes(R.string.tips);
        String message = "确认提交该单据？";
        showConfirmDialog(title, message, (dialog, which) -> {
            // When editing is allowed, commit waits for the save to succeed. A failed save shows
            // its toast inside updateDetailList, and the empty onFail ends the chain there.
            if (isDetailCanEdit()) {
                updateDetailList(new MVPApiListener() {
                    @Override
                    public void onSuccess(Object result) {
                        commit();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {

                    }
                });
            } else {
                commit();
            }
        });
    }

    private void commit() {
        // Checks the locally held list. An empty list produces a toast and sends no request.
        if (mModel.getOutApplyDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.submitApplyItem(mOutApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // 刷新列表
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERENTRUSTBACKAPPLYLIST));
                // Closes only after the refresh event is posted, so the list screen reloads to
                // show the new status.
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The result itself is not used here; the table is redrawn from
        // mModel.getOutApplyDetailList(), which both column getters read.
        mModel.getOutApplyDetailListFromServer(mOutApplyItem.Id, new MVPApiListener<List<OutApplyDetail>>() {
            @Override
            public void onSuccess(List<OutApplyDetail> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // A single total row sums the ApplyQuantity field over all details.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("ApplyQuantity"));
        return list;
    }
}
