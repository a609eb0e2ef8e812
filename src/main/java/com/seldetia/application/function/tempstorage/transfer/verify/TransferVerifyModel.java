/*
 * Model layer for reviewing temp-store transfer requests. It fetches review rows from four
 * endpoints, and all four write into one lazily created cache list before passing the rows to the
 * caller's listener, so whichever response arrives last is what getTempStoreTransferVerifyList
 * returns. It posts agree, reject and delete actions straight through to the server. It loads the
 * detail rows of one change request from an endpoint chosen by change type, into a second cache.
 * Each success replaces a cache wholesale; a failure leaves it untouched and forwards the
 * ErrorResult unchanged.
 */
package com.seldetia.application.function.tempstorage.transfer.verify;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 暂存转调数据层
 */
public class TransferVerifyModel implements TransferVerifyContract.Model {
    /**
     * Shared by all four list fetches; it stays null until the getter first runs, so read it only
     * through getTempStoreTransferVerifyList.
     */
    private List<TempStoreTransferVerifyItem> tempStoreTransferVerifyItemList;

    /**
     * Cache for the detail rows of the change request fetched last; it is also created lazily by
     * its getter.
     */
    private List<TempStoreChangeApplyDetail> tempStoreChangeApplyDetailList;

    @Override
    public List<TempStoreTransferVerifyItem> getTempStoreTransferVerifyList() {
        // A CopyOnWriteArrayList lets a view iterate the list while a network callback clears and
        // refills it, without a ConcurrentModificationException.
        if (tempStoreTransferVerifyItemList == null)
            tempStoreTransferVerifyItemList = new CopyOnWriteArrayList<>();
        return tempStoreTransferVerifyItemList;
    }

    @Override
    public void getTempStoreTransferVerifyFromServer(final MVPApiListener<List<TempStoreTransferVerifyItem>> mvpApiListener) {
        // No paging parameters are sent, so the server decides how many rows come back.
        Api.get("api/v2/TempStore/TempStoreChangeApi/GetTempStoreChangeAudit",
                new MVPApiListener<TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer>() {
                    @Override
                    public void onSuccess(TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer result) {
                        // Clearing before addAll makes the cache hold only this response; the
                        // listener receives result.getRows() itself, not the cache.
                        getTempStoreTransferVerifyList().clear();
                        getTempStoreTransferVerifyList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer.class);

    }

    @Override
    public void getInitializationExamieHead(final MVPApiListener<List<TempStoreTransferVerifyItem>> mvpApiListener) {
        // This is the same endpoint as getTempStoreTransferVerifyFromServer1, but it is called
        // without page or rows parameters.
        Api.get("api/v2/TempStore/TempStoreImportApi/GetTempStoreImportAsync",
                new MVPApiListener<TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer>() {
                    @Override
                    public void onSuccess(TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer result) {
                        getTempStoreTransferVerifyList().clear();
                        getTempStoreTransferVerifyList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer.class);
    }

    @Override
    public void getTempStoreTransferVerifyFromServer1(final MVPApiListener<List<TempStoreTransferVerifyItem>> mvpApiListener) {
        // Only the first page is requested, with CommonConstant.MODULE_LIST_ROWS rows; no method
        // here loads further pages.
        Api.get("api/v2/TempStore/TempStoreImportApi/GetTempStoreImportAsync",
                new Parameter()
                        .addParams("page", 1)
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS),
                new MVPApiListener<TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer>() {
                    @Override
                    public void onSuccess(TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer result) {
                        getTempStoreTransferVerifyList().clear();
                        getTempStoreTransferVerifyList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer.class);
    }

    @Override
    public void getInitTempStoreAudit(final MVPApiListener<List<TempStoreTransferVerifyItem>> mvpApiListener) {
        // This is the import-audit list, also limited to page 1 and MODULE_LIST_ROWS rows, and it
        // writes into the same shared cache.
        Api.get("api/v2/TempStore/TempStoreImportAuditApi/GetTempStoreImportAuditAsync",
                new Parameter()
                        .addParams("page", 1)
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS),
                new MVPApiListener<TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer>() {
                    @Override
                    public void onSuccess(TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer result) {
                        getTempStoreTransferVerifyList().clear();
                        getTempStoreTransferVerifyList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, TempStoreTransferVerifyItem.TempStoreTransferVerifyItemContainer.class);
    }

    //同意审核
    @Override
    public void agree(int id, String wfOpinion, MVPApiListener<BaseSuccessResult> listener) {
        // The body is sent as JSON with the keys Id and WfOpinion; unlike disAgree, a null or
        // empty opinion is posted as is.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Id", id);
        jsonObject.put("WfOpinion", wfOpinion);
        Api.postJsonStr("api/v2/TempStore/TempStoreChangeApi/SaveAgree", jsonObject.toJSONString(), listener, BaseSuccessResult.class);
    }

    @Override
    public void InitTempStoreDeleteImport(int Id, MVPApiListener<BaseSuccessResult> listener) {
        // Id is sent as a request parameter, not as a JSON body, and the caller's listener
        // receives the result directly.
        Api.post("api/v2/TempStore/TempStoreImportApi/DeleteImportAsync",
                new Parameter()
                        .addParams("Id", Id),
                listener, BaseSuccessResult.class);
    }

    //拒绝审核
    @Override
    public void disAgree(int id, String wfOpinion, MVPApiListener<BaseSuccessResult> listener) {
        // A reject needs a reason: a null or empty opinion fails locally with code 1 and the
        // message that a reason is required, and no request is sent.
        if (wfOpinion == null || wfOpinion.isEmpty()) {
            listener.onFail(new ErrorResult(1, "驳回时理由必填!"));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Id", id);
        jsonObject.put("WfOpinion", wfOpinion);
        Api.postJsonStr("api/v2/TempStore/TempStoreChangeApi/SaveReject", jsonObject.toJSONString(), listener, BaseSuccessResult.class);
    }

    @Override
    public List<TempStoreChangeApplyDetail> getTempStoreChangeApplyDetailList() {
        if (tempStoreChangeApplyDetailList == null)
            tempStoreChangeApplyDetailList = new CopyOnWriteArrayList<>();
        return tempStoreChangeApplyDetailList;
    }

    /**
     * Detail rows for one change request; the result also replaces
     * getTempStoreChangeApplyDetailList.
     */
    @Override
    public void getTempStoreChangeApplyDetailListFromServer(final int changeType, int id, final MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        String url;
        Parameter parameter = new Parameter();
        // Change type 3 uses the barcode detail endpoint with the key "id"; every other value uses
        // GetChangeDetail with the key "changeId". For example, changeType 3 and id 15 request
        // ListDetailBarCode with id=15.
        if (changeType == 3) {
            parameter.addParams("id", id);
            url = "api/v2/TempStore/TempStoreChangeApi/ListDetailBarCode";
        } else {
            parameter.addParams("changeId", id);
            url = "api/v2/TempStore/TempStoreChangeApi/GetChangeDetail";
        }
        //明细
        Api.get(url
                , parameter, new CommonMVPApiListener<TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer result) {
                        getTempStoreChangeApplyDetailList().clear();
                        getTempStoreChangeApplyDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                }, TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer.class);
    }


}
