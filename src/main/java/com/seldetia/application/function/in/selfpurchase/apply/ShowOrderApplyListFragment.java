/*
 * Shows OrderApply records in a two-pane table: the left pane lists each record's Code, the right
 * pane binds the default columns, and both read the one list held in mModel. Loading starts in
 * afterBind. Without a bill_code argument it runs a plain reload; otherwise refreshAndAutoJump
 * searches the fetched list for that code and opens the detail screen. An UpdateListAction posted
 * on RxBus with the SHOWORDERAPPLYLIST flag runs the same refresh and can jump to a record by Id.
 * Tapping a row opens ShowOrderApplyDetailActivity, and a long press offers a delete that calls
 * the model and then redraws the table.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NewNestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderApplyListFragment extends BaseListFragment<OrderPresenter,
        OrderModel,
        OrderApply, OrderApply> implements OrderContract.View {

    /**
     * Bill code from the bill_code argument, set once in afterBind. It is cleared to null after
     * the first matching record is opened, so later refreshes with Id -1 find no code to match and
     * do not reopen it.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NewNestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Ten columns, matching the initial capacity. Each pairs a display label with an
        // OrderApply property name, and the list order is the order handed to the table.
        ArrayList<NewNestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(10);
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("单据日期", "BillDate"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("单据状态", "WfStatusName"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("到货状态", "ReceivedStatusName"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("收货公司", "CompanyName"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("供应商", "AgentName"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("业务单元", "ServiceName"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("厂家", "ProducerName"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("审核人", "WfAuditor"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("审核意见", "WfOpinion"));
        itemColumnViews.add(new NewNestedRecyclerView.ItemColumnView("制单人", "Operator"));
        return itemColumnViews;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void afterBind() {
        // Events with any other flag are ignored. The event's needJump and Id go straight to
        // refreshAndAutoJump, so a poster can ask for a plain refresh or a jump to one record.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            if (updateListAction.getFlag() == UpdateListAction.SHOWORDERAPPLYLIST) {
                refreshAndAutoJump(updateListAction.needJump, updateListAction.Id);
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) mTaskJumpBillCode = bundle.getString("bill_code");
        // A code given here starts the fetch with needJump true and Id -1. Id -1 makes
        // refreshAndAutoJump match by bill code instead of by Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            //默认触发重新加载网络请求
            onReload(null);
        } else {
            //如果有带跳转单号边自动跳转到详情
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_order_apply;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OrderApply item, final int position) {
        // The left pane shows only the record Code, which matches the header text set in
        // initLeftRvHead.
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OrderApply item, final int position) {
        View leftItemView = holder.getConvertView();
        // Binding of the right-pane fields is left to ViewUtil.viewAutoBindData, which gets the
        // row's R.id.container view and the whole item.
        ViewUtil.viewAutoBindData(leftItemView, R.id.container, item);
    }

    @Override
    public void onContentItemClick(View v, android.support.v7.widget.RecyclerView.ViewHolder vh, int position, final OrderApply item) {
        super.onContentItemClick(v, vh, position, item);
        // A manual tap passes false, so the detail screen is not told to auto-click its right
        // item. Only a jump matched by Id passes true.
        gotoDetailActivity(item,false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean isClick) {
        // super runs first even for a null record. The method then returns without building a
        // bundle, and null arrives here when refreshAndAutoJump finds no match.
        super.gotoDetailActivity(parcelable, isClick);
        //未找到单据时不跳转
        if (parcelable == null) return;
        Bundle bundle = new Bundle();
        OrderApply item = (OrderApply) parcelable;
        bundle.putParcelable("parcelable_bean", item);
        bundle.putBoolean("is_auto_click_right_item", isClick);
        OrderApply bean = item;
        // bean and item are the same object, so TypeName is set on the list entry itself. The head
        // list then shows it under the TypeName key.
        bean.TypeName = "经销购货申请单";
        ArrayList<SingleStringMap> headTopLeftObjList = new ArrayList<>();
        // Each head entry maps a record property name to its label. wrapShowHeadObjBundle packs
        // these lists with the record before the activity starts.
        headTopLeftObjList.add(new SingleStringMap("Code", "单号:",1,true));
        headTopLeftObjList.add(new SingleStringMap("BillDate", "单据日期:",1,true));
        headTopLeftObjList.add(new SingleStringMap("TypeName", "单据类型:",0));
        ArrayList<SingleStringMap> headTopRightObjList = new ArrayList<>();
        headTopRightObjList.add(new SingleStringMap("CompanyName", "公司名称:"));
        headTopRightObjList.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, parcelable, headTopLeftObjList, headTopRightObjList);
        JumpUtil.GotoActivity(this, bundle, ShowOrderApplyDetailActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View v, android.support.v7.widget.RecyclerView.ViewHolder vh, int position,
                                          final OrderApply item) {
        List<LongClickFunction> functionList = new ArrayList<>();
        //删除
        functionList.add(new LongClickFunction(1, "删除", view -> {
            // Deletes by record Id through the model. On success the table is redrawn with
            // refreshRecyclerView, and either outcome is reported with showToast, which also
            // dismisses any progress dialog.
            mModel.delOrderApply(item.Id, new MVPApiListener<BaseSuccessResult>() {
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
        }));
        LongClickShowPop pop = new LongClickShowPop(App.getAppContext(), functionList);
        LongClickShowPop.showPopWindows(pop, v);
        // The popup is shown first, and the return value then comes from the base class, not from
        // the popup.
        return super.onContentItemLongClick(v, vh, position, item);
    }

    @Override
    public void initLeftRvHead(View headLeftView) {
        TextView tv = headLeftView.findViewById(R.id.tv);
        tv.setText("单号");
        // This header labels the Code column of the left pane, and the header view is handed to
        // clickChangeColumnOrder.
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View headRightView) {
    }

    @Override
    public List<OrderApply> getLeftRvList() {
        // Both panes return the same model list, so row i of each pane shows the same record.
        return mModel.getOrderApplyList();
    }

    @Override
    public List<OrderApply> getRightRvList() {
        return mModel.getOrderApplyList();
    }

    @Override
    public void showToast(String msg) {
        // Each toast from this fragment first closes the progress dialog, so the API callbacks do
        // not close it themselves.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void onReload(View v) {
        refreshAndAutoJump(false, -1);
    }

    @Override
    public void refreshAndAutoJump(boolean needJump, int Id) {
        // On success the table redraws. A jump is tried only when needJump is true and the
        // returned list is non-empty.
        mModel.getOrderApplyListFromServer(new MVPApiListener<List<OrderApply>>() {
            @Override
            public void onSuccess(List<OrderApply> listEntities) {
                refreshRecyclerView();
                if (!needJump) return;
                if (listEntities.isEmpty()) return;
                boolean isNeedClick = false;
                OrderApply findedBean = null;
                // When Id is not -1, only Id is compared and isNeedClick becomes true on a match;
                // bill-code matching runs only when Id is -1. Example: with Id 42 and records 40
                // and 42, the loop stops at the second record and opens it with auto-click. With
                // Id -1 and a bill code set, the first record whose Code equals that code opens
                // without auto-click.
                for (OrderApply bean : listEntities) {
                    //按Id查找, 找到后需要自动点击
                    if (Id != -1) {
                        if (bean.Id == Id) {
                            isNeedClick = true;
                            findedBean = bean;
                            break;
                        } else continue;
                    }
                    //按单号查找
                    if (!TextUtils.isEmpty(mTaskJumpBillCode) && (TextUtils.equals(mTaskJumpBillCode, bean.Code))) {
                        //触发一次跳转后置空, 防止重复触发
                        mTaskJumpBillCode = null;
                        findedBean = bean;
                        break;
                    }
                }
                // findedBean stays null when nothing matched, and gotoDetailActivity then makes no
                // jump.
                gotoDetailActivity(findedBean, isNeedClick);
            }

            @Override
            public void onFail(ErrorResult result) {
                showToast(result.getErrorMsg());
                // A failed fetch that was meant to jump also posts FinishAction with
                // CREATE_ORDERAPPLY on RxBus, after the error toast.
                if (needJump) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERAPPLY));
                }
            }
        });
    }
}
