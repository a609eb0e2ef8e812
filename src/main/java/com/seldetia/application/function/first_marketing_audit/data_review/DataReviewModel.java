/*
 * Builds and sends the requests behind the first-approval data-review screen for three record
 * kinds, and pageType picks the endpoint family: 1 for agent, 2 for product, and any other value
 * for purchase. Each method fills a Parameter or a JSON body, calls Api, and passes the outcome to
 * the caller's MVPApiListener. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.seldetia.application.function.first_marketing_audit.data_review;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.DataReviewInfo;
import com.seldetia.application.util.okhttp.Parameter;

public class DataReviewModel implements DataReviewContract.Model {

	@Override
	public void getSupplierInfoByServer(long id, int pageType, MVPApiListener<DataReviewInfo> listener) {
		// pageType 3 and any unexpected value, such as 0 or 4, both fall through to the purchase
		// endpoint.
		String url;
		if (pageType == 1) {
			url = "api/v2/FirstApprove/AgentFirstAuditForApp/GetApproveInfo";
		} else if (pageType == 2) {
			url = "api/v2/FirstApprove/ProductFirstAuditForApp/GetApproveInfo";
		} else {
			url = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetApproveInfo";
		}

		Parameter parameter = new Parameter();
		parameter.addParams("id", id);
		Api.get(url, parameter, new MVPApiListener<DataReviewInfo.SupplierDataBean>() {
			@Override
			public void onSuccess(DataReviewInfo.SupplierDataBean supplierDataBean) {
				// The server wraps the record in SupplierDataBean, and only its getData() payload
				// is handed to the listener.
				DataReviewInfo data = supplierDataBean.getData();
				listener.onSuccess(data);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				listener.onFail(errorResult);
			}
		}, DataReviewInfo.SupplierDataBean.class);
	}

	@Override
	public void submitApproval(long id, int pageType, MVPApiListener<BaseSuccessResult> listener) {
		String url;
		if (pageType == 1) {
			url = "api/v2/FirstApprove/AgentFirstAuditForApp/SubmitApproval";
		} else if (pageType == 2) {
			url = "api/v2/FirstApprove/ProductFirstAuditForApp/Submit";
		} else {
			url = "api/v2/FirstApprove/PurchaseFirstAuditForApp/Submit";
		}

		Parameter parameter = new Parameter();
		parameter.addParams("id", id);
		// Only the product and purchase Submit endpoints take a decision flag, while the agent
		// SubmitApproval call carries the id alone. approvelRemark is always sent empty here.
		if (pageType != 1) {
			parameter.addParams("isApprove", true);
			parameter.addParams("approvelRemark", "");
		}
		Api.post(url, parameter, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				listener.onSuccess(baseSuccessResult);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				listener.onFail(errorResult);
			}
		}, BaseSuccessResult.class);
	}

	@Override
	public void cancelSubmit(long id, int pageType, MVPApiListener<BaseSuccessResult> listener) {
		String url;
		if (pageType == 1) {
			url = "api/v2/FirstApprove/AgentFirstAuditForApp/CancelAudit";
		} else if (pageType == 2) {
			url = "api/v2/FirstApprove/ProductFirstAuditForApp/Submit";
		} else {
			url = "api/v2/FirstApprove/PurchaseFirstAuditForApp/Submit";
		}

		Parameter parameter = new Parameter();
		parameter.addParams("id", id);
		if (pageType != 1) {
			parameter.addParams("isApprove", false);
			parameter.addParams("approvelRemark", "");
		}
		Api.post(url, parameter, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				listener.onSuccess(baseSuccessResult);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				listener.onFail(errorResult);
			}
		}, BaseSuccessResult.class);
	}

	@Override
	public void dataReview(long id, boolean isFullFile, String fullFileRemark, boolean isInclude, String includeRemark, int pageType, MVPApiListener<BaseSuccessResult> listener) {
		String url;
		if (pageType == 1) {
			url = "api/v2/FirstApprove/AgentFirstAuditForApp/CreateAudit";
		} else if (pageType == 2) {
			url = "api/v2/FirstApprove/ProductFirstAuditForApp/CreateAudit";
		} else {
			url = "api/v2/FirstApprove/PurchaseFirstAuditForApp/CreateAudit";
		}

		// The fields are sent as a JSON string body through postJsonStr rather than as form
		// parameters, so the keys are the exact JSON property names.
		JSONObject object = new JSONObject();
		object.put("RelateId", id);
		object.put("IsFullFile", isFullFile);
		object.put("FullFileRemark", fullFileRemark);
		// Only an exact 3 adds the include fields. A value such as 4 still selects the purchase
		// URL above but sends no IsInclude, and for 1 or 2 the isInclude and includeRemark
		// arguments are ignored.
		if (pageType == 3) {
			object.put("IsInclude", isInclude);
			object.put("IncludeRemark", includeRemark);
		}
		Api.postJsonStr(url, object.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				listener.onSuccess(baseSuccessResult);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				listener.onFail(errorResult);
			}
		}, BaseSuccessResult.class);
	}
}
