/*
 * Passes the data-review screen's actions to DataReviewModel and turns each result into a view
 * call. Every method does nothing when no model is attached. On success it calls the matching view
 * method and passes the loaded DataReviewInfo only for the fetch; on failure it shows the server's
 * error message as a toast.
 */
package com.seldetia.application.function.first_marketing_audit.data_review;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.DataReviewInfo;

public class DataReviewPresenter extends DataReviewContract.Presenter {
	@Override
	void getSupplierInfoByServer(long id, int pageType) {
		if (mModel != null) {
			mModel.getSupplierInfoByServer(id, pageType, new MVPApiListener<DataReviewInfo>() {
				@Override
				public void onSuccess(DataReviewInfo dataReviewInfo) {
					// mView is checked inside the callback rather than before the request, because
					// the response arrives later and the view may have been detached by then.
					if (mView != null) {
						mView.getSupplierInfoSuccess(dataReviewInfo);
					}
				}

				@Override
				public void onFail(ErrorResult errorResult) {
					if (mView != null) mView.showToast(errorResult.getErrorMsg());
				}
			});
		}
	}

	@Override
	void submitApproval(long id, int pageType) {
		if (mModel != null) {
			// Submit, cancel and review results carry nothing the view needs, so only the success
			// signal is forwarded.
			mModel.submitApproval(id, pageType, new MVPApiListener<BaseSuccessResult>() {
				@Override
				public void onSuccess(BaseSuccessResult baseSuccessResult) {
					if (mView != null) mView.submitApprovalSuccess();
				}

				@Override
				public void onFail(ErrorResult errorResult) {
					if (mView != null) mView.showToast(errorResult.getErrorMsg());
				}
			});
		}
	}

	@Override
	void cancelSubmit(long id, int pageType) {
		if (mModel != null) {
			mModel.cancelSubmit(id, pageType, new MVPApiListener<BaseSuccessResult>() {
				@Override
				public void onSuccess(BaseSuccessResult baseSuccessResult) {
					if (mView != null) mView.cancelSubmitSuccess();
				}

				@Override
				public void onFail(ErrorResult errorResult) {
					if (mView != null) mView.showToast(errorResult.getErrorMsg());
				}
			});
		}
	}

	@Override
	void dataReview(long id, boolean isFullFile, String fullFileRemark, boolean isInclude, String includeRemark, int pageType) {
		if (mModel != null) {
			// isInclude and includeRemark are passed through unchanged, and the model uses them
			// only when pageType is 3.
			mModel.dataReview(id, isFullFile, fullFileRemark, isInclude, includeRemark, pageType, new MVPApiListener<BaseSuccessResult>() {
				@Override
				public void onSuccess(BaseSuccessResult baseSuccessResult) {
					if (mView != null) mView.dataReviewSuccess();
				}

				@Override
				public void onFail(ErrorResult errorResult) {
					if (mView != null) mView.showToast(errorResult.getErrorMsg());
				}
			});
		}
	}
}
