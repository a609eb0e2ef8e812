/*
 * Loads, caches and acts on sales-outbound audit items and self-purchase audit and approval items
 * through the server API for the verify screen. The three list fetches all refill one shared cache
 * (getVerifyList), and the three detail fetches all refill a second shared cache (returned by the
 * no-argument getVerifyListFromServer). Each fetch replaces its cache's contents before it
 * notifies the caller, so the caller can read the cache from inside its success callback. The
 * agree, reject, audit and approve calls post straight to their endpoints and hand the
 * BaseSuccessResult to the caller's listener.
 */
package com.seldetia.application.function.out.sales.verify;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShowSalesOutVerifyModel implements ShowSalesOutVerifyContract.Model {

    /**
     * Shared cache for the sales audit list, the self-purchase audit list and the self-purchase
     * approve list; whichever of those fetches succeeded last decides its contents.
     */
    private List<OutApplyItem> tempStoreTransferVerifyItemList;
    /**
     * Shared cache for item details, refilled by all three detail fetches.
     */
    private List<OutApplyDetail> tempStoreChangeApplyDetailList;

    /**
     * Creates the list lazily on first access, so callers never see null. CopyOnWriteArrayList
     * gives each iterator a snapshot, so a loop over the list is not disturbed when a later fetch
     * clears and refills it.
     */
    @Override
    public List<OutApplyItem> getVerifyList() {
        if (tempStoreTransferVerifyItemList == null) {
            tempStoreTransferVerifyItemList = new CopyOnWriteArrayList<>();
        }
        return tempStoreTransferVerifyItemList;
    }
    @Override
    public void getVerifyListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {

        // Requests only page 1, with CommonConstant.MODULE_LIST_ROWS rows, so items past that
        // count are never loaded here.
        Parameter parameter = new Parameter();
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);

        Api.getDataList("api/v2/Sell/SalesApi/GetAuditList", parameter, new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> outApplyItems) {
                // Clears before adding so the cache ends up equal to the server result rather than
                // growing with each refresh. The list passed in must not be null, because addAll
                // throws on null.
                getVerifyList().clear();
                getVerifyList().addAll(outApplyItems);
                // The caller is notified only after the cache is refilled, so getVerifyList()
                // already holds the new items when the callback runs.
                mvpApiListener.onSuccess(outApplyItems);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyItem.class);
    }

    @Override
    public void agree(int id, String wfOpinion, boolean isCheck, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Passes isCheck through unchanged alongside the id and opinion. This call does not touch
        // either cache.
        Api.post("api/v2/Sell/SalesApi/Audit",
                new Parameter().addParams("Id", id)
                        .addParams("WfOpinion", wfOpinion)
                        .addParams("isCheck", isCheck),
                mvpApiListener,
                BaseSuccessResult.class);
    }

    @Override
    public void disAgree(int id, String wfOpinion, MVPApiListener<BaseSuccessResult> mvpApiListener) {

        // A rejection needs a reason, so a null or empty opinion fails locally. For example,
        // disAgree(12, "", listener) calls onFail with code 1 and the message "reason required
        // when rejecting", sends no request and returns.
        if (wfOpinion == null || wfOpinion.isEmpty()) {
            mvpApiListener.onFail(new ErrorResult(1, "驳回时理由必填!"));
            return;
        }
        Api.post("api/v2/Sell/SalesApi/CancelAudit",
                new Parameter().addParams("Id", id)
                        .addParams("WfOpinion", wfOpinion),
                mvpApiListener,
                BaseSuccessResult.class);
    }

    @Override
    public List<OutApplyDetail> getVerifyListFromServer() {

        if (tempStoreChangeApplyDetailList == null) {
            tempStoreChangeApplyDetailList = new CopyOnWriteArrayList<>();
        }

        return tempStoreChangeApplyDetailList;
    }

    @Override
    public void getVerifyDetailLIstFromServer(int id, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        // Only onSuccess is overridden; failure handling is left to CommonMVPApiListener, which is
        // built with the caller's listener.
        Api.getDataList("api/v2/Sell/SalesApi/AppListDetail",
                new Parameter().addParams("id", id),
                new CommonMVPApiListener<List<OutApplyDetail>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<OutApplyDetail> applyDetailList) {
                        // Replaces the detail cache with this item's details, so details of a
                        // previously opened item do not remain.
                        getVerifyListFromServer().clear();
                        getVerifyListFromServer().addAll(applyDetailList);
                        mvpApiListener.onSuccess(applyDetailList);
                    }
                }, OutApplyDetail.class);
    }


    @Override
    public void getSelfPurchaseListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {

        Parameter parameter = new Parameter();
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);

        // Same page-1 request shape as the sales audit list, but it fills the same item cache, so
        // the two lists cannot be held at once.
        Api.getDataList("api/StoreIn/SelfPurchaseAudit/ListForApp", parameter, new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> outApplyItems) {
                getVerifyList().clear();
                getVerifyList().addAll(outApplyItems);
                mvpApiListener.onSuccess(outApplyItems);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyItem.class);
    }

    @Override
    public void getSelfPurchaseDetaiFromServer(int id, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {

        Api.getDataList("api/StoreIn/SelfPurchaseAudit/ListDetail",
                new Parameter().addParams("id", id),
                new CommonMVPApiListener<List<OutApplyDetail>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<OutApplyDetail> applyDetailList) {
                        getVerifyListFromServer().clear();
                        getVerifyListFromServer().addAll(applyDetailList);
                        mvpApiListener.onSuccess(applyDetailList);
                    }
                }, OutApplyDetail.class);
    }

    @Override
    public void agreeAuditor(int id, String opinion, int status, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The int status is forwarded as given; this method decides nothing about the audit result
        // itself.
        Api.post("api/StoreIn/SelfPurchaseAudit/Audit",
                new Parameter().addParams("Id", id)
                        .addParams("Status", status)
                        .addParams("Opinion", opinion),
                mvpApiListener,
                BaseSuccessResult.class);
    }


    @Override
    public void getSelfPurchaseListApproveFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);

        // The approval-stage list also overwrites the shared item cache.
        Api.getDataList("api/StoreIn/SelfPurchaseApprove/ListForApp", parameter, new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> outApplyItems) {
                getVerifyList().clear();
                getVerifyList().addAll(outApplyItems);
                mvpApiListener.onSuccess(outApplyItems);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyItem.class);
    }

    @Override
    public void getSelfPurchaseDetaiApproveFromServer(int id, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        Api.getDataList("api/StoreIn/SelfPurchaseApprove/ListDetail",
                new Parameter().addParams("id", id),
                new CommonMVPApiListener<List<OutApplyDetail>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<OutApplyDetail> applyDetailList) {
                        getVerifyListFromServer().clear();
                        getVerifyListFromServer().addAll(applyDetailList);
                        mvpApiListener.onSuccess(applyDetailList);
                    }
                }, OutApplyDetail.class);
    }

    @Override
    public void agreeApprove(int id, String opinion, int status, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Same request shape as agreeAuditor, differing only in the approve endpoint.
        Api.post("api/StoreIn/SelfPurchaseApprove/Audit",
                new Parameter().addParams("Id", id)
                        .addParams("Status", status)
                        .addParams("Opinion", opinion),
                mvpApiListener,
                BaseSuccessResult.class);
    }
}
