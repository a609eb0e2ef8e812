/*
 * Transfer search form built on BaseCreateActivity. It declares the query conditions: a date
 * range, company, transfer code, three person fields, and outgoing and incoming business units.
 * When the finish button (relabelled as a query button) is pressed, the checked conditions become
 * request parameters for a first-page GET to the StoreChange search endpoint. On success the JSON
 * reply is written to a cache temp file and AllocationSerchResultActivity is opened, which reads
 * that same file back. Because of this, the temp file key must match on both sides. The base
 * class's create-related hooks are overridden as no-ops or to return null.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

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
 * 调拨查找
 */
public class AllocationSerchActivity extends BaseCreateActivity {

    /**
     * Calls super first so the base layout and finish button exist before they are retitled and
     * relabelled.
     */
    @Override
    public void initView() {
        super.initView();
        setTitle("调拨查找");
        getFinishButton().setText("查   询");
    }

    /**
     * Left empty; results are handled in onFinishButtonClick's listener, not through the create
     * flow.
     */
    @Override
    protected void createSuccess(String pointer, int TagId) {
    }

    /**
     * No condition here loads data locally, so this hook does nothing.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
    }

    /**
     * Returns null because no create request is sent; the search request is built by hand in
     * onFinishButtonClick.
     */
    @Override
    protected String getCreateUrl() {
        return null;
    }

    /**
     * Builds the conditions in display order. Each item's ParameterName and ParameterValue are
     * what onFinishButtonClick sends when the item is checked.
     */
    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        final CreateConditionItem beginDate = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        beginDate.ConditionTitle = "起始日期:";
        beginDate.ShowSpinner = false;
        beginDate.ParameterName = "BillDateB";
        beginDate.ExtIconRes = R.drawable.selector_date;
        beginDate.NeedGetData = false;
        // Defaults to the value from DateUtil.getMinMonthDate, so an untouched form still sends a
        // start date.
        beginDate.ParameterValue = DateUtil.getMinMonthDate();
        beginDate.SearchIconOnclickListener = (v, item) -> new TimePickerDialog.Builder(this)
                .setOnTimeSelectListener((date, view) -> {
                    // The picker updates ParameterValue and the bound text view together, so the
                    // value sent always matches what the user sees.
                    beginDate.ParameterValue =  DateUtil.getDateStr(date);
                    beginDate.BindTextView.setText(beginDate.ParameterValue);
                }).show();
        list.add(beginDate);
        // End date mirrors the start date item, defaulting to DateUtil.getMaxMonthDate and sent as
        // BillDateE.
        final CreateConditionItem endDate = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        endDate.ConditionTitle = "截止日期:";
        endDate.ShowSpinner = false;
        endDate.NeedGetData = false;
        endDate.ParameterName = "BillDateE";
        endDate.ParameterValue = DateUtil.getMaxMonthDate();
        endDate.ExtIconRes = R.drawable.selector_date;
        endDate.SearchIconOnclickListener = (v, item) -> new TimePickerDialog.Builder(this)
                .setOnTimeSelectListener((date, view) -> {
                    endDate.ParameterValue = DateUtil.getDateStr(date);
                    endDate.BindTextView.setText(endDate.ParameterValue);
                }).show();
        list.add(endDate);
        // Company condition comes from the shared template; only its parameter name and checkbox
        // visibility are changed here.
        CreateConditionItem conditionItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        conditionItem.ParameterName = "CompanyId";
        conditionItem.needShowCheckBox = true;
        list.add(conditionItem);
        // Free-text condition: no spinner and NeedGetData false, with the value read from the edit
        // text, so whatever the user types is sent as Code.
        CreateConditionItem conditionItem2 = new CreateConditionItem();
        conditionItem2.ConditionTitle = "调拨单号:";
        conditionItem2.ParameterName = "Code";
        conditionItem2.ShowSpinner = false;
        conditionItem2.TagId = 4;
        conditionItem2.needShowCheckBox=true;
        conditionItem2.GetParameterValueFromEditText = true;
        conditionItem2.NeedGetData = false;
        list.add(conditionItem2);
        // Same free-text pattern as the code item, with a different TagId, sent as ApplyOperator.
        CreateConditionItem conditionItem3 = new CreateConditionItem();
        conditionItem3.ConditionTitle = "申  请  人:";
        conditionItem3.ParameterName = "ApplyOperator";
        conditionItem3.ShowSpinner = false;
        conditionItem3.TagId = 11;
        conditionItem3.needShowCheckBox=true;
        conditionItem3.GetParameterValueFromEditText = true;
        conditionItem3.NeedGetData = false;
        list.add(conditionItem3);
        CreateConditionItem conditionItem4 = new CreateConditionItem();
        conditionItem4.ConditionTitle = "制  单  人:";
        conditionItem4.ParameterName = "Operator";
        conditionItem4.ShowSpinner = false;
        conditionItem4.TagId = 13;
        conditionItem4.needShowCheckBox=true;
        conditionItem4.GetParameterValueFromEditText = true;
        conditionItem4.NeedGetData = false;
        list.add(conditionItem4);
        CreateConditionItem conditionItem5 = new CreateConditionItem();
        conditionItem5.ConditionTitle = "审  核  人:";
        conditionItem5.ParameterName = "WfAuditor";
        conditionItem5.ShowSpinner = false;
        conditionItem5.TagId = 12;
        conditionItem5.needShowCheckBox=true;
        conditionItem5.GetParameterValueFromEditText = true;
        conditionItem5.NeedGetData = false;
        list.add(conditionItem5);
        // NeedTagIds lists the company condition's tag, tying this business unit choice to the
        // company item.
        CreateConditionItem conditionItem6 =CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        conditionItem6.NeedTagIds = new int[]{CreateConditionItem.CommonCompany};
        conditionItem6.ConditionTitle="转出业务单元:";
        conditionItem6.needShowCheckBox=true;
        conditionItem6.TagId=111;
        // The filter ignores its input and always yields FromService. The parameter name therefore
        // stays fixed even where the base class would otherwise rename it, and it matches the
        // ParameterName set below.
        conditionItem6.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return "FromService";
            }
        };
        conditionItem6.ParameterName = "FromService";
        list.add(conditionItem6);
        // Incoming business unit: same template and fixed-name filter as the outgoing one, but
        // without NeedTagIds.
        CreateConditionItem conditionItem7 =CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        conditionItem7.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return "ToService";
            }
        };
        conditionItem7.needShowCheckBox=true;
        conditionItem7.ConditionTitle="转入业务单元:";
        conditionItem7.TagId=333;
        conditionItem7.ParameterName = "ToService";
        list.add(conditionItem7);
        return list;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    /**
     * Only checked items are added, so an unchecked condition is left out of the request entirely
     * rather than sent empty. Paging is fixed at page 1 with CommonConstant.MODULE_LIST_ROWS rows,
     * so only the first page of matches reaches the result screen.
     */
    @Override
    protected void onFinishButtonClick() {
        showProgressDialog();
        Parameter params = new Parameter();
        List<CreateConditionItem> itemList = getCreateConditionList();

        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem item = itemList.get(i);
            if (item.isChecked) {
                params.addParams(item.ParameterName, item.ParameterValue);
            }
        }
        params.addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        params.addParams("page", 1);
        Api.get("api/v1/StoreChange/GetSearchListForAPI", params, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The dialog is dismissed before navigating, so it does not outlive this screen's
                // visible state.
                dismissProgressDialog();
                gotoResultShowActivity(object);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the server's error text is shown and the user stays on the form to
                // adjust the conditions.
                msgToast(errorResult.getErrorMsg());
                dismissProgressDialog();
            }
        }, JSONObject.class);
    }

    /**
     * Writes the whole JSON reply, including its rows array, to the temp file named
     * SEARCHRESULT_TEMP_FILENAME. AllocationSerchResultActivity reads that file in initData, so
     * the data passes through the file rather than the bundle; the bundle carries only a title.
     */
    private void gotoResultShowActivity(JSONObject result) {
        Bundle bundle = new Bundle();
        File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile(result.toJSONString(), file.getAbsolutePath());
        bundle.putString("title", "暂存查找");
        JumpUtil.GotoActivity(this, bundle, AllocationSerchResultActivity.class);
    }
}
