/*
 * MVP contract for the purchaser audit and approval list. The model owns the fetched items and
 * loads them from the server. The presenter exposes those operations to the view, and the view is
 * told about a finished load or shown an error.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;

import java.util.List;

public class PurchaseAuditAndApprovalContract {

    interface Model extends BaseModel {
        List<PurchaseItemBean> getItemList();

        void getItemListByServer(int pageType, MVPApiListener<List<PurchaseItemBean>> listener);
    }

    interface View extends BaseView {

        /**
         * This default does nothing, so a view overrides it only when it must react to a finished
         * load.
         */
        default void getItemListSuccess() {
        }


        void showToast(String msg);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {

        Presenter() {
        }

        @Override
        public void onStart() {

        }

        abstract List<PurchaseItemBean> getItemList();

        abstract void getItemListByServer(int type);

    }

}
