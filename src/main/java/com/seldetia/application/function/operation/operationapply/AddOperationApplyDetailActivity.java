/*
 * Configures the shared add-detail screen to add products to one operation apply, which arrives as
 * a Parcelable under the intent key "BUNDLE_KEY". Product searches go to the ProductNo endpoint,
 * filtered by that apply's Id with includeexist set. Each chosen product becomes one JSON entry
 * for the CreateDetail2 endpoint. The overrides turn on the stock, applied, locked, mark-type and
 * service fields, hide the price and lift the quantity cap. After binding it posts a FinishAction
 * tagged CREATE_OPERATIONAPPLY, and after a successful add it posts an UpdateListAction tagged
 * SHOWOPERATIONAPPLYDETAILLIST.
 */
package com.seldetia.application.function.operation.operationapply;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * @description: 选择产品列表页
 */
public class AddOperationApplyDetailActivity extends BaseAddDetailActivity {
    private OperationApply operationApply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every hook that reads operationApply.Id depends on this extra. If the intent lacks it,
        // getParcelableExtra yields null and those hooks throw.
        operationApply = getIntent().getParcelableExtra("BUNDLE_KEY");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_OPERATIONAPPLY));
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject data, CommonApi.CommonProduct child) {
        // Quantity is taken from UsedCount, the same field getApplyQtyTag names, so the value
        // shown under the applied-quantity tag is what gets sent. OperationApplyItemId ties every
        // entry to the apply passed in the intent.
        data.put("Quantity", child.UsedCount);
        data.put("ProductId", child.Id);
        data.put("OperationApplyItemId", operationApply.Id);
        data.put("Mark", child.Mark);
        data.put("ServiceId", child.ServiceId);
        return data;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray jsonArray) {
        // Supplies no extra object beyond the per-product entries.
        return null;
    }

    @Override
    protected void doInAddDetailSuccess() {
       RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERATIONAPPLYDETAILLIST));
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/Operation/OperationApply/CreateDetail2";
    }

    @Override
    protected String getSearchUrl() {
        return "api/Operation/OperationApply/ProductNo";
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        parameter.addParams("includeexist", true);
        return parameter;
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        // The apply's Id is added before delegating, so the base filter receives it together with
        // anything it adds itself.
        parameter.addParams("OperationApplyItemId", operationApply.Id);
        return super.searchParameterFilter(parameter);
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        super.afterLeftViewHolderCreated(holder);
        holder.getConvertView().setTag("ProductNo");
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowApplyQty() {
        return true;
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }


    @Override
    protected boolean needShowServiceName() {
        return true;
    }

    @Override
    protected boolean needAddProducerForOperation() {
        return true;
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // No upper bound applies to a product's quantity on this screen.
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected String getApplyQtyTag() {
        return "UsedCount";
    }

    @Override
    protected String getLockQtyTag() {
        return "LockQuantity";
    }
}
