/*
 * Declares the MVP pieces for temporary store-out applications. The empty View marker is
 * implemented by the list fragment, and the abstract Presenter binds Model to View and has an
 * empty onStart. Model pairs each cached list getter with a server call that refills that list,
 * and it adds delete, submit, cancel and product add-or-update operations. All network results
 * come back through MVPApiListener callbacks.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;

import java.util.List;

public class TempStoreOutApplyContract {

    interface View extends BaseView {

    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }

    /**
     * Each getter returns the list that the matching FromServer call refills, so callers can keep
     * the reference and read the new rows after the callback.
     */
    interface Model extends BaseModel {
        List<OutApplyItem> getOutApplyItemLsit();

        void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        void delOutApplyItem(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        List<OutApplyDetail> getOutApplyDetailList();

        void getOutApplyDetailListFromServer(int id, MVPApiListener<List<OutApplyDetail>> mvpApiListener);

        void delOutApplyDetail(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        List<OutApplyDetail> getUpdateInitDetailList();

        List<CommonApi.CommonProduct> getSelectProductList();

        void getSelectProductListFromServer(int applyItemId, MVPApiListener<List<CommonApi.CommonProduct>> mvpApiListener);

        void submitApplyItem(int mApplyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void createOrUpdate(int mApplyItemId, List<OutApplyDetail> updateInitDetailList, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void createApplyDetailBySelectProduct(int mApplyItemId, List<CommonApi.CommonProduct> list, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void cancelApply(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);
    }

}
