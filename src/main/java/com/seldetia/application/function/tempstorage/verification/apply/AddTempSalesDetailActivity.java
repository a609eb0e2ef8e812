/*
 * Screen for choosing used temp-store records and adding them as details of a temp sales record.
 * The left column (product-number checkboxes) and the right column (editable unit price and
 * quantity) are both backed by the presenter's getTempStoreUsedList, so a check or an edit writes
 * straight into the same objects that are later submitted. The header holds a date limit, which
 * defaults to today, and a yes/no choice for including other departments; changing either runs the
 * used-record search again. The centre button checks every record, and the right button submits
 * through createSalesApplyDetail. The intent extras parcelable_bean and jump_from set up the
 * presenter and decide where back navigation goes.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.TimePickerDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加已用暂存页
 */


public class AddTempSalesDetailActivity extends BaseListToolbarActivity<VerificationPresenter, VerificationModel, UsedTempStore, UsedTempStore> implements VerificationContract.View {
    /**
     * 日期文本
     */
    private String tempStoreDate;
    /**
     * This is true only when the launching intent carries jump_from equal to 2; it selects the
     * back-navigation path in onNavigationIconClick.
     */
    private boolean isJumpFromItem = false;

    @Override
    public void initView() {
        super.initView();
        setTitle("已用暂存");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        Intent intent = getIntent();
        // A missing extra defaults to 1, so the flag stays false.
        isJumpFromItem = intent.getIntExtra("jump_from", 1) == 2;
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREVERIFY));
        // The presenter has to receive the temp sales bean before onReload, because the search
        // runs against it.
        mPresenter.initTempSales(intent.getParcelableExtra("parcelable_bean"));
        // The header is built in initHeadAndFootContainer, which also calls onReload, so the
        // search can run once from each place.
        onReload(null);
    }


    @Override
    public void onReload(View view) {
        super.onReload(view);
        // tempStoreDate stays null until the date header sets it, and this guard skips the search
        // until then.
        if (tempStoreDate != null) {
            mPresenter.searchUsedTempStoreListFromServer(tempStoreDate);
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, UsedTempStore item, int position) {
        CheckBoxTextView checkBox = holder.getView(R.id.checkbox);
        checkBox.setText(item.ProductNo);
        // The item is looked up by adapter position in the shared list, so the checked state
        // belongs to the same record the right column edits.
        checkBox.setChecked(mPresenter.getTempStoreUsedList().get(holder.getAdapterPosition()).isChecked);
        // The lambda resolves the position when it fires, so it updates the record shown in that
        // row at click time.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.getTempStoreUsedList().get(holder.getAdapterPosition()).isChecked = isChecked);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_add_tempsalesdetail;
    }

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder viewHolder) {
        // Right-column rows are never recycled, so each row's quantity and price listeners stay
        // tied to the record they captured.
        viewHolder.setIsRecyclable(false);
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, UsedTempStore item, int position) {
        ViewUtil.viewAutoBindData(viewHolder.getView(R.id.container), R.id.container, item);
        // usedDetail is the object the change listeners write into; it comes from the shared list,
        // which is also what getLeftRvList returns.
        UsedTempStore usedDetail = getRightRvList().get(viewHolder.getAdapterPosition());
        ClickChangeQuantityView cv_price = viewHolder.getView(R.id.cv_price);
        cv_price.setText(String.valueOf(item.Price));
        cv_price.setMinQuantity(0d);
        cv_price.setBindType(2);
        // Every change writes the parsed decimal straight into Price; there is no separate save
        // step before submit.
        cv_price.setOnQuantityChangedListener(text -> {
            double changeQuantity = Double.parseDouble(text);
            usedDetail.Price = changeQuantity;
        });
        cv_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        ClickChangeQuantityView cv = viewHolder.getView(R.id.cv);

        //设置数量
        cv.setText(String.valueOf(item.Quantity));
        //计算最大量
        int maxQuantity = item.Quantity;
        // A negative Quantity means the locked count exceeds the total marked. The user is warned,
        // and the upper bound falls back to AllQTY. For example, Quantity -2 with AllQTY 10 gives
        // a range from 0 to 10.
        if (maxQuantity < 0) {
            msgToast("存在记录锁定数大于标记总数");
        }
        cv.setQuantityRange(maxQuantity < 0 ? usedDetail.AllQTY : maxQuantity, 0d);
        cv.setOnQuantityChangedListener(text -> {
            // Quantity is parsed as an integer, unlike Price.
            int changeQuantity = Integer.parseInt(text);
            usedDetail.Quantity = changeQuantity;
        });

    }

    @Override
    protected void initLeftRvHead(View headView) {
        CheckBoxTextView checkBoxTextView = headView.findViewById(R.id.checkbox);
        checkBoxTextView.setText(getStringByRes(R.string.product_no));
        // In the header the checkbox is hidden, so the header shows only the column label.
        checkBoxTextView.dismissCheckBox();
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView cv_price = headView.findViewById(R.id.cv_price);
        ClickChangeQuantityView cv = headView.findViewById(R.id.cv);
        cv.setText(getStringByRes(R.string.quantity));
        cv_price.setText("单价");

    }

    @Override
    protected List<UsedTempStore> getRightRvList() {
        return mPresenter.getTempStoreUsedList();
    }

    @Override
    protected List<UsedTempStore> getLeftRvList() {
        return mPresenter.getTempStoreUsedList();
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat bodyContainer, LinearLayoutCompat footContainer) {
        super.initHeadAndFootContainer(headContainer, bodyContainer, footContainer);
        // The date row is built first; by the time onReload runs below, tempStoreDate is set and
        // the search can go out.
        initSearchTempStoreDate(headContainer);
        initNeedCheckOtherDept(headContainer);
        headContainer.addView(LayoutInflater.from(this).inflate(R.layout.view_detail_divide, headContainer, false));
        onReload(null);
    }

    private void initSearchTempStoreDate(LinearLayoutCompat headContainer) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layout.setLayoutParams(layoutParams);

        View view = LayoutInflater.from(this).inflate(R.layout.item_condition, layout, false);
        TextView titleTxt = view.findViewById(R.id.condition_title);
        titleTxt.setText("已用日期至:");
        SpinnerEditText spinnerEditText = view.findViewById(R.id.spinner_edittext);
        // Typing is disabled, so the date changes only through the picker opened from the
        // right-hand icon.
        spinnerEditText.setEnabled(false);
        spinnerEditText.setRightCompoundDrawable(R.drawable.selector_date);
        // The date defaults to today, in the DateUtil string format that the search receives.
        tempStoreDate = DateUtil.getDateStr(new Date());
        spinnerEditText.setText(tempStoreDate);
        spinnerEditText.setDrawableRightListener(view1 -> {
            TimePickerDialog timePickerDialog = new TimePickerDialog.Builder(AddTempSalesDetailActivity.this)
                    .setOnTimeSelectListener((date, v) -> {
                        // The same formatted string is both stored and displayed, and the search
                        // is then repeated with the new date.
                        spinnerEditText.setText(tempStoreDate = DateUtil.getDateStr(date));
                        mPresenter.searchUsedTempStoreListFromServer(tempStoreDate);
                    })
                    .build();
            timePickerDialog.show(view1);
        });

        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(view);
        headContainer.addView(layout);
    }

    private void initNeedCheckOtherDept(LinearLayoutCompat headContainer) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layout.setLayoutParams(layoutParams);

        View view = LayoutInflater.from(this).inflate(R.layout.item_condition, layout, false);
        TextView titleTxt = view.findViewById(R.id.condition_title);
        titleTxt.setText("是否核销其他科室暂存:");
        SpinnerEditText conditionTxt = view.findViewById(R.id.spinner_edittext);
        conditionTxt.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);

        List<BaseCreateActivity.SpinnerBean> spinnerBeans = new ArrayList<>();
        spinnerBeans.add(new BaseCreateActivity.SpinnerBean() {
            @Override
            public String getParameterValue() {
                return "false";
            }

            @Override
            public String toString() {
                return "否";
            }
        });
        spinnerBeans.add(new BaseCreateActivity.SpinnerBean() {
            @Override
            public String getParameterValue() {
                return "true";
            }

            @Override
            public String toString() {
                return "是";
            }
        });

        conditionTxt.setList(spinnerBeans);
        // The model's NeedOtherDepart flag is set only when the user picks an entry; this line
        // changes the displayed text alone.
        conditionTxt.setText("否");
        conditionTxt.setOnItemClickListener((SpinnerEditText.OnItemClickListener<BaseCreateActivity.SpinnerBean>) (bean, spinnerEditText, view1, position, id, parameterValue) -> {
            // The entry's "true" or "false" parameter value is parsed into the temp sales bean,
            // and the search is repeated with the current date.
            mModel.getTempSales().NeedOtherDepart = Boolean.parseBoolean(bean.getParameterValue());
            mPresenter.searchUsedTempStoreListFromServer(tempStoreDate);
        });

        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(view);
        headContainer.addView(layout);
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public void searchUsedTempStoreListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void setLoadStatus(int status) {
        setLoadLayoutStatus(status);
    }

    @Override
    public void createSalesApplyDetailSuccess() {
        if (mNestedRecyclerView != null) {
            mNestedRecyclerView.clearFocus();
        }
        // Subscribers to SHOWTEMPSALEDETAILSLIST are told to refresh, and the progress dialog
        // opened in onRightBtnClick is closed.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALEDETAILSLIST));
        dismissProgressDialog();
    }

    @Override
    public void onCenterBtnClick(View view) {
        // The presenter marks every record in the shared list as checked.
        mPresenter.setAllUsedTempStoreChecked();
    }

    @Override
    public void onRightBtnClick(View view) {
        // On success the dialog is dismissed in createSalesApplyDetailSuccess.
        showProgressDialog();
        mPresenter.createSalesApplyDetail();
    }

    @Override
    protected void onNavigationIconClick() {
        // When the screen was opened from an item, back reopens the detail list with the current
        // temp sales bean before this screen finishes; otherwise it just finishes.
        if (isJumpFromItem) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", mPresenter.getTempSales());
            JumpUtil.GotoActivity(AddTempSalesDetailActivity.this, bundle, ShowTempSalesDetailListActivity.class);
        }
        finish();
    }
}
