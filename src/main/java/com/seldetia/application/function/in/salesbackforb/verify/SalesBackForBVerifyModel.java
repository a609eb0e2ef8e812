/*
 * Fetches the review list and one application's detail rows from the server, and submits an audit
 * decision. Each fetch clears and refills a lazily created list, then passes the same rows to the
 * caller's listener. A screen that holds the list reference therefore sees the new rows by the
 * time onSuccess fires. The audit call posts straight through and changes no local state.
 */
package com.seldetia.application.function.in.salesbackforb.verify;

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

public class SalesBackForBVerifyModel implements SalesBackForBVerifyContract.Model {
    /**
     * Created on first access by getInVerifyList and kept for the model's lifetime, so a reference
     * taken earlier still sees later refills.
     */
    private List<SalesBackApply> inVerifyList;

    private List<SalesBackApplyDetail> inVerifyDetailList;

    @Override
    public List<SalesBackApply> getInVerifyList() {
        if (inVerifyList == null) {
            // CopyOnWriteArrayList lets a reader iterate while a network callback clears and
            // refills the list, without a ConcurrentModificationException.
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
    public void getVerifyListFromServer(final MVPApiListener<List<SalesBackApply>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Only page 1 is requested, capped at CommonConstant.MODULE_LIST_ROWS rows, so items
        // beyond that count are never loaded here.
        parameter.addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.SALESBACKFORB.VERIFY.ITEM_LIST, parameter, new CommonMVPApiListener<SalesBackApply.SalesBackApplyContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApply.SalesBackApplyContainer data) {
                // Clearing before addAll replaces the previous result instead of appending to it;
                // a reader may see an empty list between the two calls.
                getInVerifyList().clear();
                getInVerifyList().addAll(data.getRows());
                // Only onSuccess is overridden, so the failure path is whatever
                // CommonMVPApiListener does with the wrapped listener.
                mvpApiListener.onSuccess(data.getRows());
            }
        }, SalesBackApply.SalesBackApplyContainer.class);
    }

    @Override
    public void getVerifyDetailListFromServer(int Id, MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("id", Id);
        Api.get(Urls.SALESBACKFORB.VERIFY.DETAIL_LIST, parameter, new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer data) {
                // Same replace-then-notify order as the list fetch, so the detail list holds only
                // the last application requested.
                getInVerifyDetailList().clear();
                getInVerifyDetailList().addAll(data.getRows());
                mvpApiListener.onSuccess(data.getRows());
            }
        }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }

    @Override
    public void auditVerifyItem(int Id, int Status, String Opinion, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The detail screen passes 99 from its positive button and 0 from its negative button as
        // Status.
        Parameter parameter = new Parameter()
                .addParams("Id", Id)
                .addParams("Status", Status)
                .addParams("Opinion", Opinion);
        // No cached list changes here; the caller must refetch to see the audited state.
        Api.post(Urls.SALESBACKFORB.VERIFY.ITEM_VERIFY, parameter, mvpApiListener, BaseSuccessResult.class);
    }
}
