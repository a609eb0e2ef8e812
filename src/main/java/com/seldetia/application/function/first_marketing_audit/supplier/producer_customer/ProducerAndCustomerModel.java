/*
 * Fetches the first page of manufacturer/customer rows for one record from one of three endpoints,
 * chosen by page type. It keeps the latest result in a list that the presenter hands to the view,
 * and it forwards success or failure to the caller's listener.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProducerAndCustomerModel implements ProducerAndCustomerContract.Model {
    /**
     * Returned by reference from getItemList, so every caller sees the contents replaced by the
     * latest successful response.
     */
    private CopyOnWriteArrayList<ProducerAndCustomerBean> mList = new CopyOnWriteArrayList<>();

    @Override
    public List<ProducerAndCustomerBean> getItemList() {
        return mList;
    }

    @Override
    public void getItemListByServer(long id, int type, MVPApiListener<List<ProducerAndCustomerBean>> listener) {
        String path;
        // Types 2 and 3 have their own paths; any other value, such as 1, falls through to the
        // last path.
        if (type == 2) {
            path = "api/v2/FirstApprove/AgentFirstApproveForApp/ListCompanysAndHospital";
        } else if (type == 3) {
            path = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListCompanysAndHospital";
        } else {
            path = "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/ListCompanysAndHospital";
        }

        Parameter parameter = new Parameter();
        parameter.addParams("firstAgentInfoId", id);//单子id
        // Only page 1 is ever requested, with the shared row count; this screen asks for no later
        // pages.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);

        Api.get(path, parameter, new MVPApiListener<ProducerAndCustomerBean.ProducerAndCustomerItemContainer>() {
            @Override
            public void onSuccess(ProducerAndCustomerBean.ProducerAndCustomerItemContainer data) {
                ArrayList<ProducerAndCustomerBean> rows = data.getRows();
                // Clearing before adding means the list holds only the newest response and never
                // rows left over from an earlier one.
                mList.clear();
                mList.addAll(rows);
                listener.onSuccess(rows);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, ProducerAndCustomerBean.ProducerAndCustomerItemContainer.class);
    }
}
