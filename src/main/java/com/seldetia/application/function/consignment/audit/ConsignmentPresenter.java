/*
 * Forwards screen requests to the model and turns model callbacks into view calls. A successful
 * list load of either kind calls getListSuccess, a successful audit calls auditFinish, and every
 * failure passes the server's error message to showToast. The loaded data is not handed to the
 * view, which reads it back through getIncreaseBusinessList.
 */
package com.seldetia.application.function.consignment.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConsignmentPresenter extends ConsignmentContract.Presenter {
    @Override
    List<ConsignmentAuditItem> getIncreaseBusinessList() {
        // Falls back to a new empty list when the model returns null; the model never refills that
        // list.
        return mModel.getIncreaseBusinessList() == null ? new CopyOnWriteArrayList<>() : mModel.getIncreaseBusinessList();
    }
    @Override
    void getAuditList() {
        mModel.getAuditList(new MVPApiListener<List<ConsignmentAuditItem>>() {
            @Override
            public void onSuccess(List<ConsignmentAuditItem> data) {
                // data is ignored because it is the same list that getIncreaseBusinessList
                // returns.
                mView.getListSuccess();
            }
  
            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
  
    //批量审核 获取被审核单子的 医院的审核记录
    @Override
    void getTeamList(String teamIds) {
        mModel.getTeamList(teamIds, new MVPApiListener<List<ConsignmentAuditItem>>() {
            @Override
            public void onSuccess(List<ConsignmentAuditItem> data) {
                mView.getListSuccess();
            }
      
            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
  
    //审核结果
    @Override
    void audit(boolean isAgree, int id, String wfOpinion, boolean isBossAudit) {
        // The agree endpoint is the default; isAgree false switches to the reject endpoint, and
        // every other parameter is sent the same way.
        String url = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveAgreeAsync";
        if(!isAgree){//表示驳回
            url = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveRejectAsync";
        }
        mModel.audit(url, id, wfOpinion, isBossAudit, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                mView.auditFinish();
            }
        
            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
