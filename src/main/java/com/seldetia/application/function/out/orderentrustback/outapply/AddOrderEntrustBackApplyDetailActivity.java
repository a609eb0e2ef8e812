/*
 * Configures the shared add-detail screen for one OutApplyItem, which it reads from the launching
 * intent. Product search is scoped to that item's Id and AgentId, and each chosen product becomes
 * one entry in a JSON body posted to the detail-create endpoint. Once bound, the screen posts a
 * finish signal that closes the create screen. After a successful save it asks the detail list to
 * refresh and then closes itself.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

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

public class AddOrderEntrustBackApplyDetailActivity extends BaseAddDetailActivity {

    /**
     * Set in initData from the "parcelable_bean" extra. searchParameterFilter,
     * addExtAddDetailParameter and getExtSearchParameterListProducerBySC read its Id or AgentId,
     * so those methods rely on initData having run with that extra present.
     */
    private OutApplyItem outApplyItem;

    @Override
    protected void initData() {
        super.initData();
        outApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        parameter.addParams("storeOutApplyItemId", outApplyItem.Id);
        return parameter;
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // CreateOrderEntrustBackApplyActivity finishes on receiving exactly this flag, so the
        // create form is gone once the user is adding details.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERBACKAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        return Urls.ORDER_ENTRUST_BACK.APPLY.PRODUCT_SEARCH;
    }

    @Override
    protected String getAddDetailUrl() {
        return Urls.ORDER_ENTRUST_BACK.APPLY.DETAIL_CREATE;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jsonObject, CommonApi.CommonProduct commonProduct) {
        jsonObject.put("ProductId", commonProduct.ProductId);
        // Quantity is sent as a string built by concatenation and taken from UsedCount, not
        // Quantity; for example, UsedCount 3 becomes "3".
        jsonObject.put("Quantity", "" + commonProduct.UsedCount);
        jsonObject.put("Mark", commonProduct.Mark);
        return jsonObject;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray jsonArr) {
        JSONObject param = new JSONObject();
        // Wraps jsonArr together with the item id, giving
        // {"Details":[...],"StoreOutApplyItemId":id}, the same outer shape that
        // OrderEntrustBackModel.createOrUpdate posts to DETAIL_CREATE.
        param.put("Details", jsonArr);
        param.put("StoreOutApplyItemId", outApplyItem.Id);
        return param;
    }

    @Override
    protected void doInAddDetailSuccess() {
        // The refresh signal is posted before finish(), so the detail list reloads and includes
        // the new lines.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERENTRUSTBACKAPPLYDETAILLIST));
        finish();
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct commonProduct) {
        return commonProduct.ApplyQuantity;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct commonProduct) {
        // Negative server maxima are clamped to 0, so -2 gives 0 and 7 gives 7.
        return commonProduct.MaxApplyQuantity<0?0:commonProduct.MaxApplyQuantity;
    }

    @Override
    protected String getExtSearchParameterListProducerBySC() {
        // AgentId is passed as a string, so 15 becomes "15".
        return "" + outApplyItem.AgentId;
    }

    @Override
    protected String getApplyQtyTag() {
        return "ApplyLockQuantity";
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected String getLockQtyTag() {
        return "StoreLockQuantity";
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_quantity_start_adddetail;
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }
}
