/*
 * Screen for adding suggested products to one temp-store outbound application item, built by
 * filling in the hooks of BaseAddDetailActivity. The application item arrives as the
 * "parcelable_bean" intent extra. Its Id keys the product search, the add/update request body and
 * the store-location lookup, so it must be loaded in initData before any of those run. A
 * successful add posts an RxBus UpdateListAction so that subscribers to the detail-list flag can
 * refresh. In each row, the store count is drawn as a blue underlined link that fetches the
 * product's store locations and shows them in a ShowLocationDialog.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class AddSelectedProductActivity extends BaseAddDetailActivity {

    private OutApplyItem outApplyItem;

    @Override
    protected void initData() {
        super.initData();
        // The extra is read after super.initData(). Every later use of outApplyItem.Id depends on
        // this extra being present.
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
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // The same item id is sent twice, as storeOutApplyItemId and as Id. includeExist is true
        // and showDetails is false.
        parameter.addParams("storeOutApplyItemId", outApplyItem.Id)
                .addParams("includeExist", true)
                .addParams("showDetails", false)
                .addParams("Id", outApplyItem.Id);
        return parameter;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jo, CommonApi.CommonProduct product) {
        jo.put("ProductId", product.ProductId);
        // Quantity and ServiceId are sent as strings through concatenation; for example, UsedCount
        // 5 becomes "5". ProductId and Mark keep their own types.
        jo.put("Quantity", product.UsedCount + "");
        jo.put("ServiceId", product.ServiceId + "");
        jo.put("Mark", product.Mark);
        return jo;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray productJsonArray) {
        // Wraps all product rows under Details together with the owning application item id, so
        // one request updates every chosen product of that item.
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
        // Only subscribers that filter on SHOWTEMPSTOREOUTAPPLYDETAILLIST react to this.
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
        // Each row starts at the quantity the server already reports as applied for.
        return product.ApplyQuantity;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // Negative limits are clamped to zero. MaxApplyQuantity -3 gives 0, and 7 stays 7.
        return Math.max(product.MaxApplyQuantity, 0);
    }

    @Override
    protected String getSearchUrl() {
        return "api/v2/StoreOut/TempOutApplyForApp/SearchSuggestedProductNo";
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
     * Holds the most recent location dialog; every click replaces it with a new instance.
     */
    ShowLocationDialog showLocationDialog;

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, CommonApi.CommonProduct commonProduct, int position) {
        super.afterAutoConvertContent(holder, commonProduct, position);

        // Shows the bounds as "max/min"; for example, MaxNum 10 and MinNum 2 give "10/2".
        holder.setText(R.id.BaseQty, commonProduct.MaxNum+"/"+commonProduct.MinNum);

        holder.setText(R.id.adviseBookedCount, commonProduct.SuggestedQuantity+"");

        TextView tvHouseCount = holder.getView(R.id.storecount);
        tvHouseCount.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHouseCount.setTextColor(Color.BLUE);
        // The lookup is keyed by application item, product, service and Mark, so the same product
        // with a different service or Mark gives a separate result.
        tvHouseCount.setOnClickListener(v ->{
            showProgressDialog();
            Api.get("api/v2/StoreOut/TempOutApplyForApp/ShowStoreLocation",
                    new Parameter()
                            .addParams("storeOutApplyItemId", outApplyItem.Id)
                            .addParams("productId", commonProduct.ProductId)
                            .addParams("serviceId", commonProduct.ServiceId)
                            .addParams("Mark", commonProduct.Mark)
                    , new MVPApiListener<List>() {
                        // Each of the three callbacks dismisses the progress dialog, so the
                        // spinner closes whichever path the response takes.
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
                            dismissProgressDialog();
                            // Parses the raw response with fastjson into ShowLocationBean instead
                            // of using the List-typed result. A dialog is shown only when parsing
                            // yields an object.
                            ShowLocationBean showLocationBean = JSON.parseObject(responseString, ShowLocationBean.class);
                            if (showLocationBean != null) {
                                showLocationDialog = new ShowLocationDialog(AddSelectedProductActivity.this, showLocationBean);
                                showLocationDialog.show();
                            }
                        }
                    }, List.class, true);
        });
    }

}
