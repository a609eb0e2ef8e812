/*
 * Loads the temporary-storage verification lists page by page and passes each page to the view.
 * The verify and approval lists share one page counter. A caller must call resetPage before
 * loading either list from the top, or before switching from one list to the other.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempSales;

import java.util.List;

/**
 * 暂存核销审核、审批列表的Presenter：分页取数，结果交给View
 */
public class VerificationVerifyPresenter extends VerificationVerifyContract.Presenter {

    /**
     * 已加载的页数，0表示还未加载，下一次请求第1页
     */
    private int mPage = 0;

    /**
     * After this the next request asks for page 1, and the view is told to replace its list rather
     * than append.
     */
    public void resetPage() {
        mPage = 0;
    }

    @Override
    public void getVerifyListFromServer() {
        // The page is mPage + 1, so a fresh presenter asks for page 1.
        mModel.getVerifyListFromServer(mPage + 1, new MVPApiListener<List<TempSales>>() {
            @Override
            public void onSuccess(List<TempSales> data) {
                // The answer can arrive after the view has been detached; it is then dropped.
                if (mView == null) return;
                // Decided before the counter moves. The first load has mPage 0: it asks for page
                // 1, gets append false, and mPage becomes 1. The next load asks for page 2 with
                // append true.
                boolean append = mPage > 0;
                // 空页不增加页数，下次加载更多仍请求同一页
                if (data != null && !data.isEmpty()) ++mPage;
                mView.getVerifyListFromServerSuccess(append, data);
            }

            @Override
            public void onFail(ErrorResult e) {
                if (mView == null) return;
                mView.showToast(e.getErrorMsg());
            }
        });
    }

    @Override
    public void getApprovalListFromServer() {
        // Uses the same counter as the verify list, with the same append and empty-page rules.
        mModel.getApprovalListFromServer(mPage + 1, new MVPApiListener<List<TempSales>>() {
            @Override
            public void onSuccess(List<TempSales> data) {
                if (mView == null) return;
                boolean append = mPage > 0;
                if (data != null && !data.isEmpty()) ++mPage;
                mView.getApprovalListFromServerSuccess(append, data);
            }

            @Override
            public void onFail(ErrorResult e) {
                if (mView == null) return;
                mView.showToast(e.getErrorMsg());
            }
        });
    }
}
