/*
 * Configures the shared add-detail screen from BaseAddDetailActivity to add product lines to an
 * existing order apply bill, which arrives as the "parcelable_bean" extra. The "jump_type" extra
 * picks suggest mode (TYPE_WITHBASE, the default) or quick mode (TYPE_WITHOUTBASE). The mode
 * decides the title, the search and product-name endpoints, and whether base quantity and advised
 * count are shown. Each chosen product becomes one JSON item built from the bill and the product.
 * After a successful add, the screen shows a toast and posts UpdateListAction so that the apply
 * detail list refreshes. Once the screen is bound, it posts FinishAction with CREATE_ORDERAPPLY,
 * which closes CreateOrderApplyActivity.
 */
package com.seldetia.application.function.in.order.apply;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddOrderDetailActivity extends BaseAddDetailActivity {
    public static final int TYPE_WITHBASE = 0;
    public static final int TYPE_WITHOUTBASE = 1;
    private OrderApply orderApply;
    private int nowJumpType = TYPE_WITHBASE;

    @Override
    protected void initData() {
        // The extras are read after the base setup; orderApply must be present, because the URL
        // and parameter methods read its Id, ProducerId and CompanyId.
        super.initData();
        Intent intent = getIntent();
        orderApply = intent.getParcelableExtra("parcelable_bean");
        nowJumpType = intent.getIntExtra("jump_type", TYPE_WITHBASE);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(nowJumpType == TYPE_WITHBASE ? getStringByRes(R.string.suggest_order) : getStringByRes(R.string.quick_order));
    }

    @Override
    protected void afterMVPBind() {
        // Posting CREATE_ORDERAPPLY makes a subscribed CreateOrderApplyActivity finish, so going
        // back from here skips the create form.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        // Any jump type other than TYPE_WITHOUTBASE falls through to the suggest endpoint.
        switch (nowJumpType) {
            case TYPE_WITHOUTBASE:
                return "api/v2/StoreIn/OrderForApp/GetProductListForQuick";
            case TYPE_WITHBASE:
            default:
                return "api/v2/StoreIn/OrderForApp/GetProductListForSuggest";
        }
    }

    @Override
    protected String getProductNameUrl() {
        switch (nowJumpType) {
            case TYPE_WITHBASE:
                // The apply id is sent under both "Id" and "id"; a jump type outside the two
                // constants gets null instead of a URL.
                return "api/v2/StoreIn/OrderForApp/GetProductNameListForSuggest?Id=" + orderApply.Id + "&id=" + orderApply.Id;
            case TYPE_WITHOUTBASE:
                return "api/v2/StoreIn/OrderForApp/GetProductNameListForQuick?Id=" + orderApply.Id + "&id=" + orderApply.Id;
            default:
        }
        return null;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jsonObject, CommonApi.CommonProduct commonProduct) {
        // The incoming jsonObject is not used; each product yields a new object, with Quantity
        // taken from UsedCount and the bill fields taken from orderApply.
        JSONObject parameterJson = new JSONObject();
        parameterJson.put("StoreInApplyItemId", orderApply.Id);
        parameterJson.put("ProducerId", orderApply.ProducerId);
        parameterJson.put("CompanyId", orderApply.CompanyId);
        parameterJson.put("Cost", commonProduct.Cost);
        parameterJson.put("ProductId", commonProduct.ProductId);
        parameterJson.put("Quantity", commonProduct.UsedCount);
        parameterJson.put("Price", commonProduct.Price);
        return parameterJson;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray items) {
        return null;
    }

    @Override
    protected void doInAddDetailSuccess() {
        msgToast("添加成功");
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYDETAILIST));
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/StoreIn/OrderForApp/CreateApplyDetail";
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        parameter.addParams("Id", orderApply.Id);
        return parameter;
    }

    @Override
    protected boolean needShowBaseQty() {
        // Base quantity and advised count are shown only in suggest mode.
        return nowJumpType == TYPE_WITHBASE;
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct commonProduct) {
        // The quantity starts at the product's BookedCount, and getMaxQuantity sets no limit below
        // Integer.MAX_VALUE.
        return commonProduct.BookedCount;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct commonProduct) {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return false;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowTempStoreCount() {
        return true;
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreCount";
    }

    @Override
    protected boolean needShowApplyQty() {
        return false;
    }

    @Override
    protected boolean needShowAdviseCount() {
        return nowJumpType == TYPE_WITHBASE;
    }

    @Override
    protected boolean needShowOperationQty() {
        return true;
    }

    @Override
    protected boolean isAutoSearch() {
        return true;
    }

}
