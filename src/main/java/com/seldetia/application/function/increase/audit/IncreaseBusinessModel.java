/*
 * Calls the server for the audit feature and caches the most recently fetched pending list.
 * getAuditList fetches the list container, replaces the cached contents with its rows and passes
 * the same rows to the listener. audit posts the application id and opinion to whichever URL the
 * presenter chose.
 */
package com.seldetia.application.function.increase.audit;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.increasebusiness.IncreaseBusinessBean;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IncreaseBusinessModel implements IncreaseBusinessContract.Model {

    /**
     * The same instance is handed out through getIncreaseBusinessList, so it is refilled in place
     * and never reassigned.
     */
    private CopyOnWriteArrayList<IncreaseBusinessBean> increaseBusinessList = new CopyOnWriteArrayList<>();

    @Override
    public List<IncreaseBusinessBean> getIncreaseBusinessList() {
        return increaseBusinessList;
    }

    @Override
    public void getAuditList(MVPApiListener<List<IncreaseBusinessBean>> listener) {
        Api.get("api/Sell/IncreaseBusinessAudit/List", new MVPApiListener<IncreaseBusinessBean.IncreaseBusinessContainer>() {

            @Override
            public void onSuccess(IncreaseBusinessBean.IncreaseBusinessContainer result) {
                // Clearing first keeps only the latest response; a failed request leaves the cache
                // as it was.
                increaseBusinessList.clear();
                increaseBusinessList.addAll(result.getRows());
                listener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, IncreaseBusinessBean.IncreaseBusinessContainer.class);
    }

    @Override
    public void audit(String url, int id, String WfOpinion, MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        // Sent as form parameters named id and WfOpinion.
        parameter.addParams("id", id);
        parameter.addParams("WfOpinion", WfOpinion);
        Api.post(url, parameter, listener, BaseSuccessResult.class);
    }

}
