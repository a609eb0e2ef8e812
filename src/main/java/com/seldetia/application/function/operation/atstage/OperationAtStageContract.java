/*
 * Defines the roles of the at-stage operation screen: a Model that reads and writes operation
 * details and scanned back details in the local database and calls the server, a View that
 * receives results, and an abstract Presenter between them. Database work reports through
 * DBUtil.DBResultListener and server work through MVPApiListener, while the methods without a
 * listener return their value at once. The Presenter mirrors most Model calls without the listener
 * argument and turns each outcome into a View callback.
 */
package com.seldetia.application.function.operation.atstage;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.OperationTempItem;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.util.DBUtil;

import java.util.List;

public class OperationAtStageContract {

    /**
     * Package-private, so only classes in this package can supply the model.
     */
    interface Model extends BaseModel{
         void saveOperationDetailList(List<OperationDetail> operationDetailList, DBUtil.DBResultListener<DBUtil.DBResult> listener);

        /**
         * Returns at once, unlike getOperationDetailFromDb, which reports only through its
         * listener.
         */
        List<OperationDetail> getOperationDetailList();

        void getOperationDetailFromDb(int operationItemId, DBUtil.DBResultListener<List<OperationDetail>> listener);

        void delOperationDetailByOperationId(int operationItemId, DBUtil.DBResultListener<DBUtil.DBResult> listener);

        /**
         * Takes an item id plus the same ten detail fields, in the same order, that
         * getOperationBackDetailByCodeAndLotNo takes.
         */
        void delAnyoneOperationScanDetail(int operationItemId, String barCode, String serviceId, String Mark, String Lotno, String Validata, String SourceType, String InDate, double UnitCost, String SysBakId, String AgentId, DBUtil.DBResultListener<DBUtil.DBResult> listener);
        List<OperationScanDetail> getOperationBackDetail() ;

        void getOperationBackDetailFromDb(int operationId, DBUtil.DBResultListener<List<OperationScanDetail>> listener);

        void saveOperationBackDetail(String barcode, int Quantity, DBUtil.DBResultListener<DBUtil.DBResult> listener);

        /**
         * Takes both a barcode and a row id; the matching View callback gets both back unchanged.
         */
        void delOperationBackDetailByCodeOrId(String barCode, int id, DBUtil.DBResultListener<DBUtil.DBResult> listener);

        void delOperationBackDetailByOperationId(int operationItemId, DBUtil.DBResultListener<DBUtil.DBResult> listener);

        void delExistExceptionOperationBackDetail(DBUtil.DBResultListener<DBUtil.DBResult> listener);

        /**
         * The presenter passes its modifyQuality argument into quantity here.
         */
        void updateOperationBackDetailByCoddeOrId(String barCode, int id, int quantity, DBUtil.DBResultListener<DBUtil.DBResult> listener);

        OperationScanDetail getOperationBackDetailByCode(String barCode);

        OperationScanDetail getOperationBackDetailById(int id);

        /**
         * Server call; the presenter's listener for it has empty bodies, so neither outcome
         * reaches the View.
         */
        void checkCodeException(String code, MVPApiListener<BaseSuccessResult> listener);

        /**
         * On success the presenter hands the same list it sent back to the View.
         */
        void checkOperationBackDetailException(List<OperationScanDetail> operationScanDetailListr, MVPApiListener<BaseSuccessResult> listener);

        void getOperationDetailListFromServer(int operationItemId, MVPApiListener<List<OperationDetail>> listener);

        void commitOperationScanResult(int operationItemId, MVPApiListener<BaseSuccessResult> listener);

        void finishOperationTempItem(int operationId, int tempItemId, MVPApiListener<BaseSuccessResult> listener);

        /**
         * Synchronous lookup over the full set of detail fields, returning its result directly
         * instead of through a listener.
         */
        OperationScanDetail getOperationBackDetailByCodeAndLotNo(String barCode, String serviceId, String mark, String lotNo, String validDate, String sourceType, String inDate, double unitCost, String sysBakId, String agentId);

        /**
         * Order is barCode then code; OperationAtStagePresenter passes its own code into the first
         * slot and its barCode into the second.
         */
        void saveOperationBackDetailByCodeAndId(String barCode, String code, int quantity, String mark, String lotNo, String validDate, String sourceType, String inDate, String sysBakId, double unitCost, String agentId, String serviceId, DBUtil.DBResultListener<DBUtil.DBResult> listener);

        /**
         * The presenter's own get and init calls for the operation and the temp item forward
         * straight to these four methods.
         */
        Operation getOperation();
        void initOperation( Operation operation);
        OperationTempItem getOperationTempItem();
        void initOperationTempItem(OperationTempItem operationTempItem);
        /**
         * The Presenter declares no method that reaches this call, nor finishOperationTempItem.
         */
        void getOperationItemDetailListFromServer(int operationId, MVPApiListener<OperationRelativeDetail> listener);
    }

    /**
     * Public, unlike Model and Presenter; each method is a callback the presenter calls after a
     * model result.
     */
    public interface View extends BaseView{

        void saveOperationDetailListSuccess(List<OperationDetail> operationDetailList);

        void showToast(String errorMessage);

        /**
         * Receives only the id, not the rows the model loaded.
         */
        void getOperationDetailFromDbSuccess(int operationItemId);

        void delOperationDetailByOperationIdSuccess(int operationItemId);

        void getOperationBackDetailFromDbSuccess(int operationId);

        void saveOperationBackDetailSuccess(String barCode, int quantity);

        void delOperationBackDetailByCodeOrIdSuccess(String barCode, int id);

        void delAnyoneOperationScanDetailSuccess(int operationItemId, String barCode, String serviceId, String Mark, String Lotno, String Validata, String SourceType, String InDate, double UnitCost, String SysBakId, String AgentId);

        void delOperationBackDetailByOperationIdSuccess(int operationItemId);

        void delExistExceptionOperationBackDetailSuccess();

        /**
         * Receives the failure message from barcode saves in place of showToast.
         */
        void saveBarCodeException(String errorMsg);

        void updateOperationBackDetailByCoddeOrIdSuccess(String barCode, int id, int quantity);

        void checkOperationBackDetailExceptionSuccess(List<OperationScanDetail> operationScanDetailListr);

        /**
         * Carries no data; the list fetched from the server is not passed on.
         */
        void getOperationDetailListFromServerSuccess();

        void commitOperationScanResultSuccess();
    }

    /**
     * The type arguments fix the Model and View used by BasePresenter, which supplies the mModel
     * and mView fields the implementation calls.
     */
    abstract static class Presenter extends BasePresenter<Model,View> {
        @Override
        public void onStart() {}
        abstract void saveOperationDetailList(List<OperationDetail> operationDetailList);

        abstract List<OperationDetail> getOperationDetailList();

        abstract void getOperationDetailFromDb(int operationItemId);

        abstract void delOperationDetailByOperationId(int operationItemId);

        abstract List<OperationScanDetail> getOperationBackDetail();

        abstract void getOperationBackDetailFromDb(int operationId);

        abstract void saveOperationBackDetail(String barcode, int Quantity);

        abstract void delOperationBackDetailByCodeOrId(String barCode, int id);

        abstract void delOperationBackDetailByOperationId(int operationItemId);

        abstract void delExistExceptionOperationBackDetail();

        abstract void updateOperationBackDetailByCoddeOrId(String barCode, int id, int modifyQuality);

        abstract OperationScanDetail getOperationBackDetailByCode(String barCode);

        abstract OperationScanDetail getOperationBackDetailById(int id);

        abstract void checkCodeException(String code);

        abstract void checkOperationBackDetailException(List<OperationScanDetail> operationScanDetailListr);

        /**
         * Answers from the local scan details without any callback.
         */
        abstract boolean checkHaveException();

        abstract void getOperationDetailListFromServer(int operationItemId);

        abstract void commitOperationScanResult(int operationItemId);

        abstract void saveOperationBackDetailByCodeAndId(String barCode, String code, int quantity, String mark, String lotNo, String validDate, String sourceType, String inDate, String sysBakId, double unitCost, String agentId, String serviceId);

        abstract void initOperation(Operation operation);
        abstract Operation getOperation();
        abstract OperationTempItem getOperationTempItem();
        abstract void initOperationTempItem(OperationTempItem operationTempItem);
    }

}
