/*
 * Holds one row of advance-profit figures parsed by fastjson. The amount strings are kept as
 * received and are formatted only by the getters, through StringUtil.num2thousand00. Each row can
 * carry three child lists of the same type, so one object forms a tree of company, service and
 * hospital rows. The Parcelable methods write and read that tree recursively, and the constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.seldetia.application.bean.consignment.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.util.common.StringUtil;

import java.util.ArrayList;

public class AdvanceProfitBean implements Parcelable {
   /**
    * Filled from either the Year or the Name key, so yearly rows and named rows share this one
    * label field.
    */
   @JSONField(name = "Year",alternateNames ={"Name"} )
    public String typeTitle;
   @JSONField(name = "BasicProfit")
    public String basicGrossProfit;
   @JSONField(name = "AdvanceInterest")
    public String advanceInterest;
   @JSONField(name = "SumInterest")
    public String totalIncome;
   @JSONField(name = "AdvanceReceiveInterest")
    public String prepaymentInterest;
   @JSONField(name = "OverdueInterest")
    public String overdueInterest;
   @JSONField(name = "SumRiskInterest")
    public String totalRiskIncome;

   /**
    * Child rows use this same class, so nesting goes as deep as the JSON goes, and each level is
    * parceled by the same CREATOR.
    */
   @JSONField(name = "CompanyList")
    public ArrayList<AdvanceProfitBean> companyList;
   @JSONField(name = "ServiceList")
    public ArrayList<AdvanceProfitBean> serviceList;
    @JSONField(name = "HospitalList")
    public ArrayList<AdvanceProfitBean> hospitalList;

    /**
     * Returns the formatted text, not the raw value; code that needs the number itself should read
     * the field.
     */
    public String getBasicGrossProfit() {
        return StringUtil.num2thousand00(basicGrossProfit);
    }

    public String getAdvanceInterest() {
        return StringUtil.num2thousand00(advanceInterest);
    }

    public String getTotalIncome() {
        return StringUtil.num2thousand00(totalIncome);
    }

    public String getPrepaymentInterest() {
        return StringUtil.num2thousand00(prepaymentInterest);
    }

    public String getOverdueInterest() {
        return StringUtil.num2thousand00(overdueInterest);
    }

    public String getTotalRiskIncome() {
        return StringUtil.num2thousand00(totalRiskIncome);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeTitle);
        dest.writeString(this.basicGrossProfit);
        dest.writeString(this.advanceInterest);
        dest.writeString(this.totalIncome);
        dest.writeString(this.prepaymentInterest);
        dest.writeString(this.overdueInterest);
        dest.writeString(this.totalRiskIncome);
        // A null list is written as a marker and comes back as null from createTypedArrayList, not
        // as an empty list.
        dest.writeTypedList(this.companyList);
        dest.writeTypedList(this.serviceList);
        dest.writeTypedList(this.hospitalList);
    }

    public AdvanceProfitBean() {
    }

    /**
     * Reads must match writeToParcel in order and count; adding a field in one but not the other
     * shifts every later read.
     */
    protected AdvanceProfitBean(Parcel in) {
        this.typeTitle = in.readString();
        this.basicGrossProfit = in.readString();
        this.advanceInterest = in.readString();
        this.totalIncome = in.readString();
        this.prepaymentInterest = in.readString();
        this.overdueInterest = in.readString();
        this.totalRiskIncome = in.readString();
        this.companyList = in.createTypedArrayList(AdvanceProfitBean.CREATOR);
        this.serviceList = in.createTypedArrayList(AdvanceProfitBean.CREATOR);
        this.hospitalList = in.createTypedArrayList(AdvanceProfitBean.CREATOR);
    }

    public static final Parcelable.Creator<AdvanceProfitBean> CREATOR = new Parcelable.Creator<AdvanceProfitBean>() {
        @Override
        public AdvanceProfitBean createFromParcel(Parcel source) {
            return new AdvanceProfitBean(source);
        }

        @Override
        public AdvanceProfitBean[] newArray(int size) {
            return new AdvanceProfitBean[size];
        }
    };
}
