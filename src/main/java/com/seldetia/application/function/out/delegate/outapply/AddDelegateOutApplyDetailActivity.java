/*
 * Configures the shared add-detail screen to add products to one delegate out-apply item. Each
 * search sends the item's Id with showDetails false and includeExist true, and searching only runs
 * on request. The screen shows store and lock quantities but not price or temp-store count. On
 * submit, each chosen product becomes a ProductId/Quantity/Mark object, and the array is wrapped
 * with StoreOutApplyItemId. Once bound, the screen posts the FinishAction that makes
 * CreateDelegateOutActivity close itself.
 */
package com.seldetia.application.function.out.delegate.outapply;

import android.content.Intent;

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

public class AddDelegateOutApplyDetailActivity extends BaseAddDetailActivity{

    /**
     * The apply item from the "parcelable_bean" extra; its Id is sent with every search and with
     * the submit body.
     */
    private OutApplyItem outApplyItem;
    @Override
    protected void init() {
        super.init();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent=getIntent();
        outApplyItem=intent.getParcelableExtra("parcelable_bean");

    }

    @Override
    protected Parameter searchParameterFilter(Parameter params) {
        // Every product search is scoped to this apply item.
        params.addParams("storeOutApplyItemId",outApplyItem.Id);
        params.addParams("showDetails",false);
        return params;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // CreateDelegateOutActivity finishes on this flag, so leaving this screen does not return
        // to the create form.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_DELEGATEOUT));

    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected boolean isAutoSearch() {
        return false;
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowTempStoreCount() {
       return false;
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }

    @Override
    protected String getSearchUrl() {
        return Urls.DELEGATEOUT.APPLY.PRODUCTNO_SEARCH;
    }

    @Override
    protected String getAddDetailUrl() {
        return Urls.DELEGATEOUT.APPLY.DETAIL_EDIT_UPDATE_CREATE;
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter params) {
        params.addParams("includeExist",true);
        return params;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject params, CommonApi.CommonProduct item) {
        params.put("ProductId",item.ProductId);
        // The count is sent as a string, so a UsedCount of 5 is posted as "5".
        params.put("Quantity",""+item.UsedCount);
        params.put("Mark",item.Mark);
        return params;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray detailArr) {
        JSONObject params = new JSONObject();
        params.put("Details",detailArr);
        // The item id sits at the top level next to the Details array, not inside each detail.
        params.put("StoreOutApplyItemId",outApplyItem.Id);
        return params;
    }

    @Override
    protected String getApplyQtyTag() {
        // These tag strings name the fields the base screen treats as the apply, lock, temp-store
        // and store quantities.
        return "ApplyLockQuantity";
    }

    @Override
    protected String getLockQtyTag() {
        return "StoreLockQuantity";
    }

    @Override
    protected void doInAddDetailSuccess() {
        // Posting this flag lets any subscriber to the delegate detail list refresh after a
        // successful add.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.DELEGATEDETAILOUT));

    }

    @Override
    protected String getTempStoreCountTag() {
        return "TempStoreQuantity";
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct item) {
        // The editor starts from the quantity already applied for the product.
        return item.ApplyQuantity;
    }


    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct item) {
       int quantity= item.MaxApplyQuantity;
       // A negative maximum is clamped, so -3 becomes 0 and the maximum is never below zero.
       if(quantity<0){
           quantity=0;
       }
        return quantity;
    }
}
