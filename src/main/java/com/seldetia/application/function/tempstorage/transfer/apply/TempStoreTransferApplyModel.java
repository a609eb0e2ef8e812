/*
 * Holds the in-memory lists behind the temp-store change and import screens, and makes the server
 * calls that fill and change them. Two lazily created CopyOnWriteArrayList fields act as caches.
 * The fetch methods clear and refill a cache on success, then pass the same rows to the caller's
 * listener. The delete methods drop the matching entry locally only after the server confirms. One
 * detail list is shared by the change-detail, import-detail and import-audit-detail loaders, so it
 * holds whichever response arrived last. The submit and bar-code calls check that list first, so a
 * detail load must succeed before them or they fail without sending a request.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempStoreTransferApplyModel implements TempStoreTransferApplyContract.Model {

    /**
     * Backing list for the detail rows of whichever change or import was loaded last; it is null
     * until first read through its getter.
     */
    private List<TempStoreChangeApplyDetail> tempStoreChangeApplyDetailList;
    /**
     * Backing list for the change-request rows; it is null until first read through its getter.
     */
    private List<TempStoreChangeApplyItem> tempStoreChangeApplyItemList;

    /**
     * Creates the list on the first call, so callers never get null, and every later call returns
     * the same instance that the fetch and delete callbacks change. A CopyOnWriteArrayList lets
     * the delete loops remove entries while iterating, because its iterator walks a snapshot.
     */
    @Override
    public List<TempStoreChangeApplyItem> getTempStoreChangeApplyList() {
        if (tempStoreChangeApplyItemList == null)
            tempStoreChangeApplyItemList = new CopyOnWriteArrayList<>();
        return tempStoreChangeApplyItemList;
    }

    /**
     * Created lazily like the item list; this one instance is shared by all three detail loaders
     * and read by the submit checks.
     */
    @Override
    public List<TempStoreChangeApplyDetail> getTempStoreChangeApplyDetailList() {
        if (tempStoreChangeApplyDetailList == null)
            tempStoreChangeApplyDetailList = new CopyOnWriteArrayList<>();
        return tempStoreChangeApplyDetailList;
    }

    /**
     * Fetches the change list with no paging parameters. It replaces the cached items with the
     * returned rows before notifying the caller, so the cache already matches when the caller's
     * onSuccess runs.
     */
    @Override
    public void getTempStoreChangeApplyListFromServer(final MVPApiListener<List<TempStoreChangeApplyItem>> mvpApiListener) {
        Api.get("api/v2/TempStore/TempStoreChangeApi/GetTempStoreChange", new MVPApiListener<TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer>() {
            @Override
            public void onSuccess(TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer container) {
                getTempStoreChangeApplyList().clear();
                getTempStoreChangeApplyList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }

            // Failures are forwarded as they are and leave the cached list unchanged.
            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer.class);
    }

    /**
     * Loads only the first page of details for one change, limited to
     * CommonConstant.MODULE_LIST_ROWS rows; rows beyond that are not requested. onFail is not
     * overridden here, so failures go to the CommonMVPApiListener built around the caller's
     * listener.
     */
    @Override
    public void getTempStoreChangeApplyDetailListFromServer(int changeId, final MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        Api.get("api/v2/TempStore/TempStoreChangeApi/GetTempStoreChangeDetail", new Parameter()
                .addParams("changeId", changeId)
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS), new CommonMVPApiListener<TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer container) {
                // Calling clear before addAll replaces the rows instead of appending them, so
                // reopening a change does not duplicate its rows.
                getTempStoreChangeApplyDetailList().clear();
                getTempStoreChangeApplyDetailList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }
        }, TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer.class);
    }

    /**
     * Same first-page load as the change details, but for an import keyed by ImportId; the result
     * overwrites the same shared detail list.
     */
    @Override
    public void getTempStoreInitDetail(int importId, final MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        Api.get("api/v2/TempStore/TempStoreImportApi/GetTempStoreImportDetailAsync", new Parameter()
                .addParams("ImportId", importId)
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS), new CommonMVPApiListener<TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer container) {
                getTempStoreChangeApplyDetailList().clear();
                getTempStoreChangeApplyDetailList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }
        }, TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer.class);
    }

    /**
     * Audit view of an import; it sends only importId, with no page or rows, and also overwrites
     * the shared detail list.
     */
    @Override
    public void getTempStoreInitAuditDetail(int importId, final MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        Api.get("api/v2/TempStore/TempStoreImportAuditApi/GetTempStoreImportDetailAsync", new Parameter()
                .addParams("importId", importId), new CommonMVPApiListener<TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer container) {
                getTempStoreChangeApplyDetailList().clear();
                getTempStoreChangeApplyDetailList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }
        }, TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer.class);
    }

    /**
     * Deletes a change request on the server and, on success, removes the first cached item with
     * that Id. The break stops the loop after one match, so at most one entry is removed.
     */
    @Override
    public void delTempStoreChangeApplyItem(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/TempStore/TempStoreChangeApi/DeleteChange", new Parameter().addParams("Id", Id), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                for (TempStoreChangeApplyItem tempStoreChangeApplyItem : getTempStoreChangeApplyList()) {
                    if (tempStoreChangeApplyItem.Id == Id) {
                        getTempStoreChangeApplyList().remove(tempStoreChangeApplyItem);
                        break;
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    /**
     * Deletes a detail on the server. The local loop has no break, so every cached detail with
     * that Id is removed. Removing inside the for-each works because the CopyOnWriteArrayList
     * iterator reads a snapshot taken before the removal.
     */
    @Override
    public void delTempStoreChangeApplyDetail(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/TempStore/TempStoreChangeApi/DelToDetail", new Parameter().addParams("id", Id), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                for (TempStoreChangeApplyDetail tempStoreChangeApplyDetail : getTempStoreChangeApplyDetailList()) {
                    if (tempStoreChangeApplyDetail.Id == Id) {
                        getTempStoreChangeApplyDetailList().remove(tempStoreChangeApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    /**
     * Passes the caller's listener straight through and touches no cached list, so callers that
     * need fresh state must reload.
     */
    @Override
    public void revokeTempStoreChangeApplyItem(int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/TempStore/TempStoreChangeApi/CancelAudit", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);
    }

    /**
     * Refuses to submit when the cached detail list is empty, reporting error code 1 to the
     * listener without sending a request. Otherwise it serializes every cached detail, stamped
     * with changeItemId, into a Details array and posts it as a JSON body. The payload therefore
     * reflects the last detail load plus any local deletes. For example, two cached details
     * produce two objects that both carry TempStoreChangeItemId equal to changeItemId.
     */
    @Override
    public void commitTempStoreChangeApply(int changeItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        if (getTempStoreChangeApplyDetailList().isEmpty()) {
            mvpApiListener.onFail(new ErrorResult(1, "明细为空不能提交"));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray details = new JSONArray();
        for (TempStoreChangeApplyDetail detail : getTempStoreChangeApplyDetailList()) {
            JSONObject item = new JSONObject();
            item.put("TempStoreChangeItemId", changeItemId);
            item.put("Id", detail.Id);
            item.put("Quantity", detail.Quantity);
            item.put("LotNo", detail.LotNo);
            item.put("ProducerId", detail.ProducerId);
            item.put("Mark", detail.Mark);
            item.put("ProductId", detail.ProductId);
            details.add(item);
        }
        jsonObject.put("Details", details);
        Api.postJsonStr("api/v2/TempStore/TempStoreChangeApi/SubmitEditDetail", jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    /**
     * Submits an import for audit by id only. The detail list is checked for emptiness but not
     * sent, so the check only blocks a submit while the cached list is empty.
     */
    @Override
    public void InitcommitTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        if (getTempStoreChangeApplyDetailList().isEmpty()) {
            mvpApiListener.onFail(new ErrorResult(1, "明细为空不能提交"));
            return;
        }
        Api.post("api/v2/TempStore/TempStoreImportApi/SubmitAuditAsync", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);
    }

    /**
     * Revoking an import sends only the Id and passes the listener through, without touching the
     * cached lists.
     */
    @Override
    public void InitrevokeTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/TempStore/TempStoreImportApi/CancelAuditAsync", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);
    }

    /**
     * Executes the import on the server. Unlike submit and bar-code analysis, this path does not
     * check the cached detail list.
     */
    @Override
    public void InitImplementImport(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/TempStore/TempStoreImportApi/ExecuteAsync", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);
    }

    /**
     * Applies the same empty-list guard as submit before requesting bar-code analysis; the request
     * carries only importId.
     */
    @Override
    public void InitBarCodeAnalysis(int importId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        if (getTempStoreChangeApplyDetailList().isEmpty()) {
            mvpApiListener.onFail(new ErrorResult(1, "明细为空不能提交"));
            return;
        }
        Api.post("api/v2/TempStore/TempStoreImportApi/BarCodeAsync", new Parameter().addParams("importId", importId), mvpApiListener, BaseSuccessResult.class);
    }


    /**
     * Deletes an import detail. As in delTempStoreChangeApplyDetail, every cached detail with that
     * id is removed on success before the caller is told.
     */
    @Override
    public void delTempStoreInit(final int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/TempStore/TempStoreImportApi/DeleteImportDetailAsync", new Parameter().addParams("id", id), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                for (TempStoreChangeApplyDetail tempStoreChangeApplyDetail : getTempStoreChangeApplyDetailList()) {
                    if (tempStoreChangeApplyDetail.Id == id) {
                        getTempStoreChangeApplyDetailList().remove(tempStoreChangeApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

}
