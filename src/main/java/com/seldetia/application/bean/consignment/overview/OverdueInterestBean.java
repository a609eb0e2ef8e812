/*
 * Groups overdue interest into an overall list of OverdueItem rows and a per-company list whose
 * entries nest further by service and hospital. It is Parcelable so it can pass between Android
 * components. Each list is written with writeTypedList and rebuilt, in the same order, with the
 * element type's own CREATOR.
 */
package com.seldetia.application.bean.consignment.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class OverdueInterestBean implements Parcelable {
    @JSONField(name = "TotalList")
    public ArrayList<OverdueItem> totalList;
    @JSONField(name = "CompanyList")
    public ArrayList<OverdueInterestWithNameBean> companyList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.totalList);
        dest.writeTypedList(this.companyList);
    }

    public OverdueInterestBean() {
    }

    /**
     * totalList must be read before companyList because that is the order writeToParcel writes
     * them.
     */
    protected OverdueInterestBean(Parcel in) {
        this.totalList = in.createTypedArrayList(OverdueItem.CREATOR);
        this.companyList = in.createTypedArrayList(OverdueInterestWithNameBean.CREATOR);
    }

    public static final Parcelable.Creator<OverdueInterestBean> CREATOR = new Parcelable.Creator<OverdueInterestBean>() {
        @Override
        public OverdueInterestBean createFromParcel(Parcel source) {
            return new OverdueInterestBean(source);
        }

        @Override
        public OverdueInterestBean[] newArray(int size) {
            return new OverdueInterestBean[size];
        }
    };
}
