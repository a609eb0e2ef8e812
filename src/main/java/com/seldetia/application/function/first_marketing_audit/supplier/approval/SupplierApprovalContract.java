/*
 * Declares the MVP roles for the supplier approval screen. The View receives success callbacks and
 * messages, and the Presenter offers list loading, approval, and filing/sync calls. Each Model
 * method has a matching Presenter method with the same parameters plus an MVPApiListener for
 * results.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

public class SupplierApprovalContract {
    /**
     * onStart is overridden as a no-op, so starting the presenter sends no request by itself.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {
        abstract void getItemListByServer(int pageType);

        abstract List<SupplierItemBean> getItemList();

        abstract void approval(int pageType, long BillId, boolean flag, String reason);

        abstract void recordAndSync(int pageType, long BillId, boolean isRecord, boolean flag);

        @Override
        public void onStart() {
        }
    }

    interface Model extends BaseModel {
        void getItemListByServer(int pageType, MVPApiListener<List<SupplierItemBean>> apiListener);

        List<SupplierItemBean> getItemList();

        void approval(int pageType, long BillId, boolean flag, String reason, MVPApiListener<BaseSuccessResult> apiListener);

        void recordAndSync(int pageType, long BillId, boolean isRecord, boolean flag, MVPApiListener<BaseSuccessResult> apiListener);

    }

    /**
     * Success callbacks default to no-ops, so a view overrides only the ones it handles. showToast
     * has no default and must be implemented.
     */
    interface View extends BaseView {
        default void getItemListSuccess() {
        }

        default void approvalSuccess(boolean flag) {
        }

        default void recordAndSyncSuccess() {
        }

        void showToast(String msg);
    }
}
