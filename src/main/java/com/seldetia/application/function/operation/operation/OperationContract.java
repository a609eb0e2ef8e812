/*
 * Groups the MVP contract for the operation screens into a View, a Model and an abstract Presenter
 * tied together through BasePresenter. The View receives success, failure, toast and load-status
 * callbacks. The Model fetches operations, related bills, hospital and hospital person lists and
 * item details, and creates, edits, checks and withdraws at-stage records, each reporting through
 * an MVPApiListener. Presenter methods mirror most Model calls but take no listener.
 */
package com.seldetia.application.function.operation.operation;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationCheckResult;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.parameters.CreateOperationAtStageParameter;

import java.util.List;

public class OperationContract {
    /**
     * Callbacks named after the requests they follow; setLoadStatus passes a loading state as an
     * int.
     */
    interface View extends BaseView {
        void showToast(String errorMsg);

        void getOperationListFromServerSuccess();

        void getOperationRelativeDetailListSuccess(int relativeday);

        void getOperationLoseListFromServerSuccess();

        void getOperationLoseLiseFromServerFail();

        void getOperationHospitalListFromServerSuccess();

        void getOperationHospitalPersonListFromServerSuccess();

        void createOperationAtStageSuccess();

        void editOperationAtStageSuccess();

        void CheckOperationTempSuccess();

        void setLoadStatus(int status);

    }

    /**
     * Asynchronous calls report through an MVPApiListener, while the getters return values the
     * model holds without a listener.
     */
    interface Model extends BaseModel {
        void initOperation(Operation operation);
        /* 获取OperationRelativeDetail 列表 */
        void getOperationRelativeDetailList(int ItemId,int relativetype, MVPApiListener<List<OperationRelativeDetail>> listener);
        /* 获取OperationRelativeDetail 列表 */
        void getOperationRelativeDetailList1(int ItemId,int relativetype, MVPApiListener<List<OperationRelativeDetail>> listener);

        void getOperationListFromServer(MVPApiListener<List<Operation>> listener);

        void getOperationLoseListFromServer(MVPApiListener<List<Operation>> listener);

        void getOperationHospitalListFromServer(int operationItemId, int companyId,
                                                int serviceId, MVPApiListener<List<BaseBean>> listener);

        void getOperationHospitalPersonListFromServer(int HospitalId,
                MVPApiListener<List<BaseBean>> listener);

        void getOperationItemDetailListFromServer(int OperationItemId,
                MVPApiListener<OperationRelativeDetail> listener);

        List<Operation> getOperationList();

        CreateOperationAtStageParameter getCreateOperationAtStageParameter();

        List<BaseBean> getHospitalList();

        List<BaseBean> getHospitalPersonList();

        List<OperationRelativeDetail> getOperationRelativeDetail();

        Operation getOperation();

        void createOperationAtStage(MVPApiListener<BaseSuccessResult> listener);

        void editOperationAtStage(MVPApiListener<BaseSuccessResult> listener);

        void checkOperationTemp(int itemId, MVPApiListener<OperationCheckResult> listener);

        void auditWithdrawItem(int itemId, MVPApiListener<BaseSuccessResult> listener);

    }

    /**
     * BasePresenter is parameterised with this contract's Model and View; onStart does nothing
     * here.
     */
    abstract static class Presenter extends
            BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        abstract List<Operation> getOperationList();

        abstract void getOperationListFromServer();

        /**
         * Takes the item id and a value named relativeday where the Model's matching method takes
         * a relation type.
         */
        abstract void getOperationRelativeDetailList(int ItemId,int relativeday);

        abstract void getOperationLoseListFromServer();

        abstract void getOperationHospitalListFromServer(int operationItemId,
                                                         int companyId, int serviceId);

        abstract void getOperationHospitalPersonListFromServer(int HospitalId);

        abstract CreateOperationAtStageParameter getCreateOperationAtStageParameter();

        abstract List<BaseBean> getHospitalList();

        abstract List<BaseBean> getHospitalPersonList();

        abstract List<OperationRelativeDetail> getOperationRelativeDetail();

        abstract Operation getOperation();

        abstract void createOperationAtStage();

        abstract void editOperationAtStage();

        abstract void checkOperationTemp(int itemId);

        abstract void intiOperation(Operation model);

    }
}
