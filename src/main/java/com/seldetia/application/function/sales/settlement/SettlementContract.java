/*
 * Declares the MVP contract shared by the settlement screens. The Model makes the server calls,
 * reports results through MVPApiListener and exposes the fetched lists. The Presenter offers the
 * same operations without listeners for views to call. The View receives success callbacks, which
 * have empty defaults so each screen overrides only those it uses; showToast is the only one a
 * view must implement.
 */
package com.seldetia.application.function.sales.settlement;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.base.BaseBeanV2;
import com.seldetia.application.bean.sales.settlement.SettlementDetail;
import com.seldetia.application.bean.sales.settlement.SettlementItem;
import com.seldetia.application.util.okhttp.Uploadable;

import java.util.List;

public final class SettlementContract {


    interface Model extends BaseModel {

        void getBillListFromServer(MVPApiListener<List<SettlementItem>> listener);

        void getBillDetailListFromServer(int settlementId, MVPApiListener<List<SettlementDetail>> listener);

        void delBill(int settlementId, MVPApiListener<BaseSuccessResult> listener);

        void delBillDetail(int settlementId, int detailId, MVPApiListener<BaseSuccessResult> listener);

        List<SettlementItem> getBillList();

        /**
         * The detail screens bind this list directly as their adapter data, so it is read again
         * after every refresh rather than copied.
         */
        List<SettlementDetail> getBillDetailList();

        void delPhotos(String url, MVPApiListener<BaseSuccessResult> listener);

        void uploadPhotos(int settlementId, List<Uploadable> list, MVPApiListener<BaseBeanV2> listener);

        void getRelationOrderListFromServer(int settlementId, String searchCode, String startDate, String endDate, boolean isLinked, MVPApiListener<List<SettlementDetail>> listener);

        /**
         * detailIds is a single string; AddSettlementDetailActivity builds it by joining the
         * ticked DetailIds with "|".
         */
        void createRelationOrder(int settlementId, String detailIds, MVPApiListener<BaseSuccessResult> listener);
    }

    /**
     * The detail and add screens both implement this, each overriding only the callbacks for the
     * requests it makes.
     */
    interface View extends BaseView {

        default void getBillListSuccess() {
        }

        default void getBillDetailListSuccess() {
        }

        default void delBillSuccess() {
        }

        default void delBillDetailSuccess() {
        }

        default void delPhotosSuccess(String url) {

        }

        default void uploadPhotosSuccess() {

        }

        default void getRelationOrderListSuccess() {
        }

        default void createRelationOrderSuccess() {
        }

        void showToast(String msg);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {


        abstract void getBillListFromServer();

        abstract void getBillDetailListFromServer(int settlementId);

        abstract void delBill(int settlementId);

        abstract void delBillDetail(int settlementId, int id);

        abstract List<SettlementItem> getBillList();

        abstract List<SettlementDetail> getBillDetailList();

        abstract void delPhotos(String url);

        abstract void uploadPhotos(int settlementId, List<Uploadable> photosUrl);

        abstract void getRelationOrderListFromServer(int settlementId, String searchCode, String startDate, String endDate, boolean isLinked);

        abstract void createRelationOrder(int settlementId, String detailIds);

        /**
         * Does nothing on start; loading begins only when a view calls onReload.
         */
        @Override
        public void onStart() {

        }
    }

}
