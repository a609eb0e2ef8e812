/*
 * Declares the three roles of the supplier audit list screen: the model keeps a list of supplier
 * items and fetches it from the server through a listener, the presenter offers the same two
 * operations to the view, and the view hears of a successful load or gets a message to show.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

public class SupplierAuditContract {

    interface View extends BaseView {

        /**
         * 获取列表数据成功
         */
        default void getItemListSuccess() {

        }


        void showToast(String msg);

    }

    interface Model extends BaseModel {

        List<SupplierItemBean> getItemList();

        void getItemListByServer(MVPApiListener<List<SupplierItemBean>> listener);

    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Does nothing, so nothing loads on start; the list is fetched only when the view calls
         * getItemListByServer.
         */
        @Override
        public void onStart() {

        }

        abstract List<SupplierItemBean> getItemList();

        abstract void getItemListByServer();
    }

}
