/*
 * Declares the MVP contract for the transfer-verify screens. Model lists the server calls, each
 * reporting through an MVPApiListener, plus getters for two lists. View adds nothing to BaseView,
 * and Presenter binds the two with an empty onStart. ShowTransferVerifyDetailActivity implements
 * View and uses agree, disAgree and the two detail-list methods of Model.
 */
package com.seldetia.application.function.tempstorage.transfer.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;

import java.util.List;

public class TransferVerifyContract {

    /**
     * The detail activity calls getTempStoreChangeApplyDetailListFromServer and then reads only
     * getTempStoreChangeApplyDetailList. The getter must therefore return the rows that call
     * loaded.
     */
    interface Model extends BaseModel {
        void getInitializationExamieHead(MVPApiListener<List<TempStoreTransferVerifyItem>> listener);

        void getTempStoreTransferVerifyFromServer(MVPApiListener<List<TempStoreTransferVerifyItem>> listener);

        void getTempStoreTransferVerifyFromServer1(MVPApiListener<List<TempStoreTransferVerifyItem>> listener);

        void getInitTempStoreAudit(MVPApiListener<List<TempStoreTransferVerifyItem>> listener);

        void InitTempStoreDeleteImport(int id, MVPApiListener<BaseSuccessResult> listener);

        //调同意的API
        void agree(int id,String opinion,MVPApiListener<BaseSuccessResult> listener);

        //调拒绝的API
        void disAgree(int id,String opinion,MVPApiListener<BaseSuccessResult> listener);

        List<TempStoreTransferVerifyItem> getTempStoreTransferVerifyList();

        List<TempStoreChangeApplyDetail> getTempStoreChangeApplyDetailList();

        /**
         * The activity passes its record's WfStatus as status and the record's Id as id.
         */
        void getTempStoreChangeApplyDetailListFromServer(int status ,int id, MVPApiListener<List<TempStoreChangeApplyDetail>> listener);
    }

    public interface View extends BaseView {

    }

    /**
     * Presenter is abstract, and onStart does nothing, so starting the presenter does no work at
     * this level.
     */
    abstract static class Presenter extends BasePresenter<TransferVerifyContract.Model, TransferVerifyContract.View> {
        @Override
        public void onStart() {

        }

    }
}
