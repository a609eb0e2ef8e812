/*
 * Passes the model's two cached range lists through to the view and starts server fetches. It
 * reports a successful fetch as a flag saying which list changed, and a failed one as a toast.
 */
package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

public class ProductionManagementRangePresenter extends ProductionManagementRangeContract.Presenter{
    @Override
    List<ProductionManagementRangeBean> getOldItemList() {
        // Returns the model's live list, which the activity checks for emptiness to decide whether
        // to fetch.
        return mModel.getOldItemList();
    }

    @Override
    List<ProductionManagementRangeBean> getNewItemList() {
        return mModel.getNewItemList();
    }

    @Override
    void getItemListByServer(long id, int pageType, boolean isOld, int moduleType) {
        mModel.getItemListByServer(id, pageType, isOld, moduleType, new MVPApiListener<List<ProductionManagementRangeBean>>() {
            @Override
            public void onSuccess(List<ProductionManagementRangeBean> list) {
                // The fetched list is not forwarded. isOld is captured from the call, so the view
                // reloads the matching cached list.
                mView.getItemListSuccess(isOld);
            }

            @Override
            public void onFail(ErrorResult result) {
                mView.showToast(result.getErrorMsg());
            }
        });
    }
}
