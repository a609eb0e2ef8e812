/*
 * Fetches the first page of purchaser items for one stage and keeps them in a single list that the
 * presenter and fragment read directly. The page type picks the endpoint and workflow status. A
 * value of 2 uses the approval endpoint with status 2. A value of 4 uses the record endpoint with
 * status 3. Any other value uses the audit endpoint with status 1.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurchaseAuditAndApprovalModel implements PurchaseAuditAndApprovalContract.Model {
    /**
     * The same instance is handed out every time. A successful load clears and refills it in
     * place, so readers see the new rows without asking again.
     */
    private CopyOnWriteArrayList<PurchaseItemBean> list = new CopyOnWriteArrayList<>();

    @Override
    public List<PurchaseItemBean> getItemList() {
        return list;
    }

    @Override
    public void getItemListByServer(int pageType, final MVPApiListener<List<PurchaseItemBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("wfStatus", 1);

        String url;
        if (pageType == 2) {//待审批
            parameter.addParams("wfStatus", 2);
            url = "api/v2/FirstApprove/PurchaseFirstApproveForApp/GetItemListAsync";
        } else if (pageType == 4) {// 已备案的
            parameter.addParams("wfStatus", 3);
            url = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/GetItemListAsync";
        } else {//待审核
            url = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetItemListAsync";
        }
        Api.get(url, parameter, new MVPApiListener<PurchaseItemBean.PurchaseItemContainer>() {
            @Override
            public void onSuccess(PurchaseItemBean.PurchaseItemContainer data) {
                list.clear();
                list.addAll(data.getRows());
                listener.onSuccess(list);
            }

            // On failure the list is left untouched, so the previously loaded rows stay in place.
            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, PurchaseItemBean.PurchaseItemContainer.class);
    }


}
