/*
 * Holds the sales statistics response: overall totals, a ratio, department rows, several top-five
 * lists and a list of company names. Fields are private and are set with raw values through
 * setters. The getters return display forms instead: amounts go through StringUtil.num2thousand00,
 * the ratio is scaled to a percentage, and absent lists come back empty. Reads and writes are
 * therefore not symmetric, so a value read through a getter should not be fed back to its setter.
 */
package com.seldetia.application.bean.enterprisemanagement.salesoverview;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.util.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 销售统计
 */
public class SalesStatisticsBean {

    @JSONField(name = "totalSalesAmount")
    private String totalSalesAmount;
    @JSONField(name = "totalReceiveAmount")
    private String totalReceiveAmount;
    @JSONField(name = "totalActualSalesAmount")
    private String totalActualSalesAmount;
    @JSONField(name = "totalInternalAmount")
    private String totalInternalAmount;
    @JSONField(name = "totalBudgetInCome")
    private String totalBudgetInCome;
    @JSONField(name = "totalYearBudgetNetProfit")
    private String totalYearBudgetNetProfit;
    /**
     * A boxed Double, so a missing key stays null and can be told apart from zero.
     */
    @JSONField(name = "rate")
    private Double rate;
    @JSONField(name = "departments")
    private List<SalesDataBean> departments;
    @JSONField(name = "companyTop5")
    private List<SalesDataBean> companyTop5;
    @JSONField(name = "hospitalTop5")
    private List<SalesDataBean> hospitalTop5;
    @JSONField(name = "serviceAttributesTop5")
    private List<SalesDataBean> serviceAttributesTop5;
    @JSONField(name = "serviceTop5")
    private List<SalesDataBean> serviceTop5;
    @JSONField(name = "companyList")
    private List<String> companyList;

    /**
     * Swaps a null list for a new empty ArrayList and keeps it, so callers can iterate without a
     * null check and any items they add stay on this bean.
     */
    public List<String> getCompanyList() {
        if (companyList == null) {
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    /**
     * Returns formatted text; this class offers no way to read back the raw value passed to
     * setTotalSalesAmount.
     */
    public String getTotalSalesAmount() {
        return StringUtil.num2thousand00(totalSalesAmount);
    }

    public String getTotalReceiveAmount() {
        return StringUtil.num2thousand00(totalReceiveAmount);
    }

    public String getTotalActualSalesAmount() {
        return StringUtil.num2thousand00(totalActualSalesAmount);
    }

    public String getTotalInternalAmount() {
        return StringUtil.num2thousand00(totalInternalAmount);
    }

    public String getTotalBudgetInCome() {
        return StringUtil.num2thousand00(totalBudgetInCome);
    }

    public String getTotalYearBudgetNetProfit() {
        return StringUtil.num2thousand00(totalYearBudgetNetProfit);
    }

    /**
     * Follows the same lazy empty-list rule as getCompanyList; a later setDepartments(null) brings
     * the null back, and the next call replaces it again.
     */
    public List<SalesDataBean> getDepartments() {
        if (departments == null) {
            departments = new ArrayList<>();
        }
        return departments;
    }

    public List<SalesDataBean> getCompanyTop5() {
        if (companyTop5 == null) {
            companyTop5 = new ArrayList<>();
        }
        return companyTop5;
    }

    public List<SalesDataBean> getHospitalTop5() {
        if (hospitalTop5 == null) {
            hospitalTop5 = new ArrayList<>();
        }
        return hospitalTop5;
    }

    public List<SalesDataBean> getServiceTop5() {
        if (serviceTop5 == null) {
            serviceTop5 = new ArrayList<>();
        }
        return serviceTop5;
    }

    public List<SalesDataBean> getServiceAttributesTop5() {
        if (serviceAttributesTop5 == null) {
            serviceAttributesTop5 = new ArrayList<>();
        }
        return serviceAttributesTop5;
    }

    public void setCompanyList(List<String> companyList) {
        this.companyList = companyList;
    }

    /**
     * Takes the raw server value; formatting happens only on the way out, in the matching getter.
     */
    public void setTotalSalesAmount(String totalSalesAmount) {
        this.totalSalesAmount = totalSalesAmount;
    }

    public void setTotalReceiveAmount(String totalReceiveAmount) {
        this.totalReceiveAmount = totalReceiveAmount;
    }

    public void setTotalActualSalesAmount(String totalActualSalesAmount) {
        this.totalActualSalesAmount = totalActualSalesAmount;
    }

    public void setTotalInternalAmount(String totalInternalAmount) {
        this.totalInternalAmount = totalInternalAmount;
    }

    public void setTotalBudgetInCome(String totalBudgetInCome) {
        this.totalBudgetInCome = totalBudgetInCome;
    }

    public void setTotalYearBudgetNetProfit(String totalYearBudgetNetProfit) {
        this.totalYearBudgetNetProfit = totalYearBudgetNetProfit;
    }

    /**
     * Returns a percentage, not the stored fraction: 0.25 gives 25.0, and a null rate gives 0
     * rather than throwing on unboxing.
     */
    public Double getRate() {
        return rate == null ? 0D : rate * 100;
    }

    /**
     * Expects the fraction; passing the result of getRate back in would scale it by 100 a second
     * time.
     */
    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setDepartments(List<SalesDataBean> departments) {
        this.departments = departments;
    }

    public void setCompanyTop5(List<SalesDataBean> companyTop5) {
        this.companyTop5 = companyTop5;
    }

    public void setHospitalTop5(List<SalesDataBean> hospitalTop5) {
        this.hospitalTop5 = hospitalTop5;
    }

    public void setServiceAttributesTop5(List<SalesDataBean> serviceAttributesTop5) {
        this.serviceAttributesTop5 = serviceAttributesTop5;
    }

    public void setServiceTop5(List<SalesDataBean> serviceTop5) {
        this.serviceTop5 = serviceTop5;
    }
}
