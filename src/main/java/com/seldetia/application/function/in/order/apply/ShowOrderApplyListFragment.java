/*
 * Lists order applications as a table with the bill code on the left and the configured columns on
 * the right, loaded from the server through the model. Tapping a row opens
 * ShowOrderApplyDetailActivity with the header and its display layout, and a long press offers
 * deletion. After loading, the screen can open one application on its own, matched either by an Id
 * carried in an RxBus UpdateListAction or once by a "bill_code" argument. When such a load fails,
 * it posts a FinishAction for CREATE_ORDERAPPLY.
 */
package com.seldetia.application.function.in.order.apply;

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
import com.seldetia.application.bean.OrderApply;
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

public class ShowOrderApplyListFragment extends BaseListFragment<OrderPresenter, OrderModel, OrderApply, OrderApply> implements OrderContract.View {
    /**
     * The bill code comes from the fragment arguments; it is cleared after its first match so that
     * later refreshes do not reopen the same bill.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each column pairs a header label with an OrderApply field name used for binding by name;
        // the capacity of 11 equals the number of columns added.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(11);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_status), "ReceivedStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.producer), "ProducerName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.forwarding_unit), "SenderUnitName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator), "WfAuditor"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion), "WfOpinion"));
        return itemColumnViews;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // 收到列表刷新推送后，按传来的Id刷新并自动跳转到对应单据
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWORDERAPPLYLIST)
                .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));

        Bundle bundle = getArguments();
        if(null != bundle) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // Without a bill code this is a plain reload; with one, detailId -1 makes the refresh
        // match by code instead of Id.
        if(TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OrderApply obj, int position) {
        holder.setText(R.id.tv, obj.Code);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OrderApply obj, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, obj);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, OrderApply obj) {
        gotoDetailActivity(obj, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable obj, Boolean autoJump) {
        Bundle bundle = new Bundle();
        // TypeName is set on the list's own object before wrapping, so the "TypeName" head entry
        // has a value; base entries and detail entries go into separate lists for the detail
        // screen's header.
        OrderApply orderApply = (OrderApply) obj;
        bundle.putParcelable("parcelable_bean", orderApply);
        // This is true only when the bill was matched by an Id from an RxBus action.
        bundle.putBoolean("is_auto_click_right_item", autoJump);
        orderApply.TypeName = "定率寄售订货申请单";
        ArrayList<SingleStringMap> bases = new ArrayList<>();
        bases.add(new SingleStringMap("Code", "单号:", 1, true));
        bases.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        bases.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> details = new ArrayList<>();
        details.add(new SingleStringMap("CompanyName", "公司:"));
        details.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, orderApply, bases, details);

        ActivityUtils.startActivity(bundle, ShowOrderApplyDetailActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, OrderApply obj) {
        // Unlike the detail screen, delete is offered for every row regardless of status; on
        // success the table is redrawn without refetching.
        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(
                new LongClickFunction(1,
                        getStringByRes(R.string.delete),
                        (e) -> showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, obj.Code),
                                (dialog, which) -> {
                                    mModel.delOrderApply(obj.Id, new MVPApiListener<BaseSuccessResult>() {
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
        // The popup is built with the application context, not the fragment's activity.
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functions), view);

        return super.onContentItemLongClick(view, viewHolder, position, obj);
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = (TextView) headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.bill_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public List<OrderApply> getLeftRvList() {
        return mModel.getOrderApplyList();
    }

    @Override
    public List<OrderApply> getRightRvList() {
        return mModel.getOrderApplyList();
    }

    @Override
    public void showToast(String msg) {
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void onReload(View view) {
        // A manual reload never opens a bill.
        refreshAndAutoJump(false, -1);
    }

    @Override
    public void refreshAndAutoJump(boolean needAutoJump, int detailId) {
        mModel.getOrderApplyListFromServer(new MVPApiListener<List<OrderApply>>() {
            @Override
            public void onSuccess(List<OrderApply> obj) {
                refreshRecyclerView();
                if(!needAutoJump) return;
                if(obj.isEmpty()) return;
                boolean autoJump = false;
                OrderApply targetOrderApply = null;
                for (OrderApply orderApply : obj) {
                    boolean isTarget = true;
                    if(detailId != -1) {
                        if(orderApply.Id == detailId) {
                            autoJump = true;
                        } else {
                            isTarget = false;
                        }
                    } else if(!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, orderApply.Code)) {
                        mTaskJumpBillCode = null;
                    } else {
                        isTarget = false;
                    }
                    if(isTarget) {
                        targetOrderApply = orderApply;
                        break;
                    }
                }
                if(targetOrderApply == null) return;
                gotoDetailActivity(targetOrderApply, autoJump);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A requested auto-jump that fails to load tells the order-creation screen to
                // close instead of waiting for the jump.
                if(needAutoJump) {
                    // 通知新建订货申请页面关闭
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERAPPLY));
                }
                showToast(errorResult.getErrorMsg());
            }
        });
    }
}
