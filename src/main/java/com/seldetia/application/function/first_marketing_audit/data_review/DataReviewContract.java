/*
 * Declares the MVP contract for the data review screen. The Presenter lists the four requests the
 * activity makes, and the Model lists the same calls, each taking an MVPApiListener for its
 * result. The View lists the success callbacks the activity implements for each step, plus
 * showToast for messages. The int type or moduleType argument throughout is the activity's
 * mModuleType.
 */
package com.seldetia.application.function.first_marketing_audit.data_review;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.DataReviewInfo;

class DataReviewContract {

    abstract static class Presenter extends BasePresenter<Model, View> {

        /**
         * Nothing runs on start; the activity triggers the first fetch itself from initView.
         */
        @Override
        public void onStart() {
        }

        abstract void getSupplierInfoByServer(long id, int type);

        abstract void dataReview(long id, boolean isQualificationAllOk, String qualificationsRemark, boolean isIncluded, String excludeRemark, int type);

        abstract void submitApproval(long id, int moduleType);

        abstract void cancelSubmit(long id, int moduleType);
    }

    interface Model extends BaseModel {

        /**
         * Only this call delivers a DataReviewInfo. The other three deliver a BaseSuccessResult,
         * and the View only hears of their success.
         */
        void getSupplierInfoByServer(long id, int type, MVPApiListener<DataReviewInfo> listener);

        void dataReview(long id, boolean isQualificationAllOk, String qualificationsRemark, boolean isIncluded, String excludeRemark, int type, MVPApiListener<BaseSuccessResult> listener);

        void submitApproval(long id, int moduleType, MVPApiListener<BaseSuccessResult> listener);

        void cancelSubmit(long id, int moduleType, MVPApiListener<BaseSuccessResult> listener);
    }

    interface View extends BaseView {

        void getSupplierInfoSuccess(DataReviewInfo data);

        void dataReviewSuccess();

        void submitApprovalSuccess();

        void cancelSubmitSuccess();

        void showToast(String msg);
    }
}
