/*
 * Holds one record of code, amount, company and payer ids as strings, dates, notes and workflow
 * status, as a Parcelable. writeToParcel and the protected Parcel constructor share one sequence
 * that differs from declaration order: Type and CompanyName come right after Code, and Value
 * follows ReceiveNote.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiveInvoice implements Parcelable {
    public int Id;
    public String Code;
    /**
     * Boxed so it can be null, unlike the int Id. ValueStr is a separate string and is never
     * derived from Value in this class.
     */
    public Double Value;
    public String ValueStr;
    public String CompanyId;
    public String CompanyName;
    public String Type;
    /**
     * Typed Object and left out of the parcel sequence, so Note is null on a copy built by
     * CREATOR.
     */
    public Object Note;
    public String PayerId;
    public String PayerName;
    public String ReceiveDate;
    public String ReceiveDateStr;
    public String ReceiveNote;
    public String WfStatusName;
    public static final Creator<ReceiveInvoice> CREATOR = new Creator<ReceiveInvoice>() {
        @Override
        public ReceiveInvoice createFromParcel(Parcel in) {
            return new ReceiveInvoice(in);
        }

        @Override
        public ReceiveInvoice[] newArray(int size) {
            return new ReceiveInvoice[size];
        }
    };

    public ReceiveInvoice() {

    }

    protected ReceiveInvoice(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        Type = in.readString();
        CompanyName = in.readString();
        PayerId = in.readString();
        CompanyId = in.readString();
        PayerName = in.readString();
        ReceiveDate = in.readString();
        ReceiveDateStr = in.readString();
        ReceiveNote = in.readString();
        // Value is a boxed Double and is parcelled as a value so that null survives.
        Value = (Double) in.readValue(Double.class.getClassLoader());
        ValueStr = in.readString();
        WfStatusName = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(Type);
        dest.writeString(CompanyName);
        dest.writeString(PayerId);
        dest.writeString(CompanyId);
        dest.writeString(PayerName);
        dest.writeString(ReceiveDate);
        dest.writeString(ReceiveDateStr);
        dest.writeString(ReceiveNote);
        dest.writeValue(Value);
        dest.writeString(ValueStr);
        dest.writeString(WfStatusName);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
