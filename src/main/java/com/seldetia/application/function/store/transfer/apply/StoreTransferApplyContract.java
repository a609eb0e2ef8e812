/*
 * Declares the parts of the stock transfer application screens: a Model, an empty View and an
 * abstract Presenter bound to both with a no-op onStart. The Model keeps cached application and
 * detail lists and wraps the server calls that list, delete, withdraw and submit.
 */
package com.seldetia.application.function.store.transfer.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.StoreChangeDetailEntity;
import com.seldetia.application.bean.StoreChangeEntity;

import java.util.List;

public class StoreTransferApplyContract {
    interface Model extends BaseModel {


        /**
         * The two getters return local caches that the matching FromServer calls fill; server
         * results arrive through MVPApiListener callbacks rather than return values.
         */
        List<StoreChangeEntity> getStoreChangeApplyList();

        List<StoreChangeDetailEntity> getStoreChangeApplyDetailList();

        void getStoreChangeApplyListFromServer(MVPApiListener<List<StoreChangeEntity>> callback);

        void getStoreChangeApplyDetailListFromServer(int id, MVPApiListener<List<StoreChangeDetailEntity>> callback);

        void delTempStoreChangeApplyItem(int Id, MVPApiListener<BaseSuccessResult> callback);

        void delTempStoreChangeApplyDetail(int Id, MVPApiListener<BaseSuccessResult> callback);

        void revokeTempStoreChangeApplyItem(int id, MVPApiListener<BaseSuccessResult> listener);

        void commitTempStoreChangeApply(int id, MVPApiListener<BaseSuccessResult> listener);
    }

    interface View extends BaseView {

    }

    static abstract class Presenter extends BasePresenter<Model, View> {


        @Override
        public void onStart() {

        }
    }
}
