/*
 * Declares the MVP contract for the return-goods verify screens. The model keeps cached apply and
 * detail lists. It fills them from the server through listener callbacks and submits an audit
 * decision. The view adds nothing to BaseView, and the presenter only binds the two with an empty
 * onStart.
 */
package com.seldetia.application.function.in.returngoods.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;

import java.util.List;

public class InVerifyContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {

        List<SalesBackApply> getInVerifyList();

        List<SalesBackApplyDetail> getInVerifyDetailList();

        void getVerifyListFromServer(MVPApiListener<List<SalesBackApply>> listener);

        void getVerifyDetailListFromServer(int id, MVPApiListener<List<SalesBackApplyDetail>> listener);

        /**
         * The isAllow value is sent as the decision's status, together with the free-text opinion,
         * for the item with this id.
         */
        void auditVerifyItem(int id, int isAllow, String opinion, MVPApiListener<BaseSuccessResult> listener);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }
    }
}
