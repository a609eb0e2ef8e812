/*
 * Builds a search form for temporary-stock base warnings and, when the finish button is pressed,
 * sends the checked conditions as a GET request. The form holds the common company, service and
 * hospital conditions plus a status condition whose choices are filled locally in
 * onNeedGetDataFromLocal. A successful response is written as JSON to a cache temp file under the
 * key SEARCHRESULT_TEMP_FILENAME, and then BaseWarningSearchResultActivity is started. That
 * activity reads the same file back, so the result data passes through the file rather than
 * through the bundle.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseWarningSearchActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存基数预警");
        getFinishButton().setText("查   询");

    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {

        List<CreateConditionItem> list = new ArrayList<>();
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany));
        list.add(CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService));

        CreateConditionItem departmentItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonHospital);
        departmentItem.ConditionTitle = "  医    院  :";

        list.add(departmentItem);

        CreateConditionItem item_state = new CreateConditionItem();
        item_state.ConditionTitle = "  状    态  :";
        item_state.GetDataFromLocal = true;
        // TagId 8 is the value onNeedGetDataFromLocal switches on to fill this item's choices.
        item_state.TagId = 8;
        // Its ParameterValue is sent under this key only while the item is checked (see
        // onFinishButtonClick).
        item_state.ParameterName = "status";
        list.add(item_state);

        return list;
    }

    @Override
    protected void createSuccess(String message, int Id) {

    }

    @Override
    protected String getCreateUrl() {
        // No create endpoint is used, because onFinishButtonClick sends the query itself.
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

        final Parameter parameter = new Parameter();
        List<CreateConditionItem> conditionList = getCreateConditionList();
        // Only checked items add a parameter, keyed by ParameterName. An unchecked status item,
        // for example, sends no status at all.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem item = conditionList.get(i);
            if (item.isChecked) {
                parameter.addParams(item.ParameterName, item.ParameterValue);
            }
        }
        // ApplicationType is always 1, whatever conditions are chosen.
        parameter.addParams("ApplicationType", 1);

        Api.get("api/Product/TempOutWarning/List", parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The dialog is closed on success, and by msgToast in onFail on failure.
                dismissProgressDialog();
                gotoResultShowActivity(jsonObject);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, JSONObject.class);
        // The progress dialog is shown after the request has been started and is dismissed in
        // onSuccess.
        showProgressDialog();


    }

    private void gotoResultShowActivity(JSONObject jsonObject) {

        Bundle bundle = new Bundle();
        // This key must match the one BaseWarningSearchResultActivity.initData passes to
        // getTempFile, or the result screen finds no data to show.
        File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile(jsonObject.toJSONString(), file.getAbsolutePath());

        bundle.putString("title", "暂存查找");
        JumpUtil.GotoActivity(this, bundle, BaseWarningSearchResultActivity.class);

    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        switch (item.TagId) {
            case 8:
                // The choice ids are 4 for 全部 and 0 to 3 for the status bands, in the order
                // listed.
                item.SpinnerBeanList.add(new BaseBean(4, "全部"));
                item.SpinnerBeanList.add(new BaseBean(0, "无暂存"));
                item.SpinnerBeanList.add(new BaseBean(1, "小于下限"));
                item.SpinnerBeanList.add(new BaseBean(2, "大于上限"));
                item.SpinnerBeanList.add(new BaseBean(3, "介于上限下限之间"));
                break;

        }
    }

    @Override
    protected List<? extends SpinnerBean> onGetData(CreateConditionItem item, List dataList) {
        List<? extends SpinnerBean> listTempData = super.onGetData(item, dataList);
        BaseBean allItem = new BaseBean(0, "全部");
        switch (item.TagId) {
            // For TagId -4 and -2, a 全部 choice with id 0 is put at index 0. Other tags get the
            // base list unchanged. The cast is needed because a list with a wildcard type does not
            // accept add.
            case -4:
            case -2:
                ((List<SpinnerBean>) listTempData).add(0, allItem);
                break;
        }
        return listTempData;
    }

}
