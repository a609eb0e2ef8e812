/*
 * Groups the MVP interfaces for the return-goods outbound apply feature. The View adds nothing to
 * BaseView. The Model declares cached lists plus server calls that report back through
 * MVPApiListener callbacks. The abstract Presenter ties that Model and View together through
 * BasePresenter.
 */
package com.seldetia.application.function.out.returngoods.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;

import java.util.List;

public class ReturnGoodsOutApplyContract {

    interface View extends BaseView{

    }

    interface Model extends BaseModel{

        /**
         * Accessors for the in-memory lists that the server fetch and delete calls keep updated;
         * the misspelt name is part of the interface, so implementations must match it exactly.
         */
        List<OutApplyItem> getOutApplyItemLsit();

        List<OutApplyDetail> getOutApplyDetailList();

        void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        void delOutApplyItem(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void getOutApplyDetailListFromServer(int outApplyItemId, MVPApiListener<List<OutApplyDetail>> mvpApiListener);

        void delOutApplyDetail(int applyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void submitApplyItem(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * Both calls post a Details array with the item id: createOrUpdate sends existing details,
         * and createApplyDetailBySelectProduct sends picked products.
         */
        void createOrUpdate(int applyItemId, List<OutApplyDetail> mSelectDetailList, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void createApplyDetailBySelectProduct(int outApplyItemId, List<CommonApi.CommonProduct> mSelectProductList, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void cancelApply(int applyItemId, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);
    }

    static abstract class Presenter extends BasePresenter<Model,ReturnGoodsOutApplyContract.View>{

        /**
         * Left empty, so a presenter does nothing on start unless a subclass overrides this.
         */
        @Override
        public void onStart() {

        }

    }

}
