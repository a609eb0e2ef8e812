/*
 * Describes one named node of the overdue-interest tree: its own OverdueItem details plus child
 * service and hospital nodes of the same type. Parceling recurses through the child lists using
 * this class's CREATOR, so a whole subtree is written and restored in one call.
 */
package com.seldetia.application.bean.consignment.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class OverdueInterestWithNameBean implements Parcelable {

    @JSONField(name = "Name")
    public String name;
    @JSONField(name = "Details")
    public ArrayList<OverdueItem> details;
    /**
     * Service and hospital children reuse this class, so each child may again hold its own details
     * and children.
     */
    @JSONField(name = "ServiceList")
    public ArrayList<OverdueInterestWithNameBean> serviceList;
    @JSONField(name = "HospitalList")
    public ArrayList<OverdueInterestWithNameBean> hospitalList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.details);
        dest.writeTypedList(this.serviceList);
        dest.writeTypedList(this.hospitalList);
    }

    public OverdueInterestWithNameBean() {
    }

    /**
     * Reads the name, the details and both child lists in the order they were written; a list
     * written as null is read back as null, so callers must check before iterating.
     */
    protected OverdueInterestWithNameBean(Parcel in) {
        this.name = in.readString();
        this.details = in.createTypedArrayList(OverdueItem.CREATOR);
        this.serviceList = in.createTypedArrayList(OverdueInterestWithNameBean.CREATOR);
        this.hospitalList = in.createTypedArrayList(OverdueInterestWithNameBean.CREATOR);
    }

    public static final Parcelable.Creator<OverdueInterestWithNameBean> CREATOR = new Parcelable.Creator<OverdueInterestWithNameBean>() {
        @Override
        public OverdueInterestWithNameBean createFromParcel(Parcel source) {
            return new OverdueInterestWithNameBean(source);
        }

        @Override
        public OverdueInterestWithNameBean[] newArray(int size) {
            return new OverdueInterestWithNameBean[size];
        }
    };
}
