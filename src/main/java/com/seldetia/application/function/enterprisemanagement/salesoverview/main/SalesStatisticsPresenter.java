/*
 * Builds the date range for a sales statistics request and passes the model's answer to the view.
 * Start and end are held as year-month strings. Each getter fills its value with the current month
 * when it is unset or blank, so getData works even if neither setter was called. getData widens
 * the range to whole days: the first of the start month, up to the day DateUtil.getMaxDayByMonth
 * gives for the end month. It sends these as StartDate and EndDate.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.main;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesStatisticsBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.common.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

public class SalesStatisticsPresenter extends SalesOverviewContract.Presenter {
    private String mStartDate;
    private String mEndDate;

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public String getStartDate() {
        if (StringUtils.isTrimEmpty(mStartDate)) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, hence the +1. March is 2, becomes "3", then is
            // padded to "03", so the string reads YYYY-03.
            String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            if (month.length() == 1) {
                month = "0".concat(month);
            }
            mStartDate = String.valueOf(year).concat("-").concat(month);
        }
        return mStartDate;
    }

    public String getEndDate() {
        if (StringUtils.isTrimEmpty(mEndDate)) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            if (month.length() == 1) {
                month = "0".concat(month);
            }
            mEndDate = String.valueOf(year).concat("-").concat(month);
        }
        return mEndDate;
    }

    @Override
    protected void getData() {
        // With no model attached, no request is made and the view gets no callback.
        if (mModel != null) {
            String endDate = getEndDate();
            String day = DateUtil.getMaxDayByMonth(endDate);
            endDate = endDate.concat("-").concat(day);

            //获取数据
            HashMap<String, String> paramsHashMap = new HashMap<>();
            paramsHashMap.put("StartDate", getStartDate().concat("-01"));
            paramsHashMap.put("EndDate", endDate);
            mModel.getData(paramsHashMap, new MVPApiListener<SalesStatisticsBean>() {
                @Override
                public void onSuccess(SalesStatisticsBean salesStatisticsBean) {
                    // The view may have been detached before the reply arrives, so both callbacks
                    // check it first.
                    if (mView != null) {
                        mView.getDataSuccess(salesStatisticsBean);
                    }
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    if (mView != null) {
                        mView.showMsg(errorResult.getErrorMsg());
                    }
                }
            });
        }
    }
}
