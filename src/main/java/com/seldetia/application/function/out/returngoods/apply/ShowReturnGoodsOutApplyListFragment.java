/*
 * Lists return-goods out-apply bills and opens a chosen bill in
 * ShowReturnGoodsOutApplyDetailListActivity. Both the left column (bill Code) and the right
 * columns read the same model list, which refreshAndAutoJump reloads from the server. Reloads are
 * triggered by onReload, by RxBus UpdateListAction events flagged SHOWRETURNGOODSAPPLYLIST, and
 * once in afterBind. When a jump is requested, the reload also picks a bill by Id or by the
 * "bill_code" argument and opens it. Long-pressing a row offers a confirmed delete followed by a
 * refresh.
 */
package com.seldetia.application.function.out.returngoods.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.JumpUtil;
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

public class ShowReturnGoodsOutApplyListFragment extends BaseListFragment<ReturnGoodsOutApplyPresenter, ReturnGoodsOutApplyModel, OutApplyItem, OutApplyItem> implements ReturnGoodsOutApplyContract.View {

    @Override
    public void initData() {

    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each column pairs a header label with the name of the OutApplyItem field it shows, such
        // as "StatusName" or "ToFinance".
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(6);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "StatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.supplier), "AgentName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView("生成应收", "ToFinance"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));
        return itemColumnViews;
    }

    @Override
    public void afterBind() {
        // The detail screen posts this flag after a submit or cancel. Creation flows can also set
        // needJump and an Id so that the new bill opens once it appears in the list.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.SHOWRETURNGOODSAPPLYLIST) {
                        refreshAndAutoJump(action.needJump, action.Id);
                    }
                });
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A bill code from the arguments is kept until refreshAndAutoJump finds and opens that
            // bill.
            mTaskJumpBillCode = arguments.getString("bill_code");
        }
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            // Passing -1 as the Id makes the lookup match by mTaskJumpBillCode instead.
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        // The left and right lists are the same model list, so their rows line up index by index.
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getOutApplyItemLsit();
    }

    @Override
    public void initLeftRvHead(View headView) {
        View tv = headView.findViewById(R.id.tv);
        ((TextView) tv).setText(getStringByRes(R.string.apply_code));
        // Lets the user reorder columns by tapping this header.
        clickChangeColumnOrder((TextView) tv);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem outApplyItem, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(outApplyItem.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem item, int position) {
        View rootView = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(rootView, R.id.container, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int i, OutApplyItem outApplyItem) {
        // A normal tap opens the detail screen without the auto-click flag.
        gotoDetailActivity(outApplyItem, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean autoClickRightItem) {
        // A null item, which happens when a jump found no matching bill, opens nothing.
        if (parcelable == null) {
            return;
        }
        Bundle bundle = new Bundle();
        OutApplyItem outApplyItem = (OutApplyItem) parcelable;
        // Sets TypeName on the item object itself, so the list's element keeps this value
        // afterwards. The header map below displays it.
        outApplyItem.TypeName = "退货出库申请";
        bundle.putParcelable("parcelable_bean", outApplyItem);

        ArrayList<SingleStringMap> singleStringMaps = new ArrayList<>();
        // These two lists give the fields and labels for the detail screen's header.
        // wrapShowHeadObjBundle packs them into the bundle together with the bill.
        singleStringMaps.add(new SingleStringMap("Code", "申请单号:", 1,true));
        singleStringMaps.add(new SingleStringMap("BillDate", "建单日期:", 1,true));
        singleStringMaps.add(new SingleStringMap("TypeName", "单据类型:", 0));
        ArrayList<SingleStringMap> singleStringMaps2 = new ArrayList<>();
        singleStringMaps2.add(new SingleStringMap("CompanyName", "公司名称:"));
        singleStringMaps2.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, outApplyItem, singleStringMaps, singleStringMaps2);

        // This flag is true only when refreshAndAutoJump matched a bill by Id.
        bundle.putBoolean("is_auto_click_right_item", autoClickRightItem);
        JumpUtil.GotoActivity(this, bundle, ShowReturnGoodsOutApplyDetailListActivity.class);
    }

    /**
     * Non-null only while a bill code from the arguments is waiting to be opened. A match sets it
     * back to null so later reloads don't jump again.
     */
    private String mTaskJumpBillCode;

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i, OutApplyItem outApplyItem) {
        List<LongClickFunction> datas = new ArrayList<>();
        datas.add(new LongClickFunction(1, "删除", v -> {
            // Deleting requires confirmation. After a successful delete the list refreshes from
            // the model; a failure only shows the error.
            showConfirmDialog("确认删除单号为：" + "\"" + outApplyItem.Code + "\"" + "的订单吗?", (dialog, which) -> {
                mModel.delOutApplyItem(outApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                });
            });
        }));
        // The popup is built with the application context, not the fragment's activity.
        LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), datas);
        LongClickShowPop.showPopWindows(longClickShowPop, view);
        return super.onContentItemLongClick(view, viewHolder, i, outApplyItem);
    }

    @Override
    public void onReload(View reloadBtn) {
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        mModel.getOutApplyItemListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> result) {
                refreshRecyclerView();
                if (needJump) {
                    // For example, with needJump true and Id 42, the loop opens the bill whose Id
                    // is 42 and passes true. With Id -1 and a stored code "A1", it opens the bill
                    // whose Code equals "A1", passes false and clears the code. If nothing
                    // matches, null is passed and no screen opens.
                    if (result.isEmpty()) return;
                    boolean firstCreate = false;
                    OutApplyItem firstOutApplyItem = null;
                    for (OutApplyItem outApplyItem : result) {
                        // a given id selects the item; otherwise the bill code passed by a task does
                        if(Id != -1){
                            if (outApplyItem.Id == Id) {
                                firstCreate = true;
                                firstOutApplyItem = outApplyItem;
                                break;
                            }
                        } else if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                            if (TextUtils.equals(mTaskJumpBillCode, outApplyItem.Code)) {
                                firstCreate = false;
                                mTaskJumpBillCode = null;
                                firstOutApplyItem = outApplyItem;

                                break;
                            }
                        }
                    }
                    gotoDetailActivity(firstOutApplyItem, firstCreate);
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                if(needJump){
                    // When a jump was expected but loading failed, this posts
                    // CREATE_RETURNGOODSOUTAPPLY as a FinishAction on RxBus before showing the
                    // error.
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSOUTAPPLY));
                }
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_show_returngoods_list;
    }

    @Override
    public void initRightRvHead(View headView) {

    }
}
