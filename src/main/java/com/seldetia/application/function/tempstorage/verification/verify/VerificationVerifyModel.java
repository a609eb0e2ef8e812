/*
 * Talks to the server for the temp-sales audit and account-approval screens. The list calls send a
 * page number with a fixed row count. The detail calls pick a list or out-detail endpoint by
 * screen mode and copy the result into one cached list before calling back, which is the list the
 * detail activity reads for both columns and its totals. The audit calls post the decision,
 * mapping code 0 to the cancel endpoint and 99 to the execute endpoint.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerificationVerifyModel implements VerificationVerifyContract.Model {

    /**
     * Created on first use and then never replaced, only cleared and refilled, so callers that
     * hold this reference see every later load.
     */
    private List<TempSalesDetail> inVerifyDetailList;

    @Override
    public List<TempSalesDetail> getVerifyDetailList() {
        // CopyOnWriteArrayList gives iterators a snapshot, so a loop over the rows cannot hit a
        // ConcurrentModificationException while a load refills the list.
        if (inVerifyDetailList == null) inVerifyDetailList = new CopyOnWriteArrayList<>();
        return inVerifyDetailList;
    }

    @Override
    public void getVerifyListFromServer(int page, MVPApiListener<List<TempSales>> mvpApiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("page", page).addParams("rows", CommonConstant.NEW_MODULE_LIST_ROWS);

        // Only onSuccess is overridden, and it passes the rows straight through; the other
        // callbacks come from CommonMVPApiListener, which is given the caller's listener.
        Api.getDataList("api/v2/Sell/TempSalesAuditApi/List",
                parameter, new CommonMVPApiListener<List<TempSales>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<TempSales> data) {
                        mvpApiListener.onSuccess(data);
                    }
                }, TempSales.class);
    }

    @Override
    public void getApprovalListFromServer(int page, MVPApiListener<List<TempSales>> mvpApiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("page", page).addParams("rows", CommonConstant.NEW_MODULE_LIST_ROWS);
        Api.getDataList("api/v2/Sell/TempSalesAccountAuditApi/List",
                parameter, new CommonMVPApiListener<List<TempSales>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<TempSales> data) {
                        mvpApiListener.onSuccess(data);
                    }
                }, TempSales.class);
    }

    @Override
    public void getVerifyDetailListFromServer(int id, int type, MVPApiListener<List<TempSalesDetail>> mvpApiListener) {
        // type follows the activity's modes: 0 (COMMONJUMP) loads ListOutDetail and 1
        // (SPECIALJUMP) loads ListDetail.
        String url = null;
        /*0:COMMONJUMP / 1:SPECIALJUMP*/
        if (type == 0) url = "api/v2/Sell/TempSalesAuditApi/ListOutDetail";
        else if (type == 1) url = "api/v2/Sell/TempSalesAuditApi/ListDetail";

        Parameter parameter = new Parameter();
        parameter.addParams("id", id);
        Api.getDataList(url,
                parameter, new CommonMVPApiListener<List<TempSalesDetail>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<TempSalesDetail> data) {
                        // The cache is refilled before the caller's callback, so the caller sees
                        // the new rows when it refreshes.
                        getVerifyDetailList().clear();
                        getVerifyDetailList().addAll(data);
                        mvpApiListener.onSuccess(data);
                    }
                }, TempSalesDetail.class);
    }

    @Override
    public void getApprovalDetailListFromServer(int id, int type, MVPApiListener<List<TempSalesDetail>> mvpApiListener) {
        String url = null;
        /*0:COMMONJUMP / 1:SPECIALJUMP*/
        if (type == 0) url = "api/v2/Sell/TempSalesAccountAuditApi/ListOutDetail";
        else if (type == 1) url = "api/v2/Sell/TempSalesAccountAuditApi/ListDetail";

        Parameter parameter = new Parameter();
        parameter.addParams("id", id);
        Api.getDataList(url,
                parameter, new CommonMVPApiListener<List<TempSalesDetail>>(mvpApiListener) {
                    @Override
                    public void onSuccess(List<TempSalesDetail> data) {
                        getVerifyDetailList().clear();
                        getVerifyDetailList().addAll(data);
                        mvpApiListener.onSuccess(data);
                    }
                }, TempSalesDetail.class);
    }

    @Override
    public void auditVerifyItem(int id, int auditType, String note, boolean isCheck, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter();
        // isCheck is false on the first attempt and true on a retry the user has confirmed after a
        // side-effect warning from the server.
        parameter.addParams("Id", id).addParams("WfOpinion", note).addParams("isCheck", isCheck);
        String url = null;
        // 0 sends the bill back (CancelAudit) and 99 approves it (Execute), matching the
        // activity's dialog buttons.
        switch (auditType) {
            case 0:
                url = "api/v2/Sell/TempSalesAuditApi/CancelAudit";
                break;
            case 99:
                url = "api/v2/Sell/TempSalesAuditApi/Execute";
                break;
            default:
                break;
        }
        Api.post(url, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void auditApprovalItem(int id, int auditType, String note, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("Id", id).addParams("WfOpinion", note);
        String url = null;
        switch (auditType) {
            case 0:
                url = "api/v2/Sell/TempSalesAccountAuditApi/CancelAudit";
                break;
            case 99:
                url = "api/v2/Sell/TempSalesAccountAuditApi/Execute";
                break;
            default:
                break;
        }
        Api.post(url, parameter, mvpApiListener, BaseSuccessResult.class);
    }
}
