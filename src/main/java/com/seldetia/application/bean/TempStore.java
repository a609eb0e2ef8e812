/*
 * Holds one temporary-stock record as it arrives from JSON and as it moves between Android
 * components inside a Parcel. fastjson reads and writes it through the getters and setters, and
 * @JSONField renames some keys, such as Id going out as OperationItemId and the UnitCostX field
 * being bound to the key UnitCost. The Parcel constructor and writeToParcel handle the fields in
 * one fixed order, so the two lists must be edited together. TempStoreContainer binds TotalBody
 * and this class as the type arguments of a rows-and-footer list container, and clone gives a
 * shallow copy.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.api.RowsAndFooterListContainer;

/**
 * Implementing Cloneable is what lets clone's call to Object.clone succeed; without it that call
 * throws CloneNotSupportedException.
 */
public class TempStore implements Parcelable, Cloneable {

    /**
     * This field is separate from HospitalName. Both exist, each has its own accessors, and each
     * is parceled as its own string.
     */
    private String HispitalName;
    /**
     * This field is separate from HospitalPersonName, which has its own accessors and its own slot
     * in the parcel.
     */
    private String HispitalPersonName;
    /**
     * The field annotation binds this field to the JSON key UnitCost rather than to its own name.
     * It is a String, like UnitCost.
     */
    @JSONField(name = "UnitCost")
    private String UnitCostX;
    private String productTypeName;
    private String Status;   //状态

    private String UsedDate;

    private String Code;//编码
    private String BillDate;//单据日期
    /**
     * Primitive ints such as this one stay 0 when the JSON key is absent, so a missing id cannot
     * be told apart from an id of 0.
     */
    private int CompanyId;//所属单位Id
    private int HospitalDeptId;//申请科室Id
    private int HospitalId;//医院Id
    private int WfStatus;//申请状态
    private String WfStatusName;//申请状态名称
    private String UserName;//制单人
    private String Operator;//操作人
    private String UpdatedTime;//修改时间
    private int Mark;//单据状态
    /**
     * Declared as Object, so fastjson stores whatever JSON value arrives, for example a string or
     * a nested JSONObject. Callers must check its type before casting.
     */
    private Object Note;//备注

    /**
     * Android finds this creator by reflection through the static field name CREATOR. It rebuilds
     * instances with the Parcel constructor below.
     */
    public static final Creator<TempStore> CREATOR = new Creator<TempStore>() {
        @Override
        public TempStore createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the parcel in the same order
            // writeToParcel produced it.
            return new TempStore(in);
        }

        @Override
        public TempStore[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Parcel fills when unpacking
            // typed arrays.
            return new TempStore[size];
        }
    };

    //执行拷贝创建
    @Override
    public Object clone() throws CloneNotSupportedException {

        // Object.clone makes a shallow copy. Strings are immutable, so sharing them is harmless,
        // but Note points to the same object in both copies, so a change made through one copy
        // shows in the other.
        return super.clone();

    }

    /**
     * The reads must match writeToParcel call for call, because a Parcel has no field names. For
     * example, moving readInt(CompanyId) ahead of readString(BillDate) would make the int consume
     * the string's bytes and shift every later value.
     */
    protected TempStore(Parcel in) {
        HispitalName = in.readString();
        HispitalPersonName = in.readString();
        UnitCostX = in.readString();
        productTypeName = in.readString();
        Status = in.readString();
        UsedDate = in.readString();
        Code = in.readString();
        BillDate = in.readString();
        CompanyId = in.readInt();
        HospitalDeptId = in.readInt();
        HospitalId = in.readInt();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        UserName = in.readString();
        Operator = in.readString();
        UpdatedTime = in.readString();
        ProductNo = in.readString();
        ProductName = in.readString();
        ProductId = in.readInt();
        Specification = in.readString();
        InDate = in.readString();
        AgentName = in.readString();
        AgentId = in.readInt();
        ProducerId = in.readInt();
        Mark = in.readInt();
        ProducerName = in.readString();
        ValidDate = in.readString();
        LotNo = in.readString();
        BarCode = in.readString();
        Quantity = in.readInt();
        UnitCost = in.readString();
        ProduceDate = in.readString();
        CompanyName = in.readString();
        CompanyTelephone = in.readString();
        ItemId = in.readInt();
        HospitalName = in.readString();
        HospitalDeptName = in.readString();
        HospitalPersonId = in.readInt();
        HospitalPersonName = in.readString();
        ServiceName = in.readString();
        ServiceId = in.readInt();
        ServiceTelephone = in.readString();
        ServiceAddress = in.readString();
        // The boolean travels as one byte. Any non-zero byte reads back as true, and the writer
        // only emits 1 or 0.
        isChecked = in.readByte() != 0;
        UsedQty = in.readInt();
        TempStoreQty = in.readInt();
        TempStoreId = in.readInt();
        // Id is read last because writeToParcel writes it last.
        Id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HispitalName);
        dest.writeString(HispitalPersonName);
        dest.writeString(UnitCostX);
        dest.writeString(productTypeName);
        dest.writeString(Status);
        dest.writeString(UsedDate);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeInt(CompanyId);
        dest.writeInt(HospitalDeptId);
        dest.writeInt(HospitalId);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(UserName);
        dest.writeString(Operator);
        dest.writeString(UpdatedTime);
        dest.writeString(ProductNo);
        dest.writeString(ProductName);
        dest.writeInt(ProductId);
        dest.writeString(Specification);
        dest.writeString(InDate);
        dest.writeString(AgentName);
        dest.writeInt(AgentId);
        dest.writeInt(ProducerId);
        dest.writeInt(Mark);
        dest.writeString(ProducerName);
        dest.writeString(ValidDate);
        dest.writeString(LotNo);
        dest.writeString(BarCode);
        dest.writeInt(Quantity);
        dest.writeString(UnitCost);
        dest.writeString(ProduceDate);
        dest.writeString(CompanyName);
        dest.writeString(CompanyTelephone);
        dest.writeInt(ItemId);
        dest.writeString(HospitalName);
        dest.writeString(HospitalDeptName);
        dest.writeInt(HospitalPersonId);
        dest.writeString(HospitalPersonName);
        dest.writeString(ServiceName);
        dest.writeInt(ServiceId);
        dest.writeString(ServiceTelephone);
        dest.writeString(ServiceAddress);
        // Encodes isChecked as 1 or 0, mirroring the byte test in the constructor.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(UsedQty);
        dest.writeInt(TempStoreQty);
        dest.writeInt(TempStoreId);
        dest.writeInt(Id);
    }

    /**
     * Subclassing with fixed type arguments keeps TotalBody and TempStore readable at runtime
     * through getGenericSuperclass, which a bare generic instance would lose to erasure.
     */
    public static class TempStoreContainer extends RowsAndFooterListContainer<TotalBody, TempStore> {
    }

    /**
     * Holds aggregate values alongside the rows. Here UnitCost is a double, while TempStore keeps
     * UnitCost as a String, so one cannot be assigned to the other without conversion.
     */
    public static class TotalBody {

        private String ProducerName;
        private int Quantity;
        private double UnitCost;

        public String getProducerName() {
            return ProducerName;
        }

        public void setProducerName(String producerName) {
            ProducerName = producerName;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public double getUnitCost() {
            return UnitCost;
        }

        public void setUnitCost(double unitCost) {
            UnitCost = unitCost;
        }
    }


    /**
     * This public no-argument constructor lets fastjson create an empty instance and fill it
     * through the setters. Fields start as null, 0 or false.
     */
    public TempStore() {
    }

    private int TempStoreId;//暂存单主表ID
    private int TempStoreQty;//暂存数量


    public int getTempStoreId() {
        return TempStoreId;
    }

    public void setTempStoreId(int tempStoreId) {
        TempStoreId = tempStoreId;
    }

    public int getTempStoreQty() {
        return TempStoreQty;
    }

    public void setTempStoreQty(int tempStoreQty) {
        TempStoreQty = tempStoreQty;
    }


    private int UsedQty;//销售数量、本次使用数量、待领数量

    /**
     * The annotation pins the key spelling UsedQty. Without it the getter name would yield
     * usedQty.
     */
    @JSONField(name = "UsedQty")
    public int getUsedQty() {
        return UsedQty;
    }

    public void setUsedQty(int usedQty) {
        UsedQty = usedQty;
    }

    /**
     * The boolean accessors are named isChecked and setChecked, so bean-style naming gives this
     * property the JSON name checked. It is also carried through the Parcel.
     */
    private boolean isChecked;//是否已被操作

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * Id is public, so it can be read directly as well as through getId. The getter's annotation
     * gives it the JSON name OperationItemId.
     */
    public int Id;

    @JSONField(name = "OperationItemId")
    public int getId() {
        return Id;
    }

    /**
     * Each of these getter annotations repeats the capitalised field name. They keep keys such as
     * ProductNo, whereas bean naming from getProductNo would otherwise produce productNo.
     */
    @JSONField(name = "ProductNo")
    public String getProductNo() {
        return ProductNo;
    }

    @JSONField(name = "ProductName")
    public String getProductName() {
        return ProductName;
    }

    @JSONField(name = "ProductId")
    public int getProductId() {
        return ProductId;
    }

    @JSONField(name = "Specification")
    public String getSpecification() {
        return Specification;
    }

    @JSONField(name = "InDate")
    public String getInDate() {
        return InDate;
    }

    @JSONField(name = "AgentName")
    public String getAgentName() {
        return AgentName;
    }

    @JSONField(name = "AgentId")
    public int getAgentId() {
        return AgentId;
    }

    @JSONField(name = "ProducerId")
    public int getProducerId() {
        return ProducerId;
    }

    @JSONField(name = "Mark")
    public int getMark() {
        return Mark;
    }

    @JSONField(name = "ProducerName")
    public String getProducerName() {
        return ProducerName;
    }

    @JSONField(name = "ValidDate")
    public String getValidDate() {
        return ValidDate;
    }

    @JSONField(name = "LotNo")
    public String getLotNo() {
        return LotNo;
    }

    @JSONField(name = "BarCode")
    public String getBarCode() {
        return BarCode;
    }

    @JSONField(name = "Quantity")
    public int getQuantity() {
        return Quantity;
    }

    /**
     * This getter uses the same JSON key, UnitCost, that the field annotation gives UnitCostX.
     */
    @JSONField(name = "UnitCost")
    public String getUnitCost() {
        return UnitCost;
    }

    @JSONField(name = "ProduceDate")
    public String getProduceDate() {
        return ProduceDate;
    }

    @JSONField(name = "CompanyName")
    public String getCompanyName() {
        return CompanyName;
    }

    @JSONField(name = "CompanyTelephone")
    public String getCompanyTelephone() {
        return CompanyTelephone;
    }

    @JSONField(name = "ItemId")
    public int getItemId() {
        return ItemId;
    }

    @JSONField(name = "HospitalName")
    public String getHospitalName() {
        return HospitalName;
    }

    @JSONField(name = "HospitalDeptName")
    public String getHospitalDeptName() {
        return HospitalDeptName;
    }

    @JSONField(name = "HospitalPersonId")
    public int getHospitalPersonId() {
        return HospitalPersonId;
    }

    /**
     * Returns HospitalPersonName, not the separately stored HispitalPersonName.
     */
    @JSONField(name = "HospitalPersonName")
    public String getHospitalPersonName() {
        return HospitalPersonName;
    }

    @JSONField(name = "ServiceName")
    public String getServiceName() {
        return ServiceName;
    }

    @JSONField(name = "ServiceId")
    public int getServiceId() {
        return ServiceId;
    }

    @JSONField(name = "ServiceTelephone")
    public String getServiceTelephone() {
        return ServiceTelephone;
    }

    @JSONField(name = "ServiceAddress")
    public String getServiceAddress() {
        return ServiceAddress;
    }


    /**
     * The setters carry no annotations. The renaming above comes only from the annotated getters
     * and the UnitCostX field.
     */
    public void setId(int id) {
        Id = id;
    }

    public void setProductNo(String productNo) {
        ProductNo = productNo;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public void setInDate(String inDate) {
        InDate = inDate;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public void setAgentId(int agentId) {
        AgentId = agentId;
    }

    public void setProducerId(int producerId) {
        ProducerId = producerId;
    }

    public void setMark(int mark) {
        Mark = mark;
    }

    public void setProducerName(String producerName) {
        ProducerName = producerName;
    }

    public void setValidDate(String validDate) {
        ValidDate = validDate;
    }

    public void setLotNo(String lotNo) {
        LotNo = lotNo;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public void setUnitCost(String unitCost) {
        UnitCost = unitCost;
    }

    public void setProduceDate(String produceDate) {
        ProduceDate = produceDate;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setCompanyTelephone(String companyTelephone) {
        CompanyTelephone = companyTelephone;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public void setHospitalDeptName(String hospitalDeptName) {
        HospitalDeptName = hospitalDeptName;
    }

    public void setHospitalPersonId(int hospitalPersonId) {
        HospitalPersonId = hospitalPersonId;
    }

    public void setHospitalPersonName(String hospitalPersonName) {
        HospitalPersonName = hospitalPersonName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setServiceId(int serviceId) {
        ServiceId = serviceId;
    }

    public void setServiceTelephone(String serviceTelephone) {
        ServiceTelephone = serviceTelephone;
    }

    public void setServiceAddress(String serviceAddress) {
        ServiceAddress = serviceAddress;
    }


    /**
     * These fields are declared after the methods that use them. Java allows this, and the Parcel
     * order is set by the constructor and writeToParcel, not by where fields are declared.
     */
    private String ProductNo;//物料编号
    private String ProductName;//物料名称
    private int ProductId;//产品属性Id
    private String Specification;//规格型号
    private String InDate;//入库日期
    private String AgentName;
    private int AgentId;//代理商Id
    private int ProducerId;//生产商Id
    private String ProducerName;//生产商名称
    private String ValidDate;//有效期
    private String LotNo;//批号
    private String BarCode;//条码
    private int Quantity;//数量
    private String UnitCost;//成本价
    private String ProduceDate;//生产日期

    private String CompanyName; //单位信息
    private String CompanyTelephone;//联系方式
    private int ItemId;//单据详细Id
    private String HospitalName;//医院名称 科室信息
    private String HospitalDeptName;//科室名称
    private int HospitalPersonId;//医院人员Id
    private String HospitalPersonName;//医院人员名称
    private String ServiceName;//服务商名称 服务商
    private int ServiceId;//服务商Id
    private String ServiceTelephone;// 服务商联系方式
    private String ServiceAddress;//服务商地址

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public int getHospitalDeptId() {
        return HospitalDeptId;
    }

    public void setHospitalDeptId(int hospitalDeptId) {
        HospitalDeptId = hospitalDeptId;
    }

    public int getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(int hospitalId) {
        HospitalId = hospitalId;
    }

    public int getWfStatus() {
        return WfStatus;
    }

    public void setWfStatus(int wfStatus) {
        WfStatus = wfStatus;
    }

    public String getWfStatusName() {
        return WfStatusName;
    }

    public void setWfStatusName(String wfStatusName) {
        WfStatusName = wfStatusName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        UpdatedTime = updatedTime;
    }

    public Object getNote() {
        return Note;
    }

    public void setNote(Object note) {
        Note = note;
    }

    /**
     * Returns HispitalName, which is stored apart from HospitalName.
     */
    public String getHispitalName() {
        return HispitalName;
    }

    public void setHispitalName(String hispitalName) {
        HispitalName = hispitalName;
    }

    public String getHispitalPersonName() {
        return HispitalPersonName;
    }

    public void setHispitalPersonName(String hispitalPersonName) {
        HispitalPersonName = hispitalPersonName;
    }

    public String getUnitCostX() {
        return UnitCostX;
    }

    public void setUnitCostX(String unitCostX) {
        UnitCostX = unitCostX;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUsedDate() {
        return UsedDate;
    }

    public void setUsedDate(String usedDate) {
        UsedDate = usedDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
