/*
 * Picks the server endpoint from the page type and sends requests through Api, relaying each
 * result or error to the presenter's listener. The certificates fetched last are kept in certList.
 * getCertList hands that list to the presenter, and through it to the activity, which reads it
 * after the success callback.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductBaseInfoModel implements ProductBaseInfoContract.Model {

    /**
     * Refilled on each successful fetch and returned as the same instance, so readers always see
     * the latest fetch. Being copy-on-write, an iteration in progress keeps its snapshot.
     */
    private CopyOnWriteArrayList<CertBean> certList = new CopyOnWriteArrayList<>();

    @Override
    public List<CertBean> getCertList() {
        return certList;
    }

    @Override
    public void getCertListByServer(long id, int pageType, MVPApiListener<List<CertBean>> listener) {
        String url;
        // Page type 2 uses the approve endpoint and 4 the keep-on-record endpoint. Page type 3 and
        // every other value share the audit endpoint.
        switch (pageType) {
            case 2:
                url = "api/v2/FirstApprove/ProductFirstApproveForApp/ListCert";
                break;
            case 3:
                url = "api/v2/FirstApprove/ProductFirstAuditForApp/ListCert";
                break;
            case 4:
                url = "api/v2/FirstApprove/ProductFirstKeepOnRecordForApp/ListCert";
                break;
            default:
                url = "api/v2/FirstApprove/ProductFirstAuditForApp/ListCert";
                break;
        }
        Parameter p = new Parameter();
        p.addParams("id", id);
        Api.get(url, p, new MVPApiListener<CertBean.CertBeanContainer>() {
            @Override
            public void onSuccess(CertBean.CertBeanContainer certBeanContainer) {
                // The stored list is replaced before the listener fires, so getCertList already
                // returns the new rows when the view is notified.
                ArrayList<CertBean> rows = certBeanContainer.getRows();
                certList.clear();
                certList.addAll(rows);
                listener.onSuccess(rows);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, CertBean.CertBeanContainer.class);
    }

    @Override
    public void approval(int pageType, long id, boolean isSuccess, String opinion, MVPApiListener<BaseSuccessResult> listener) {
        // Only page type 2 posts a request here. For any other type nothing is sent and the
        // listener is not called.
        switch (pageType) {
            case 2: {
                Parameter parameter = new Parameter();
                parameter.addParams("id", id);
                parameter.addParams("isApprove", isSuccess);
                parameter.addParams("approvelRemark", opinion);
                Api.post("api/v2/FirstApprove/ProductFirstApproveForApp/Submit", parameter, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult o) {
                        listener.onSuccess(o);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, BaseSuccessResult.class);
            }
            break;
            case 3:
                break;
            default:
                break;
        }
    }

    @Override
    public void recordAndSync(int pageType, long id, boolean isApproved, boolean isApprovel, MVPApiListener<BaseSuccessResult> listener) {
        // Only page type 4 posts a request. Types 2, 3 and any other value send nothing and never
        // call the listener.
        switch (pageType) {
            case 2:
                break;
            case 3:
                break;
            case 4: {
                Parameter parameter = new Parameter();
                parameter.addParams("id", id);
                // Filing sends the decision under IsApprovel. Sync sends isnotsysn as true and
                // does not use isApprovel.
                if (isApproved) {//备案
                    parameter.addParams("IsApprovel", isApprovel);
                } else {//同步
                    parameter.addParams("isnotsysn", true);
                }
                Api.post("api/v2/FirstApprove/ProductFirstKeepOnRecordForApp/CreateKeepOnRecord", parameter, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult o) {
                        listener.onSuccess(o);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, BaseSuccessResult.class);
            }
            break;
            default:
                break;
        }
    }
}
