/*
 * Holds one stocktake line: a product, its batch and dates, and its used, unused and unchecked
 * quantities. The xUtils database maps the annotated fields to the TempStoreStocktakeParent table.
 * Android's Parcel passes the object between components, and clone makes a shallow copy. Fields
 * without a Column annotation are kept only in memory or in the parcel. Detail is in neither the
 * table nor the parcel. writeToParcel and the Parcel constructor must read and write fields in the
 * same order.
 */
package com.seldetia.application.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.IBaseTempStore;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 盘点单
 */
@Table(name = "TempStoreStocktakeParent")
public class TempStoreStocktakeParent implements Parcelable,Cloneable,IBaseTempStore{

    /**
     * These strings repeat the column names given in the Column annotations below, so renaming a
     * column means changing both places.
     */
    public static final String COLUMN_BARCODE = "BarCode", COLUMN_SERVICETYPE = "ServiceType",
            COLUMN_TEMPSTORESTOCKTAKEID="TempStoreStocktakeId",COLUMN_NOCHECKQUANTITY="NoCheckQuantity",
            COLUMN_SCANUNUSEDQUANTITY="ScanUnUsedQuantity",COLUMN_SCANUSEDQUANTITY="ScanUsedQuantity",
            COLUMN_TOTALUNUSEDQUANTITY="TotalUnUsedQuantity",COLUMN_TOTALUSEDQUANTITY="TotalUsedQuantity";
    /**
     * getTypeName turns TYPE_NOCHECK, TYPE_USED and TYPE_UNUSED (0, 1, 2) into labels; a new value
     * here also needs a case there. SERVICE_TYPE_REAL is the default for ServiceType.
     */
    public static final int TYPE_USED=1,TYPE_UNUSED=2,TYPE_NOCHECK=0,SERVICE_TYPE_REAL=1,SERVICE_TYPE_INVENTED=2;

    /**
     * Plain int codes 0 to 2; nothing in this class checks that a status field holds one of them.
     */
    public static class ExceptionStatus{
        //正常单据
        public static final int NORMAL=0;
        //数量超过了总数
        public static final int NUMBEYONGTOTAL=1;
        //需请调货
        public static final int NEEDDISPATCH=2;
    }

    @Column(name = "ProductName")
    public String ProductName;
    @Column(name = "BarCode")
    public String BarCode;
    @Column(name = "NoSpecialBarCode")
    public String NoSpecialBarCode;
    @Column(name = "ProductNo")
    public String ProductNo;
    @Column(name = "Specification")
    public String Specification;
    @Column(name = "ValidDate")
    public String ValidDate;
    @Column(name = "ProduceDate")
    public String ProduceDate;
    @Column(name = "LotNo")
    public String LotNo;
    @Column(name = "SumQTY")
    public int SumQTY;
    @Column(name = "TempStoreStocktakeId")
    public int TempStoreStocktakeId;
    @Column(name = "TotalUsedQuantity")
    public int TotalUsedQuantity;
    @Column(name = "TotalUnUsedQuantity")
    public int TotalUnUsedQuantity;

    /**
     * The database generates this key, and the parcel carries it, so a rebuilt copy keeps the same
     * row identity.
     */
    @Column(isId = true, name = "Id", autoGen = true)
    public int Id;

    @Column(name = "ScanUsedQuantity")
    public int ScanUsedQuantity;
    @Column(name = "ScanUnUsedQuantity")
    public int ScanUnUsedQuantity;
    @Column(name = "NoCheckQuantity")
    public int NoCheckQuantity;
    /**
     * Defaults to 1 for new objects; the parcel constructor overwrites it with the value that was
     * written.
     */
    @Column(name = "BillType")
    public int BillType = 1;
    @Column(name = "MarkType")
    public String MarkType;
    @Column(name = "ServiceId")
    public int ServiceId = 0;
    @Column(name = "ServiceName")
    public String ServiceName;
    @Column(name = "ServiceType")
    public int ServiceType=SERVICE_TYPE_REAL;
    @Column(name = "HaveSaveChilded")
    public int HaveSaveChilded;
    @Column(name = "ProductId")
    public int ProductId;

    /**
     * Has no Column annotation, so it is never stored in the table; it lives only in memory and in
     * the parcel, written as a single byte.
     */
    public boolean ScanNumHaveUploaded=false;

    /**
     * Neither stored nor parcelled, so an object rebuilt from a Parcel has Detail null, and a
     * clone shares the same list with the original.
     */
    public List<TempStoreStocktakeChild> Detail;
    /**
     * These four ints are also not table columns; they reach other components only through the
     * parcel.
     */
    public int ExceptionStatusCode;
    public int TYPE;
    public int Quantity;
    public int RecordExceptionStatus;

    /**
     * xUtils needs this no-argument constructor to build rows it reads back from the table.
     */
    public TempStoreStocktakeParent() {
    }


    /**
     * Object.clone copies fields one by one, so Strings and the Detail list are shared with the
     * original, not duplicated.
     */
    @Override
    public TempStoreStocktakeParent clone() throws CloneNotSupportedException {
        return (TempStoreStocktakeParent) super.clone();
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String BarCode) {
        this.BarCode = BarCode;
    }

    /**
     * Overrides IBaseTempStore, so code that only knows the interface can read the product number,
     * valid date, lot number, id and mark type.
     */
    @Override
    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String ProductNo) {
        this.ProductNo = ProductNo;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String Specification) {
        this.Specification = Specification;
    }

    @Override
    public String getValidDate() {
        return ValidDate;
    }

    public void setValidDate(String ValidDate) {
        this.ValidDate = ValidDate;
    }

    @Override
    public String getLotNo() {
        return LotNo;
    }

    public void setLotNo(String LotNo) {
        this.LotNo = LotNo;
    }

    public int getSumQTY() {
        return SumQTY;
    }

    public void setSumQTY(int SumQTY) {
        this.SumQTY = SumQTY;
    }

    public int getTempStoreStocktakeId() {
        return TempStoreStocktakeId;
    }

    public void setTempStoreStocktakeId(int TempStoreStocktakeId) {
        this.TempStoreStocktakeId = TempStoreStocktakeId;
    }

    public int getTotalUsedQuantity() {
        return TotalUsedQuantity;
    }

    public void setTotalUsedQuantity(int TotalUsedQuantity) {
        this.TotalUsedQuantity = TotalUsedQuantity;
    }

    public int getTotalUnUsedQuantity() {
        return TotalUnUsedQuantity;
    }

    public void setTotalUnUsedQuantity(int TotalUnUsedQuantity) {
        this.TotalUnUsedQuantity = TotalUnUsedQuantity;
    }

    @Override
    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getScanUsedQuantity() {
        return ScanUsedQuantity;
    }

    public void setScanUsedQuantity(int ScanUsedQuantity) {
        this.ScanUsedQuantity = ScanUsedQuantity;
    }

    public int getScanUnUsedQuantity() {
        return ScanUnUsedQuantity;
    }

    public void setScanUnUsedQuantity(int ScanUnUsedQuantity) {
        this.ScanUnUsedQuantity = ScanUnUsedQuantity;
    }

    public int getNoCheckQuantity() {
        return NoCheckQuantity;
    }

    public void setNoCheckQuantity(int NoCheckQuantity) {
        this.NoCheckQuantity = NoCheckQuantity;
    }

    public int getBillType() {
        return BillType;
    }

    public void setBillType(int BillType) {
        this.BillType = BillType;
    }

    @Override
    public String getMarkType() {
        return MarkType;
    }

    public void setMarkType(String MarkType) {
        this.MarkType = MarkType;
    }

    public int getServiceId() {
        return ServiceId;
    }

    public void setServiceId(int ServiceId) {
        this.ServiceId = ServiceId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String ServiceName) {
        this.ServiceName = ServiceName;
    }

    public int getServiceType() {
        return ServiceType;
    }

    /**
     * The parameter is lower case, so the field can be assigned without this.
     */
    public void setServiceType(int serviceType) {
        ServiceType = serviceType;
    }

    public int getExceptionStatusCode() {
        return ExceptionStatusCode;
    }

    public void setExceptionStatusCode(int exceptionStatusCode) {
        ExceptionStatusCode = exceptionStatusCode;
    }

    public int getHaveSaveChilded() {
        return HaveSaveChilded;
    }

    public void setHaveSaveChilded(int haveSaveChilded) {
        HaveSaveChilded = haveSaveChilded;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public boolean isScanNumHaveUploaded() {
        return ScanNumHaveUploaded;
    }

    public void setScanNumHaveUploaded(boolean scanNumHaveUploaded) {
        ScanNumHaveUploaded = scanNumHaveUploaded;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getRecordExceptionStatus() {
        return RecordExceptionStatus;
    }

    public void setRecordExceptionStatus(int recordExceptionStatus) {
        RecordExceptionStatus = recordExceptionStatus;
    }

    public String getProduceDate() {
        return ProduceDate;
    }

    public void setProduceDate(String produceDate) {
        ProduceDate = produceDate;
    }

    /**
     * Lists fields for logging; it calls toString on Detail, so each child row is printed too.
     */
    @Override
    public String toString() {
        return "TempStoreStocktakeParent{" +
                "ProductName='" + ProductName + '\'' +
                ", BarCode='" + BarCode + '\'' +
                ", ProductNo='" + ProductNo + '\'' +
                ", Specification='" + Specification + '\'' +
                ", ValidDate='" + ValidDate + '\'' +
                ", LotNo='" + LotNo + '\'' +
                ", SumQTY=" + SumQTY +
                ", TempStoreStocktakeId=" + TempStoreStocktakeId +
                ", TotalUsedQuantity=" + TotalUsedQuantity +
                ", TotalUnUsedQuantity=" + TotalUnUsedQuantity +
                ", Id=" + Id +
                ", ScanUsedQuantity=" + ScanUsedQuantity +
                ", ScanUnUsedQuantity=" + ScanUnUsedQuantity +
                ", NoCheckQuantity=" + NoCheckQuantity +
                ", BillType=" + BillType +
                ", MarkType='" + MarkType + '\'' +
                ", ServiceId=" + ServiceId +
                ", ServiceName='" + ServiceName + '\'' +
                ", MarkType='" + MarkType + '\'' +
                ", Detail=" + Detail +
                ", ExceptionStatusCode=" + ExceptionStatusCode +
                ", HaveSaveChilded=" + HaveSaveChilded +
                ", ProductId=" + ProductId +
                ", ScanNumHaveUploaded=" + ScanNumHaveUploaded +
                ", TYPE=" + TYPE +
                ", Quantity=" + Quantity +
                ", RecordExceptionStatus=" + RecordExceptionStatus +
                ", ProduceDate=" + ProduceDate +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence below is the wire format: the Parcel constructor reads the same fields in the
     * same order, so adding, removing or reordering one here means the same change there, or every
     * later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ProductName);
        dest.writeString(this.BarCode);
        dest.writeString(this.NoSpecialBarCode);
        dest.writeString(this.ProductNo);
        dest.writeString(this.Specification);
        dest.writeString(this.ValidDate);
        dest.writeString(this.LotNo);
        dest.writeInt(this.SumQTY);
        dest.writeInt(this.TempStoreStocktakeId);
        dest.writeInt(this.TotalUsedQuantity);
        dest.writeInt(this.TotalUnUsedQuantity);
        dest.writeInt(this.Id);
        dest.writeInt(this.ScanUsedQuantity);
        dest.writeInt(this.ScanUnUsedQuantity);
        dest.writeInt(this.NoCheckQuantity);
        dest.writeInt(this.BillType);
        dest.writeString(this.MarkType);
        dest.writeInt(this.ServiceId);
        dest.writeString(this.ServiceName);
        dest.writeInt(this.ServiceType);
        dest.writeInt(this.ExceptionStatusCode);
        dest.writeInt(this.HaveSaveChilded);
        dest.writeInt(this.ProductId);
        // A boolean is written as 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(this.ScanNumHaveUploaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.TYPE);
        dest.writeInt(this.Quantity);
        dest.writeInt(this.RecordExceptionStatus);
        dest.writeString(this.ProduceDate);
    }

    /**
     * Reads the values in the exact order writeToParcel wrote them; Detail is not read, so it
     * stays null.
     */
    protected TempStoreStocktakeParent(Parcel in) {
        this.ProductName = in.readString();
        this.BarCode = in.readString();
        this.NoSpecialBarCode = in.readString();
        this.ProductNo = in.readString();
        this.Specification = in.readString();
        this.ValidDate = in.readString();
        this.LotNo = in.readString();
        this.SumQTY = in.readInt();
        this.TempStoreStocktakeId = in.readInt();
        this.TotalUsedQuantity = in.readInt();
        this.TotalUnUsedQuantity = in.readInt();
        this.Id = in.readInt();
        this.ScanUsedQuantity = in.readInt();
        this.ScanUnUsedQuantity = in.readInt();
        this.NoCheckQuantity = in.readInt();
        this.BillType = in.readInt();
        this.MarkType = in.readString();
        this.ServiceId = in.readInt();
        this.ServiceName = in.readString();
        this.ServiceType = in.readInt();
        this.ExceptionStatusCode = in.readInt();
        this.HaveSaveChilded = in.readInt();
        this.ProductId = in.readInt();
        // Matches the single byte written for ScanNumHaveUploaded; reading an int here would shift
        // every field after it.
        this.ScanNumHaveUploaded = in.readByte() != 0;
        this.TYPE = in.readInt();
        this.Quantity = in.readInt();
        this.RecordExceptionStatus = in.readInt();
        this.ProduceDate = in.readString();
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild objects and arrays from a
     * Parcel.
     */
    public static final Creator<TempStoreStocktakeParent> CREATOR = new Creator<TempStoreStocktakeParent>() {
        @Override
        public TempStoreStocktakeParent createFromParcel(Parcel source) {
            return new TempStoreStocktakeParent(source);
        }

        @Override
        public TempStoreStocktakeParent[] newArray(int size) {
            // Returns an array of nulls; the framework fills it in as each element is read.
            return new TempStoreStocktakeParent[size];
        }
    };

    /**
     * Maps a TYPE constant to a display label; for example, getTypeName(2) goes to the TYPE_UNUSED
     * case and returns "未用".
     */
    public static String getTypeName(int i) {
        // The starting value is what any code without a case returns, so getTypeName(3) or
        // getTypeName(-1) gives "未知".
        String name = "未知";
        // Each case ends in break so that only one label is assigned.
        switch (i) {
            case TYPE_NOCHECK:
                name = "待查";
                break;
            case TYPE_USED:
                name = "已用";
                break;
            case TYPE_UNUSED:
                name = "未用";
                break;
        }
        return name;
    }
}
