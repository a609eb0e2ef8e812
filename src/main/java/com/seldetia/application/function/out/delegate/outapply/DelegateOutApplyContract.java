/*
 * Declares the MVP contract for delegate out-apply screens. The Presenter is abstract, with an
 * empty onStart, and screens use it through DelegateApplyPresenter. The Model pairs server calls,
 * which report through an MVPApiListener, with getters that callers read after success. For
 * example, AddSelectedProductActivity calls getSelectProductListFromServer, then reads
 * getSelectProductList to redraw and submit. View adds nothing to BaseView.
 */
package com.seldetia.application.function.out.delegate.outapply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;

import java.util.List;

public class DelegateOutApplyContract {
    abstract static class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }
    }

    interface Model extends BaseModel {

        List<OutApplyDetail> getOutApplyDetailList();

        /**
         * After this succeeds, getOutApplyDetailList is the accessor that returns the fetched
         * details.
         */
        void getOutApplyDetailListFromServer(int outApplyItemId, MVPApiListener<List<OutApplyDetail>> apiListener);

        /**
         * Takes the apply item's id plus the chosen details, and reports a success result with a
         * message.
         */
        void createOrUpdate(int outApplyItemId,List<OutApplyDetail> selectOutApplyDetailList,MVPApiListener<BaseSuccessResult> apiListener);

        List<OutApplyDetail> getUpdateInitDetailList();

        List<OutApplyItem> getOutApplyItemLsit();

        void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> apiListener);

        void delOutApplyDetail(int id,MVPApiListener<BaseSuccessResult> apiListener);

        void cancelApply(int id,MVPApiListener<BaseSuccessResult> apiListener);

        void submitApplyItem(int id,MVPApiListener<BaseSuccessResult> apiListener);
        void delOutApplyItem(int id,MVPApiListener<BaseSuccessResult> apiListener);
        /**获取建议配送单*/
        void getSelectProductListFromServer(int id, MVPApiListener<List<CommonApi.CommonProduct>> apiListener);
        /**获取建议配送单集合*/
        List<CommonApi.CommonProduct> getSelectProductList();

        /**
         * Used by the submit step of AddSelectedProductActivity, which passes the apply id and the
         * edited suggested-product list.
         */
        void createApplyDetailBySelectProduct(int outApplyId,List<CommonApi.CommonProduct> selectProductLsit ,MVPApiListener<BaseSuccessResult> apiListentr );

    }

    interface View extends BaseView {

    }
}
