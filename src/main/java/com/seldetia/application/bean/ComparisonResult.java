/*
 * Carries one barcode's lot, date, quantity, state and product data with a list of DetailBean
 * records, and moves both between Android components as Parcelables. A few setters keep derived
 * fields in step: setSumQTY copies the sum into totalQuantity, and setDetail takes LotNo from the
 * first detail. In DetailBean, setQuantity resets noUsedQty and setNoUsedQty clamps it to the
 * range 0..Quantity. The Parcel constructors assign fields directly, so these side effects do not
 * run on rebuild and values come back exactly as written. Each writeToParcel and its Parcel
 * constructor must keep the same field order and types.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ComparisonResult implements Parcelable {

    private String BarCode;
    private String LotNo;
    private String ValidDate;
    private int Quantity;
    private String State;
    private String ProductName;
    private String ProductNo;
    private List<DetailBean> Detail;
    /**
     * Receives a copy of SumQTY from setSumQTY, but setTotalQuantity can change it on its own
     * afterwards, so the two may differ.
     */
    private int totalQuantity;
    private int SumQTY;

    /**
     * Defaults to false and travels through a parcel as one byte, 1 for true and 0 for false.
     */
    private boolean haveAdjusted = false;

    public boolean isHaveAdjusted() {
        return haveAdjusted;
    }

    public void setHaveAdjusted(boolean haveAdjusted) {
        this.haveAdjusted = haveAdjusted;
    }

    public int getSumQTY() {
        return SumQTY;
    }

    /**
     * A later setTotalQuantity overrides the copy, and calling this again resets it. Example:
     * setSumQTY(10) then setTotalQuantity(7) leaves SumQTY 10 and totalQuantity 7.
     */
    public void setSumQTY(int sumQTY) {
        SumQTY = sumQTY;
        //保存专用
        totalQuantity = sumQTY;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * Leaves every field at its default: null strings and list, zero counts, and haveAdjusted
     * false.
     */
    public ComparisonResult() {
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getLotNo() {
        return LotNo;
    }

    public void setLotNo(String lotNo) {
        LotNo = lotNo;
    }

    public String getValidDate() {
        return ValidDate;
    }

    public void setValidDate(String validDate) {
        ValidDate = validDate;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String productNo) {
        ProductNo = productNo;
    }

    public List<DetailBean> getDetail() {
        return Detail;
    }

    /**
     * Detail must not be null, because size() is called on it. A non-empty list overwrites LotNo
     * with the first element's lot, so an earlier setLotNo is lost while a later one wins. An
     * empty list leaves LotNo as it was. Example: details with lots A1 and B2 give LotNo A1.
     */
    public void setDetail(List<DetailBean> Detail) {
        this.Detail = Detail;

        if (Detail.size() > 0) {
            //取第一个详情的LotNo
            setLotNo(Detail.get(0).getLotNo());
        }
    }

    /**
     * One stock record behind a result. Besides the server fields it tracks noUsedQty, a locally
     * adjusted count held between 0 and Quantity by its setter.
     */
    public static class DetailBean implements Parcelable {

        private int Id;
        private int AgentId;
        private String AgentName;
        private String BarCode;
        private int CompanyId;
        private String CompanyName;
        private int HospitalId;
        private int HospitalDeptId;
        private String HospitalPersonName;
        private int Mark;// （1代表在库，4代表已使用）
        private String InDate;
        private String LotNo;
        private int ProductId;
        private String ProductName;
        private String ProductNo;
        private int Quantity;
        private int ServiceId;
        private String ServiceName;
        private String UnitCost;
        private String ValidDate;
        private String ProduceDate;
        private int ProducerId;
        private String ProducerName;
        /**
         * Status and UsedDate are untyped Objects and are not part of the parcel sequence, so a
         * copy rebuilt from a parcel has both null.
         */
        private Object Status;
        private Object UsedDate;
        private String HospitalName;
        private String HospitalDeptName;
        private int HospitalPersonId;
        private int UsedQty;
        private int ItemId;

        /**
         * Reads fields in exactly the order writeToParcel writes them, ending with noUsedQty.
         * Assigning directly skips the setQuantity reset, so an adjusted noUsedQty survives the
         * round trip.
         */
        protected DetailBean(Parcel in) {
            Id = in.readInt();
            AgentId = in.readInt();
            AgentName = in.readString();
            BarCode = in.readString();
            CompanyId = in.readInt();
            CompanyName = in.readString();
            HospitalId = in.readInt();
            HospitalDeptId = in.readInt();
            HospitalPersonName = in.readString();
            Mark = in.readInt();
            InDate = in.readString();
            LotNo = in.readString();
            ProductId = in.readInt();
            ProductName = in.readString();
            ProductNo = in.readString();
            Quantity = in.readInt();
            ServiceId = in.readInt();
            ServiceName = in.readString();
            UnitCost = in.readString();
            ValidDate = in.readString();
            ProduceDate = in.readString();
            ProducerId = in.readInt();
            ProducerName = in.readString();
            HospitalName = in.readString();
            HospitalDeptName = in.readString();
            HospitalPersonId = in.readInt();
            UsedQty = in.readInt();
            ItemId = in.readInt();
            noUsedQty = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each detail.
         */
        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel in) {
                return new DetailBean(in);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };

        public int getNoUsedQty() {
            return noUsedQty;
        }

        /**
         * Stores the value, then clamps it to 0..Quantity. Example with Quantity 5: 7 becomes 5,
         * -2 becomes 0, and 3 stays 3. If Quantity is negative, a negative input first becomes 0
         * and is then lowered to Quantity.
         */
        public void setNoUsedQty(int noUsedQty) {
            this.noUsedQty = noUsedQty;

            if (noUsedQty < 0) {
                this.noUsedQty = 0;
            }
            if (this.noUsedQty > Quantity) {
                this.noUsedQty = Quantity;
            }
        }

        /**
         * The no-argument constructor does not set it, so it stays 0 until setQuantity or
         * setNoUsedQty assigns it.
         */
        private int noUsedQty;

        public DetailBean() {

        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getAgentId() {
            return AgentId;
        }

        public void setAgentId(int AgentId) {
            this.AgentId = AgentId;
        }

        public String getAgentName() {
            return AgentName;
        }

        public void setAgentName(String AgentName) {
            this.AgentName = AgentName;
        }

        public String getBarCode() {
            return BarCode;
        }

        public void setBarCode(String BarCode) {
            this.BarCode = BarCode;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public int getHospitalId() {
            return HospitalId;
        }

        public void setHospitalId(int HospitalId) {
            this.HospitalId = HospitalId;
        }

        public int getHospitalDeptId() {
            return HospitalDeptId;
        }

        public void setHospitalDeptId(int HospitalDeptId) {
            this.HospitalDeptId = HospitalDeptId;
        }

        public String getHospitalPersonName() {
            return HospitalPersonName;
        }

        public void setHospitalPersonName(String HospitalPersonName) {
            this.HospitalPersonName = HospitalPersonName;
        }

        public int getMark() {
            return Mark;
        }

        public void setMark(int Mark) {
            this.Mark = Mark;
        }

        public String getInDate() {
            return InDate;
        }

        public void setInDate(String InDate) {
            this.InDate = InDate;
        }

        public String getLotNo() {
            return LotNo;
        }

        public void setLotNo(String LotNo) {
            this.LotNo = LotNo;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String ProductNo) {
            this.ProductNo = ProductNo;
        }

        public int getQuantity() {
            return Quantity;
        }

        /**
         * Resets noUsedQty to the full quantity and undoes any earlier setNoUsedQty, so set
         * Quantity first and adjust noUsedQty after. Example: setQuantity(5), setNoUsedQty(2),
         * setQuantity(6) leaves noUsedQty 6.
         */
        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
            //初始化为未使用所有
            noUsedQty = Quantity;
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

        public String getUnitCost() {
            return UnitCost;
        }

        public void setUnitCost(String UnitCost) {
            this.UnitCost = UnitCost;
        }

        public String getValidDate() {
            return ValidDate;
        }

        public void setValidDate(String ValidDate) {
            this.ValidDate = ValidDate;
        }

        public String getProduceDate() {
            return ProduceDate;
        }

        public void setProduceDate(String ProduceDate) {
            this.ProduceDate = ProduceDate;
        }

        public int getProducerId() {
            return ProducerId;
        }

        public void setProducerId(int ProducerId) {
            this.ProducerId = ProducerId;
        }

        public String getProducerName() {
            return ProducerName;
        }

        public void setProducerName(String ProducerName) {
            this.ProducerName = ProducerName;
        }

        public Object getStatus() {
            return Status;
        }

        public void setStatus(Object Status) {
            this.Status = Status;
        }

        public Object getUsedDate() {
            return UsedDate;
        }

        public void setUsedDate(Object UsedDate) {
            this.UsedDate = UsedDate;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String HospitalName) {
            this.HospitalName = HospitalName;
        }

        public String getHospitalDeptName() {
            return HospitalDeptName;
        }

        public void setHospitalDeptName(String HospitalDeptName) {
            this.HospitalDeptName = HospitalDeptName;
        }

        public int getHospitalPersonId() {
            return HospitalPersonId;
        }

        public void setHospitalPersonId(int HospitalPersonId) {
            this.HospitalPersonId = HospitalPersonId;
        }

        public int getUsedQty() {
            return UsedQty;
        }

        public void setUsedQty(int UsedQty) {
            this.UsedQty = UsedQty;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int ItemId) {
            this.ItemId = ItemId;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence is the wire format. Strings and ints must stay in the order the Parcel
            // constructor reads them, or every later field is read from the wrong slot.
            dest.writeInt(Id);
            dest.writeInt(AgentId);
            dest.writeString(AgentName);
            dest.writeString(BarCode);
            dest.writeInt(CompanyId);
            dest.writeString(CompanyName);
            dest.writeInt(HospitalId);
            dest.writeInt(HospitalDeptId);
            dest.writeString(HospitalPersonName);
            dest.writeInt(Mark);
            dest.writeString(InDate);
            dest.writeString(LotNo);
            dest.writeInt(ProductId);
            dest.writeString(ProductName);
            dest.writeString(ProductNo);
            dest.writeInt(Quantity);
            dest.writeInt(ServiceId);
            dest.writeString(ServiceName);
            dest.writeString(UnitCost);
            dest.writeString(ValidDate);
            dest.writeString(ProduceDate);
            dest.writeInt(ProducerId);
            dest.writeString(ProducerName);
            dest.writeString(HospitalName);
            dest.writeString(HospitalDeptName);
            dest.writeInt(HospitalPersonId);
            dest.writeInt(UsedQty);
            dest.writeInt(ItemId);
            // Written last, matching the last read in the Parcel constructor.
            dest.writeInt(noUsedQty);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order as writeToParcel below. Detail comes back as a new ArrayList, or
     * null if a null list was written.
     */
    protected ComparisonResult(Parcel in) {
        BarCode = in.readString();
        LotNo = in.readString();
        ValidDate = in.readString();
        Quantity = in.readInt();
        State = in.readString();
        ProductName = in.readString();
        ProductNo = in.readString();
        Detail = in.createTypedArrayList(DetailBean.CREATOR);
        totalQuantity = in.readInt();
        SumQTY = in.readInt();
        // Any non-zero byte reads as true.
        haveAdjusted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BarCode);
        dest.writeString(LotNo);
        dest.writeString(ValidDate);
        dest.writeInt(Quantity);
        dest.writeString(State);
        dest.writeString(ProductName);
        dest.writeString(ProductNo);
        // writeTypedList writes the count and then each DetailBean through its own writeToParcel.
        // A null list is written as -1 and read back as null.
        dest.writeTypedList(Detail);
        dest.writeInt(totalQuantity);
        dest.writeInt(SumQTY);
        dest.writeByte((byte) (haveAdjusted ? 1 : 0));
    }

    /**
     * Lets Android rebuild a ComparisonResult from a parcel, such as one carried in an Intent or
     * Bundle.
     */
    public static final Creator<ComparisonResult> CREATOR = new Creator<ComparisonResult>() {
        @Override
        public ComparisonResult createFromParcel(Parcel in) {
            return new ComparisonResult(in);
        }

        @Override
        public ComparisonResult[] newArray(int size) {
            return new ComparisonResult[size];
        }
    };
}
