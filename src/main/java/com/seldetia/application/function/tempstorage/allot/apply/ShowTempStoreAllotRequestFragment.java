/*
 * Lists temporary-storage transfer requests in a two-part table: a fixed left column shows the
 * bill code, and twelve detail columns sit on the right, both fed from the same list held by the
 * model. Data arrives through refreshAndAutoJump, which asks the model to reload from the server
 * and redraws the table. On request it then opens the detail screen for one row, chosen either by
 * Id or by a bill code passed in the fragment arguments. Tapping a row opens its detail screen, a
 * long press offers deletion through the model, and an RxBus subscription made in afterBind lets
 * other screens trigger a reload and jump.
 */
package com.seldetia.application.function.tempstorage.allot.apply;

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
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreTransferItem;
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

/**
 * 暂存调拨申请查询Fragment
 */
public class ShowTempStoreAllotRequestFragment extends BaseListFragment<TempStoreAllotRequestPresenter, TempStoreAllotRequestModel, TempStoreTransferItem, TempStoreTransferItem> implements TempStoreAllotRequestContract.View {

    /**
     * Bill code read from the "bill_code" argument in afterBind; it is cleared once a refresh
     * finds the matching row, so it drives at most one automatic jump.
     */
    private String mTaskJumpBillCode;

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_show_tempstore_allot_request_list;
    }

    @Override
    public void initData() {

    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Twelve columns, matching the initial capacity, in their default order; each pairs a
        // localized header label with a key string such as "BillDate".
        ArrayList<NestedRecyclerView.ItemColumnView> defaultItemColumnViews = new ArrayList<>(12);
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_date), "BillDate"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.bill_status), "WfStatusName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_out_company), "CompanyName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_in_company), "ToCompanyName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.service), "ServiceName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.unit), "UnitIndexName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.department), "StaffIndexDeptName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.save_person), "StaffIndexName"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.creator), "Operator"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.auditor_operator), "WfAuditor"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.auditor_opinion), "WfOpinion"));
        defaultItemColumnViews.add(new NestedRecyclerView.ItemColumnView(StringUtils.getString(R.string.note), "Note"));
        return defaultItemColumnViews;
    }


    @Override
    public List<TempStoreTransferItem> getLeftRvList() {
        // Both sides return the very same model list, so row n on the left (its bill code) and row
        // n on the right always describe one item; the model refills this list in place on each
        // reload.
        return mModel.getItemList();
    }

    @Override
    public List<TempStoreTransferItem> getRightRvList() {
        return mModel.getItemList();
    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int position, TempStoreTransferItem bean) {
        List<LongClickFunction> longClickFunctionList = new ArrayList<>();
        // The only popup entry is delete. It first asks for confirmation naming the bill code,
        // then calls the model, which drops the row from the shared list before onSuccess runs, so
        // the refresh here already shows the table without it. On failure only the error message
        // is shown and the list stays as it was.
        longClickFunctionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), (view) -> showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, bean.Code), (dialog, which) -> mModel.delItem(bean.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        }))));
        LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), longClickFunctionList);
        LongClickShowPop.showPopWindows(longClickShowPop, v);
        // The base class result is returned, so whether the long press counts as consumed is
        // decided there.
        return super.onContentItemLongClick(v, holder, position, bean);
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(StringUtils.getString(R.string.bill_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreTransferItem item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreTransferItem item, int position) {
        // Fills the right-hand row by handing the container view and the item to
        // ViewUtil.viewAutoBindData instead of setting each column by hand.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreTransferItem bean) {
        gotoDetailActivity(bean, false);
    }

    /**
     * 跳转详情界面
     *
     * @param bean             列表项。如果为null，则不跳转
     * @param isAutoClickRight 是否一进入就自动点击右边
     */
    @Override
    protected void gotoDetailActivity(Parcelable bean, Boolean isAutoClickRight) {
        if (null == bean) return;
        Bundle mBundle = new Bundle();

        // These keys carry the row and the auto-click flag to the detail screen.
        mBundle.putParcelable("parcelable_bean", bean);
        mBundle.putBoolean("is_auto_click_right_item", isAutoClickRight);

        // Header fields for the detail screen: the left list holds bill code, date and business
        // unit, and the right list holds the transfer-out and transfer-in companies. Each entry
        // pairs a field name of the row with its label.
        ArrayList<SingleStringMap> leftList = new ArrayList<>();
        leftList.add(new SingleStringMap("Code", "单号:", 1, true));
        leftList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        leftList.add(new SingleStringMap("ServiceName", "业务单元:", 0));
        ArrayList<SingleStringMap> rightList = new ArrayList<>();
        rightList.add(new SingleStringMap("CompanyName", "调出公司:"));
        rightList.add(new SingleStringMap("ToCompanyName", "调入公司:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(mBundle, bean, leftList, rightList);

        JumpUtil.GotoActivity(this, mBundle, ShowTempStoreAllotRequestDetailListActivity.class);
    }

    @Override
    public void afterBind() {
        // Other screens can post an UpdateListAction with flag SHOWTEMPSTOREALLOTLIST to make this
        // list reload and, when needJump is set, open the row with the given Id.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> action.getFlag() == UpdateListAction.SHOWTEMPSTOREALLOTLIST).subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // With no bill code the list is only loaded; with one, the load is followed by a search
        // for that code, and Id -1 tells refreshAndAutoJump to match by code rather than by Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void onReload(View view) {
        // A plain reload with no jump.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean isAutoJump, int Id) {
        mModel.getItemListFromServer(new MVPApiListener<List<TempStoreTransferItem>>() {
            @Override
            public void onSuccess(List<TempStoreTransferItem> data) {
                refreshRecyclerView();
                // When jumping, any Id other than -1 is matched against item.Id and opens the
                // detail screen with auto-click on. With Id -1, the row whose Code equals
                // mTaskJumpBillCode is opened with auto-click off. Example: Id 42 with a row of Id
                // 42 opens that row with isAutoClickRight true; Id -1 with stored code "A1" opens
                // the row coded "A1" and clears the stored code.
                if (isAutoJump) {
                    boolean isAuto = false;
                    TempStoreTransferItem jumpItem = null;
                    for (TempStoreTransferItem item : data) {
                        if (Id != -1) {
                            if (item.Id == Id) {
                                jumpItem = item;
                                isAuto = true;
                                break;
                            }
                        } else {
                            if (!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                                // Cleared so that later refreshes with Id -1 do not reopen the
                                // same bill.
                                mTaskJumpBillCode = null;
                                jumpItem = item;
                                break;
                            }
                        }
                    }
                    // If no row matched, jumpItem is still null and gotoDetailActivity returns
                    // without navigating.
                    gotoDetailActivity(jumpItem, isAuto);
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                // A failed load during an auto jump posts a FinishAction with
                // CREATE_TEMPSTOREBACKAPPLY before the error toast; a plain reload only shows the
                // toast.
                if (isAutoJump) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY));
                }
                msgToast(result.getErrorMsg());
            }
        });
    }

}
