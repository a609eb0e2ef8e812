/*
 * Holds the audit list and detail rows in memory and fills them from the server. Each load
 * replaces the stored list in place and hands that same list object to the caller's listener. The
 * getters return the same objects, so screens reading them through the presenter see the new rows
 * after a reload. Audit requests are only passed on to the API, and no state is kept for them.
 */
package com.seldetia.application.function.sales.audit;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.sales.SalesForBAuditDetail;
import com.seldetia.application.bean.sales.SalesForBAuditItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SalesForBAuditModel implements SalesForBAuditContract.Model {

    /**
     * Copy-on-write lists let a screen iterate while a reload clears and refills them; these
     * references are never reassigned here.
     */
    private CopyOnWriteArrayList<SalesForBAuditItem> itemList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<SalesForBAuditDetail> detailList = new CopyOnWriteArrayList<>();

    @Override
    public List<SalesForBAuditItem> getAuditItemList() {
        return itemList;
    }

    @Override
    public List<SalesForBAuditDetail> getAuditDetailList() {
        return detailList;
    }

    @Override
    public void getAuditListForServer(MVPApiListener<List<SalesForBAuditItem>> listener) {
        Parameter parameter = new Parameter();
        // Only the first page of MODULE_LIST_ROWS rows is requested, and this model never fetches
        // later pages.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/Sell/SalesForBApi/GetAuditList", parameter, new MVPApiListener<SalesForBAuditItem.SalesForBAuditItemContainer>() {
            @Override
            public void onSuccess(SalesForBAuditItem.SalesForBAuditItemContainer container) {
                // Clearing before addAll replaces the rows instead of appending; on failure the
                // previous rows stay unchanged.
                itemList.clear();
                itemList.addAll(container.getRows());
                listener.onSuccess(itemList);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, SalesForBAuditItem.SalesForBAuditItemContainer.class);
    }

    @Override
    public void getAuditDetailListForServer(long id, MVPApiListener<List<SalesForBAuditDetail>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("id", id);
        Api.get("api/v2/Sell/SalesForBApi/ListDetail", parameter, new MVPApiListener<SalesForBAuditDetail.SalesForBAuditDetailContainer>() {
            @Override
            public void onSuccess(SalesForBAuditDetail.SalesForBAuditDetailContainer salesForBAuditDetailContainer) {
                // The same replace rule applies to details: a load for another id overwrites the
                // previous document's rows, since a single list is shared.
                detailList.clear();
                detailList.addAll(salesForBAuditDetailContainer.getRows());
                listener.onSuccess(detailList);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, SalesForBAuditDetail.SalesForBAuditDetailContainer.class);
    }

    @Override
    public void audit(String url, Parameter parameter, MVPApiListener<BaseSuccessResult> apiListener) {
        // The presenter chooses the url and parameters, and the listener result goes back to the
        // caller unchanged.
        Api.post(url, parameter, apiListener, BaseSuccessResult.class);
    }
}
