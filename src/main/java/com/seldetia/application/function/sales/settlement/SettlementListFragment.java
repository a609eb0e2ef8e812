/*
 * Shows settlement bills in a two-pane list. The left pane holds company names. The right pane
 * holds cells that ViewUtil fills from each SettlementItem, keyed by the field names in
 * getDefaultItemColumnViews. Both panes read the one list held by the presenter's model: onReload
 * asks the server to refill it, and getBillListSuccess redraws it. An RxBus event for a created
 * settlement reloads the list and can mark an Id to open once the load lands. Tapping a row opens
 * its detail, the Operate cell opens the photo screen, and a long press offers delete, which
 * reloads on success.
 */
package com.seldetia.application.function.sales.settlement;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.sales.settlement.SettlementItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**结算单
 */
public final class SettlementListFragment
        extends BaseListFragment<
        SettlementListPresenter,
        SettlementListModel,
        SettlementItem,
        SettlementItem>
        implements SettlementContract.View {

    /**
     * Id of a bill whose detail should open after the next successful load; -1 means no pending
     * jump. It is set from the RxBus event and reset in getBillListSuccess.
     */
    private int mJumpId = -1;
    /**
     * Bill code that triggers the same jump as mJumpId; it is cleared together with it after a
     * load.
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {}

    @Override
    public void afterBind() {
        // 79: 结算单列表刷新标记
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.CREATE_HOSPITAL_SETTLEMENT_LIST_SUCCESS)
                .subscribe(action -> {
                    // The Id is stored before reloading so that getBillListSuccess can find the
                    // new bill in the refreshed list and open it.
                    if (action.needJump) {
                        mJumpId = action.Id;
                    }
                    onReload(null);
                });

        // Initial load; the subscription above only handles later refreshes.
        onReload(null);
    }


    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> data = new ArrayList<>(9);

        // Each entry pairs a header label with a key naming the SettlementItem field shown in that
        // column.
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_code), "Code"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDateFormat"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.detail_list_name), "Name"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.customer), "HospitalName"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.detail_list_start_date), "StartDateFormat"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.detail_list_end_date), "EndDateFormat"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creat_time), "CreatedTimeFormat"));
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Remark"));

        // The key "Operate" is the tag afterAutoConvertContent searches for, so renaming it here
        // breaks the link styling and click handling.
        data.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operate), "Operate"));

        return data;
    }

    /**以下是定义左右侧recyclerview*/
    @Override
    public int getLeftRvItemLayoutId(){return R.layout.item_singlebox;}
    @Override
    public void initLeftRvHead(View header) {
        TextView tv_bill_code = header.findViewById(R.id.tv);
        tv_bill_code.setText(StringUtils.getString(R.string.company));

        clickChangeColumnOrder(tv_bill_code);
    }
    @Override
    public List<SettlementItem> getLeftRvList() {
        // Returns the same list instance as getRightRvList, so left and right rows line up by
        // position.
        return mPresenter.getBillList();
    }
    @Override
    public void convertLeftRvItem(ViewHolder holder, SettlementItem item, int position) {
        holder.setText(R.id.tv, item.CompanyName);
    }


    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }
    @Override
    public void initRightRvHead(View root) {}
    @Override
    public List<SettlementItem> getRightRvList() {
        return mPresenter.getBillList();
    }
    @Override
    public void convertRightRvItem(ViewHolder holder, SettlementItem item, int position) {
        // Fills the row's container from the item's fields according to the column keys.
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, item);
    }

    @Override
    public void afterAutoConvertContent(ViewHolder holder, SettlementItem item, int position) {
        // Relies on the auto-bound row containing a view tagged "Operate".
        TextView tv_operate = holder.itemView.findViewWithTag("Operate");
        tv_operate.setTextColor(ColorUtils.getColor(R.color.blue_1286DA));

        // Debouncing stops a quick double tap from starting the photo screen twice; the bill code,
        // Id and current photo list go along as extras.
        ClickUtils.applySingleDebouncing(tv_operate, view -> {
            Bundle bundle = new Bundle();
            bundle.putString("bill_code", item.Code);
            bundle.putInt("id", item.Id);
            bundle.putStringArrayList("STRING_LIST", item.Photos);
            ActivityUtils.startActivity(bundle, UploadAndLookImageActivity.class);
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, SettlementItem item) {
        // Passes the bill's formatted start and end dates along with its Id.
        gotoDetail(item.Id, item.StartDateFormat, item.EndDateFormat);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, SettlementItem item) {
        // The delete entry first asks for confirmation with the bill code in the message; only a
        // confirmed choice shows progress and sends the request.
        LongClickFunction del = new LongClickFunction(1, getStringByRes(R.string.delete), v ->
                showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, item.Code), (dialog1, which1) -> {
                    showProgressDialog();
                    mPresenter.delBill(item.Id);
                }));

        LongClickShowPop.showSingleOperatePop(view, del);
        // Returning true marks the long press as handled.
        return true;
    }

    /**删除单据*/
    @Override
    public void delBillSuccess() {
        // Reloads from the server instead of removing the row locally, so the list reflects what
        // the server kept.
        onReload(null);
    }

    @Override
    public void onReload(View root) {
        mPresenter.getBillListFromServer();
    }

    /**获取单据列表*/
    @Override
    public void getBillListSuccess() {
        // The dialog is dismissed here on success; a failed load or delete closes it through
        // showToast.
        dismissProgressDialog();
        refreshRecyclerView();

        // Example: an event with Id 57 and needJump set leaves mJumpId at 57; if the refreshed
        // list holds an item with Id 57, its detail opens, and the loop stops at the first match
        // on either the code or the Id.
        if (!TextUtils.isEmpty(mTaskJumpBillCode) || mJumpId != -1) {
            for (SettlementItem item : mPresenter.getBillList()) {
                if (TextUtils.equals(item.Code, mTaskJumpBillCode) || item.Id == mJumpId) {
                    gotoDetail(item.Id, item.StartDateFormat, item.EndDateFormat);
                    break;
                }
            }

            // The markers are cleared even when no item matched, so a later reload does not jump
            // unexpectedly.
            mJumpId = -1;
            mTaskJumpBillCode = null;
        }
    }

    /**
     * Packs the bill Id and its formatted date range into the extras for the detail screen.
     */
    private void gotoDetail(int id, String dateB, String dateE) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("StartDate", dateB);
        bundle.putString("EndDate", dateE);
        ActivityUtils.startActivity(bundle, SettlementDetailActivity.class);
    }

    /**显示toast*/
    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
