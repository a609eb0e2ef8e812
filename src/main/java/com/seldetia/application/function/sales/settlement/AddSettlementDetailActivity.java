/*
 * Lets the user search orders for one settlement bill by order code, date range and a linked flag,
 * tick rows and save the ticked ones as linked to the bill. The header widgets only update the
 * query fields. onReload passes those fields to the presenter's getRelationOrderListFromServer,
 * and getRelationOrderListSuccess then redraws both columns from the presenter's
 * getBillDetailList. Saving joins the ticked DetailIds and calls createRelationOrder. On success
 * it posts an UpdateListAction for the detail screen and reloads. When the screen is bound it
 * posts FinishAction.ADD_HOSPITAL_SETTLEMENT_LIST, the flag CreateSettlementBillActivity listens
 * for.
 */
package com.seldetia.application.function.sales.settlement;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.sales.settlement.SettlementDetail;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.TimePickerDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 功能描述: 添加清单详情：关联订单
 */
public final class AddSettlementDetailActivity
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
    /**
     * 单号
     */
    private String mCode = "";
    /**
     * 是否已关联
     */
    private boolean mIsLinked = false;

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // Falls back to -1 when the intent carries no "id"; that value is still sent to the server
        // unchanged.
        mSettlementId = intent.getIntExtra("id", -1);
        mStartDate = intent.getStringExtra("StartDate");
        // A missing or blank start date falls back to DateUtil.getMinMonthDate(), and the end date
        // below to getMaxMonthDate(), so a query always has both bounds.
        if (StringUtils.isTrimEmpty(mStartDate)) mStartDate = DateUtil.getMinMonthDate();
        mEndDate = intent.getStringExtra("EndDate");
        if (StringUtils.isTrimEmpty(mEndDate)) mEndDate = DateUtil.getMaxMonthDate();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.add_relation_order));
        setRightBtnText(getStringByRes(R.string.save_string));

        setCenterBtnVisibility(View.GONE);

        //添加一个头部布局
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_add_settlement_detail_head, mLlHeadContainer, true);
        AppCompatEditText etOrderNumber = headView.findViewById(R.id.etOrderNumber);
        AppCompatTextView tvStartDate = headView.findViewById(R.id.tvStartDate);
        AppCompatTextView tvEndDate = headView.findViewById(R.id.tvEndDate);
        AppCompatCheckBox cbLinked = headView.findViewById(R.id.cbLinked);
        AppCompatTextView tvQuery = headView.findViewById(R.id.tvQuery);

        //默认赋值开始日期和结束日期
        tvStartDate.setText(mStartDate);
        tvEndDate.setText(mEndDate);

        // Picking a date only updates the field and its label; the list is not queried again until
        // the query button is tapped.
        ClickUtils.applySingleDebouncing(tvStartDate, v -> {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this);
            builder.setCurrDate(mStartDate);
            builder.setOnTimeSelectListener((date, view1) -> {
                mStartDate = DateUtil.getDateStr(date);
                tvStartDate.setText(mStartDate);
            }).show();
        });
        ClickUtils.applySingleDebouncing(tvEndDate, v -> {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this);
            builder.setCurrDate(mEndDate);
            builder.setOnTimeSelectListener((date, view12) -> {
                mEndDate = DateUtil.getDateStr(date);
                tvEndDate.setText(mEndDate);
            }).show();
        });
        // Like the dates, the linked flag takes effect only on the next onReload.
        cbLinked.setOnCheckedChangeListener((buttonView, isChecked) -> mIsLinked = isChecked);
        ClickUtils.applySingleDebouncing(tvQuery, v -> {
            Editable edit = etOrderNumber.getText();
            // If the text is null, mCode keeps its previous value; an empty text becomes "" and is
            // sent as such.
            if (edit != null) mCode = edit.toString();
            onReload(null);
        });
    }

    @Override
    protected void afterMVPBind() {
        // CreateSettlementBillActivity finishes itself on this flag, so going back from here skips
        // the filled-in create form.
        RxBus.getInstance().post(new FinishAction(FinishAction.ADD_HOSPITAL_SETTLEMENT_LIST));

        //查询列表
        onReload(null);
    }

    @Override
    protected List<SettlementDetail> getLeftRvList() {
        // Both columns return the same list, so row i on the left and on the right is the same
        // SettlementDetail; the select-all box and the save also read this list.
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
    protected void initLeftRvHead(View llHeadLeftRoot) {// 把表头里面对应的控件找出来，
        CheckBoxTextView cbLeftAll = llHeadLeftRoot.findViewById(R.id.checkbox);
        cbLeftAll.setText(getStringByRes(R.string.order_form_number));
        cbLeftAll.setTag("Code");// 对CheckBoxTextView控件赋值Tag
        cbLeftAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Setting isCheck on every item and refreshing makes convertLeftRvItem redraw each row
            // box from its item.
            mPresenter.getBillDetailList().forEach(detail -> detail.isCheck = isChecked);
            refreshRecyclerView();
        });
    }

    @Override
    protected void initRightRvHead(View llHeadRightRoot) {


    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SettlementDetail item, int position) {
        CheckBoxTextView checkbox = holder.getView(R.id.checkbox);
        checkbox.setText(item.Code);
        checkbox.setTag("Code");
        // The listener is cleared before setChecked, otherwise a recycled view would fire the
        // previous item's listener and overwrite that item's isCheck.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(item.isCheck);
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> item.isCheck = isChecked);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, SettlementDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, item);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_layout_sales_settlement_detail;
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Uses the current field values; results arrive through getRelationOrderListSuccess.
        mPresenter.getRelationOrderListFromServer(mSettlementId, mCode, mStartDate, mEndDate, mIsLinked);
    }

    @Override
    public void getRelationOrderListSuccess() {
        dismissProgressDialog();
        refreshRecyclerView();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Example: ticked DetailIds 12 and 40 give "12|40"; with nothing ticked the result is "",
        // which the check below rejects.
        String detailIds = mPresenter.getBillDetailList().stream()
                .filter(detail -> detail.isCheck)
                .map(detail -> String.valueOf(detail.DetailId))
                .collect(Collectors.joining("|"));

        if (TextUtils.isEmpty(detailIds)) {
            msgToastLong("没有可保存的关联订单");
            return;
        }

        showProgressDialog();
        mPresenter.createRelationOrder(mSettlementId, detailIds);
    }

    @Override
    public void createRelationOrderSuccess() {
        msgToastLong("添加成功");
        // Tells SettlementDetailActivity to reload its list, then requeries here so the list
        // reflects the new links under the current filters.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.ADD_HOSPITAL_SETTLEMENT_RELATION_ORDER_SUCCESS));
        //刷新列表
        onReload(null);
    }

    @Override
    public void showToast(String message) {
        msgToastLong(message);
    }
}
