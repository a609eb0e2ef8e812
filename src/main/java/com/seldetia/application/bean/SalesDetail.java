/*
 * Represents one sales-application line with quantities, prices, agent and tax rates. It serves as
 * an editable-rate item through EditRateInterface and can be passed through Android Parcels. The
 * interface methods expose the id as text, parse rate strings into the int fields TaxRate and
 * SalesTaxRate, and read or set the isCheck selection. writeToParcel and the Parcel constructor
 * share one field order, so a line keeps its rates and check state across the trip.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;
import com.seldetia.application.bean.edit_rate.EditRateInterface;

public class SalesDetail implements Parcelable,EditRateInterface {
    public int Id;
    public int No;
    public int SalesApplyItemId;
    public String Cost;
    public int Quantity;
    public String Price;
    public String TotalPrice;
    public int SentQty;
    public int QuantityAndSentQty;
    public String AgentId;
    public String AgentName;
    public int ProductId;
    public String ProductNo;
    public String ProducerName;
    public String ProductName;
    public String Specification;
    public String SysPrice;
    public int MaxCount;
    public String Mark;
    public String MarkType;
    public String ServiceName;
    public String serviceID;
    public int TaxRate;
    public int SalesTaxRate;
    public boolean isCheck;

    /**
     * Every new line starts unchecked.
     */
    public SalesDetail() {
        isCheck = false;
    }

    /**
     * Typed row container built on BaseRowsBeanV2 rather than RowsListContainer; it adds no
     * members.
     */
    public static class SalesDetailContainer extends BaseRowsBeanV2<SalesDetail> {
    }

    /**
     * Returns the int Id as decimal text, so 42 becomes "42" and an unset Id yields "0".
     */
    @Override
    public String getId() {
        return String.valueOf(Id);
    }

    /**
     * Parses a whole-number string into TaxRate, so "13" gives 13. Any input that Integer.parseInt
     * rejects, such as "13.5", "" or null, throws NumberFormatException. The exception is caught,
     * so TaxRate keeps its previous value.
     */
    @Override
    public void setTaxRate(String taxRateStr) {
        try {
            TaxRate = Integer.parseInt(taxRateStr);
        } catch (NumberFormatException e) {
        }
    }


    /**
     * Uses the same parsing rule as setTaxRate but stores into SalesTaxRate; an unparsable string
     * leaves that field unchanged.
     */
    @Override
    public void setSalesRate(String salesRateStr) {
        try {
            SalesTaxRate = Integer.parseInt(salesRateStr);
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public boolean getCheckStatus() {
        return isCheck;
    }

    @Override
    public void setCheckStatus(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * isCheck is written as a byte, and the constructor below treats any nonzero byte as true;
     * keep the order identical in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(No);
        dest.writeInt(SalesApplyItemId);
        dest.writeString(Cost);
        dest.writeInt(Quantity);
        dest.writeString(Price);
        dest.writeString(TotalPrice);
        dest.writeInt(SentQty);
        dest.writeInt(QuantityAndSentQty);
        dest.writeString(AgentId);
        dest.writeString(AgentName);
        dest.writeInt(ProductId);
        dest.writeString(ProductNo);
        dest.writeString(ProducerName);
        dest.writeString(ProductName);
        dest.writeString(Specification);
        dest.writeString(SysPrice);
        dest.writeInt(MaxCount);
        dest.writeString(Mark);
        dest.writeString(MarkType);
        dest.writeString(ServiceName);
        dest.writeString(serviceID);
        dest.writeInt(TaxRate);
        dest.writeInt(SalesTaxRate);
        dest.writeByte(isCheck ? (byte) 1 : (byte) 0);
    }

    protected SalesDetail(Parcel in) {
        Id = in.readInt();
        No = in.readInt();
        SalesApplyItemId = in.readInt();
        Cost = in.readString();
        Quantity = in.readInt();
        Price = in.readString();
        TotalPrice = in.readString();
        SentQty = in.readInt();
        QuantityAndSentQty = in.readInt();
        AgentId = in.readString();
        AgentName = in.readString();
        ProductId = in.readInt();
        ProductNo = in.readString();
        ProducerName = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        SysPrice = in.readString();
        MaxCount = in.readInt();
        Mark = in.readString();
        MarkType = in.readString();
        ServiceName = in.readString();
        serviceID = in.readString();
        TaxRate = in.readInt();
        SalesTaxRate = in.readInt();
        isCheck = in.readByte() != 0;
    }

    public static final Creator<SalesDetail> CREATOR = new Creator<SalesDetail>() {
        @Override
        public SalesDetail createFromParcel(Parcel in) {
            return new SalesDetail(in);
        }

        @Override
        public SalesDetail[] newArray(int size) {
            return new SalesDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
