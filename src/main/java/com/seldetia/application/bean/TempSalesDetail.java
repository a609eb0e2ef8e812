/*
 * Holds one product line as public fields: quantities, prices kept as Strings, lot and date text,
 * ids, two tax rates and two selection flags. It implements EditRateInterface, through which
 * callers read the id, set both tax rates from text and toggle a check state. The rate setters
 * parse whole numbers and keep the old value on bad input. The same fields are copied into and out
 * of an Android Parcel in a fixed order that differs from declaration order. CREATOR rebuilds
 * instances, and a nested container binds RowsListContainer to this type.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;
import com.seldetia.application.bean.edit_rate.EditRateInterface;

public class TempSalesDetail implements EditRateInterface {
    /**
     * Initialised to -1 rather than 0, so an object from the no-arg constructor starts at -1; the
     * value survives a Parcel round trip like any other int.
     */
    public int DetailId = -1;//记录下对应的tempStore的产品的id，用于删除对应的temp store
    //显示已使用信息
    public int UsedQty;//使用的数量
    public String Money;//使用的金额

    public String ServiceName;//组名


    public int Id;
    public int No;
    public int SalesApplyItemId;
    public String BarCode;
    public int Quantity;//此批次该产品中标的数量；后台入库的数量
    public int OldQuantity;
    public String InDate;
    public int AgentId;
    public String AgentName;
    public String UnitCost;//建议价
    public String UnitPrice;//供货价
    public String Mark;//备注
    public String LotNo;//批号
    public String ValidDate;//失效期


    public int ProductId;
    public String ProductNo;//注册证号，生产编号
    public String ProducerName;
    public String ProductName;//产品名称
    public String Specification;//规格
    public int ServiceId;//送货用的？
    public int TempStoreId;//暂存库存id

    public String Type;//暂存时标识调入/调出，出货调库存/调暂存时不用，提交后用

    /**
     * isChecked and isCheck below are separate fields, each parcelled as its own byte; only
     * isCheck is reached through getCheckStatus and setCheckStatus.
     */
    public boolean isChecked;//新增时，是否选中

    public String flag;//可存放上下文标识

    /*新增属性*/
    public int HospitalPersonId;//经手人id
    public String Price;//报价

    public int CompnayId;

    public String ProduceDate;


    public String Cost;//成本价

    //显示信息
    public String TotalPrice;
    public int SentQty;
    public String QuantityAndSentQty;//格式:总数量/待发货数量
    public String TypeName;
    public String ProductBarCode;
    public String BeginSN;
    public int Interval;

    public String SysPrice;//非中标价(申领修改)
    public String MarkType;//0:中标申领/1:非中标申领(申领)

    public boolean isCheck;

    /**
     * Turns the int Id into text for the interface, so Id 42 yields "42" and an unset Id yields
     * "0".
     */
    @Override
    public String getId() {
        return String.valueOf(Id);
    }

    /**
     * Parses the text as a whole number into TaxRate: "13" sets 13, while "13.5" or null throw
     * NumberFormatException, which is swallowed so TaxRate keeps its previous value.
     */
    @Override
    public void setTaxRate(String rate) {
        try {
            TaxRate = Integer.parseInt(rate);
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Parses the same way as setTaxRate but stores into SalesTaxRate; text that fails to parse
     * likewise leaves the old value.
     */
    @Override
    public void setSalesRate(String rate) {
        try {
            SalesTaxRate = Integer.parseInt(rate);
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Backed by isCheck, not isChecked.
     */
    @Override
    public boolean getCheckStatus() {
        return isCheck;
    }

    @Override
    public void setCheckStatus(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int TaxRate;//进货税率
    public int SalesTaxRate;//出货税率

    public TempSalesDetail() {
    }

    /**
     * Follows the Parcel layout, not declaration order: DetailId comes after ProduceDate,
     * ServiceName and OldQuantity come near the end, and PaymentModel comes just before the tax
     * rates. writeToParcel must keep this identical sequence, or later values are misread.
     */
    protected TempSalesDetail(Parcel in) {
        UsedQty = in.readInt();
        Money = in.readString();
        Id = in.readInt();
        No = in.readInt();
        SalesApplyItemId = in.readInt();
        BarCode = in.readString();
        Quantity = in.readInt();
        InDate = in.readString();
        AgentId = in.readInt();
        AgentName = in.readString();
        UnitCost = in.readString();
        UnitPrice = in.readString();
        Mark = in.readString();
        LotNo = in.readString();
        ValidDate = in.readString();
        ProductId = in.readInt();
        ProductNo = in.readString();
        ProducerName = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        ServiceId = in.readInt();
        TempStoreId = in.readInt();
        Type = in.readString();
        isChecked = in.readByte() != 0;
        flag = in.readString();
        HospitalPersonId = in.readInt();
        Price = in.readString();
        CompnayId = in.readInt();
        ProduceDate = in.readString();
        DetailId = in.readInt();
        Cost = in.readString();
        TotalPrice = in.readString();
        SentQty = in.readInt();
        QuantityAndSentQty = in.readString();
        TypeName = in.readString();
        ProductBarCode = in.readString();
        BeginSN = in.readString();
        Interval = in.readInt();
        SysPrice = in.readString();
        MarkType = in.readString();
        ServiceName = in.readString();
        OldQuantity = in.readInt();
        // PaymentModel is declared further down the class but is parcelled in this slot.
        PaymentModel = in.readInt();
        TaxRate = in.readInt();
        SalesTaxRate = in.readInt();
        isCheck = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray allocates a typed
     * array.
     */
    public static final Creator<TempSalesDetail> CREATOR = new Creator<TempSalesDetail>() {
        @Override
        public TempSalesDetail createFromParcel(Parcel in) {
            return new TempSalesDetail(in);
        }

        @Override
        public TempSalesDetail[] newArray(int size) {
            return new TempSalesDetail[size];
        }
    };

    /**
     * flags is not used; each write mirrors the read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(UsedQty);
        dest.writeString(Money);
        dest.writeInt(Id);
        dest.writeInt(No);
        dest.writeInt(SalesApplyItemId);
        dest.writeString(BarCode);
        dest.writeInt(Quantity);
        dest.writeString(InDate);
        dest.writeInt(AgentId);
        dest.writeString(AgentName);
        dest.writeString(UnitCost);
        dest.writeString(UnitPrice);
        dest.writeString(Mark);
        dest.writeString(LotNo);
        dest.writeString(ValidDate);
        dest.writeInt(ProductId);
        dest.writeString(ProductNo);
        dest.writeString(ProducerName);
        dest.writeString(ProductName);
        dest.writeString(Specification);
        dest.writeInt(ServiceId);
        dest.writeInt(TempStoreId);
        dest.writeString(Type);
        // Booleans travel as one byte, 1 or 0, and are restored with != 0.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(flag);
        dest.writeInt(HospitalPersonId);
        dest.writeString(Price);
        dest.writeInt(CompnayId);
        dest.writeString(ProduceDate);
        dest.writeInt(DetailId);
        dest.writeString(Cost);
        dest.writeString(TotalPrice);
        dest.writeInt(SentQty);
        dest.writeString(QuantityAndSentQty);
        dest.writeString(TypeName);
        dest.writeString(ProductBarCode);
        dest.writeString(BeginSN);
        dest.writeInt(Interval);
        dest.writeString(SysPrice);
        dest.writeString(MarkType);
        dest.writeString(ServiceName);
        dest.writeInt(OldQuantity);
        dest.writeInt(PaymentModel);
        dest.writeInt(TaxRate);
        dest.writeInt(SalesTaxRate);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public int PaymentModel;//付款方式


    /**
     * A concrete subclass that fixes RowsListContainer's type argument to TempSalesDetail, keeping
     * that argument visible at runtime despite erasure.
     */
    public static class TempSalesDetailContainer extends RowsListContainer<TempSalesDetail> {
    }
}
