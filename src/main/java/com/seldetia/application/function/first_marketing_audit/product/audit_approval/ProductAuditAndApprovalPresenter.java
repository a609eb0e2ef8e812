/*
 * Forwards the product list fetch to the model and reports the outcome to the view, which reads
 * the rows back through getItemList.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;

import java.util.List;

public class ProductAuditAndApprovalPresenter extends ProductAuditAndApprovalContract.Presenter {
	@Override
	List<ProductItemBean> getItemList() {
		return mModel.getItemList();
	}

	@Override
	void getItemListByServer(int pageType) {
		mModel.getItemListByServer(pageType, new MVPApiListener<List<ProductItemBean>>() {
			@Override
			public void onSuccess(List<ProductItemBean> productItemBeans) {
				mView.getItemListSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}
}
