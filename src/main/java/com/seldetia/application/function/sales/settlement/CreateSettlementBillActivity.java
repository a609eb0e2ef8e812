/*
 * Builds the form for creating a hospital settlement bill: company, a hospital list that depends
 * on the company, a typed name, and a start and end date. BaseCreateActivity renders the
 * conditions, checks the required ones and sends the create request to getCreateUrl. This class
 * adds only a date-order check before create(). On success it posts an UpdateListAction carrying
 * the new record's identity. It finishes itself when a detail screen posts
 * FinishAction.ADD_HOSPITAL_SETTLEMENT_LIST.
 */
package com.seldetia.application.function.sales.settlement;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 创建医院结算清单的界面
 */
public final class CreateSettlementBillActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();

        setTitle("创建医院结算清单");
    }

    @Override
    protected void afterMVPBind() {
        // Listens only for the ADD_HOSPITAL_SETTLEMENT_LIST finish flag, which
        // SettlementDetailActivity posts in initView and AddSettlementDetailActivity posts once
        // bound.
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.ADD_HOSPITAL_SETTLEMENT_LIST)
                .subscribe(finishAction -> finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> initList = new ArrayList<>();
        //公司选项
        initList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany, "公        司:"));

        //医院选项
        CreateConditionItem hosptialItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital, "医        院:");
        // The hospital condition names the company condition's tag as a prerequisite, and its
        // options are loaded from the URL set below.
        hosptialItem.NeedTagIds = new int[]{CreateConditionItem.CommonCompany};
        hosptialItem.URL = "api/v2/CommApiForApp/ListHospitalByCompany";
        initList.add(hosptialItem);

        //清单名称
        CreateConditionItem titleItem = new CreateConditionItem();
        titleItem.ConditionTitle = "清单名称:";
        titleItem.NeedGetData = false;
        titleItem.ShowSpinner = false;
        titleItem.GetParameterValueFromEditText = true;
        titleItem.TagId = 8;
        titleItem.ParameterName = "Name";
        initList.add(titleItem);

        //开始日期
        CreateConditionItem startDateItem = new CreateConditionItem();
        startDateItem.ConditionTitle = "定单起始日期:";
        // onFinishButtonClick finds the start and end dates by the tags 101 and 102, so any change
        // to these tags must be made in both places.
        startDateItem.TagId = 101;
        startDateItem.ShowSpinner = false;
        startDateItem.NeedGetData = false;
        startDateItem.TextViewCanEdit = false;
        startDateItem.ParameterName = "StartDate";
        startDateItem.ExtIconRes = R.drawable.selector_date;
        // Prefilled from DateUtil so the form opens with both dates set; the picker below starts
        // from whatever value is current.
        startDateItem.ParameterValue = DateUtil.getMinMonthDate();
        startDateItem.SearchIconOnclickListener = (view, item) -> {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(CreateSettlementBillActivity.this);
            builder.setOnTimeSelectListener((date, v) -> {
                // ParameterValue is the value that gets submitted; BindTextView has to be set
                // separately so the row shows it.
                startDateItem.ParameterValue = DateUtil.getDateStr(date);
                startDateItem.BindTextView.setText(startDateItem.ParameterValue);
            }).setCurrDate(startDateItem.ParameterValue).show();
        };
        initList.add(startDateItem);

        //结束日期
        CreateConditionItem endDateItem = new CreateConditionItem();
        endDateItem.ConditionTitle = "定单结束日期:";
        endDateItem.TagId = 102;
        endDateItem.ShowSpinner = false;
        endDateItem.NeedGetData = false;
        endDateItem.TextViewCanEdit = false;
        endDateItem.ParameterName = "EndDate";
        endDateItem.ExtIconRes = R.drawable.selector_date;
        endDateItem.ParameterValue = DateUtil.getMaxMonthDate();
        endDateItem.SearchIconOnclickListener = (view, item) -> {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(CreateSettlementBillActivity.this);
            builder.setOnTimeSelectListener((date, v) -> {
                endDateItem.ParameterValue = DateUtil.getDateStr(date);
                endDateItem.BindTextView.setText(endDateItem.ParameterValue);
            }).setCurrDate(endDateItem.ParameterValue).show();
        };
        initList.add(endDateItem);

        return initList;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem currentItem) {

    }


    @Override
    protected String getCreateUrl() {
        return "api/v2/Sell/SettlementApi/Create";
    }

    @Override
    protected void onFinishButtonClick() {
        if (checkNecessaryItemHaveParameterValue()) {
            // Both dates start as "", so if neither tagged item is found the comparison is ""
            // against "" and passes.
            String startDateStr = "", endDateStr = "";
            for (Object item : getCreateConditionList()) {
                if (item instanceof CreateConditionItem) {
                    CreateConditionItem conditionItem = (CreateConditionItem) item;
                    if (conditionItem.TagId == 101) {
                        //开始日期
                        startDateStr = conditionItem.ParameterValue;
                    } else if (conditionItem.TagId == 102) {
                        //结束日期
                        endDateStr = conditionItem.ParameterValue;
                    }
                }
            }
            // The dates are compared as strings, which follows date order only when both use the
            // same fixed-width, year-first layout. A start later than the end stops the submit
            // with a toast.
            if (startDateStr.compareTo(endDateStr) > 0) {
                msgToastLong("结束日期不能早于起始日期ya");
                return;
            }
            // Reached only when required items have values and the dates are in order.
            create();
        }
    }

    @Override
    protected void createSuccess(String msg, int identity) {
        msgToast(msg);
        // Passes on the identity that the base class reports for the new record, so list screens
        // subscribed to this flag can react to the creation.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CREATE_HOSPITAL_SETTLEMENT_LIST_SUCCESS, true, identity));
    }
}
