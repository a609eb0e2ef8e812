/*
 * Defines the delivery-management contract: a model that keeps a local list of send bills,
 * refreshes it from the server filtered by courier type, and ends a bill with GPS and photos. The
 * view adds nothing to BaseView, and the presenter only supplies an empty start hook.
 */
package com.seldetia.application.function.send;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SendBill;
import com.seldetia.application.util.okhttp.Uploadable;

import java.util.List;

/**
 * 送货管理
 */
public class SendContract {
    /**
     * Model
     */
    interface Model extends BaseModel {
        /**
         * Returns the locally held bills, which the server refresh fills.
         */
        List<SendBill> getSendBillList();

        void getSendBillListFromServer(String courieredType, MVPApiListener<List<SendBill>> listener);

        void endSendBill(int id, String gps, List<Uploadable> imgs, MVPApiListener<BaseSuccessResult> listener);
    }

    /**
     * View
     */
    interface View extends BaseView {

    }

    /**
     * Presenter
     */
    abstract static class Presenter extends BasePresenter<Model, View> {
        /**
         * Empty because the list screen calls the model directly to load data.
         */
        @Override
        public void onStart() {
        }
    }

}
