/*
 * Presenter for the temp-store change and import screens that adds no logic of its own. Every
 * method forwards its arguments unchanged to mModel and returns what the model returns, so
 * caching, empty-list checks and server calls all happen in the model. The list getters hand back
 * the model's own list instances, so a view holding them sees the model's clear, refill and delete
 * changes without asking again.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreChangeApplyItem;

import java.util.List;

public class TempStoreTransferApplyPresenter extends TempStoreTransferApplyContract.Presenter {
    /**
     * Returns the live cached list, not a copy; it stays empty until a fetch succeeds.
     */
    @Override
    List<TempStoreChangeApplyItem> getTempStoreChangeApplyList() {
        return mModel.getTempStoreChangeApplyList();
    }

    /**
     * Returns the live shared detail list, whose contents depend on which of the three detail
     * loaders finished last.
     */
    @Override
    List<TempStoreChangeApplyDetail> getTempStoreChangeApplyDetailList() {
        return mModel.getTempStoreChangeApplyDetailList();
    }

    @Override
    void getTempStoreChangeApplyListFromServer(final MVPApiListener<List<TempStoreChangeApplyItem>> mvpApiListener) {
        mModel.getTempStoreChangeApplyListFromServer(mvpApiListener);
    }

    @Override
    void getTempStoreChangeApplyDetailListFromServer(int changeId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        mModel.getTempStoreChangeApplyDetailListFromServer(changeId, mvpApiListener);
    }
    @Override
    void getTempStoreInitDetail(int importId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        mModel.getTempStoreInitDetail(importId, mvpApiListener);
    }
    @Override
    void getTempStoreInitAuditDetail(int importId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        mModel.getTempStoreInitAuditDetail(importId,mvpApiListener);
    }

    /**
     * The int is the change-request Id; by the time the listener succeeds, the model has already
     * removed the item from the list returned above.
     */
    @Override
    void delTempStoreChangeApplyItem(int i, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.delTempStoreChangeApplyItem(i, mvpApiListener);
    }

    @Override
    void delTempStoreChangeApplyDetail(int i, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.delTempStoreChangeApplyDetail(i, mvpApiListener);
    }

    @Override
    void revokeTempStoreChangeApplyItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.revokeTempStoreChangeApplyItem(id, mvpApiListener);
    }

    /**
     * Submit relies on details loaded earlier through one of the detail loaders; with none cached,
     * the listener gets an error and no request is sent.
     */
    @Override
    void commitTempStoreChangeApply(int changeItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.commitTempStoreChangeApply(changeItemId, mvpApiListener);
    }

    @Override
    void InitcommitTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.InitcommitTempStore(id, mvpApiListener);
    }

    @Override
    void InitrevokeTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.InitrevokeTempStore(id, mvpApiListener);
    }
    @Override
    void InitImplementImport(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.InitImplementImport(id, mvpApiListener);
    }

    @Override
    void InitBarCodeAnalysis(int importId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.InitBarCodeAnalysis(importId, mvpApiListener);
    }

    /**
     * The int is the detail id sent to the import-detail delete endpoint; matching cached details
     * are removed on success.
     */
    @Override
    void delTempStoreInit(int i, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        mModel.delTempStoreInit(i, mvpApiListener);
    }

}
