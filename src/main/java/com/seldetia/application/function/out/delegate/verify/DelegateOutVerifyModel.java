/*
 * Keeps the apply list and the detail list for the audit screens and reloads them from the server.
 * Each getter creates its CopyOnWriteArrayList on first use and then returns that same instance.
 * Each server load clears and refills that instance in place before passing the rows to the
 * caller's listener, so adapters holding the list see the new data after a redraw. Audit requests
 * go straight through to the caller's listener.
 */
package com.seldetia.application.function.out.delegate.verify;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DelegateOutVerifyModel implements DelegateOutVerifyContract.Model {
    private List<OutApplyItem> outVerifyList;
    private List<OutApplyDetail> outVerifyDetailList;

    @Override
    public List<OutApplyItem> getOutVerifyList() {
        // Because the list is created on first use, callers never get null, even before any load
        // has run.
        if (outVerifyList == null) {
            outVerifyList = new CopyOnWriteArrayList<>();
        }
        return outVerifyList;
    }

    @Override
    public List<OutApplyDetail> getOutVerifyDetailList() {
        if (outVerifyDetailList == null) {
            outVerifyDetailList = new CopyOnWriteArrayList<>();
        }
        return outVerifyDetailList;
    }

    @Override
    public void getVerifyListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, so applies beyond
        // that count are not loaded.
        Parameter outApplyItemQueryParameter = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);

        Api.get("api/v2/SClientStoreOut/ParkOutApplyCheckForApp/List", outApplyItemQueryParameter, new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
            @Override
            public void onSuccess(OutApplyItem.OutApplyItemContainer outApplyItemListResult) {
                // Clearing first makes each load replace the rows rather than append, so repeated
                // loads do not duplicate entries.
                getOutVerifyList().clear();
                getOutVerifyList().addAll(outApplyItemListResult.getRows());
                mvpApiListener.onSuccess(outApplyItemListResult.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the cached list keeps its previous rows.
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyItem.OutApplyItemContainer.class);

    }

    @Override
    public void getVerifyDetailListFromServer(int storeOutApplyItemId, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        Parameter outApplyItemQueryParameter = new Parameter()
                .addParams("storeOutApplyItemId", storeOutApplyItemId);

        // Only onSuccess is overridden here. Failures are left to CommonMVPApiListener, which is
        // given the caller's listener.
        Api.get("api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Detail", outApplyItemQueryParameter, new CommonMVPApiListener<OutApplyDetail.OutApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(OutApplyDetail.OutApplyDetailContainer outApplyDetailList) {
                getOutVerifyDetailList().clear();
                getOutVerifyDetailList().addAll(outApplyDetailList.getRows());
                mvpApiListener.onSuccess(outApplyDetailList.getRows());
            }

        }, OutApplyDetail.OutApplyDetailContainer.class);
    }

    @Override
    public void auditVerifyItem(int storeOutApplyItemId,int result,String opinion,MVPApiListener<BaseSuccessResult> mvpApiListener){
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyItemId", storeOutApplyItemId)
                .addParams("type", result)
                .addParams("note",opinion);
        // The caller's listener is handed straight to Api.post, with result sent as the "type"
        // parameter. This path has no v2 segment, unlike the other calls in this model.
        Api.post("api/SClientStoreOut/ParkOutApplyCheck/Audit",parameter,mvpApiListener,BaseSuccessResult.class);
    }
}
