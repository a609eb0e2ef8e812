/*
 * Declares the MVP contract for the application-item screens: an empty View, an abstract Presenter
 * bound to Model and View, and a Model. The Model keeps three cached lists and exposes
 * asynchronous server calls whose results arrive through MVPApiListener callbacks. Most Model
 * operations come in pairs, one using the ORDER_ENTRUST_BACK endpoints and a Front-named twin
 * using FRONT_ORDER_THIRD, as OrderEntrustBackModel implements them. The three unpaired ones are
 * product search and the two batch creates.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;

import java.util.List;

public class OrderEntrustBackContract {
    public interface View extends BaseView{}
    /**
     * onStart is left empty, so starting the presenter sends no request on its own.
     */
    abstract static class Presenter extends BasePresenter<Model, View>{

        @Override
        public void onStart() {

        }
    }

    interface Model extends BaseModel{
        /**
         * The three getters return the cached lists that the fetch and delete calls below fill and
         * trim. Callers holding a returned list see those later updates through the same instance.
         */
        List<OutApplyItem> getOutApplyItemLsit();
        List<OutApplyDetail> getOutApplyDetailList();
        List<CommonApi.CommonProduct> getSelectProductList();

        void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        void getFrontOrderThirdApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        void delOutApplyItem(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);

        void delFrontOrderThirdApplyItem(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);

        void getOutApplyDetailListFromServer(int id, MVPApiListener<List<OutApplyDetail>> mvpApiListener);

        /**
         * Unlike its int-taking twin, this fetch takes the id as a String.
         */
        void getFrontOrderApplyDetailListFromServer(String id, MVPApiListener<List<OutApplyDetail>> mvpApiListener);

        void delOutApplyDetail(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delFrontOutApplyDetail(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void getSelectProductListFromServer(int id, MVPApiListener<List<CommonApi.CommonProduct>> mvpApiListener);

        void submitApplyItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void submitFrontApplyItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * Posts the given details as one batch for the item id; OrderEntrustBackModel shows the
         * body shape.
         */
        void createOrUpdate(int outApplyDatailListId, List<OutApplyDetail> outApplyDetails, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void createApplyDetailBySelectProduct(int outApplyId, List<CommonApi.CommonProduct> selectProductList, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);

        void cancelApply(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);

        void cancelFrontApply(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);
    }
}
