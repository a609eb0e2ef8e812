/*
 * Builds a search form for verification records with company, service, hospital, operator, auditor
 * and a date range, then fetches the first page of matching records and hands it to
 * VerificationSearchResultActivity. The hand-off goes through a cache temp file under the same
 * fixed name the result screen reads in initData, so the file must be written before the jump, as
 * onSuccess does. The hospital condition is kept in a field so its shown text can be read again at
 * submit time.
 */
package com.seldetia.application.function.statisticalform.tempstore;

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

/**
 * Describe: 核销查询
 */

public class VerificationSearchActivity extends BaseCreateActivity {
    /**
     * Held so onFinishButtonClick can read the hospital text from its bound view; it is set in
     * initCreateConditionList.
     */
    private CreateConditionItem hospitalCondition;

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("核销查询");
        getFinishButton().setText("查   询");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem creatorCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        creatorCondition.needShowCheckBox = true;
        list.add(creatorCondition);

        CreateConditionItem serviceNameCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        serviceNameCondition.needShowCheckBox = true;
        // The filter ignores both arguments and always returns ServiceName, which is why
        // onFinishButtonClick can call it with nulls.
        serviceNameCondition.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return "ServiceName";
            }
        };
        list.add(serviceNameCondition);

        CreateConditionItem hospitalNameCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        hospitalNameCondition.needShowCheckBox = true;
        hospitalNameCondition.ConditionTitle = "医院名称:";
        hospitalNameCondition.ParameterName = "HospitalName";
        hospitalCondition = hospitalNameCondition;
        list.add(hospitalNameCondition);

        // Operator and auditor are free text: they show no spinner, load no data, and take their
        // value from the edit text.
        CreateConditionItem creatorNameCondition = new CreateConditionItem();
        creatorNameCondition.ConditionTitle = "    制单人:";
        creatorNameCondition.ParameterName = "Operator";
        creatorNameCondition.ShowSpinner = false;
        creatorNameCondition.TagId = 5;
        creatorNameCondition.needShowCheckBox = true;
        creatorNameCondition.GetParameterValueFromEditText = true;
        creatorNameCondition.NeedGetData = false;
        list.add(creatorNameCondition);

        CreateConditionItem auditorCondition = new CreateConditionItem();
        auditorCondition.ConditionTitle = "    审核人:";
        auditorCondition.ParameterName = "WfAuditor";
        auditorCondition.ShowSpinner = false;
        auditorCondition.TagId = 6;
        auditorCondition.needShowCheckBox = true;
        auditorCondition.GetParameterValueFromEditText = true;
        auditorCondition.NeedGetData = false;
        list.add(auditorCondition);

        CreateConditionItem createDateCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        createDateCondition.ConditionTitle = "起始日期:";
        createDateCondition.ShowSpinner = false;
        createDateCondition.NeedGetData = false;
        // Checked from the start, so the date range is sent unless the user unchecks it.
        createDateCondition.isChecked = true;
        createDateCondition.ParameterName = "BillDateB";
        createDateCondition.ParameterValue = DateUtil.getMinMonthDate();
        createDateCondition.ExtIconRes = R.drawable.selector_date;
        createDateCondition.SearchIconOnclickListener = (view1, conditionItem) -> {
            // setCurrDate opens the picker on the currently chosen date; the picked date then
            // replaces both the submitted value and the shown text.
            new TimePickerDialog.Builder(VerificationSearchActivity.this).setOnTimeSelectListener(
                    (date, view) -> {
                        createDateCondition.ParameterValue = DateUtil.getDateStr(date);
                        createDateCondition.BindTextView.setText(createDateCondition.ParameterValue);
                    }
            ).setCurrDate(createDateCondition.ParameterValue).show();
        };
        list.add(createDateCondition);

        CreateConditionItem endCondition = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        endCondition.ConditionTitle = "结束日期:";
        endCondition.ShowSpinner = false;
        endCondition.NeedGetData = false;
        endCondition.isChecked = true;
        endCondition.ParameterName = "BillDateE";
        endCondition.ParameterValue = DateUtil.getMaxMonthDate();
        endCondition.ExtIconRes = R.drawable.selector_date;
        endCondition.SearchIconOnclickListener = (view1, conditionItem) -> {
            new TimePickerDialog.Builder(VerificationSearchActivity.this).setOnTimeSelectListener(
                    (date, view) -> {
                        endCondition.ParameterValue = DateUtil.getDateStr(date);
                        endCondition.BindTextView.setText(endCondition.ParameterValue);
                    }
            ).setCurrDate(endCondition.ParameterValue).show();
        };
        list.add(endCondition);
        return list;
    }


    @Override
    protected void createSuccess(String data, int position) {

    }

    @Override
    protected String getCreateUrl() {
        return null;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void onFinishButtonClick() {
        Parameter parameter = new Parameter();
        List<CreateConditionItem> list = getCreateConditionList();
        int size = list.size();
        // Unchecked items are skipped. An item with a name filter is sent under the name the
        // filter returns instead of its own ParameterName, so the service value goes out as
        // ServiceName.
        for (int i = 0; i < size; i++) {
            CreateConditionItem item = list.get(i);
            if (!item.isChecked) {
                continue;
            }
            if (item.CreateParameterNameFilter == null) {
                parameter.addParams(item.ParameterName, item.ParameterValue);
            } else {
                parameter.addParams(item.CreateParameterNameFilter.parameterNameFilter(null, null), item.ParameterValue);
            }
        }
        // When the hospital box is checked, HospitalName is added again from the text on screen
        // after the loop has already added it from ParameterValue; which value reaches the request
        // depends on how Parameter treats a repeated name.
        if (hospitalCondition.isChecked) {
            parameter.addParams("HospitalName", hospitalCondition.BindTextView.getText().toString());
        }
        // Only the first page is requested, with the page size taken from
        // CommonConstant.MODULE_LIST_ROWS.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        Api.get("api/v1/TempStoreOut/GetSearchListForAPI", parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                dismissProgressDialog();
                // The bundle stays empty; the results travel through the temp file written next,
                // which the result screen reads back in initData.
                Bundle bundle = new Bundle();
                File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
                FileUtil.writeStrToFile(json.toJSONString(), file.getAbsolutePath());
                JumpUtil.GotoActivity(VerificationSearchActivity.this, bundle, VerificationSearchResultActivity.class);
            }

            @Override
            public void onFail(ErrorResult result) {
                // Errors are only shown as a toast, so no file is written and the form stays open.
                msgToast(result.getErrorMsg());
            }
        }, JSONObject.class);
        showProgressDialog();
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }
}
