/*
 * Holds the old and new range lists and fills one of them per request from an endpoint chosen by
 * module, page type and old/new. A fetch asks for page 1 only, with a fixed row count, then
 * replaces the matching list in place before notifying the listener. The getters return those same
 * list objects, so callers see later fetches without asking again.
 */
package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductionManagementRangeModel implements ProductionManagementRangeContract.Model {

    /**
     * Both lists are created once and never reassigned; fetches only clear and refill them.
     */
    private CopyOnWriteArrayList<ProductionManagementRangeBean> mOldList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ProductionManagementRangeBean> mNewList = new CopyOnWriteArrayList<>();


    @Override
    public List<ProductionManagementRangeBean> getOldItemList() {
        return mOldList;
    }

    @Override
    public List<ProductionManagementRangeBean> getNewItemList() {
        return mNewList;
    }

    @Override
    public void getItemListByServer(long id, int pageType, boolean isOld, int moduleType, MVPApiListener<List<ProductionManagementRangeBean>> listener) {
        String url = judgeUrlByPageAndModule(pageType, moduleType, isOld);

        Parameter params = new Parameter();
        // Only the first page is requested, so at most MODULE_LIST_ROWS items are loaded.
        params.addParams("page", 1);
        params.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Module 1 maps to type 2, and modules 2 and 3 both map to type 3.
        params.addParams("type", moduleType == 1 ? 2 : 3);
        // 0 requests the old range and 1 the new one, matching the endpoint chosen above.
        params.addParams("rangeType", isOld ? 0 : 1);
        params.addParams("id", id);

        Api.get(url, params, new MVPApiListener<ProductionManagementRangeBean.ProductionManagementRangeBeanContainer>() {
            @Override
            public void onSuccess(ProductionManagementRangeBean.ProductionManagementRangeBeanContainer result) {
                ArrayList<ProductionManagementRangeBean> list = result.getRows();
                // Clearing before adding replaces the earlier result instead of appending to it.
                if (isOld){
                    mOldList.clear();
                    mOldList.addAll(list);
                }else{
                    mNewList.clear();
                    mNewList.addAll(list);
                }
                // The listener gets the raw rows list, which is not the cached instance.
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult result) {
                listener.onFail(result);
            }
        }, ProductionManagementRangeBean.ProductionManagementRangeBeanContainer.class);
    }

    /**
     * Any module other than 3 uses the Agent endpoints. Page type 1, 2 or 3 each has its own path,
     * and any other value gets the record path. Module 3 uses the Purchase endpoints, where page
     * type 3 has no branch and falls into the record path. For example, module 2, page 2, new
     * gives ".../AgentFirstApproveForApp/NewListRange".
     */
    private String judgeUrlByPageAndModule(int pageType, int moduleType, boolean isOld){
        String url = "";
        if (moduleType != 3){
            //服务商模块
            if (pageType == 1){
                //首营审核列表
                url = isOld ? "api/v2/FirstApprove/AgentFirstAuditForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstAuditForApp/NewListRange";
            }else if (pageType == 2){
                //审批列表
                url = isOld ? "api/v2/FirstApprove/AgentFirstApproveForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstApproveForApp/NewListRange";
            }else if (pageType == 3){
                //业务主管审批列表
                url = isOld ? "api/v2/FirstApprove/AgentBusinessMasterApproval/OldListRange" : "api/v2/FirstApprove/AgentBusinessMasterApproval/NewListRange";
            }else{
                //备案列表
                url = isOld ? "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/NewListRange";
            }
        }else{
            //购货者模块
            if (pageType == 1){
                //首营审核列表
                url = isOld ? "api/v2/FirstApprove/PurchaseFirstAuditForApp/OldListRange" : "api/v2/FirstApprove/PurchaseFirstAuditForApp/NewListRange";
            }else if (pageType == 2){
                //审批列表
                url = isOld ? "api/v2/FirstApprove/PurchaseFirstApproveForApp/OldListRange" : "api/v2/FirstApprove/PurchaseFirstApproveForApp/NewListRange";
            }else{
                //备案列表
                url = isOld ? "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/OldListRange" : "api/v2/FirstApprove/PurchaseFirstKeepOnRecordForApp/NewListRange";
            }
        }
        return url;
    }
}
