/*
 * Talks to the transfer-review endpoints and keeps the last loaded results in two lazily created
 * CopyOnWriteArrayList caches that the screens bind to directly. Each loader clears and refills
 * its cache before passing the same rows to the caller's listener, so the listener can refresh
 * views straight from the cache. Approve and reject post the opinion text and application id and
 * hand the result to the caller's listener.
 */
package com.seldetia.application.function.store.transfer.verify;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.StoreChangeDetailEntity;
import com.seldetia.application.bean.StoreChangeEntity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransferVerifyModel implements TransferVerifyContract.Model {

    private List<StoreChangeEntity> tempStoreTransferVerifyItemList;

    @Override
    public List<StoreChangeEntity> getStoreTransferVerifyList() {
        // Created on first use so the getter never returns null. Callers keep this same instance,
        // so it is cleared and refilled in place rather than replaced.
        if (tempStoreTransferVerifyItemList == null) {
            tempStoreTransferVerifyItemList = new CopyOnWriteArrayList<>();
        }
        return tempStoreTransferVerifyItemList;
    }

    @Override
    public void getStoreTransferVerifyListFromServer(MVPApiListener<List<StoreChangeEntity>> mvpApiListener) {
        // Requests only page 1, sized by CommonConstant.MODULE_LIST_ROWS, so rows past the first
        // page are never loaded here.
        Api.get(Urls.STORETRANSFER.VERIFY.ITEM_LIST,
                new Parameter()
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                        .addParams("page", 1),
                new MVPApiListener<StoreChangeEntity.StoreChangeEntityContainer>() {
                    @Override
                    public void onSuccess(StoreChangeEntity.StoreChangeEntityContainer container) {
                        // Clear then addAll keeps the instance the adapters hold. The cache must
                        // be updated before the caller's onSuccess so its refresh sees the new
                        // rows.
                        getStoreTransferVerifyList().clear();
                        getStoreTransferVerifyList().addAll(container.getRows());
                        mvpApiListener.onSuccess(container.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // Passes the error through unchanged; the cache keeps its old rows.
                        mvpApiListener.onFail(errorResult);
                    }
                }, StoreChangeEntity.StoreChangeEntityContainer.class);
    }

    @Override
    public void agree(int id, String s, MVPApiListener<BaseSuccessResult> commonApiListener) {
        Api.post(Urls.STORETRANSFER.VERIFY.ITEM_VERIFY_AGREE,
                new Parameter()
                        .addParams("WfOpinion", s)
                        .addParams("Id", id),
                commonApiListener,
                BaseSuccessResult.class);
    }

    @Override
    public void disAgree(int id, String s, MVPApiListener<BaseSuccessResult> commonApiListener) {
        // Reject needs a non-empty opinion. Without one, the listener's onFail runs at once with
        // code 1 and no request is sent.
        if (s != null && !s.isEmpty()) {
            Api.post(Urls.STORETRANSFER.VERIFY.ITEM_VERIFY_DISAGREE,
                    new Parameter()
                            .addParams("WfOpinion", s)
                            .addParams("Id", id),
                    commonApiListener,
                    BaseSuccessResult.class);
        } else {
            commonApiListener.onFail(new ErrorResult(1, "驳回时理由必填!"));
        }
    }


    private List<StoreChangeDetailEntity> tempStoreChangeApplyDetailList;

    @Override
    public List<StoreChangeDetailEntity> getStoreChangeVerifyDetailList() {
        if (tempStoreChangeApplyDetailList == null) {
            tempStoreChangeApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return tempStoreChangeApplyDetailList;
    }

    @Override
    public void getStoreChangeVerifyDetailList(int id, MVPApiListener<List<StoreChangeDetailEntity>> mvpApiListener) {
        // The same id is sent under two parameter names.
        Api.get(Urls.STORETRANSFER.VERIFY.MORE_DETAIL_LIST,
                new Parameter()
                        .addParams("StoreChangeApplyItemsId", id)
                        .addParams("id", id),
                new CommonMVPApiListener<StoreChangeDetailEntity.StoreChangeDetailEntityContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(StoreChangeDetailEntity.StoreChangeDetailEntityContainer container) {
                        // Same in-place refill as the application list, done before the caller is
                        // told.
                        getStoreChangeVerifyDetailList().clear();
                        getStoreChangeVerifyDetailList().addAll(container.getRows());
                        mvpApiListener.onSuccess(container.getRows());
                    }
                },
                StoreChangeDetailEntity.StoreChangeDetailEntityContainer.class);
    }


}
