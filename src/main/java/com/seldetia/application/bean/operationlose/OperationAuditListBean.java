/*
 * Carries one audit list entry, with bill codes and dates, company, agent, producer, staff and
 * service contacts, workflow and audit fields, and patient details, so that it can be passed
 * between Android components through a Parcel. writeToParcel writes every field in one fixed
 * sequence in which int, double and String values are interleaved, and the Parcel constructor
 * reads them back in exactly that sequence. A Parcel stores no field names, so both methods must
 * be changed together; reading an int where a String was written shifts every value after it.
 */
package com.seldetia.application.bean.operationlose;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class OperationAuditListBean implements Parcelable {

    public static final int ALL = 2;// 全部
    public static final int ISNOHANDLE = 1;//未处理
    /**
     * An alias of ISNOHANDLE, so both constants hold 1.
     */
    public static final int TYPE_UNCHECKED = ISNOHANDLE; // 待审核
    public static final int AGREE = 0;//0:审核通过
    public static final int DISAGEE = 2;//2不通过

    /**
     * BUNDLE_KEY : Bundle key
     */
    public static final String BUNDLE_KEY = "OrderApply_BUNDLE_KE";

    public OperationAuditListBean() {
    }

    /**
     * The reads match writeToParcel slot by slot; for example, the 13th value is AgentId as an int
     * and the 14th is AgentTaxRate as a double, so swapping those two lines in only one of the
     * methods would misread both of them and everything that follows.
     */
    protected OperationAuditListBean(Parcel in) {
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
        // readDouble pairs with the writeDouble of AgentTaxRate, the only value in the sequence
        // that is neither an int nor a String.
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
        ResultType = in.readString();
        BedNo = in.readString();
        MedicalNo = in.readString();
        PatientName = in.readString();
        PatientAge = in.readString();
        PatientSex = in.readString();
        // This assignment runs after the field initializer, so Note holds whatever was parceled;
        // if Note was null when written, readString returns null here and the empty-string default
        // is lost.
        Note = in.readString();
        TypeName = in.readString();
        ApplyCode = in.readString();
        BillDateShort = in.readString();
        ApplyBillDate = in.readString();
        FileName = in.readString();
        OperationItemCode = in.readString();
        StatusName = in.readString();
        HospitalName = in.readString();
        HospitalPerson = in.readString();
    }

    /**
     * Android finds this public static CREATOR field when it unmarshals the bean; newArray returns
     * an array of null slots.
     */
    public static final Creator<OperationAuditListBean> CREATOR = new Creator<OperationAuditListBean>() {
        @Override
        public OperationAuditListBean createFromParcel(Parcel in) {
            return new OperationAuditListBean(in);
        }

        @Override
        public OperationAuditListBean[] newArray(int size) {
            return new OperationAuditListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public int Id;
    public String Code;
    public String TypeCode;
    public int ReceivedStatus;
    public String ReceivedStatusName;
    public String BillDate;
    public int InTypeId;
    public String InTypeName;
    public String CompanyName;
    public String CompanyTelephone;
    public int CompanyId;
    public String AgentName;
    public int AgentId;
    public double AgentTaxRate;
    public String AgentTelephone;
    public String AgentAddress;
    public int ProducerId;
    public String ProducerName;
    public String StaffName;
    public int StaffId;
    public String ServiceStaffName;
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
    public String ResultType;
    public String BedNo;
    public String MedicalNo;
    public String PatientName;
    public String PatientAge;
    public String PatientSex;
    /**
     * Starts as an empty string only for objects built by the no-arg constructor; an explicit
     * assignment, or a parceled null, can still leave it null.
     */
    public String Note = "";
    public String TypeName;
    public String ApplyCode;
    public String BillDateShort;
    public String ApplyBillDate;
    public String FileName;
    public String OperationItemCode;
    public String StatusName;
    public String HospitalName;
    public String HospitalPerson;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel records the null and readString restores it, so no defaults
        // are substituted on either side.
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
        dest.writeString(ResultType);
        dest.writeString(BedNo);
        dest.writeString(MedicalNo);
        dest.writeString(PatientName);
        dest.writeString(PatientAge);
        dest.writeString(PatientSex);
        dest.writeString(Note);
        dest.writeString(TypeName);
        dest.writeString(ApplyCode);
        dest.writeString(BillDateShort);
        dest.writeString(ApplyBillDate);
        dest.writeString(FileName);
        dest.writeString(OperationItemCode);
        dest.writeString(StatusName);
        dest.writeString(HospitalName);
        dest.writeString(HospitalPerson);
    }

    /**
     * A concrete subclass that fixes RowsListContainer's type argument to this bean, so the
     * element type can be found by reflection on the generic superclass.
     */
    public static class OrderApplyContainer extends RowsListContainer<OperationAuditListBean> {
    }
}
