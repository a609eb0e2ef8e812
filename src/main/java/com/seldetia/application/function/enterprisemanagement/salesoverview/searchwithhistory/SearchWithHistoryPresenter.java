/*
 * Presenter for the search screen. Its getData does nothing, so the screen's data comes only from
 * intent extras and stored history.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory;

import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;

public class SearchWithHistoryPresenter extends SalesOverviewContract.Presenter {

    @Override
    protected void getData() {

    }
}
