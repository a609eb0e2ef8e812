/*
 * Holds one flat record: product, quantity and price-string fields, plus company, hospital, staff,
 * payment, send and workflow fields, all in a Parcelable. writeToParcel writes the fields and the
 * protected Parcel constructor reads them back; CREATOR calls that constructor. Both methods walk
 * the fields in one fixed sequence and must stay in step. A few fields are left out of that
 * sequence. The nested container fixes BaseRowsBeanV2's type argument to this class.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class OutApplyItem implements Parcelable {
    public static final String BUNDLE_KEY = "OUTAPPLY_BUNDLE_KEY";

    /**是否已经转入财务*/
    private String ToFinance;
    public String StatusName;
    public int Status;
    public String Urgent;
    public String ServiceUserName;
    public String HospitalDepName;//科室
    public String OperationUser;//服务人员

    //字表
    public int No;
    public int SalesApplyItemId;
    /**
     * Cost, Price and TotalPrice are strings, so no arithmetic is done on them here and they
     * travel through the Parcel with writeString and readString.
     */
    public String Cost;
    public int Quantity;
    public String Price;
    public String TotalPrice;
    /**
     * The empty-string default holds only for objects made with the no-argument constructor. The
     * Parcel constructor overwrites it with whatever was written, which is null if Note was null
     * when parcelled. The same holds for TypeName, CustomerAddress, ReceivedStatusName and
     * AgentAddress.
     */
    public String Note = "";
    public int SentQty;
    public String TypeName = "";
    public int QuantityAndSentQty;
    public int AgentId;
    public String AgentName;
    public int ProductId;
    public String ProductNo;
    public String ProducerName;
    public String ProductName;
    public String Specification;

    //主单
    public int Id;
    public String Code;
    public String TypeCode;
    public int SalesTypeId;
    public String SalesTypeName;
    public int IsUrgent;
    public String IsUrgentName;
    public String UrgentName;
    public int PaidStatus;
    public String PaidStatusName;
    public int SendStatus;
    public String SendStatusName;
    public String BillDate;
    public String ShortBillDate;
    public int SalesPropId;
    public String SalesPropName;
    public String CompanyName;//公司名称
    public String CompanyTelephone;
    public int CompanyId;
    public String HospitalName;//医院名称
    public int HospitalId;
    public String HospitalDeptName;
    public String HospitalPersonName;//联系人
    public int HospitalPersonId;
    public String StaffName;//销售名称
    public int StaffId;
    public String ServiceStaffName;
    public String ServiceName;//服务人员
    public int ServiceId;
    public String ServiceTelephone;
    public String CustomerAddress = "";
    public String ServiceAddress;
    public int WfStatus;

    public String WfStatusName;
    public String UserName;
    public String Operator;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UpdatedTime;
    public String SaleCheck;
    public String OutTypeName;

    public String ReceivedStatusName = "";
    /**
     * Typed Object and absent from writeToParcel, so a copy rebuilt by CREATOR has it null.
     */
    public Object BackOption;
    public String AgentAddress = "";
    /**
     * FormatCustomerAddress, CustomerOrderCode and UnitIndexName are not parcelled either, so all
     * three are null after a round trip through a Parcel.
     */
    public String FormatCustomerAddress;//医院地址
    public String CustomerOrderCode;
    public String UnitIndexName;




    public String getToFinance() {
        return ToFinance;
    }

    public void setToFinance(String toFinance) {
        ToFinance = toFinance;
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OutApplyItem> CREATOR = new Creator<OutApplyItem>() {
        @Override
        public OutApplyItem createFromParcel(Parcel in) {
            return new OutApplyItem(in);
        }

        @Override
        public OutApplyItem[] newArray(int size) {
            return new OutApplyItem[size];
        }
    };

    /**
     * Leaves every field at its default or initializer: ints 0, strings null, except the five
     * initialized to an empty string.
     */
    public OutApplyItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * only a stream of values, so inserting, removing or retyping one read without the matching
     * write shifts every later value. For example, dropping the readInt for Status would hand
     * Status's int bytes to the readString meant for Urgent.
     */
    protected OutApplyItem(Parcel in) {
        ToFinance = in.readString();
        StatusName = in.readString();
        Status = in.readInt();
        Urgent = in.readString();
        ServiceUserName = in.readString();
        HospitalDepName = in.readString();
        OperationUser = in.readString();
        No = in.readInt();
        SalesApplyItemId = in.readInt();
        Cost = in.readString();
        Quantity = in.readInt();
        Price = in.readString();
        TotalPrice = in.readString();
        SentQty = in.readInt();
        QuantityAndSentQty = in.readInt();
        AgentId = in.readInt();
        AgentName = in.readString();
        ProductId = in.readInt();
        ProductNo = in.readString();
        ProducerName = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        Id = in.readInt();
        Code = in.readString();
        TypeCode = in.readString();
        SalesTypeId = in.readInt();
        SalesTypeName = in.readString();
        IsUrgent = in.readInt();
        IsUrgentName = in.readString();
        UrgentName = in.readString();
        PaidStatus = in.readInt();
        PaidStatusName = in.readString();
        SendStatus = in.readInt();
        SendStatusName = in.readString();
        BillDate = in.readString();
        ShortBillDate = in.readString();
        SalesPropId = in.readInt();
        SalesPropName = in.readString();
        CompanyName = in.readString();
        CompanyTelephone = in.readString();
        CompanyId = in.readInt();
        HospitalName = in.readString();
        HospitalId = in.readInt();
        HospitalDeptName = in.readString();
        HospitalPersonName = in.readString();
        HospitalPersonId = in.readInt();
        StaffName = in.readString();
        StaffId = in.readInt();
        ServiceStaffName = in.readString();
        ServiceName = in.readString();
        ServiceId = in.readInt();
        ServiceTelephone = in.readString();
        ServiceAddress = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        UserName = in.readString();
        Operator = in.readString();
        WfAuditor = in.readString();
        WfOpinion = in.readString();
        WfAuditTime = in.readString();
        UpdatedTime = in.readString();
        SaleCheck = in.readString();
        OutTypeName = in.readString();

        // The five fields with empty-string defaults come last on both sides, after OutTypeName. A
        // new field must take the same position in the read and in the write.
        Note = in.readString();
        TypeName = in.readString();
        CustomerAddress = in.readString();
        ReceivedStatusName = in.readString();
        AgentAddress = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ToFinance);
        dest.writeString(StatusName);
        dest.writeInt(Status);
        dest.writeString(Urgent);
        dest.writeString(ServiceUserName);
        dest.writeString(HospitalDepName);
        dest.writeString(OperationUser);
        dest.writeInt(No);
        dest.writeInt(SalesApplyItemId);
        dest.writeString(Cost);
        dest.writeInt(Quantity);
        dest.writeString(Price);
        dest.writeString(TotalPrice);
        dest.writeInt(SentQty);
        dest.writeInt(QuantityAndSentQty);
        dest.writeInt(AgentId);
        dest.writeString(AgentName);
        dest.writeInt(ProductId);
        dest.writeString(ProductNo);
        dest.writeString(ProducerName);
        dest.writeString(ProductName);
        dest.writeString(Specification);
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(TypeCode);
        dest.writeInt(SalesTypeId);
        dest.writeString(SalesTypeName);
        dest.writeInt(IsUrgent);
        dest.writeString(IsUrgentName);
        dest.writeString(UrgentName);
        dest.writeInt(PaidStatus);
        dest.writeString(PaidStatusName);
        dest.writeInt(SendStatus);
        dest.writeString(SendStatusName);
        dest.writeString(BillDate);
        dest.writeString(ShortBillDate);
        dest.writeInt(SalesPropId);
        dest.writeString(SalesPropName);
        dest.writeString(CompanyName);
        dest.writeString(CompanyTelephone);
        dest.writeInt(CompanyId);
        dest.writeString(HospitalName);
        dest.writeInt(HospitalId);
        dest.writeString(HospitalDeptName);
        dest.writeString(HospitalPersonName);
        dest.writeInt(HospitalPersonId);
        dest.writeString(StaffName);
        dest.writeInt(StaffId);
        dest.writeString(ServiceStaffName);
        dest.writeString(ServiceName);
        dest.writeInt(ServiceId);
        dest.writeString(ServiceTelephone);
        dest.writeString(ServiceAddress);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(UserName);
        dest.writeString(Operator);
        dest.writeString(WfAuditor);
        dest.writeString(WfOpinion);
        dest.writeString(WfAuditTime);
        dest.writeString(UpdatedTime);
        dest.writeString(SaleCheck);
        dest.writeString(OutTypeName);

        dest.writeString(Note);
        dest.writeString(TypeName);
        dest.writeString(CustomerAddress);
        dest.writeString(ReceivedStatusName);
        dest.writeString(AgentAddress);
    }

    /**
     * Adds no members. It only fixes BaseRowsBeanV2's type argument to OutApplyItem, so a
     * concrete, non-generic class exists for rows of this type.
     */
    public static class OutApplyItemContainer extends BaseRowsBeanV2<OutApplyItem> {

    }

}
