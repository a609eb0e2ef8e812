/*
 * Declares the model, view and presenter roles for the product category screen. The model keeps
 * separate old and new lists, and the load call carries an isOld flag from end to end. The view's
 * success callback receives that flag back, so it knows which cached list to display.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

/**
 * 供应商-产品类别
 */
public class ProductCategoryContract {

    interface Model extends BaseModel {
        /**
         * 服务器获取数据
         */
        void getItemListByServer(long id, int type, boolean isOld, MVPApiListener<List<ProductionManagementRangeBean>> listener);

        /**
         * 获取数据
         */
        List<ProductionManagementRangeBean> getOldItemList();

        /**
         * 获取数据
         */
        List<ProductionManagementRangeBean> getNewItemList();
    }

    interface View extends BaseView {
        /**
         * isOld names which list has just become current; no data is passed.
         */
        void getItemListSuccess(boolean isOld);

        void showToast(String msg);
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * 产品类别集合 旧
         */
        abstract List<ProductionManagementRangeBean> getOldItemList();

        /**
         * 产品类别集合 新
         */
        abstract List<ProductionManagementRangeBean> getNewItemList();

        /**
         * 服务器获取数据
         *
         * @param isOld 是否点击了旧
         */
        abstract void getItemListByServer(long id, int type, boolean isOld);

        @Override
        public void onStart() {

        }
    }
}
