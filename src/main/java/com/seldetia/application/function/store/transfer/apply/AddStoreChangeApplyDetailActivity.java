/*
 * Adds product lines to an existing store transfer apply bill that arrives as the
 * "parcelable_bean" intent extra. The bill's Id scopes the product search and is written into
 * every new line, so initData must run before either happens. Once bound, the screen posts the
 * finish flag that closes CreateStoreChangeApplyActivity. After a successful add, it posts a
 * refresh flag for the bill's detail screen.
 */
package com.seldetia.application.function.store.transfer.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.StoreChangeEntity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddStoreChangeApplyDetailActivity extends BaseAddDetailActivity
{
    public StoreChangeEntity storeChangeEntity;

    @Override
    protected void initData()
    {
        super.initData();
        // The caller must pass the bill under "parcelable_bean", because its Id is read later by
        // searchParameterFilter and by each created line.
        storeChangeEntity = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected void afterMVPBind()
    {
        // CreateStoreChangeApplyActivity listens for this flag and finishes itself, so the create
        // form closes as this screen opens.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_STORECHANGEAPPLY));
    }

    @Override
    protected String getAddDetailUrl()
    {
        return Urls.STORETRANSFER.APPLY.DETAIL_CREATE;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject loopItemParameter, CommonApi.CommonProduct products)
    {
        // The incoming loopItemParameter is filled in place and returned, one object per selected
        // product, with UsedCount as the quantity and the bill's Id linking the line to it.
        loopItemParameter.put("ApplyQty", products.UsedCount);
        loopItemParameter.put("ProductId", products.Id);
        loopItemParameter.put("StoreChangeApplyItemId", storeChangeEntity.Id);
        return loopItemParameter;
    }

    @Override
    protected String getSearchUrl()
    {
        return Urls.STORETRANSFER.APPLY.PRODUCT_SEARCH_LIST;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray productArray)
    {
        return null;
    }

    @Override
    protected void doInAddDetailSuccess()
    {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORECHANGEAPPLYDETAIL));
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter)
    {
        parameter.addParams("includeexist", true);
        // The product search is tied to this bill by sending its Id.
        parameter.addParams("StoreChangeApplyItemsId", storeChangeEntity.Id);
        return parameter;
    }

    @Override
    protected boolean needAddProducerAllBaseBean()
    {
        return true;
    }

    @Override
    protected boolean needShowPrice()
    {
        return false;
    }
}
