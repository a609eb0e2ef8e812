/*
 * Implements the sales Model over Api.get and Api.post. Two lazily created CopyOnWriteArrayList
 * caches hold items and details. Each list fetch requests page 1 with MODULE_LIST_ROWS rows,
 * replaces its cache with the returned rows, then forwards them. The delete calls drop matching
 * ids from a cache only after the server reports success. commitSales hands its listener straight
 * to Api.post. outApplyItem, set by initSalesItem, is required by the detail fetch.
 */
package com.seldetia.application.function.out.sales.outapply;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SalesDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SalesModel implements SalesContract.Model {
    private List<OutApplyItem> outApplyItemList;
    private List<SalesDetail> salesDetailList;
    OutApplyItem outApplyItem;

    @Override
    public void initSalesItem(OutApplyItem item) {
        outApplyItem = item;
    }

    @Override
    public List<OutApplyItem> getOutApplyItemList() {
        // Created on first access, so callers never see null. The copy-on-write list also lets the
        // delete loops remove entries while iterating, since each iterator works on a snapshot.
        if (null == outApplyItemList) {
            outApplyItemList = new CopyOnWriteArrayList<>();
        }
        return outApplyItemList;
    }

    @Override
    public List<SalesDetail> getSalesDetailList() {
        if (null == salesDetailList) {
            salesDetailList = new CopyOnWriteArrayList<>();
        }
        return salesDetailList;
    }


    @Override
    public void getSalesItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        Api.get(
                "api/v2/Sell/SalesApi/List",
                new Parameter().addParams("rows", CommonConstant.MODULE_LIST_ROWS).addParams("page", 1),
                new CommonMVPApiListener<OutApplyItem.OutApplyItemContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OutApplyItem.OutApplyItemContainer outApplyItemContainer) {
                        // Clear then addAll replaces the cache rather than appending, and because
                        // only page 1 is requested, it never holds more than one page of rows.
                        getOutApplyItemList().clear();
                        getOutApplyItemList().addAll(outApplyItemContainer.getRows());
                        mvpApiListener.onSuccess((outApplyItemContainer.getRows()));
                    }
                },
                OutApplyItem.OutApplyItemContainer.class
        );
    }

    @Override
    public void getSalesDetailListFromServer(MVPApiListener<List<SalesDetail>> mvpApiListener) {
        // Reads outApplyItem.Id while building the request, so it throws NullPointerException
        // unless initSalesItem ran first.
        Api.get(
                "api/v2/Sell/SalesApi/AppListDetail",
                new Parameter().addParams("rows", CommonConstant.MODULE_LIST_ROWS).addParams("page", 1).addParams("Id", outApplyItem.Id),
                new CommonMVPApiListener<SalesDetail.SalesDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(SalesDetail.SalesDetailContainer salesDetailContainer) {
                        getSalesDetailList().clear();
                        getSalesDetailList().addAll(salesDetailContainer.getRows());
                        mvpApiListener.onSuccess((salesDetailContainer.getRows()));
                    }
                },
                SalesDetail.SalesDetailContainer.class
        );
    }

    @Override
    public void delSalesItem(final int SalesItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The same id is sent twice, as Id and as storeOutApplyItemId.
        Api.post(
                "api/v2/Sell/SalesApi/Del",
                new Parameter().addParams("Id", SalesItemId).addParams("storeOutApplyItemId", SalesItemId),
                new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // Removes every entry with the deleted id, duplicates included: deleting 5
                        // from [5, 7, 5] leaves [7].
                        for (OutApplyItem applyItem : getOutApplyItemList()) {
                            if (applyItem.Id == SalesItemId) {
                                getOutApplyItemList().remove(applyItem);
                            }
                        }
                        mvpApiListener.onSuccess(baseSuccessResult);
                    }
                },
                BaseSuccessResult.class
        );
    }

    @Override
    public void delSalesDetail(final int SalesDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post(
                "api/v2/Sell/SalesApi/DelDetail",
                new Parameter().addParams("Id", SalesDetailId),
                new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // Same snapshot-safe removal as delSalesItem, applied to the detail cache.
                        for (SalesDetail applyItem : getSalesDetailList()) {
                            if (applyItem.Id == SalesDetailId) {
                                getSalesDetailList().remove(applyItem);
                            }
                        }
                        mvpApiListener.onSuccess(baseSuccessResult);
                    }
                },
                BaseSuccessResult.class
        );
    }

    @Override
    public void commitSales(int salesId, boolean mark, MVPApiListener<BaseSuccessResult> listener) {
        // Neither cache changes here; the caller must refetch to see the submitted state.
        Api.post(
                "api/v2/Sell/SalesApi/Submit",
                new Parameter().addParams("Id", salesId).addParams("isCheck", mark),
                listener,
                BaseSuccessResult.class
        );
    }
}
