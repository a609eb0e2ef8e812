/*
 * Builds a search form for temporary-store transfer records and runs the query.
 * initCreateConditionList supplies the rows the base form renders: company, service, source
 * hospital, target hospital, three typed fields and a start and end date. The finish button is
 * relabelled as a query button in afterInitView. When it is pressed, onFinishButtonClick turns
 * every checked row into a request parameter and fetches the first page of results. It writes the
 * JSON reply to a cache temp file and opens TempStoreChangeSearchResultActivity, which reads that
 * same file back. The results travel only through the file; the Bundle passed along stays empty.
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

public class TempStoreChangeSearchActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("转移查找");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();

        CreateConditionItem orderTypeItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        // needShowCheckBox gives the row a tick box; onFinishButtonClick sends only rows whose
        // isChecked is set.
        orderTypeItem.needShowCheckBox = true;
        list.add(orderTypeItem);

        CreateConditionItem serverItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        // With a filter set, onFinishButtonClick ignores ParameterName and sends the filter's
        // return value as the name, here ServiceName.
        serverItem.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String name, CreateConditionItem item) {
                return "ServiceName";
            }
        };
        serverItem.needShowCheckBox = true;
        list.add(serverItem);


        CreateConditionItem SelectHospitalItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        SelectHospitalItem.NeedTagIds = new int[]{CreateConditionItem.CommonCompany, CreateConditionItem.CommonService};
        SelectHospitalItem.URL = "api/v1/TempStoreChangeQuery/GetListHospitalOnly";
        SelectHospitalItem.ConditionTitle = "转出医院:";
        SelectHospitalItem.needShowCheckBox = true;
        // Explicit TagId values 1, 3, 4, 5 and 6 are given to the hospital and text rows; the
        // other rows keep what getCommonConditionItem gave them.
        SelectHospitalItem.TagId = 1;
        //转换成专用字段名
        SelectHospitalItem.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String name, CreateConditionItem item) {
                return "FromHospital";
            }
        };
        list.add(SelectHospitalItem);


        // Uses the same hospital template as the source row but a different URL and the name
        // ToHospital, so the source and target choices go out as separate parameters.
        CreateConditionItem selectTargetPersonItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        selectTargetPersonItem.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem createConditionItem) {
                return "ToHospital";
            }
        };
        selectTargetPersonItem.needShowCheckBox = true;
        selectTargetPersonItem.URL = "api/v1/TempStoreChangeQuery/GetListHospitalDeptPersonOnly";
        selectTargetPersonItem.ConditionTitle = "转入医院:";
        selectTargetPersonItem.TagId = 3;
        list.add(selectTargetPersonItem);


        // The three text rows have no spinner and load no data; their values come from what the
        // user types and are sent as Code, Operator and WfAuditor.
        CreateConditionItem CodeEditText = new CreateConditionItem();
        CodeEditText.ConditionTitle = "    单    号:";
        CodeEditText.ParameterName = "Code";
        CodeEditText.ShowSpinner = false;
        CodeEditText.TagId = 4;
        CodeEditText.needShowCheckBox = true;
        CodeEditText.GetParameterValueFromEditText = true;
        CodeEditText.NeedGetData = false;
        list.add(CodeEditText);

        CreateConditionItem PersonEditText = new CreateConditionItem();
        PersonEditText.ConditionTitle = "    制单人:";
        PersonEditText.ParameterName = "Operator";
        PersonEditText.ShowSpinner = false;
        PersonEditText.TagId = 5;
        PersonEditText.needShowCheckBox = true;
        PersonEditText.GetParameterValueFromEditText = true;
        PersonEditText.NeedGetData = false;
        list.add(PersonEditText);

        CreateConditionItem AuditorEditText = new CreateConditionItem();
        AuditorEditText.ConditionTitle = "    审核人:";
        AuditorEditText.ParameterName = "WfAuditor";
        AuditorEditText.ShowSpinner = false;
        AuditorEditText.TagId = 6;
        AuditorEditText.needShowCheckBox = true;
        AuditorEditText.GetParameterValueFromEditText = true;
        AuditorEditText.NeedGetData = false;
        list.add(AuditorEditText);


        // Date rows have no spinner; tapping the icon opens a TimePickerDialog whose pick
        // overwrites both ParameterValue and the shown text.
        CreateConditionItem startDate = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        startDate.ConditionTitle = "起始日期:";
        startDate.ShowSpinner = false;
        startDate.ParameterName = "BillDateB";
        startDate.ExtIconRes = R.drawable.selector_date;
        startDate.NeedGetData = false;
        // Preset so the row still has a value to send if the user never opens the picker.
        startDate.ParameterValue = DateUtil.getMinMonthDate();
        startDate.SearchIconOnclickListener = (v, createConditionItem) ->
                new TimePickerDialog.Builder(this)
                        .setOnTimeSelectListener((dateFromDatePicker, v1) -> {
                            // ParameterValue must change along with the text view, because
                            // onFinishButtonClick reads ParameterValue and never the view.
                            startDate.ParameterValue = DateUtil.getDateStr(dateFromDatePicker);
                            startDate.BindTextView.setText(startDate.ParameterValue);
                        }).show();
        list.add(startDate);

        CreateConditionItem endDate = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        endDate.ConditionTitle = "截止日期:";
        endDate.ShowSpinner = false;
        endDate.NeedGetData = false;
        endDate.ParameterName = "BillDateE";
        endDate.ParameterValue = DateUtil.getMaxMonthDate();
        endDate.ExtIconRes = R.drawable.selector_date;
        endDate.SearchIconOnclickListener = (v, createConditionItem) ->

		new TimePickerDialog.Builder(this)
				.setOnTimeSelectListener((dateFromDatePicker, v1) -> {
					endDate.ParameterValue = DateUtil.getDateStr(dateFromDatePicker);
					endDate.BindTextView.setText(endDate.ParameterValue);
				}).show();
        list.add(endDate);


        return list;
    }

    /**
     * Left empty; nothing is loaded locally for any row.
     */
    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    /**
     * No create URL is given; the finish button runs the query in onFinishButtonClick instead.
     */
    @Override
    protected String getCreateUrl() {
        return null;
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }

    @Override
    protected void createSuccess(String method, int flag) {

    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        getFinishButton().setText("查   询");
    }

    @Override
    protected void onFinishButtonClick() {
        showProgressDialog();
        Parameter mParameter = new Parameter();
        List<CreateConditionItem> createConditionItems = getCreateConditionList();
        // Unchecked rows are skipped even when filled in. Example: a ticked source-hospital row is
        // sent as FromHospital with its value, not under its ParameterName.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem temp = createConditionItems.get(i);
            if (temp.isChecked) {
                if (temp.CreateParameterNameFilter == null) {
                    mParameter.addParams(temp.ParameterName, temp.ParameterValue);
                } else {
                    // The filter is called with nulls; each filter set in initCreateConditionList
                    // ignores its arguments and returns a fixed name.
                    mParameter.addParams(temp.CreateParameterNameFilter.parameterNameFilter(null, null), temp.ParameterValue);
                }
            }
        }

        // Paging is fixed to page 1 with CommonConstant.MODULE_LIST_ROWS rows, so only that first
        // page reaches the result screen.
        mParameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        mParameter.addParams("page", 1);
        mParameter.addParams("Type", "TempStoreChange");
        Api.get("api/v1/TempStoreChangeQuery/GetSearchResult", mParameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                dismissProgressDialog();
                Bundle bundle = new Bundle();
                // The reply goes through a cache temp file rather than the Bundle;
                // TempStoreChangeSearchResultActivity opens it by the same name, so the two names
                // must match.
                File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
                String JSONStr = object.toJSONString();
                FileUtil.writeStrToFile(JSONStr, file.getAbsolutePath());
                JumpUtil.GotoActivity(TempStoreChangeSearchActivity.this, bundle, TempStoreChangeSearchResultActivity.class);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // msgToast also closes the progress dialog.
                msgToast(errorResult.getErrorMsg());
            }
        }, JSONObject.class);
    }
}
