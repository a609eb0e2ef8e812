/*
 * The MVP contract for the operation audit screens. View is an empty marker over BaseView. Model
 * declares audit list fetches, detail fetches, and approve and reject calls in two sets, plain
 * operation and operation-lose. Asynchronous calls report through MVPApiListener, while the plain
 * getters return lists with no listener. Presenter is abstract and leaves onStart empty.
 */
package com.seldetia.application.function.operation.operationaudit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;

import java.util.List;

public class OperationAuditContract {

    interface View extends BaseView {
    }

    interface Model extends BaseModel {

        List<OperationAuditListBean> getInVerifyList();

        void getOprationAuditList(MVPApiListener<List<OperationAuditListBean>> apiListener);

        void getOperationDetailListFromServer(int id, MVPApiListener<List<OperationAuditDetailBean>> apiListener);

        /**
         * The detail activity reads this list after getOperationDetailListFromServer succeeds and
         * never uses the value that callback receives. The fetch must therefore leave this list
         * holding the fetched rows.
         */
        List<OperationAuditDetailBean> getInVerifyDetailList();

        /**
         * The opinion is free text. The detail activity may send an empty opinion for approval,
         * but it blocks an empty one before rejecting.
         */
        void auditVerifyItem(int id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);

        void auditRejectItem(int id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);


        //----OperationLose------------------------------
        void getOprationLoseAuditList(MVPApiListener<List<OperationAuditListBean>> apiListener);

        void getOperationLoseDetailListFromServer(int id, MVPApiListener<List<OperationAuditDetailBean>> apiListener);

        void getOperationLoseListFromServer(int id, MVPApiListener<List<OperationAuditDetailBean>> apiListener);

        void auditLoseVerifyItem(int id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);

        void auditLoseRejectItem(int id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);
    }

    abstract static class Presenter extends BasePresenter<OperationAuditContract.Model, OperationAuditContract.View> {

        /**
         * Left empty, so starting the presenter triggers no loading; the activity starts its own
         * load from afterMVPBind.
         */
        @Override
        public void onStart() {

        }

    }
}
