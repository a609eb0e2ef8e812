/*
 * Subclass of BaseAddDetailActivity whose four hooks return no URL, no extra parameter object and
 * no per-product parameter object, and whose success hook does nothing, so every behavior comes
 * from the base class.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;

public class AddSalesBackForApplyDetailBActivity extends BaseAddDetailActivity {
    @Override
    protected String getAddDetailUrl() {
        return null;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray paramArray) {
        return null;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject param, CommonApi.CommonProduct product) {
        return null;
    }

    @Override
    protected void doInAddDetailSuccess() {

    }
}
