/*
 * Implements the application Model by calling the server through Api and keeping the latest
 * results in three lazily created CopyOnWriteArrayList caches. Each list fetch clears its cache,
 * refills it from the response rows, then hands those same rows to the caller's listener. Each
 * delete removes matching cache entries only after the server reports success. Submit, cancel and
 * the two batch-create calls pass the caller's listener straight to Api and leave the caches
 * alone. The ORDER_ENTRUST_BACK methods and their Front-named twins share the same caches, so
 * whichever fetch ran last decides what a cache holds.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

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

public class OrderEntrustBackModel implements OrderEntrustBackContract.Model {

    /**
     * These fields start null and are built only by their getters, so the methods here always go
     * through the getters rather than the fields.
     */
    private List<OutApplyItem> outApplyItemList;
    private List<OutApplyDetail> outApplyDetailList;
    private List<CommonApi.CommonProduct> selectProductList;

    @Override
    public List<OutApplyItem> getOutApplyItemLsit() {
        // On the first call this builds an empty CopyOnWriteArrayList, and every later call
        // returns that same instance. Callers holding the list therefore see the clears and
        // refills made by the fetch callbacks.
        if(outApplyItemList == null){
            outApplyItemList= new CopyOnWriteArrayList<>();
        }
        return outApplyItemList;
    }

    @Override
    public List<OutApplyDetail> getOutApplyDetailList() {
        // Same lazy pattern as getOutApplyItemLsit, for the detail cache.
        if(outApplyDetailList == null){
            outApplyDetailList= new CopyOnWriteArrayList<>();
        }
        return outApplyDetailList;
    }

    @Override
    public List<CommonApi.CommonProduct> getSelectProductList() {
        // Same lazy pattern again, for the selectable-product cache.
        if(selectProductList == null){
            selectProductList= new CopyOnWriteArrayList<>();
        }
        return selectProductList;
    }

    @Override
    public void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        // Requests only page 1 with CommonConstant.MODULE_LIST_ROWS rows, so the cache holds just
        // what that first page returns.
        Parameter parameter = new Parameter().addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                .addParams("page", 1);
        Api.get(Urls.ORDER_ENTRUST_BACK.APPLY.ITEM_LIST, parameter, new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
            @Override
            public void onSuccess(OutApplyItem.OutApplyItemContainer itemContainer) {
                // Clearing first means the response replaces the cache instead of appending to it,
                // so repeated refreshes do not duplicate items.
                getOutApplyItemLsit().clear();
                getOutApplyItemLsit().addAll(itemContainer.getRows());
                mvpApiListener.onSuccess(itemContainer.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the cache is left as it was and the error reaches the caller
                // unchanged.
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyItem.OutApplyItemContainer.class);
    }

    @Override
    public void getFrontOrderThirdApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        // Uses the same paging and cache handling as getOutApplyItemListFromServer but against
        // FRONT_ORDER_THIRD, and the results overwrite the same item cache.
        Parameter parameter = new Parameter().addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                .addParams("page", 1);
        Api.get(Urls.FRONT_ORDER_THIRD.APPLY.ITEM_LIST, parameter, new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
            @Override
            public void onSuccess(OutApplyItem.OutApplyItemContainer itemContainer) {
                getOutApplyItemLsit().clear();
                getOutApplyItemLsit().addAll(itemContainer.getRows());
                mvpApiListener.onSuccess(itemContainer.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyItem.OutApplyItemContainer.class);
    }

    @Override
    public void delOutApplyItem(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", id);
        Api.post(Urls.ORDER_ENTRUST_BACK.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Removes only the first item whose Id matches, then stops. The
                // CopyOnWriteArrayList iterator walks a snapshot, so removing inside the loop does
                // not disturb it. The caller is notified after the removal, so it already sees the
                // trimmed list.
                for (OutApplyItem outApplyItem : getOutApplyItemLsit()) {
                    if (outApplyItem.Id == id){
                        getOutApplyItemLsit().remove(outApplyItem);
                        break;
                    }
                }
                baseSuccessResultMVPApiListener.onSuccess(baseSuccessResult);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                baseSuccessResultMVPApiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delFrontOrderThirdApplyItem(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", id);
        Api.post(Urls.FRONT_ORDER_THIRD.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Same success-only, first-match removal as delOutApplyItem, but against the
                // FRONT_ORDER_THIRD delete endpoint.
                for (OutApplyItem outApplyItem : getOutApplyItemLsit()) {
                    if (outApplyItem.Id == id){
                        getOutApplyItemLsit().remove(outApplyItem);
                        break;
                    }
                }
                baseSuccessResultMVPApiListener.onSuccess(baseSuccessResult);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                baseSuccessResultMVPApiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getOutApplyDetailListFromServer(int id, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        // The one id is sent under both "id" and "storeOutApplyItemId", next to showDetails
        // "true"; for example, id 42 gives id=42 and storeOutApplyItemId=42.
        Parameter parameter = new Parameter().addParams("showDetails", "true")
                .addParams("id", id)
                .addParams("storeOutApplyItemId", id);
        Api.get(Urls.ORDER_ENTRUST_BACK.APPLY.DETAIL_LIST, parameter, new MVPApiListener<OutApplyDetail.OutApplyDetailContainer>() {
            @Override
            public void onSuccess(OutApplyDetail.OutApplyDetailContainer container) {
                getOutApplyDetailList().clear();
                getOutApplyDetailList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyDetail.OutApplyDetailContainer.class);
    }

    @Override
    public void getFrontOrderApplyDetailListFromServer(String id, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        // The String id goes under both "storeOutApplyItemId" and "code". The response then
        // replaces the shared detail cache, just as the other detail fetch does.
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyItemId", id)
                .addParams("code", id);
        Api.get(Urls.FRONT_ORDER_THIRD.APPLY.DETAIL_LIST, parameter, new MVPApiListener<OutApplyDetail.OutApplyDetailContainer>() {
            @Override
            public void onSuccess(OutApplyDetail.OutApplyDetailContainer container) {
                getOutApplyDetailList().clear();
                getOutApplyDetailList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OutApplyDetail.OutApplyDetailContainer.class);
    }

    @Override
    public void delOutApplyDetail(int applyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyDetailId", applyDetailId);
        // The caller's listener is wrapped in CommonMVPApiListener and only onSuccess is
        // overridden here, so failures take whatever path that class defines.
        Api.post(Urls.ORDER_ENTRUST_BACK.APPLY.DETAIL_DEL, parameter, new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Unlike the item deletes, this loop has no break, so every detail with a matching
                // Id is removed; two cached rows with Id 7 both go. Iterating the
                // CopyOnWriteArrayList snapshot keeps the removals from upsetting the loop.
                for (OutApplyDetail outApplyDetail : getOutApplyDetailList()) {
                    if (outApplyDetail.Id == applyDetailId){
                        getOutApplyDetailList().remove(outApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delFrontOutApplyDetail(int applyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyDetailId", applyDetailId);
        Api.post(Urls.FRONT_ORDER_THIRD.APPLY.DETAIL_DEL, parameter, new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Same remove-all-matches loop as delOutApplyDetail, on the same shared detail
                // cache.
                for (OutApplyDetail outApplyDetail : getOutApplyDetailList()) {
                    if (outApplyDetail.Id == applyDetailId){
                        getOutApplyDetailList().remove(outApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void getSelectProductListFromServer(int id, MVPApiListener<List<CommonApi.CommonProduct>> mvpApiListener) {
        // Sends the id under both "storeOutApplyItemId" and "Id" to the PRODUCT_SEARCH URL that
        // AddOrderEntrustBackApplyDetailActivity also uses. The returned rows replace the
        // selectable-product cache.
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", id)
                .addParams("Id", id);
        Api.get(Urls.ORDER_ENTRUST_BACK.APPLY.PRODUCT_SEARCH, parameter, new CommonMVPApiListener<CommonApi.CommonProductContainer>(mvpApiListener) {
            @Override
            public void onSuccess(CommonApi.CommonProductContainer commonProductContainer) {
                getSelectProductList().clear();
                getSelectProductList().addAll(commonProductContainer.getRows());
                mvpApiListener.onSuccess(commonProductContainer.getRows());
            }
        }, CommonApi.CommonProductContainer.class);
    }

    @Override
    public void submitApplyItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", id);
        // No cache is updated here; the caller's listener receives the server result directly.
        Api.post(Urls.ORDER_ENTRUST_BACK.APPLY.ITEM_COMMIT, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void submitFrontApplyItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", id);
        Api.post(Urls.FRONT_ORDER_THIRD.APPLY.ITEM_COMMIT, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createOrUpdate(int outApplyDatailListId, List<OutApplyDetail> outApplyDetails,
                               MVPApiListener<BaseSuccessResult> mvpApiListener) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        // Builds one {ProductId, Quantity} entry per detail, in list order, and an empty list
        // still posts an empty Details array. Two details give
        // {"Details":[{...},{...}],"StoreOutApplyItemId":id}, sent as a JSON string.
        for (OutApplyDetail outApplyDetail : outApplyDetails) {
            JSONObject product = new JSONObject();
            product.put("ProductId", outApplyDetail.ProductId);
            product.put("Quantity", outApplyDetail.Quantity);
            jsonArr.add(product);
        }
        jsonObject.put("Details", jsonArr);
        jsonObject.put("StoreOutApplyItemId", outApplyDatailListId);
        Api.postJsonStr(Urls.ORDER_ENTRUST_BACK.APPLY.DETAIL_CREATE, jsonObject.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createApplyDetailBySelectProduct(int outApplyId, List<CommonApi.CommonProduct> selectProductList,
                                                 MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        for (CommonApi.CommonProduct commonProduct : selectProductList) {
            JSONObject product = new JSONObject();
            product.put("ProductId", commonProduct.ProductId);
            // Reads Quantity rather than UsedCount, which the add-detail screen uses. The body
            // goes to ITEM_EDIT, and the cached selectProductList is not touched.
            product.put("Quantity", commonProduct.Quantity);
            jsonArr.add(product);
        }
        jsonObject.put("Details", jsonArr);
        jsonObject.put("StoreOutApplyItemId", outApplyId);
        Api.postJsonStr(Urls.ORDER_ENTRUST_BACK.APPLY.ITEM_EDIT, jsonObject.toJSONString(), baseSuccessResultMVPApiListener, BaseSuccessResult.class);
    }

    @Override
    public void cancelApply(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        // Sends the id as both "storeOutApplyItemId" and "Id". No cache is changed, so the item
        // cache keeps its old contents until the next fetch.
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", id)
                .addParams("Id", id);
        Api.post(Urls.ORDER_ENTRUST_BACK.APPLY.ITEM_REVOKE, parameter, baseSuccessResultMVPApiListener, BaseSuccessResult.class);
    }

    @Override
    public void cancelFrontApply(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        // Same double-keyed id as cancelApply, but against FRONT_ORDER_THIRD.
        Parameter parameter = new Parameter().addParams("storeOutApplyItemId", id)
                .addParams("Id", id);
        Api.post(Urls.FRONT_ORDER_THIRD.APPLY.ITEM_REVOKE, parameter, baseSuccessResultMVPApiListener, BaseSuccessResult.class);
    }
}
