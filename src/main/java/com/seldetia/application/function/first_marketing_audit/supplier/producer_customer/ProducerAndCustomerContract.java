/*
 * Declares the model, view and presenter roles for the manufacturer/customer screen. The presenter
 * forwards load requests to the model, which caches the results, and signals the view with a bare
 * success call. The view then re-reads the list through the presenter.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;

import java.util.List;

/**
 * 生产厂家、客户
 */
public class ProducerAndCustomerContract {

    interface Model extends BaseModel {
        /**
         * 服务器获取数据
         */
        void getItemListByServer(long id, int type, MVPApiListener<List<ProducerAndCustomerBean>> listener);

        /**
         * 获取数据
         */
        List<ProducerAndCustomerBean> getItemList();
    }

    interface View extends BaseView {
        /**
         * Carries no data; the view is expected to fetch the list from the presenter after this
         * call.
         */
        void getItemListSuccess();

        void showToast(String msg);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * 厂家/客户集合
         */
        abstract List<ProducerAndCustomerBean> getItemList();

        /**
         * 服务器获取数据
         */
        abstract void getItemListByServer(long id, int type);

        @Override
        public void onStart() {

        }
    }
}
