/*
 * Holds the query state for the sales data list (date range, Type, keyword and page) and turns it
 * into request parameters for the model. The view sets the dates and the type once and then calls
 * getData; setKeyword and setPage change the state and fetch at once. Successful responses go to
 * the view's getDataSuccess; on failure the page counter is rolled back and the error reaches
 * showMsg.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.datalist;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.common.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

public class SalesDataListPresenter extends SalesOverviewContract.Presenter {

    private String mStartDate = "";//开始时间
    private String mEndDate = "";//结束时间
    private String mType = "";//Company、Hospital、Service、ServiceAttribute
    private String mKeyword = "";
    /**
     * Starts at 1; the view reads it to decide whether to replace or append rows.
     */
    private int mPage = 1;
    /**
     * Fixed at 2000 rows per request through getRows.
     */
    private final int mRows = getRows();
    /**
     * Reused for every request; getData overwrites all six keys each time, so no value from an
     * earlier query remains.
     */
    private final HashMap<String, String> mMap = new HashMap<>();

    public SalesDataListPresenter() {
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
        // A blank date becomes the previous month as yyyy-MM. During March, MONTH is 2, which
        // gives year-02. During January, MONTH is 0, so the month becomes 12 and the year drops by
        // one.
        if (StringUtils.isTrimEmpty(mStartDate)) {
            // Calendar.MONTH is 0-based, so it already equals the previous month's number
            Calendar instance = Calendar.getInstance();
            int year = instance.get(Calendar.YEAR);
            int month = instance.get(Calendar.MONTH);
            if (month == 0) {
                month = 12;
                year--;
            }
            String monthStr = String.valueOf(month);
            if (monthStr.length() == 1) monthStr = "0".concat(monthStr);
            mStartDate = String.valueOf(year).concat("-").concat(monthStr);
        }
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
        // Uses the same previous-month default as setStartDate, so when both dates are blank the
        // range covers one whole month.
        if (StringUtils.isTrimEmpty(mEndDate)) {
            Calendar instance = Calendar.getInstance();
            int year = instance.get(Calendar.YEAR);
            int month = instance.get(Calendar.MONTH);
            if (month == 0) {
                month = 12;
                year--;
            }
            String monthStr = String.valueOf(month);
            if (monthStr.length() == 1) monthStr = "0".concat(monthStr);
            mEndDate = String.valueOf(year).concat("-").concat(monthStr);
        }
    }

    public void setType(String type) {
        mType = type;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
        // A new keyword restarts at page 1 so that the view replaces its list.
        mPage = 1;
        getData();
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setPage(int page) {
        mPage = page;
        getData();
    }

    public int getPage() {
        return mPage;
    }

    @Override
    protected void getData() {
        // Without a bound model no request is made, and the view gets no callback.
        if (mModel != null) {
            // The end date is mEndDate plus the day string that DateUtil.getMaxDayByMonth returns
            // for that month, while the start date always uses day 01.
            String endDateStr = mEndDate.concat("-").concat(DateUtil.getMaxDayByMonth(mEndDate));

            mMap.put("StartDate", mStartDate.concat("-01"));
            mMap.put("EndDate", endDateStr);
            mMap.put("Type", mType);
            mMap.put("Keyword", mKeyword);
            mMap.put("page", String.valueOf(mPage));
            mMap.put("rows", String.valueOf(mRows));

            mModel.getData(mMap, new MVPApiListener<SalesDataBean.SalesDataBeanContainer>() {
                @Override
                public void onSuccess(SalesDataBean.SalesDataBeanContainer salesDataBeanContainer) {
                    if (mView != null) mView.getDataSuccess(salesDataBeanContainer);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    // Rolls back the page that failed so that a later setPage can request it
                    // again; page 1 is never decremented.
                    if (mPage > 1) mPage--;
                    if (mView != null) mView.showMsg(errorResult.getErrorMsg());
                }
            });
        }
    }

    public int getRows() {
        return 2000;
    }
}
