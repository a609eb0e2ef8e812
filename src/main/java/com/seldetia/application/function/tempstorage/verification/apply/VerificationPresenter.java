/*
 * Presenter for the temp-storage sales verification screens: it forwards each view request to
 * mModel and reports the outcome back to mView. Loader methods pass the model an MVPApiListener.
 * Its onSuccess only signals the view and ignores the delivered data, which the view reads through
 * the matching getters on the model. Its onFail shows the error message as a toast. The one piece
 * of own state is mPage, the paging cursor for the apply list, which resetPage must clear before a
 * fresh first-page load.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.bean.parameters.CreateSalesApplyItemPara;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

public class VerificationPresenter extends VerificationContract.Presenter {


	/**
	 * 分页信息
	 */
	private int mPage = 0;


	public VerificationPresenter() {
	}


	/**
	 * Call before reloading from the top so the next request fetches page 1 and the view replaces
	 * its list instead of appending.
	 */
	public void resetPage() {
		mPage = 0;
	}

	/**
	 * Hands the record to the model; the getters below read back whatever state the model holds,
	 * without copying or filtering here.
	 */
	@Override
	void initTempSales(TempSales tempSales) {
		mModel.initTempSales(tempSales);
	}


	@Override
	TempSales getTempSales() {
		return mModel.getTempSales();
	}

	@Override
	List<TempSalesDetail> getTempSalesDetailList() {
		return mModel.getTempSalesDetailList();
	}

	@Override
	List<UsedTempStore> getTempStoreUsedList() {
		return mModel.getTempStoreUsedList();
	}

	@Override
	List<Order> getTempSalesOrderList() {
		return mModel.getTempSalesOrderList();
	}

	@Override
	CreateSalesApplyItemPara getCreateSalesApplyItemParameter() {
		return mModel.getCreateSalesApplyItemPara();
	}

	@Override
	List<BaseBean> getCompanyList() {
		return mModel.getCompanyList();
	}

	@Override
	List<BaseBean> getStaffPlusList() {
		return mModel.getStaffPlusList();
	}

	@Override
	List<BaseBean> getServiceList() {
		return mModel.getServiceList();
	}

	@Override
	List<CommonApi.ServiceUser> getServiceStaffList() {
		return mModel.getServiceStaffList();
	}

	@Override
	List<BaseBean> getHospitalList() {
		return mModel.getHospitalList();
	}

	@Override
	List<BaseBean> getHospitalPersonList() {
		return mModel.getHospitalPersonList();
	}

	@Override
	List<BaseBean> getSalesPropList() {
		return mModel.getSalesPropList();
	}

	@Override
	List<BaseBean> getSalesTypeList() {
		return mModel.getSalesTypeList();
	}

	@Override
	List<TempSales> getTempSalesList() {
		return mModel.getTempSalesList();
	}


	/**
	 * On failure the view only gets a toast; the success method is not called, so any screen
	 * waiting on it stays as it was.
	 */
	@Override
	void getListCompanyOnly() {
		mModel.getListCompanyOnly(new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> t) {
				mView.getListCompanyOnlySuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	/**
	 * Both ids go to the model unchanged; this presenter does no range or zero check on them.
	 */
	@Override
	void getListStaffPlus(int companyId, int hospitalId) {
		mModel.getListStaffPlus(companyId, hospitalId, new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> baseBeans) {
				mView.getListStaffPlusSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	void getListServiceOnly(int companyId) {
		mModel.getListServiceOnly(companyId, new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> t) {
				mView.getListServiceOnlySuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}


	/**
	 * The success callback receives ServiceUser items rather than BaseBean, matching
	 * getServiceStaffList.
	 */
	@Override
	void getListServiceStaffPlus(int serviceId) {
		mModel.getListServiceStaffPlus(serviceId, new MVPApiListener<List<CommonApi.ServiceUser>>() {
			@Override
			public void onSuccess(List<CommonApi.ServiceUser> serviceUsers) {
				mView.getListServiceStaffPlusSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	void getListHospitalOnly(int companyId, int serviceId) {
		mModel.getListHospitalOnly(companyId, serviceId, new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> t) {
				mView.getListHospitalOnlySuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	void getListHospitalPersonOnly(int hospitalId) {
		mModel.getListHospitalPersonOnly(hospitalId, new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> baseBeans) {
				mView.getListHospitalPersonOnlySuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}


	@Override
	void getListSalesPropPlus() {
		mModel.getListSalesPropPlus(new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> t) {
				mView.getListSalesPropPlusSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	void getListSalesType() {
		mModel.getListSalesType(new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> baseBeans) {
				mView.getListSalesTypeSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}


	@Override
	void createSalesApplyItem() {
		mModel.createSalesApplyItem(new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult result) {
				mView.createSalesApplyItemSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	/**
	 * Pages through the apply list. Example: mPage 0 requests page 1; append is false and a
	 * non-empty reply sets mPage to 1. The next call requests page 2 with append true. If page 2
	 * comes back empty, mPage stays 1, so a later call asks for page 2 again. needJump and
	 * createId are not used for the request and are passed straight through to the view.
	 */
	@Override
	void getTempSalesApplyListFromServer(int type, boolean needJump, int createId) {
		mModel.getTempSalesApplyListFromServer(type, mPage + 1, new MVPApiListener<List<TempSales>>() {
			@Override
			public void onSuccess(List<TempSales> tempSales) {
				// The reply arrives after the request returns, so the view may have been detached
				// by then; nothing is updated in that case.
				if (mView == null) {
					return;
				}
				// Computed before the increment, so the first page is always reported as a
				// replacement even though mPage then becomes 1.
				boolean append = mPage > 0;
				// Only a non-empty page advances the cursor, so a null or empty reply leaves mPage
				// where it was.
				if (tempSales != null && !tempSales.isEmpty()) {
					mPage = mPage + 1;
				}
				mView.getTempSalesApplyListFromServerSuccess(append, tempSales, needJump, createId);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				if (mView == null) {
					return;
				}
				// When the caller asked for a jump, a failure posts a FinishAction on RxBus before
				// the toast so listeners for that action can react to the failed load.
				if (needJump) {
					RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREVERIFY));
				}
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}


	/**
	 * Load status codes as used here: 0 when rows came back, 1 when the reply is empty, 2 when the
	 * request failed. The same mapping is repeated in the search and order loaders below.
	 */
	@Override
	void getTempSalesApplyDetailListFromServer(int type, int tempSalesId) {
		mModel.getTempSalesApplyDetailListFromServer(type, tempSalesId, new MVPApiListener<List<TempSalesDetail>>() {

			@Override
			public void onSuccess(List<TempSalesDetail> tempSalesDetails) {
				if (tempSalesDetails.isEmpty()) {
					mView.setLoadStatus(1);
				} else {
					mView.setLoadStatus(0);
				}
				mView.getTempSalesApplyDetailListFromServerSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
				// The toast is shown first and the failure status set after it; the success method
				// is not called on failure.
				mView.setLoadStatus(2);
			}
		});
	}


	/**
	 * keyWord is forwarded unchanged; any trimming or empty-keyword handling is left to the model.
	 */
	@Override
	void searchUsedTempStoreListFromServer(String keyWord) {
		mModel.searchUsedTempStoreListFromServer(keyWord, new MVPApiListener<List<UsedTempStore>>() {
			@Override
			public void onSuccess(List<UsedTempStore> usedTempStores) {
				if (usedTempStores.isEmpty()) {
					mView.setLoadStatus(1);
				} else {
					mView.setLoadStatus(0);
				}
				mView.searchUsedTempStoreListFromServerSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
				mView.setLoadStatus(2);
			}
		});
	}


	/**
	 * wfStatus is passed through as a plain string filter next to the record id.
	 */
	@Override
	void getTempSalesOrderListFromServer(int tempSalesId, String wfStatus) {
		mModel.getTempSalesOrderListFromServer(tempSalesId, wfStatus, new MVPApiListener<List<Order>>() {
			@Override
			public void onSuccess(List<Order> orders) {
				if (orders.isEmpty()) {
					mView.setLoadStatus(1);
				} else {
					mView.setLoadStatus(0);
				}
				mView.getTempSalesOrderListFromServerSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
				mView.setLoadStatus(2);
			}
		});
	}


	/**
	 * On success the view is notified first, then the server's ok message is toasted.
	 */
	@Override
	void createSalesApplyDetail() {
		mModel.createSalesApplyDetail(new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				mView.createSalesApplyDetailSuccess();
				mView.showToast(baseSuccessResult.getOkMsg());
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	void editTempSalesApply() {
		mModel.editTempSalesApply(new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				mView.editTempSalesApplySuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	/**
	 * position is not sent to the server; it is carried through to the view so the view can remove
	 * that row after the delete succeeds.
	 */
	@Override
	void deleteTempSales(int tempSalesId, int position) {
		mModel.deleteTempSales(tempSalesId, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				// The success path skips all work if the view has gone; the failure path below has
				// no such check.
				if (mView == null) {
					return;
				}
				mView.showToast(baseSuccessResult.getOkMsg());
				mView.deleteTempSalesSuccess(position);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	@Override
	void deleteTempSalesDetail(int detailId) {
		mModel.deleteTempSalesDetail(detailId, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				mView.showToast(baseSuccessResult.getOkMsg());
				mView.deleteTempSalesDetailSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	/**
	 * reviewOpinion is forwarded as an int without validation here.
	 */
	@Override
	void completeTempSales(int tempSalesId, int reviewOpinion) {
		mModel.completeTempSales(tempSalesId, reviewOpinion, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				mView.completeTempSalesSuccess();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	/**
	 * Like createSalesApplyDetail, success shows the server's ok message after notifying the view.
	 */
	@Override
	void executeTempSales(int tempSalesId) {
		mModel.executeTempSales(tempSalesId, new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				mView.executeTempSalesSuccess();
				mView.showToast(baseSuccessResult.getOkMsg());
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mView.showToast(errorResult.getErrorMsg());
			}
		});
	}

	/**
	 * Toggles every item's check mark at once. If all are already checked, all become unchecked;
	 * otherwise all become checked. Example: [true, false] gives all true, and [true, true] gives
	 * all false.
	 */
	@Override
	void setAllUsedTempStoreChecked() {
		List<UsedTempStore> mTempStoreUsedList = getTempStoreUsedList();
		// An empty list returns early, so the view is not refreshed at all.
		if (mTempStoreUsedList.size() < 1) {
			return;
		}
		boolean isAllChecked = true;
		//判断所有checked是否都为true
		for (Iterator<UsedTempStore> iterator = mTempStoreUsedList.iterator(); iterator.hasNext(); ) {
			// ANDs each flag into the running result; one unchecked item makes it false.
			isAllChecked = iterator.next().isChecked && isAllChecked;
		}
		// The anonymous Consumer can only capture a final local, so the result is copied here.
		final boolean finalIsChecked = isAllChecked;
		// With no scheduler set, fromIterable emits on the calling thread, so every flag is
		// updated before the refresh below runs.
		Observable.fromIterable(mTempStoreUsedList)
				.subscribe(new Consumer<UsedTempStore>() {
					@Override
					public void accept(UsedTempStore usedTempStore) throws Exception {
						usedTempStore.isChecked = !finalIsChecked;
					}
				});
		// Reuses the search-success callback to make the view redraw the list with the new check
		// marks.
		mView.searchUsedTempStoreListFromServerSuccess();
	}
}
