/*
 * Holds the cached lists of transfer requests and of their detail rows, and talks to the server
 * through Api.get and Api.post. The list loaders replace the cache contents in place and then pass
 * the new rows on, so views holding the list returned by getItemList or getDetailList see the
 * update without fetching it again. The two deletions also prune the cache on success, while
 * commit, cancel and execute only forward the server's answer and leave the cache unchanged until
 * the next load.
 */
package com.seldetia.application.function.tempstorage.allot.apply;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreTransferDetail;
import com.seldetia.application.bean.TempStoreTransferItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 暂存调拨申请Model
 */
public class TempStoreAllotRequestModel implements TempStoreAllotRequestContract.Model {

    /**
     * Created lazily by getItemList and never reassigned afterwards, so the instance handed to the
     * fragment stays valid across reloads.
     */
    private List<TempStoreTransferItem> itemList;

    private List<TempStoreTransferDetail> detailList;


    @Override
    public List<TempStoreTransferItem> getItemList() {
        if (null == itemList) {
            // A CopyOnWriteArrayList lets delItem remove entries while looping over the same list,
            // because the for-each loop walks a snapshot.
            itemList = new CopyOnWriteArrayList<>();
        }
        return itemList;
    }


    @Override
    public List<TempStoreTransferDetail> getDetailList() {
        if (null == detailList) {
            detailList = new CopyOnWriteArrayList<>();
        }
        return detailList;
    }


    @Override
    public void getItemListFromServer(MVPApiListener<List<TempStoreTransferItem>> mvpApiListener) {
        // Only the first page is requested, with up to CommonConstant.MODULE_LIST_ROWS rows; later
        // pages are never fetched.
        Parameter param = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.TEMPSTORE_TRANSFER.APPLY.ITEM_LIST,
                param, new CommonMVPApiListener<TempStoreTransferItem.TempStoreTransferItemContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(TempStoreTransferItem.TempStoreTransferItemContainer data) {
                        // Clearing before adding makes the cache hold exactly the latest page.
                        // Only onSuccess is overridden, so failures are left to
                        // CommonMVPApiListener, which was given the caller's listener.
                        getItemList().clear();
                        getItemList().addAll(data.getRows());
                        mvpApiListener.onSuccess(data.getRows());
                    }
                }, TempStoreTransferItem.TempStoreTransferItemContainer.class);
    }


    @Override
    public void getDetailListFromServer(int Id, MVPApiListener<List<TempStoreTransferDetail>> mvpApiListener) {
        // Same paging as the item list, narrowed to one parent request through transferId.
        Parameter param = new Parameter()
                .addParams("transferId", Id)
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.TEMPSTORE_TRANSFER.APPLY.DETAIL_LIST,
                param, new CommonMVPApiListener<TempStoreTransferDetail.TempStoreTransferDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(TempStoreTransferDetail.TempStoreTransferDetailContainer data) {
                        getDetailList().clear();
                        getDetailList().addAll(data.getRows());
                        mvpApiListener.onSuccess(data.getRows());
                    }
                }, TempStoreTransferDetail.TempStoreTransferDetailContainer.class);
    }

    @Override
    public void commit(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The request Id is sent under the key "Id", and the caller's listener is passed straight
        // through, so the cached list is not touched.
        Parameter param = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_TRANSFER.APPLY.ITEM_COMMIT, param, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void cancel(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter param = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_TRANSFER.APPLY.ITEM_REVOKE, param, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void delItem(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter param = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_TRANSFER.APPLY.ITEM_DEL, param, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                // Every cached row with the deleted Id is removed before the caller is told, so a
                // refresh inside the caller's onSuccess already shows the shorter list. Example:
                // deleting Id 7 from rows with Ids 5, 7, 9 leaves 5 and 9.
                for (TempStoreTransferItem item : getItemList()) {
                    if (item.Id == Id) {
                        getItemList().remove(item);
                    }
                }
                mvpApiListener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorResult e) {
                // On failure the cache is left as it was and the error is forwarded unchanged.
                mvpApiListener.onFail(e);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delDetail(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter param = new Parameter().addParams("Id", Id);
        Api.post(Urls.TEMPSTORE_TRANSFER.APPLY.DETAIL_DEL, param, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                // Same pruning as delItem, applied to the detail cache.
                for (TempStoreTransferDetail item : getDetailList()) {
                    if (item.Id == Id) {
                        getDetailList().remove(item);
                    }
                }
                mvpApiListener.onSuccess(data);
            }

            @Override
            public void onFail(ErrorResult e) {
                mvpApiListener.onFail(e);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void execute(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter param = new Parameter().addParams("Id", Id);
        // Like commit and cancel, this leaves the cached item list as it was, so the status shown
        // for the row stays the same until the list is reloaded.
        Api.post(Urls.TEMPSTORE_TRANSFER.APPLY.EXECUTE, param, mvpApiListener, BaseSuccessResult.class);
    }
}
