/*
 * Defines the view, model and presenter roles of the distribution audit screens. The presenter's
 * methods start requests that the model answers through MVPApiListener callbacks. The view learns
 * of each success through a no-argument callback and then pulls the data through
 * getIncreaseBusinessList, instead of receiving it as an argument.
 */
package com.seldetia.application.function.distributionaudit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;

import java.util.List;

public class DistributionAuditContract {
    interface View extends BaseView{
        void showToast(String msg);
        void getAuditListSuccess();
        void auditFinish();
        void getPurchaseFundedHospitalSuccess();
    }
    interface Model extends BaseModel{
        List<ConsignmentAuditItem> getIncreaseBusinessList();
        void getPurchaseFundedHospital(int id, MVPApiListener<List<ConsignmentAuditItem>> goodsListener);
        void audit(String key, int id, String advice, boolean financialAudit, boolean managerAudit, MVPApiListener<BaseSuccessResult> listener);
        void getAuditList(MVPApiListener<List<ConsignmentAuditItem>> listener);
    }
    static abstract class Presenter extends BasePresenter<Model, View>{
        abstract List<ConsignmentAuditItem> getIncreaseBusinessList();

        abstract void getPurchaseFundedHospital(int id);

        /**
         * Left empty, so starting the presenter loads nothing; each screen calls getAuditList or
         * getPurchaseFundedHospital itself.
         */
        @Override
        public void onStart() {

        }

        abstract void audit(boolean pass, int id, String advice, boolean financialAudit, boolean managerAudit);

        abstract void getAuditList();
    }
}
