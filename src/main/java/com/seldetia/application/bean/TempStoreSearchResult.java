/*
 * Holds one stock search row in public fields and copies it through a Parcel. Of its 30 fields,
 * writeToParcel writes 28. UpdatedTime and Note are typed Object and are not parcelled, so after a
 * round trip they are null. The order used by writeToParcel, not declaration order, is what the
 * Parcel constructor must match.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TempStoreSearchResult implements Parcelable {

    public int Id;
    public String Code;
    public String BillDate;
    public String WfStatusName;
    public String HospitalName;
    public String HospitalDeptName;
    public String Operator;
    public int SumQuantity;
    /**
     * A double, paired with writeDouble and readDouble. An int call on either side would misalign
     * every later value.
     */
    public double SumStandartCost;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String InDate;
    /**
     * These are separate from HospitalName and HospitalDeptName; each is parcelled on its own.
     */
    public String HispitalName;
    public String HispitalPersonName;
    public String AgentName;
    public String ServiceName;
    public String ValidDate;
    public String LotNo;
    public String BarCode;
    public int Quantity;
    public double UnitCost;
    public int Mark;
    /**
     * Status is a String here, not an int, and is parcelled with writeString.
     */
    public String Status;
    public String CompanyName;
    public String ProducerName;
    public String productTypeName;
    /**
     * UpdatedTime and Note are not in the parcel sequence. Values set here are lost when the
     * object is rebuilt from a Parcel.
     */
    public Object UpdatedTime;
    public Object Note;
    public String UsedDate;

    public TempStoreSearchResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written after productTypeName, not at its declared place after Mark. The
        // constructor reads it at that same later position.
        dest.writeInt(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.BillDate);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.HospitalName);
        dest.writeString(this.HospitalDeptName);
        dest.writeString(this.Operator);
        dest.writeInt(this.SumQuantity);
        dest.writeDouble(this.SumStandartCost);
        dest.writeString(this.ProductNo);
        dest.writeString(this.ProductName);
        dest.writeString(this.Specification);
        dest.writeString(this.InDate);
        dest.writeString(this.HispitalName);
        dest.writeString(this.HispitalPersonName);
        dest.writeString(this.AgentName);
        dest.writeString(this.ServiceName);
        dest.writeString(this.ValidDate);
        dest.writeString(this.LotNo);
        dest.writeString(this.BarCode);
        dest.writeInt(this.Quantity);
        dest.writeDouble(this.UnitCost);
        dest.writeInt(this.Mark);
        dest.writeString(this.CompanyName);
        dest.writeString(this.ProducerName);
        dest.writeString(this.productTypeName);
        dest.writeString(this.Status);
        dest.writeString(this.UsedDate);
    }

    protected TempStoreSearchResult(Parcel in) {
        // Reads the 28 values in writeToParcel's order. The two Object fields keep their default
        // of null.
        this.Id = in.readInt();
        this.Code = in.readString();
        this.BillDate = in.readString();
        this.WfStatusName = in.readString();
        this.HospitalName = in.readString();
        this.HospitalDeptName = in.readString();
        this.Operator = in.readString();
        this.SumQuantity = in.readInt();
        this.SumStandartCost = in.readDouble();
        this.ProductNo = in.readString();
        this.ProductName = in.readString();
        this.Specification = in.readString();
        this.InDate = in.readString();
        this.HispitalName = in.readString();
        this.HispitalPersonName = in.readString();
        this.AgentName = in.readString();
        this.ServiceName = in.readString();
        this.ValidDate = in.readString();
        this.LotNo = in.readString();
        this.BarCode = in.readString();
        this.Quantity = in.readInt();
        this.UnitCost = in.readDouble();
        this.Mark = in.readInt();
        this.CompanyName = in.readString();
        this.ProducerName = in.readString();
        this.productTypeName = in.readString();
        this.Status = in.readString();
        this.UsedDate = in.readString();
    }

    /**
     * Found by the name CREATOR when a TempStoreSearchResult is read from a Parcel.
     */
    public static final Creator<TempStoreSearchResult> CREATOR = new Creator<TempStoreSearchResult>() {
        @Override
        public TempStoreSearchResult createFromParcel(Parcel source) {
            return new TempStoreSearchResult(source);
        }

        @Override
        public TempStoreSearchResult[] newArray(int size) {
            return new TempStoreSearchResult[size];
        }
    };
}
