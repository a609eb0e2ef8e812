/*
 * Fetches the sales statistics for the presenter. The given parameter map is put into a Parameter
 * and passed to Api.get for the statistics endpoint, and the response is typed as
 * SalesStatisticsBean for apiListener.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.main;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesStatisticsBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.HashMap;

/**
 * 功能：销售数据总览模型
 *
 */
public class SalesStatisticsModel implements SalesOverviewContract.Model<SalesStatisticsBean> {

    @Override
    public void getData(HashMap<String, String> paramMap, MVPApiListener<SalesStatisticsBean> apiListener) {
        Parameter parameter = new Parameter();
        parameter.putParams(paramMap);
        // The bean class tells Api.get what type to produce, and the outcome is reported to
        // apiListener rather than returned.
        Api.get("api/v1/SalesStatistics/GetListForApp", parameter, apiListener, SalesStatisticsBean.class);
    }
}
