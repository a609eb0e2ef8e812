/*
 * Declares the view, presenter and model roles for the temp-store-back application screens. The
 * model holds cached item and detail lists and their server operations, and each server call
 * reports back through an MVPApiListener.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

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
    interface View extends BaseView {

    }

    abstract static class Presenter extends BasePresenter<Model, View> {

        /**
         * The shared presenter's start hook does nothing.
         */
        @Override
        public void onStart() {

        }
    }

    /**
     * getItemListFromServer and getDetailListFromServer refill the lists that getItemList and
     * getDetailList return.
     */
    interface Model extends BaseModel {
        void commit(int id, String  remark, MVPApiListener<BaseSuccessResult> apiListener);

        void cancel(int id, MVPApiListener<BaseSuccessResult> apiListener);

        void getItemListFromServer(MVPApiListener<List<TempStoreBackItem>> apiListener);

        List<TempStoreBackItem> getItemList();

        List<TempStoreBackDetail> getDetailList();

        void getDetailListFromServer(int id, MVPApiListener<List<TempStoreBackDetail>> apiListener);

        void delItem(int Id, MVPApiListener<BaseSuccessResult> apiListener);

        void delDetail(int Id, MVPApiListener<BaseSuccessResult> apiListener);

        void getNeedScanByCompanyId(int CompanyId, MVPApiListener<BooleanDataBeanV2> apiListener);

        /**
         * The id is sent to the server under the parameter name storeInApplyItemId.
         */
        void autoCreateDetail(int storeInApplyItemId, MVPApiListener<BaseSuccessResult> apiListener);
    }
}
