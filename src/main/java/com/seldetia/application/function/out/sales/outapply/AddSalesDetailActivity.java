/*
 * Adds product detail rows to one sales out-apply item by filling in the hooks of
 * BaseAddDetailActivity. The item arrives as a Parcelable extra read in initData. Its Id scopes
 * the product search and is stamped on every detail row sent to the create-detail URL, and its
 * HospitalId is sent as an extra search parameter. After MVP binding it posts a FinishAction that
 * CreateSalesApplyActivity listens for. After a successful save it posts an UpdateListAction for
 * the sales detail list. The boolean flags and tag getters pick which columns and quantity fields
 * the base screen uses.
 */
package com.seldetia.application.function.out.sales.outapply;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddSalesDetailActivity extends BaseAddDetailActivity {
    private OutApplyItem mOutApplyItem;

    @Override
    protected void initData() {
        super.initData();
        // Every later use of mOutApplyItem.Id or HospitalId depends on this extra. The extra must
        // be an OutApplyItem, as jump is expected to supply; if it is missing, those calls throw
        // NullPointerException.
        mOutApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        // Limits the product search to the sales apply item being edited.
        return parameter.addParams("SalesApplyItemId", mOutApplyItem.Id);
    }

    @Override
    protected void afterMVPBind() {
        // CreateSalesApplyActivity finishes itself on this flag, so the create screen closes once
        // this detail screen is bound.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_SALESOUTAPPLY));
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray arrayDetail) {
        return null;
    }

    /**
     * Builds one detail row per selected product. Quantity comes from UsedCount, and
     * SalesApplyItemId ties the row to the current item. Keys are sent exactly as written, mixed
     * casing included, as in serviceID and servicename.
     */
    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jsonObject, CommonApi.CommonProduct item) {
        jsonObject.put("ProductId", item.Id);
        jsonObject.put("Price", item.Price);
        jsonObject.put("Cost", item.Cost);
        jsonObject.put("Quantity", item.UsedCount);
        jsonObject.put("SalesApplyItemId", mOutApplyItem.Id);
        jsonObject.put("AgentId", item.AgentId);
        jsonObject.put("Mark", item.Mark);
        jsonObject.put("serviceID", item.ServiceId);
        jsonObject.put("servicename", item.ServiceName);
        jsonObject.put("TaxRate", item.TaxRate);
        jsonObject.put("SalesTaxRate", item.SalesTaxRate);

        return jsonObject;
    }

    @Override
    protected void doInAddDetailSuccess() {
        // The toast text says the save succeeded; the update that follows goes to any RxBus
        // subscriber of SHOWSALESDETAILLIST.
        msgToast("保存成功");
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESDETAILLIST));
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/Sell/SalesApi/CreateDetail";
    }

    @Override
    protected String getSearchUrl() {
        return "api/v2/Sell/SalesApi/GetProductNo";
    }

    /**
     * The tags for stock, locked and applied quantity pair with needShowStoreCount,
     * needShowLockQty and needShowApplyQty, all of which return true below.
     */
    @Override
    protected String getStoreCountTag() {
        return "Count";
    }

    @Override
    protected String getLockQtyTag() {
        return "LockCount";
    }

    @Override
    protected String getApplyQtyTag() {
        return "ApplyLockCount";
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_quantity_start_adddetail;
    }

    @Override
    protected boolean needShowServiceName() {
        return true;
    }

    @Override
    protected boolean needShowHospital() {
        return false;
    }

    @Override
    protected boolean needShowAgentName() {
        return true;
    }

    @Override
    protected boolean needShowTaxRate() {
        return true;
    }

    @Override
    protected boolean needShowSalesTaxRate() {
        return true;
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }

    @Override
    protected int getParseJsonModel() {
        return PARSEJSONMODEL_ROWS;
    }

    @Override
    protected boolean needShowApplyQty() {
        return true;
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // The key is lower camel case, unlike SalesApplyItemId in searchParameterFilter.
        return parameter.addParams("hospitalId", mOutApplyItem.HospitalId);
    }

    /**
     * Starts this screen. bean must be an OutApplyItem because initData reads it as one.
     * companyTypeId is stored under "service_id", not a key named after the company type. Of the
     * four extras, this class itself reads only "parcelable_bean".
     */
    public static void jump(Parcelable bean, int companyId, int companyTypeId, int hospitalId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", bean);
        bundle.putInt("company_id", companyId);
        bundle.putInt("service_id", companyTypeId);
        bundle.putInt("hospital_id", hospitalId);

        ActivityUtils.startActivity(bundle, AddSalesDetailActivity.class);
    }
}
