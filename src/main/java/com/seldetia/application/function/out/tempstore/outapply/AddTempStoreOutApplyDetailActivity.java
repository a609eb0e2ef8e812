/*
 * Screen for searching the full product list and adding products to one temp-store outbound
 * application item, configured through the hooks of BaseAddDetailActivity. The item comes from the
 * "parcelable_bean" intent extra and must be loaded in initData, because the search filter, the
 * add request body and the store-location lookup all read its Id. The search parameters are split
 * across two hooks: searchParameterFilter adds the item id and showDetails, and
 * getExtSearchParameter adds includeExist. After a successful add, an RxBus UpdateListAction asks
 * the detail list to refresh. Each row's store count becomes a link that loads and shows the
 * product's store locations.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.ShowLocationBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AddTempStoreOutApplyDetailActivity extends BaseAddDetailActivity {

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
        // Read after super.initData(); a missing extra leaves outApplyItem null for every later
        // use of its Id.
        outApplyItem = getIntent().getParcelableExtra("parcelable_bean");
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
    protected Parameter searchParameterFilter(Parameter patemer) {
        // The item id and showDetails are set in this hook, while includeExist comes from
        // getExtSearchParameter, so a search request needs both hooks to carry all three values.
        patemer.addParams("storeOutApplyItemId", outApplyItem.Id);
        patemer.addParams("showDetails", false);
        return patemer;
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        parameter.addParams("includeExist", true);
        return parameter;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jo, CommonApi.CommonProduct product) {
        jo.put("ProductId", product.ProductId);
        // Quantity and ServiceId become strings through concatenation; for example, UsedCount 4 is
        // sent as "4".
        jo.put("Quantity", product.UsedCount + "");
        jo.put("Mark", product.Mark);
        jo.put("ServiceId", product.ServiceId + "");
        return jo;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray productJsonArray) {
        // Puts every product row under Details together with the application item id, so a single
        // request adds or updates all chosen products.
        JSONObject jo = new JSONObject();
        jo.put("Details", productJsonArray);
        jo.put("StoreOutApplyItemId", outApplyItem.Id);
        return jo;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_quantity_start_adddetail;
    }

    @Override
    protected void doInAddDetailSuccess() {
        // Posts the same detail-list refresh flag as the suggested-product screen, so both screens
        // update the same subscribers.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREOUTAPPLYDETAILLIST));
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
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected boolean needShowServiceName() {
        return true;
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }

    @Override
    protected boolean needShowApplyQty() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct product) {
        // Rows open at the quantity the server reports as already applied for.
        return product.ApplyQuantity;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // A negative server value is treated as zero. -1 gives 0, and 6 gives 6.
        int availableQty = product.MaxApplyQuantity;
        return availableQty < 0 ? 0 : availableQty;
    }

    @Override
    protected String getSearchUrl() {
        // Searches all product numbers instead of only the suggested ones, while adding through
        // the same AddOrUpdateProduct endpoint.
        return "api/v2/StoreOut/TempOutApplyForApp/SearchProductNo";
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/StoreOut/TempOutApplyForApp/AddOrUpdateProduct";
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected String getTempStoreCountTag() {
        return "TempStoreQuantity";
    }

    @Override
    protected String getLockQtyTag() {
        return "StoreLockQuantity";
    }

    @Override
    protected String getApplyQtyTag() {
        return "ApplyLockQuantity";
    }

    /**
     * Keeps the most recent location dialog; every click creates a new one.
     */
    private ShowLocationDialog showLocationDialog;

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, CommonApi.CommonProduct commonProduct, int position) {
        super.afterAutoConvertContent(holder, commonProduct, position);

        TextView tvHouseCount = holder.getView(R.id.storecount);
        tvHouseCount.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHouseCount.setTextColor(Color.BLUE);
        tvHouseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();

                // Looks up locations for this application item and this product, service and Mark
                // combination.
                Api.get("api/v2/StoreOut/TempOutApplyForApp/ShowStoreLocation",
                        new Parameter()
                                .addParams("storeOutApplyItemId", outApplyItem.Id)
                                .addParams("productId", commonProduct.ProductId)
                                .addParams("serviceId", commonProduct.ServiceId)
                                .addParams("Mark", commonProduct.Mark)
                        , new MVPApiListener<List>() {
                            // The progress dialog is dismissed on success, on failure and when the
                            // raw response is parsed, so the spinner is cleared whichever callback
                            // runs.
                            @Override
                            public void onSuccess(List list) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void parseResponseString(String responseString) {
                                // Runs MVPApiListener's own handling of the raw string first, then
                                // parses it again with Gson into ShowLocationBean. A dialog is
                                // shown only for a non-null result.
                                super.parseResponseString(responseString);
                                dismissProgressDialog();
                                ShowLocationBean showLocationBean = new Gson().fromJson(responseString.toString(), ShowLocationBean.class);
                                if (showLocationBean != null) {
                                    showLocationDialog = new ShowLocationDialog(AddTempStoreOutApplyDetailActivity.this, showLocationBean);
                                    showLocationDialog.show();
                                }
                            }
                        }, List.class, true);
            }
        });

    }

}
