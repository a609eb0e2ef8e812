/*
 * Declares the view, model and presenter types for the product count screen. The presenter sits
 * between the other two: it asks the model for products by barcode, keeps the model's temporary
 * list and totals, and tells the view to refresh the list, update the totals or show a message.
 */
package com.seldetia.application.function.index.countstore;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.StorageEntity;
import com.seldetia.application.util.JumpUtil;

import java.util.List;

public class CountStoreContract {

    interface View extends BaseView {
        void showCountInfoPopupWindow();

        void showToast(String msg);

        void updateStorageList();

        void updateTotalInfo(int totalNum, int invalidNum);

    }

    interface Model extends BaseModel {
        void clearTempStorageList();

        List<StorageEntity> getTempStorageList();

        void addTempStorage(StorageEntity storageEntity);

        int getInvalidStorageNum();

        int getTotalStorageNum();

        /**
         * Asynchronous: the product or the error arrives through the listener, not as a return
         * value.
         */
        void getStorageByBarCode(String barCode , MVPApiListener<StorageEntity> listener);


    }

    static abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void startCount(JumpUtil.JumpInterface jumpInterface);

        abstract void endCount();

        abstract void getBarCode(String barCode);

        abstract List<StorageEntity> getTempStorageList();


    }
}
