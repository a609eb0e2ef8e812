/*
 * Performs the network fetch for the sales data list. The presenter's parameter map is put into a
 * Parameter and sent as a GET to the GetDetailsForApp endpoint. The reply is parsed as
 * SalesDataBean.SalesDataBeanContainer and delivered to the given listener.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.datalist;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.HashMap;

public class SalesDataListModel implements SalesOverviewContract.Model<SalesDataBean.SalesDataBeanContainer> {

    /*调用Api的方法进行数据Get请求，然后返回*/
    @Override
    public void getData(HashMap<String, String> map, MVPApiListener<SalesDataBean.SalesDataBeanContainer> apiListener) {
        Parameter parameter = new Parameter();
        parameter.putParams(map);
        Api.get("api/v1/SalesStatistics/GetDetailsForApp", parameter, apiListener, SalesDataBean.SalesDataBeanContainer.class);
    }

}
