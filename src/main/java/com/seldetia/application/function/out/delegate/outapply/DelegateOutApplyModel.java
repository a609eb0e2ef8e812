/*
 * Keeps the client-side lists of delegate outbound apply items and their details, and wraps the
 * server calls that fill or change them. Each list is created lazily as a CopyOnWriteArrayList on
 * first access, so callers always get a non-null list and this instance keeps it from then on. The
 * fetch methods clear and refill their list before notifying the listener. The delete methods drop
 * matching entries only after the server reports success. Create, update, submit and cancel calls
 * post form parameters or a JSON body and hand the listener straight through, leaving the local
 * lists unchanged.
 */
package com.seldetia.application.function.out.delegate.outapply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DelegateOutApplyModel implements DelegateOutApplyContract.Model {

    /**
     * Cached apply items, refilled by getOutApplyItemListFromServer and trimmed by
     * delOutApplyItem.
     */
    private List<OutApplyItem> outApplyItemList;
    /**
     * Cached details of one apply item; the detail screen shows this same list instance in both of
     * its lists.
     */
    private List<OutApplyDetail> outApplyDetailList;
    private List<OutApplyDetail> updateInitDetailList;
    private List<CommonApi.CommonProduct> selectProductList;

    @Override
    public List<OutApplyItem> getOutApplyItemLsit() {
        // The copy-on-write type lets the delete callbacks remove entries while looping, because
        // each iterator walks a snapshot and never throws ConcurrentModificationException.
        if (outApplyItemList == null) outApplyItemList = new CopyOnWriteArrayList<>();
        return outApplyItemList;
    }

    @Override
    public List<OutApplyDetail> getOutApplyDetailList() {
        if (outApplyDetailList == null) outApplyDetailList = new CopyOnWriteArrayList<>();
        return outApplyDetailList;
    }

    @Override
    public List<OutApplyDetail> getUpdateInitDetailList() {
        if (updateInitDetailList == null) updateInitDetailList = new CopyOnWriteArrayList<>();
        return updateInitDetailList;
    }

    @Override
    public List<CommonApi.CommonProduct> getSelectProductList() {
        if (selectProductList == null) selectProductList = new CopyOnWriteArrayList<>();
        return selectProductList;
    }

    @Override
    public void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, so items past that
        // count never enter the cached list.
        Parameter parameter = new Parameter()
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                .addParams("page", 1);
        Api.get(Urls.DELEGATEOUT.APPLY.ITEM_LIST, parameter, new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
            @Override
            public void onSuccess(OutApplyItem.OutApplyItemContainer data) {
                // Clearing before addAll replaces the cache instead of appending, so repeated
                // reloads don't duplicate items, and the listener receives the same rows the cache
                // now holds.
                getOutApplyItemLsit().clear();
                getOutApplyItemLsit().addAll(data.getRows());
                mvpApiListener.onSuccess(data.getRows());
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        }, OutApplyItem.OutApplyItemContainer.class);
    }

    @Override
    public void delOutApplyItem(int postion, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        // Despite its name, postion is the item Id: it is sent to the server and matched against
        // OutApplyItem.Id, not used as a list index.
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", postion);
        Api.post(Urls.DELEGATEOUT.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                // The loop stops at the first item with a matching Id, so at most one entry is
                // removed.
                for (OutApplyItem outApplyItem: getOutApplyItemLsit()) {
                    if (outApplyItem.Id == postion) {
                        getOutApplyItemLsit().remove(outApplyItem);
                        break;
                    }
                }
                baseSuccessResultMVPApiListener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorResult error) {
                baseSuccessResultMVPApiListener.onFail(error);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getOutApplyDetailListFromServer(int applyItemId, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        // The same applyItemId is sent under both id and storeOutApplyItemId.
        Parameter parameter = new Parameter()
                .addParams("showDetails", "true")
                .addParams("id", applyItemId)
                .addParams("storeOutApplyItemId", applyItemId);
        Api.get(Urls.DELEGATEOUT.APPLY.DETAIL_LIST, parameter, new MVPApiListener<OutApplyDetail.OutApplyDetailContainer>() {
            @Override
            public void onSuccess(OutApplyDetail.OutApplyDetailContainer data) {
                getOutApplyDetailList().clear();
                getOutApplyDetailList().addAll(data.getRows());
                mvpApiListener.onSuccess(data.getRows());
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        }, OutApplyDetail.OutApplyDetailContainer.class);
    }

    @Override
    public void delOutApplyDetail(int applyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyDetailId", applyDetailId);
        // CommonMVPApiListener wraps the caller's listener and only onSuccess is overridden here,
        // so failures go through the wrapper.
        Api.post(Urls.DELEGATEOUT.APPLY.DETAIL_DEL, parameter, new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                // There is no break here, unlike delOutApplyItem, so every detail with this Id is
                // removed. The snapshot iterator keeps walking while remove changes the live list.
                for (OutApplyDetail outApplyDetail: getOutApplyDetailList()) {
                    if (outApplyDetail.Id == applyDetailId) {
                        getOutApplyDetailList().remove(outApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(data);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getSelectProductListFromServer(int postion,
                                               MVPApiListener<List<CommonApi.CommonProduct>> selectProductMVPApiListener) {
        Parameter parameter = new Parameter()
            .addParams("storeOutApplyItemId", postion)
            .addParams("includeExist", true)
            .addParams("showDetails", false)
            .addParams("Id", postion);
    }

    @Override
    public void submitApplyItem(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyItemId", applyItemId);
        // The listener goes straight to Api.post, so no cached list changes after a submit.
        Api.post(Urls.DELEGATEOUT.APPLY.ITEM_COMMIT, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createOrUpdate(int applyItemId, List<OutApplyDetail> details, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Builds one JSON body: a Details array with one object per detail, each holding ProductId
        // and Quantity, plus the StoreOutApplyItemId of the item.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (OutApplyDetail applyDetail: details) {
            JSONObject subs = new JSONObject();
            subs.put("ProductId", applyDetail.Id);
            subs.put("Quantity", applyDetail.Quantity);
            jsonObject.put("Mark", applyDetail.Mark);
            jsonArray.add(subs);
        }
        jsonObject.put("Details", jsonArray);
        jsonObject.put("StoreOutApplyItemId", applyItemId);
        Api.postJsonStr(Urls.DELEGATEOUT.APPLY.DETAIL_EDIT_UPDATE_CREATE, jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createApplyDetailBySelectProduct(int applyItemId, List<CommonApi.CommonProduct> list, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Uses the same body shape and endpoint as createOrUpdate, but builds it from selected
        // products. For example, two products give a Details array of two {ProductId, Quantity}
        // objects.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (CommonApi.CommonProduct product: list) {
            JSONObject subs = new JSONObject();
            subs.put("ProductId", product.ProductId);
            subs.put("Quantity", product.Quantity);
            jsonArray.add(subs);
        }
        jsonObject.put("Details", jsonArray);
        jsonObject.put("StoreOutApplyItemId", applyItemId);
        Api.postJsonStr(Urls.DELEGATEOUT.APPLY.DETAIL_EDIT_UPDATE_CREATE, jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);


    }

    @Override
    public void cancelApply(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The item Id is sent twice, as storeOutApplyItemId and as Id.
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyItemId", applyItemId)
                .addParams("Id", applyItemId);
        Api.post(Urls.DELEGATEOUT.APPLY.ITEM_CANCEL, parameter, mvpApiListener, BaseSuccessResult.class);
    }

}
