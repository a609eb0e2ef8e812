/*
 * Holds one product line of an application: the requested, sent and unsent quantities plus the
 * hospital-side product details. It travels between Android components as a Parcelable. Ints and
 * strings are mixed in the stream, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.seldetia.application.bean.out;

import android.os.Parcel;
import android.os.Parcelable;

public class ChestDepartmentDetailListBean implements Parcelable {

    public int Id;
    public int ApplyQty;
    /**
     * The unit price is kept as text, so no number parsing or rounding happens in this class.
     */
    public String ApplyUnitPrice;
    public String HospitalProducerName;
    public String HospitalProductCode;
    public String HospitalProductName;
    public String HospitalProductNo;
    public String HospitalProductUnit;
    /**
     * NotSendQty, SendQty and ApplyQty are stored independently, and this class does nothing to
     * keep them consistent with each other.
     */
    public int NotSendQty;
    public int SendQty;
    public int StoreOutApplyItemId;
    public String ZXProductNo;

    public ChestDepartmentDetailListBean() {
    }

    /**
     * Stream layout is two ints, six strings, three ints and one string. Reading a string where an
     * int was written would corrupt every later field.
     */
    protected ChestDepartmentDetailListBean(Parcel in) {
        Id = in.readInt();
        ApplyQty = in.readInt();
        ApplyUnitPrice = in.readString();
        HospitalProducerName = in.readString();
        HospitalProductCode = in.readString();
        HospitalProductName = in.readString();
        HospitalProductNo = in.readString();
        HospitalProductUnit = in.readString();
        NotSendQty = in.readInt();
        SendQty = in.readInt();
        StoreOutApplyItemId = in.readInt();
        ZXProductNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(ApplyQty);
        dest.writeString(ApplyUnitPrice);
        dest.writeString(HospitalProducerName);
        dest.writeString(HospitalProductCode);
        dest.writeString(HospitalProductName);
        dest.writeString(HospitalProductNo);
        dest.writeString(HospitalProductUnit);
        dest.writeInt(NotSendQty);
        dest.writeInt(SendQty);
        dest.writeInt(StoreOutApplyItemId);
        dest.writeString(ZXProductNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChestDepartmentDetailListBean> CREATOR = new Creator<ChestDepartmentDetailListBean>() {
        @Override
        public ChestDepartmentDetailListBean createFromParcel(Parcel in) {
            return new ChestDepartmentDetailListBean(in);
        }

        @Override
        public ChestDepartmentDetailListBean[] newArray(int size) {
            return new ChestDepartmentDetailListBean[size];
        }
    };
}
