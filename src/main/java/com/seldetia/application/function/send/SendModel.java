/*
 * Holds one lazily created list of send bills, refills it in place from the server, and forwards
 * the fetched rows to the caller's listener and to the GPS polling entity. Ending a bill uploads
 * the chosen photos together with the bill id and a GPS string, and fails locally when there are
 * no photos.
 */
package com.seldetia.application.function.send;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.SendBill;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.service.PollingUploadGPSEntity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 送货管理
 */
public class SendModel implements SendContract.Model {
    private List<SendBill> sendBillList;

    @Override
    public List<SendBill> getSendBillList() {
        // The same instance is returned on every call, so any adapter holding it sees later
        // refreshes; copy-on-write lets iteration go on over a snapshot while the list is cleared
        // and refilled.
        if (null == sendBillList) {
            sendBillList = new CopyOnWriteArrayList<>();
        }
        return sendBillList;
    }

    @Override
    public void getSendBillListFromServer(String CourieredType, MVPApiListener<List<SendBill>> listener) {
        // Always asks for page 1 with MODULE_LIST_ROWS rows, so only the first page of results is
        // loaded.
        Api.get("api/v2/StoreOut/SendItemFilterForApp/List",
                new Parameter().addParams("page", 1)
                        .addParams("CourieredType", CourieredType)
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS),
                new CommonMVPApiListener<SendBill.SendBillContainer>(listener) {
                    @Override
                    public void onSuccess(SendBill.SendBillContainer bean) {
                        // Clear and addAll keep the shared instance instead of replacing the
                        // reference that adapters already hold.
                        getSendBillList().clear();
                        getSendBillList().addAll(bean.getRows());
                        PollingUploadGPSEntity.updateSendBillPollingEntityList(bean.getRows());
                        listener.onSuccess(bean.getRows());
                    }
                }, SendBill.SendBillContainer.class);
    }

    @Override
    public void endSendBill(int id, String gps, List<Uploadable> imgs, MVPApiListener<BaseSuccessResult> listener) {
        Parameter params = new Parameter()
                .addParams("Id", id)
                .addParams("gps", gps);
        // With an empty list the listener gets error code 1 and no request is made.
        if (imgs.isEmpty()) {
            listener.onFail(new ErrorResult(1, "请先选择图片!"));
        } else {
            Api.uploadFiles("api/v2/StoreOut/SalesStoreOutForApp/EndSend", params,
                    imgs,
                    listener, BaseSuccessResult.class);
        }
    }

}
