/*
 * Carries one stocktake line between Android components as a Parcelable and exposes id, product
 * number, lot and validity date through the IBaseTempStore getters. writeToParcel and the
 * protected Parcel constructor move every field in one fixed order, and CREATOR rebuilds instances
 * from that stream. The class also declares Cloneable.
 */
package com.seldetia.application.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.IBaseTempStore;

public class TempStoreStocktakeNewData implements Parcelable,Cloneable,IBaseTempStore {
    public int Id;
    public String BarCode;
    public String HospitalDeptName;
    public String HospitalPersonName;
    public int HospitalPersonId;
    public String InDate;
    public int Mark;
    public String MarkType;
    public int ProductId;
    public String ProductNo;
    public String Specification;
    public String ValidDate;
    public String LotNo;
    public String ProductName;
    public int Quantity;
    public int ServiceId;
    public String ServiceName;
    public String ProduceDate;
    public int AgentId=-1;
    /**
     * Boxed Integer, unlike AgentId. It starts at -1 but can be set to null, and writeToParcel
     * then throws NullPointerException when it unboxes the value.
     */
    public Integer SysBakId=-1;



    /**
     * These getters return the public fields directly, so callers typed as IBaseTempStore see any
     * later field change.
     */
    @Override
    public int getId() {
        return Id;
    }

    @Override
    public String getProductNo() {
        return ProductNo;
    }

    @Override
    public String getLotNo() {
        return LotNo;
    }

    @Override
    public String getValidDate() {
        return ValidDate;
    }

    /**
     * Needed because the Parcel constructor removes the implicit default constructor.
     */
    public TempStoreStocktakeNewData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is the wire format. HospitalPersonId sits between the person name and InDate,
     * and the constructor must read it at that exact spot. Changing the order in only one method
     * shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.BarCode);
        dest.writeString(this.HospitalDeptName);
        dest.writeString(this.HospitalPersonName);
        dest.writeInt(this.HospitalPersonId);
        dest.writeString(this.InDate);
        dest.writeInt(this.Mark);
        dest.writeString(this.MarkType);
        dest.writeInt(this.ProductId);
        dest.writeString(this.ProductNo);
        dest.writeString(this.Specification);
        dest.writeString(this.ValidDate);
        dest.writeString(this.LotNo);
        dest.writeString(this.ProductName);
        dest.writeInt(this.Quantity);
        dest.writeInt(this.ServiceId);
        dest.writeString(this.ServiceName);
        dest.writeString(this.ProduceDate);
        dest.writeInt(this.AgentId);
        dest.writeInt(this.SysBakId);
    }

    /**
     * Reads in the same order writeToParcel wrote. SysBakId comes back as an int and is boxed into
     * the Integer field.
     */
    protected TempStoreStocktakeNewData(Parcel in) {
        this.Id = in.readInt();
        this.BarCode = in.readString();
        this.HospitalDeptName = in.readString();
        this.HospitalPersonName = in.readString();
        this.HospitalPersonId=in.readInt();
        this.InDate = in.readString();
        this.Mark = in.readInt();
        this.MarkType = in.readString();
        this.ProductId = in.readInt();
        this.ProductNo = in.readString();
        this.Specification = in.readString();
        this.ValidDate = in.readString();
        this.LotNo = in.readString();
        this.ProductName = in.readString();
        this.Quantity = in.readInt();
        this.ServiceId = in.readInt();
        this.ServiceName = in.readString();
        this.ProduceDate = in.readString();
        this.AgentId=in.readInt();
        this.SysBakId=in.readInt();
    }

    /**
     * Android finds this field by its exact name when unmarshalling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<TempStoreStocktakeNewData> CREATOR = new Creator<TempStoreStocktakeNewData>() {
        @Override
        public TempStoreStocktakeNewData createFromParcel(Parcel source) {
            return new TempStoreStocktakeNewData(source);
        }

        @Override
        public TempStoreStocktakeNewData[] newArray(int size) {
            return new TempStoreStocktakeNewData[size];
        }
    };
}
