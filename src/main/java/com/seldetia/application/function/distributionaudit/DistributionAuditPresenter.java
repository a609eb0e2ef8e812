/*
 * Forwards view actions to the model and turns model callbacks into view calls. The list fetches
 * tell the view only that they succeeded. The view then reads the rows through
 * getIncreaseBusinessList, which returns the model's shared list. Any failure shows the error
 * message as a toast. Audits post to the fixed DoAudit endpoint.
 */
package com.seldetia.application.function.distributionaudit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;

import java.util.List;

public final class DistributionAuditPresenter extends DistributionAuditContract.Presenter {

    @Override
    List<ConsignmentAuditItem> getIncreaseBusinessList() {
        return mModel.getIncreaseBusinessList();
    }

    @Override
    void getAuditList() {
        mModel.getAuditList(new MVPApiListener<List<ConsignmentAuditItem>>() {
            @Override
            public void onSuccess(List<ConsignmentAuditItem> result) {
                // The result is not passed on. The view reads the refilled list via
                // getIncreaseBusinessList.
                mView.getAuditListSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });

    }

    @Override
    void getPurchaseFundedHospital(int id) {
        mModel.getPurchaseFundedHospital(id, new MVPApiListener<List<ConsignmentAuditItem>>() {
            @Override
            public void onSuccess(List<ConsignmentAuditItem> result) {
                // As with getAuditList, only a signal goes to the view, and the rows sit in the
                // model's shared list.
                mView.getPurchaseFundedHospitalSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });

    }

    @Override
    void audit(boolean isPass, int id,
               String changeNote, boolean isProxy,boolean bossCheck) {
        // The parameter order differs from the model's. The presenter takes isPass first, while
        // the model takes url, id and changeNote before isPass and bossCheck.
        mModel.audit("api/v2/SCFBusiness/PurchaseFundedForApp/DoAudit", id,
                changeNote, isPass,bossCheck, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // auditFinish runs only on success. A failure leaves the view in place
                        // with a toast.
                        mView.auditFinish();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mView.showToast(error.getErrorMsg());

                    }
                });
    }
}
