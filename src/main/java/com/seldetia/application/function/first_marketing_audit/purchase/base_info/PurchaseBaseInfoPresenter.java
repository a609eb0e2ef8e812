/*
 * Relays the purchase base-info screen's certificate loading, approval and record/sync actions
 * from the view to the model, and turns each asynchronous model result into view calls.
 * getCertList only reads what the model currently returns, while getCertListByServer triggers a
 * fetch and, on success, merely signals the view, which then has to re-read the list through
 * getCertList. Every failure path does the same thing: it toasts the server's error message.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

public class PurchaseBaseInfoPresenter extends PurchaseBaseInfoContract.Presenter{
    @Override
    List<CertBean> getCertList() {
        return mModel.getCertList();
    }

    @Override
    void getCertListByServer(long id, int pageType) {
        mModel.getCertListByServer(id, pageType, new MVPApiListener<List<CertBean>>() {
            @Override
            public void onSuccess(List<CertBean> list) {
                // The fetched list is not handed to the view; the success signal tells it to pull
                // the data again through getCertList.
                mView.getCertListSuccess();
            }

            @Override
            public void onFail(ErrorResult result) {
                mView.showToast(result.getErrorMsg());
            }
        });
    }

    @Override
    void approval(int type, long id, boolean pass, String remark) {
        mModel.approval(type, id, pass, remark, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The server's OK message is toasted before the view's approvalSuccess hook runs.
                mView.showToast(result.getOkMsg());
                mView.approvalSuccess();
            }

            @Override
            public void onFail(ErrorResult result) {
                mView.showToast(result.getErrorMsg());
            }
        });
    }

    @Override
    void recordAndSync(int type, long id, boolean keepOnRecord, boolean sync) {
        mModel.recordAndSync(type, id, keepOnRecord, sync, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Like approval, this toasts the OK text first and only then notifies the view.
                mView.showToast(result.getOkMsg());
                mView.recordAndSyncSuccess();
            }

            @Override
            public void onFail(ErrorResult result) {
                mView.showToast(result.getErrorMsg());
            }
        });
    }
}
