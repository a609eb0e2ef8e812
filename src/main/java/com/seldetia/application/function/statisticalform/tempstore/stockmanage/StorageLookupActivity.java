/*
 * A search form for store-in records. It declares the filter rows, sends the checked ones in a GET
 * request and, on success, saves the response to a temp file and opens the result screen.
 * initCreateConditionList supplies the rows that the base form shows. onFinishButtonClick reads
 * the same objects back through getCreateConditionList, so values the user sets on them reach the
 * request. The response reaches the next screen only through the temp file named
 * "SEARCHRESULT_TEMP_FILENAME"; the bundle carries just the title. createSuccess and
 * onNeedGetDataFromLocal are empty, and getCreateUrl returns null; the request is made in
 * onFinishButtonClick instead.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.os.Bundle;
import android.view.View;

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
import java.util.Date;
import java.util.List;

public class StorageLookupActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("入库查找");
        // The base form's finish button runs the query here rather than a create call.
        getFinishButton().setText("查   询");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> itemList = new ArrayList<>();

        //起始日期
        CreateConditionItem item0 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        item0.ConditionTitle = "起始日期:";
        item0.ShowSpinner = false;
        item0.ParameterName = "BillDateB";
        item0.ExtIconRes = R.drawable.selector_date;
        item0.NeedGetData = false;
        // The defaults come from DateUtil's month-bound helpers and are replaced when the user
        // picks a date.
        item0.ParameterValue = DateUtil.getMinMonthDate();

        // The picker callback writes the chosen date to ParameterValue, which is the value sent,
        // and to BindTextView, which the user sees, so the two match. BindTextView must already be
        // bound by the base form when the icon is tapped.
        item0.SearchIconOnclickListener = (View view, CreateConditionItem item) -> {
            new TimePickerDialog.Builder(this)
                    .setOnTimeSelectListener((Date date, View v) -> {
                        item0.ParameterValue = DateUtil.getDateStr(date);
                        item0.BindTextView.setText(item0.ParameterValue);
                    }).show();
        };
        itemList.add(item0);

        //截止日期
        CreateConditionItem item1 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        item1.ConditionTitle = "截止日期:";
        item1.ShowSpinner = false;
        item1.NeedGetData = false;
        item1.ParameterName = "BillDateE";
        item1.ParameterValue = DateUtil.getMaxMonthDate();
        item1.ExtIconRes = R.drawable.selector_date;
        item1.SearchIconOnclickListener = (View view, CreateConditionItem item) -> {
            new TimePickerDialog.Builder(this)
                    .setOnTimeSelectListener((Date date, View v) -> {
                        item1.ParameterValue = DateUtil.getDateStr(date);
                        item1.BindTextView.setText(item1.ParameterValue);
                    }).show();
        };
        itemList.add(item1);

        // item3 and item4 reuse the shared company and service templates. item4 keeps the
        // template's own parameter name.
        CreateConditionItem item3 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        item3.ParameterName = "CompanyId";
        item3.needShowCheckBox = true;
        itemList.add(item3);

        CreateConditionItem item4 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        item4.needShowCheckBox = true;
        itemList.add(item4);

        //入库类型
        CreateConditionItem item6 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        item6.ParameterName = "InTypeId";
        item6.needShowCheckBox = true;
        item6.URL = "api/v1/CommAPI/ListInTypeOnly";
        item6.ConditionTitle = "入库类型:";
        item6.TagId = 6;
        itemList.add(item6);

        //申请人
        CreateConditionItem item7 = new CreateConditionItem();
        item7.ConditionTitle = "申  请  人:";
        item7.ParameterName = "ApplyOperator";
        item7.ShowSpinner = false;
        item7.TagId = 11;
        item7.needShowCheckBox = true;
        // A free-text row: its value comes from the typed text, and NeedGetData is false, so no
        // list is loaded for it. The same holds for item8 and item9.
        item7.GetParameterValueFromEditText = true;
        item7.NeedGetData = false;

        itemList.add(item7);

        //入库单号
        CreateConditionItem item8 = new CreateConditionItem();
        item8.ConditionTitle = "入库单号:";
        item8.ParameterName = "Code";
        item8.ShowSpinner = false;
        item8.TagId = 4;
        item8.needShowCheckBox = true;
        item8.GetParameterValueFromEditText = true;
        item8.NeedGetData = false;

        itemList.add(item8);

        //发货单位
        CreateConditionItem item9 = new CreateConditionItem();
        item9.ConditionTitle = "发货单位:";
        item9.ParameterName = "UnitIndexName";
        item9.ShowSpinner = false;
        item9.TagId = 5;
        item9.needShowCheckBox = true;
        item9.GetParameterValueFromEditText = true;
        item9.NeedGetData = false;

        itemList.add(item9);

        return itemList;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    protected void createSuccess(String response, int id) {

    }

    @Override
    protected void onFinishButtonClick() {
        showProgressDialog();
        Parameter parameter = new Parameter();
        List<CreateConditionItem> conditionItemList = getCreateConditionList();
        // Only checked rows are added. An unchecked row is left out of the request entirely rather
        // than sent empty.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem item = conditionItemList.get(i);
            if (item.isChecked) {
                parameter.addParams(item.ParameterName, item.ParameterValue);
            }
        }

        // Paging is fixed: only page 1 is requested, holding CommonConstant.MODULE_LIST_ROWS rows.
        parameter.addParams("RequestType", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);

        Api.get("api/v1/StoreIn/NewAppStoreInSearchItem", parameter, new MVPApiListener<JSONObject>() {


            @Override
            public void onSuccess(JSONObject response) {
                // The result is written and the next screen started before this form finishes, so
                // going back from the results skips the form.
                gotoResultShowActivity(response);
                StorageLookupActivity.this.finish();
                dismissProgressDialog();
            }

            @Override
            public void onFail(ErrorResult error) {
                // On failure the form stays open with its inputs kept, and the server's message is
                // shown.
                dismissProgressDialog();
                msgToast(error.getErrorMsg());
            }

        }, JSONObject.class);
    }

    /**
     * The full response JSON goes into the temp file that the result screen reads, and the bundle
     * holds only the fixed title "暂存查找".
     */
    private void gotoResultShowActivity(JSONObject response){
        Bundle bundle = new Bundle();
        File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile(response.toJSONString(), file.getAbsolutePath());
        bundle.putString("title", "暂存查找");
        JumpUtil.GotoActivity(this, bundle, StorageLookupResultActivity.class);
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    protected String getCreateUrl() {
        // This form has no create endpoint.
        return null;
    }

}
