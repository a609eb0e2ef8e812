/*
 * Defines the MVP roles for the range screen. The view gets toasts and a success signal, the model
 * keeps an old and a new list and fills them from the server, and the presenter exposes both lists
 * and starts fetches.
 */
package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

public class ProductionManagementRangeContract {
    interface View extends BaseView{

        void showToast(String message);
        /**
         * isOld tells the view which of the two cached lists to display.
         */
        void getItemListSuccess(boolean isOld);
    }

    interface Model extends BaseModel{
        List<ProductionManagementRangeBean> getOldItemList();
        List<ProductionManagementRangeBean> getNewItemList();

        /**
         * moduleType and pageType together pick the endpoint, and isOld picks both the endpoint
         * and which cached list is replaced.
         */
        void getItemListByServer(long id, int pageType, boolean isOld, int moduleType, MVPApiListener<List<ProductionManagementRangeBean>> listener);
    }

    static abstract class Presenter extends BasePresenter<Model, View>{

        /**
         * No work on start; loading is driven by the view's radio-button events.
         */
        @Override
        public void onStart() {

        }
        abstract List<ProductionManagementRangeBean> getOldItemList();
        abstract List<ProductionManagementRangeBean> getNewItemList();
        abstract void getItemListByServer(long id, int pageType, boolean isOld, int moduleType);
    }
}
