/*
 * Turns view requests into model calls and maps the results onto View callbacks. getAuditList sets
 * the load status from the result size and then signals success. audit picks the endpoint from the
 * flag, shows the server's message and calls auditFinish on success. A failure in either call only
 * shows the error message.
 */
package com.seldetia.application.function.increase.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.increasebusiness.IncreaseBusinessBean;

import java.util.List;

public class IncreaseBusinessPresenter extends IncreaseBusinessContract.Presenter {

    @Override
    List<IncreaseBusinessBean> getIncreaseBusinessList() {
        return mModel.getIncreaseBusinessList();
    }

    @Override
    void getAuditList() {
        mModel.getAuditList(new MVPApiListener<List<IncreaseBusinessBean>>() {
            @Override
            public void onSuccess(List<IncreaseBusinessBean> result) {
                // An empty result sets status 1 and any rows set 0; for example, zero pending
                // applications gives 1.
                if (result.isEmpty()) {
                    mView.setLoadStatus(1);
                } else {
                    mView.setLoadStatus(0);
                }
                mView.getAuditListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure neither the load status nor the list is touched, so the screen keeps
                // its previous contents.
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void audit(boolean isSuccess, int id, String WfOpinion) {
        String url;
        // The detail dialog passes true for approve and false for reject.
        if (isSuccess) url = "api/Sell/IncreaseBusinessAudit/Audit";
        else url = "api/Sell/IncreaseBusinessAudit/CancelAudit";
        mModel.audit(url, id, WfOpinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The toast comes first because the detail screen's auditFinish closes the
                // activity.
                mView.showToast(result.getOkMsg());
                mView.auditFinish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

}
