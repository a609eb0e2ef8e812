/*
 * Declares the view, presenter and model roles for a paged list of temp-store records that
 * supports deletion. Fetched pages reach the view through updateTempStoreRecordSuccess. The
 * presenter's delete takes a record id, which is the only value the model's delete needs, and a
 * list position, which matches the int the view's success callback receives.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreRecord;

import java.util.List;

public class ShowMarkUsedListContract {
    interface View extends BaseView {
        void updateTempStoreRecordSuccess(boolean isFirst, List<TempStoreRecord> tempStoreRecordList, boolean
                isAll,int extra);
        void showToast(String msg);
        void delTempStoreRecordSuccess(int pos);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override public void onStart() {}
        abstract void deleteTempStoreRecord(int recordId, int position);
        /**
         * isRefresh exists only on the presenter. The model's fetch takes just the page number.
         */
        abstract void updateStoreRecordListFromServer(boolean isRefresh, int page);
    }

    interface Model extends BaseModel {
        void updateStoreRecordListFromServer(int page, MVPApiListener<List<TempStoreRecord>>
                api);
        void deleteTempStoreRecord(int id, MVPApiListener<BaseSuccessResult> listMVPApiListener);
    }
}
