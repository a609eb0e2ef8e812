/*
 * Fetches distribution advance audit rows from the backend and posts audit decisions, keeping the
 * latest fetched rows in one shared list. Both list fetches ask for page 1 with the module's row
 * count. On success each one empties and refills the same list and hands that instance to the
 * caller's listener, so getIncreaseBusinessList returns whichever fetch succeeded last. A failure
 * passes the ErrorResult through and leaves the list unchanged. The audit call turns its two flags
 * into 0/1 parameters and posts to a URL the caller supplies.
 */
package com.seldetia.application.function.distributionaudit;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DistributionAuditModel implements DistributionAuditContract.Model {

    /**
     * The instance is never replaced, only cleared and refilled. Callers and listeners therefore
     * hold the same object and see later refills.
     */
    private CopyOnWriteArrayList<ConsignmentAuditItem> list = new CopyOnWriteArrayList<>();


    @Override
    public List<ConsignmentAuditItem> getIncreaseBusinessList() {
        // Returns the live shared list, not a snapshot.
        return list;
    }

    /**
     * 获取经销垫资单据列表
     * @param listener
     */
    @Override
    public void getAuditList(MVPApiListener<List<ConsignmentAuditItem>> listener) {
        Parameter parameter = new Parameter();
        // Only the first page is requested, and nothing here asks for later pages.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/SCFBusiness/PurchaseFundedForApp/GetAuditList",
                parameter,
                new MVPApiListener<ConsignmentAuditItem.ConsignmentAuditItemContainer>() {
                    @Override
                    public void onSuccess(ConsignmentAuditItem.ConsignmentAuditItemContainer result) {
                        // Clearing first keeps rows from an earlier fetch out of the list, whether
                        // they came from the audit list or the hospital query.
                        list.clear();
                        list.addAll(result.getRows());
                        listener.onSuccess(list);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, ConsignmentAuditItem.ConsignmentAuditItemContainer.class);
    }

    /**
     * 获取经销医院信息
     * @param listener
     */
    @Override
    public void getPurchaseFundedHospital(int itemId, MVPApiListener<List<ConsignmentAuditItem>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Same page and rows query as getAuditList, plus the item id.
        parameter.addParams("itemId", itemId);
        Api.get("api/v2/SCFBusiness/PurchaseFundedForApp/GetPurchaseFundedHospital",
                parameter,
                new MVPApiListener<ConsignmentAuditItem.ConsignmentAuditItemContainer>() {
                    @Override
                    public void onSuccess(ConsignmentAuditItem.ConsignmentAuditItemContainer result) {
                        // Overwrites whatever the audit list fetch left in the shared list.
                        list.clear();
                        list.addAll(result.getRows());
                        listener.onSuccess(list);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, ConsignmentAuditItem.ConsignmentAuditItemContainer.class);
    }

    /**
     * 审核
     *
     * @param url
     * @param id
     * @param changeNote
     * @param isPass
     * @param bossCheck
     * @param listener
     */
    @Override
    public void audit(String url, int id,String changeNote,
                      boolean isPass, boolean bossCheck,
                      MVPApiListener<BaseSuccessResult> listener) {

        Parameter parameter = new Parameter();
        parameter.addParams("itemId", id);
        parameter.addParams("note", changeNote);
        // Booleans become 1 or 0. For example, isPass=true with bossCheck=false sends pass=1 and
        // bossCheck=0.
        if(bossCheck){
            parameter.addParams("bossCheck", 1);
        }else {
            parameter.addParams("bossCheck", 0);
        }
        if(isPass){
            parameter.addParams("pass", 1);
        }else {
            parameter.addParams("pass", 0);
        }

        // The listener gets the parsed BaseSuccessResult directly, and the shared list is not
        // touched.
        Api.post(url, parameter, listener, BaseSuccessResult.class);
    }

}
