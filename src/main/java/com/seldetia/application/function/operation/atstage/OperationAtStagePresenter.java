/*
 * Implements the at-stage presenter by forwarding each call to the model and turning the model's
 * callback into a View call. On success the View mostly gets back the ids or values it asked about
 * rather than loaded data; on failure most paths show the message as a toast, while barcode saves
 * send it to saveBarCodeException. Plain getters return model values directly, and
 * checkHaveException scans the local scan details for flagged rows.
 */
package com.seldetia.application.function.operation.atstage;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationTempItem;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.util.DBUtil;

import java.util.List;

/**
 * Declares no fields; every value it uses comes from its arguments or from the model.
 */
public class OperationAtStagePresenter  extends OperationAtStageContract.Presenter {

    @Override
    public Operation getOperation() {
        return mModel.getOperation();
    }

    @Override
    public void initOperation(Operation operation) {
        mModel.initOperation(operation);
    }

    @Override
    OperationTempItem getOperationTempItem() {
        return mModel.getOperationTempItem();
    }

    @Override
    public void initOperationTempItem(OperationTempItem operationTempItem) {
        mModel.initOperationTempItem(operationTempItem);
    }

    @Override
    void saveOperationDetailList(List<OperationDetail> operationDetailList) {
        mModel.saveOperationDetailList(operationDetailList, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                // The View receives null rather than the list that was saved.
                mView.saveOperationDetailListSuccess(null);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    List<OperationDetail> getOperationDetailList() {
        return mModel.getOperationDetailList();
    }

    @Override
    public void getOperationDetailFromDb(final int operationItemId) {
        mModel.getOperationDetailFromDb(operationItemId, new DBUtil.DBResultListener<List<OperationDetail>>() {
            @Override
            public void onSuccess(List<OperationDetail> data) {
                // The loaded rows are dropped here; only the requested id reaches the View.
                mView.getOperationDetailFromDbSuccess(operationItemId);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    public void delOperationDetailByOperationId(final int operationItemId) {
        mModel.delOperationDetailByOperationId(operationItemId, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                mView.delOperationDetailByOperationIdSuccess(operationItemId);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    /**
     * Not an override, since the abstract Presenter declares no such method. On success all eleven
     * arguments are echoed to the View unchanged.
     */
    void delAnyoneOperationScanDetail(final int operationItemId, final String barCode, final String serviceId, final String Mark, final String Lotno, final String Validata, final String SourceType, final String InDate, final double UnitCost, final String SysBakId, final String AgentId) {
        mModel.delAnyoneOperationScanDetail(operationItemId, barCode, serviceId, Mark, Lotno, Validata, SourceType, InDate, UnitCost, SysBakId, AgentId, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                mView.delAnyoneOperationScanDetailSuccess(operationItemId, barCode, serviceId, Mark, Lotno, Validata, SourceType, InDate, UnitCost, SysBakId, AgentId);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    List<OperationScanDetail> getOperationBackDetail() {
        return mModel.getOperationBackDetail();
    }

    @Override
    void getOperationBackDetailFromDb(final int operationId) {
        mModel.getOperationBackDetailFromDb(operationId, new DBUtil.DBResultListener<List<OperationScanDetail>>() {
            @Override
            public void onSuccess(List<OperationScanDetail> data) {
                // Only the id reaches the View; a failed load is silent, with neither toast nor
                // callback.
                mView.getOperationBackDetailFromDbSuccess(operationId);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    @Override
    void saveOperationBackDetail(final String barcode, final int Quantity) {
        mModel.saveOperationBackDetail(barcode, Quantity, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                mView.saveOperationBackDetailSuccess(barcode, Quantity);
            }

            @Override
            public void onFailed(String msg) {
                // Save failures go to saveBarCodeException instead of showToast.
                mView.saveBarCodeException(msg);
            }
        });
    }

    @Override
    void delOperationBackDetailByCodeOrId(final String barCode, final int id) {
        mModel.delOperationBackDetailByCodeOrId(barCode, id, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                mView.delOperationBackDetailByCodeOrIdSuccess(barCode, id);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    public void delOperationBackDetailByOperationId(final int operationItemId) {
        mModel.delOperationBackDetailByOperationId(operationItemId, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                mView.delOperationBackDetailByOperationIdSuccess(operationItemId);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    void delExistExceptionOperationBackDetail() {
        mModel.delExistExceptionOperationBackDetail(new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                mView.delExistExceptionOperationBackDetailSuccess();
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    void updateOperationBackDetailByCoddeOrId(final String barCode, final int id, final int quantity) {
        mModel.updateOperationBackDetailByCoddeOrId(barCode, id, quantity, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {
                // The View gets the requested barcode, id and quantity back, not a value read from
                // the database.
                mView.updateOperationBackDetailByCoddeOrIdSuccess(barCode, id, quantity);
            }

            @Override
            public void onFailed(String msg) {
                mView.showToast(msg);
            }
        });
    }

    @Override
    OperationScanDetail getOperationBackDetailByCode(String barCode) {
        return mModel.getOperationBackDetailByCode(barCode);
    }

    @Override
    OperationScanDetail getOperationBackDetailById(int id) {
        return mModel.getOperationBackDetailById(id);
    }

    @Override
    void checkCodeException(String code) {
        // Both callbacks are empty, so the View hears nothing of this check's outcome.
        mModel.checkCodeException(code, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {

            }

            @Override
            public void onFail(ErrorResult result) {

            }
        });
    }

    @Override
    void checkOperationBackDetailException(final List<OperationScanDetail> operationScanDetailListr) {
        // Success reaches the view with the same list that was sent; failures show a toast.
        mModel.checkOperationBackDetailException(operationScanDetailListr, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                mView.checkOperationBackDetailExceptionSuccess(operationScanDetailListr);
            }

            @Override
            public void onFail(ErrorResult result) {
                mView.showToast(result.getErrorMsg());
            }
        });
    }

    @Override
    boolean checkHaveException() {
        // Iterates the model's list directly: a null list throws NullPointerException, an empty
        // one returns false, and the first row with NumException or ExistException set returns
        // true.
        List<OperationScanDetail> list = mModel.getOperationBackDetail();
        for(OperationScanDetail item : list){
            if(item.NumException || item.ExistException){
                return true;
            }
        }
        return false;
    }

    @Override
    void getOperationDetailListFromServer(final int operationItemId) {
        mModel.getOperationDetailListFromServer(operationItemId, new MVPApiListener<List<OperationDetail>>() {
            @Override
            public void onSuccess(List<OperationDetail> result) {
                // The fetched list is not forwarded; the View is only told the call succeeded.
                mView.getOperationDetailListFromServerSuccess();
            }

            @Override
            public void onFail(ErrorResult result) {
                mView.showToast(result.getErrorMsg());
            }
        });
    }

    @Override
    void commitOperationScanResult(int operationItemId) {
        mModel.commitOperationScanResult(operationItemId, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The server's OK message is shown first, then the View is told the commit
                // finished.
                mView.showToast(result.getOkMsg());
                mView.commitOperationScanResultSuccess();
            }

            @Override
            public void onFail(ErrorResult result) {
                mView.showToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void saveOperationBackDetailByCodeAndId(final String barCode, final String code, final int quantity, final String mark, final String lotNo, final String validDate, final String sourceType, final String inDate, final String sysBakId, final double unitCost, final String agentId, final String serviceId) {
        // the model takes the first two values in the other order
        mModel.saveOperationBackDetailByCodeAndId(code, barCode, quantity, mark, lotNo, validDate, sourceType, inDate, sysBakId, unitCost, agentId, serviceId, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult data) {

            }

            @Override
            public void onFailed(String msg) {
                mView.saveBarCodeException(msg);
            }
        });
    }
}
