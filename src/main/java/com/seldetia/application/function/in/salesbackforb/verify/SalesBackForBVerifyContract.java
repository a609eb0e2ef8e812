/*
 * Declares the view, model and presenter roles for reviewing returned-sales applications. The
 * model keeps two cached lists and fetches or submits them over the network. The view interface
 * adds no methods of its own, and the presenter adds nothing beyond an empty onStart.
 */
package com.seldetia.application.function.in.salesbackforb.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;

import java.util.List;

public class SalesBackForBVerifyContract {
    interface View extends BaseView {
    }

    interface Model extends BaseModel {

        /**
         * Returns the list that getVerifyListFromServer refills; screens render straight from this
         * reference rather than from the callback data.
         */
        List<SalesBackApply> getInVerifyList();

        List<SalesBackApplyDetail> getInVerifyDetailList();

        void getVerifyListFromServer(MVPApiListener<List<SalesBackApply>> mvpApiListener);

        /**
         * The Id selects which application's detail rows the server returns, and those rows refill
         * the list from getInVerifyDetailList.
         */
        void getVerifyDetailListFromServer(int Id, MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener);

        /**
         * Status is sent exactly as given, and the result comes back through the listener without
         * touching either cached list.
         */
        void auditVerifyItem(int Id, int Status, String Opinion, MVPApiListener<BaseSuccessResult> mvpApiListener);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {
        }
    }
}
