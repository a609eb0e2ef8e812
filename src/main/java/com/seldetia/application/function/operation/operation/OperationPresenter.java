/*
 * Connects the views of OperationContract to the model for operation data. The getter methods
 * return the model's data directly. The fetch and action methods call the model with an
 * MVPApiListener and, on success, call the matching view callback without passing the received
 * data; the view then reads results back through getters such as getOperationList, getHospitalList
 * or getOperationRelativeDetail. Most failures go to mView.showToast with the server's error
 * message. The lose-list fetch instead calls its own failure method with no message.
 */
package com.seldetia.application.function.operation.operation;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationCheckResult;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.parameters.CreateOperationAtStageParameter;

import java.util.List;

public class OperationPresenter extends OperationContract.Presenter {

    @Override
    void getOperationHospitalListFromServer(int operationItemId, int companyId, int serviceId) {
        // The list received for this operation item, company and service is not forwarded; the
        // view is only told that the call succeeded and can read the hospitals through
        // getHospitalList.
        mModel.getOperationHospitalListFromServer(operationItemId, companyId, serviceId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> operationHospitalList) {
                mView.getOperationHospitalListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    List<Operation> getOperationList() {
        // Returns the model's list as is; ResidueOperationListFragment uses it for both panes, for
        // its delete filter and for its bill-code jump.
        return mModel.getOperationList();
    }

    @Override
    void getOperationListFromServer() {
        mModel.getOperationListFromServer(new MVPApiListener<List<Operation>>(){
            @Override
            public void onSuccess(List<Operation> operationList) {
                mView.getOperationListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    void getOperationLoseListFromServer() {
        // Unlike the other fetches, failure here calls getOperationLoseLiseFromServerFail and
        // shows no toast, so a view that wants the error text must show it from that callback.
        mModel.getOperationLoseListFromServer(new MVPApiListener<List<Operation>>(){
            @Override
            public void onSuccess(List<Operation> operationList) {
                mView.getOperationLoseListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.getOperationLoseLiseFromServerFail();
            }
        });
    }

    @Override
    Operation getOperation() {
        return mModel.getOperation();
    }

    @Override
    void intiOperation(Operation operation) {
        // The contract method keeps the name intiOperation and delegates to the model's
        // initOperation; getOperation then reads the operation back from the model.
        mModel.initOperation(operation);
    }

    @Override
    CreateOperationAtStageParameter getCreateOperationAtStageParameter() {
        return mModel.getCreateOperationAtStageParameter();
    }

    @Override
    void checkOperationTemp(int operationId) {
        // Success does not pass the OperationCheckResult on; the view only receives
        // CheckOperationTempSuccess.
        mModel.checkOperationTemp(operationId, new MVPApiListener<OperationCheckResult>() {
            @Override
            public void onSuccess(OperationCheckResult operationCheckResult) {
                mView.CheckOperationTempSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getOperationHospitalPersonListFromServer(int operationHospitalId) {
        // The person list for the given hospital id is not forwarded; the view reads it through
        // getHospitalPersonList after the success callback.
        mModel.getOperationHospitalPersonListFromServer(operationHospitalId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> operationHospitalPersonLis) {
                mView.getOperationHospitalPersonListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    List<BaseBean> getHospitalList() {
        return mModel.getHospitalList();
    }

    @Override
    List<BaseBean> getHospitalPersonList() {
        return mModel.getHospitalPersonList();
    }

    @Override
    List<OperationRelativeDetail> getOperationRelativeDetail() {
        return mModel.getOperationRelativeDetail();
    }

    @Override
    void createOperationAtStage() {
        // Takes no arguments here, so what is sent is decided inside the model, while
        // getCreateOperationAtStageParameter exposes the model's parameter object to the view.
        mModel.createOperationAtStage(new MVPApiListener<BaseSuccessResult>(){
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                mView.createOperationAtStageSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void editOperationAtStage() {
        // Same flow as createOperationAtStage with its own success callback; failures go to the
        // same toast path.
        mModel.editOperationAtStage(new MVPApiListener<BaseSuccessResult>(){
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                mView.editOperationAtStageSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getOperationRelativeDetailList(int operationItemId, int nOperationTypeChioce) {
        mModel.getOperationRelativeDetailList(operationItemId, nOperationTypeChioce, new MVPApiListener<List<OperationRelativeDetail>>(){
            @Override
            public void onSuccess(List<OperationRelativeDetail> operationRelativeDetails) {
                // The received details are not forwarded, but nOperationTypeChioce is passed back
                // so the view knows which type choice the now-loaded details belong to.
                mView.getOperationRelativeDetailListSuccess(nOperationTypeChioce);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
