/*
 * Holds one record of product, lot, date, cost and quantity fields, and lets it travel between
 * Android components as a Parcelable. writeToParcel flattens the 24 fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. Those two
 * lists are the real contract, so adding, removing or reordering a field has to be done in both.
 * toString gives a one-line dump of every field for logging.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TempStoreStockTakeDetail implements Parcelable {

    public int Id;
    public int No;
    public int TempStoreRecordItemId;
    public String AgentName;
    public String BarCode;
    public String InDate;
    public String ValidDate;
    public String LotNo;
    public String ProduceDate;
    public String ProducerName;
    public int Quantity;
    public String status;
    public int ProductId;
    public int TempStoreId;
    /**
     * UnitCost, UnCheckQty and UnUsedQty are Strings while the other counts are ints, so callers
     * that need numbers must parse them and handle null.
     */
    public String UnitCost;
    public String ProductNo;
    public int TempStoreQty;
    public String ServiceName;
    public String ProductName;
    public String UsedDate;
    public String Specification;
    public String UnCheckQty;
    public String UnUsedQty;
    public String MarkType;


    /**
     * A Parcel stores values without names, so ints and strings are interleaved exactly as the
     * constructor reads them; one value out of place shifts every later value into the wrong
     * field. The flags argument is not consulted, and a null String is written as null and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.Id);
        parcel.writeInt(this.No);
        parcel.writeInt(this.TempStoreRecordItemId);
        parcel.writeString(this.AgentName);
        parcel.writeString(this.BarCode);
        parcel.writeString(this.InDate);
        parcel.writeString(this.ValidDate);
        parcel.writeString(this.LotNo);
        parcel.writeString(this.ProduceDate);
        parcel.writeString(this.ProducerName);
        parcel.writeInt(this.Quantity);
        parcel.writeString(this.status);
        parcel.writeInt(this.ProductId);
        parcel.writeInt(this.TempStoreId);
        parcel.writeString(this.UnitCost);
        parcel.writeString(this.ProductNo);
        parcel.writeInt(this.TempStoreQty);
        parcel.writeString(this.ServiceName);
        parcel.writeString(this.ProductName);
        parcel.writeString(this.UsedDate);
        parcel.writeString(this.Specification);
        parcel.writeString(this.UnCheckQty);
        parcel.writeString(this.UnUsedQty);
        parcel.writeString(this.MarkType);
    }

    /**
     * Empty constructor for code that fills the public fields directly; ints start at 0 and
     * strings at null.
     */
    public TempStoreStockTakeDetail() {
    }

    /**
     * Reads values in the sequence writeToParcel wrote them; for example Quantity is the eleventh
     * value, after the first ten ints and strings up to ProducerName, in both methods.
     */
    protected TempStoreStockTakeDetail(Parcel in) {
        this.Id = in.readInt();
        this.No = in.readInt();
        this.TempStoreRecordItemId = in.readInt();
        this.AgentName = in.readString();
        this.BarCode = in.readString();
        this.InDate = in.readString();
        this.ValidDate = in.readString();
        this.LotNo = in.readString();
        this.ProduceDate = in.readString();
        this.ProducerName = in.readString();
        this.Quantity = in.readInt();
        this.status = in.readString();
        this.ProductId = in.readInt();
        this.TempStoreId = in.readInt();
        this.UnitCost = in.readString();
        this.ProductNo = in.readString();
        this.TempStoreQty = in.readInt();
        this.ServiceName = in.readString();
        this.ProductName = in.readString();
        this.UsedDate = in.readString();
        this.Specification = in.readString();
        this.UnCheckQty = in.readString();
        this.UnUsedQty = in.readString();
        this.MarkType = in.readString();
    }

    /**
     * Android finds this field by its exact name when rebuilding the object, so it must stay
     * public static final CREATOR; createFromParcel delegates to the Parcel constructor and
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<TempStoreStockTakeDetail> CREATOR = new Parcelable.Creator<TempStoreStockTakeDetail>() {
        @Override
        public TempStoreStockTakeDetail createFromParcel(Parcel source) {
            return new TempStoreStockTakeDetail(source);
        }

        @Override
        public TempStoreStockTakeDetail[] newArray(int size) {
            return new TempStoreStockTakeDetail[size];
        }
    };

    /**
     * String fields are wrapped in single quotes and int fields are not, so a null string prints
     * as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "TempStoreStockTakeDetail{" +
                "Id=" + Id +
                ", No=" + No +
                ", TempStoreRecordItemId=" + TempStoreRecordItemId +
                ", AgentName='" + AgentName + '\'' +
                ", BarCode='" + BarCode + '\'' +
                ", InDate='" + InDate + '\'' +
                ", ValidDate='" + ValidDate + '\'' +
                ", LotNo='" + LotNo + '\'' +
                ", ProduceDate='" + ProduceDate + '\'' +
                ", ProducerName='" + ProducerName + '\'' +
                ", Quantity=" + Quantity +
                ", status='" + status + '\'' +
                ", ProductId=" + ProductId +
                ", TempStoreId=" + TempStoreId +
                ", UnitCost='" + UnitCost + '\'' +
                ", ProductNo='" + ProductNo + '\'' +
                ", TempStoreQty=" + TempStoreQty +
                ", ServiceName='" + ServiceName + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", UsedDate='" + UsedDate + '\'' +
                ", Specification='" + Specification + '\'' +
                ", UnCheckQty='" + UnCheckQty + '\'' +
                ", UnUsedQty='" + UnUsedQty + '\'' +
                ", MarkType='" + MarkType + '\'' +
                '}';
    }

    /**
     * 0 means no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
