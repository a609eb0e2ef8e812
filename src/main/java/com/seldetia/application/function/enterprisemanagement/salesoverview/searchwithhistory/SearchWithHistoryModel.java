/*
 * Model for the search screen. Its getData returns at once without a request and without calling
 * the listener, so no SalesDataBean reaches the caller.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;

import java.util.HashMap;

public class SearchWithHistoryModel implements SalesOverviewContract.Model<SalesDataBean> {
    @Override
    public void getData(HashMap<String, String> paramsHashMap, MVPApiListener<SalesDataBean> mvpApiListener) {

    }
}
