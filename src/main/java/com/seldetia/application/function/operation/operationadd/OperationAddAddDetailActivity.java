/*
 * Configures the shared add-detail screen for adding products to one outbound item of an operation
 * apply. The apply and the item id are read from the launch intent. The overrides fix which
 * columns the base screen shows, name the JSON keys for stock, applied and locked quantities, and
 * supply the search and add endpoints. Searches carry the apply's item id and includeexist=true.
 * Each chosen product becomes a JSON object that also holds the outbound item id. After a
 * successful add, an RxBus event tells the outbound-item list to reload.
 */
package com.seldetia.application.function.operation.operationadd;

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

public class OperationAddAddDetailActivity extends BaseAddDetailActivity {
    private int operation_detail_id;
    private OperationApply operationApply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the list screen's intent. A missing operation_detail_id becomes 0.
        // The apply must be present, because searchParameterFilter reads its OperationApplyItemId.
        operationApply = getIntent().getParcelableExtra("BUNDLE_KEY");
        operation_detail_id = getIntent().getIntExtra("operation_detail_id",0);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Posts a FinishAction flagged CREATE_OPERATIONAPPLY on RxBus once the base screen has
        // bound its presenter; the list screen posts the same flag from its initView.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_OPERATIONAPPLY));
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jsonObject, CommonApi.CommonProduct product) {
        // Maps one product to the add request: UsedCount is sent as Quantity, and the intent's
        // outbound item id links the product to that item.
        jsonObject.put("Quantity",product.UsedCount);
        jsonObject.put("ProductId", product.Id);
        jsonObject.put("Mark", product.Mark);
        jsonObject.put("OperationOutItemId", operation_detail_id);
        jsonObject.put("ServiceId", product.ServiceId);
        return jsonObject;
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected boolean needShowServiceName() {
        return true;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray needAddArr) {
        // Returns an empty object, so this screen adds no extra fields for the whole batch.
        return new JSONObject();
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }

    @Override
    protected void doInAddDetailSuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERATIONAPPLYDETAILLIST));
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        // The apply's item id is added before delegating to the base filter, so the base filter
        // sees it already present.
        parameter.addParams("operationApplyItemId",operationApply.OperationApplyItemId);
        return super.searchParameterFilter(parameter);
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        parameter.addParams("includeexist",true);
        return parameter;
    }


    /**
     * These three methods name the JSON keys the base screen uses for store, applied and locked
     * quantities.
     */
    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected String getApplyQtyTag() {
        return "ApplyQuantity";
    }

    @Override
    protected String getLockQtyTag() {
        return "LockQuantity";
    }

    @Override
    protected String getSearchUrl() {
        return "api/Operation/OperationApply/ProductNo";
    } //查库存

    @Override
    protected String getAddDetailUrl() {
        return "api/SClientOperation/ClientAddProduct/AddOutDetail";
    }

    /**
     * The per-product limit is taken straight from MaxQty.
     */
    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        return product.MaxQty;
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        super.afterLeftViewHolderCreated(holder);
        holder.getConvertView().setTag("ProductNo");
    }
}
