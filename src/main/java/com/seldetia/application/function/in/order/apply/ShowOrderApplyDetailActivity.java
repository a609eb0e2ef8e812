/*
 * Shows the line items of one order application as a two-column table, with the product number on
 * the left and bound detail fields plus a quantity editor on the right. The model fetches the
 * items by the header's Id into one list that feeds both columns. WfStatus 0 allows editing
 * quantities, deleting lines, adding lines and submitting; any other status offers only revoke.
 * Submit saves the edited quantities first when edit mode is on, then commits. Commit and revoke
 * both post a SHOWORDERAPPLYLIST refresh on RxBus and close the screen.
 */
package com.seldetia.application.function.in.order.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderApplyDetailActivity extends BaseDetailListToolbarActivity<OrderPresenter, OrderModel, OrderApplyDetail, OrderApplyDetail> implements OrderContract.View {
    /**
     * Read from the "parcelable_bean" extra in initData and then dereferenced by initView,
     * onReload and the click handlers, so the extra must be present.
     */
    private OrderApply mOrderApply;

    @Override
    protected void initData() {
        super.initData();
        mOrderApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        // Any UpdateListAction flagged SHOWORDERAPPLYDETAILIST that is posted while this screen is
        // bound reloads the details from the server.
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWORDERAPPLYDETAILIST)
                .subscribe(action -> onReload(null));
        // The header is handed to the model before the first load; commitOrderApply below is
        // called without any id of its own.
        mModel.initOrderApply(mOrderApply);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("订货明细");
        setCenterBtnText(getStringByRes(R.string.submit_string));
        setRightBtnText(getStringByRes(R.string.revoke));
        // Status 0 shows the suggest and quick-order items and the edit button and hides revoke;
        // every other status hides submit and leaves revoke as the only action.
        if(mOrderApply.WfStatus == 0) {
            setRightItemText(getStringByRes(R.string.suggest_order));
            setRightItem2Text(getStringByRes(R.string.quick_order));
            setRightBtnVisibility(View.GONE);// 未提交状态不需要撤销功能
            setLeftBtnText(getStringByRes(R.string.edit));
        } else {
            setCenterBtnVisibility(View.GONE);
        }
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OrderApplyDetail obj, int position) {
        holder.setText(R.id.tv, obj.ProductNo);
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_order_apply_detail;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OrderApplyDetail obj, int position) {
        // Fields of obj are bound into the container's views, and the quantity editor then writes
        // back into obj itself, so edits live in the shared model list until updateDetailList
        // sends them.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, obj);
        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.setOnQuantityChangedListener(s -> {
            // The editor's text is parsed with Integer.parseInt, and the footer totals are
            // recomputed from the updated objects.
            obj.Quantity = Integer.parseInt(s);
            this.updateTotalCountView();
        });
        // The +/- icons are hidden once the bill is submitted or while the base edit mode is off.
        if(mOrderApply.WfStatus != 0 || !isDetailCanEdit()) {
            cv.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, OrderApplyDetail obj) {
        // Delete is offered only for unsubmitted bills, but the base handler runs either way and
        // its result is returned.
        if (mOrderApply.WfStatus == 0) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(
                    new LongClickFunction(1, getString(R.string.delete), v ->
                            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, obj.ProductNo), (dialog, which) -> {
                                showProgressDialog();
                                // The line is deleted by its own detail Id; on success the table
                                // is redrawn with refreshRecyclerView rather than refetched
                                // through onReload.
                                mModel.delOrderApplyDetail(obj.Id, new MVPApiListener<BaseSuccessResult>() {
                                    @Override
                                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                                        showToast(baseSuccessResult.getOkMsg());
                                        refreshRecyclerView();
                                    }

                                    @Override
                                    public void onFail(ErrorResult errorResult) {
                                        showToast(errorResult.getErrorMsg());
                                    }
                                });
                            }))
            );
            LongClickShowPop.showPopWindows(new LongClickShowPop(this, functions), view);
        }
        return super.onContentItemLongClick(view, viewHolder, position, obj);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ((ClickChangeQuantityView) headView.findViewById(R.id.cv)).setText("申请数量");
    }

    @Override
    protected List<OrderApplyDetail> getLeftRvList() {
        // Both columns return the same model list, so left row i and right row i always describe
        // the same detail.
        return mModel.getOrderApplyDetailList();
    }

    @Override
    protected List<OrderApplyDetail> getRightRvList() {
        return mModel.getOrderApplyDetailList();
    }

    @Override
    public void showToast(String msg) {
        // Closing the progress dialog here lets every API callback that reports through showToast
        // also end the spinner.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void onLeftBtnClick(View v) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        // The payload is a JSON array of Id and Quantity for every row, e.g. two rows give
        // [{"Id":5,"Quantity":3},{"Id":6,"Quantity":1}]. Success and failure both reload from the
        // server, so unsaved edits are replaced by server values. The optional listener is told
        // only about success, and is passed null.
        showProgressDialog();
        JSONArray jsonArray = new JSONArray();
        for (OrderApplyDetail orderApplyDetail : getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", orderApplyDetail.Id);
            jsonObject.put("Quantity", orderApplyDetail.Quantity);
            jsonArray.add(jsonObject);
        }
        Api.postJsonStr("api/v2/StoreIn/OrderForApp/UpdateApplyDetail", jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
                onReload(null);
                if(null != mvpApiListener) {
                    mvpApiListener.onSuccess(null);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
                onReload(null);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    // Center Button for Submit
    public void onCenterBtnClick(View v) {
        // When edit mode is on, commit runs only inside the save's success callback; the failure
        // callback is empty, so a failed save never commits. Without edit mode the bill is
        // committed as loaded.
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_submit_bill), (dialog, which) -> {
            if(isDetailCanEdit()) {
                updateDetailList(new MVPApiListener() {
                    @Override
                    public void onSuccess(Object o) {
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

    final void commit() {
        // The check uses the locally loaded list, so an empty table blocks the request before it
        // is sent.
        if(mModel.getOrderApplyDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.commitOrderApply(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                showToast(baseSuccessResult.getOkMsg());
                // The posted flag makes the application list refresh before this screen finishes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    // Right Button for Revoke
    public void onRightBtnClick(View v) {
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_revoke_bill), (dialog, which) -> {
            showProgressDialog();
            // The revoke request uses the header Id and ends the same way as commit: a list
            // refresh broadcast and finish.
            mModel.revokeOrderApply(mOrderApply.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    showToast(baseSuccessResult.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    showToast(errorResult.getErrorMsg());
                }
            });
        });
    }

    @Override
    protected void onRightItemClick() {
        // Right Button for Suggest Order
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHBASE);
    }

    @Override
    protected void onRightItem2Click() {
        // Right Button2 for Quick Order
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHOUTBASE);
    }

    /**
     * Carries the header's ids and the header itself to AddOrderDetailActivity; hospital_id is
     * always 0 here, and jump_type is TYPE_WITHBASE for suggest or TYPE_WITHOUTBASE for quick
     * order.
     */
    private void gotoAddOrderDetailActivity(int jumpType) {
        Bundle bundle = new Bundle();
        bundle.putInt("company_id", mOrderApply.CompanyId);
        bundle.putInt("service_id", mOrderApply.ServiceId);
        bundle.putInt("producer_id", mOrderApply.ProducerId);
        bundle.putInt("hospital_id", 0);
        bundle.putInt("agent_id", mOrderApply.AgentId);
        bundle.putParcelable("parcelable_bean", mOrderApply);
        bundle.putInt("jump_type", jumpType);
        JumpUtil.GotoActivity(this, bundle, AddOrderDetailActivity.class);
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // The callback ignores its list argument and only redraws, so the fetched rows must
        // already be stored in the list returned by getOrderApplyDetailList.
        mModel.getOrderApplyDetailListFromServer(mOrderApply.Id, new MVPApiListener<List<OrderApplyDetail>>() {
            @Override
            public void onSuccess(List<OrderApplyDetail> orderApplyDetails) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });

    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMaps = new ArrayList<>();
        // The footer totals are the Quantity column, through the base helper, and ReceivedQty
        // under its own label.
        singleStringMaps.add(getTotalQuantitySingleStringMap("Quantity"));
        singleStringMaps.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
        return singleStringMaps;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }
}
