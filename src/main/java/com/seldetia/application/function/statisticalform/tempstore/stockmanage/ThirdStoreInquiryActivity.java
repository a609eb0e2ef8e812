/*
 * Builds a third-party stock query form from condition items, then runs the search and opens the
 * result screen on submit. initCreateConditionList defines six conditions. Most of them load their
 * options from ThirdStoreList endpoints, and the product name item depends on the product type
 * item. onFinishButtonClick turns each checked condition into a request parameter, asks for the
 * first page and sends a GET to the SearchResult endpoint. A reply with rows is written to a cache
 * file before StockInquiryThirdResultNewActivity opens; an empty reply only shows a toast.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.bean.thirdstore.ProductNameBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.statisticalform.tempstore.newthirdstroe.StockInquiryThirdResultNewActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ThirdStoreInquiryActivity extends BaseCreateActivity {

    @Override
    public void initView() {
        super.initView();

        setTitle("三方库存查询");
        // The form's finish button serves as the search button; its action is onFinishButtonClick
        // below.
        getFinishButton().setText("查   询");
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem item;
        item = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
        item.ParameterName = "CompanyId";
        item.needShowCheckBox = true;
        list.add(item);

        item = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
        item.ParameterName = "ServiceName";
        item.URL = "api/JKWMS/ThirdStoreList/ListServiceOnly";
        item.needShowCheckBox = true;
        // The service item explicitly gets no SearchParameterNameFilter, unlike the product name
        // item below.
        item.SearchParameterNameFilter = null;
        list.add(item);

        item = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProducer);
        item.ParameterName = "ProducerId";
        item.URL = "api/JKWMS/ThirdStoreList/ListProducerOnly";
        item.needShowCheckBox = true;
        list.add(item);

        item = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProductName);
        item.ConditionTitle = "产品类别:";
        item.ParameterName = "ProductType";
        // TagId 99 is the value the product name item lists in NeedTagIds, which links the two
        // items.
        item.TagId = 99;
        item.URL = "api/JKWMS/ThirdStoreList/ListProductTypeOnly";
        item.needShowCheckBox = true;
        list.add(item);

        item = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonProductName);
        item.ParameterName = "ProductNameId";
        // Product name requires the product type item (TagId 99) and has no optional tags.
        item.NeedTagIds = new int[]{99};
        item.OptionTagIds = new int[]{};
        item.SearchParameterNameFilter = new SearchParameterNameFilter() {
            @Override
            public String parameterNameFilter(String parameterName, CreateConditionItem createConditionItem) {
                // Renames case-insensitively: ServiceName becomes ServiceId and ProductType
                // becomes ProductTypeId. Any other name, such as CompanyId, is returned as given.
                String retParameterName = parameterName;
                if (StringUtils.equalsIgnoreCase(parameterName,"ServiceName")){
                    retParameterName = "ServiceId";
                }else if (StringUtils.equalsIgnoreCase(parameterName,"ProductType"))
                    retParameterName = "ProductTypeId";
                return retParameterName;
            }
        };
        item.URL = "api/JKWMS/ThirdStoreList/ListProductNameOnly";
        item.needShowCheckBox = true;
        item.tClass = ProductNameBean.class;
        list.add(item);

        // Product number is typed rather than chosen. It has no spinner, its value is read from
        // the edit text, and it makes no data request.
        item = new CreateConditionItem();
        item.ConditionTitle = "货        号:";
        item.ParameterName = "ProductNo";
        item.ShowSpinner = false;
        item.TagId = 4;
        item.needShowCheckBox = true;
        item.GetParameterValueFromEditText = true;
        item.NeedGetData = false;
        list.add(item);
        return list;
    }

    @Override
    protected void onFinishButtonClick() {
        showProgressDialog();
        Parameter parameter = new Parameter();
        for (CreateConditionItem item : (List<CreateConditionItem>) getCreateConditionList()) {
            // Unchecked conditions send nothing, so the query filters only on the boxes the user
            // ticked.
            if (!item.isChecked) continue;
            if (item.CreateParameterNameFilter==null)
                parameter.addParams(item.ParameterName,item.ParameterValue);
            else {
                // When a create-time filter is set, the parameter goes out under the name that
                // filter returns, with the item's value unchanged.
                parameter.addParams(item.CreateParameterNameFilter.parameterNameFilter(item.ParameterName,item),item.ParameterValue);
            }
        }
        // Always asks for page 1 with the module's standard row count.
        parameter.addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page",1);

        Api.get("api/JKWMS/ThirdStoreList/SearchResult", parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject body) {
                dismissProgressDialog();
                try {
                    // Only a reply with at least one row opens the result screen. Zero rows shows
                    // a no-data toast and leaves the user on the form.
                    if (body.getJSONArray("rows").size()>0){
                        gotoResultShowActivity(body);
                    }else{
                        msgToast("暂无数据");
                    }
                }catch (Exception e){
                    // Any exception while reading rows is logged here, and the body is still
                    // passed to the result screen. One example is a missing rows key, where
                    // getJSONArray gives null.
                    LogUtil.e("解析三方库存查询结果出错",e);
                    gotoResultShowActivity(body);
                }
            }

            @Override
            public void onFail(ErrorResult errorBody) {
                msgToast(errorBody.getErrorMsg());
                // The progress dialog is dismissed on both the success and failure paths, so it
                // does not stay open after a reply.
                dismissProgressDialog();
            }
        }, JSONObject.class);
    }

    private void gotoResultShowActivity(JSONObject body){
        Bundle bundle = new Bundle();
        // The reply is not put in the bundle. It is serialized and written to a cache file created
        // under a fixed name, and the bundle carries only the title.
        File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile(body.toJSONString(),file.getAbsolutePath());
        bundle.putString("title","第三方库存查询结果");
        JumpUtil.GotoActivity(ThirdStoreInquiryActivity.this,bundle,StockInquiryThirdResultNewActivity.class);
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {

    }

    @Override
    protected String getCreateUrl() {
        // Returns null because the finish button is handled by onFinishButtonClick rather than a
        // create request; createSuccess is left empty for the same reason.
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
    protected void createSuccess(String recordId,int count) {

    }

}
