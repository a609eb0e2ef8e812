/*
 * Declares the contract between the temp-store-back screens and their data layer. Model exposes
 * server calls for bills and bill details, each reporting through an MVPApiListener, plus getters
 * for the lists it caches from the last successful load. View adds nothing to BaseView, and
 * Presenter only supplies an empty onStart, so TempStoreBackPresenter can extend it without adding
 * members.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.BooleanDataBeanV2;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;

import java.util.List;

class TempStoreBackContract {

    interface Model extends BaseModel {

        /**
         * The list fragment passes its third-party flag here.
         */
        void getItemListFromServer(boolean needToS3, MVPApiListener<List<TempStoreBackItem>> listener);

        void getDetailListFromServer(int Id, MVPApiListener<List<TempStoreBackDetail>> listener);

        void getNeedScanByCompanyId(int companyId, MVPApiListener<BooleanDataBeanV2> listener);

        void commit(int Id, String opMethod, MVPApiListener<BaseSuccessResult> listener);

        void cancel(int Id, MVPApiListener<BaseSuccessResult> listener);

        void delItem(int Id, MVPApiListener<BaseSuccessResult> listener);

        void delDetail(int Id, MVPApiListener<BaseSuccessResult> listener);

        List<TempStoreBackItem> getItemList();

        List<TempStoreBackDetail> getDetailList();
    }

    interface View extends BaseView {

    }

    abstract static class Presenter extends BasePresenter<TempStoreBackContract.Model, TempStoreBackContract.View> {
        @Override
        public void onStart() {

        }
    }
}
