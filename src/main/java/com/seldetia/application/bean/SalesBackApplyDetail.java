/*
 * Holds one line of a sales-return application, such as a product batch with its quantities,
 * prices and agent, and moves it through Android Parcels. writeToParcel and the Parcel constructor
 * share one field sequence, with isSelected packed as a byte, and CREATOR rebuilds instances. The
 * nested container gives a typed row list, and BUNDLE_KEY names the Bundle entry.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class SalesBackApplyDetail implements Parcelable {
    public String TotalPrice;
    public String Price;
    public int Id;
    public int No;
    public int StoreInApplyItemId;
    public String Cost;
    public int Quantity;
    public int ReceivedQty;
    public String QuantityAndReceivedQty;
    public int ProductId;   //产品ID
    public String ProductNo; //产品编码
    public String ProducerName;
    public String ProductName;  //产品名称
    public String Specification;  //规格
    public int OutItemId;  //StoreOutItemId： 批次对应的出货单中进货明细表中的关联ID。

    public int SalesItemId; //本次销货申请的申请明细标识
    public String LotNo;    //批次号
    public String BarCode;
    public String UnitCost;  //进货价
    public double UnitPrice;  //成交价
    public String ProduceDate;  //生产日期
    public String ValidDate;   //有效期至
    public int AgentId;       //代理商ID
    public String AgentCode;   //代理商代码
    public String AgentName;   //代理商名称
    public int ProducerId;
    public String OutItemType;
    /**
     * Starts at Integer.MAX_VALUE instead of 0, so an instance made with the no-argument
     * constructor carries no effective upper bound until a real value is assigned. The value in
     * force is parcelled as is.
     */
    public int MaxQuantity = Integer.MAX_VALUE;  //最大可退数count
    /**
     * Selection flag held on the line; it crosses a Parcel as one byte, 1 for true and 0 for
     * false.
     */
    public boolean isSelected;
    public String Mark;
    public String MarkType;
    public String ServiceName;
    public int RetrunQty;  //已经退回的数量

    public static class SalesBackApplyDetailContainer extends RowsListContainer<SalesBackApplyDetail> {
    }

    public SalesBackApplyDetail() {

    }

    /**
     * Reads in exactly the write order: UnitPrice uses readDouble to match writeDouble, and
     * isSelected is restored as true for any nonzero byte. A mismatched type at one slot, such as
     * readInt where a double was written, misaligns every read after it.
     */
    protected SalesBackApplyDetail(Parcel in) {
        TotalPrice = in.readString();
        Price = in.readString();
        Id = in.readInt();
        No = in.readInt();
        StoreInApplyItemId = in.readInt();
        Cost = in.readString();
        Quantity = in.readInt();
        ReceivedQty = in.readInt();
        QuantityAndReceivedQty = in.readString();
        ProductId = in.readInt();
        ProductNo = in.readString();
        ProducerName = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        OutItemId = in.readInt();
        SalesItemId = in.readInt();
        LotNo = in.readString();
        BarCode = in.readString();
        UnitCost = in.readString();
        UnitPrice = in.readDouble();
        ProduceDate = in.readString();
        ValidDate = in.readString();
        AgentId = in.readInt();
        AgentCode = in.readString();
        AgentName = in.readString();
        ProducerId = in.readInt();
        OutItemType = in.readString();
        MaxQuantity = in.readInt();
        isSelected = in.readByte() != 0;
        RetrunQty = in.readInt();
    }

    public static final Creator<SalesBackApplyDetail> CREATOR = new Creator<SalesBackApplyDetail>() {
        @Override
        public SalesBackApplyDetail createFromParcel(Parcel in) {
            return new SalesBackApplyDetail(in);
        }

        @Override
        public SalesBackApplyDetail[] newArray(int size) {
            return new SalesBackApplyDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must mirror the Parcel constructor slot by slot; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TotalPrice);
        dest.writeString(Price);
        dest.writeInt(Id);
        dest.writeInt(No);
        dest.writeInt(StoreInApplyItemId);
        dest.writeString(Cost);
        dest.writeInt(Quantity);
        dest.writeInt(ReceivedQty);
        dest.writeString(QuantityAndReceivedQty);
        dest.writeInt(ProductId);
        dest.writeString(ProductNo);
        dest.writeString(ProducerName);
        dest.writeString(ProductName);
        dest.writeString(Specification);
        dest.writeInt(OutItemId);
        dest.writeInt(SalesItemId);
        dest.writeString(LotNo);
        dest.writeString(BarCode);
        dest.writeString(UnitCost);
        dest.writeDouble(UnitPrice);
        dest.writeString(ProduceDate);
        dest.writeString(ValidDate);
        dest.writeInt(AgentId);
        dest.writeString(AgentCode);
        dest.writeString(AgentName);
        dest.writeInt(ProducerId);
        dest.writeString(OutItemType);
        dest.writeInt(MaxQuantity);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(RetrunQty);
    }

    /**
     * Shared key string for putting a detail into a Bundle or fetching it back, so the sender and
     * the receiver must both use this constant.
     */
    public static final String BUNDLE_KEY = "SalesBackApplyDetail_Bundle_Key";
}
