/*
 * Forwards product category loads to the model and reports each outcome to the view. A success
 * passes back the isOld flag of that request, and a failure shows the server's error message as a
 * toast.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

public class ProductCategoryPresenter extends ProductCategoryContract.Presenter {

    @Override
    List<ProductionManagementRangeBean> getOldItemList() {
        return mModel.getOldItemList();
    }

    @Override
    List<ProductionManagementRangeBean> getNewItemList() {
        return mModel.getNewItemList();
    }

    @Override
    void getItemListByServer(long id, int type, boolean isOld) {
        mModel.getItemListByServer(id, type, isOld, new MVPApiListener<List<ProductionManagementRangeBean>>() {
            @Override
            public void onSuccess(List<ProductionManagementRangeBean> data) {
                // The received rows are ignored; passing isOld back lets the view pick the
                // matching cached list from the model.
                mView.getItemListSuccess(isOld);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
