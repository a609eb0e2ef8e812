/*
 * Talks to the server for the purchaser detail screen. It picks a certificate-list endpoint by
 * page type, caches the returned rows, and posts approval or filing/sync requests. Each call wraps
 * the caller's listener in its own Api listener and forwards success and failure to it unchanged.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurchaseBaseInfoModel implements PurchaseBaseInfoContract.Model {

    /**
     * Cache read through getCertList, which returns this same instance, so callers see it change
     * when a later load replaces its contents. Being copy-on-write, an iteration in progress keeps
     * reading a snapshot while the list is refilled.
     */
    private CopyOnWriteArrayList<CertBean> certList = new CopyOnWriteArrayList<>();

    @Override
    public List<CertBean> getCertList() {
        return certList;
    }

    @Override
    public void getCertListByServer(long id, int pageType, MVPApiListener<List<CertBean>> mMVPApiListener) {
        String url;
        // Page type 2 uses the approval endpoint, 4 the filing endpoint, and any other value the
        // audit endpoint.
        switch (pageType) {
            case 2:
                url = "api/v2/FirstApprove/PurchaseFirstApproveForApp/ListCert";
                break;
            case 4:
                url = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/ListCert";
                break;
            default:
                url = "api/v2/FirstApprove/PurchaseFirstAuditForApp/ListCert";
        }
        Parameter parameter = new Parameter();
        parameter.addParams("id", Long.valueOf(id));
        Api.get(url, parameter, new MVPApiListener<CertBean.CertBeanContainer>() {
            @Override
            public void onSuccess(CertBean.CertBeanContainer data) {
                List<CertBean> list = data.getRows();
                // On success the cache is cleared and refilled, so it holds only the latest load;
                // the listener gets the server's list itself, not the cache.
                certList.clear();
                certList.addAll(list);
                mMVPApiListener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the cache keeps its previous contents.
                mMVPApiListener.onFail(errorResult);
            }
        }, CertBean.CertBeanContainer.class);
    }

    @Override
    public void approval(int pageType, long id, boolean isApprove, String approvelRemark, MVPApiListener<BaseSuccessResult> mMVPApiListener) {
        // A request is sent only for page type 2; for any other type nothing is sent and the
        // listener is not called.
        if (pageType == 2) {
            Parameter parameter = new Parameter();
            parameter.addParams("id", Long.valueOf(id));
            parameter.addParams("isApprove", isApprove);
            parameter.addParams("approvelRemark", approvelRemark);
            String url = "api/v2/FirstApprove/PurchaseFirstApproveForApp/Submit";
            Api.post(url, parameter, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult data) {
                    mMVPApiListener.onSuccess(data);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mMVPApiListener.onFail(errorResult);
                }
            }, BaseSuccessResult.class);
        }
    }

    @Override
    public void recordAndSync(int pageType, long id, boolean isRecord, boolean isAgreedToKeepRec, MVPApiListener<BaseSuccessResult> mMVPApiListener) {
        // Filing and sync share one endpoint, and a request is sent only for page type 4.
        if (pageType == 4) {
            Parameter parameter = new Parameter();
            parameter.addParams("id", Long.valueOf(id));
            // Filing sends the agree flag as IsApprovel. Sync sends only isnotsysn=true, so
            // isAgreedToKeepRec is unused in that case.
            if (isRecord) {
                parameter.addParams("IsApprovel", isAgreedToKeepRec);
            } else {
                parameter.addParams("isnotsysn", true);
            }
            String url = "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/CreateKeeppOnRecord";
            Api.post(url, parameter, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult data) {
                    mMVPApiListener.onSuccess(data);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mMVPApiListener.onFail(errorResult);
                }
            }, BaseSuccessResult.class);
        }
    }
}
