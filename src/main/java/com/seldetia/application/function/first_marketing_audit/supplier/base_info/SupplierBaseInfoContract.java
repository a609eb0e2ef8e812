/*
 * Declares the roles of the supplier base-info screen: the model fetches data from the server and
 * caches certificates, the presenter relays results, and the view renders them. The certificate
 * callback carries no data, so the view must read the list back through the presenter, which in
 * turn reads the model's cache.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;

import java.util.List;

/**
 * <Pre>
 *     功能描述: 供货者基本信息
 *
 * </Pre>
 */
public class SupplierBaseInfoContract {

    interface Model extends BaseModel {

        void getCertListByServer(long id, int pageType, MVPApiListener<List<CertBean>> listener);

        void getBaseInfoByServer(long id, int pageType, MVPApiListener<SupplierBaseInfoBean> listener);

        List<CertBean> getCertList();
    }

    interface View extends BaseView {

        /**
         * Signals only that the certificates loaded; the list itself is read through
         * Presenter.getCertList.
         */
        void getCertListSuccess();

        void getBaseInfoSuccess(SupplierBaseInfoBean supplierBaseInfoBean);

        void showToast(String message);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        abstract List<CertBean> getCertList();

        abstract void getCertListByServer(long id, int pageType);

        abstract void getBaseInfoByServer(long id, int pageType);
    }
}
