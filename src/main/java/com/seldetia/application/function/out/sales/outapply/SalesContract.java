/*
 * Declares the MVP contract for sales out-apply lists. The Model loads items and their details,
 * keeps cached copies, deletes entries and submits bills, reporting results through MVPApiListener
 * callbacks. initSalesItem must run before the detail list is fetched. The View only adds
 * showToast, and the Presenter gives onStart an empty body.
 */
package com.seldetia.application.function.out.sales.outapply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SalesDetail;

import java.util.List;

public class SalesContract {
    interface Model extends BaseModel {

        void getSalesItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        void getSalesDetailListFromServer(MVPApiListener<List<SalesDetail>> mvpApiListener);

        List<OutApplyItem> getOutApplyItemList();

        List<SalesDetail> getSalesDetailList();

        void delSalesItem(int salesItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delSalesDetail(int salesDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * mark travels to the server as the isCheck parameter.
         */
        void commitSales(int salesId, boolean mark, MVPApiListener<BaseSuccessResult> listener);

        /**
         * Chooses the item whose details later fetches load.
         */
        void initSalesItem(OutApplyItem item);
    }

    public interface View extends BaseView {
        void showToast(String s);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }
}
