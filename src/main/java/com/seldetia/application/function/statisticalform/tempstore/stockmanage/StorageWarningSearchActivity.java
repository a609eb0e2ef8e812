/*
 * Builds a stock-warning query form with four conditions: company, service, product name, and a
 * status picked from local choices. When the user taps the finish button, only the checked
 * conditions are collected, together with a fixed first page of paging values, and sent as a GET
 * search. A successful response is written whole to the temp file under
 * "SEARCHRESULT_TEMP_FILENAME". StorageWarningSearchResultActivity is then opened and reads its
 * rows from that file. Failures show the error message, and no result screen opens.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageWarningSearchActivity extends BaseCreateActivity {
    @Override
    protected String getCreateUrl() {
        // No create URL is given; the query is sent from onFinishButtonClick instead.
        return null;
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
    public void initView() {
        super.initView();
        setTitle("库存基数预警");
        // Relabels the base form's finish button so that it acts as the query button.
        getFinishButton().setText("查   询");

    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> createConditionItemList = new ArrayList<>();
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        createConditionItemList.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));
        CreateConditionItem productName = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProductName);
        productName.ConditionTitle = "产        品:";
        // Reuses the shared product-name condition, but sends its value under "productnameId".
        productName.ParameterName = "productnameId";
        createConditionItemList.add(productName);
        CreateConditionItem statusItem = new CreateConditionItem();
        statusItem.ConditionTitle = "状        态:";
        // GetDataFromLocal, together with TagId 8, is what onNeedGetDataFromLocal checks before
        // filling this item's choices in code.
        statusItem.GetDataFromLocal = true;
        statusItem.TagId = 8;
        statusItem.ParameterName = "status";
        createConditionItemList.add(statusItem);
        return createConditionItemList;
    }

    @Override
    protected void onFinishButtonClick() {
        Parameter parameter = new Parameter();
        List<CreateConditionItem> list = getCreateConditionList();
        // Unchecked conditions are skipped, so their parameters are left out of the request
        // entirely.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem item = list.get(i);
            if (item.isChecked)
                parameter.addParams(item.ParameterName, item.ParameterValue);
        }
        // Always asks for page 1 with MODULE_LIST_ROWS rows, so the result screen shows at most
        // that one page.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);


        Api.get("api/Product/StoreRangeWarn/Search", parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                // Success dismisses the progress dialog here; on failure msgToast does.
                dismissProgressDialog();
                gotoResultShowActivity(o);
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }

        }, JSONObject.class);
        // The progress dialog is shown once the request has been issued; onSuccess or msgToast
        // dismisses it.
        showProgressDialog();
    }

    private void gotoResultShowActivity(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        // Uses the same key that the result screen passes to getTempFile, which is how the
        // response reaches it.
        File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");

            String jsonStr = jsonObject.toJSONString();
            // Stores the full response text, so the "rows" array that the result screen reads
            // comes through unchanged.
            FileUtil.writeStrToFile(jsonStr, file.getAbsolutePath());


        bundle.putString("title", "暂存查找");
        JumpUtil.GotoActivity(StorageWarningSearchActivity.this, bundle, StorageWarningSearchResultActivity.class);
    }

    @Override
    protected void createSuccess(String returnData, int tag) {

    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        if (item.TagId == 8) {

            // -1 stands for all statuses; 0 to 3 are the same Status values that the result screen
            // maps to text colors.
            item.SpinnerBeanList.add(new BaseBean(-1, "全部"));
            item.SpinnerBeanList.add(new BaseBean(0, "无库存"));
            item.SpinnerBeanList.add(new BaseBean(1, "小于下限"));
            item.SpinnerBeanList.add(new BaseBean(2, "大于上限"));
            item.SpinnerBeanList.add(new BaseBean(3, "介于上限下限之间"));
        }

    }


}
