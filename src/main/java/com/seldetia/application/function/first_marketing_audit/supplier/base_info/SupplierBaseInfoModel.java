/*
 * Fetches a supplier's base info and certificate list from the server, choosing among four
 * endpoint families by page type, and keeps the latest certificate list in memory. Each request
 * sends only the id and unwraps the rows of the response container before calling the listener.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <Pre>
 *     功能描述: 供货者基本信息
 *
 * </Pre>
 */
public class SupplierBaseInfoModel implements SupplierBaseInfoContract.Model {

    /**
     * Filled by each successful certificate request. getCertList returns this same instance, so
     * callers holding it see later reloads.
     */
    private CopyOnWriteArrayList<CertBean> certList;

    public SupplierBaseInfoModel() {
        certList = new CopyOnWriteArrayList<>();
    }

    @Override
    public List<CertBean> getCertList() {
        return certList;
    }

    @Override
    public void getCertListByServer(long id, int pageType, MVPApiListener<List<CertBean>> listener) {
        String url;
        // Page types 1, 2 and 4 each have their own endpoint; any other value, 3 or 0 included,
        // falls to the default one. getBaseInfoByServer uses the same mapping.
        switch (pageType) {
            case 1:
                url = "api/v2/FirstApprove/AgentFirstAuditForApp/ListCert";
                break;
            case 2:
                url = "api/v2/FirstApprove/AgentFirstApproveForApp/ListCert";
                break;
            case 4:
                url = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/ListCert";
                break;
            default:
                url = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListCert";
        }

        Parameter parameter = new Parameter();
        parameter.addParams("id", id);

        // Api.get parses the response body into the container class passed as the last argument.
        Api.get(url, parameter, new MVPApiListener<CertBean.CertBeanContainer>() {
            @Override
            public void onSuccess(CertBean.CertBeanContainer t) {
                ArrayList<CertBean> rows = t.getRows();

                // The cache is cleared first so a reload replaces rather than appends. It is
                // updated before the listener runs, so the view's later read sees the new rows.
                certList.clear();
                certList.addAll(rows);

                listener.onSuccess(rows);
            }

            @Override
            public void onFail(ErrorResult error) {
                listener.onFail(error);
            }
        }, CertBean.CertBeanContainer.class);
    }

    @Override
    public void getBaseInfoByServer(long id, int pageType, MVPApiListener<SupplierBaseInfoBean> listener) {
        String url;
        switch (pageType) {
            case 1:
                url = "api/v2/FirstApprove/AgentFirstAuditForApp/ListAgentInfo";
                break;
            case 2:
                url = "api/v2/FirstApprove/AgentFirstApproveForApp/ListAgentInfo";
                break;
            case 4:
                url = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/ListAgentInfo";
                break;
            default:
                url = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListAgentInfo";
        }

        Parameter parameter = new Parameter();
        parameter.addParams("id", id);

        Api.get(url, parameter, new MVPApiListener<SupplierBaseInfoBean.SupplierBaseInfoBeanContainer>() {
            @Override
            public void onSuccess(SupplierBaseInfoBean.SupplierBaseInfoBeanContainer t) {
                ArrayList<SupplierBaseInfoBean> rows = t.getRows();
                // Only the first row is used; an empty response yields null, which the view
                // ignores.
                if (!rows.isEmpty())
                    listener.onSuccess(rows.get(0));
                else listener.onSuccess(null);
            }

            @Override
            public void onFail(ErrorResult error) {
                listener.onFail(error);
            }
        }, SupplierBaseInfoBean.SupplierBaseInfoBeanContainer.class);
    }
}
