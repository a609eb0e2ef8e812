/*
 * Declares the MVP contract for the consignment audit screens. The Model fetches audit lists,
 * posts audit decisions through listener callbacks and holds the fetched items. The Presenter
 * offers the same operations without callbacks. The View is told when a list has loaded, when an
 * audit has finished, and which message to show.
 */
package com.seldetia.application.function.consignment.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;

import java.util.List;

public class ConsignmentContract {
    interface Model extends BaseModel {
        //获取审核列表
        void getAuditList(MVPApiListener<List<ConsignmentAuditItem>> listener);
        //按团队获取审核列表
        void getTeamList(String teamIds, MVPApiListener<List<ConsignmentAuditItem>> listener);
        //审核结果
        void audit(String url, int id, String wfOpinion, boolean isBossAudit, MVPApiListener<BaseSuccessResult> listener);
        //获取审核数据集合
        List<ConsignmentAuditItem> getIncreaseBusinessList();
    }

    interface View extends BaseView {
        //获取审核列表
        void getListSuccess();
        //审核结果
        void auditFinish();
        void showToast(String msg);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
      
        abstract void getAuditList();
        abstract void getTeamList(String teamIds);
        /**
         * The presenter turns isAgree into either the agree or the reject endpoint, and the model
         * receives only the chosen URL.
         */
        abstract void audit(boolean isAgree, int id, String wfOpinion, boolean isBossAudit);
        abstract List<ConsignmentAuditItem> getIncreaseBusinessList();
    }
}
