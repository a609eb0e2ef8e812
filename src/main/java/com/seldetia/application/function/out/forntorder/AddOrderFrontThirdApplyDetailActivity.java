/*
 * Adds product detail lines to one front-order third-party apply bill, which arrives in the intent
 * under "parcelable_bean". The base activity searches products, and the search is narrowed to this
 * bill's Id. The base class then builds one JSON model per chosen product and wraps the array with
 * the bill Id before posting. Once bound, it posts FinishAction.CREATE_SALESOUTAPPLY, which closes
 * the create-form activities listening for that flag. On a successful save it posts
 * UpdateListAction(22) and finishes.
 */
package com.seldetia.application.function.out.forntorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddOrderFrontThirdApplyDetailActivity extends BaseAddDetailActivity {

    private OutApplyItem outApplyItem;

    @Override
    protected void initData() {
        super.initData();
        // Later methods read outApplyItem.Id and outApplyItem.AgentId, so the intent must carry
        // the bill under this key.
        outApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        // 按申请单id筛选
        parameter.addParams("preTempOutApplyItemId", outApplyItem.Id);
        return parameter;
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();

        // Both create-form activities in this package finish when this flag arrives, so going back
        // skips the form that created the bill.
        RxBus.getInstance()
                .post(new FinishAction(FinishAction.CREATE_SALESOUTAPPLY));
    }


    @Override
    protected String getSearchUrl() {
        return Urls.FRONT_ORDER_THIRD.APPLY.PRODUCT_SEARCH;
    }

    @Override
    protected String getAddDetailUrl() {
        return Urls.FRONT_ORDER_THIRD.APPLY.DETAIL_CREATE;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject model, CommonApi.CommonProduct commonProduct) {

        // Called once per selected product to fill that product's entry in the Details array.
        model.put("ProductId", commonProduct.ProductId);
        // The count is concatenated into a String, so 5 is sent as "5".
        model.put("Quantity", commonProduct.UsedCount + "");
        model.put("ProductNo", commonProduct.ProductNo);
        model.put("ProducerId", commonProduct.ProducerId);
        model.put("Price", commonProduct.Price);
        return model;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray details) {
        JSONObject temp = new JSONObject();
        temp.put("Details", details);
        // The bill Id travels here as storeOutApplyItemId, while the search filter sends it as
        // preTempOutApplyItemId.
        temp.put("storeOutApplyItemId", outApplyItem.Id);
        return temp;
    }

    @Override
    protected void doInAddDetailSuccess() {
        // 刷新明细
        RxBus.getInstance().post(new UpdateListAction(22));
        finish();
    }

    @Override
    protected boolean needShowPrice() {
        // Price, lock quantity and store count are all hidden on this add screen.
        return false;
    }

    @Override
    protected boolean needShowLockQty() {
        return false;
    }

    @Override
    protected boolean needShowStoreCount() {
        return false;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_front_out_adddetail;
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct commonProduct) {
        // Each product's quantity starts at its ApplyQuantity rather than a fixed value.
        return commonProduct.ApplyQuantity;
    }

    @Override
    protected String getExtSearchParameterListProducerBySC() {
        // The agent id is turned into text for the producer search, so 12 becomes "12".
        return outApplyItem.AgentId+"";
    }

    @Override
    protected String getApplyQtyTag() {
        // These three tags tell the base class which fields hold the apply-lock, store and
        // store-lock quantities.
        return "ApplyLockQuantity";
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected String getLockQtyTag() {
        return "StoreLockQuantity";
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct item) {
        // Integer.MAX_VALUE means no per-product upper limit applies to the entered quantity.
        return Integer.MAX_VALUE;
    }
}
