/*
 * One settlement detail row: fastjson fills the public fields from JSON, and Parcelable lets the
 * row travel between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with the same types, or the fields after the first mismatch come
 * back garbled. Container wraps a page of these rows through BaseRowsBeanV2.
 */
package com.seldetia.application.bean.sales.settlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

public final class SettlementDetail implements Parcelable {

    /**
     * The annotation binds the JSON key "Id" to this field, so renaming DetailId in Java leaves
     * the wire name unchanged.
     */
    @JSONField(name = "Id")
    public int DetailId;
    public String Code;
    public String BillDateFormat;
    public String ServiceName;
    public String HospitalName;
    public String SalesTypeName;
    public int Quantity;
    public double Amount;
    /**
     * No default is set, so isCheck starts false until JSON or a Parcel sets it.
     */
    public boolean isCheck;
    public String IsRelatedName;

    public static final class Container extends BaseRowsBeanV2<SettlementDetail>{}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.DetailId);
        dest.writeString(this.Code);
        dest.writeString(this.BillDateFormat);
        dest.writeString(this.ServiceName);
        dest.writeString(this.HospitalName);
        dest.writeString(this.SalesTypeName);
        dest.writeInt(this.Quantity);
        dest.writeDouble(this.Amount);
        // Parcel has no boolean writer used here, so the flag goes out as one byte: 1 for true, 0
        // for false.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.IsRelatedName);
    }

    public SettlementDetail() {
    }

    protected SettlementDetail(Parcel in) {
        this.DetailId = in.readInt();
        this.Code = in.readString();
        this.BillDateFormat = in.readString();
        this.ServiceName = in.readString();
        this.HospitalName = in.readString();
        this.SalesTypeName = in.readString();
        this.Quantity = in.readInt();
        this.Amount = in.readDouble();
        // Any nonzero byte reads back as true, which matches the 1/0 encoding above.
        this.isCheck = in.readByte() != 0;
        this.IsRelatedName = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single instances or arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SettlementDetail> CREATOR = new Parcelable.Creator<SettlementDetail>() {
        @Override
        public SettlementDetail createFromParcel(Parcel source) {
            return new SettlementDetail(source);
        }

        @Override
        public SettlementDetail[] newArray(int size) {
            return new SettlementDetail[size];
        }
    };
}
