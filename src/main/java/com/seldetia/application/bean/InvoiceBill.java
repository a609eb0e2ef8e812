/*
 * Parcelable invoice record with status fields and a checked flag. Its parcel sequence follows its
 * own order, not the order in which fields are declared.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceBill implements Parcelable {

    public String InvoiceNo;
    public String Value;
    public String Estimate;
    public String Operator;
    public String CompanyName;
    public String PayerName;
    public String WfStatusName;
    public int Id;
    //1未签批，2未提交
    public int isNoHandle;
    /**
     * Separate from isNoHandle above. Both are parceled, and nothing here copies one into the
     * other.
     */
    public int IsNoHandle;
    public int IsAbolish;
    //时间
    public String InvoiceTime;
    public String Photo;
    public int WfStatus;

    public boolean isChecked;

    public InvoiceBill() {
    }

    /**
     * Read order must match writeToParcel: Photo, WfStatus and isChecked come right after Id,
     * before isNoHandle, IsNoHandle, IsAbolish and InvoiceTime, unlike the declaration order.
     */
    protected InvoiceBill(Parcel in) {
        InvoiceNo = in.readString();
        Value = in.readString();
        Estimate = in.readString();
        Operator = in.readString();
        CompanyName = in.readString();
        PayerName = in.readString();
        WfStatusName = in.readString();
        Id = in.readInt();
        Photo = in.readString();
        WfStatus = in.readInt();
        // Any non-zero byte reads as true.
        isChecked = in.readByte() != 0;
        isNoHandle = in.readInt();
        IsNoHandle = in.readInt();
        IsAbolish = in.readInt();
        InvoiceTime = in.readString();
    }

    public static final Creator<InvoiceBill> CREATOR = new Creator<InvoiceBill>() {
        @Override
        public InvoiceBill createFromParcel(Parcel in) {
            return new InvoiceBill(in);
        }

        @Override
        public InvoiceBill[] newArray(int size) {
            return new InvoiceBill[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence needs the same change in the Parcel constructor, or later
        // fields are read from the wrong positions.
        dest.writeString(InvoiceNo);
        dest.writeString(Value);
        dest.writeString(Estimate);
        dest.writeString(Operator);
        dest.writeString(CompanyName);
        dest.writeString(PayerName);
        dest.writeString(WfStatusName);
        dest.writeInt(Id);
        dest.writeString(Photo);
        dest.writeInt(WfStatus);
        // The boolean is written as one byte, 1 or 0.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(isNoHandle);
        dest.writeInt(IsNoHandle);
        dest.writeInt(IsAbolish);
        dest.writeString(InvoiceTime);
    }
}
