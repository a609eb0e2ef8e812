/*
 * Keeps the return-goods inbound applications and the detail lines of one application in memory,
 * and wraps the server calls that load, submit, revoke and delete them. The two getters create
 * copy-on-write lists on first use. Load callbacks replace the contents of those lists and delete
 * callbacks remove entries from them, so a view holding the same list object sees the change. Each
 * call is asynchronous, and the caller's listener runs only after the cached list has been
 * updated. Commit and cancel post just the id and hand the result straight back.
 */
package com.seldetia.application.function.in.returngoods.apply;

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

/**
 * 退货入库申请Model
 */

public class ReturnGoodsApplyModel implements ReturnGoodsApplyContract.Model{

    /**
     * Cached first page of applications. It stays null until getItemList first runs.
     */
    private List<SalesBackApply> salesBackApplyList;//退货入库申请列表

    /**
     * Detail lines of the application most recently loaded through getDetailListFromServer.
     * Loading another id replaces them.
     */
    private List<SalesBackApplyDetail> salesBackApplyDetailList;//退货入库申请明细列表

    @Override
    public List<SalesBackApply> getItemList() {
        // The list is copy-on-write so that the delete callbacks can remove entries while
        // iterating it, because each iterator walks a snapshot.
        if (salesBackApplyList == null)
            salesBackApplyList = new CopyOnWriteArrayList<>();
        return salesBackApplyList;
    }

    @Override
    public List<SalesBackApplyDetail> getDetailList() {
        if (salesBackApplyDetailList == null)
            salesBackApplyDetailList = new CopyOnWriteArrayList<>();
        return salesBackApplyDetailList;
    }

    @Override
    public void getItemListFromServer(final MVPApiListener<List<SalesBackApply>> mvpApiListener) {
        // Only page 1, with MODULE_LIST_ROWS rows, is ever requested, so applications beyond that
        // page never reach the cache.
        Parameter parameter = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.IN_RETURNGOODS.APPLY.ITEM_LIST, parameter, new CommonMVPApiListener<SalesBackApply.SalesBackApplyContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApply.SalesBackApplyContainer object) {
                // Clearing and refilling keeps the same list object, so adapters already bound to
                // it stay attached to live data.
                getItemList().clear();
                getItemList().addAll(object.getRows());
                mvpApiListener.onSuccess(object.getRows());
            }
        }, SalesBackApply.SalesBackApplyContainer.class);
    }

    @Override
    public void getDetailListFromServer(int id, final MVPApiListener<List<SalesBackApplyDetail>> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("Id", id);
        // Failures are handled by CommonMVPApiListener, which is given the caller's listener. Only
        // success is overridden here, to fill the cache first.
        Api.get(Urls.IN_RETURNGOODS.APPLY.DETAIL_LIST, parameter, new CommonMVPApiListener<SalesBackApplyDetail.SalesBackApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(SalesBackApplyDetail.SalesBackApplyDetailContainer object) {
                getDetailList().clear();
                getDetailList().addAll(object.getRows());
                mvpApiListener.onSuccess(object.getRows());
            }
        }, SalesBackApplyDetail.SalesBackApplyDetailContainer.class);
    }

    @Override
    public void commit(int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("Id",id);
        // The result goes straight to the caller and neither cached list is touched, so the caller
        // has to reload or close to show the new state.
        Api.post(Urls.IN_RETURNGOODS.APPLY.ITEM_COMMIT, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void cancel(int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("Id", id);
        Api.post(Urls.IN_RETURNGOODS.APPLY.ITEM_REVOKE, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void delItem(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("Id", Id);
        Api.post(Urls.IN_RETURNGOODS.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult object) {
                // Removing inside this loop does not throw, because the iterator reads a snapshot.
                // Every entry whose Id matches is removed, not only the first.
                for (SalesBackApply salesBackApply : getItemList()) {
                    if (salesBackApply.Id == Id){
                        getItemList().remove(salesBackApply);
                    }
                }
                // The caller is notified after the cache is pruned, so a refresh in its onSuccess
                // already shows the shorter list.
                mvpApiListener.onSuccess(object);
            }

            @Override
            public void onFail(ErrorResult result) {
                mvpApiListener.onFail(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delDetail(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The detail-delete endpoint takes a JSON array of ids as the body, unlike the form
        // parameters used elsewhere. For Id 42 the body is [42].
        JSONArray jsonArray = new JSONArray(1);
        jsonArray.add(Id);
        String jsonStr = jsonArray.toJSONString();
        Api.postJsonStr(Urls.IN_RETURNGOODS.APPLY.DETAIL_DEL, jsonStr, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult object) {
                for (SalesBackApplyDetail salesBackApplyDetail : getDetailList()) {
                    if (salesBackApplyDetail.Id == Id){
                        getDetailList().remove(salesBackApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(object);
            }

            @Override
            public void onFail(ErrorResult result) {
                mvpApiListener.onFail(result);
            }
        }, BaseSuccessResult.class);
    }
}
