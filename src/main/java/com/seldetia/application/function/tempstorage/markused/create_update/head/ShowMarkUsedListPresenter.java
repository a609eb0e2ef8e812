/*
 * Drives record loading and deletion between the model and the view, and keeps the paging state.
 * mPage counts the pages already loaded, so each request asks for the next one and a result is
 * appended whenever a page was loaded before. Results reach the view only while mView is set, so
 * callbacks arriving after it is cleared are dropped.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreRecord;

import java.util.List;

public class ShowMarkUsedListPresenter extends ShowMarkUsedListContract.Presenter {

    /**
     * Pages loaded so far; 0 means nothing is shown, so the next request is page 1 and replaces
     * the list.
     */
    private int mPage = 0;

    public void resetPage() {
        mPage = 0;
    }

    @Override
    void deleteTempStoreRecord(int id,int pos) {
        // With no model the delete is skipped and the view gets no callback.
        if (mModel != null)
            mModel.deleteTempStoreRecord(id,new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    if (mView == null) return;
                    // Removes the row at the position captured when the menu was tapped, then
                    // shows the server's success message.
                    mView.delTempStoreRecordSuccess(pos);
                    mView.showToast(result.getOkMsg());
                }

                @Override
                public void onFail(ErrorResult e) {
                    if (mView == null) return;
                    mView.showToast(e.getErrorMsg());
                }
            });
    }

    @Override
    void updateStoreRecordListFromServer(boolean needJump, int Id) {
        mModel.updateStoreRecordListFromServer(mPage + 1, new MVPApiListener<List<TempStoreRecord>>() {
            @Override
            public void onSuccess(List<TempStoreRecord> data) {
                if (mView == null) return;
                // Any page after the first is appended, an empty one too, so an empty load-more
                // page keeps the rows already shown.
                boolean add = mPage > 0;
                // Example: after resetPage, page 1 returns 20 rows, add is false and mPage becomes
                // 1; the next load-more asks for page 2, and if that comes back empty mPage stays
                // 1, so page 2 is requested again next time.
                if (data != null && !data.isEmpty()) ++mPage;
                mView.updateTempStoreRecordSuccess(add, data, needJump, Id);
            }

            @Override
            public void onFail(ErrorResult e) {
                if (mView == null) return;
                mView.showToast(e.getErrorMsg());
            }
        });
    }
}
