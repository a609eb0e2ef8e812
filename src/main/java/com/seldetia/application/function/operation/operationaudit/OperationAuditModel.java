/*
 * Fetches operation audit and lost-product confirmation data from the server and keeps the latest
 * results in two lazily created lists that the screens display. Every list or detail fetch clears
 * its list and refills it with the response rows before passing those rows to the caller's
 * listener, so a screen only has to refresh its adapter in onSuccess. The four audit calls post an
 * id and a note and hand the caller's listener straight to Api.post without touching either list.
 */
package com.seldetia.application.function.operation.operationaudit;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OperationAuditModel implements OperationAuditContract.Model {

    /**
     * Holds the rows of whichever list fetch finished last, getOprationAuditList or
     * getOprationLoseAuditList; created on first access.
     */
    private List<OperationAuditListBean> inVerifyList;
    /**
     * Same role for detail rows, written by all three detail fetches.
     */
    private List<OperationAuditDetailBean> inVerifyDetailList;

    @Override
    public List<OperationAuditListBean> getInVerifyList() {
        // Lazy creation means callers never get null, and the same instance comes back on every
        // call, so adapters bound to it see later refills. CopyOnWriteArrayList iterators work on
        // a snapshot and never throw ConcurrentModificationException, even if a response clears
        // and refills the list during iteration.
        if (inVerifyList == null) {
            inVerifyList = new CopyOnWriteArrayList<>();
        }
        return inVerifyList;
    }

    @Override
    public List<OperationAuditDetailBean> getInVerifyDetailList() {
        if (inVerifyDetailList == null) {
            inVerifyDetailList = new CopyOnWriteArrayList<>();
        }
        return inVerifyDetailList;
    }

    /**
     * @param  mvpApiListener
     */
    @Override
    public void getOprationAuditList(MVPApiListener<List<OperationAuditListBean>> mvpApiListener) {
        // Only page 1 is requested, with MODULE_LIST_ROWS rows; nothing here asks for later pages.
        Parameter parameter = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/Operation/OperationTempAudit/GetAuditList",
                parameter, new CommonMVPApiListener<OperationAuditListBean.OrderApplyContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OperationAuditListBean.OrderApplyContainer result) {
                        // Clearing before addAll stops rows from an earlier fetch piling up; the
                        // instance itself is kept because the screens hold it.
                        getInVerifyList().clear();
                        getInVerifyList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                }, OperationAuditListBean.OrderApplyContainer.class);

    }

    @Override
    public void getOprationLoseAuditList(MVPApiListener<List<OperationAuditListBean>> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Same page-1 request as the audit list, against the lost-product endpoint, and it writes
        // into the same inVerifyList.
        Api.get("api/SClientOperation/LoseProductConfirm/List",
                parameter, new CommonMVPApiListener<OperationAuditListBean.OrderApplyContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OperationAuditListBean.OrderApplyContainer result) {
                        getInVerifyList().clear();
                        getInVerifyList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                }, OperationAuditListBean.OrderApplyContainer.class);

    }

    /**
     * 通过接口获取明细
     * @param operationTempItemId
     * @param mvpApiListener
     */
    @Override
    public void getOperationDetailListFromServer(int operationTempItemId, MVPApiListener<List<OperationAuditDetailBean>> mvpApiListener) {
        // The id is sent as "operationTempItemId"; the response rows replace the detail list
        // before the listener runs.
        Api.get("api/v2/Operation/OperationTempAudit/Details", new Parameter().addParams("operationTempItemId",operationTempItemId),
                new CommonMVPApiListener<OperationAuditDetailBean.OrderApplyDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OperationAuditDetailBean.OrderApplyDetailContainer result) {
                        getInVerifyDetailList().clear();
                        getInVerifyDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                }, OperationAuditDetailBean.OrderApplyDetailContainer.class);
    }

    /**
     * 通过接口获取明细
     * @param loseProductId
     * @param mvpApiListener
     */
    @Override
    public void getOperationLoseDetailListFromServer(int loseProductId, MVPApiListener<List<OperationAuditDetailBean>> mvpApiListener) {
        // Sends the id as "loseProductId"; OperationLoseAuditDetailActivity passes its record's Id
        // here on each reload.
        Api.get("api/SClientOperation/LoseProductConfirm/LoseDetail", new Parameter().addParams("loseProductId",loseProductId),
                new CommonMVPApiListener<OperationAuditDetailBean.OrderApplyDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OperationAuditDetailBean.OrderApplyDetailContainer result) {
                        getInVerifyDetailList().clear();
                        getInVerifyDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                }, OperationAuditDetailBean.OrderApplyDetailContainer.class);
    }

    /**
     * 通过接口获取明细
     * @param operationItemId
     * @param mvpApiListener
     */
    @Override
    public void getOperationLoseListFromServer(int operationItemId, MVPApiListener<List<OperationAuditDetailBean>> mvpApiListener) {
        // Same shape, keyed by "operationItemId"; its rows also overwrite inVerifyDetailList, so
        // whichever detail fetch returns last decides the contents.
        Api.get("api/SClientOperation/LoseProductConfirm/LoseList", new Parameter().addParams("operationItemId",operationItemId),
                new CommonMVPApiListener<OperationAuditDetailBean.OrderApplyDetailContainer>(mvpApiListener) {
                    @Override
                    public void onSuccess(OperationAuditDetailBean.OrderApplyDetailContainer result) {
                        getInVerifyDetailList().clear();
                        getInVerifyDetailList().addAll(result.getRows());
                        mvpApiListener.onSuccess(result.getRows());
                    }
                }, OperationAuditDetailBean.OrderApplyDetailContainer.class);
    }

    /**
     * 通过接口提交审核
     * @param id
     * @param opinion
     */
    @Override
    public void auditLoseVerifyItem(int id, String opinion, MVPApiListener<BaseSuccessResult> baseApiListener) {
        // Lost-product calls send the id as "loseItemId", while the temp-audit calls send "id";
        // all four send the text as "note", which may be empty on approve.
        Parameter parameter = new Parameter()
                .addParams("loseItemId", id)
                .addParams("note", opinion);
        Api.post("api/SClientOperation/LoseProductConfirm/Submit", parameter,
                baseApiListener, BaseSuccessResult.class);
    }

    @Override
    public void auditLoseRejectItem(int id, String opinion, MVPApiListener<BaseSuccessResult> baseApiListener) {
        Parameter parameter = new Parameter()
                .addParams("loseItemId", id)
                .addParams("note", opinion);
        // Reject posts to the Cancel endpoint with the same parameters as approve; success or
        // failure goes straight to the caller's listener.
        Api.post("api/SClientOperation/LoseProductConfirm/Cancel", parameter,
                baseApiListener, BaseSuccessResult.class);
    }

    @Override
    public void auditVerifyItem(int id, String opinion, MVPApiListener<BaseSuccessResult> baseApiListener) {
        Parameter parameter = new Parameter()
                .addParams("id", id)
                .addParams("note", opinion);
        // Approve posts to Confirm and changes no list, so callers must reload to see the new
        // state.
        Api.post("api/v2/Operation/OperationTempAudit/Confirm", parameter,
                baseApiListener, BaseSuccessResult.class);
    }

    @Override
    public void auditRejectItem(int id, String opinion, MVPApiListener<BaseSuccessResult> baseApiListener) {
        Parameter parameter = new Parameter()
                .addParams("id", id)
                .addParams("note", opinion);
        // Reject posts to RollBack with the same "id" and "note" pair.
        Api.post("api/v2/Operation/OperationTempAudit/RollBack", parameter,
                baseApiListener, BaseSuccessResult.class);
    }
}
