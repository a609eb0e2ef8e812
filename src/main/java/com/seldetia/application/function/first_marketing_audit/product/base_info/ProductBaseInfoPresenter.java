/*
 * Forwards each view request to the model and turns the model's callbacks into view calls.
 * Certificate success only notifies getCertListSuccess, which reads the stored list back through
 * getCertList. Approval and filing success first show the server's message, then call the view's
 * success method, which finishes the activity. Every failure shows the server's error message and
 * leaves the screen open.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

public class ProductBaseInfoPresenter extends ProductBaseInfoContract.Presenter {

    @Override
    List<CertBean> getCertList() {
        // Returns the model's live list rather than a copy, so it reflects the latest completed
        // fetch.
        return mModel.getCertList();
    }

    @Override
    void getCertListByServer(long id, int pageType) {
        mModel.getCertListByServer(id, pageType, new MVPApiListener<List<CertBean>>() {
            @Override
            public void onSuccess(List<CertBean> list) {
                // The list argument goes unused; the view pulls the same rows through getCertList.
                mView.getCertListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void approval(int pageType, long id, boolean isSuccess, String opinion) {
        mModel.approval(pageType, id, isSuccess, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult o) {
                // The toast is shown before approvalSuccess because that call finishes the
                // activity.
                mView.showToast(o.getOkMsg());
                mView.approvalSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void recordAndSync(int pageType, long id, boolean isApproved, boolean isApprovel) {
        mModel.recordAndSync(pageType, id, isApproved, isApprovel, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult o) {
                mView.showToast(o.getOkMsg());
                // As with approval, the message comes first and the success call then closes the
                // screen.
                mView.recordAndSyncSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
