/*
 * Declares the MVP contract for the temporary-stock change-order and init-order screens. Model
 * lists the server operations and list getters. Presenter repeats the same operations as abstract
 * methods, so a view calls only the presenter. View adds nothing beyond BaseView. Each request
 * method takes an MVPApiListener that receives either parsed rows or a BaseSuccessResult.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreChangeApplyItem;

import java.util.List;

public class TempStoreTransferApplyContract {
    /**
     * Package-private, so an implementation must live in this package. The methods ending in
     * FromServer report through their listener, while the matching getters take no parameters and
     * return a List directly.
     */
    interface Model extends BaseModel {
        void getTempStoreChangeApplyListFromServer(MVPApiListener<List<TempStoreChangeApplyItem>> apiListener);
        List<TempStoreChangeApplyItem> getTempStoreChangeApplyList();

        void getTempStoreChangeApplyDetailListFromServer(int Id,MVPApiListener<List<TempStoreChangeApplyDetail>> apiListener);

        List<TempStoreChangeApplyDetail>getTempStoreChangeApplyDetailList();

        void delTempStoreChangeApplyItem(int id,MVPApiListener<BaseSuccessResult> listener);


        void commitTempStoreChangeApply(int id,MVPApiListener<BaseSuccessResult> listener);

        /**
         * Both take an order Id and answer with detail rows; every other Id-based operation below
         * answers with a BaseSuccessResult.
         */
        void getTempStoreInitAuditDetail(int id,MVPApiListener<List<TempStoreChangeApplyDetail>> listener);
        void getTempStoreInitDetail(int id,MVPApiListener<List<TempStoreChangeApplyDetail>> listener);
        void delTempStoreChangeApplyDetail(int Id,MVPApiListener<BaseSuccessResult> listener);
        void InitrevokeTempStore(int Id,MVPApiListener<BaseSuccessResult> listener);
        void InitBarCodeAnalysis(int Id,MVPApiListener<BaseSuccessResult> listener);
        void delTempStoreInit(int Id,MVPApiListener<BaseSuccessResult> listener);
        void InitcommitTempStore(int Id,MVPApiListener<BaseSuccessResult> listener);
        void InitImplementImport(int Id,MVPApiListener<BaseSuccessResult> listener);
        void revokeTempStoreChangeApplyItem(int Id,MVPApiListener<BaseSuccessResult> listener);
    }

    /**
     * Public and empty, so a screen that implements it gets only BaseView's methods.
     */
    public interface View extends BaseView {
    }

    /**
     * Typed on this contract's Model and View, so a concrete presenter gets both through
     * BasePresenter; each abstract method has the same name and signature as a Model method.
     */
    abstract static class Presenter extends BasePresenter<Model, TempStoreTransferApplyContract.View> {

        /**
         * Does nothing, so loading begins only when a view or subclass calls one of the request
         * methods.
         */
        @Override
        public void onStart() {

        }
        abstract void getTempStoreChangeApplyListFromServer(MVPApiListener<List<TempStoreChangeApplyItem>> apiListener);
        abstract List<TempStoreChangeApplyItem> getTempStoreChangeApplyList();

        abstract void getTempStoreChangeApplyDetailListFromServer(int Id,MVPApiListener<List<TempStoreChangeApplyDetail>> apiListener);

        abstract List<TempStoreChangeApplyDetail>getTempStoreChangeApplyDetailList();

        abstract void delTempStoreChangeApplyItem(int id,MVPApiListener<BaseSuccessResult> listener);

        abstract void commitTempStoreChangeApply(int id,MVPApiListener<BaseSuccessResult> listener);

        abstract void getTempStoreInitAuditDetail(int id,MVPApiListener<List<TempStoreChangeApplyDetail>> listener);
        abstract void getTempStoreInitDetail(int id,MVPApiListener<List<TempStoreChangeApplyDetail>> listener);
        abstract void delTempStoreChangeApplyDetail(int Id,MVPApiListener<BaseSuccessResult> listener);
        abstract void InitrevokeTempStore(int Id,MVPApiListener<BaseSuccessResult> listener);
        abstract void InitBarCodeAnalysis(int Id,MVPApiListener<BaseSuccessResult> listener);
        abstract void delTempStoreInit(int Id,MVPApiListener<BaseSuccessResult> listener);



        abstract void InitcommitTempStore(int Id,MVPApiListener<BaseSuccessResult> listener);

        abstract void InitImplementImport(int Id,MVPApiListener<BaseSuccessResult> listener);
        abstract void revokeTempStoreChangeApplyItem(int Id,MVPApiListener<BaseSuccessResult> listener);

    }

}
