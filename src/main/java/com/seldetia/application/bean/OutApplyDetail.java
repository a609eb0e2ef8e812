/*
 * Carries one detail line between Android components through a Parcel. OutApplyDetailContainer
 * types a RowsListContainer over such lines. Only twelve fields travel in the Parcel: Id, the
 * product text fields, sumprice, MarkType and the quantity counts, read and written in matching
 * order. Every other field, such as Price, ServiceId or MaxApplyQuantity, comes back as 0 or null
 * after a round trip, so code that receives a parceled instance must not rely on them.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

/**
 * 出库申请明细
 */

public class OutApplyDetail implements Parcelable {

    public static class OutApplyDetailContainer extends RowsListContainer<OutApplyDetail> {
    }


    /**
     * BUNDLE_KEY has the same text as Order.BUNDLE_KEY, so both constants address one Bundle
     * entry; ARRAY_BUNDLE_KEY is a separate key.
     */
    public static final String BUNDLE_KEY = "BUNDLE_KEY";
    public static final String ARRAY_BUNDLE_KEY = "ARRAY_BUNDLE_KEY";

    public int Id;
    public int No;
    public int ProductId;
    public int Quantity;
    /**
     * QuantityAndSentQty is an int here, while Order declares a field of that name as a String.
     */
    public int QuantityAndSentQty;
    public int SalesApplyItemId;
    public String ProductNo;
    public String ProductName;
    public int SentQty;
    public String Specification;
    public String ProducerName;
    public int StoreQuantity;
    public int LockQuantity;

    public String DetailApplyQuantity;
    public int ServiceId;
    public String ServiceName;
    public int AgentId;
    public String AgentName;
    public int Apply;
    public int ApplyLockQuantity;
    public int ApplyQuantity;
    public int MaxApplyQuantity;
    public int ExistQuantity;
    public int SendQuantity;
    public int StoreLockQuantity;
    public String Mark;
    public String MarkType;
    public int SalesTaxRate;
    public int TaxRate;
    public String Price;
    public String Cost;
    public String TotalPrice;
    public String sumprice;
    public String Ranges;
    public int MaxInputQuantity;


    public OutApplyDetail() {
    }

    /**
     * Reads the twelve parceled values in write order. Fields not read keep their defaults:
     * LockQuantity is 0 even if the sender held 5, while StoreLockQuantity does travel.
     */
    protected OutApplyDetail(Parcel in) {
        Id = in.readInt();
        ProductNo = in.readString();
        sumprice = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        Quantity = in.readInt();
        MarkType = in.readString();
        StoreQuantity = in.readInt();
        StoreLockQuantity = in.readInt();
        ApplyLockQuantity = in.readInt();
        ApplyQuantity = in.readInt();
        SendQuantity = in.readInt();
    }

    public static final Creator<OutApplyDetail> CREATOR = new Creator<OutApplyDetail>() {
        @Override
        public OutApplyDetail createFromParcel(Parcel in) {
            return new OutApplyDetail(in);
        }

        @Override
        public OutApplyDetail[] newArray(int size) {
            return new OutApplyDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(ProductNo);
        dest.writeString(sumprice);
        dest.writeString(ProductName);
        dest.writeString(Specification);
        dest.writeInt(Quantity);
        dest.writeString(MarkType);
        dest.writeInt(StoreQuantity);
        dest.writeInt(StoreLockQuantity);
        dest.writeInt(ApplyLockQuantity);
        dest.writeInt(ApplyQuantity);
        dest.writeInt(SendQuantity);
    }
}
