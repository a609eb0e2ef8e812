/*
 * Holds the whole consignment overview response: totals, ranking lists, yearly advance income and
 * overdue interest. Its getters format the totals for display, and unlike its parts it is not
 * Parcelable.
 */
package com.seldetia.application.bean.consignment.overview;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.util.common.StringUtil;

import java.util.ArrayList;

public class AllDataBean  {

    @JSONField(name = "SumAdvanceAmount")
    public String sumAdvanceAmount;
    @JSONField(name = "SumOverdueAmount")
    public String sumOverdueAmount;
    /**
     * A primitive, so it stays 0 when the key is absent.
     */
    @JSONField(name = "OverdueRate")
    public double overdueRate = 0;
    @JSONField(name = "AdvanceSort")
    public ArrayList<RankingSortBean> advanceSort;
    @JSONField(name = "OverdueSort")
    public ArrayList<RankingSortBean> overdueSort;
    @JSONField(name = "AnnualAdvanceIncome")
    public ArrayList<AdvanceProfitBean> annualAdvanceIncome;

   @JSONField(name = "CompanyList")
    public ArrayList<String> companyList;
   @JSONField(name = "OverdueInterest")
    public OverdueInterestBean overdueInterest;

    public String getSumAdvanceAmount() {
        return StringUtil.num2thousand00(sumAdvanceAmount);
    }

    public String getSumOverdueAmount() {
        return StringUtil.num2thousand00(sumOverdueAmount);
    }

    /**
     * Turns the fraction into a percentage: 0.25 becomes format2Point(25.0) followed by a percent
     * sign.
     */
    public String getOverdueRate() {
        return StringUtil.format2Point(overdueRate * 100) + "%";
    }
}
