/*
 * Builds the stock search form on top of BaseCreateActivity: company, service, producer, product
 * name, type and product number conditions, each with a checkbox. Pressing the finish button sends
 * only the checked conditions, plus page 1 and a row count, to the stock search endpoint. A
 * response with an empty "rows" array only shows a toast. Otherwise the JSON is written to the
 * temp file "SEARCHRESULT_TEMP_FILENAME" and StockInquiryResultNewActivity is opened. The type
 * condition gets its options locally through onNeedGetDataFromLocal, keyed by TagId. The create
 * hooks return null or do nothing; the query is sent from onFinishButtonClick.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.statisticalform.tempstore.newstore.StockInquiryResultNewActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 库存查询界面
 */

public class StockInquiryActivity extends BaseCreateActivity {
    @Override
    public void initView() {
        super.initView();

        setTitle("库存查询");
        getFinishButton().setText("查   询");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();

        CreateConditionItem item = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        item.ParameterName = "CompanyId";
        item.needShowCheckBox=true;
        list.add(item);

        CreateConditionItem item2 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        // The filter ignores both arguments and always returns "ServiceName", so the service value
        // goes out under that key whatever ParameterName holds; this is why onFinishButtonClick
        // can call it with nulls.
        item2.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return "ServiceName";
            }
        };
        item2.needShowCheckBox=true;
        list.add(item2);

        CreateConditionItem item3 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProducer);
        // Same pattern as the service condition: the producer value is always sent as
        // "ProducerCode".
        item3.CreateParameterNameFilter = new CreateParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem item) {
                return "ProducerCode";
            }
        };
        item3.needShowCheckBox=true;
        list.add(item3);

        CreateConditionItem item4 = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProductName);
        item4.ParameterName = "PName";
        item4.needShowCheckBox=true;
        item4.NeedTagIds = new int[]{CreateConditionItem.CommonCompany, CreateConditionItem.CommonService, CreateConditionItem.CommonProducer};
        list.add(item4);

        CreateConditionItem item5 = new CreateConditionItem();
        item5.ConditionTitle = "类        型:";
        item5.ParameterName = "Mark";
        // TagId 9 selects the type options in onNeedGetDataFromLocal; GetDataFromLocal marks the
        // spinner to be filled there instead of from a request.
        item5.TagId = 9;
        item5.needShowCheckBox=true;
        item5.NeedGetData = true;
        item5.GetDataFromLocal = true;
        list.add(item5);


        CreateConditionItem item6 = new CreateConditionItem();
        item6.ConditionTitle = "货        号:";
        item6.ParameterName = "ProductNo";
        // Free-text condition: no spinner and no data fetch, and its value is taken from the edit
        // text.
        item6.ShowSpinner=false;
        item6.TagId = 4;
        item6.needShowCheckBox=true;
        item6.GetParameterValueFromEditText=true;
        item6.NeedGetData=false;
        list.add(item6);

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

    @Override
    protected String getCreateUrl() {
        return null;
    }

    @Override
    protected void onFinishButtonClick() {
        showProgressDialog();
        Parameter p = new Parameter();
        List<CreateConditionItem> conditionItems = getCreateConditionList();
        CreateConditionItem item;
        // Unchecked conditions add nothing. For example, checking only company and product number
        // sends CompanyId, ProductNo, rows and page.
        for (int i = 0; i < getCreateConditionList().size(); i++) {
            item = conditionItems.get(i);
            if (item.isChecked) {
                if (item.CreateParameterNameFilter==null)
                p.addParams(item.ParameterName, item.ParameterValue);
                else
                p.addParams(item.CreateParameterNameFilter.parameterNameFilter(null,null),item.ParameterValue );
            }
        }
        // Always requests the first page with CommonConstant.MODULE_LIST_ROWS rows.
        p.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        p.addParams("page", 1);

        Api.get("api/v1/Store/GetSearchResultAPI", p, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                dismissProgressDialog();
                // When "rows" is missing, getJSONArray returns null and size() throws. That
                // exception, like any other raised while reading "rows", is logged and the full
                // response still opens the result screen. Only a present, empty array stops the
                // jump.
                try {
                    JSONArray data = o.getJSONArray("rows");
                    if (data.size() <= 0)
                        msgToast("暂无数据");
                    else
                        gotoResultShowActivity(o);
                } catch (Exception e) {
                    LogUtil.e("解析三方库存查询结果出错", e);
                    gotoResultShowActivity(o);
                }
            }

            @Override
            public void onFail(ErrorResult e) {
                msgToast(e.getErrorMsg());
                // The progress dialog is dismissed on failure as well as on success.
                dismissProgressDialog();
            }
        }, JSONObject.class);

    }

    private void gotoResultShowActivity(JSONObject jsonObject) {
        Bundle bundle = new Bundle();

        // Uses the same fixed temp file name as the warning screens, so any later search
        // overwrites this result.
        File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile(jsonObject.toJSONString(), file.getAbsolutePath());
        bundle.putString("title", "库存查询结果");

        JumpUtil.GotoActivity(this, bundle, StockInquiryResultNewActivity.class);
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // Each case appends its options to the condition's spinner list, matched by TagId. Of the
        // conditions built in this class, only the type condition (TagId 9) is filled here; it
        // gets four options numbered 0, 1, 3 and 2, in that order.
        int tagId = item.TagId;
        switch (tagId) {
            case 7:
                BaseBean temp = new BaseBean(1,"寄存");
                BaseBean used = new BaseBean(0, getString(R.string.distribution));

                item.SpinnerBeanList.add(temp);
                item.SpinnerBeanList.add(used);
                break;
            case 8:
                BaseBean classifyTemp=new BaseBean(1,"暂存");
                BaseBean classifyUsed=new BaseBean(0,"已用");

                item.SpinnerBeanList.add(classifyTemp);
                item.SpinnerBeanList.add(classifyUsed);
                break;
            case 9:
                //类型
                item.SpinnerBeanList.add(new BaseBean(0, getString(R.string.distribution)));
                item.SpinnerBeanList.add(new BaseBean(1, getString(R.string.binventrust)));

                item.SpinnerBeanList.add(new BaseBean(3, getString(R.string.consignment_wholesale)));
                item.SpinnerBeanList.add(new BaseBean(2, getString(R.string.group_consignment)));
                break;
        }
    }

    @Override
    protected void createSuccess(String data, int createFunction) {

    }
}
