/*
 * Carries one record between Android components by flattening it into a Parcel and rebuilding it
 * through CREATOR. OrderApplyContainer types a BaseRowsBeanV2 over such records. The Parcel
 * constructor and writeToParcel handle every instance field, 41 in all, in the same sequence. That
 * sequence, not the order of the field declarations below, sets the layout. Two groups of int
 * constants are declared with overlapping values, so a value alone does not tell which group it
 * belongs to.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * 销售申请
 */
public class OrderApply implements Parcelable {

    /**
     * TYPE_UNCHECKED and ALL are 1 and 2, the same numbers ISNOHANDLE and DISAGEE use below, so
     * compare a value only against the group meant for it.
     */
    public static final int TYPE_UNCHECKED = 1;
    public static final int ALL = 2;

    /**
     * ISNOHANDLE, AGREE and DISAGEE are 1, 0 and 2. AGREE equals 0, the int default, so an int
     * field that was never set compares equal to AGREE.
     */
    public static final int ISNOHANDLE = 1;
    public static final int AGREE = 0;
    public static final int DISAGEE = 2;

    public static class OrderApplyContainer extends BaseRowsBeanV2<OrderApply> {
    }


    /**
     * Leaves ints at 0 and strings null, except Note, which starts as the empty string.
     */
    public OrderApply() {
    }

    /**
     * Must read each value with the same type and in the same position as writeToParcel writes it.
     * For example, CompanyName is read before CompanyId although CompanyId is declared first;
     * swapping those two reads would take a string where an int was written.
     */
    protected OrderApply(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        TypeCode = in.readString();
        ReceivedStatus = in.readInt();
        ReceivedStatusName = in.readString();
        BillDate = in.readString();
        InTypeId = in.readInt();
        InTypeName = in.readString();
        CompanyName = in.readString();
        CompanyTelephone = in.readString();
        CompanyId = in.readInt();
        AgentName = in.readString();
        AgentId = in.readInt();
        // AgentTaxRate is the only double in the layout, read with readDouble to match
        // writeDouble.
        AgentTaxRate = in.readDouble();
        AgentTelephone = in.readString();
        AgentAddress = in.readString();
        ProducerId = in.readInt();
        ProducerName = in.readString();
        StaffName = in.readString();
        StaffId = in.readInt();
        ServiceStaffName = in.readString();
        ServiceName = in.readString();
        ServiceId = in.readInt();
        ServiceTelephone = in.readString();
        ServiceAddress = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        Operator = in.readString();
        WfAuditor = in.readString();
        WfOpinion = in.readString();
        WfAuditTime = in.readString();
        UpdatedTime = in.readString();
        // Replaces the empty-string default of Note with whatever was written, so a null Note sent
        // out comes back null.
        Note = in.readString();
        TypeName = in.readString();
        SenderType = in.readInt();
        SenderUnitName = in.readString();
        GeneratePayment = in.readString();
        OriginalSaleCode = in.readString();
        StaffIndexDeptName = in.readString();
        StaffIndexName = in.readString();
        WorkFlowLog = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<OrderApply> CREATOR = new Creator<OrderApply>() {
        @Override
        public OrderApply createFromParcel(Parcel in) {
            return new OrderApply(in);
        }

        @Override
        public OrderApply[] newArray(int size) {
            return new OrderApply[size];
        }
    };

    public int Id;
    public String Code;
    public String TypeCode;
    public int ReceivedStatus;
    public String ReceivedStatusName;
    public String BillDate;
    public int InTypeId;
    public String InTypeName;
    public int CompanyId;
    public String CompanyName;
    public String CompanyTelephone;
    public int ServiceId;
    public String ServiceName;
    public String ServiceTelephone;
    public String ServiceAddress;
    public int AgentId;
    public String AgentName;
    public double AgentTaxRate;
    public String AgentTelephone;
    public String AgentAddress;
    public int ProducerId;
    public String ProducerName;
    public int StaffId;
    public String StaffName;
    public String ServiceStaffName;
    public int WfStatus;
    public String WfStatusName;
    public String Operator;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UpdatedTime;
    /**
     * Starts empty rather than null for objects built with the no-argument constructor; the Parcel
     * constructor replaces it with the parceled value.
     */
    public String Note = "";
    public String TypeName;
    public int SenderType;
    public String SenderUnitName;
    public String GeneratePayment;
    public String OriginalSaleCode;
    public String StaffIndexDeptName;
    public String StaffIndexName;
    public String WorkFlowLog;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(TypeCode);
        dest.writeInt(ReceivedStatus);
        dest.writeString(ReceivedStatusName);
        dest.writeString(BillDate);
        dest.writeInt(InTypeId);
        dest.writeString(InTypeName);
        dest.writeString(CompanyName);
        dest.writeString(CompanyTelephone);
        dest.writeInt(CompanyId);
        dest.writeString(AgentName);
        dest.writeInt(AgentId);
        dest.writeDouble(AgentTaxRate);
        dest.writeString(AgentTelephone);
        dest.writeString(AgentAddress);
        dest.writeInt(ProducerId);
        dest.writeString(ProducerName);
        dest.writeString(StaffName);
        dest.writeInt(StaffId);
        dest.writeString(ServiceStaffName);
        dest.writeString(ServiceName);
        dest.writeInt(ServiceId);
        dest.writeString(ServiceTelephone);
        dest.writeString(ServiceAddress);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(Operator);
        dest.writeString(WfAuditor);
        dest.writeString(WfOpinion);
        dest.writeString(WfAuditTime);
        dest.writeString(UpdatedTime);
        dest.writeString(Note);
        dest.writeString(TypeName);
        dest.writeInt(SenderType);
        dest.writeString(SenderUnitName);
        dest.writeString(GeneratePayment);
        dest.writeString(OriginalSaleCode);
        dest.writeString(StaffIndexDeptName);
        dest.writeString(StaffIndexName);
        dest.writeString(WorkFlowLog);
    }
}
