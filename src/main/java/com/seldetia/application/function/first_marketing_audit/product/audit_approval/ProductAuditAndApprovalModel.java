/*
 * Fetches the first page of product first-approval items for one pageType and keeps them in a
 * single list that the presenter and fragment read directly. A successful response replaces the
 * list contents in place, so references already handed out see the new rows. A failure leaves the
 * previous rows untouched.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductAuditAndApprovalModel implements ProductAuditAndApprovalContract.Model {

	/**
	 * The list is copy-on-write, so a reader iterating it while a response clears and refills it
	 * keeps iterating a consistent snapshot.
	 */
	private CopyOnWriteArrayList<ProductItemBean> list = new CopyOnWriteArrayList<>();

	@Override
	public List<ProductItemBean> getItemList() {
		return list;
	}

	@Override
	public void getItemListByServer(int pageType, MVPApiListener<List<ProductItemBean>> listener) {
		Parameter parameter = new Parameter();
		parameter.addParams("page", 1);
		parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
		// wfStatus starts at 1. pageType 2 adds 2 and pageType 4 adds 3, while any other value,
		// including 1, uses the audit URL with status 1 only.
		parameter.addParams("wfStatus", 1);
		String url;
		if (pageType == 2) {
			parameter.addParams("wfStatus", 2);
			url = "api/v2/FirstApprove/ProductFirstApproveForApp/GetItemListAsync";
		} else if (pageType == 4) {
			parameter.addParams("wfStatus", 3);
			url = "api/v2/FirstApprove/ProductFirstKeepOnRecordForApp/GetItemListAsync";
		} else {
			url = "api/v2/FirstApprove/ProductFirstAuditForApp/GetItemListAsync";
		}
		Api.get(url, parameter, new MVPApiListener<ProductItemBean.ProductItemContainer>() {
			@Override
			public void onSuccess(ProductItemBean.ProductItemContainer itemContainer) {
				list.clear();
				list.addAll(itemContainer.getRows());
				listener.onSuccess(list);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				listener.onFail(errorResult);
			}
		}, ProductItemBean.ProductItemContainer.class);
	}
}
