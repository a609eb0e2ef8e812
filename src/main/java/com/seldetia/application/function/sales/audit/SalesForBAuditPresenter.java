/*
 * Connects the audit screens to the model. The two load methods forward to the model and turn its
 * callbacks into view calls. audit builds the request parameters and picks the endpoint itself,
 * then returns the result to the caller's listener rather than to the view.
 */
package com.seldetia.application.function.sales.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.sales.SalesForBAuditDetail;
import com.seldetia.application.bean.sales.SalesForBAuditItem;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;

public final class SalesForBAuditPresenter extends SalesForBAuditContract.Presenter {

    @Override
    List<SalesForBAuditItem> getAuditItemList() {
        return mModel.getAuditItemList();
    }

    @Override
    List<SalesForBAuditDetail> getAuditDetailList() {
        return mModel.getAuditDetailList();
    }

    @Override
    void getAuditListForServer() {
        // The list passed to the callback is ignored because the view reads the same stored list
        // through getAuditItemList.
        mModel.getAuditListForServer(new MVPApiListener<List<SalesForBAuditItem>>() {
            @Override
            public void onSuccess(List<SalesForBAuditItem> list) {
                mView.getAuditListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getAuditDetailListForServer(long id) {
        mModel.getAuditDetailListForServer(id, new MVPApiListener<List<SalesForBAuditDetail>>() {
            @Override
            public void onSuccess(List<SalesForBAuditDetail> list) {
                // The detail load reuses getAuditListSuccess as its completion signal.
                mView.getAuditListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void audit(boolean isYes, long id, String wfOpinion, boolean canCompel, MVPApiListener<BaseSuccessResult> apiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("id", id);
        parameter.addParams("wfOpinion", wfOpinion);
        String url;
        if (isYes) {
            parameter.addParams("isCheck", canCompel);
            url = "api/v2/Sell/SalesForBApi/Audit";
        } else {
            url = "api/v2/Sell/SalesForBApi/CancelAudit";
        }
        mModel.audit(url, parameter, apiListener);
    }
}
