/*
 * Declares the MVP pieces of the sales-return verification screens: an abstract presenter with an
 * empty start hook, a model that caches and fetches pending applications and their detail rows and
 * submits audits, and an empty view interface.
 */
package com.seldetia.application.function.in.salesback.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;

import java.util.List;

public class InVerifyContract {

    static abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }
    }

    interface Model extends BaseModel {
        List<SalesBackApply> getInVerifyList();

        List<SalesBackApplyDetail> getInVerifyDetailList();

        void getVerifyListFromServer(MVPApiListener<List<SalesBackApply>> mvpApiListener);

        void getVerifyDetailListFromServer(int id, MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener);

        /**
         * Sends one audit decision for the given id; the caller chooses the status and opinion
         * values, and the reply arrives through the listener.
         */
        void auditVerifyItem(int Id, int status, String Opinion, MVPApiListener<BaseSuccessResult> mvpApiListener);
    }

    interface View extends BaseView {

    }
}
