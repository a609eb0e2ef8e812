/*
 * Forwards the fragment's list, approval and record requests to the model and turns each result
 * into a view callback, showing server messages as toasts. List data is not passed to the view;
 * the view reads it through getItemList once notified.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

public class SupplierApprovalPresenter extends SupplierApprovalContract.Presenter {

    @Override
    List<SupplierItemBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer(int pageType) {
        mModel.getItemListByServer(pageType, new MVPApiListener<List<SupplierItemBean>>() {
            @Override
            public void onSuccess(List<SupplierItemBean> result) {
                // The result is the model's own list, which the view already reaches through
                // getItemList, so only a notification is sent.
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void approval(int pageType, long id, boolean approval, String remark) {
        mModel.approval(pageType, id, approval, remark, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The success message is toasted before approvalSuccess, which receives the same
                // approve or reject flag that was sent.
                mView.showToast(result.getOkMsg());

                mView.approvalSuccess(approval);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // Failures only show the error message, and no success callback follows.
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void recordAndSync(int pageType, long id, boolean record, boolean sendSystem) {
        mModel.recordAndSync(pageType, id, record, sendSystem, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Same order as approval: toast the server message first, then tell the view that
                // recording finished.
                mView.showToast(result.getOkMsg());
                mView.recordAndSyncSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
