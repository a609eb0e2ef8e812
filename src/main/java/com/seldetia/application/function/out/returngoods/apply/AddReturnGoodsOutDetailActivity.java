/*
 * Screen for adding product lines to an existing return-goods outbound apply item. It reads the
 * item from the launching intent and limits the product search to that item's id. It then turns
 * each chosen product, plus the item id, into the body sent to the detail-create URL. initData
 * must run before any search or submit, because both read outApplyItem. Once bound, it posts a
 * FinishAction that closes CreateReturnGoodsOutApplyActivity; after a successful add, it posts a
 * list-refresh event and closes itself.
 */
package com.seldetia.application.function.out.returngoods.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddReturnGoodsOutDetailActivity extends BaseAddDetailActivity {

    /**
     * Parent item the new details belong to. If the intent lacked the parcelable_bean extra, this
     * stays null, and reading .Id in the search filter or request body throws a
     * NullPointerException.
     */
    private OutApplyItem outApplyItem;

    @Override
    protected void initData() {
        super.initData();
        setTitle("创建退货出库明细");
        outApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();

        // CreateReturnGoodsOutApplyActivity listens for exactly this flag and finishes, so the
        // create form does not stay open behind this screen.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSOUTAPPLY));
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        parameter.addParams("storeOutApplyItemId",outApplyItem.Id);
        return parameter;
    }

    @Override
    protected String getSearchUrl() {
        return Urls.RETURNGOODSOUT.APPLY.PRODUCT_SEARCH_LIST;
    }

    @Override
    protected String getAddDetailUrl() {
        return Urls.RETURNGOODSOUT.APPLY.DETAIL_CREATE;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject object, CommonApi.CommonProduct commonProduct) {
        object.put("ProductId", commonProduct.ProductId);
        // Quantity is sent as text built from the entered UsedCount, e.g. UsedCount 3 becomes "3",
        // while the product's own Quantity field is what getMaxQuantity returns.
        object.put("Quantity", commonProduct.UsedCount + "");
        object.put("Mark",commonProduct.Mark);
        return object;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray detailList) {
        JSONObject object = new JSONObject();
        object.put("Details", detailList);
        object.put("StoreOutApplyItemId", outApplyItem.Id);
        return object;
    }


    @Override
    protected void doInAddDetailSuccess() {
        //刷新明细列表
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWRETURNGOODSAPPLYDETAILLIST));
        finish();
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct p) {
        // The upper bound for a product is the Quantity field of its search result.
        return p.Quantity;
    }

    @Override
    protected boolean needShowPrice() {
        // Prices are not shown for return-goods details.
        return false;
    }
}
