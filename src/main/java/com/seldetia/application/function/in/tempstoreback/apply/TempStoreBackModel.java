/*
 * Caches the application item list and detail list and talks to the server through Api. Fetches
 * replace the cached contents and then pass the rows on. Deletes remove matching cache entries
 * only after the server reports success. Commit, cancel, the scan flag and auto-create hand the
 * listener straight to Api. Both lists are created lazily as CopyOnWriteArrayList, so the getters
 * never return null. clearObject empties and drops them, and the next getter call creates a fresh
 * empty list.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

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
     * Rows from the last item fetch. The field stays null until getItemList first creates it.
     */
    private List<TempStoreBackItem> salesBackApplyList;

    private List<TempStoreBackDetail> salesBackApplyDetailList;

    public void clearObject() {

        // Each list is cleared before the reference is dropped, so a caller still holding the
        // earlier list also sees it empty.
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
        if (salesBackApplyList == null) {
            // A CopyOnWriteArrayList iterates over a snapshot, which lets delItem remove entries
            // inside its for-each loop without a ConcurrentModificationException.
            salesBackApplyList = new CopyOnWriteArrayList<>();
        }
        return salesBackApplyList;
    }

    @Override
    public List<TempStoreBackDetail> getDetailList() {
        if (salesBackApplyDetailList == null) {
            salesBackApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return salesBackApplyDetailList;
    }

    @Override
    public void getItemListFromServer(MVPApiListener<List<TempStoreBackItem>> apiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows. Items beyond that
        // count are not loaded.
        Parameter parameter = new Parameter().addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // CommonMVPApiListener is given apiListener. Only onSuccess is overridden here, so
        // failures go through the wrapper.
        Api.get(Urls.TEMPSTORE_BACK.APPLY.ITEM_LIST, parameter, new CommonMVPApiListener<TempStoreBackItem.TempStoreBackItemContainer>(apiListener) {
            @Override
            public void onSuccess(TempStoreBackItem.TempStoreBackItemContainer tempStoreBackItemContainer) {
                // Clearing and refilling keeps the same list instance, so anyone holding the list
                // from getItemList sees the new rows.
                getItemList().clear();
                getItemList().addAll(tempStoreBackItemContainer.getRows());
                apiListener.onSuccess(tempStoreBackItemContainer.getRows());
            }
        }, TempStoreBackItem.TempStoreBackItemContainer.class);

    }

    @Override
    public void getDetailListFromServer(int Id, MVPApiListener<List<TempStoreBackDetail>> apiListener) {
        // Details are requested for one item Id, again only the first page.
        Parameter parameter = new Parameter().addParams("Id", Id)
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.TEMPSTORE_BACK.APPLY.DETAIL_LIST, parameter, new CommonMVPApiListener<TempStoreBackDetail.TempStoreBackDetailContainer>(apiListener) {
            @Override
            public void onSuccess(TempStoreBackDetail.TempStoreBackDetailContainer tempStoreBackDetailContainer) {
                getDetailList().clear();
                getDetailList().addAll(tempStoreBackDetailContainer.getRows());
                apiListener.onSuccess(tempStoreBackDetailContainer.getRows());
            }
        }, TempStoreBackDetail.TempStoreBackDetailContainer.class);
    }

    @Override
    public void commit(int Id, String values, MVPApiListener<BaseSuccessResult> apiListener) {
        // Only the Id is sent. The string argument is not included in the request.
        Parameter parameter = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_BACK.APPLY.ITEM_COMMIT, parameter, apiListener, BaseSuccessResult.class);

    }

    @Override
    public void cancel(int Id, MVPApiListener<BaseSuccessResult> apiListener) {
        Parameter parameter = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_BACK.APPLY.ITEM_REVOKE, parameter, apiListener, BaseSuccessResult.class);
    }

    @Override
    public void delItem(int Id, MVPApiListener<BaseSuccessResult> apiListener) {
        Parameter parameter = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_BACK.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Every cached item with the deleted Id is removed, and only then is the caller's
                // listener told of success. For example, deleting Id 7 removes every entry with Id
                // 7.
                for (TempStoreBackItem salesBackApplyItem : getItemList()) {
                    if (salesBackApplyItem.Id == Id) {
                        getItemList().remove(salesBackApplyItem);
                    }
                }
                apiListener.onSuccess(baseSuccessResult);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                apiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delDetail(int Id, MVPApiListener<BaseSuccessResult> apiListener) {
        // The request body is a JSON array holding the single id, for example [7].
        JSONArray array = new JSONArray(1);
        array.add(Id);
        Api.postJsonStr(Urls.TEMPSTORE_BACK.APPLY.DETAIL_DEL, array.toJSONString(), new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                for (TempStoreBackDetail tempStoreBackDetail : getDetailList()) {
                    if (tempStoreBackDetail.Id == Id) {
                        getDetailList().remove(tempStoreBackDetail);
                    }
                }
                apiListener.onSuccess(baseSuccessResult);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                apiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getNeedScanByCompanyId(int CompanyId, MVPApiListener<BooleanDataBeanV2> apiListener) {
        Parameter parameter = new Parameter().addParams("CompanyId", CompanyId);
        // The company id is sent as a query parameter and the reply is parsed as
        // BooleanDataBeanV2.
        Api.get(Urls.TEMPSTORE_BACK.APPLY.ALLOW_NO_BARCODE, parameter, apiListener, BooleanDataBeanV2.class);
    }

    @Override
    public void autoCreateDetail(int id, MVPApiListener<BaseSuccessResult> apiListener) {
        Parameter parameter = new Parameter().addParams("storeInApplyItemId", id);
        Api.post(Urls.TEMPSTORE_BACK.APPLY.AUTO_CREATE_DETAIL, parameter, apiListener, BaseSuccessResult.class);
    }
}
