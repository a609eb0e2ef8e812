/*
 * Builds a search form on BaseCreateActivity and runs the search. initCreateConditionList supplies
 * five conditions: company, service, a typed order number and a begin/end date pair. afterInitView
 * relabels the finish button, and onFinishButtonClick sends the checked conditions' values to the
 * server. The JSON reply is written to a temp file named "SEARCHRESULT_TEMP_FILENAME", and
 * OperationSearchResultActivity reads that same file back, so the name links the two screens in
 * place of an intent extra. createSuccess and onNeedGetDataFromLocal do nothing, and getCreateUrl
 * returns null; the request itself is built in onFinishButtonClick.
 */
package com.seldetia.application.function.statisticalform.operation;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OperationSearchActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();

        setTitle("跟台查找");
    }

    @Override
    protected void createSuccess(String result, int msgId) {


    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItemList = new ArrayList<>();

        CreateConditionItem company = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        // With a checkbox shown, the company value reaches the request only when the user ticks
        // it, because the finish handler skips unchecked items.
        company.needShowCheckBox = true;
        createConditionItemList.add(company);

        CreateConditionItem service = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        // Renames the common service condition's request key to "serviceId".
        service.ParameterName = "serviceId";
        service.needShowCheckBox = true;
        createConditionItemList.add(service);

        final CreateConditionItem application = new CreateConditionItem();
        application.ConditionTitle = "跟台单号:";
        application.ParameterName = "operationItemCode";
        // 设置不需要显示下拉
        application.ShowSpinner = false;
        application.TagId = 1;
        // The value is taken from what the user types, because there is no spinner and no local
        // data lookup for this field.
        application.GetParameterValueFromEditText = true;
        // 设置 其值不需要从本地数据库获取
        application.NeedGetData = false;
        createConditionItemList.add(application);

        final CreateConditionItem beginTime = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        beginTime.ConditionTitle = "起始日期:";
        beginTime.ShowSpinner = false;
        beginTime.ParameterName = "beginTime";
        beginTime.ExtIconRes = com.seldetia.application.R.drawable.selector_date;
        beginTime.NeedGetData = false;
        // The starting value comes from DateUtil.getMinMonthDate and is what gets sent if the user
        // never opens the picker.
        beginTime.ParameterValue = DateUtil.getMinMonthDate();
        // The picked time is formatted by DateUtil.getDateStr and stored in ParameterValue, which
        // the search reads, and is also copied to BindTextView so the screen shows the same value.
        // BindTextView must already be bound when the icon is tapped.
        beginTime.SearchIconOnclickListener = (v, item) -> {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(OperationSearchActivity.this);
            builder.setOnTimeSelectListener((a, b) -> {
                beginTime.ParameterValue = DateUtil.getDateStr(a);
                beginTime.BindTextView.setText(beginTime.ParameterValue);
            }).show();
        };
        createConditionItemList.add(beginTime);

        final CreateConditionItem endTime = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        endTime.ConditionTitle = "截止日期:";
        endTime.ShowSpinner = false;
        endTime.NeedGetData = false;
        endTime.ParameterName = "endTime";
        // The starting value comes from DateUtil.getMaxMonthDate and pairs with the begin date
        // above.
        endTime.ParameterValue = DateUtil.getMaxMonthDate();
        endTime.ExtIconRes = R.drawable.selector_date;

        // Works the same way as the begin-date picker, writing into endTime's own ParameterValue
        // and BindTextView.
        endTime.SearchIconOnclickListener = (v, item) -> {
            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(OperationSearchActivity.this);
            builder.setOnTimeSelectListener((a, b) -> {
                endTime.ParameterValue = DateUtil.getDateStr(a);
                endTime.BindTextView.setText(endTime.ParameterValue);
            }).show();
        };
        createConditionItemList.add(endTime);

        return createConditionItemList;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();

        // Relabels the finish button so it serves as the search trigger.
        getFinishButton().setText("查   询");
    }

    @Override
    protected void onFinishButtonClick() {
        showProgressDialog();

        Parameter p = new Parameter();
        List<CreateConditionItem> list = getCreateConditionList();

        // Unchecked conditions are left out entirely rather than sent as empty values. For
        // example, with only the order-number field checked, the request carries
        // operationItemCode, rows and page.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem p1 = list.get(i);
            if (p1.isChecked)
                p.addParams(p1.ParameterName, p1.ParameterValue);
        }

        p.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // The page is always 1, so the result screen receives at most MODULE_LIST_ROWS rows.
        p.addParams("page", 1);

        Api.get("api/v1/Operation/GetOperationAllData", p, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // The dialog is closed first, so it never stays open over the next screen.
                dismissProgressDialog();

                // The bundle stays empty; the results travel only through the temp file written
                // next.
                Bundle bundle = new Bundle();
                // createTempFile here and getTempFile in OperationSearchResultActivity must use
                // the same name string, or the result screen reads a different file.
                File task_file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
                FileUtil.writeStrToFile(jsonObject.toJSONString(), task_file.getAbsolutePath());

                JumpUtil.GotoActivity(OperationSearchActivity.this, bundle, OperationSearchResultActivity.class);

            }

            @Override
            public void onFail(ErrorResult r) {
                // On failure a toast is shown, and msgToast closes the progress dialog.
                msgToast(r.getErrorMsg());
            }
        }, JSONObject.class);
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    protected String getCreateUrl() {
        return null;
    }
}
