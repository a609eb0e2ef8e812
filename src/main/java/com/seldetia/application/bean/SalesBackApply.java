/*
 * Carries one sales-return application record as public fields and lets Android pass it between
 * components through a Parcel. writeToParcel flattens the fields in one fixed sequence of strings
 * and ints, and the Parcel constructor reads them back in that same sequence. CREATOR is the entry
 * point the framework calls to rebuild single records and arrays. The nested container binds this
 * record to RowsListContainer so a list of them can be held as rows.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class SalesBackApply implements Parcelable {

    public String ServiceStaffName;
    public String OriginalSaleCode;  //单据单号
    public int Id;
    public String Code;
    public String InTypeCode;
    public int InTypeId;
    public String InTypeName;
    /**
     * ReceiveStatusName just below and ReceivedStatusName further down are separate fields, each
     * parcelled at its own slot, so setting one leaves the other untouched.
     */
    public int ReceivedStatus;
    public String ReceiveStatusName;
    public String BillDate;  //单据日期
    public String CompanyName;
    public String CompanyTelephone;
    public int CompanyId;
    public String StaffName;
    public int StaffId;
    public String UnitIndexName;
    public int UnitIndexId;
    public int HospitalId;  //医院Id
    public String StaffIndexDeptName;
    public String StaffIndexName;
    public int StaffIndexId;
    public int HospitalPersonId;
    public String AgentId;  //代理商ID
    public String AgentName;   //代理商名称
    public String AgentTelephone;
    public String AgentAddress;  //代理商地址
    public String producerId;
    public String ProducerName;  //产品生产厂家
    public String ServiceUserName;
    public String ServiceTrueName;
    public String ServiceName;
    public int ServiceId;
    public String ServiceTelephone;
    public String ServiceAddress;
    public int WfStatus;
    public String WfStatusName;
    public String Operator;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UpdatedTime;
    public String ReceivedStatusName;
    public String SenderUnitName;
    public String Note;
    public String TypeName;
    public String ReturnedReason;   //退回原因

    /**
     * Rebuilds a record by reading the Parcel strictly in the order writeToParcel wrote it. Each
     * readString or readInt must line up with the matching write. Inserting, removing or
     * reordering a field on only one side shifts every later value; for example, reading Id before
     * OriginalSaleCode would take string data as an int.
     */
    protected SalesBackApply(Parcel in) {
        ServiceStaffName = in.readString();
        OriginalSaleCode = in.readString();
        Id = in.readInt();
        Code = in.readString();
        InTypeCode = in.readString();
        InTypeId = in.readInt();
        InTypeName = in.readString();
        ReceivedStatus = in.readInt();
        ReceiveStatusName = in.readString();
        BillDate = in.readString();
        CompanyName = in.readString();
        CompanyTelephone = in.readString();
        CompanyId = in.readInt();
        StaffName = in.readString();
        StaffId = in.readInt();
        UnitIndexName = in.readString();
        UnitIndexId = in.readInt();
        HospitalId = in.readInt();
        StaffIndexDeptName = in.readString();
        StaffIndexName = in.readString();
        StaffIndexId = in.readInt();
        HospitalPersonId = in.readInt();
        AgentId = in.readString();
        AgentName = in.readString();
        AgentTelephone = in.readString();
        AgentAddress = in.readString();
        producerId = in.readString();
        ProducerName = in.readString();
        ServiceUserName = in.readString();
        ServiceTrueName = in.readString();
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
        ReceivedStatusName = in.readString();
        SenderUnitName = in.readString();
        Note = in.readString();
        TypeName = in.readString();
        ReturnedReason = in.readString();
    }

    /**
     * Leaves every int at 0 and every string at null until a caller assigns them.
     */
    public SalesBackApply() {

    }

    /**
     * The framework uses this to recreate records from a Parcel: createFromParcel delegates to the
     * protected constructor, and newArray only allocates a null-filled array of the given size.
     */
    public static final Creator<SalesBackApply> CREATOR = new Creator<SalesBackApply>() {
        @Override
        public SalesBackApply createFromParcel(Parcel in) {
            return new SalesBackApply(in);
        }

        @Override
        public SalesBackApply[] newArray(int size) {
            return new SalesBackApply[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed sequence the Parcel constructor expects, and flags is not
     * consulted. Strings may be null, since Parcel.writeString records null and readString returns
     * it. A new field must be added here and in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ServiceStaffName);
        dest.writeString(OriginalSaleCode);
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(InTypeCode);
        dest.writeInt(InTypeId);
        dest.writeString(InTypeName);
        dest.writeInt(ReceivedStatus);
        dest.writeString(ReceiveStatusName);
        dest.writeString(BillDate);
        dest.writeString(CompanyName);
        dest.writeString(CompanyTelephone);
        dest.writeInt(CompanyId);
        dest.writeString(StaffName);
        dest.writeInt(StaffId);
        dest.writeString(UnitIndexName);
        dest.writeInt(UnitIndexId);
        dest.writeInt(HospitalId);
        dest.writeString(StaffIndexDeptName);
        dest.writeString(StaffIndexName);
        dest.writeInt(StaffIndexId);
        dest.writeInt(HospitalPersonId);
        dest.writeString(AgentId);
        dest.writeString(AgentName);
        dest.writeString(AgentTelephone);
        dest.writeString(AgentAddress);
        dest.writeString(producerId);
        dest.writeString(ProducerName);
        dest.writeString(ServiceUserName);
        dest.writeString(ServiceTrueName);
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
        dest.writeString(ReceivedStatusName);
        dest.writeString(SenderUnitName);
        dest.writeString(Note);
        dest.writeString(TypeName);
        dest.writeString(ReturnedReason);
    }

    /**
     * Typed subclass that gives a row list of these records a concrete class with its element type
     * fixed; it adds no members of its own.
     */
    public static class SalesBackApplyContainer extends RowsListContainer<SalesBackApply> {
    }
}
