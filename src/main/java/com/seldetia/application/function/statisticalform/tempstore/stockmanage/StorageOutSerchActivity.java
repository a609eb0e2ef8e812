/*
 * Builds the outbound-stock search form and runs the search. initCreateConditionList defines the
 * conditions: a date range, company, service, out type, applicant, bill code, receiving unit and
 * bill status. When the finish button is pressed, every checked condition becomes a query
 * parameter, together with fixed paging values, and a GET is sent to SearchResultAPI. On success
 * the JSON is written to the temp file under "SEARCHRESULT_TEMP_FILENAME", the same key
 * StorageLookupResultActivity reads, and StorageOutSerchResultActivity is opened. The status
 * options are not fetched from the server; they are filled in locally by onNeedGetDataFromLocal.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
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

/**
 * 暂存出库查找
 */
public class StorageOutSerchActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("出库查找");
        // The base create screen's finish button is relabelled and reused as the query trigger.
        getFinishButton().setText("查   询");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem>list=new ArrayList<>();

        //开始日期
        CreateConditionItem startDateItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        startDateItem.ConditionTitle = "起始日期:";
        startDateItem.ShowSpinner = false;
        startDateItem.ParameterName = "BillDateB";
        startDateItem.ExtIconRes = R.drawable.selector_date;
        startDateItem.NeedGetData = false;
        // The default start is DateUtil.getMinMonthDate, and the end date below defaults to
        // getMaxMonthDate.
        startDateItem.ParameterValue= DateUtil.getMinMonthDate();
        // ParameterValue is the value onFinishButtonClick sends, while BindTextView only displays
        // it. The picker callback therefore updates both together, or the query and the screen
        // would disagree.
        startDateItem.SearchIconOnclickListener =  (view, contionItem) -> {
            new TimePickerDialog.Builder(StorageOutSerchActivity.this)
                    .setOnTimeSelectListener((date, v) -> {
                        startDateItem.ParameterValue = DateUtil.getDateStr(date);
                        startDateItem.BindTextView.setText(startDateItem.ParameterValue);
                    })
                    .show();
        };
        list.add(startDateItem);
        //截止日期
        CreateConditionItem endDateItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
        endDateItem.ConditionTitle = "截止日期:";
        endDateItem.ShowSpinner = false;
        endDateItem.NeedGetData = false;
        endDateItem.ParameterName = "BillDateE";
        endDateItem.ParameterValue= DateUtil.getMaxMonthDate();
        endDateItem.ExtIconRes = R.drawable.selector_date;
        endDateItem.SearchIconOnclickListener =  (view, contionItem) -> {
            new TimePickerDialog.Builder(StorageOutSerchActivity.this)
                    .setOnTimeSelectListener((date, v) -> {
                        endDateItem.ParameterValue = DateUtil.getDateStr(date);
                        endDateItem.BindTextView.setText(endDateItem.ParameterValue);
                    })
                    .show();
        };
        list.add(endDateItem);

        CreateConditionItem companyItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        companyItem.ParameterName="CompanyId";
        companyItem.needShowCheckBox=true;
        list.add(companyItem);
        //渠道
        CreateConditionItem serviceItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        serviceItem.ParameterName="ServiceName";
        serviceItem.needShowCheckBox=true;
        list.add(serviceItem);

        // Starts from the CommonHospital template but overrides the URL, title and TagId, so the
        // spinner loads out types instead.
        CreateConditionItem outTypeItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
                outTypeItem.ParameterName="OutType";
        outTypeItem.needShowCheckBox=true;
        outTypeItem.URL="api/v1/CommAPI/ListOutTypeOnly";
        outTypeItem.ConditionTitle="出库类型:";
        outTypeItem.TagId=6;
        list.add(outTypeItem);

        //申请人
        CreateConditionItem applyunitItem = new CreateConditionItem();
        applyunitItem.ConditionTitle="申  请  人:";
        applyunitItem.ParameterName="ApplyOperator";
        applyunitItem.ShowSpinner=false;
        applyunitItem.TagId=11;
        applyunitItem.needShowCheckBox=true;
        applyunitItem.GetParameterValueFromEditText =true;
        applyunitItem.NeedGetData=false;
        list.add(applyunitItem);

        //单号（出库单/申请单/销售订单）
        CreateConditionItem billCodeItem = new CreateConditionItem();
        billCodeItem.ConditionTitle="单      号:";
        billCodeItem.HintEditText="出库单/申请单/销售订单:";
        billCodeItem.ParameterName="Code";
        billCodeItem.ShowSpinner=false;
        billCodeItem.TagId=4;
        billCodeItem.needShowCheckBox=true;
        billCodeItem.GetParameterValueFromEditText =true;
        billCodeItem.NeedGetData=false;
        list.add(billCodeItem);

        //收货单位,往来单位
        CreateConditionItem ProducerItem = new CreateConditionItem();
        ProducerItem.ConditionTitle="收货单位:";
        ProducerItem.ParameterName="ProducerAgentName";
        ProducerItem.ShowSpinner=false;
        ProducerItem.TagId=5;
        ProducerItem.needShowCheckBox=true;
        ProducerItem.GetParameterValueFromEditText =true;
        ProducerItem.NeedGetData=false;
        list.add(ProducerItem);

        //单据状态
        CreateConditionItem statusItem = new CreateConditionItem();
        statusItem.ConditionTitle="单据状态:";
        statusItem.GetDataFromLocal=true;
        statusItem.needShowCheckBox=true;
        statusItem.TagId=8;
        statusItem.ParameterName="wfstatus";
        list.add(statusItem);
        return list;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {
        // The TagId check must match statusItem.TagId. Other local-data items with a different
        // TagId get no entries here.
        if (createConditionItem.TagId==8){
            // Each BaseBean pairs a numeric status code (0 to 4, then 99) with its display label.
            createConditionItem.SpinnerBeanList.add(new BaseBean(0,"临时草稿"));
            createConditionItem.SpinnerBeanList.add(new BaseBean(1,"备货中"));
            createConditionItem.SpinnerBeanList.add(new BaseBean(2,"出库复核"));
            createConditionItem.SpinnerBeanList.add(new BaseBean(3,"待取货"));
            createConditionItem.SpinnerBeanList.add(new BaseBean(4,"待送达"));
            createConditionItem.SpinnerBeanList.add(new BaseBean(99,"完成"));
        }
    }

    @Override
    protected void createSuccess(String response, int pos) {

    }

    @Override
    protected String getCreateUrl() {
        return null;
    }

    @Override
    protected void onFinishButtonClick() {
        // The progress dialog shown here is dismissed in both onSuccess and onFail.
        showProgressDialog();
        Parameter parameter = new Parameter();
        List<CreateConditionItem> conditionList = getCreateConditionList();
        for (int index=0;index<getCreateConditionList().size();index++){
            CreateConditionItem item = conditionList.get(index);
            // Unchecked conditions are left out entirely rather than sent empty. For example, if
            // only the start date and status are checked, the request carries BillDateB and
            // wfstatus plus rows, page and RequestType.
            if (item.isChecked){
                parameter.addParams(item.ParameterName,item.ParameterValue);
            }
        }
        // Only the first page is requested, with CommonConstant.MODULE_LIST_ROWS rows; RequestType
        // is fixed at 1.
        parameter.addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page",1);
        parameter.addParams("RequestType",1);
        Api.get("api/v1/StoreOutSearch/SearchResultAPI", parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The search screen is finished before the result screen opens, so back from the
                // results does not return to this form.
                finish();
                gotoResultShowActivity(result);
                dismissProgressDialog();

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, JSONObject.class);
    }
    /**
     * 缓存查找结果并跳转到结果页
     */
    private void gotoResultShowActivity(JSONObject result) {
        Bundle bundle=new Bundle();
        //缓存查找结果
        File file= CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile(result.toJSONString(), file.getAbsolutePath());


        // The bundle carries only a title; the search data itself travels through the cached file.
        bundle.putString("title","暂存查找");
        JumpUtil.GotoActivity(this, bundle,StorageOutSerchResultActivity.class);
    }

    @Override
    protected boolean isNeedUnNecessaryParameter() {
        return true;
    }
}
