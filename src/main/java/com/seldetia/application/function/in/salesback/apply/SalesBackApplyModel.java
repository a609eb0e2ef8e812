/*
 * Implements the contract's model by keeping one cached list of applications and one of their
 * details, and calling the server to fetch, commit, revoke or delete. Each fetch replaces the
 * whole cache with the returned rows before passing those rows to the caller. Each delete removes
 * the matching cached entries only after the server reports success, then forwards the result.
 * Failures on fetches are left to CommonMVPApiListener, which receives the caller's listener;
 * commit and revoke hand the caller's listener to Api directly.
 */
package com.seldetia.application.function.in.salesback.apply;

import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SalesBackApplyModel implements SalesBackApplyContract.Model {

    /**
     * Created on first access through getItemList. A CopyOnWriteArrayList is used so the delete
     * callbacks can remove entries while iterating over it.
     */
    private List<SalesBackApply> salesBackApplyList;
    private List<SalesBackApplyDetail> salesBackApplyDetailList;

    @Override
    public List<SalesBackApply> getItemList() {
        if (salesBackApplyList == null) {
            salesBackApplyList = new CopyOnWriteArrayList<>();
        }
        return salesBackApplyList;
    }

    @Override
    public List<SalesBackApplyDetail> getDetailList() {
        if (salesBackApplyDetailList == null) {
            salesBackApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return salesBackApplyDetailList;
    }

    @Override
    public void getItemListFromServer(final MVPApiListener<List<SalesBackApply>> mvpApiListener) {
        // Only the first page is requested, with a fixed row count, so the cache holds at most
        // CommonConstant.MODULE_LIST_ROWS entries.
        final Parameter parameter = new Parameter().addParams("page", 1).addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.SALES_BACK.APPLY.ITEM_LIST, parameter, new CommonMVPApiListener<SalesBackApply.SalesBackApplyContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApply.SalesBackApplyContainer result) {
                // Clears and refills the same list instance, so anyone already holding the result
                // of getItemList sees the new rows.
                getItemList().clear();
                getItemList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, SalesBackApply.SalesBackApplyContainer.class);
    }

    @Override
    public void getDetailListFromServer(int id, final MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener) {
        final Parameter parameter = new Parameter().addParams("Id", id);
        Api.get(Urls.SALES_BACK.APPLY.DETAIL_LIST, parameter, new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer result) {
                getDetailList().clear();
                getDetailList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }

    @Override
    public void commit(int id, MVPApiListener<BaseSuccessResult> listener) {
        final Parameter parameter = new Parameter().addParams("Id", id);
        Api.post(Urls.SALES_BACK.APPLY.ITEM_COMMIT, parameter, listener, BaseSuccessResult.class);
    }

    @Override
    public void cancel(int id, MVPApiListener<BaseSuccessResult> listener) {
        final Parameter parameter = new Parameter().addParams("Id", id);
        Api.post(Urls.SALES_BACK.APPLY.ITEM_REVOKE, parameter, listener, BaseSuccessResult.class);
    }

    @Override
    public void delItem(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        final Parameter parameter = new Parameter().addParams("Id", Id);
        Api.post(Urls.SALES_BACK.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The copy-on-write iterator walks a snapshot, so calling remove inside the loop
                // does not throw. Every entry with this Id is removed, not just the first.
                for (SalesBackApply item : getItemList()) {
                    if (item.Id == Id) {
                        getItemList().remove(item);
                    }
                }
                mvpApiListener.onSuccess(result);

            }

            @Override
            public void onFail(ErrorResult result) {
                mvpApiListener.onFail(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delDetail(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The detail delete endpoint takes a JSON array of ids; here it always holds exactly one.
        JSONArray jsonArray = new JSONArray(1);
        jsonArray.add(Id);
        Api.postJsonStr(Urls.SALES_BACK.APPLY.DETAIL_DEL, jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // As in delItem, this runs only after the server confirms, and it drops every
                // cached detail with the deleted Id.
                for (SalesBackApplyDetail detail : getDetailList()) {
                    if (detail.Id == Id) {
                        getDetailList().remove(detail);
                    }
                }
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult result) {
                mvpApiListener.onFail(result);
            }
        }, BaseSuccessResult.class);
    }
}
