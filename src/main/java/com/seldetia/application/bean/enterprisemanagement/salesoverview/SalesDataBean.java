/*
 * Holds one row of sales figures, such as a department or top-five entry, as raw strings parsed by
 * fastjson, and copies them through a Parcel in a fixed order. The nested container binds the
 * generic rows base type to this row type.
 */
package com.seldetia.application.bean.enterprisemanagement.salesoverview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * desc: 销售汇总
 */
public class SalesDataBean implements Parcelable {

    /**
     * Several Java names differ from their JSON keys; for example, refundVolume is filled from
     * ReceiveAmount, so the key, not the field name, decides what lands in each field.
     */
    @JSONField(name = "Name")
    public String typeTitle;
    @JSONField(name = "SalesAmount")
    public String salesVolume;
    @JSONField(name = "ActualSalesAmount")
    public String actualSalesAmount;
    @JSONField(name = "InternalAmount")
    public String internalAmount;
    @JSONField(name = "ReceiveAmount")
    public String refundVolume;
    @JSONField(name = "YearBudgetInCome")
    public String totalBudgetRevenue;
    @JSONField(name = "YearBudgetNetProfit")
    public String totalBudgetedNetProfit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeTitle);
        dest.writeString(this.salesVolume);
        dest.writeString(this.actualSalesAmount);
        dest.writeString(this.internalAmount);
        dest.writeString(this.refundVolume);
        dest.writeString(this.totalBudgetRevenue);
        dest.writeString(this.totalBudgetedNetProfit);
    }

    public SalesDataBean() {
    }

    /**
     * Must read the seven strings in exactly the order writeToParcel writes them, since a Parcel
     * carries no field names.
     */
    protected SalesDataBean(Parcel in) {
        this.typeTitle = in.readString();
        this.salesVolume = in.readString();
        this.actualSalesAmount = in.readString();
        this.internalAmount = in.readString();
        this.refundVolume = in.readString();
        this.totalBudgetRevenue = in.readString();
        this.totalBudgetedNetProfit = in.readString();
    }

    public static final Parcelable.Creator<SalesDataBean> CREATOR = new Parcelable.Creator<SalesDataBean>() {
        @Override
        public SalesDataBean createFromParcel(Parcel source) {
            return new SalesDataBean(source);
        }

        @Override
        public SalesDataBean[] newArray(int size) {
            return new SalesDataBean[size];
        }
    };

    /**
     * A concrete subclass keeps SalesDataBean as the type argument in its class signature, where
     * reflection-based parsing can read it despite generic type erasure.
     */
    public static class SalesDataBeanContainer extends BaseRowsBeanV2<SalesDataBean> {

    }
}
