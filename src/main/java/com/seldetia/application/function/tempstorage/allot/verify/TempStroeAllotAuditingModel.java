/*
 * Implements the transfer-audit model on the app's Api helper. Each list loader clears a cached
 * list, fills it with the returned rows and then passes those rows to the caller. Agree and reject
 * post a JSON body with the bill Id and opinion; execute posts the Id as a parameter. Both lists
 * are created lazily as CopyOnWriteArrayList and never reassigned, so adapters holding them see
 * every refill.
 */
package com.seldetia.application.function.tempstorage.allot.verify;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreTransferDetail;
import com.seldetia.application.bean.TempStoreTransferItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempStroeAllotAuditingModel implements TempStoreAllotAuditingContract.Model {

    /**
     * Always reached through getItemList, which creates it on first use. Callers therefore never
     * get null and always share one instance.
     */
    private List<TempStoreTransferItem> itemList;
    private List<TempStoreTransferDetail> detailList;

    @Override
    public List<TempStoreTransferItem> getItemList() {
        if (itemList == null) {
            itemList = new CopyOnWriteArrayList<>();
        }
        return itemList;
    }

    @Override
    public void getItemListFromServer(MVPApiListener<List<TempStoreTransferItem>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Only page 1 of MODULE_LIST_ROWS rows is requested, so bills past that count are not
        // loaded.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.<TempStoreTransferItem.TempStoreTransferItemContainer>get(Urls.TEMPSTORE_TRANSFER.VERIFY.ITEM_LIST, parameter,
                new CommonMVPApiListener<TempStoreTransferItem.TempStoreTransferItemContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(TempStoreTransferItem.TempStoreTransferItemContainer tempStoreTransferItemContainer) {
                        // The list is cleared and refilled in place rather than replaced, keeping
                        // the instance the screens already hold. An empty result leaves it empty.
                        getItemList().clear();
                        getItemList().addAll(tempStoreTransferItemContainer.getRows());
                        mvpApiListener.onSuccess(tempStoreTransferItemContainer.getRows());
                    }
                }, TempStoreTransferItem.TempStoreTransferItemContainer.class);
    }

    @Override
    public void agree(int id, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        JSONObject jsonObject = new JSONObject();
        // The agree and reject bodies use the same keys and differ only in the URL.
        jsonObject.put("Id", id);
        jsonObject.put("WFOpinion", opinion);
        Api.postJsonStr(Urls.TEMPSTORE_TRANSFER.VERIFY.ITEM_AGREE, jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void disAgree(int id, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Id", id);
        jsonObject.put("WFOpinion", opinion);
        Api.postJsonStr(Urls.TEMPSTORE_TRANSFER.VERIFY.ITEM_REJECT, jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public List<TempStoreTransferDetail> getDetailList() {
        if (detailList == null) {
            detailList = new CopyOnWriteArrayList<>();
        }
        return detailList;
    }

    @Override
    public void getDetailListFromServer(int transferId, MVPApiListener<List<TempStoreTransferDetail>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // The lines are fetched per bill id, limited to the first page like the bill list.
        parameter.addParams("transferId", transferId);
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Detail lines come from the APPLY detail URL, not a VERIFY one.
        Api.<TempStoreTransferDetail.TempStoreTransferDetailContainer>get(Urls.TEMPSTORE_TRANSFER.APPLY.DETAIL_LIST, parameter,
                new CommonMVPApiListener<TempStoreTransferDetail.TempStoreTransferDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(TempStoreTransferDetail.TempStoreTransferDetailContainer tempStoreTransferDetailContainer) {
                        getDetailList().clear();
                        getDetailList().addAll(tempStoreTransferDetailContainer.getRows());
                        mvpApiListener.onSuccess(tempStoreTransferDetailContainer.getRows());
                    }
                }, TempStoreTransferDetail.TempStoreTransferDetailContainer.class);
    }

    @Override
    public void execute(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Unlike agree and reject, this sends Id through Api.post as a Parameter rather than a
        // JSON string.
        parameter.addParams("Id", id);
        Api.post(Urls.TEMPSTORE_TRANSFER.VERIFY.EXECUTE, parameter, mvpApiListener, BaseSuccessResult.class);
    }
}
