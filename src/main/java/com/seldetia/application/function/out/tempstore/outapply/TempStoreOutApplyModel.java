/*
 * Implements the temporary store-out application Model over the app's HTTP Api helper. Four lazily
 * created lists cache the application rows, the detail rows, the details to update and the
 * suggested products. Each FromServer call clears its list and refills it with the response rows
 * before it hands the same rows to the caller. Deletes trim the cached list only after the server
 * reports success. Submit, cancel and the two add-or-update calls pass the caller's listener
 * straight through and do not touch any cached list.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempStoreOutApplyModel implements TempStoreOutApplyContract.Model {
    /**
     * Every cache is created on first access in its getter and then reused, so anyone holding the
     * returned reference sees later clear and addAll calls.
     */
    private List<OutApplyItem> outApplyItemList;
    private List<OutApplyDetail> outApplyDetailList;
    private List<OutApplyDetail> updateInitDetailList;
    private List<CommonApi.CommonProduct> selectProductList;

    @Override
    public List<OutApplyItem> getOutApplyItemLsit() {
        if (outApplyItemList == null) {
            // Because the list is a CopyOnWriteArrayList, code that iterates it keeps reading a
            // snapshot while another caller clears or refills it.
            outApplyItemList = new CopyOnWriteArrayList<>();
        }
        return outApplyItemList;
    }

    @Override
    public List<OutApplyDetail> getOutApplyDetailList() {
        if (outApplyDetailList == null) {
            outApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return outApplyDetailList;
    }

    @Override
    public List<OutApplyDetail> getUpdateInitDetailList() {
        if (updateInitDetailList == null) {
            updateInitDetailList = new CopyOnWriteArrayList<>();
        }
        return updateInitDetailList;
    }

    @Override
    public List<CommonApi.CommonProduct> getSelectProductList() {
        if (selectProductList == null) {
            selectProductList = new CopyOnWriteArrayList<>();
        }
        return selectProductList;
    }

    @Override
    public void getOutApplyItemListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, so applications
        // past that count never reach the list.
        Api.get("api/v2/StoreOut/TempOutApplyForApp/List",
                new Parameter()
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                        .addParams("page", 1),
                new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
                    @Override
                    public void onSuccess(OutApplyItem.OutApplyItemContainer response) {
                        // The list is cleared before the new rows are added so stale rows don't
                        // stay behind; the caller is notified only after the cache is updated.
                        getOutApplyItemLsit().clear();
                        getOutApplyItemLsit().addAll(response.getRows());
                        mvpApiListener.onSuccess(response.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, OutApplyItem.OutApplyItemContainer.class);
    }

    @Override
    public void delOutApplyItem(int Id, MVPApiListener<BaseSuccessResult> listener) {
        Api.post("api/v2/StoreOut/TempOutApplyForApp/Delete",
                new Parameter()
                        .addParams("storeOutApplyItemId", Id),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult response) {
                        // Only the first item with a matching Id is removed, and the loop then
                        // stops. Removing an element inside a for-each over a CopyOnWriteArrayList
                        // does not disrupt the iteration, because the iterator walks a snapshot.
                        for (OutApplyItem item : getOutApplyItemLsit()) {
                            if (item.Id == Id) {
                                getOutApplyItemLsit().remove(item);
                                break;
                            }
                        }

                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, BaseSuccessResult.class);
    }


    @Override
    public void getOutApplyDetailListFromServer(int applyItemId, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        // The application id is sent twice, under both "id" and "storeOutApplyItemId".
        Api.get("api/v2/StoreOut/TempOutApplyForApp/Detail",
                new Parameter()
                        .addParams("showDetails", "true")
                        .addParams("id", applyItemId)
                        .addParams("storeOutApplyItemId", applyItemId),
                new MVPApiListener<OutApplyDetail.OutApplyDetailContainer>() {
                    @Override
                    public void onSuccess(OutApplyDetail.OutApplyDetailContainer response) {
                        getOutApplyDetailList().clear();
                        getOutApplyDetailList().addAll(response.getRows());
                        mvpApiListener.onSuccess(response.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, OutApplyDetail.OutApplyDetailContainer.class);
    }

    @Override
    public void delOutApplyDetail(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/StoreOut/TempOutApplyForApp/DeleteDetail",
                new Parameter()
                        .addParams("storeOutApplyDetailId", Id),
                new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
                    @Override
                    public void onSuccess(BaseSuccessResult response) {
                        // There is no break, so every detail with this Id is removed from the
                        // cache before the caller hears of success.
                        for (OutApplyDetail detail : getOutApplyDetailList()) {
                            if (detail.Id == Id) {
                                getOutApplyDetailList().remove(detail);
                            }
                        }

                        mvpApiListener.onSuccess(response);
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    public void getSelectProductListFromServer(int applyItemId, MVPApiListener<List<CommonApi.CommonProduct>> mvpApiListener) {
        // The application id is sent as both storeOutApplyItemId and Id, with includeExist set to
        // true.
        Api.get("api/v2/StoreOut/TempOutApplyForApp/SearchSuggestedProductNo",
                new Parameter()
                        .addParams("storeOutApplyItemId", applyItemId)
                        .addParams("includeExist", true)
                        .addParams("showDetails", false)
                        .addParams("Id", applyItemId),
                new CommonMVPApiListener<CommonApi.CommonProductContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(CommonApi.CommonProductContainer response) {
                        getSelectProductList().clear();
                        getSelectProductList().addAll(response.getRows());
                        mvpApiListener.onSuccess(response.getRows());
                    }
                }, CommonApi.CommonProductContainer.class);
    }

    @Override
    public void submitApplyItem(int applyItemId, MVPApiListener<BaseSuccessResult> listener) {
        // The caller's listener gets the server result directly, and no cached list is changed.
        Api.post("api/v2/StoreOut/TempOutApplyForApp/Submit",
                new Parameter().addParams("storeOutApplyItemId", applyItemId),
                listener, BaseSuccessResult.class);
    }

    @Override
    public void createOrUpdate(int applyItemId, List<OutApplyDetail> updateInitDetailList, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The body is built as
        // {"Details":[{"ProductId","Quantity"},...],"StoreOutApplyItemId":id}. An empty input list
        // sends an empty Details array, and each detail's Id fills ProductId.
        JSONObject object1 = new JSONObject();

        JSONArray array = new JSONArray();
        for (OutApplyDetail detail : updateInitDetailList) {
            JSONObject object2 = new JSONObject();
            object2.put("ProductId", detail.Id);
            object2.put("Quantity", detail.Quantity);

            array.add(object2);
        }

        object1.put("Details", array);
        object1.put("StoreOutApplyItemId", applyItemId);

        Api.postJsonStr("api/v2/StoreOut/TempOutApplyForApp/AddOrUpdateProduct",
                object1.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createApplyDetailBySelectProduct(int applyItemId, List<CommonApi.CommonProduct> list, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Posts the same JSON shape to the same endpoint as createOrUpdate, but ProductId and
        // Quantity come from the chosen products, for example two products become a two-element
        // Details array.
        JSONObject object1 = new JSONObject();

        JSONArray array = new JSONArray();
        for (CommonApi.CommonProduct product : list) {
            JSONObject object2 = new JSONObject();
            object2.put("ProductId", product.ProductId);
            object2.put("Quantity", product.Quantity);

            array.add(object2);
        }

        object1.put("Details", array);
        object1.put("StoreOutApplyItemId", applyItemId);

        Api.postJsonStr("api/v2/StoreOut/TempOutApplyForApp/AddOrUpdateProduct",
                object1.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void cancelApply(int applyItemId, MVPApiListener<BaseSuccessResult> listener) {
        // The application id is sent as both storeOutApplyItemId and Id, and the caller's listener
        // gets the server result unchanged.
        Api.post("api/v2/StoreOut/TempOutApplyForApp/Cancel",
                new Parameter().addParams("storeOutApplyItemId", applyItemId)
                        .addParams("Id", applyItemId),
                listener, BaseSuccessResult.class);
    }

}
