/*
 * Declares the view, presenter and model roles for the product audit list. The presenter starts a
 * server fetch for a pageType and exposes the model's cached item list, which the view reads again
 * after it is told the fetch succeeded.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;

import java.util.List;

public class ProductAuditAndApprovalContract {

	interface View extends BaseView {
		/**
		 * The empty default means a view that does not react to a finished fetch need not override
		 * it.
		 */
		default void getItemListSuccess() {

		}

		void showToast(String msg);
	}

	abstract static class Presenter extends BasePresenter<Model, View> {
		abstract List<ProductItemBean> getItemList();

		abstract void getItemListByServer(int pageType);

		@Override
		public void onStart() {

		}
	}

	interface Model extends BaseModel {
		List<ProductItemBean> getItemList();

		void getItemListByServer(int pageType, MVPApiListener<List<ProductItemBean>> listener);
	}
}
