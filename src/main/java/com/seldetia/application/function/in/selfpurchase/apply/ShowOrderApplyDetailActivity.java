/*
 * Shows the detail lines of one order application in two side-by-side lists, with the product
 * number on the left and the full row on the right, plus quantity totals. The order header arrives
 * as an intent extra in initData and goes to the model in afterMVPBind. onReload then fetches the
 * lines, and both lists read the same model list. Workflow status 0 is the only state that offers
 * editing, long-press delete, submit and add-detail entries. Save, submit and revoke all go
 * through the model or Api with a progress dialog. Submit and revoke post a list-update event and
 * close the screen, and an incoming detail-update event triggers a reload.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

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
import com.seldetia.application.api.Urls;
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

public class ShowOrderApplyDetailActivity extends BaseDetailListToolbarActivity<OrderPresenter, OrderModel,
        OrderApplyDetail, OrderApplyDetail> implements OrderContract.View {
    /**
     * Order header. Its WfStatus picks which actions appear, and its Id drives loading and
     * revoking.
     */
    private OrderApply orderApply;

    @Override
    protected void initData() {
        super.initData();
        // Same extra key that gotoAddOrderDetailActivity uses to pass the header on.
        orderApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Must precede the reload, because later model calls such as commitOrderApply take no
        // order id.
        mModel.initOrderApply(orderApply);
        onReload(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            // Only the detail-list flag reloads here; other update flags are ignored.
            if (action.getFlag() == UpdateListAction.SHOWORDERAPPLYDETAILIST) {
                onReload(null);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        button1.setText("提交");
        button2.setText("撤销");
        setTitle("经销购货明细");
        // Status 0 hides revoke and shows submit, edit and the two add-detail menu items. Status
        // 99 and every other status both hide submit and leave revoke visible.
        if (orderApply.WfStatus == 0) {
            button2.setVisibility(View.GONE);
            setRightItemText("建议订货");
            setRightItem2Text("快速订货");
            button0.setText(getString(R.string.edit));
            button0.setVisibility(View.VISIBLE);

        } else if (orderApply.WfStatus == 99) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }


    @Override
    protected void convertLeftRvItem(ViewHolder holder, OrderApplyDetail OrderApplyDetail, int position) {
        // Left column shows only the product number, so rows line up with the right list.
        holder.setText(R.id.tv, OrderApplyDetail.ProductNo);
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
    protected void convertRightRvItem(ViewHolder viewHolder, OrderApplyDetail orderApplyDetail, int i) {
        ViewUtil.viewAutoBindData(viewHolder.getConvertView(), R.id.container, orderApplyDetail);
        ClickChangeQuantityView cv = (ClickChangeQuantityView) viewHolder.getView(R.id.cv);
        cv.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String quantity) {
                // Writes the new quantity into the item in place. updateDetailList later reads
                // Quantity from the items of getRightRvList. parseInt throws on non-numeric text.
                orderApplyDetail.Quantity = Integer.parseInt(quantity);
                // Recomputes the totals row at once, without waiting for a save.
                updateTotalCountView();
            }
        });

        //如果单头单据不可更改，或者明细不允许编辑的时候，就隐藏修改图标
        if (orderApply.WfStatus != 0 || !isDetailCanEdit()) {
            cv.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder,
                                          int position, OrderApplyDetail orderApplyDetail) {
        // The delete popup is built only for status-0 orders. The superclass handler still runs
        // and supplies the return value in every case.
        if (orderApply.WfStatus == 0) {
            List<LongClickFunction> longClickFunctions = new ArrayList<LongClickFunction>();
            longClickFunctions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mModel.delOrderApplyDetail(orderApplyDetail.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult baseSuccessResult) {
                            showToast(baseSuccessResult.getOkMsg());
                            // Redraws the lists instead of calling onReload, so no new fetch of
                            // the details is made here.
                            refreshRecyclerView();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            showToast(errorResult.getErrorMsg());
                        }
                    });
                }
            }));
            LongClickShowPop longClickShowPop = new LongClickShowPop(this, longClickFunctions);
            LongClickShowPop.showPopWindows(longClickShowPop, view);
        }
        return super.onContentItemLongClick(view, holder, position, orderApplyDetail);
    }

    @Override
    protected void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText("货号");
    }

    @Override
    protected void initRightRvHead(View view) {
        ClickChangeQuantityView cv = view.findViewById(R.id.cv);
        // Header reuses the quantity widget as the column title.
        cv.setText("申请数量");
    }

    @Override
    protected List<OrderApplyDetail> getLeftRvList() {
        return mModel.getOrderApplyDetailList();
    }


    @Override
    protected List<OrderApplyDetail> getRightRvList() {
        return mModel.getOrderApplyDetailList();
    }

    @Override
    public void showToast(String msg) {
        // Closing the dialog here lets every callback that toasts through this method end the
        // spinner opened by showProgressDialog.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMapList = new ArrayList<>();
        // Totals cover requested Quantity via the shared helper and ReceivedQty under its own
        // label.
        singleStringMapList.add(this.getTotalQuantitySingleStringMap("Quantity"));
        singleStringMapList.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
        return singleStringMapList;
    }

    @Override
    public void onButton0Click(View v) {
        super.onButton0Click(v);
        updateButton0();
    }

    @Override
    protected void onSaveButtonClick() {
        super.onSaveButtonClick();
        // Passes null because a plain save needs no follow-up action.
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        super.updateDetailList(mvpApiListener);
        showProgressDialog();
        // Sends only Id and Quantity per line, e.g. two lines give
        // [{"Id":5,"Quantity":3},{"Id":6,"Quantity":1}].
        JSONArray jsonArray = new JSONArray();
        for (OrderApplyDetail orderApplyDetail : this.getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", orderApplyDetail.Id);
            jsonObject.put("Quantity", orderApplyDetail.Quantity);
            jsonArray.add(jsonObject);
        }
        Api.postJsonStr(Urls.ORDER_SELPURCHASE.APPLY.DETAIL_UPDATE, jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
                // Reloads on success and on failure alike, so the screen shows the quantities the
                // server holds.
                onReload(null);
                // Only success reaches the caller's listener. A failed save therefore never
                // triggers the caller's follow-up, such as submit.
                if (mvpApiListener != null) {
                    mvpApiListener.onSuccess(null);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                onReload(null);
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    //申请提交
    @Override
    public void onButton1Click(View view) {
        super.onButton1Click(view);
        // When details are editable, quantities are saved first and commit runs only after that
        // save succeeds. The empty onFail means a failed save stops the submit.
        if (isDetailCanEdit()) {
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
    }

    private void commit() {
        // Checks the list as last loaded from the server, before any progress dialog is shown.
        if (mModel.getOrderApplyDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.commitOrderApply(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                showToast(baseSuccessResult.getOkMsg());
                // Tells the order list screen to refresh before this screen closes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });
    }

    //撤销按钮
    @Override
    public void onButton2Click(View view) {
        super.onButton2Click(view);
        showProgressDialog();
        // Revokes by the header Id. No status check is made here, and initView hides this button
        // for status 0.
        mModel.revokeOrderApply(orderApply.Id, new MVPApiListener<BaseSuccessResult>() {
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
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // The first menu item opens the add screen in TYPE_WITHBASE mode, and the second uses
        // TYPE_WITHOUTBASE.
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHBASE);
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHOUTBASE);
    }

    private void gotoAddOrderDetailActivity(int jumpType) {
        Bundle bundle = new Bundle();
        bundle.putInt("company_id", orderApply.CompanyId);
        bundle.putInt("service_id", orderApply.ServiceId);
        bundle.putInt("producer_id", orderApply.ProducerId);
        // Hospital id is always sent as 0. The other ids come from the header.
        bundle.putInt("hospital_id", 0);
        bundle.putInt("agent_id", orderApply.AgentId);
        bundle.putParcelable("parcelable_bean", orderApply);
        bundle.putInt("jump_type", jumpType);
        JumpUtil.GotoActivity(this, bundle, AddOrderDetailActivity.class);
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // The fetched data argument goes unused; the refresh redraws from
        // mModel.getOrderApplyDetailList().
        mModel.getOrderApplyDetailListFromServer(orderApply.Id, new MVPApiListener<List<OrderApplyDetail>>() {
            @Override
            public void onSuccess(List<OrderApplyDetail> data) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });
    }
}
