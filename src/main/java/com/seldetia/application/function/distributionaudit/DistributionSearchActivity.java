/*
 * Fills BaseCreateActivity's form with five filters: four common lists and a status spinner filled
 * locally. It turns the create button into a search button. On click, only ticked conditions
 * become GET query parameters, together with page 1 and the module row count. A non-empty result
 * is written to the DISTRIBUTION_SEARCH_RESULT temp file, which
 * DistributionSearchResultListActivity reads back. createSuccess does nothing, because the work is
 * done in onFinishButtonClick.
 */
package com.seldetia.application.function.distributionaudit;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * Search form for distribution advance orders; on a non-empty result it opens the result list with
 * the raw JSON response left in a cache temp file.
 */
public class DistributionSearchActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("经销垫资查询");
        // The base class's finish button is relabelled as the search action.
        getFinishButton().setText("查   询");
    }

    @Override
    protected String getCreateUrl() {
        // onFinishButtonClick sends its GET to this URL.
        return "api/v1/PurchaseFunded/SearchPurchaseFunedItem";
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem createBillCode = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        // Showing the checkbox lets the user tick the condition. Only ticked items are sent,
        // through the isChecked test in onFinishButtonClick.
        createBillCode.needShowCheckBox = true;
        list.add(createBillCode);
        CreateConditionItem usLegalPerson = CreateConditionItem.getCommonConditionItem(CreateConditionItem.GetAllService);
        usLegalPerson.needShowCheckBox = true;
        list.add(usLegalPerson);
        CreateConditionItem manufacture = CreateConditionItem.getCommonConditionItem(CreateConditionItem.GetAllProducer);
        manufacture.needShowCheckBox = true;
        manufacture.ConditionTitle = "厂        家:";
        list.add(manufacture);
        CreateConditionItem supplier = CreateConditionItem.getCommonConditionItem(CreateConditionItem.GetAllAgent);
        supplier.needShowCheckBox = true;
        supplier.ConditionTitle = "供  应  商:";
        list.add(supplier);
        CreateConditionItem status = new CreateConditionItem();
        status.ConditionTitle = "状        态:";
        status.GetDataFromLocal = true;
        // TagId 8 must match the check in onNeedGetDataFromLocal, which fills this item's options.
        status.TagId = 8;
        // The selected option's value is sent under the query key Status.
        status.ParameterName = "Status";
        list.add(status);

        return list;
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
    protected void createSuccess(String message, int id) {

    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        if (item.TagId == 8) {
            // Options are appended to SpinnerBeanList in display order. The -1 entry is the "all"
            // choice.
            item.SpinnerBeanList.add(new BaseBean(-1, "全部"));
            item.SpinnerBeanList.add(new BaseBean(0, "临时草稿"));
            item.SpinnerBeanList.add(new BaseBean(1, "待分公司经理审核"));
            item.SpinnerBeanList.add(new BaseBean(2, "内控部审核"));
            item.SpinnerBeanList.add(new BaseBean(3, "运营总监审核"));
            item.SpinnerBeanList.add(new BaseBean(4, "财务总监审核"));
            item.SpinnerBeanList.add(new BaseBean(5, "总经理审核"));
            item.SpinnerBeanList.add(new BaseBean(6, "内控部执行"));
            item.SpinnerBeanList.add(new BaseBean(7, "运行中"));
            item.SpinnerBeanList.add(new BaseBean(99, "已完成"));
        }
    }

    @Override
    protected void onFinishButtonClick() {
        //首先显示进度条
        showProgressDialog();
        JSONObject data = new JSONObject();
        Parameter parameter = new Parameter();
        List<CreateConditionItem> conditionItemList = getCreateConditionList();

        // The loop reads items from conditionItemList, and unticked conditions are skipped
        // whatever value they hold.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            CreateConditionItem createConditionItem = conditionItemList.get(i);
            if (!createConditionItem.isChecked) {
                continue;
            }
            data.put(createConditionItem.ParameterName, createConditionItem.ParameterValue);
            parameter.addParams(createConditionItem.ParameterName, createConditionItem.ParameterValue);
        }
        data.put("rows", CommonConstant.MODULE_LIST_ROWS);
        data.put("page", 1);
        // Paging values are added after the conditions. The search therefore asks only for the
        // first page of MODULE_LIST_ROWS rows.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        Api.get(getCreateUrl(), parameter,
                new MVPApiListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The dialog is closed before parsing, so it disappears on every outcome
                        // of onSuccess, including a caught exception.
                        dismissProgressDialog();
                        //解析数据列表
                        try {
                            //如果查询到了就起一个新的Activity跳转到结果列表
                            JSONArray rows = result.getJSONArray("rows");
                            // If the response has no rows key, getJSONArray gives null. The
                            // resulting exception is caught below, so the user sees neither a
                            // toast nor a new screen.
                            if (rows.size() > 0) {
                                Intent intent = new Intent(DistributionSearchActivity.this, DistributionSearchResultListActivity.class);
                                // Passes the whole response as text in a cache temp file, too large
                                // for an intent extra; the result screen parses it back into rows.
                                FileUtil.writeStrToFile(result.toJSONString(), CacheUtil.getInstance().createTempFile("DISTRIBUTION_SEARCH_RESULT").getAbsolutePath());
                                // The file is written before startActivity, so the result screen
                                // can find it when it loads in initView.
                                startActivity(intent);
                            } else {
                                // No navigation takes place, and any earlier temp file is left as
                                // it was.
                                msgToast("暂无数据");
                            }
                        } catch (Exception e) {
                            // Parse errors and file write failures are only logged here, and the
                            // user gets no message.
                            LogUtil.e("解析三方库存查询结果出错", e);
                        }

                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // On a failed request the error is shown and the progress dialog closed.
                        msgToast(errorResult.getErrorMsg());
                        dismissProgressDialog();
                    }
                },
                JSONObject.class);
    }


}
