/*
 * Implements the contract Model with two lazily created CopyOnWriteArrayList caches: one for
 * applications, one for details. List calls replace a cache's contents and then hand the same rows
 * to the caller's listener. Successful deletes remove matching entries from the cache before
 * notifying the listener. Commit and cancel forward the listener straight to the HTTP call. The
 * caches are read only through getItemList and getDetailList, so the first access creates them.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SalesBackForBApplyModel implements SalesBackForBApplyContract.Model {

    /**
     * Null until the first getItemList call.
     */
    private List<SalesBackApply> salesBackApplyList;
    /**
     * Null until the first getDetailList call; filled by getDetailListFromServer and
     * getSalesBillDetail.
     */
    private List<SalesBackApplyDetail> salesBackApplyDetailList;

    @Override
    public List<SalesBackApply> getItemList() {
        if (salesBackApplyList == null) {
            // A CopyOnWriteArrayList lets the delete callbacks remove entries while iterating
            // without a ConcurrentModificationException.
            salesBackApplyList = new CopyOnWriteArrayList<>();
        }
        return salesBackApplyList;
    }

    @Override
    public List<SalesBackApplyDetail> getDetailList() {
        if (salesBackApplyDetailList == null) {
            salesBackApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return salesBackApplyDetailList;
    }

    @Override
    public void getItemListFromServer(MVPApiListener<List<SalesBackApply>> listener) {
        // Always requests page 1, with CommonConstant.MODULE_LIST_ROWS rows, so the cache holds at
        // most that first page.
        Parameter parameter = new Parameter().addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.SALESBACKFORB.APPLY.ITEM_LIST, parameter, new CommonMVPApiListener<SalesBackApply.SalesBackApplyContainer>(listener) {
            @Override
            public void onSuccess(SalesBackApply.SalesBackApplyContainer container) {
                // Clears before adding, so the cache mirrors only the latest response.
                getItemList().clear();
                getItemList().addAll(container.getRows());
                listener.onSuccess(container.getRows());
            }
        }, SalesBackApply.SalesBackApplyContainer.class);
    }

    @Override
    public void getDetailListFromServer(int itemId, MVPApiListener<List<SalesBackApplyDetail>> listener) {
        // Details are fetched by application Id, and the result replaces the whole detail cache.
        Parameter parameter = new Parameter().addParams("Id", itemId);
        Api.get(Urls.SALESBACKFORB.APPLY.DETAIL_LIST, parameter, new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>(listener) {
            @Override
            public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer container) {
                getDetailList().clear();
                getDetailList().addAll(container.getRows());
                listener.onSuccess(container.getRows());
            }
        }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }

    @Override
    public void commit(int Id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter param = new Parameter().addParams("Id", Id);
        // The caller's listener is passed straight through, so the cache is not changed on commit.
        Api.post(Urls.SALESBACKFORB.APPLY.ITEM_COMMIT, param, listener, BaseSuccessResult.class);
    }

    @Override
    public void cancel(int Id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter param = new Parameter().addParams("Id", Id);
        // Revokes the application with this Id; the cache is not changed.
        Api.post(Urls.SALESBACKFORB.APPLY.ITEM_REVOKE, param, listener, BaseSuccessResult.class);
    }

    @Override
    public void delItem(int Id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter param = new Parameter().addParams("Id", Id);
        Api.post(Urls.SALESBACKFORB.APPLY.ITEM_DEL, param, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The loop iterates over a snapshot, so removing during the loop is allowed, and
                // every cached entry with this Id is removed, duplicates included.
                for (SalesBackApply salesBackApply : getItemList()) {
                    if (salesBackApply.Id == Id) {
                        getItemList().remove(salesBackApply);
                    }
                }
                listener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the cache is left unchanged and the error is passed on as is.
                listener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delDetail(int Id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter param = new Parameter().addParams("Id", Id);
        Api.post(Urls.SALESBACKFORB.APPLY.DETAIL_DEL, param, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Same pruning as delItem, applied to the detail cache.
                for (SalesBackApplyDetail detail : getDetailList()) {
                    if (detail.Id == Id) {
                        getDetailList().remove(detail);
                    }
                }
                listener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getSalesBillDetail(int id, String code, MVPApiListener<List<SalesBackApplyDetail>> listener) {
        Parameter param = new Parameter().addParams("SalesItemCode", code);
        // The item filter is sent only for a positive id. For example, id 0 sends SalesItemCode
        // alone, while id 12 also sends StoreInApplyItemId=12.
        if (id > 0) {
            param.addParams("StoreInApplyItemId", id);
        }
        Api.get(Urls.SALESBACKFORB.APPLY.DETAIL_LIST, param, new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>(listener) {
            @Override
            public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer container) {
                List<SalesBackApplyDetail> tempList = container.getRows();
                // The query result replaces the detail cache, the same as getDetailListFromServer.
                getDetailList().clear();
                getDetailList().addAll(tempList);
                listener.onSuccess(container.getRows());
            }
        }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }
}
