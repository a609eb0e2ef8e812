/*
 * Shows sales orders as a two-pane list with eleven default columns, asks for confirmation before
 * a delete, and can open a specific order by itself once its data has loaded. afterBind subscribes
 * to UpdateListAction and reads an optional bill_code argument. With a code it loads and then
 * opens the order whose Code matches; without one it does a plain load. refreshAndAutoJump is the
 * only load path: it fetches, refreshes, and when a jump is requested picks an item by Id, or by
 * the stored bill code when Id is -1, then calls gotoDetailActivity. A failed load that requested
 * a jump posts a FinishAction for CREATE_SALESOUTAPPLY.
 */
package com.seldetia.application.function.out.sales.outapply;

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
import com.seldetia.application.bean.OutApplyItem;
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

public class ShowSalesListFragment extends BaseListFragment<SalesPresenter, SalesModel, OutApplyItem, OutApplyItem> implements SalesContract.View {


    /**
     * Holds the Code of the order to open after loading. It is set from the bill_code argument and
     * cleared once a matching row is found, so later jump reloads with Id -1 do not reopen it.
     */
    private String mTaskJumpBillCode;

    @Override
    public void afterBind() {
        // Each update carries needJump and Id. For example, a post with needJump true and Id 42
        // reloads the list and opens order 42 with its right item auto-clicked, while needJump
        // false only reloads.
        RxBus.getInstance().toObservable(this,UpdateListAction.class).filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWSALESITEMLIST)
                .subscribe(o -> refreshAndAutoJump(o.needJump, o.Id));

        Bundle arguments = getArguments();
        if (arguments != null){
            mTaskJumpBillCode = arguments.getString("bill_code");
        }

        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        }else {
            // An Id of -1 tells refreshAndAutoJump to match by mTaskJumpBillCode instead of by Id.
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The capacity matches the eleven columns added below. Each column pairs a header label
        // with the OutApplyItem field whose value it shows.
        ArrayList<NestedRecyclerView.ItemColumnView> defaultColumnViews = new ArrayList<>(11);
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_propName), "SalesPropName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.urgent), "IsUrgentName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.sales_company), "CompanyName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.person_in_charge), "StaffName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_unit), "HospitalName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_department), "HospitalDeptName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.order_person), "HospitalPersonName"));
        defaultColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return defaultColumnViews;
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
    public void initData() {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem data, int position) {
        holder.setText(R.id.tv, data.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem data, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int pos, final OutApplyItem item) {
        // A plain tap passes false, so the detail screen does not auto-click its right item.
        gotoDetailActivity(item, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable clickItem, Boolean isNeedAuto) {
        // refreshAndAutoJump passes null when no row matched, so nothing opens in that case.
        if (clickItem == null)
            return;

        Bundle bundle = new Bundle();

        OutApplyItem item = (OutApplyItem)clickItem;
        // TypeName is set on the list item itself before it is parceled, so the header entry keyed
        // TypeName has a value to show.
        item.TypeName = "销售订单";

        bundle.putParcelable("parcelable_bean", item);

        ArrayList<SingleStringMap> left = new ArrayList<>();
        left.add(new SingleStringMap("Code", "申请单号:",1, true));
        left.add(new SingleStringMap("BillDate", "建单日期:",1, true));
        left.add(new SingleStringMap("TypeName", "单据类型:", 0));

        ArrayList<SingleStringMap> right = new ArrayList<>();
        right.add(new SingleStringMap("CompanyName", "公司名称:"));
        right.add(new SingleStringMap("ServiceName", "业务单元:"));

        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, item, left, right);

        // This flag is true only when the jump matched by Id in refreshAndAutoJump.
        bundle.putBoolean("is_auto_click_right_item", isNeedAuto);

        ActivityUtils.startActivity(bundle, ShowSalesDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int pos, final OutApplyItem item) {
        List<LongClickFunction> functions = new ArrayList<>();
        // Delete first shows a dialog naming the order's Code, and the server call with item.Id
        // runs only from that dialog's callback.
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), v1 -> showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, item.Code), (dialog, which) ->
                mModel.delSalesItem(item.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult data) {
                        showToast(data.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        showToast(errorResult.getErrorMsg());
                    }

                })
        )));

        // The popup is built with the application context rather than the fragment's host
        // activity.
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functions), v);
        return super.onContentItemLongClick(v, holder, pos, item);
    }

    @Override
    public void initLeftRvHead(View leftHeadView) {
        TextView tv = leftHeadView.findViewById(R.id.tv);
        tv.setText("销售订单号");
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View rightHead) {

    }

    @Override
    public void showToast(String string) {
        msgToast(string);
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        return mModel.getOutApplyItemList();
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mModel.getOutApplyItemList();
    }

    @Override
    public void onReload(View view) {
        // A manual reload never jumps, whatever mTaskJumpBillCode holds.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(final boolean needJump, final int Id) {
        mModel.getSalesItemListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> list) {
                refreshRecyclerView();
                if (needJump){
                    // An empty result skips the search, so no detail screen opens.
                    if (list.isEmpty()){
                        return;
                    }
                    boolean isNeedClickRight = false;
                    OutApplyItem needJumpItem = null;
                    for (OutApplyItem item : list) {
                        // Id mode: only an exact Id match counts, and only this mode sets
                        // isNeedClickRight.
                        if (Id != -1){
                            if (item.Id == Id){
                                isNeedClickRight = true;
                                needJumpItem = item;
                                break;
                            }
                        }else{
                            // Code mode: when no code is stored, no row can match, needJumpItem
                            // stays null and no screen opens.
                            if (!TextUtils.isEmpty(mTaskJumpBillCode)){
                                if (TextUtils.equals(mTaskJumpBillCode, item.Code)){
                                    needJumpItem = item;
                                    // Clearing the code here makes the argument-driven jump happen
                                    // at most once per match.
                                    mTaskJumpBillCode = null;
                                    break;
                                }
                            }
                        }
                    }

                    // With Id 42 missing from the list, needJumpItem is still null and
                    // gotoDetailActivity returns without navigating.
                    gotoDetailActivity(needJumpItem, isNeedClickRight);
                }
            }
            @Override
            public void onFail(ErrorResult errorResult) {
                if (needJump){
                    // The FinishAction is posted only for loads that asked to jump, while the
                    // error toast below is shown for every failed load.
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESOUTAPPLY));
                }

                showToast(errorResult.getErrorMsg());
            }
        });
    }
}
