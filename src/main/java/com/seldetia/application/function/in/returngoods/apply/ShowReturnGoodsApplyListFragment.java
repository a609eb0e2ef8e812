/*
 * Shows return-goods inbound applications as a two-pane list and lets the user open, delete or
 * jump to one of them. The left pane shows each application's code, and the right pane binds the
 * columns from getDefaultItemColumnViews. Both panes read the model's single item list, which
 * refreshAndAutoJump fetches from the server. An RxBus subscription set up in afterBind triggers
 * that refresh again whenever an update action with this list's flag is posted. A "bill_code"
 * argument makes the first load open the detail of the application with that code, through
 * gotoDetailActivity.
 */
package com.seldetia.application.function.in.returngoods.apply;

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
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView.ItemColumnView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：退货入库申请
 */
public class ShowReturnGoodsApplyListFragment
        extends BaseListFragment<ReturnGoodsApplyPresenter, ReturnGoodsApplyModel, SalesBackApply, SalesBackApply>
        implements ReturnGoodsApplyContract.View {
    /**
     * Bill code taken from the "bill_code" argument. While it is non-empty, a jump with Id -1
     * matches on it. It is cleared after its first match so later refreshes do not reopen the same
     * bill.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a header label with the SalesBackApply field name or names shown in
        // that column. Several columns give more than one name, separated by commas. The capacity
        // of 12 equals the number of columns added.
        ArrayList<ItemColumnView> itemColumnViews = new ArrayList<>(12);
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.receiving_status),
                "ReceiveStatusName,ReceivedStatusName,SalesPropName"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.return_unit),
                "HospitalName,UnitIndexName,HospitalName,SenderUnitName"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.return_department),
                "HospitalDeptName,StaffIndexDeptName"));
        itemColumnViews
                .add(new ItemColumnView(getStringByRes(R.string.return_person), "HospitalPersonName,StaffIndexName"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.return_reason), "ReturnedReason"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.operator), "Operator"));
        itemColumnViews.add(new ItemColumnView(getStringByRes(R.string.note), "Note"));
        return itemColumnViews;
    }

    @Override
    public void afterBind() {
        // Only actions with the SHOWINRETURNGOODSITEMLIST flag pass the filter. For example, the
        // verify detail activity posts one after a successful audit, and each passing action
        // reloads this list with the action's own needJump and Id.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> {
            return action.getFlag() == UpdateListAction.SHOWINRETURNGOODSITEMLIST;
        }).subscribe(action -> {
            refreshAndAutoJump(action.needJump, action.Id);
        });

        // The bill code must be read before the first-load decision below, because
        // refreshAndAutoJump(true, -1) matches rows on it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // With no argument bundle or an empty code, the list loads plainly. Otherwise the first
        // load searches the result for that code.
        if (TextUtils.isEmpty(this.mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public List<SalesBackApply> getLeftRvList() {
        // Both panes return the same list so left and right rows stay aligned by position.
        return mModel.getItemList();
    }

    @Override
    public List<SalesBackApply> getRightRvList() {
        return mModel.getItemList();
    }

    @Override
    public void initLeftRvHead(View head) {
        TextView tv = (TextView) head.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View head) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, final SalesBackApply salesBackApply, int position) {
        TextView textView = holder.getView(R.id.tv);
        textView.setText(salesBackApply.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApply salesBackApply, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, salesBackApply);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position,
            final SalesBackApply salesBackApply) {
        // A normal tap opens the detail with autoClickRightItem set to false.
        gotoDetailActivity(salesBackApply, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable bean, Boolean autoClickRightItem) {
        Bundle bundle = new Bundle();
        // The bean is cast to SalesBackApply, so this method expects only that type.
        SalesBackApply salesBackApply = (SalesBackApply) bean;
        bundle.putParcelable("parcelable_bean", salesBackApply);
        bundle.putBoolean("is_auto_click_right_item", autoClickRightItem);

        // Setting TypeName on the bean itself gives it a value for the "TypeName" key in the head
        // rows below.
        salesBackApply.TypeName = "退货入库申请单";
        ArrayList<SingleStringMap> singleTextViewBeanList = new ArrayList<>();
        singleTextViewBeanList.add(new SingleStringMap("Code", "申请单号:", 1, true));
        singleTextViewBeanList.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        singleTextViewBeanList.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> editTextViewBeanList = new ArrayList<>();
        editTextViewBeanList.add(new SingleStringMap("CompanyName", "公司名称:"));
        editTextViewBeanList.add(new SingleStringMap("ServiceName", "业务单元:"));

        // The head rows are labelled field keys such as "Code" and "BillDate". They are added to
        // the same bundle that carries the bean and the auto-click flag.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, bean, singleTextViewBeanList, editTextViewBeanList);
        ActivityUtils.startActivity(bundle, ShowReturnGoodsApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position,
            final SalesBackApply salesBackApply) {
        List<LongClickFunction> functions = new ArrayList<>();
        // The pop-up offers a single delete function. It asks for confirmation with the bill code
        // first, and only then calls the server with the application's Id.
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), view12 -> {
            showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, salesBackApply.Code), (dialog, which) -> {
                mModel.delItem(salesBackApply.Id, new MVPApiListener<BaseSuccessResult>() {

                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // On success the server's message is shown and the list view is redrawn.
                        // On failure only the error message is shown.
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

        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functions), view);

        // The pop-up is already shown at this point; the return value comes from the base class.
        return super.onContentItemLongClick(view, holder, position, salesBackApply);
    }

    @Override
    public void onReload(View view) {
        // A reload, whether it comes from afterBind or from the view, never jumps to a detail.
        refreshAndAutoJump(false, -1);
    }

    /**
     * Fetches the list and, when needJump is set, opens the first row that matches. A non-default
     * Id (not -1) matches on the row's Id; with Id -1, the row's Code is compared to
     * mTaskJumpBillCode. For example, with Id -1 and a bill code of "A1", the first row coded "A1"
     * is opened and the code is cleared. With Id 5, the row with Id 5 is opened. An empty result,
     * or no match, opens nothing.
     */
    @Override
    public void refreshAndAutoJump(boolean needJump, int Id) {
        mModel.getItemListFromServer(new MVPApiListener<List<SalesBackApply>>() {
            @Override
            public void onSuccess(List<SalesBackApply> list) {
                // The view is redrawn before any jump, so the list already shows the fresh data
                // when the detail opens.
                refreshRecyclerView();
                if (needJump) {
                    if (list.isEmpty()) {
                        return;
                    }
                    SalesBackApply applySb = null;
                    for (SalesBackApply sb : list) {
                        // With Id -1 and an empty bill code, no row can match, so nothing is
                        // opened.
                        if (Id != -1 ? sb.Id == Id
                                : !TextUtils.isEmpty(mTaskJumpBillCode)
                                        && TextUtils.equals(mTaskJumpBillCode, sb.Code)) {
                            applySb = sb;
                            if (Id == -1) {
                                mTaskJumpBillCode = null;
                            }
                            break;
                        }
                    }
                    if (applySb != null) {
                        gotoDetailActivity(applySb, false);
                    }
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed load that was meant to jump also posts a FinishAction with the
                // CREATE_RETURNGOODSINAPPLY flag. The error message is then shown in either case.
                if (needJump) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSINAPPLY));
                }
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }


}
