/*
 * Forwards the view's load request to the model and turns the result into view calls. On success
 * it only signals the view, which then rereads the model's list. On failure it shows the server
 * error message as a toast.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;

import java.util.List;

public class PurchaseAuditAndApprovalPresenter extends PurchaseAuditAndApprovalContract.Presenter {

    @Override
    List<PurchaseItemBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer(int pageType) {
        mModel.getItemListByServer(pageType, new MVPApiListener<List<PurchaseItemBean>>() {
            @Override
            public void onSuccess(List<PurchaseItemBean> data) {
                // The data argument is ignored because it is the model's shared list.
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }


}
