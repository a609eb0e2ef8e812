/*
 * Passes the view's requests to the model. getItemList returns the model's shared list as is.
 * getItemListByServer starts a fetch: success only notifies the view, which then reads the
 * refreshed list itself, and failure sends the error message to showToast.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

public class SupplierAuditPresenter extends SupplierAuditContract.Presenter {

    @Override
    List<SupplierItemBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer() {
        mModel.getItemListByServer(new MVPApiListener<List<SupplierItemBean>>() {
            @Override
            public void onSuccess(List<SupplierItemBean> data) {
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

}
