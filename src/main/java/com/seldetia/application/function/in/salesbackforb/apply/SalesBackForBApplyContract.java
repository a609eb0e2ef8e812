/*
 * MVP contract for B-class return applications: an empty View, a Model that caches application and
 * detail lists and wraps the server calls, and an abstract Presenter whose onStart does nothing.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;

import java.util.List;

public class SalesBackForBApplyContract {
    interface View extends BaseView{
    }
    /**
     * Getters return the cached lists; the server calls refresh or prune those caches before
     * passing results to the listener.
     */
    interface Model extends BaseModel{
        List<SalesBackApply> getItemList();
        List<SalesBackApplyDetail> getDetailList();

        void getItemListFromServer(MVPApiListener<List<SalesBackApply>> listener);

        void getDetailListFromServer(int itemId, MVPApiListener<List<SalesBackApplyDetail>> listener);

        void commit(int id,MVPApiListener<BaseSuccessResult>listener);

        void cancel(int Id,MVPApiListener<BaseSuccessResult>listener);

        void delItem(int Id,MVPApiListener<BaseSuccessResult> listener);

        void delDetail(int Id, MVPApiListener<BaseSuccessResult> listener);

        /**
         * In the model, an id of 0 or less leaves out the application-item filter and queries by
         * sales code alone.
         */
        void  getSalesBillDetail(int id, String code, MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener);
    }
    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }
}
