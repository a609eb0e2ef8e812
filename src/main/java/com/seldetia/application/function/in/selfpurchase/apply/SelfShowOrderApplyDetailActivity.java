/*
 * Shows the detail lines of one purchase application, received as the "parcelable_bean" intent
 * extra, as two side-by-side lists: product numbers on the left, bound fields and an editable
 * quantity on the right, plus column totals. OrderModel holds the line list; onReload fetches it
 * from the server by the bill's Id and refreshRecyclerView repaints both panes from it. Quantity
 * edits, long-press delete and the suggest/quick order items are offered only while the bill's
 * WfStatus is 0; otherwise only revoke remains. Saving posts every line's Id and Quantity, and
 * submitting an editable bill saves first and commits only if the save succeeds. Commit and revoke
 * both post SHOWORDERAPPLYLIST on RxBus and close the screen.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelfShowOrderApplyDetailActivity extends BaseDetailListToolbarActivity<OrderPresenter, OrderModel, OrderApplyDetail, OrderApplyDetail> implements SelfOrderContract.View {

    /**
     * Bill whose lines are shown; initView, afterMVPBind and the row binders all read it, so it
     * must be set in initData before they run. WfStatus decides editability, Id drives reload and
     * revoke, and its company, service, producer and agent ids are forwarded to the add-detail
     * screen.
     */
    private OrderApply orderApply;

    @Override
    protected void initData() {
        super.initData();
        orderApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        // Any UpdateListAction posted with flag SHOWORDERAPPLYDETAILIST reloads the lines from the
        // server; other flags are filtered out.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWORDERAPPLYDETAILIST)
                .subscribe(action -> onReload(null));

        // commitOrderApply takes no bill argument, so the model is handed the bill here, before
        // the first load and any later submit.
        mModel.initOrderApply(orderApply);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("经销购货明细");
        setCenterBtnText(getStringByRes(R.string.submit_string));
        setRightBtnText(getStringByRes(R.string.revoke));

        // WfStatus 0 is the only state treated as editable: revoke is hidden and edit, suggest
        // order and quick order are set up. Any other status hides submit instead, leaving revoke.
        if (orderApply.WfStatus == 0) {
            setRightBtnVisibility(View.GONE);
            setRightItemText(getStringByRes(R.string.suggest_order));
            setRightItem2Text(getStringByRes(R.string.quick_order));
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
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_order_apply_detail;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OrderApplyDetail item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OrderApplyDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        ClickChangeQuantityView changedView = (ClickChangeQuantityView) holder.getView(R.id.cv);
        // The listener parses the new text as an int and writes it into this row's item, so the
        // change stays local until updateDetailList sends it. updateTotalCountView then recomputes
        // the totals row.
        changedView.setOnQuantityChangedListener(changed -> {
            item.Quantity = Integer.parseInt(changed);
            updateTotalCountView();
        });

        // Quantity icons are removed when the bill is past status 0 or the base activity reports
        // details as not editable, which makes the row read-only.
        if (orderApply.WfStatus != 0 || !isDetailCanEdit()) {
            changedView.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View holderView, RecyclerView.ViewHolder viewHolder, int position, OrderApplyDetail item) {
        // Only a status-0 bill gets the delete popup; the base class's long-click result is
        // returned in every case.
        if (orderApply.WfStatus == 0) {
            List<LongClickFunction> functionList = new ArrayList<>();
            functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), view -> {

                MaterialDialog.SingleButtonCallback callBack = (dialog, which) -> {
                    // Deletes a single line by its detail Id after the user confirms. On success
                    // the panes are repainted from the model list rather than reloaded from the
                    // server.
                    mModel.delOrderApplyDetail(item.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            showToast(result.getOkMsg());
                            refreshRecyclerView();
                        }

                        @Override
                        public void onFail(ErrorResult result) {
                            showToast(result.getErrorMsg());
                        }
                    });
                };

                showConfirmDialog(getStringByRes(R.string.tips),
                        getStringByRes(R.string.confirm_delete_bill_detail, item.ProductNo),
                        callBack);

            }));
            LongClickShowPop pop = new LongClickShowPop(this, functionList);
            LongClickShowPop.showPopWindows(pop, holderView);
        }
        return super.onContentItemLongClick(holderView, viewHolder, position, item);
    }

    @Override
    protected void initLeftRvHead(View inflate) {
        TextView tv = (TextView) inflate.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View inflate) {
        ClickChangeQuantityView headView = (ClickChangeQuantityView) inflate.findViewById(R.id.cv);
        headView.setText("申请数量");
    }

    /**
     * Both panes return the same model list, so row i on the left and row i on the right always
     * describe the same line.
     */
    @Override
    protected List<OrderApplyDetail> getLeftRvList() {
        return mModel.getOrderApplyDetailList();
    }

    @Override
    protected List<OrderApplyDetail> getRightRvList() {
        return mModel.getOrderApplyDetailList();
    }

    /**
     * Totals row: the base helper sums Quantity, and ReceivedQty is added as a second counted
     * field labelled as the received total.
     */
    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMapList = new ArrayList<>();
        singleStringMapList.add(getTotalQuantitySingleStringMap("Quantity"));
        singleStringMapList.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
        return singleStringMapList;
    }

    /**
     * Closes any progress dialog before toasting, so a request callback that reports through
     * showToast also ends the spinner.
     */
    @Override
    public void showToast(String toast) {
        dismissProgressDialog();
        msgToast(toast);
    }

    @Override
    public void onLeftBtnClick(View view) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        updateDetailList(null);
    }

    @SuppressWarnings("all")
    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        // Sends one object per row with only Id and Quantity; for two rows, 5 with quantity 3 and
        // 6 with quantity 1, the body is [{"Id":5,"Quantity":3},{"Id":6,"Quantity":1}].
        showProgressDialog();
        JSONArray jsonArray = new JSONArray();
        for (OrderApplyDetail detail : getRightRvList()) {
            JSONObject object = new JSONObject();
            object.put("Id", detail.Id);
            object.put("Quantity", detail.Quantity);
            jsonArray.add(object);
        }
        Api.postJsonStr("api/v2/StoreIn/PurchaseForApp/UpdateApplyDetail", jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // Reloading after success replaces local rows with server values. Only afterwards
                // is the optional chained listener told, with a null result.
                onReload(null);
                if (mvpApiListener != null) {
                    mvpApiListener.onSuccess(null);
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                // On failure the lines are reloaded as well, so quantities edited but not saved
                // are overwritten by the server's values, and the chained listener is never
                // called.
                onReload(null);
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
            if (isDetailCanEdit()) {//如果更新失败不提交
                // The chained listener's onFail is empty, so a failed save ends the submit flow
                // without calling commit.
                updateDetailList(new MVPApiListener() {
                    @Override
                    public void onSuccess(Object result) {
                        commit();
                    }

                    @Override
                    public void onFail(ErrorResult result) {

                    }
                });
            } else {
                commit();
            }

        };

        showConfirmDialog(getStringByRes(R.string.tips),
                getStringByRes(R.string.confirm_submit_bill),
                callback);
    }

    final void commit() {
        // An empty line list is rejected locally, with a toast saying the empty detail cannot be
        // submitted, and no request is sent.
        if (mModel.getOrderApplyDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.commitOrderApply(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                showToast(result.getOkMsg());
                // Tells the list screen to reload before closing; this action carries only the
                // flag.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                showToast(result.getErrorMsg());

            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
            showProgressDialog();
            // Revoke sends the bill's Id and, like commit, refreshes the list screen and closes on
            // success.
            mModel.revokeOrderApply(orderApply.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    showToast(result.getOkMsg());
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST));
                    finish();
                }

                @Override
                public void onFail(ErrorResult result) {
                    showToast(result.getErrorMsg());

                }
            });
        };
        showConfirmDialog(getStringByRes(R.string.tips),
                getStringByRes(R.string.confirm_revoke_bill),
                callback);
    }

    @Override
    protected void onRightItemClick() {
        // Suggest order opens the add-detail screen in TYPE_WITHBASE mode; quick order uses
        // TYPE_WITHOUTBASE.
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHBASE);
    }

    @Override
    protected void onRightItem2Click() {
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHOUTBASE);
    }

    /**
     * Passes the bill's ids and the bill itself to AddOrderDetailActivity; hospital_id is always 0
     * here.
     */
    private void gotoAddOrderDetailActivity(int JumpType) {
        Bundle bundle = new Bundle();
        bundle.putInt("company_id", orderApply.CompanyId);
        bundle.putInt("service_id", orderApply.ServiceId);
        bundle.putInt("producer_id", orderApply.ProducerId);
        bundle.putInt("hospital_id", 0);
        bundle.putInt("agent_id", orderApply.AgentId);
        bundle.putParcelable("parcelable_bean", orderApply);
        bundle.putInt("jump_type", JumpType);
        ActivityUtils.startActivity(bundle, AddOrderDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        // Runs the base reload first, then fetches this bill's lines. On success both panes are
        // repainted from the model; on failure the error is only toasted.
        super.onReload(view);
        mModel.getOrderApplyDetailListFromServer(orderApply.Id, new MVPApiListener<List<OrderApplyDetail>>() {
            @Override
            public void onSuccess(List<OrderApplyDetail> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                showToast(result.getErrorMsg());
            }
        });
    }
}
