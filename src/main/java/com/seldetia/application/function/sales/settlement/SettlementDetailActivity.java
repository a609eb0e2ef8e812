/*
 * Shows the orders linked to one settlement bill, with totals of quantity and amount.
 * Long-pressing a row lets the user delete that link after a confirm dialog. The toolbar "添加" item
 * opens AddSettlementDetailActivity with the bill id and date range. The list is loaded through
 * the presenter's getBillDetailListFromServer when the screen is bound, after a delete succeeds,
 * and when the add screen posts ADD_HOSPITAL_SETTLEMENT_RELATION_ORDER_SUCCESS. Both columns draw
 * from the presenter's getBillDetailList.
 */
package com.seldetia.application.function.sales.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.sales.settlement.SettlementDetail;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class SettlementDetailActivity
        extends BaseDetailListToolbarActivity<SettlementListPresenter,
        SettlementListModel,
        SettlementDetail,
        SettlementDetail> implements SettlementContract.View {

    /**
     * 结算清单ID
     */
    private int mSettlementId = -1;
    /**
     * 开始日期
     */
    private String mStartDate = "";
    /**
     * 结束日期
     */
    private String mEndDate = "";

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        mSettlementId = intent.getIntExtra("id", -1);
        // No defaults are applied here; null dates are passed on as they are, and the add screen
        // substitutes the month bounds for them.
        mStartDate = intent.getStringExtra("StartDate");
        mEndDate = intent.getStringExtra("EndDate");
    }

    @Override
    public void initView() {
        super.initView();

        //通知创建结算清单界面关闭
        RxBus.getInstance().post(new FinishAction(FinishAction.ADD_HOSPITAL_SETTLEMENT_LIST));

        setTitle(getStringByRes(R.string.relation_order_detail));
        setRightItemText("添加");

        hideButtons();
    }

    @Override
    protected void afterMVPBind() {
       // Reloads once the add screen has saved new links. This activity does not subscribe to
       // FinishAction, so the flag the add screen posts leaves it open.
       RxBus.getInstance()
               .toObservable(this, UpdateListAction.class)
               .filter(action -> action.getFlag() == UpdateListAction.ADD_HOSPITAL_SETTLEMENT_RELATION_ORDER_SUCCESS)
               .subscribe(action -> onReload(null));
        onReload(null);
    }

    @Override
    protected List<SettlementDetail> getLeftRvList() {
        // Both columns share the presenter's list, so left and right rows stay in step.
        return mPresenter.getBillDetailList();
    }

    @Override
    protected List<SettlementDetail> getRightRvList() {
        return mPresenter.getBillDetailList();
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        headView.setTag("Code");//左侧表头赋值Tag
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_layout_sales_settlement_detail;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void initLeftRvHead(View llHeadLeftRoot) {// 把表头里面对应的控件找出来，
        TextView tvHead = llHeadLeftRoot.findViewById(R.id.tv);
        tvHead.setText(StringUtils.getString(R.string.order_form_number));
        tvHead.setTag("Code");
    }

    @Override
    protected void initRightRvHead(View llHeadRightRoot) {
        // The shared row layout has a tvLinked column that the add screen leaves visible; it is
        // hidden both in the header and in each row here so the columns stay aligned.
        llHeadRightRoot.findViewById(R.id.tvLinked).setVisibility(View.GONE);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SettlementDetail item, int position) {
        holder.setText(R.id.tv, item.Code);
        holder.getView(R.id.tv).setTag("Code");
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, SettlementDetail item, int position) {
        holder.setVisible(R.id.tvLinked, false);
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, item);
    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int position, SettlementDetail item) {
        // Deleting takes two steps, the pop-up menu item and then the confirm dialog. Only
        // confirming shows progress and calls delBillDetail with the bill id and this row's
        // DetailId.
        LongClickShowPop.showSingleOperatePop(v, new LongClickFunction(1,
                getStringByRes(R.string.delete),
                view -> showConfirmDialog(getStringByRes(R.string.tips),
                        getStringByRes(R.string.confirm_delete_relation_detail, item.Code),
                        (dialog, which) -> {
                            showProgressDialog();
                            mPresenter.delBillDetail(mSettlementId, item.DetailId);
                        })));

        // Returning true consumes the long click.
        return true;
    }

    @Override
    protected void onRightItemClick() {
        //跳转到添加关联订单界面
        Bundle bundle = new Bundle();
        bundle.putInt("id", mSettlementId);
        bundle.putString("StartDate", mStartDate);
        bundle.putString("EndDate", mEndDate);
        ActivityUtils.startActivity(bundle, AddSettlementDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The progress dialog is dismissed in getBillDetailListSuccess once the list arrives.
        mPresenter.getBillDetailListFromServer(mSettlementId);
    }

    @Override
    public void getBillDetailListSuccess() {
        dismissProgressDialog();
        refreshRecyclerView();
    }

    @Override
    public void delBillDetailSuccess() {
        //刷新详情列表
        onReload(null);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // The totals row sums the Quantity and Amount fields across the loaded list.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        list.add(getTotalPriceSingleStringMap("Amount", false));
        return list;
    }

    @Override
    public void showToast(String message) {
        msgToastLong(message);
    }
}
