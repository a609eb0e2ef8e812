/*
 * Holds the verify screens' data and talks to the server for them. Its two lists are created
 * lazily and handed to views, which read them directly. Each fetch replaces a list's contents with
 * the server rows before the caller's listener runs. The audit call posts a JSON body and leaves
 * both lists untouched.
 */
package com.seldetia.application.function.in.returngoods.verify;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InVerifyModel implements InVerifyContract.Model {

    /**
     * Both lists are created on first use, so the getters never return null. The same instance is
     * kept afterwards.
     */
    private List<SalesBackApply> inVerifyList;
    private List<SalesBackApplyDetail> inVerifyDetailList;

    @Override
    public List<SalesBackApply> getInVerifyList() {
        if (inVerifyList == null) {
            inVerifyList = new CopyOnWriteArrayList<>();
        }
        return inVerifyList;
    }

    @Override
    public List<SalesBackApplyDetail> getInVerifyDetailList() {
        if (inVerifyDetailList == null) {
            inVerifyDetailList = new CopyOnWriteArrayList<>();
        }
        return inVerifyDetailList;
    }

    @Override
    public void getVerifyListFromServer(MVPApiListener<List<SalesBackApply>> listener) {
        Parameter parameter = new Parameter();
        // Only the first page is requested, with MODULE_LIST_ROWS rows. Rows beyond that are not
        // loaded.
        parameter.addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.IN_RETURNGOODS.VERIFY.ITEM_LIST, parameter,
                new CommonMVPApiListener<SalesBackApply.SalesBackApplyContainer>(listener) {
                    @Override
                    public void onSuccess(SalesBackApply.SalesBackApplyContainer result) {
                        // Clearing and refilling the existing list keeps the reference that views
                        // already hold valid. It also means the caller's onSuccess sees the cache
                        // already updated.
                        getInVerifyList().clear();
                        getInVerifyList().addAll(result.getRows());
                        listener.onSuccess(result.getRows());
                    }
                }, SalesBackApply.SalesBackApplyContainer.class);
    }

    @Override
    public void getVerifyDetailListFromServer(int id, MVPApiListener<List<SalesBackApplyDetail>> listener) {
        // The detail rows are requested for one application, identified by its id.
        Parameter parameter = new Parameter().addParams("id", id);
        Api.get(Urls.IN_RETURNGOODS.VERIFY.DETAIL_LIST, parameter,
                new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>(listener) {
                    @Override
                    public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer result) {
                        getInVerifyDetailList().clear();
                        getInVerifyDetailList().addAll(result.getRows());
                        listener.onSuccess(result.getRows());

                    }
                }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }

    @Override
    public void auditVerifyItem(int id, int isAllow, String opinion, MVPApiListener<BaseSuccessResult> listener) {
        JSONObject jsonObject = new JSONObject();
        // The id is sent under the key "StoreInApplyItemId", and isAllow is sent as "Status". The
        // result goes straight to the caller's listener.
        jsonObject.put("StoreInApplyItemId", id);
        jsonObject.put("Status", isAllow);
        jsonObject.put("Opinion", opinion);
        Api.postJsonStr(Urls.IN_RETURNGOODS.VERIFY.ITEM_VERIFY, jsonObject.toJSONString(),
                listener, BaseSuccessResult.class);
    }
}
