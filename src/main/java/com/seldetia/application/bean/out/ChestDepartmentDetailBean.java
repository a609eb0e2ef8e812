/*
 * Holds one service line of an application, with its send start and end times and its status, and
 * carries it across Android components as a Parcelable. As with the other parcel beans,
 * writeToParcel and the Parcel constructor handle the same nine fields in the same order. CREATOR
 * rebuilds instances and arrays from that stream.
 */
package com.seldetia.application.bean.out;

import android.os.Parcel;
import android.os.Parcelable;

public class ChestDepartmentDetailBean implements Parcelable {

    public int Id;
    public String Code;
    public String ServiceName;
    public String StartSendTime;
    public String StoreOutItemCodeZX;
    public String StoreOutApplyItemCodeZX;
    public String Status;
    public String StatusName;
    public String EndSendTime;

    public ChestDepartmentDetailBean() {
    }

    /**
     * Reads Id as an int, then eight strings in the order they were written. Strings that were
     * null when written come back as null.
     */
    protected ChestDepartmentDetailBean(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        ServiceName = in.readString();
        StartSendTime = in.readString();
        StoreOutItemCodeZX = in.readString();
        StoreOutApplyItemCodeZX = in.readString();
        Status = in.readString();
        StatusName = in.readString();
        EndSendTime = in.readString();
    }

    /**
     * Writes Id first and then the strings in declaration order. The Parcel constructor relies on
     * exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(ServiceName);
        dest.writeString(StartSendTime);
        dest.writeString(StoreOutItemCodeZX);
        dest.writeString(StoreOutApplyItemCodeZX);
        dest.writeString(Status);
        dest.writeString(StatusName);
        dest.writeString(EndSendTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the platform to unparcel single objects and typed arrays of this bean.
     */
    public static final Creator<ChestDepartmentDetailBean> CREATOR = new Creator<ChestDepartmentDetailBean>() {
        @Override
        public ChestDepartmentDetailBean createFromParcel(Parcel in) {
            return new ChestDepartmentDetailBean(in);
        }

        @Override
        public ChestDepartmentDetailBean[] newArray(int size) {
            return new ChestDepartmentDetailBean[size];
        }
    };
}
