/*
 * Implements the verify model with two copy-on-write lists, created lazily: one holds items and
 * the other holds the detail rows of a single item. Each fetch clears its list and refills it with
 * the response rows, then passes the same rows to the caller's listener. Views that read the
 * getter lists therefore see the new data once they refresh. The audit call builds a JSON body and
 * hands the server's result straight to the caller's listener, with no cached state involved.
 */
package com.seldetia.application.function.in.tempstoreback.verify;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InVerifyModel implements InVerifyContract.Model {

    private List<TempStoreBackItem> inVerifyList;
    private List<TempStoreBackDetail> inVerifyDetailList;

    public InVerifyModel(){

    }

    @Override
    public List<TempStoreBackItem> getInVerifyList() {
        // The list is created on first use, so callers get the same non-null instance every time.
        // Its copy-on-write type lets a view iterate over a snapshot while a response replaces the
        // contents.
        if(inVerifyList==null){
            inVerifyList = new CopyOnWriteArrayList<>();
        }
        return inVerifyList;
    }

    @Override
    public List<TempStoreBackDetail> getInVerifyDetailList(){
        if(inVerifyDetailList==null){
            inVerifyDetailList = new CopyOnWriteArrayList<>();
        }
        return inVerifyDetailList;
    }

    @Override
    public void getVerifyListFromServer(final MVPApiListener<List<TempStoreBackItem>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Only page 1 is requested, with the module's row count, so items beyond that many rows
        // are not loaded.
        parameter.addParams("page",1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Only onSuccess is overridden here; the other callbacks come from CommonMVPApiListener,
        // which is given the caller's listener.
        Api.get(Urls.TEMPSTORE_BACK.VERIFY.ITEM_LIST,parameter, new CommonMVPApiListener<TempStoreBackItem.TempStoreBackItemContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreBackItem.TempStoreBackItemContainer container) {
                // The list is cleared before refilling, so a second fetch replaces the earlier
                // rows instead of appending to them.
                getInVerifyList().clear();
                getInVerifyList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }
        }, TempStoreBackItem.TempStoreBackItemContainer.class);
    }

    @Override
    public void getVerifyDetailListFromServer(int Id, MVPApiListener<List<TempStoreBackDetail>> mvpApiListener){
        Parameter parameter = new Parameter();
        parameter.addParams("id",Id);
        Api.get(Urls.TEMPSTORE_BACK.VERIFY.DETAIL_LIST,parameter, new CommonMVPApiListener<TempStoreBackDetail.TempStoreBackDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreBackDetail.TempStoreBackDetailContainer container) {
                getInVerifyDetailList().clear();
                getInVerifyDetailList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }
        }, TempStoreBackDetail.TempStoreBackDetailContainer.class);
    }

    @Override
    public void auditVerifyItem(int Id, int status, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener){
        JSONObject postjo = new JSONObject();
        // The id is sent under StoreInApplyItemId and the note under Opinion; these keys are what
        // the endpoint receives.
        postjo.put("StoreInApplyItemId",Id);
        postjo.put("Status",status);
        postjo.put("Opinion",opinion);
        Api.postJsonStr(Urls.TEMPSTORE_BACK.VERIFY.ITEM_VERIFY, postjo.toJSONString(), mvpApiListener,BaseSuccessResult.class);

    }

}
