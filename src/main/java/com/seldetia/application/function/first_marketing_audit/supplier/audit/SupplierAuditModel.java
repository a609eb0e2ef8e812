/*
 * Keeps the supplier audit items in a single list and refills it from the server. Each fetch asks
 * for page 1 with the module's row count. On success it swaps in the returned rows and hands that
 * same list object to the listener, and failures are passed on unchanged.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SupplierAuditModel implements SupplierAuditContract.Model {

    /**
     * A copy-on-write list, so anyone iterating it sees a steady snapshot while a fetch clears and
     * refills it. getItemList returns this same instance, so callers see the new rows without
     * asking again.
     */
    private CopyOnWriteArrayList<SupplierItemBean> list = new CopyOnWriteArrayList<>();

    @Override
    public List<SupplierItemBean> getItemList() {
        return list;
    }

    @Override
    public void getItemListByServer(MVPApiListener<List<SupplierItemBean>> listener) {
        Parameter mRequestParams = new Parameter();
        mRequestParams.addParams("page", 1);
        mRequestParams.addParams("rows", CommonConstant.MODULE_LIST_ROWS);

        Api.get("api/v2/FirstApprove/AgentFirstAuditForApp/GetItemListAsync", mRequestParams, new MVPApiListener<SupplierItemBean.SupplierItemContainer>() {
            @Override
            public void onSuccess(SupplierItemBean.SupplierItemContainer data) {
                // The contents are replaced rather than the list itself, so references already
                // held by the presenter and fragment stay current.
                list.clear();
                list.addAll(data.getRows());
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, SupplierItemBean.SupplierItemContainer.class);

    }

}
