/*
 * Defines the MVP pieces for temporary store-out auditing. It has an empty view marker, a model
 * that keeps the item list and the detail list and loads or audits them over the network, and an
 * abstract presenter whose onStart does nothing.
 */
package com.seldetia.application.function.out.tempstore.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;

import java.util.List;

public class TempStoreOutVerifyContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {

        List<OutApplyItem> getOutVerifyList();

        List<OutApplyDetail> getOutVerifyDetailList();

        void getVerifyListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener);

        /**
         * outId is the item's Id and is sent as storeOutApplyItemId.
         */
        void getVerifyDetailListFromServer(int outId, MVPApiListener<List<OutApplyDetail>> mvpApiListener);

        void auditVerifyItem(int itemId, int verifyResult, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener);

    }

    static abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

    }
}
