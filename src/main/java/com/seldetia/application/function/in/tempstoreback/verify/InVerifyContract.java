/*
 * Declares the MVP contract that the verify list fragment and the detail activity share. The model
 * keeps two cached lists, fills them from the server through callbacks, and submits one audit
 * decision. The presenter's start hook does nothing, and the view adds no methods of its own.
 */
package com.seldetia.application.function.in.tempstoreback.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;

import java.util.List;

public class InVerifyContract {

    abstract static class Presenter extends BasePresenter<Model,View>{

        @Override
        public void onStart() {
        }
    }

    interface Model extends BaseModel{
        //提供方法统一获取视图所需数据
        List<TempStoreBackItem> getInVerifyList();
        //提供方法统一获取视图所需数据
        List<TempStoreBackDetail> getInVerifyDetailList();
        //从服务器获取数据列表
        void getVerifyListFromServer(MVPApiListener<List<TempStoreBackItem>> mvpApiListener);

        /**
         * Loads the detail rows that belong to the single item with this id.
         */
        void getVerifyDetailListFromServer(int id, MVPApiListener<List<TempStoreBackDetail>> mvpApiListener);

        /**
         * Sends one audit decision for the item with this id: the status is whatever code the
         * caller picks, and the note is the opinion text.
         */
        void auditVerifyItem(int id, int status, String note, MVPApiListener<BaseSuccessResult> mvpApiListener);

    }
    interface View extends BaseView{
    }

}
