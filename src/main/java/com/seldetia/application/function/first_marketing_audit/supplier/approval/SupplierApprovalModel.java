/*
 * Fetches supplier first-marketing lists and posts approval and record decisions through Api,
 * choosing the endpoint from the page type. The fetched rows are kept in one list that getItemList
 * returns live. As a result, the presenter and both of the fragment's panes read the same object
 * after each load. Results and errors are handed to the caller's MVPApiListener as they arrive.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SupplierApprovalModel implements SupplierApprovalContract.Model {

    /**
     * Copy-on-write, so a reader iterating the list, such as the fragment's bill-code search, sees
     * a stable snapshot while a reload clears and refills it.
     */
    private CopyOnWriteArrayList<SupplierItemBean> list = new CopyOnWriteArrayList<>();

    @Override
    public List<SupplierItemBean> getItemList() {
        // Returns the live list, not a copy, so callers see each reload's contents.
        return list;
    }

    @Override
    public void getItemListByServer(int pageType, MVPApiListener<List<SupplierItemBean>> listener) {
        Parameter parameter = new Parameter();
        String url;
        // Page types 2 and 3 each have their own endpoint and wfStatus value; every other value
        // uses the keep-on-record endpoint with wfStatus 1.
        if (pageType == 2) {
            parameter.addParams("wfStatus", 3);
            url = "api/v2/FirstApprove/AgentFirstApproveForApp/GetItemListAsync";
        } else if (pageType == 3) {
            parameter.addParams("wfStatus", 4);
            url = "api/v2/FirstApprove/AgentBusinessMasterApproval/GetItemListAsync";
        } else {
            parameter.addParams("wfStatus", 1);
            url = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/GetItemListAsync";
        }

        // Only the first page is requested, with the row count taken from
        // CommonConstant.MODULE_LIST_ROWS.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(url, parameter, new MVPApiListener<SupplierItemBean.SupplierItemContainer>() {
            @Override
            public void onSuccess(SupplierItemBean.SupplierItemContainer result) {
                // The list is replaced only on success, so a failed request leaves the previous
                // rows in place.
                list.clear();
                list.addAll(result.getRows());
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, SupplierItemBean.SupplierItemContainer.class);
    }

    @Override
    public void approval(int pageType, long id, boolean approval, String remark, MVPApiListener<BaseSuccessResult> listener) {
        String url;
        // Page type 2 submits to the first-approve endpoint; any other value, including the
        // keep-on-record types, goes to the business-master endpoint.
        if (pageType == 2) {
            url = "api/v2/FirstApprove/AgentFirstApproveForApp/Submit";
        } else {
            url = "api/v2/FirstApprove/AgentBusinessMasterApproval/Submit";
        }

        Parameter parameter = new Parameter();
        parameter.addParams("id", id);
        // isApprove carries the approve or reject choice and approvelRemark carries the user's
        // remark.
        parameter.addParams("isApprove", approval);
        parameter.addParams("approvelRemark", remark);
        Api.post(url, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void recordAndSync(int pageType, long id, boolean record, boolean sendSystem, MVPApiListener<BaseSuccessResult> listener) {

        // Only page type 4 sends a request; for any other value nothing is posted and the listener
        // is never called.
        if (pageType == 4) {
            Parameter parameter = new Parameter();
            parameter.addParams("id", id);
            String url;
            // Recording adds IsApprovel to the parameters and uses the create endpoint; otherwise
            // the send-system endpoint is used.
            if (record) {
                parameter.addParams("IsApprovel", sendSystem);
                url = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/CreateKeepOnRecord";
            } else {
                url = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/SendSystem";
            }

            // Both branches also append id and IsApprovel to the query string. For example, id 12
            // with sendSystem true gives "...?id=12&IsApprovel=true".
            url += "?id=".concat(String.valueOf(id)).concat("&IsApprovel=").concat(String.valueOf(sendSystem));

            Api.post(url, parameter, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    listener.onSuccess(result);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    listener.onFail(errorResult);
                }
            }, BaseSuccessResult.class);
        }

    }

}
