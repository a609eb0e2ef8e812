/*
 * Forwards each view request to the model and routes the outcome to the matching view callback.
 * Every failure goes to showToast with the server's error message. mModel and mView are inherited
 * from SettlementContract.Presenter. Each method checks them for null, so while either is missing
 * a call does nothing or returns an empty list instead of throwing. Success callbacks only signal;
 * the view then reads the data back through getBillList or getBillDetailList, which return the
 * model's cached lists.
 */
package com.seldetia.application.function.sales.settlement;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.base.BaseBeanV2;
import com.seldetia.application.bean.sales.settlement.SettlementDetail;
import com.seldetia.application.bean.sales.settlement.SettlementItem;
import com.seldetia.application.util.okhttp.Uploadable;

import java.util.Collections;
import java.util.List;

public final class SettlementListPresenter extends SettlementContract.Presenter {

    @Override
    List<SettlementItem> getBillList() {
        // Without a model the view gets an immutable empty list, so the adapters can still bind
        // with zero rows.
        return mModel == null ? Collections.emptyList() : mModel.getBillList();
    }

    @Override
    void getBillListFromServer() {
        if (mModel != null) {
            mModel.getBillListFromServer(new MVPApiListener<List<SettlementItem>>() {
                @Override
                public void onSuccess(List<SettlementItem> result) {
                    // The fetched list is not passed on; the view reads it through getBillList,
                    // which returns the same cached instance.
                    if (mView != null) {mView.getBillListSuccess();}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }

    @Override
    void delBill(int id) {
        if (mModel != null) {
            mModel.delBill(id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    // The view reacts by reloading the list from the server.
                    if (mView != null) {mView.delBillSuccess();}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }

    @Override
    List<SettlementDetail> getBillDetailList() {
        return mModel == null ? Collections.emptyList() : mModel.getBillDetailList();
    }

    @Override
    void getBillDetailListFromServer(int billId) {
        if (mModel != null) {
            mModel.getBillDetailListFromServer(billId, new MVPApiListener<List<SettlementDetail>>() {
                @Override
                public void onSuccess(List<SettlementDetail> result) {
                    // The rows are in the model's shared detail list, read through
                    // getBillDetailList.
                    if (mView != null) {mView.getBillDetailListSuccess();}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }

    @Override
    void delBillDetail(int billId, int billDetailId) {
        if (mModel != null) {
            mModel.delBillDetail(billId, billDetailId, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    // Only signals; the view decides whether to refetch the detail rows.
                    if (mView != null) {mView.delBillDetailSuccess();}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }

    @Override
    void getRelationOrderListFromServer(int billId, String orderCode, String dateStart, String dateEnd, boolean isReleated) {
        if (mModel != null) {
            mModel.getRelationOrderListFromServer(billId, orderCode, dateStart, dateEnd, isReleated, new MVPApiListener<List<SettlementDetail>>() {
                @Override
                public void onSuccess(List<SettlementDetail> result) {
                    // The relation candidates replace the contents of the shared detail list, so
                    // getBillDetailList now returns them.
                    if (mView != null) {mView.getRelationOrderListSuccess();}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }

    @Override
    void createRelationOrder(int billId, String detailIds) {
        if (mModel != null) {
            mModel.createRelationOrder(billId, detailIds, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    // Only signals that the server accepted the relation.
                    if (mView != null) {mView.createRelationOrderSuccess();}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }

    @Override
    void uploadPhotos(int billId, List<Uploadable> selectedImgs) {
        if (mModel != null) {
            mModel.uploadPhotos(billId, selectedImgs, new MVPApiListener<BaseBeanV2>() {
                @Override
                public void onSuccess(BaseBeanV2 result) {
                    // The upload result body is dropped; only success is reported.
                    if (mView != null) {mView.uploadPhotosSuccess();}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }

    @Override
    void delPhotos(String imgUrl) {
        if (mModel != null) {
            mModel.delPhotos(imgUrl, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    // Hands the deleted URL back so the view knows which image was removed.
                    if (mView != null) {mView.delPhotosSuccess(imgUrl);}
                }

                @Override
                public void onFail(ErrorResult error) {
                    if (mView != null) {mView.showToast(error.getErrorMsg());}
                }
            });
        }
    }
}
