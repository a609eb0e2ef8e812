/*
 * Adds product lines to an existing temp-store-back apply bill whose id arrives in the "id" extra.
 * The base screen searches GET_DETAIL_LIST_FOR_NO_BARCODE automatically with StoreInApplyItemId as
 * an extra parameter. Both panes show that result filtered by the product-number text box.
 * Quantities start at SelectedQty and are capped at Quantity. Checked products are posted as JSON
 * to ADD_DETAIL_FOR_PRODUCT_ID; on success an update event is posted and the screen closes. Once
 * bound, it posts the finish event that CreateTempStoreBackActivity waits for to close itself.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存申请添加明细
 */

public class AddTempStoreBackApplyDetailActivity extends BaseAddDetailActivity {
    private int mBillId;
    /**
     * A single list is reused by both panes; every call to getFilterProductList clears and refills
     * it.
     */
    private final List<CommonApi.CommonProduct> mCommonProductList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mCommonProductList);
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to 0 when the extra is missing; the same value is sent in both search and add
        // requests.
        mBillId = getIntent().getIntExtra("id",0);
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected boolean needShowSpecification() {
        return false;
    }

    @Override
    protected boolean needShowTempStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected void afterMVPBind() {
        // CreateTempStoreBackActivity subscribes to this flag and finishes, so the create screen
        // is gone once this screen is ready.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        return Urls.TEMPSTORE_BACK.APPLY.GET_DETAIL_LIST_FOR_NO_BARCODE;
    }

    @Override
    protected boolean isAutoSearch() {
        return true;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray detailList) {
        return null;
    }

    @Override
    protected String getAddDetailUrl() {
        return Urls.TEMPSTORE_BACK.APPLY.ADD_DETAIL_FOR_PRODUCT_ID;
    }

    @Override
    protected int getPostModel() {
        return POST_MODEL_JSON;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject createAddDetail, CommonApi.CommonProduct checkedBean) {
        // A product with SelectedQty above zero gets the object back unchanged, so only products
        // with SelectedQty of zero or less get the fields below.
        if(checkedBean.SelectedQty > 0){
            return createAddDetail;
        }
        createAddDetail.put("ProductId",checkedBean.ProductId);
        // The posted quantity comes from UsedCount, not from SelectedQty.
        createAddDetail.put("Quantity",checkedBean.UsedCount);
        createAddDetail.put("AgentId",checkedBean.AgentId);
        createAddDetail.put("Mark",checkedBean.Mark);
        // The bill id goes under the same key that getExtSearchParameter uses for the search.
        createAddDetail.put("StoreInApplyItemId",mBillId);
        return createAddDetail;
    }

    @Override
    protected String getTempStoreCountTag() {
        return "Quantity";
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter params) {
        params.addParams("StoreInApplyItemId",mBillId);
        return params;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, CommonApi.CommonProduct itemData, int position) {
        super.convertRightRvItem(holder, itemData, position);
        // Products that already have a selected quantity are shown without the quantity-change
        // icon.
        if (itemData.SelectedQty > 0) {
            holder.<ClickChangeQuantityView>getView(R.id.cv).dismissChangeIcon();
        }
    }

    @Override
    protected void doInAddDetailSuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREBACKDETAIL));
        finish();
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct product) {
        return product.SelectedQty;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        return product.Quantity;
    }

    @Override
    protected List<CommonApi.CommonProduct> getRightRvList() {
        return getFilterProductList();
    }

    @Override
    protected List<CommonApi.CommonProduct> getLeftRvList() {
        return getFilterProductList();
    }

    private List<CommonApi.CommonProduct> getFilterProductList() {
        // A null text becomes "", and every string contains "", so nothing is filtered out.
        String filterStr = ns_productNo.getText() == null? "" : ns_productNo.getText().toString();
        mCommonProductList.clear();
        // Reads the unfiltered list from the base class; a ProductNo is kept when it contains the
        // typed text anywhere, so "12" keeps "A123" but drops "A213".
        for (CommonApi.CommonProduct bean : super.getRightRvList()) {
            if (bean.ProductNo.contains(filterStr)) {
                mCommonProductList.add(bean);
            }
        }
        return mCommonProductList;
    }

}
