/*
 * Keeps two lazily created lists, one of application headers and one of detail rows for the
 * application loaded last, and keeps them in step with server calls. Each fetch clears and refills
 * its list before passing the rows on. Each successful delete removes the matching entry locally,
 * so screens holding the list see the change without refetching. Withdraw and submit post the
 * header Id and hand the raw result to the caller; submit first checks the cached detail list.
 */
package com.seldetia.application.function.store.transfer.apply;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.StoreChangeDetailEntity;
import com.seldetia.application.bean.StoreChangeEntity;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreTransferApplyModel implements StoreTransferApplyContract.Model {
    private List<StoreChangeEntity> tempStoreChangeApplyItemList;
    private List<StoreChangeDetailEntity> tempStoreChangeApplyDetailList;


    @Override
    public List<StoreChangeEntity> getStoreChangeApplyList() {
        // Created on first use and then reused, so callers holding the returned list see later
        // clears and refills; CopyOnWriteArrayList lets the delete loops remove entries while
        // iterating.
        if (tempStoreChangeApplyItemList == null)
            tempStoreChangeApplyItemList = new CopyOnWriteArrayList<>();
        return tempStoreChangeApplyItemList;
    }

    @Override
    public List<StoreChangeDetailEntity> getStoreChangeApplyDetailList() {
        if (tempStoreChangeApplyDetailList == null)
            tempStoreChangeApplyDetailList = new CopyOnWriteArrayList<>();
        return tempStoreChangeApplyDetailList;
    }

    @Override
    public void getStoreChangeApplyListFromServer(MVPApiListener<List<StoreChangeEntity>> callback) {
        Api.get(Urls.STORETRANSFER.APPLY.ITEM_LIST, new MVPApiListener<StoreChangeEntity.StoreChangeEntityContainer>(){
            @Override
            public void onSuccess(StoreChangeEntity.StoreChangeEntityContainer data) {
                // The cache is cleared before refilling, so rows gone from the server do not
                // linger; only the container's rows are kept.
                getStoreChangeApplyList().clear();
                getStoreChangeApplyList().addAll(data.getRows());
                callback.onSuccess(data.getRows());
            }

            @Override
            public void onFail(ErrorResult error) {
                callback.onFail(error);
            }
        }, StoreChangeEntity.StoreChangeEntityContainer.class);
    }

    @Override
    public void getStoreChangeApplyDetailListFromServer(int id, MVPApiListener<List<StoreChangeDetailEntity>> callback) {
        // The detail endpoints send the key in lower case as "id", while the item endpoints send
        // "Id".
        Parameter parameter = new Parameter()
                .addParams("id", id);
        // Only onSuccess is overridden; failures are left to CommonMVPApiListener, which is given
        // the caller's callback.
        Api.get(Urls.STORETRANSFER.APPLY.DETAIL_LIST, parameter, new CommonMVPApiListener<StoreChangeDetailEntity.StoreChangeDetailEntityContainer>(callback){
            @Override
            public void onSuccess(StoreChangeDetailEntity.StoreChangeDetailEntityContainer container) {
                getStoreChangeApplyDetailList().clear();
                getStoreChangeApplyDetailList().addAll(container.getRows());
                callback.onSuccess(container.getRows());
            }
        }, StoreChangeDetailEntity.StoreChangeDetailEntityContainer.class);    }

    @Override
    public void delTempStoreChangeApplyItem(int Id, MVPApiListener<BaseSuccessResult> callback) {
        Parameter parameter = new Parameter()
                .addParams("Id", Id);
        Api.post(Urls.STORETRANSFER.APPLY.ITEM_DEL, parameter, new CommonMVPApiListener<BaseSuccessResult>(callback){

            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Removes the first header with a matching Id and stops; with no match the cache
                // is unchanged but the caller still gets success.
                for (StoreChangeEntity detailEntity : getStoreChangeApplyList()) {
                    if (detailEntity.Id == Id) {
                        getStoreChangeApplyList().remove(detailEntity);
                        break;
                    }
                }
                callback.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delTempStoreChangeApplyDetail(int Id, MVPApiListener<BaseSuccessResult> callback) {
        Parameter parameter = new Parameter()
                .addParams("id", Id);
        Api.post(Urls.STORETRANSFER.APPLY.DETAIL_DEL, parameter, new CommonMVPApiListener<BaseSuccessResult>(callback){
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // There is no break, so every row with this Id is removed; the copy-on-write
                // iterator walks a snapshot, so removing inside the loop does not throw.
                for (StoreChangeDetailEntity tempStoreChangeItem : getStoreChangeApplyDetailList()) {
                    if (tempStoreChangeItem.Id == Id) {
                        getStoreChangeApplyDetailList().remove(tempStoreChangeItem);
                    }
                }
                callback.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void revokeTempStoreChangeApplyItem(int id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter()
                .addParams("Id", id);
        // Neither cache is touched here; the detail screen closes and asks the list screens to
        // refresh instead.
        Api.post(Urls.STORETRANSFER.APPLY.ITEM_REVOKE, parameter, listener , BaseSuccessResult.class);

    }



    @Override
    public void commitTempStoreChangeApply(int id, MVPApiListener<BaseSuccessResult> listener) {
        // The check uses the cached rows, so it is only meaningful after
        // getStoreChangeApplyDetailListFromServer has filled them for this same id; error code 1
        // reaches the listener at once and no request is sent.
        if (getStoreChangeApplyDetailList().isEmpty()) {
            listener.onFail(new ErrorResult(1, "明细为空不能提交"));
            return;
        }
        Parameter parameter = new Parameter()
                .addParams("Id", id);
        Api.post(Urls.STORETRANSFER.APPLY.ITEM_COMMIT, parameter, listener , BaseSuccessResult.class);
    }
}
