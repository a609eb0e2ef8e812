/*
 * Declares the MVP pieces for the return-to-stock application screens: a presenter base with an
 * empty onStart, a model interface and an empty view interface. The model loads headers and, per
 * header id, their detail lines. It can also commit, cancel or delete a header, or delete one
 * detail by id, and it exposes header and detail lists through getters. Server results come back
 * through MVPApiListener callbacks.
 */
package com.seldetia.application.function.in.returngoods.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;

import java.util.List;

public class ReturnGoodsApplyContract {
    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }
    }

    interface Model extends BaseModel {
        void getItemListFromServer(MVPApiListener<List<SalesBackApply>> mvpApiListener);
        void getDetailListFromServer(int ApplyItemId,MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener);
        void commit(int ApplyItemId,MVPApiListener<BaseSuccessResult> listener);
        void cancel(int ApplyItemId,MVPApiListener<BaseSuccessResult> listener);

        void delItem(int ApplyItemId,MVPApiListener<BaseSuccessResult> listener);
        void delDetail(int detailId,MVPApiListener<BaseSuccessResult> listener);

        List<SalesBackApply> getItemList();
        List<SalesBackApplyDetail> getDetailList();

    }

    interface View extends BaseView {
    }
}
