/*
 * Holds the audit list and the detail list for this feature and fills them from the server. Each
 * getter creates its list lazily once and then always returns that same instance, so screens that
 * took the list earlier see each refill. Each load clears the list, adds the returned rows, and
 * only then hands the rows to the caller's listener.
 */
package com.seldetia.application.function.out.tempstore.verify;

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

public class TempStoreOutVerifyModel implements TempStoreOutVerifyContract.Model {


    private List<OutApplyItem> outVerifyList;
    private List<OutApplyDetail> outVerifyDetailList;


    public List<OutApplyItem> getOutVerifyList() {
        if (outVerifyList == null) {
            // A copy-on-write list lets readers iterate while a refill clears and adds, without a
            // ConcurrentModificationException.
            outVerifyList = new CopyOnWriteArrayList<>();
        }

        return outVerifyList;
    }

    public List<OutApplyDetail> getOutVerifyDetailList() {
        if (outVerifyDetailList == null) {
            outVerifyDetailList = new CopyOnWriteArrayList<>();
        }

        return outVerifyDetailList;
    }


    public void getVerifyListFromServer(MVPApiListener<List<OutApplyItem>> mvpApiListener) {
        // Only the first page is requested, with CommonConstant.MODULE_LIST_ROWS rows, so items
        // beyond that page are not loaded.
        Api.get("api/TempStore/TempOutApplyCheck/Item/List", new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS), new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
            @Override
            public void onSuccess(OutApplyItem.OutApplyItemContainer container) {

                // Clearing and then adding replaces the contents in place, keeping the instance
                // that views already obtained.
                getOutVerifyList().clear();
                getOutVerifyList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());

            }

            @Override
            public void onFail(ErrorResult result) {
                mvpApiListener.onFail(result);
            }
        }, OutApplyItem.OutApplyItemContainer.class);
    }

    public void getVerifyDetailListFromServer(int outId, MVPApiListener<List<OutApplyDetail>> mvpApiListener) {
        Api.get("api/TempStore/TempOutApplyCheck/Item/Detail", new Parameter()
                .addParams("storeOutApplyItemId", outId), new CommonMVPApiListener<OutApplyDetail.OutApplyDetailContainer>(mvpApiListener) {

            @Override
            public void onSuccess(OutApplyDetail.OutApplyDetailContainer container) {

                getOutVerifyDetailList().clear();
                getOutVerifyDetailList().addAll(container.getRows());
                mvpApiListener.onSuccess(container.getRows());

            }


        }, OutApplyDetail.OutApplyDetailContainer.class);
    }

    /**
     * Posts an audit where type carries verifyResult. The result goes straight to the caller's
     * listener, and neither list is touched.
     */
    public void auditVerifyItem(int itemId, int verifyResult, String opinion, MVPApiListener<BaseSuccessResult> mvpApiListener) {

        Api.post("api/TempStore/TempOutApplyCheck/Audit", new Parameter()
                .addParams("storeOutApplyItemId", itemId)
                .addParams("type", verifyResult)
                .addParams("note", opinion), mvpApiListener, BaseSuccessResult.class);
    }

}
