/*
 * Adds product lines to an existing sales-back application, which arrives in the intent as a
 * parcelable SalesBackApply. The base class drives product search and submission. This subclass
 * supplies the URLs, builds one JSON object per chosen product, wraps them with the application's
 * Id and chooses which fields to show. Once bound it tells the create screen to finish, and after
 * a successful add it asks the application detail list to reload.
 */
package com.seldetia.application.function.in.salesback.apply;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddSalesApplyDetailActivity extends BaseAddDetailActivity {
    private SalesBackApply salesBackApply;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The extra must be present: every detail parameter below reads salesBackApply.Id, which
        // would throw if this were null.
        salesBackApply = intent.getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // CreateSalesBackApplyActivity finishes when it sees this flag, so backing out of this
        // screen does not return to the create form.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESBACKAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        return Urls.SALES_BACK.APPLY.PRODUCT_SEARCH_LIST;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // No upper bound on the quantity of any product.
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getAddDetailUrl() {
        return Urls.SALES_BACK.APPLY.DETAIL_CREATE;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject parameterJson, CommonApi.CommonProduct product) {
        parameterJson.put("ProductId", product.ProductId);
        // The quantity sent is the count the user entered (UsedCount).
        parameterJson.put("Quantity", product.UsedCount);
        parameterJson.put("Cost",product.Cost);
        parameterJson.put("Price",product.Price);
        parameterJson.put("ProducerId", product.ProducerId);

        // Every line carries the parent application's Id, the same value addExtAddDetailParameter
        // puts under "Id".
        parameterJson.put("StoreInApplyItemId", salesBackApply.Id);

        return parameterJson;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray resultJSONArray) {
        JSONObject jsonObject = new JSONObject();
        // For two chosen products the body is {"List":[{line1},{line2}],"Id":applicationId}.
        jsonObject.put("List",resultJSONArray);
        jsonObject.put("Id",salesBackApply.Id);
        return jsonObject;
    }

    @Override
    protected void doInAddDetailSuccess() {
        // Reloads the screen listening for SHOWSALESBACKAPPLYDETAILLIST so the new lines appear.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKAPPLYDETAILLIST));
    }

    @Override
    protected boolean needShowLockQty() {
        // Simply defers to the base default.
        return super.needShowLockQty();
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected boolean needShowCost() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        // Price stays hidden even though doInLoopCreateAddDetailParameter still sends
        // product.Price.
        return false;
    }


}
