/*
 * Holds the three lists the outbound-bill screens show and refreshes each one from its own GET
 * endpoint. Each list is created lazily and then kept, so a screen reading getXList() always sees
 * the same object that a later fetch clears and refills. Every fetch replaces the contents first
 * and only then passes the new rows to the caller's listener, which is why the screens' callbacks
 * only redraw.
 */
package com.seldetia.application.function.out.tempstore.outbill;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutDetail;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.bean.OutPandect;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempstoreOutBillModel implements TempstoreOutBillContract.Model {
    /**
     * CopyOnWriteArrayList lets a reader iterate over a snapshot while a fetch replaces the
     * contents.
     */
    private List<OutItem> outItemList;
    private List<OutDetail> outDetailList;
    private List<OutPandect> outPandectList;

    @Override
    public List<OutItem> getOutItemList() {
        // Created on first use and never replaced, so a reference a caller already holds stays
        // current.
        if (outItemList == null){
            outItemList = new CopyOnWriteArrayList<>();
        }
        return outItemList;
    }

    @Override
    public List<OutDetail> getOutDetailList() {
        if (outDetailList == null){
            outDetailList = new CopyOnWriteArrayList<>();
        }
        return outDetailList;
    }

    @Override
    public List<OutPandect> getOutPandectList() {
        if (outPandectList == null){
            this.outPandectList = new CopyOnWriteArrayList<>();
        }
        return outPandectList;
    }

    @Override
    public void getOutItemLsitFromServer(final MVPApiListener<List<OutItem>> mvpApiListener) {
        // Always requests page 1 with MODULE_LIST_ROWS rows. For example, if that constant were 20
        // and the server had 25 bills, only 20 would be kept.
        Api.get("api/v2/StoreOut/TempOutForApp/List", new Parameter()
                        .addParams("page", 1)
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS),
                new CommonMVPApiListener<OutItem.OutItemContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OutItem.OutItemContainer data) {
                        // Clearing before addAll stops earlier rows from lingering. Without it, 5
                        // old rows plus 3 new ones would give 8.
                        getOutItemList().clear();
                        getOutItemList().addAll(data.getRows());
                        mvpApiListener.onSuccess(data.getRows());
                    }
                }, OutItem.OutItemContainer.class);
    }

    @Override
    public void getOutPandectListFromServer(int outId, final MVPApiListener<List<OutPandect>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // This endpoint takes the bill's id under the name Id, while the details call below sends
        // id and productId.
        parameter.addParams("Id", outId);
        Api.get("api/v2/StoreOut/TempOutForApp/GroupDetails", parameter, new CommonMVPApiListener<OutPandect.OutPandectContainer>(mvpApiListener) {
            @Override
            public void onSuccess(OutPandect.OutPandectContainer data) {
                getOutPandectList().clear();
                getOutPandectList().addAll(data.getRows());
                mvpApiListener.onSuccess(data.getRows());
            }
        }, OutPandect.OutPandectContainer.class);
    }

    @Override
    public void getOutDetailListFromServer(int id, int productId, final MVPApiListener<List<OutDetail>> mvpApiListener) {
        Api.get("api/v2/StoreOut/TempOutForApp/Details",
                new Parameter().addParams("id", id)
                .addParams("productId", productId),
                new CommonMVPApiListener<OutDetail.OutDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OutDetail.OutDetailContainer data) {
                        // Same clear-then-add order, so the detail list holds only the latest
                        // product's rows.
                        getOutDetailList().clear();
                        getOutDetailList().addAll(data.getRows());
                        mvpApiListener.onSuccess(data.getRows());
                    }
                }, OutDetail.OutDetailContainer.class);
    }
}
