/*
 * Adds products to the details of an existing return-to-stock application. The application header
 * comes from the intent, and each chosen product becomes a JSON line tied to the header Id.
 * Searching and selecting products is done by the base add-detail activity, which calls these
 * overrides for endpoints, per-product parameters and the outer wrapper. Once bound, it posts a
 * CREATE_RETURNGOODSINAPPLY finish signal so listening create screens close. After a successful
 * add it broadcasts a detail-list update.
 */
package com.seldetia.application.function.in.returngoods.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

/**
 * 退货入库申请单添加商品
 */
public class AddReturnGoodsDetailActivity extends BaseAddDetailActivity {

    //主表
    private SalesBackApply salesBackApply;

    @Override
    protected void initData() {
        super.initData();
        // Both parameter builders read salesBackApply.Id, so the intent must carry the header
        // under "parcelable_bean".
        salesBackApply = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected void afterMVPBind() {
        //供CreateReturnGoodsApplyActivity使用
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSINAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        return Urls.IN_RETURNGOODS.APPLY.PRODUCT_SEARCH_LIST;
    }

    @Override
    protected String getAddDetailUrl() {
        return Urls.IN_RETURNGOODS.APPLY.DETAIL_CREATE;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject j, CommonApi.CommonProduct product) {
        j.put("ProductId", product.ProductId);
        j.put("Quantity", product.UsedCount);
        j.put("Cost", product.Cost);
        j.put("Price", product.Price);
        // Each line points back to its header through the header Id under StoreInApplyItemId.
        j.put("StoreInApplyItemId", salesBackApply.Id);
        j.put("producerId", product.ProducerId);
        return j;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray array) {
        JSONObject j = new JSONObject();
        j.put("List", array);
        // The outer body repeats the header Id next to the per-product list built by
        // doInLoopCreateAddDetailParameter.
        j.put("Id", salesBackApply.Id);
        return j;
    }

    @Override
    protected void doInAddDetailSuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINRETURNGOODSDETAILLIST));
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // Integer.MAX_VALUE effectively removes the upper bound on the chosen quantity.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean needShowPrice() {
        // Only the cost column is shown, but both Cost and Price are still sent for every product.
        return false;
    }

    @Override
    protected boolean needShowCost() {
        return true;
    }
}
