/*
 * Fetches consignment audit items from the server and keeps them in one CopyOnWriteArrayList,
 * which getIncreaseBusinessList returns directly. getAuditList (a GET with page and rows) and
 * getTeamList (a JSON POST that adds team ids) both replace the list's contents on success and
 * hand that same list to the caller's listener. Whichever request succeeds last decides what every
 * reader of the list sees. audit posts an id, an opinion and a boss-audit flag to a URL chosen by
 * the caller.
 */
package com.seldetia.application.function.consignment.audit;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsignmentModel implements ConsignmentContract.Model {
    /**
     * The list object is never replaced, only cleared and refilled, so references handed out
     * earlier see the new contents. CopyOnWriteArrayList lets readers iterate during a refill
     * without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ConsignmentAuditItem> list = new CopyOnWriteArrayList<>();
    @Override
    public List<ConsignmentAuditItem> getIncreaseBusinessList() {
        return list;
    }
    @Override
    public void getAuditList(MVPApiListener<List<ConsignmentAuditItem>> listener) {
        Parameter parameter = new Parameter();
        // Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows; no later pages are
        // requested here.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/GetAdvanceFundBusinessApplyAuditAsync", parameter, new MVPApiListener<ConsignmentAuditItem.ConsignmentAuditItemContainer>() {
            @Override
            public void onSuccess(ConsignmentAuditItem.ConsignmentAuditItemContainer data) {
                // Clear followed by addAll replaces the whole contents; on failure onFail leaves
                // the previous items in place.
                list.clear();
                list.addAll(data.getRows());
                listener.onSuccess(list);
            }
            
            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, ConsignmentAuditItem.ConsignmentAuditItemContainer.class);
    
    }
  
    @Override
    public void getTeamList(String teamIds, final MVPApiListener<List<ConsignmentAuditItem>> listener) {
        JSONObject params = new JSONObject();
        params.put("page", 1);
        params.put("rows", CommonConstant.MODULE_LIST_ROWS);
        // teamIds is sent unchanged under "TeamIDS", so its format is set by the caller.
        params.put("TeamIDS", teamIds);
    
        // The response is parsed as ConsignmentAuditItemContainer2, not the container type that
        // getAuditList uses, but its rows end up in the same list.
        Api.postJsonStr("api/v2/SCFBusiness/AdvanceFundBusinessApplyApi/GetAdvanceFundBusinessApplyAsync", params.toJSONString(), new MVPApiListener<ConsignmentAuditItem.ConsignmentAuditItemContainer2>() {
            @Override
            public void onSuccess(ConsignmentAuditItem.ConsignmentAuditItemContainer2 data) {
                list.clear();
                list.addAll(data.getRows());
                listener.onSuccess(list);
            }
        
            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, ConsignmentAuditItem.ConsignmentAuditItemContainer2.class);
    }
  
    @Override
    public void audit(String url, int id, String wfOpinion, boolean isBossAudit, MVPApiListener<BaseSuccessResult> listener) {
        JSONObject params = new JSONObject();
        params.put("Id", id);
        params.put("WfOpinion", wfOpinion);
        params.put("IsBossAudit", isBossAudit);
        // The caller's listener goes straight to Api, and the stored list is not touched by an
        // audit.
        Api.postJsonStr(url, params.toJSONString(), listener, BaseSuccessResult.class);
    }
  
  
}
