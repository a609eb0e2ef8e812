/*
 * Holds one line of a sales application shown for audit: product identity, price and tax fields,
 * and lot and serial data. It travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same order of long, int and string values. The nested
 * container binds a rows wrapper to this type.
 */
package com.seldetia.application.bean.sales;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class SalesForBAuditDetail implements Parcelable {

    /**
     * Both ids are longs and are written with writeLong. Reading either one back as an int would
     * misalign every later field.
     */
    public long Id;
    public long SalesApplyItemId;
    public int Quantity;
    /**
     * Price, TotalPrice and SysPrice are text, so any arithmetic on them needs parsing first. The
     * tax rates, by contrast, are ints.
     */
    public String Price;
    public String TotalPrice;
    public String AgentName;
    /**
     * Mark is numeric and MarkType is a separate string. The class does not link the two.
     */
    public int Mark;
    public String MarkType;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String SysPrice;
    public String ValidDate;
    public String BeginSN;
    public int Interval;
    public String LotNo;
    public String ProductBarCode;
    public String RegisterNo;
    public int TaxRate;
    public int SalesTaxRate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is two longs, an int, three strings, an int, eight strings, an int, three strings
        // and two ints. The Parcel constructor must follow this exactly.
        dest.writeLong(this.Id);
        dest.writeLong(this.SalesApplyItemId);
        dest.writeInt(this.Quantity);
        dest.writeString(this.Price);
        dest.writeString(this.TotalPrice);
        dest.writeString(this.AgentName);
        dest.writeInt(this.Mark);
        dest.writeString(this.MarkType);
        dest.writeString(this.ProductNo);
        dest.writeString(this.ProductName);
        dest.writeString(this.Specification);
        dest.writeString(this.SysPrice);
        dest.writeString(this.ValidDate);
        dest.writeString(this.BeginSN);
        dest.writeInt(this.Interval);
        dest.writeString(this.LotNo);
        dest.writeString(this.ProductBarCode);
        dest.writeString(this.RegisterNo);
        dest.writeInt(this.TaxRate);
        dest.writeInt(this.SalesTaxRate);
    }

    public SalesForBAuditDetail() {
    }

    /**
     * Reads the values back in the same sequence writeToParcel writes them. Strings that were null
     * on write return as null.
     */
    protected SalesForBAuditDetail(Parcel in) {
        this.Id = in.readLong();
        this.SalesApplyItemId = in.readLong();
        this.Quantity = in.readInt();
        this.Price = in.readString();
        this.TotalPrice = in.readString();
        this.AgentName = in.readString();
        this.Mark = in.readInt();
        this.MarkType = in.readString();
        this.ProductNo = in.readString();
        this.ProductName = in.readString();
        this.Specification = in.readString();
        this.SysPrice = in.readString();
        this.ValidDate = in.readString();
        this.BeginSN = in.readString();
        this.Interval = in.readInt();
        this.LotNo = in.readString();
        this.ProductBarCode = in.readString();
        this.RegisterNo = in.readString();
        this.TaxRate = in.readInt();
        this.SalesTaxRate = in.readInt();
    }

    /**
     * Entry point the platform uses to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<SalesForBAuditDetail> CREATOR = new Creator<SalesForBAuditDetail>() {
        @Override
        public SalesForBAuditDetail createFromParcel(Parcel source) {
            return new SalesForBAuditDetail(source);
        }

        @Override
        public SalesForBAuditDetail[] newArray(int size) {
            return new SalesForBAuditDetail[size];
        }
    };

    /**
     * Concrete subclass that fixes BaseRowsBeanV2's type argument to this class. Its generic
     * superclass keeps SalesForBAuditDetail at runtime, so the row type can be recovered by
     * reflection.
     */
    public static final class SalesForBAuditDetailContainer extends BaseRowsBeanV2<SalesForBAuditDetail>{}
}
