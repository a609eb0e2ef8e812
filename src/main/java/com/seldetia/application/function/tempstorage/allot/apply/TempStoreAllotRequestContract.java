/*
 * Declares the parts of the temporary-storage transfer request screens. A Model keeps cached item
 * and detail lists and runs server calls that report back through MVPApiListener, the View adds
 * nothing to BaseView, and the abstract Presenter leaves onStart empty.
 */
package com.seldetia.application.function.tempstorage.allot.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreTransferDetail;
import com.seldetia.application.bean.TempStoreTransferItem;

import java.util.List;

/**
 * 暂存调拨申请MVP协议
 */
public class TempStoreAllotRequestContract {

    interface Model extends BaseModel {

        /**
         * The two getters return the cached lists, the FromServer methods refill them, and the
         * Id-based calls act on a single bill or detail row.
         */
        List<TempStoreTransferItem> getItemList();//获取表头列表

        List<TempStoreTransferDetail> getDetailList();//获取表头明细列表

        void getItemListFromServer(MVPApiListener<List<TempStoreTransferItem>> mvpApiListener);

        void getDetailListFromServer(int Id, MVPApiListener<List<TempStoreTransferDetail>> mvpApiListener);//获取明细列表

        void commit(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);//提交

        void cancel(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);//撤销

        void delItem(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);//删除

        void delDetail(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);//删除明细

        void execute(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);//执行

    }

    interface View extends BaseView {

    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Left empty, so starting the presenter loads nothing; loading is driven from the view.
         */
        @Override
        public void onStart() {

        }
    }
}
