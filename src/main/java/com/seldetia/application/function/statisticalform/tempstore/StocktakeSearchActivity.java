/*
 * Builds a stocktake search form from a list of condition items. When the finish button is
 * pressed, it turns the checked items into query parameters for a single GET request.
 * initCreateConditionList supplies the items to the base form, and each date item's picker writes
 * its choice back into that item's ParameterValue, which onFinishButtonClick reads later. On
 * success the raw JSON is written to the cache temp file named SEARCHRESULT_TEMP_FILENAME, and
 * StocktakeSearchResultActivity is started. That screen reads the same file name in initData, so
 * the write must finish before the jump, and the success callback does them in that order.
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
import java.util.LinkedList;
import java.util.List;

public class StocktakeSearchActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("实盘查找");
    }

    @Override
    protected List<BaseCreateActivity.CreateConditionItem> initCreateConditionList() {
        // onFinishButtonClick walks the items in the order they are added to this list, adding one
        // parameter per checked item.
        List<BaseCreateActivity.CreateConditionItem> list = new LinkedList<>();

        BaseCreateActivity.CreateConditionItem companyItem = BaseCreateActivity.CreateConditionItem.getCommonConditionItem(BaseCreateActivity.CreateConditionItem.CommonCompany);
        companyItem.needShowCheckBox = true;
        list.add(companyItem);

        BaseCreateActivity.CreateConditionItem serviceItem = BaseCreateActivity.CreateConditionItem.getCommonConditionItem(BaseCreateActivity.CreateConditionItem.CommonService);
        serviceItem.needShowCheckBox = true;
        // The filter ignores both arguments and returns a fixed name, so the service value is sent
        // as ServiceName whatever ParameterName the common item carries. onFinishButtonClick
        // relies on this by calling the filter with nulls.
        serviceItem.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return "ServiceName";
            }
        };
        list.add(serviceItem);

        BaseCreateActivity.CreateConditionItem hospitalUnitItem = BaseCreateActivity.CreateConditionItem.getCommonConditionItem(BaseCreateActivity.CreateConditionItem.CommonHospital);
        hospitalUnitItem.needShowCheckBox = true;
        hospitalUnitItem.ConditionTitle = "暂存单位:";
        // Same pattern as the service item: the value goes out as HospitalName, and the common
        // item's title is replaced for this screen.
        hospitalUnitItem.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return "HospitalName";
            }
        };
        list.add(hospitalUnitItem);

        CreateConditionItem dateBBundleItem = BaseCreateActivity.CreateConditionItem.getCommonConditionItem(BaseCreateActivity.CreateConditionItem.CommonServerDate);
        dateBBundleItem.ConditionTitle = "起始日期:";
        dateBBundleItem.ShowSpinner = false;
        dateBBundleItem.ParameterName = "BillDateB";
        dateBBundleItem.ExtIconRes = R.drawable.selector_date;
        dateBBundleItem.NeedGetData = false;
        dateBBundleItem.ParameterValue = DateUtil.getMinMonthDate();
        // The picker writes the chosen date, formatted by DateUtil.getDateStr, into both
        // ParameterValue and the bound TextView. Only ParameterValue reaches the request, so
        // updating the text alone would leave the old date in the query.
        dateBBundleItem.SearchIconOnclickListener = (view, item) -> {
            new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, view1) -> {
                dateBBundleItem.ParameterValue = DateUtil.getDateStr(date);
                dateBBundleItem.BindTextView.setText(dateBBundleItem.ParameterValue);
            }).show();
        };
        list.add(dateBBundleItem);

        CreateConditionItem dateEBundleItem = BaseCreateActivity.CreateConditionItem.getCommonConditionItem(BaseCreateActivity.CreateConditionItem.CommonServerDate);
        dateEBundleItem.ConditionTitle = "截止日期:";
        dateEBundleItem.ShowSpinner = false;
        dateEBundleItem.NeedGetData = false;
        dateEBundleItem.ParameterName = "BillDateE";
        dateEBundleItem.ParameterValue = DateUtil.getMaxMonthDate();
        dateEBundleItem.ExtIconRes = R.drawable.selector_date;
        dateEBundleItem.SearchIconOnclickListener = (view, item) -> {
            new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, view1) -> {
                dateEBundleItem.ParameterValue = DateUtil.getDateStr(date);
                dateEBundleItem.BindTextView.setText(dateEBundleItem.ParameterValue);
            }).show();
        };
        list.add(dateEBundleItem);

        // The used-date range uses the same picker pattern as the bill dates but shows a check
        // box, and it is sent as BUsedDate and EUsedDate.
        CreateConditionItem usedDateBBundleItem = BaseCreateActivity.CreateConditionItem.getCommonConditionItem(BaseCreateActivity.CreateConditionItem.CommonServerDate);
        usedDateBBundleItem.ConditionTitle = "已用起始:";
        usedDateBBundleItem.ShowSpinner = false;
        usedDateBBundleItem.ParameterName = "BUsedDate";
        usedDateBBundleItem.needShowCheckBox = true;
        usedDateBBundleItem.ExtIconRes = R.drawable.selector_date;
        usedDateBBundleItem.NeedGetData = false;
        usedDateBBundleItem.ParameterValue = DateUtil.getMinMonthDate();
        usedDateBBundleItem.SearchIconOnclickListener = (view, item) -> {
            new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, view1) -> {
                usedDateBBundleItem.ParameterValue = DateUtil.getDateStr(date);
                usedDateBBundleItem.BindTextView.setText(usedDateBBundleItem.ParameterValue);
            }).show();
        };
        list.add(usedDateBBundleItem);


        CreateConditionItem usedDateEBundleItem = BaseCreateActivity.CreateConditionItem.getCommonConditionItem(BaseCreateActivity.CreateConditionItem.CommonServerDate);
        usedDateEBundleItem.ConditionTitle = "已用结束:";
        usedDateEBundleItem.ShowSpinner = false;
        usedDateEBundleItem.NeedGetData = false;
        usedDateEBundleItem.ParameterName = "EUsedDate";
        usedDateEBundleItem.needShowCheckBox = true;
        usedDateEBundleItem.ParameterValue = DateUtil.getMaxMonthDate();
        usedDateEBundleItem.ExtIconRes = R.drawable.selector_date;

        usedDateEBundleItem.SearchIconOnclickListener = (view, item) -> {
            new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, view1) -> {
                usedDateEBundleItem.ParameterValue = DateUtil.getDateStr(date);
                usedDateEBundleItem.BindTextView.setText(usedDateEBundleItem.ParameterValue);
            }).show();
        };
        list.add(usedDateEBundleItem);

        // Unlike the other items, this one is not taken from getCommonConditionItem, so every
        // field it needs is set here; when checked, its value is sent under Code.
        BaseCreateActivity.CreateConditionItem createConditionItem = new CreateConditionItem();
        createConditionItem.ConditionTitle = "实盘单号:";
        createConditionItem.ParameterName = "Code";
        createConditionItem.ShowSpinner = false;
        createConditionItem.TagId = 6;
        createConditionItem.needShowCheckBox = true;
        createConditionItem.GetParameterValueFromEditText = true;
        createConditionItem.NeedGetData = false;
        list.add(createConditionItem);
        return list;
    }


    @Override
    protected void afterInitView() {
        super.afterInitView();
        getFinishButton().setText("开始查询");
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    protected String getCreateUrl() {
        // onFinishButtonClick is overridden without calling super and sends its own request, so no
        // create URL is returned here; createSuccess and onNeedGetDataFromLocal are left empty.
        return null;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    protected void createSuccess(String msg, int bindId) {

    }

    @Override
    protected void onFinishButtonClick() {
        // Opened before the request; both callbacks close it.
        showProgressDialog();
        Parameter parameter = new Parameter();
        List<BaseCreateActivity.CreateConditionItem> createConditionItems = getCreateConditionList();
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem createConditionItem = createConditionItems.get(i);
            // Only items with isChecked set add a parameter. Items with a name filter are asked
            // with null arguments, which works because both filters in this class ignore their
            // arguments; a filter that reads them would need the real name and item passed in.
            if (createConditionItem.isChecked) {
                if (createConditionItem.CreateParameterNameFilter == null) {
                    parameter.addParams(createConditionItem.ParameterName, createConditionItem.ParameterValue);
                } else {
                    parameter.addParams(createConditionItem.CreateParameterNameFilter.parameterNameFilter(null, null), createConditionItem.ParameterValue);
                }
            }
        }
        // Type, rows and page are always sent, whatever is checked. Only page 1 is requested, and
        // the result screen fills its list from this one response through the file.
        parameter.addParams("Type", "TempStoreRecord");
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        Api.get("api/v1/TempStoreRecordQuery/GetSearchResult", parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                dismissProgressDialog();
                Bundle bundle = new Bundle();
                // the result can be large, so it is passed to the next screen through a temp file
                File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
                FileUtil.writeStrToFile(object.toJSONString(), file.getAbsolutePath());
                // The Bundle stays empty; the result reaches the next screen only through the temp
                // file written just above.
                JumpUtil.GotoActivity(StocktakeSearchActivity.this, bundle, StocktakeSearchResultActivity.class);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // msgToast also closes the progress dialog.
                msgToast(errorResult.getErrorMsg());
            }
        }, JSONObject.class);
    }
}
