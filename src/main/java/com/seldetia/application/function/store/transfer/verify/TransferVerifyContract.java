/*
 * Declares the view, model and presenter roles for transfer review, tying TransferVerifyModel,
 * TransferVerifyPresenter and the two screens together. The model side holds two cached lists, one
 * of applications and one of an application's items. Each has a server loader that refills it and
 * reports through an MVPApiListener. agree and disAgree send a review opinion for an application
 * id.
 */
package com.seldetia.application.function.store.transfer.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.StoreChangeDetailEntity;
import com.seldetia.application.bean.StoreChangeEntity;

import java.util.List;

public class TransferVerifyContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {
        /**
         * Returns the cached applications, which the loader below replaces on success.
         */
        List<StoreChangeEntity> getStoreTransferVerifyList();

        void getStoreTransferVerifyListFromServer(MVPApiListener<List<StoreChangeEntity>> mvpApiListener);

        void agree(int id, String s, MVPApiListener<BaseSuccessResult> commonApiListener);

        void disAgree(int id, String s, MVPApiListener<BaseSuccessResult> commonApiListener);

        List<StoreChangeDetailEntity> getStoreChangeVerifyDetailList();

        void getStoreChangeVerifyDetailList(int id, MVPApiListener<List<StoreChangeDetailEntity>> listMVPApiListener);
    }

    /**
     * onStart does nothing, so the screens trigger their own loads.
     */
    static abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {
        }
    }
}
