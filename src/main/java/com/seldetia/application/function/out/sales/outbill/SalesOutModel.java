/*
 * Keeps sales out-bill data in memory and refreshes the item list from the server. Each getter
 * creates its list on first call and returns that same instance afterwards, so a view holding the
 * reference sees later changes. getOutItemListFromServer swaps the cached item rows for the
 * response rows before handing the rows to the caller's listener.
 */
package com.seldetia.application.function.out.sales.outbill;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutApplyPandect;
import com.seldetia.application.bean.OutDetail;
import com.seldetia.application.bean.OutItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SalesOutModel implements SalesOutContract.Model {


    /**
     * These stay null until their getter first runs, so other code reads them only through the
     * getters.
     */
    private List<OutApplyPandect> outApplyPandectList;
    private List<OutDetail>outDetailList;
    private List<OutItem>outItemList;

    @Override
    public List<OutItem> getOutItemLsit() {
        // A CopyOnWriteArrayList lets a clear and addAll run while an adapter iterates the list,
        // without a ConcurrentModificationException, because iterators read a snapshot.
        if (outItemList == null) {
            outItemList = new CopyOnWriteArrayList<>();
        }
        return outItemList;
    }

    @Override
    public List<OutDetail> getOutDetailList() {
        if (outDetailList == null) {
            outDetailList = new CopyOnWriteArrayList<>();
        }
        return outDetailList;
    }

    @Override
    public List<OutApplyPandect> getOutApplyPandectList() {
        if (outApplyPandectList == null) {
            outApplyPandectList = new CopyOnWriteArrayList<>();
        }
        return outApplyPandectList;
    }

    @Override
    public void getOutItemListFromServer(MVPApiListener<List<OutItem>> mvpApiListener) {
    // The response is parsed into OutItemContainer through the class token, and its rows are
    // unwrapped below.
    Api.get("api/v2/StoreOut/SalesStoreOutForApp/List", new MVPApiListener<OutItem.OutItemContainer>() {
        @Override
        public void onSuccess(OutItem.OutItemContainer t) {
            // Clearing before addAll leaves exactly the latest rows: 5 cached rows and a response
            // of 3 leave 3, not 8.
            getOutItemLsit().clear();
            getOutItemLsit().addAll(t.getRows());
            // The listener gets the response rows, and the cached list already holds the same rows
            // by this point.
            mvpApiListener.onSuccess(t.getRows());
        }

        @Override
        public void onFail(ErrorResult error) {
            // On failure the cached rows are left untouched, so the screen keeps showing the last
            // good load.
            mvpApiListener.onFail(error);
        }
    }, OutItem.OutItemContainer.class);

    }

    @Override
    public void getOutPandectListFromServer(int OrderId, MVPApiListener<List<OutDetail>> listMVPApiListener) {

    }

    @Override
    public void getOutDetailListFromServer(int OrderId, MVPApiListener<List<OutApplyPandect>> listMVPApiListener) {

    }

    @Override
    public void checkSalesOutSend(MVPApiListener<BaseSuccessResult> listMVPApiListener) {

    }

    @Override
    public void sendLocation(MVPApiListener<BaseSuccessResult> listMVPApiListener) {

    }


}
