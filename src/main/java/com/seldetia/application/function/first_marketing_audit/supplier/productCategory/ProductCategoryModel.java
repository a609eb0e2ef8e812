/*
 * Loads the first page of old or new product category ranges for one record and caches each kind
 * in its own list. The page type picks one of four endpoint groups, and isOld picks the old or new
 * path within that group. A successful response replaces only the matching list before the
 * listener is told.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductCategoryModel implements ProductCategoryContract.Model {
    /**
     * Two separate lists let switching tabs reuse the other tab's rows without a new request; both
     * are handed out by reference through the getters.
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
    public void getItemListByServer(long id, int type, boolean isOld, MVPApiListener<List<ProductionManagementRangeBean>> listener) {
        String path;
        // Example: type 2 with isOld false gives the AgentFirstApproveForApp NewListRange path.
        // Any type other than 1, 2 or 3 falls through to the last group.
        if (type == 1) {
            path = isOld ? "api/v2/FirstApprove/AgentFirstAuditForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstAuditForApp/NewListRange";
        } else if (type == 2) {
            path = isOld ? "api/v2/FirstApprove/AgentFirstApproveForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstApproveForApp/NewListRange";
        } else if (type == 3) {
            path = isOld ? "api/v2/FirstApprove/AgentBusinessMasterApproval/OldListRange" : "api/v2/FirstApprove/AgentBusinessMasterApproval/NewListRange";
        } else {
            path = isOld ? "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstKeepOnRecordForApp/NewListRange";
        }
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("id", id);
        // type is sent as 1 whichever page type chose the path.
        parameter.addParams("type", 1);
        // RangeType repeats the choice made by isOld: 0 for old, 1 for new.
        parameter.addParams("RangeType", isOld ? 0 : 1);

        Api.get(path, parameter, new MVPApiListener<ProductionManagementRangeBean.ProductionManagementRangeBeanContainer>() {
            @Override
            public void onSuccess(ProductionManagementRangeBean.ProductionManagementRangeBeanContainer data) {
                ArrayList<ProductionManagementRangeBean> rows = data.getRows();
                // The callback captures the isOld parameter, so the response lands in the list it
                // was requested for even if the user has changed tabs in the meantime.
                if (isOld) {
                    mOldList.clear();
                    mOldList.addAll(rows);
                } else {
                    mNewList.clear();
                    mNewList.addAll(rows);
                }
                listener.onSuccess(rows);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, ProductionManagementRangeBean.ProductionManagementRangeBeanContainer.class);
    }
}
