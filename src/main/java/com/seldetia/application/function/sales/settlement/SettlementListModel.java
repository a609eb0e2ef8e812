/*
 * Calls the settlement endpoints through Api and caches list results in two CopyOnWriteArrayLists,
 * one for bills and one for detail rows. Each fetch clears and refills its cache in the success
 * callback, then hands that same instance to the listener, so references obtained earlier from
 * getBillList or getBillDetailList show the new rows. The detail cache is filled both by
 * getBillDetailListFromServer and by getRelationOrderListFromServer, so it holds whichever of
 * their responses arrived last. Delete, create and upload calls pass the server result straight on
 * and leave both caches untouched. Each callback wraps the caller's listener in
 * CommonMVPApiListener and overrides only onSuccess.
 */
package com.seldetia.application.function.sales.settlement;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.base.BaseBeanV2;
import com.seldetia.application.bean.sales.settlement.SettlementDetail;
import com.seldetia.application.bean.sales.settlement.SettlementItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

 public final class SettlementListModel implements SettlementContract.Model {

    /**
     * Copy-on-write lets the list UI iterate while a callback clears and refills. Between clear
     * and addAll a reader can briefly see an empty list.
     */
    private CopyOnWriteArrayList<SettlementItem> mBillList;
    private CopyOnWriteArrayList<SettlementDetail> mBillDetailList;

    public SettlementListModel() {
        mBillList = new CopyOnWriteArrayList<>();
        mBillDetailList = new CopyOnWriteArrayList<>();
    }


    @Override
    public List<SettlementItem> getBillList() {
        return mBillList;
    }

    @Override
    public List<SettlementDetail> getBillDetailList() {
        return mBillDetailList;
    }

    @Override
    public void getBillListFromServer(MVPApiListener<List<SettlementItem>> listener) {
        Parameter parameter = new Parameter();
        // Always requests page 1 with MODULE_LIST_ROWS rows, so only the first page is loaded.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);

        Api.get("api/v2/Sell/SettlementApi/List", parameter, new CommonMVPApiListener<SettlementItem.Container>(listener) {
            @Override
            public void onSuccess(SettlementItem.Container result) {
                // Clearing first makes each successful fetch replace the cached rows rather than
                // append to them.
                mBillList.clear();
                mBillList.addAll(result.getRows());
                listener.onSuccess(mBillList);
            }
        }, SettlementItem.Container.class);
    }

    @Override
    public void delBill(int id, MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        // The bill is deleted by its Id alone; the cached list changes only when the caller
        // reloads.
        parameter.addParams("id", id);

        Api.post("api/v2/Sell/SettlementApi/Del", parameter, new CommonMVPApiListener<BaseSuccessResult>(listener) {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                listener.onSuccess(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getBillDetailListFromServer(int billId, MVPApiListener<List<SettlementDetail>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Limits the detail rows to those of the given bill.
        parameter.addParams("SettlementItemId", billId);

        Api.get("api/v2/Sell/SettlementApi/ListDetails", parameter, new CommonMVPApiListener<SettlementDetail.Container>(listener) {
            @Override
            public void onSuccess(SettlementDetail.Container result) {
                mBillDetailList.clear();
                mBillDetailList.addAll(result.getRows());
                listener.onSuccess(mBillDetailList);
            }
        }, SettlementDetail.Container.class);
    }

    @Override
    public void delBillDetail(int billId, int billDetailId, MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        // Sends the owning bill Id together with a single detail Id under "ids".
        parameter.addParams("settlementId", billId);
        parameter.addParams("ids", billDetailId);

        Api.post("api/v2/Sell/SettlementApi/DelDetail", parameter, new CommonMVPApiListener<BaseSuccessResult>(listener) {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                listener.onSuccess(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getRelationOrderListFromServer(int billId, String orderCode, String dateStart, String dateEnd, boolean isReleated, MVPApiListener<List<SettlementDetail>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Filters candidate rows by bill, order code, bill date range and whether they are already
        // related.
        parameter.addParams("SettlementItemId", billId);
        parameter.addParams("Code", orderCode);
        parameter.addParams("BillDateB", dateStart);
        parameter.addParams("BillDateE", dateEnd);
        parameter.addParams("IsRelated", isReleated);

        Api.get("api/v2/Sell/SettlementApi/ListSalesApplyDetails", parameter, new CommonMVPApiListener<SettlementDetail.Container>(listener) {
            @Override
            public void onSuccess(SettlementDetail.Container result) {
                // Overwrites the same detail cache that getBillDetailListFromServer fills, so the
                // detail rows and the relation candidates share one list.
                mBillDetailList.clear();
                mBillDetailList.addAll(result.getRows());
                listener.onSuccess(mBillDetailList);
            }
        }, SettlementDetail.Container.class);
    }

    @Override
    public void createRelationOrder(int billId, String detailIds, MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("settlementId", billId);
        // The detail Ids are sent as one string exactly as the caller built it.
        parameter.addParams("ids", detailIds);

        Api.post("api/v2/Sell/SettlementApi/CreateDetail", parameter, new CommonMVPApiListener<BaseSuccessResult>(listener) {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                listener.onSuccess(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void uploadPhotos(int billId, List<Uploadable> selectedImgs, MVPApiListener<BaseBeanV2> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("id", billId);

        // Sends the selected files as a multipart upload tied to the bill Id.
        Api.uploadFiles("api/v2/Sell/SettlementApi/Upload", parameter, selectedImgs, new CommonMVPApiListener<BaseBeanV2>(listener) {
            @Override
            public void onSuccess(BaseBeanV2 result) {
                listener.onSuccess(result);
            }
        }, BaseBeanV2.class);
    }

    @Override
    public void delPhotos(String imgUrl, MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("photo", imgUrl);

        // Removes one photo, identified by its URL, through a GET request.
        Api.get("api/v2/Sell/SettlementApi/DelPhotoImages", parameter, new CommonMVPApiListener<BaseSuccessResult>(listener) {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                listener.onSuccess(result);
            }
        }, BaseSuccessResult.class);
    }
}
