/*
 * Declares the three parts of the product detail screen: the View callbacks the activity
 * implements, the Model that fetches certificates and posts approval or filing requests, and the
 * Presenter that joins them. Requests go from view to presenter to model. Results come back
 * through MVPApiListener callbacks to the View methods.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

public class ProductBaseInfoContract {

    interface View extends BaseView {
        void getCertListSuccess();

        void approvalSuccess();

        void recordAndSyncSuccess();

        void showToast(String msg);
    }

    interface Model extends BaseModel {
        List<CertBean> getCertList();

        void getCertListByServer(long id, int pageType, MVPApiListener<List<CertBean>> listener);

        void approval(int pageType, long id, boolean isSuccess, String opinion, MVPApiListener<BaseSuccessResult> listener);

        /**
         * isApproved chooses filing (true) or sync (false); isApprovel is the filing decision and
         * only matters when isApproved is true.
         */
        void recordAndSync(int pageType, long id, boolean isApproved, boolean isApprovel, MVPApiListener<BaseSuccessResult> listener);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        abstract List<CertBean> getCertList();

        abstract void getCertListByServer(long id, int pageType);

        abstract void approval(int pageType, long id, boolean isSuccess, String opinion);

        abstract void recordAndSync(int pageType, long id, boolean isApproved, boolean isApprovel);

        /**
         * Left empty; the screen starts its work from the activity's initView instead.
         */
        @Override
        public void onStart() {

        }
    }
}
