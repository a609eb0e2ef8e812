/*
 * Lets the user add product lines to an existing purchase apply order, in one of two modes chosen
 * by the launching intent: suggested or quick. initData reads the order bean and mode, and that
 * mode then picks the title, the search URL and the product-name URL. Everything else fills in
 * hooks for the base add-detail screen: which counts to show, the starting quantity, and the JSON
 * built for each product. When binding finishes, it posts a finish event so the create-order
 * screen closes.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

import android.content.Intent;
import android.text.TextUtils;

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

    /**
     * Defaults to TYPE_WITHBASE when the intent carries no jump type; a value that matches neither
     * constant still searches the suggested list.
     */
    private int mNowJumpType = TYPE_WITHBASE;
    private OrderApply mOrderApply;

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // Must be present: the URL, search and parameter hooks below dereference mOrderApply and
        // throw NullPointerException if the intent lacks this extra.
        mOrderApply = intent.getParcelableExtra("parcelable_bean");
        mNowJumpType = intent.getIntExtra("jump_type", TYPE_WITHBASE);
    }

    @Override
    public void initView() {
        super.initView();

        setTitle(mNowJumpType == TYPE_WITHBASE ? getStringByRes(R.string.suggest_order) : getStringByRes(R.string.quick_order));
    }

    @Override
    protected void afterMVPBind() {
        // CreateOrderApplyActivity listens for this flag and finishes itself, so opening this
        // screen closes the create screen.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        // Any type other than TYPE_WITHOUTBASE searches the suggested list
        if (mNowJumpType != TYPE_WITHOUTBASE) {
            return "api/v2/StoreIn/PurchaseForApp/GetProductListForSuggest";
        }
        return "api/v2/StoreIn/PurchaseForApp/GetProductListForQuick";
    }

    @Override
    protected String getProductNameUrl() {
        // A jump type other than the two constants returns null here. The order Id is sent twice,
        // under "Id" and "id".
        switch (mNowJumpType) {
            case TYPE_WITHBASE:
                return "api/v2/StoreIn/PurchaseForApp/GetProductNameListForSuggest?Id=" + mOrderApply.Id + "&id=" + mOrderApply.Id;
            case TYPE_WITHOUTBASE:
                return "api/v2/StoreIn/PurchaseForApp/GetProductNameListForQuick?Id=" + mOrderApply.Id + "&id=" + mOrderApply.Id;
        }
        return null;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject extParameter, CommonApi.CommonProduct bean) {
        JSONObject parameterJson = new JSONObject();
        parameterJson.put("StoreInApplyItemId", mOrderApply.Id);
        parameterJson.put("ProducerId", mOrderApply.ProducerId);
        parameterJson.put("CompanyId", mOrderApply.CompanyId);
        parameterJson.put("Cost", TextUtils.isEmpty(bean.Cost) ? "0" : bean.Cost);
        parameterJson.put("ProductId", bean.ProductId);
        parameterJson.put("Quantity", bean.UsedCount);
        parameterJson.put("Price", bean.Price);
        return parameterJson;
    }

    @Override
    protected void doInAddDetailSuccess() {
        msgToast("添加成功");
        // Toasts, then notifies subscribers of the detail-list flag that lines were added.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWORDERAPPLYDETAILIST));
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // Adds the order Id to the caller's parameter object and returns that same object.
        parameter.addParams("Id", mOrderApply.Id);
        return parameter;
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct bean) {
        // Each product starts at its booked count, not at zero.
        return bean.BookedCount;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray array) {
        return null;
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/StoreIn/PurchaseForApp/CreateApplyDetail";
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct bean) {
        // No upper limit below the int range.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean needShowAdviseCount() {
        return true;
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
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
    protected boolean needAddProducerAllBaseBean() {
        return false;
    }

    @Override
    protected boolean isAutoSearch() {
        return true;
    }
}
