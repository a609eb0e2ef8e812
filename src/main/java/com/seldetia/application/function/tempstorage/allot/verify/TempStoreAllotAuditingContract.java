/*
 * Declares the View, Presenter and Model types shared by the bill list and the bill detail screen.
 * View adds nothing to BaseView, and the Presenter's onStart is empty, so both screens call the
 * model directly. The Model keeps two cached lists and reports server results through
 * MVPApiListener.
 */
package com.seldetia.application.function.tempstorage.allot.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreTransferDetail;
import com.seldetia.application.bean.TempStoreTransferItem;

import java.util.List;

public class TempStoreAllotAuditingContract {
    interface View extends BaseView {
    }

    abstract static class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {
        }
    }

    interface Model extends BaseModel {
        /**
         * Cached bills that getItemListFromServer refills.
         */
        List<TempStoreTransferItem> getItemList();

        void getItemListFromServer(MVPApiListener<List<TempStoreTransferItem>> mvpApiListener);

        /**
         * Both verdict calls carry the bill Id and the user's opinion text.
         */
        void agree(int id, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void disAgree(int id, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * Cached detail lines that getDetailListFromServer refills for one bill.
         */
        List<TempStoreTransferDetail> getDetailList();

        void getDetailListFromServer(int transferId, MVPApiListener<List<TempStoreTransferDetail>> mvpApiListener);

        /**
         * Executes a bill identified by Id; no opinion is sent.
         */
        void execute(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);
    }
}
