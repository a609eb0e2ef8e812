/*
 * Lists purchase applications, with the bill code on the left and ten configurable columns on the
 * right, all read from OrderModel's list. Tapping a bill opens SelfShowOrderApplyDetailActivity
 * with a header layout built here, and a long press offers delete. Reloads come from onReload,
 * from an UpdateListAction with flag SHOWORDERAPPLYLIST, or from startup. refreshAndAutoJump can
 * then open one bill automatically, matched either by Id from the action or once by the
 * "bill_code" fragment argument.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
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

public class SelfShowOrderApplyListFragment extends BaseListFragment<OrderPresenter, OrderModel, OrderApply, OrderApply> implements SelfOrderContract.View {

    /**
     * Bill code from the "bill_code" argument, used to open that bill after loading. It is cleared
     * once matched, so later refreshes with Id -1 do not reopen it.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each column pairs a label with the OrderApply field name that ViewUtil.viewAutoBindData
        // fills in for the right-hand rows.
        ArrayList<NestedRecyclerView.ItemColumnView> defaultList = new ArrayList<>(10);
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_status), "ReceivedStatusName"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.arrival_company), "CompanyName"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.producer), "ProducerName"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator), "WfAuditor"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion), "WfOpinion"));
        defaultList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        return defaultList;
    }

    @Override
    public void afterBind() {
        // Each matching action reloads the list, passing the action's needJump and Id on so a bill
        // the action names can be opened once the data arrives.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWORDERAPPLYLIST)
                .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }

        // Without a bill code this is a plain reload. With one, Id -1 makes refreshAndAutoJump
        // match by code instead.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    /**
     * Nothing to prepare here; the setup runs in afterBind.
     */
    @Override
    public void initData() {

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
    public void convertLeftRvItem(ViewHolder holder, OrderApply item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OrderApply item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @Override
    public void onContentItemClick(View holderView, RecyclerView.ViewHolder viewHolder, int position, OrderApply item) {
        // A manual tap always opens the detail with the auto-click flag false.
        gotoDetailActivity(item, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable object, Boolean isAutoClick) {
        Bundle bundle = new Bundle();
        // Every caller in this class passes an OrderApply, so the cast holds. TypeName is set on
        // the bean itself so the header's "TypeName" row shows the fixed bill-type label.
        OrderApply orderApply = (OrderApply) object;
        bundle.putParcelable("parcelable_bean", orderApply);
        // Receives canEdit from refreshAndAutoJump: true only when a bill was matched by Id.
        bundle.putBoolean("is_auto_click_right_item", isAutoClick);
        orderApply.TypeName = "经销购货申请单";
        ArrayList<SingleStringMap> aboveList = new ArrayList<>();
        aboveList.add(new SingleStringMap("Code", "单号:", 1, true));
        aboveList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        aboveList.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> belowList = new ArrayList<>();
        belowList.add(new SingleStringMap("CompanyName", "公司名称:"));
        belowList.add(new SingleStringMap("ServiceName", "业务单元:"));

        // Stores the bean plus the above and below field lists, which describe the detail screen's
        // header rows, into the bundle.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, object, aboveList, belowList);
        ActivityUtils.startActivity(bundle, SelfShowOrderApplyDetailActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View holderView, RecyclerView.ViewHolder viewHolder, int position, OrderApply item) {
        // Unlike the detail screen, delete is offered for a bill of any status.
        List<LongClickFunction> funList = new ArrayList<>();
        funList.add(new LongClickFunction(1, getStringByRes(R.string.delete), view -> {

            MaterialDialog.SingleButtonCallback callBack = (dialog, which) -> {
                mModel.delOrderApply(item.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        showToast(result.getOkMsg());
                        // After deletion the list is repainted from the model rather than fetched
                        // again.
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        showToast(result.getErrorMsg());
                    }
                });
            };

            String confirmMessage = getStringByRes(R.string.confirm_delete_bill, item.Code);
            showConfirmDialog(confirmMessage, callBack);

        }));
        LongClickShowPop pop = new LongClickShowPop(App.getAppContext(), funList);
        LongClickShowPop.showPopWindows(pop, holderView);
        return super.onContentItemLongClick(holderView, viewHolder, position, item);
    }

    @Override
    public void initLeftRvHead(View inflate) {
        TextView tv = (TextView) inflate.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.bill_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View inflate) {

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
    public void showToast(String toast) {
        dismissProgressDialog();
        msgToast(toast);
    }

    /**
     * A manual reload never opens a bill.
     */
    @Override
    public void onReload(View view) {
        refreshAndAutoJump(false, -1);
    }

    @Override
    public void refreshAndAutoJump(boolean needJump, int Id) {

        // Example: needJump true with Id 42 opens bill 42 with the auto-click flag true. With Id
        // -1 and a stored code "A1", the bill whose Code is "A1" opens with false and the code is
        // cleared. With Id -1 and no stored code, nothing opens.
        mModel.getOrderApplyListFromServer(new MVPApiListener<List<OrderApply>>() {
            @Override
            public void onSuccess(List<OrderApply> result) {
                refreshRecyclerView();
                if (needJump) {
                    // An empty result still repaints the list, but there is nothing to open.
                    if (result.isEmpty()) return;
                    boolean canEdit = false;
                    OrderApply filteredBean = null;
                    for (OrderApply orderApply : result) {
                        if (Id != -1) {
                            if (orderApply.Id == Id) {
                                canEdit = true;
                                filteredBean = orderApply;
                                break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                                if (TextUtils.equals(mTaskJumpBillCode, orderApply.Code)) {
                                    mTaskJumpBillCode = null;
                                    filteredBean = orderApply;
                                    break;
                                }
                            }
                        }
                    }
                    // no matching bill in the list: nothing to open
                    if (filteredBean != null) {
                        gotoDetailActivity(filteredBean, canEdit);
                    }
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                showToast(result.getErrorMsg());
                // needJump is also true for the startup bill-code path, so a failed load then also
                // posts the CREATE_ORDERAPPLY finish action.
                if (needJump) {
                    //如果创建订单没有成功直接结束掉创建界面
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERAPPLY));
                }
            }
        });
    }
}
