/*
 * Groups the MVP interfaces for the sales-return application list screen. Model pairs two cached
 * lists, one for applications and one for their detail rows, with server calls that report back
 * through MVPApiListener callbacks. Presenter binds Model to View and leaves onStart empty.
 */
package com.seldetia.application.function.in.salesback.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;

import java.util.List;

public class SalesBackApplyContract {

    interface View extends BaseView {

    }

    /**
     * Each server method reports through the listener it is given; the get*List methods return the
     * cache that the fetch and delete calls update.
     */
    interface Model extends BaseModel {

        List<SalesBackApply> getItemList();

        List<SalesBackApplyDetail> getDetailList();

        void getItemListFromServer(MVPApiListener<List<SalesBackApply>> listener);

        void getDetailListFromServer(int id, MVPApiListener<List<SalesBackApplyDetail>> listener);

        void commit(int id, MVPApiListener<BaseSuccessResult> listener);

        void cancel(int id, MVPApiListener<BaseSuccessResult> listener);

        void delItem(int Id, MVPApiListener<BaseSuccessResult> listener);

        void delDetail(int Id, MVPApiListener<BaseSuccessResult> listener);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }
}
