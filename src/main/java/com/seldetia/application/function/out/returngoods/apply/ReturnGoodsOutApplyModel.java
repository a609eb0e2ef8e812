/*
 * Server access and in-memory cache for return-goods outbound apply items and their details. Both
 * lists are created lazily, refilled whole by the list fetches and trimmed by the delete calls, so
 * a caller holding a returned list sees these changes without refetching. Fetch and delete
 * listeners update the cache first and then forward the result to the caller's MVPApiListener. The
 * submit, create, edit and revoke calls pass the caller's listener straight to Api and leave the
 * cache unchanged. Requests use either Parameter objects or fastjson strings that pair a Details
 * array with StoreOutApplyItemId.
 */
package com.seldetia.application.function.out.returngoods.apply;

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

public class ReturnGoodsOutApplyModel implements ReturnGoodsOutApplyContract.Model {

    /**
     * Cached items; read only through getOutApplyItemLsit, which creates the list on first use, so
     * it is never read while null.
     */
    private List<OutApplyItem> outApplyItemList;
    private List<OutApplyDetail> outApplyDetailList;
    private List<CommonApi.CommonProduct> selectProductList;

    @Override
    public List<OutApplyItem> getOutApplyItemLsit() {
        if (outApplyItemList == null){
            // A copy-on-write list lets the delete loops below remove entries while iterating
            // without ConcurrentModificationException, because each iterator walks a snapshot.
            outApplyItemList = new CopyOnWriteArrayList<>();
        }
        return outApplyItemList;
    }

    @Override
    public List<OutApplyDetail> getOutApplyDetailList() {
        if (outApplyDetailList == null){
            outApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return outApplyDetailList;
    }

    @Override
    public void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        // Only page 1 with MODULE_LIST_ROWS rows is requested, so items beyond that count never
        // enter the cache.
        Parameter parameter = new Parameter()
                .addParams("rows",CommonConstant.MODULE_LIST_ROWS)
                .addParams("page",1);
        Api.get(Urls.RETURNGOODSOUT.APPLY.ITEM_LIST,
                parameter, new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
                    @Override
                    public void onSuccess(OutApplyItem.OutApplyItemContainer result) {
                        // Clearing and then refilling keeps the same list object, so references
                        // callers already hold see the new rows.
                        getOutApplyItemLsit().clear();
                        getOutApplyItemLsit().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                },OutApplyItem.OutApplyItemContainer.class);
    }

    @Override
    public void delOutApplyItem(final int applyItemId, final MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId",applyItemId);

        Api.post(Urls.RETURNGOODSOUT.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Runs only after the server confirms the delete; removes the first item with a
                // matching id and then stops.
                for (OutApplyItem i : getOutApplyItemLsit()) {
                    if (i.Id == applyItemId) {
                        getOutApplyItemLsit().remove(i);
                        break;
                    }
                }
                baseSuccessResultMVPApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult error) {
                baseSuccessResultMVPApiListener.onFail(error);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getOutApplyDetailListFromServer(int outApplyItemId, final MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId",outApplyItemId);
        Api.get(Urls.RETURNGOODSOUT.APPLY.DETAIL_LIST, parameter,
                new MVPApiListener<OutApplyDetail.OutApplyDetailContainer>() {
                    @Override
                    public void onSuccess(OutApplyDetail.OutApplyDetailContainer result) {
                        getOutApplyDetailList().clear();
                        getOutApplyDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mvpApiListener.onFail(error);
                    }
                }, OutApplyDetail.OutApplyDetailContainer.class);
    }

    @Override
    public void delOutApplyDetail(final int applyDetailId, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyDetailId", applyDetailId);
        // The caller's listener is handed to CommonMVPApiListener; only onSuccess is overridden
        // here, to trim the cache before forwarding.
        Api.post(Urls.RETURNGOODSOUT.APPLY.DETAIL_DEL, parameter, new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener){

            @Override
            public void onSuccess(BaseSuccessResult result) {
                // This loop has no break, so every cached detail with that id is removed; the
                // snapshot iterator stays valid while entries are removed.
                for (OutApplyDetail detail : getOutApplyDetailList()) {
                    if (detail.Id == applyDetailId) {
                        getOutApplyDetailList().remove(detail);
                    }
                }

                mvpApiListener.onSuccess(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void submitApplyItem(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", applyItemId);
        // The cache is not changed here, so a status change appears only after a later fetch.
        Api.post(Urls.RETURNGOODSOUT.APPLY.ITEM_COMMIT, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createOrUpdate(int applyItemId, List<OutApplyDetail> outApplyDetailList, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        JSONObject parameterJson = new JSONObject();
        JSONArray detailArray = new JSONArray();
        // Each detail becomes one JSON object of ProductId, Quantity and Mark read from that
        // detail; an empty list sends an empty Details array.
        for (OutApplyDetail outApplyDetail : outApplyDetailList) {
            JSONObject detailObject = new JSONObject();
            detailObject.put("ProductId", outApplyDetail.Id);
            detailObject.put("Quantity", outApplyDetail.Quantity);
            detailObject.put("Mark",outApplyDetail.Mark);
            detailArray.add(detailObject);
        }

        parameterJson.put("Details", detailArray);
        parameterJson.put("StoreOutApplyItemId", applyItemId);

        // Sent as a raw JSON string to the detail-create URL, the same endpoint
        // AddReturnGoodsOutDetailActivity posts to.
        Api.postJsonStr(Urls.RETURNGOODSOUT.APPLY.DETAIL_CREATE, parameterJson.toJSONString(),mvpApiListener,BaseSuccessResult.class);
    }

    @Override
    public void createApplyDetailBySelectProduct(int outApplyItemId, List<CommonApi.CommonProduct> selectProductList, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        JSONObject parameterJson = new JSONObject();
        JSONArray arrayDetails = new JSONArray();


        // Unlike createOrUpdate, no Mark is sent, Quantity is the product's Quantity field, and
        // the body goes to the item-edit URL.
        for (CommonApi.CommonProduct product : selectProductList) {
            JSONObject detailObject = new JSONObject();
            detailObject.put("ProductId", product.ProductId);
            detailObject.put("Quantity", product.Quantity);
            arrayDetails.add(detailObject);

        }

        parameterJson.put("Details", arrayDetails);
        parameterJson.put("StoreOutApplyItemId", outApplyItemId);

        Api.postJsonStr(Urls.RETURNGOODSOUT.APPLY.ITEM_EDIT,
                parameterJson.toJSONString(),
                mvpApiListener,BaseSuccessResult.class);
    }

    @Override
    public void cancelApply(int applyItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The same item id is sent twice, under storeOutApplyItemId and under Id.
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyItemId",applyItemId)
                .addParams("Id",applyItemId);

        Api.post(Urls.RETURNGOODSOUT.APPLY.ITEM_REVOKE,parameter,mvpApiListener,BaseSuccessResult.class);
    }
}
