/*
 * Defines the view, model and presenter roles shared by the sales audit list screen and its detail
 * screen. The presenter asks the model to load data, the model keeps the loaded lists, and the
 * presenter reports back through the view callbacks.
 */
package com.seldetia.application.function.sales.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.sales.SalesForBAuditDetail;
import com.seldetia.application.bean.sales.SalesForBAuditItem;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;

public final class SalesForBAuditContract {

    /**
     * Both screens implement these callbacks, and getAuditListSuccess signals that either the list
     * or the detail rows have been reloaded.
     */
    interface View extends BaseView {
        void getAuditListSuccess();

        void auditFinish();

        void showToast(String message);
    }

    interface Model extends BaseModel {

        List<SalesForBAuditItem> getAuditItemList();

        List<SalesForBAuditDetail> getAuditDetailList();

        void getAuditListForServer(MVPApiListener<List<SalesForBAuditItem>> listener);

        void getAuditDetailListForServer(long id, MVPApiListener<List<SalesForBAuditDetail>> listener);

        /**
         * The caller supplies the endpoint and its parameters, so one method serves both approval
         * and rejection.
         */
        void audit(String url, Parameter parameter, MVPApiListener<BaseSuccessResult> listener);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {
            // do nothing
        }

        abstract List<SalesForBAuditItem> getAuditItemList();

        abstract List<SalesForBAuditDetail> getAuditDetailList();

        abstract void getAuditListForServer();

        abstract void getAuditDetailListForServer(long id);

        /**
         * Builds the request and picks the endpoint from isAgree; the listener goes straight back
         * to the caller, not to the view.
         */
        abstract void audit(boolean isAgree, long id, String opinion, boolean isCheck, MVPApiListener<BaseSuccessResult> listener);
    }

}
