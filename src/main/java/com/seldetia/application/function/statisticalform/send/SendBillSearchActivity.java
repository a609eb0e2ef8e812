/*
 * Builds a search form for delivery bills and, when its finish button is pressed, sends the
 * checked filter conditions to SEARCH_URL. initCreateConditionList builds the conditions in
 * display order: company, service, deposit unit, delivery staff, type, bill number and a begin/end
 * date range. onNeedGetDataFromLocal fills the type options. onFinishButtonClick turns the checked
 * conditions into query parameters and requests the first page. It writes the whole JSON response
 * to a temp file, which SendBillSearchResultActivity reads back by the same file name, and then
 * opens that activity with an empty Bundle.
 */
package com.seldetia.application.function.statisticalform.send;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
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

public class SendBillSearchActivity extends BaseCreateActivity {

    /**
     * Staff list endpoint, set below as the delivery-staff condition's URL.
     */
    public static final String SEND_USER_URL="api/v1/CommAPI/ListStaffPlus";
    public static final String SEARCH_URL="api/v2/StoreOut/SendItemFilterForApp/Search";

    @Override
    public void initView() {
        super.initView();
        setTitle("送货单查找");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list=new ArrayList<>();
        CreateConditionItem customItem= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        customItem.needShowCheckBox = true;
        list.add(customItem);
        CreateConditionItem deptItem= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        deptItem.needShowCheckBox = true;
        list.add(deptItem);
        final CreateConditionItem depositItem= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        depositItem.needShowCheckBox = true;
        depositItem.ConditionTitle = "暂存单位:";
        list.add(depositItem);
        CreateConditionItem sendUserItem= CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServiceUser);
        // Lists the tag ids of the company and service conditions on the delivery-staff condition.
        sendUserItem.NeedTagIds = new int[]{CreateConditionItem.CommonCompany, CreateConditionItem.CommonService};
        sendUserItem.URL = SEND_USER_URL;
        sendUserItem.ConditionTitle = "配送人员:";
        sendUserItem.ParameterName = "sendUser";
        sendUserItem.needShowCheckBox = true;
        sendUserItem.ExtParameter = new Parameter().addParams("needStaff", false);
        sendUserItem.TagId = 1;
        list.add(sendUserItem);
        CreateConditionItem type=new CreateConditionItem();
        type.ConditionTitle = "类          型:";
        type.GetDataFromLocal = true;
        // GetDataFromLocal marks this condition for locally supplied options;
        // onNeedGetDataFromLocal recognises it by this same tag value 0x08, so the two must stay
        // equal.
        type.TagId = 0x08;
        type.ParameterName = "type";
        list.add(type);
        CreateConditionItem code=new CreateConditionItem();
        code.ConditionTitle = "单          号:";
        code.ParameterName = "code";
        code.ShowSpinner = false;
        code.TagId = 0x4;
        // The bill number is typed in rather than picked, so there is no spinner and nothing to
        // fetch.
        code.GetParameterValueFromEditText = true;
        code.NeedGetData = false;
        list.add(code);
        final CreateConditionItem beginTime = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        beginTime.ConditionTitle = "起始日期:";
        beginTime.ShowSpinner = false;
        beginTime.ParameterName ="beginTime";
        beginTime.ExtIconRes = R.drawable.selector_date;
        beginTime.NeedGetData = false;
        // The initial value comes from DateUtil.getMinMonthDate() and is sent unchanged unless the
        // user picks another date.
        beginTime.ParameterValue = DateUtil.getMinMonthDate();
        // The picker callback must update both ParameterValue, which is what gets sent, and
        // BindTextView, which is what the user sees; updating only one would let the screen and
        // the query disagree.
        beginTime.SearchIconOnclickListener = (v, conditionItem) -> new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
            beginTime.ParameterValue = DateUtil.getDateStr(date);
            beginTime.BindTextView.setText(beginTime.ParameterValue);
        }).show();
        list.add(beginTime);
        final CreateConditionItem endTime=CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        endTime.ConditionTitle= "截止日期:";
        endTime.ShowSpinner = false;
        endTime.NeedGetData = false;
        endTime.ParameterName = "endTime";
        endTime.ParameterValue = DateUtil.getMaxMonthDate();
        endTime.ExtIconRes = R.drawable.selector_date;
        endTime.SearchIconOnclickListener=(v, conditionItem) -> new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
            endTime.ParameterValue = DateUtil.getDateStr(date);
            endTime.BindTextView.setText(endTime.ParameterValue);
        }).show();
        list.add(endTime);
        return list;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        getFinishButton().setText("查   询");
    }

    /**
     * Left empty because this screen never creates a bill.
     */
    @Override
    protected void createSuccess(String billGuid, int actionTag) {
    }

    /**
     * There is no create URL: onFinishButtonClick is overridden without calling super and runs the
     * search instead.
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
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void onFinishButtonClick() {
        // The progress dialog is dismissed in onSuccess, and by msgToast in onFail.
        showProgressDialog();
        Parameter parameter = new Parameter();
        List<CreateConditionItem> list = getCreateConditionList();
        // Only checked conditions become parameters, so an unchecked field sends no filter at all,
        // not even an empty one.
        for (int i=0; i < getCreateConditionList().size(); i++){
            CreateConditionItem item = list.get(i);
            if (!item.isChecked) continue;
            // type "-1" stands for all types and is not sent as a filter
            if (StringUtils.equalsIgnoreCase(item.ParameterName,"type") && StringUtils.equalsIgnoreCase(item.ParameterValue,"-1")){
                continue;
            }
            parameter.addParams(item.ParameterName, item.ParameterValue);
        }
        // Paging is fixed to page 1 with CommonConstant.MODULE_LIST_ROWS rows, and the result
        // screen reads only this one stored response, so it shows at most that many bills.
        parameter.addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page",1);
        Api.get(SEARCH_URL, parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissProgressDialog();
                Bundle bundle = new Bundle();
                // The response travels through this temp file rather than the Bundle, which stays
                // empty. SendBillSearchResultActivity.initData reads the same name
                // "SEARCHRESULT_TEMP_FILENAME", so both strings must match.
                File file= CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
                FileUtil.writeStrToFile(jsonObject.toJSONString(),file.getAbsolutePath());
                JumpUtil.GotoActivity(SendBillSearchActivity.this, bundle, SendBillSearchResultActivity.class);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, JSONObject.class);
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem) {
        // The -1 "全部" entry is the value onFinishButtonClick drops, so choosing it sends no type;
        // choosing, for example, "暂存出库" sends type=2.
        if (conditionItem.TagId == 0x08){
            conditionItem.SpinnerBeanList.add(new BaseBean(-1,"全部"));
            conditionItem.SpinnerBeanList.add(new BaseBean(1,"销售出库"));
            conditionItem.SpinnerBeanList.add(new BaseBean(2,"暂存出库"));
            conditionItem.SpinnerBeanList.add(new BaseBean(3,"委托出库"));
            conditionItem.SpinnerBeanList.add(new BaseBean(4,"赠品出库"));
        }
    }
}
