/*
 * Holds one record as public fields (ids, names, status codes, tax rates and a boolean) along with
 * five workflow status constants numbered 0 to 4, and moves the record through an Android Parcel.
 * writeToParcel and the Parcel constructor handle every field in the same order. They use matching
 * int, String and double calls, plus a single byte for the boolean. CREATOR exposes the
 * constructor to the framework. SaleCheck also has a getter and setter beside its public field.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 出货单
 */
public class TempSales implements Parcelable {

    //出货单状态

    public static final int WFSTATUS_TEMP = 0;
    /**
     * The setter and getter only assign and return the public SaleCheck field, so direct field
     * access and these methods always see the same value.
     */
    public void setSaleCheck(String saleCheck) {
        SaleCheck = saleCheck;
    }

    public String getSaleCheck() {
        return SaleCheck;
    }

    /**
     * The status codes continue consecutively after WFSTATUS_TEMP, giving the plain ints 0, 1, 2,
     * 3 and 4.
     */
    public static final int WFSTATUS_CLIENT_VERIFICATE = 1;
    public static final int WFSTATUS_ACCOUNTANT_VERIFICATE = 2;
    public static final int WFSTATUS_EXECUTE = 3;
    public static final int WFSTATUS_FINISHED = 4;

    public int Id;
    public String Code;
    public String TypeCode;
    public int SalesTypeId;
    public String SalesTypeName;
    public int PaidStatus;//费用的回收状态
    public String PaidStatusName;
    public int SendStatus;//发货状态
    public String SendStatusName;
    public String BillDate;
    public int SalesPropId;
    public String SalesPropName;
    public String CompanyName;
    public String CompanyTelephone;
    public int CompanyId;
    public String HospitalName;
    public int HospitalId;
    public String HospitalDeptName;
    public String HospitalPersonName;
    public int HospitalPersonId;
    public String ServiceUserName;
    public String ServiceName;
    public int ServiceId;
    public String ServiceTelephone;
    public String ServiceAddress;
    public int WfStatus;
    public String WfStatusName;
    public String UserName;
    public String Operator;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UpdatedTime;
    public String Note;//备注
    public String flag;//标志，可选
    public int ReceivedStatus;//收费情况
    public String ReceivedStatusName;//收费情况
    public int InTypeId;
    public String InTypeName;
    public String AgentName;
    public int AgentId;
    /**
     * AgentTaxRate is the only double and is parcelled with writeDouble/readDouble, while TaxRate
     * below is an int; changing either type means changing both of its parcel calls.
     */
    public double AgentTaxRate;
    public String AgentTelephone;
    public String AgentAddress;
    public int ProducerId;
    public String ProducerName;
    public String StaffName;
    public int StaffId;
    public String ServiceStaffName;
    public String ServiceTrueName;
    public String SaleCheck;
    public String TypeName;
    public int TaxRate;
    /**
     * Starts false for objects made with the no-arg constructor; the Parcel constructor overwrites
     * it from the stored byte.
     */
    public boolean NeedOtherDepart = false;


    /**
     * Leaves every field at its Java default, 0 or null, except NeedOtherDepart, which is set to
     * false explicitly.
     */
    public TempSales() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, because a Parcel is a
     * positional stream without names. A new field must go at the same position in both methods,
     * or every later value is misread.
     */
    protected TempSales(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        TypeCode = in.readString();
        SalesTypeId = in.readInt();
        SalesTypeName = in.readString();
        PaidStatus = in.readInt();
        PaidStatusName = in.readString();
        SendStatus = in.readInt();
        SendStatusName = in.readString();
        BillDate = in.readString();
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
        ServiceUserName = in.readString();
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
        Note = in.readString();
        flag = in.readString();
        ReceivedStatus = in.readInt();
        ReceivedStatusName = in.readString();
        InTypeId = in.readInt();
        InTypeName = in.readString();
        AgentName = in.readString();
        AgentId = in.readInt();
        // Read as a double to match writeDouble; an int read here would consume the wrong number
        // of bytes and throw off every field after it.
        AgentTaxRate = in.readDouble();
        AgentTelephone = in.readString();
        AgentAddress = in.readString();
        ProducerId = in.readInt();
        ProducerName = in.readString();
        StaffName = in.readString();
        StaffId = in.readInt();
        ServiceStaffName = in.readString();
        ServiceTrueName = in.readString();
        SaleCheck = in.readString();
        TypeName = in.readString();
        TaxRate = in.readInt();
        // Any nonzero byte becomes true; writeToParcel only ever writes 1 or 0.
        NeedOtherDepart = in.readByte() != 0;
    }

    /**
     * createFromParcel rebuilds an instance through the protected constructor, and newArray
     * allocates a typed array.
     */
    public static final Creator<TempSales> CREATOR = new Creator<TempSales>() {
        @Override
        public TempSales createFromParcel(Parcel in) {
            return new TempSales(in);
        }

        @Override
        public TempSales[] newArray(int size) {
            return new TempSales[size];
        }
    };


    /**
     * flags is not used; the order below mirrors the Parcel constructor line for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(TypeCode);
        dest.writeInt(SalesTypeId);
        dest.writeString(SalesTypeName);
        dest.writeInt(PaidStatus);
        dest.writeString(PaidStatusName);
        dest.writeInt(SendStatus);
        dest.writeString(SendStatusName);
        dest.writeString(BillDate);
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
        dest.writeString(ServiceUserName);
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
        dest.writeString(Note);
        dest.writeString(flag);
        dest.writeInt(ReceivedStatus);
        dest.writeString(ReceivedStatusName);
        dest.writeInt(InTypeId);
        dest.writeString(InTypeName);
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
        dest.writeString(ServiceTrueName);
        dest.writeString(SaleCheck);
        dest.writeString(TypeName);
        dest.writeInt(TaxRate);
        // The flag is encoded as byte 1 for true and 0 for false, which the constructor reverses
        // with != 0.
        dest.writeByte(NeedOtherDepart ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
