/*
 * Talks to the third-party temp-store-back apply endpoints and keeps the last loaded bills and
 * bill details in two lazily created lists. List loads fetch page 1 only, with the module's
 * standard row count, then replace the cached contents in place before passing the rows to the
 * caller. Deletions remove the matching entry from the cache after the server succeeds, so screens
 * that hold the same list see the change on their next redraw. Commit, cancel and the company scan
 * check pass the server result straight to the caller.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.BooleanDataBeanV2;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempStoreBackModel implements TempStoreBackContract.Model {

    /**
     * Created on first use by getItemList and then reused, so callers holding the reference see
     * later reloads.
     */
    private List<TempStoreBackItem> salesBackApplyList;
    private List<TempStoreBackDetail> salesBackApplyDetailList;

    /**
     * Empties and drops both caches; the next getter call creates a fresh empty list, so a list
     * reference taken before this call stays empty and no longer receives updates.
     */
    public void clearObject() {
        if (salesBackApplyList != null) {
            salesBackApplyList.clear();
            salesBackApplyList = null;
        }

        if (salesBackApplyDetailList != null) {
            salesBackApplyDetailList.clear();
            salesBackApplyDetailList = null;
        }
    }

    @Override
    public List<TempStoreBackItem> getItemList() {
        if (salesBackApplyList == null)
            salesBackApplyList = new CopyOnWriteArrayList<>();
        return salesBackApplyList;
    }

    @Override
    public List<TempStoreBackDetail> getDetailList() {
        if (salesBackApplyDetailList == null)
            salesBackApplyDetailList = new CopyOnWriteArrayList<>();

        return salesBackApplyDetailList;
    }

    @Override
    public void getItemListFromServer(boolean needToS3, MVPApiListener<List<TempStoreBackItem>> listener) {
        Parameter params = new Parameter().addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.TEMPSTORE_BACK_THIRD.APPLY.ITEM_LIST, params, new CommonMVPApiListener<TempStoreBackItem.TempStoreBackItemContainer>(listener) {
            @Override
            public void onSuccess(TempStoreBackItem.TempStoreBackItemContainer result) {
                // Clearing and refilling the existing list, rather than swapping in a new one,
                // keeps every holder of the reference in sync.
                getItemList().clear();
                getItemList().addAll(result.getRows());
                listener.onSuccess(result.getRows());
            }
        }, TempStoreBackItem.TempStoreBackItemContainer.class);
    }

    @Override
    public void getDetailListFromServer(int Id, MVPApiListener<List<TempStoreBackDetail>> listener) {
        // Details are fetched for a single bill Id, and only page 1 is requested.
        Parameter params = new Parameter().addParams("Id", Id).addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.TEMPSTORE_BACK_THIRD.APPLY.DETAIL_LIST, params, new CommonMVPApiListener<TempStoreBackDetail.TempStoreBackDetailContainer>(listener) {
            @Override
            public void onSuccess(TempStoreBackDetail.TempStoreBackDetailContainer result) {
                getDetailList().clear();
                getDetailList().addAll(result.getRows());
                listener.onSuccess(result.getRows());
            }
        }, TempStoreBackDetail.TempStoreBackDetailContainer.class);
    }

    @Override
    public void commit(int Id, String opMethod, MVPApiListener<BaseSuccessResult> listener) {
        Parameter params = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_BACK_THIRD.APPLY.ITEM_COMMIT, params, listener, BaseSuccessResult.class);
    }

    @Override
    public void cancel(int Id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter params = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_BACK_THIRD.APPLY.ITEM_REVOKE, params, listener, BaseSuccessResult.class);
    }

    @Override
    public void delItem(int Id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter params = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_BACK_THIRD.APPLY.ITEM_DEL, params, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Every entry with a matching Id is removed. Because the loop iterates a snapshot,
                // removal does not disturb it, and if nothing matches the cache is unchanged. The
                // caller hears of success only after the cache is updated.
                for (TempStoreBackItem item : getItemList()) {
                    if (item.Id == Id)
                        getItemList().remove(item);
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
    public void delDetail(int Id, MVPApiListener<BaseSuccessResult> listener) {
        // The detail delete endpoint takes a JSON array of Ids in the body; here it always holds
        // one, so Id 7 is sent as [7].
        JSONArray requestJsonArray = new JSONArray(1);
        requestJsonArray.add(Id);
        Api.postJsonStr(Urls.TEMPSTORE_BACK_THIRD.APPLY.DETAIL_DEL, requestJsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The same in-place removal as in delItem, applied to the detail cache.
                for (TempStoreBackDetail item : getDetailList()) {
                    if (item.Id == Id)
                        getDetailList().remove(item);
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
    public void getNeedScanByCompanyId(int companyId, MVPApiListener<BooleanDataBeanV2> listener) {
        Parameter params = new Parameter().addParams("CompanyId", companyId);
        // The result goes straight to the caller without touching either cache.
        Api.get(Urls.TEMPSTORE_BACK_THIRD.APPLY.ALLOW_NO_BARCODE, params, listener, BooleanDataBeanV2.class);
    }
}
