/*
 * Holds a temporary-store record in private fields behind accessors, copies it through a Parcel,
 * and controls the JSON names fastjson uses through @JSONField on some getters. When serializing,
 * fastjson names a property after its getter with the first letter lowered, so getBillDate gives
 * "billDate". The annotated getters override this; for example, Id goes out as "OperationItemId".
 * Two department-name setters turn empty input into a fixed label. The Parcel constructor and
 * writeToParcel exchange 26 values in one shared order, which ends with Status, InCrease,
 * InCreaseName and TypeName, declared further down.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class TempStoreRecord implements Parcelable {

    private int Id;
    private String Code;
    private String BillDate;
    private String CompanyName;
    private String CompanyTelephone;
    private int CompanyId;
    private String HospitalName;
    private int HospitalId;
    private String ServiceName;
    /**
     * ServiceId is a String, while CompanyId and HospitalId are ints, so it is parcelled with
     * writeString rather than writeInt.
     */
    private String ServiceId;
    private String ServiceTelephone;
    private String ServiceAddress;
    private int WfStatus;
    private String WfStatusName;
    private String UserName;
    private String Operator;
    private String UpdatedTime;
    /**
     * A new instance starts with an empty Note rather than null. A Parcel read replaces it with
     * whatever was written, which may be null.
     */
    private String Note = "";
    private String HospitalDeptName;
    private String HospitalDepartName;
    private String HospitalDepartId;
    private int LocalTempStoreType;

    public TempStoreRecord() {
    }

    protected TempStoreRecord(Parcel in) {
        // Mirrors writeToParcel value by value. Any reordering in one place without the other
        // shifts every later field.
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        CompanyName = in.readString();
        CompanyTelephone = in.readString();
        CompanyId = in.readInt();
        HospitalName = in.readString();
        HospitalId = in.readInt();
        ServiceName = in.readString();
        ServiceId = in.readString();
        ServiceTelephone = in.readString();
        ServiceAddress = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        UserName = in.readString();
        Operator = in.readString();
        UpdatedTime = in.readString();
        Note = in.readString();
        HospitalDeptName = in.readString();
        HospitalDepartName = in.readString();
        HospitalDepartId = in.readString();
        LocalTempStoreType = in.readInt();
        // These four fields are declared near the end of the class but still sit in the shared
        // sequence, last on both sides.
        Status = in.readInt();
        InCrease = in.readString();
        InCreaseName = in.readString();
        TypeName = in.readString();
    }

    /**
     * Looked up by its name, CREATOR, when a TempStoreRecord is read from a Parcel.
     */
    public static final Creator<TempStoreRecord> CREATOR = new Creator<TempStoreRecord>() {
        @Override
        public TempStoreRecord createFromParcel(Parcel in) {
            return new TempStoreRecord(in);
        }

        @Override
        public TempStoreRecord[] newArray(int size) {
            return new TempStoreRecord[size];
        }
    };

    /**
     * When serializing, the value of Id appears under the key "OperationItemId" instead of the
     * default "id".
     */
    @JSONField(name = "OperationItemId")
    public int getId() {
        return Id;
    }

    /**
     * The explicit name keeps the capital letter; without it, fastjson would emit "code".
     */
    @JSONField(name = "Code")
    public String getCode() {
        return Code;
    }

    @JSONField(name = "CompanyId")
    public int getCompanyId() {
        return CompanyId;
    }

    @JSONField(name = "HospitalId")
    public int getHospitalId() {
        return HospitalId;
    }

    @JSONField(name = "ServiceId")
    public String getServiceId() {
        return ServiceId;
    }

    @JSONField(name = "Note")
    public String getNote() {
        return Note;
    }

    /**
     * Serialized under "HospitalDeptId" even though the field is HospitalDepartId, which differs
     * from the separate HospitalDeptName field.
     */
    @JSONField(name = "HospitalDeptId")
    public String getHospitalDepartId() {
        return HospitalDepartId;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getLocalTempStoreType() {
        return LocalTempStoreType;
    }

    public void setLocalTempStoreType(int localTempStoreType) {
        LocalTempStoreType = localTempStoreType;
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

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyTelephone() {
        return CompanyTelephone;
    }

    public void setCompanyTelephone(String companyTelephone) {
        CompanyTelephone = companyTelephone;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public void setHospitalId(int hospitalId) {
        HospitalId = hospitalId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    public String getServiceTelephone() {
        return ServiceTelephone;
    }

    public void setServiceTelephone(String serviceTelephone) {
        ServiceTelephone = serviceTelephone;
    }

    public String getServiceAddress() {
        return ServiceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        ServiceAddress = serviceAddress;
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

    public void setNote(String note) {
        Note = note;
    }

    public String getHospitalDeptName() {
        return HospitalDeptName;
    }

    public void setHospitalDeptName(String hospitalDeptName) {
        HospitalDeptName = hospitalDeptName;
        // Null or "" is replaced by the label 全部 ("all"). After this setter runs, the getter never
        // returns empty. After the default constructor or a Parcel read, however, the field can
        // still be null or empty.
        if (TextUtils.isEmpty(hospitalDeptName)) {
            HospitalDeptName = "全部";
        }
    }

    public String getHospitalDepartName() {
        return HospitalDepartName;
    }

    public void setHospitalDepartName(String hospitalDepartName) {
        HospitalDepartName = hospitalDepartName;
        // The same defaulting applies here, independently of HospitalDeptName. Setting one field
        // to "" does not touch the other.
        if (TextUtils.isEmpty(hospitalDepartName)) {
            HospitalDepartName = "全部";
        }
    }

    public void setHospitalDepartId(String hospitalDepartId) {
        HospitalDepartId = hospitalDepartId;
    }

    /**
     * Public and without accessors, unlike most fields here. It is still parcelled, as an int near
     * the end of the sequence.
     */
    public int Status;

    private String InCrease;

    private String InCreaseName;

    public String TypeName;

    public String getInCrease() {
        return InCrease;
    }

    public void setInCrease(String inCrease) {
        InCrease = inCrease;
    }

    public String getInCreaseName() {
        return InCreaseName;
    }

    public void setInCreaseName(String inCreaseName) {
        InCreaseName = inCreaseName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; a new field must be added at the
        // same position in both places.
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeString(CompanyName);
        dest.writeString(CompanyTelephone);
        dest.writeInt(CompanyId);
        dest.writeString(HospitalName);
        dest.writeInt(HospitalId);
        dest.writeString(ServiceName);
        dest.writeString(ServiceId);
        dest.writeString(ServiceTelephone);
        dest.writeString(ServiceAddress);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(UserName);
        dest.writeString(Operator);
        dest.writeString(UpdatedTime);
        dest.writeString(Note);
        dest.writeString(HospitalDeptName);
        dest.writeString(HospitalDepartName);
        dest.writeString(HospitalDepartId);
        dest.writeInt(LocalTempStoreType);
        dest.writeInt(Status);
        dest.writeString(InCrease);
        dest.writeString(InCreaseName);
        dest.writeString(TypeName);
    }

    /**
     * The element type is fixed in the declaration, so BaseRowsBeanV2's type argument stays
     * available through reflection.
     */
    public static class TempStoreRecordContainer extends BaseRowsBeanV2<TempStoreRecord> {
    }
}
