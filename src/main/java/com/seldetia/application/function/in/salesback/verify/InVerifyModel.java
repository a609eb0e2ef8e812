/*
 * Keeps the cached verification lists and fetches them from the server through Api. On a
 * successful fetch it empties the matching cached list, refills it with the response rows and then
 * passes those rows to the caller's listener. Other callbacks are left to CommonMVPApiListener,
 * which is given the caller's listener. The audit call posts a JSON body and leaves both caches as
 * they are.
 */
package com.seldetia.application.function.in.salesback.verify;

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
     * Created lazily by its getter and never reassigned afterwards, so a screen holding the
     * returned list sees every later refill.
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
    public void getVerifyListFromServer(MVPApiListener<List<SalesBackApply>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Only page 1 is requested, with MODULE_LIST_ROWS rows, so applications beyond that count
        // are not loaded.
        parameter.addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.SALES_BACK.VERIFY.ITEM_LIST, parameter, new CommonMVPApiListener<SalesBackApply.SalesBackApplyContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApply.SalesBackApplyContainer result) {
                // The list is cleared and refilled in place rather than replaced, so the instance
                // already handed to adapters stays valid. The cache is updated before the listener
                // runs, so a refresh inside onSuccess reads the new rows.
                getInVerifyList().clear();
                getInVerifyList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, SalesBackApply.SalesBackApplyContainer.class);
    }

    @Override
    public void getVerifyDetailListFromServer(int id, MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // The id is the application's id, sent as a query parameter; the detail cache is replaced
        // the same way as the item cache above.
        parameter.addParams("id", id);
        Api.get(Urls.SALES_BACK.VERIFY.DETAIL_LIST, parameter, new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer result) {
                getInVerifyDetailList().clear();
                getInVerifyDetailList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }

    @Override
    public void auditVerifyItem(int Id, int status, String Opinion, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The body is built by hand, with the id sent under StoreInApplyItemId; the reply is
        // parsed as BaseSuccessResult and handed straight to the caller's listener.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("StoreInApplyItemId", Id);
        jsonObject.put("Status", status);
        jsonObject.put("Opinion", Opinion);
        Api.postJsonStr(Urls.SALES_BACK.VERIFY.ITEM_VERIFY, jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }
}
