/*
 * Builds the search conditions for the base form and runs the search itself instead of the base
 * class's create flow. The conditions are two month-bounded date fields that a time picker can
 * change, three common pickers, a typed bill code (TagId 91) and a team flag (TagId 92). On the
 * finish button, checked items with non-blank values go into a JSON body. A team flag without a
 * code is rejected, and paging fields are added. The body is posted, and on success the raw
 * response is written to the "CONSIGNMENT_SEARCH_RESULT" temp file before the result list, which
 * reads that file, is opened.
 */
package com.seldetia.application.function.statisticalform.consignment;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form for consignment advance-fund audit bills; the result JSON is handed unparsed to the
 * result list screen in a cache temp file.
 */
public class ConsignmentSearchActivity extends BaseCreateActivity {
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("寄售垫资审核查询");
        getFinishButton().setText("查   询");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItemList = new ArrayList<>();

        // Prefilled with the month's first date, so the start date has a value before the picker
        // is used; the picker overwrites ParameterValue, which is what gets sent, and the bound
        // text view.
        final CreateConditionItem commonConditionItem = CreateConditionItem.getCommonConditionItem
                (-8);
        commonConditionItem.ConditionTitle = "起始日期:";
        commonConditionItem.ShowSpinner = false;
        commonConditionItem.ParameterName = "StartBillDate";
        commonConditionItem.ExtIconRes = R.drawable.selector_date;
        commonConditionItem.NeedGetData = false;
        commonConditionItem.ParameterValue = DateUtil.getMinMonthDate();
        // Assumes the base form has set BindTextView by the time the date icon can be clicked.
        commonConditionItem.SearchIconOnclickListener = (v, createConditionItem) -> {
            new TimePickerDialog.Builder(ConsignmentSearchActivity.this).setOnTimeSelectListener((date, timePicker) -> {
                commonConditionItem.ParameterValue = DateUtil.getDateStr(date);
                commonConditionItem.BindTextView.setText(commonConditionItem.ParameterValue);
            }).show();
        };
        createConditionItemList.add(commonConditionItem);

        final CreateConditionItem commonConditionItem1 = CreateConditionItem.getCommonConditionItem
                (-8);
        commonConditionItem1.ConditionTitle = "截止日期:";
        commonConditionItem1.ShowSpinner = false;
        commonConditionItem1.NeedGetData = false;
        commonConditionItem1.ParameterName = "EndBillDate";
        // Prefilled with the month's last date, so the default range covers the current month.
        commonConditionItem1.ParameterValue = DateUtil.getMaxMonthDate();
        commonConditionItem1.ExtIconRes = R.drawable.selector_date;
        commonConditionItem1.SearchIconOnclickListener = (v, createConditionItem) -> {
            new TimePickerDialog.Builder(ConsignmentSearchActivity.this).setOnTimeSelectListener((date, timePicker) -> {
                commonConditionItem1.ParameterValue = DateUtil.getDateStr(date);
                commonConditionItem1.BindTextView.setText(commonConditionItem1.ParameterValue);
            }).show();
        };
        createConditionItemList.add(commonConditionItem1);

        CreateConditionItem commonConditionItem2;
        commonConditionItem2 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        // With the checkbox shown, the company, service and hospital pickers are sent only when
        // the user ticks them.
        commonConditionItem2.needShowCheckBox = true;
        createConditionItemList.add(commonConditionItem2);

        CreateConditionItem itemTeamName;
        itemTeamName = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        itemTeamName.needShowCheckBox = true;
        createConditionItemList.add(itemTeamName);

        CreateConditionItem commonConditionItem3;
        commonConditionItem3 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        commonConditionItem3.needShowCheckBox = true;
        commonConditionItem3.ConditionTitle = "医        院:";
        createConditionItemList.add(commonConditionItem3);

        // TagId 91 is not tested anywhere here; the code is typed text sent under "Code".
        CreateConditionItem createConditionItem = new CreateConditionItem();
        createConditionItem.TagId = 91;
        createConditionItem.ConditionTitle = "单        号:";
        createConditionItem.needShowCheckBox = true;
        createConditionItem.GetParameterValueFromEditText = true;
        createConditionItem.NeedGetData = false;
        createConditionItem.ShowSpinner = false;
        createConditionItem.ParameterName = "Code";
        createConditionItemList.add(createConditionItem);

        // Not editable: its value is forced to "1" at submit when ticked, and its "TeamAF" key
        // triggers the code check in onFinishButtonClick.
        CreateConditionItem createConditionItem2 = new CreateConditionItem();
        createConditionItem2.TagId = 92;
        createConditionItem2.ConditionTitle = "团队标识";
        createConditionItem2.needShowCheckBox = true;
        createConditionItem2.GetParameterValueFromEditText = false;
        createConditionItem2.TextViewCanEdit = false;
        createConditionItem2.NeedGetData = false;
        createConditionItem2.ShowSpinner = false;
        createConditionItem2.ParameterName = "TeamAF";
        createConditionItemList.add(createConditionItem2);

        return createConditionItemList;
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    protected String getCreateUrl() {
        // The same URL is also used for the post in onFinishButtonClick.
        return "api/v2/SCFBusiness/AdvanceFundBusinessApplyApi/GetAdvanceFundBusinessApplyAsync";
    }

    @Override
    protected void createSuccess(final String data, final int pageType) {

    }

    @Override
    protected void onFinishButtonClick() {
        JSONObject parameterJsonObject = new JSONObject();
        final List<CreateConditionItem> list = getCreateConditionList();
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            final CreateConditionItem createConditionItem =
                    list.get(i);
            // Unticked items are skipped even when they hold a value.
            if (createConditionItem.isChecked) {
                if (createConditionItem.TagId == 92) {// 团队垫资
                    // Set before the blank check so a ticked team flag is always sent.
                    createConditionItem.ParameterValue = "1";
                }
                // Blank or whitespace-only values are left out of the body entirely, so the server
                // gets no key rather than an empty string.
                if (!StringUtils.isTrimEmpty(createConditionItem.ParameterValue)) {
                    parameterJsonObject.put(createConditionItem.ParameterName, createConditionItem.ParameterValue);
                }
            }
        }
        // Example: team flag ticked, code ticked but left empty, so "Code" is never added; the
        // check fails, a toast is shown and no request goes out.
        if (parameterJsonObject.containsKey("TeamAF") && !parameterJsonObject.containsKey("Code")) {
            msgToastLong("勾选了团队垫资后请同时填入并勾选单号");
            return;
        }
        // Always asks for the first page of MODULE_LIST_ROWS rows; the result screen reloads only
        // from the stored file, so later pages are never fetched.
        parameterJsonObject.put("rows", CommonConstant.MODULE_LIST_ROWS);
        parameterJsonObject.put("page", 1);
        showProgressDialog();
        // The response is taken as a raw String so it can be stored unparsed for the next screen.
        Api.postJsonStrForBean(getCreateUrl(), parameterJsonObject.toJSONString(), new MVPApiListener<String>() {
            @Override
            public void onSuccess(final String response) {
                dismissProgressDialog();
                // The intent carries no extras; the result screen finds the data only through the
                // temp file name, which must match on both sides.
                Intent intent = new Intent(ConsignmentSearchActivity.this, ConsignmentSearchResultListActivity.class);
                // The whole response, too large for an intent extra, goes in a cache temp file.
                FileUtil.writeStrToFile(response, CacheUtil.getInstance().createTempFile("CONSIGNMENT_SEARCH_RESULT").getAbsolutePath());
                // The file is written before the activity starts, so the result screen can read it
                // in initView.
                startActivity(intent);
            }


            @Override
            public void onFail(final ErrorResult errorResult) {
                // msgToast dismisses the progress dialog shown before the request on this path too.
                msgToast(errorResult.getErrorMsg());
            }
        }, String.class);
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }
}
