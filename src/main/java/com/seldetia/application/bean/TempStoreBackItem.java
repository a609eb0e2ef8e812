/*
 * Carries the header of one recovery bill as public fields and passes it between Android
 * components in a Parcel. The Parcel constructor reads all 37 fields in exactly the order
 * writeToParcel writes them, with ints and strings interleaved. Because of this, a new field must
 * go at the same position in both methods, or every value after it comes back shifted.
 * TempStoreBackItemContainer binds this class as the row type of a RowsListContainer.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class TempStoreBackItem implements Parcelable {

    public int Id;
    public String Code;
    public String InTypeCode;
    public int InTypeId;
    public String InTypeName;
    /**
     * The int status sits next to two name strings, ReceiveStatusName and ReceivedStatusName. Each
     * is parceled in its own slot, so neither is derived from the status.
     */
    public int ReceivedStatus;
    public String ReceiveStatusName;
    public String BillDate;
    public String CompanyName;
    public String CompanyTelephone;
    public int CompanyId;
    public String StaffName;
    public int StaffId;
    public String UnitIndexName;
    public int UnitIndexId;
    public int HospitalId;
    public String StaffIndexDeptName;
    public String StaffIndexName;
    public int StaffIndexId;
    public int HospitalPersonId;
    public String ServiceStaffName;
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
    public String SenderUnitName;
    public String ReceivedStatusName;
    public String Note;
    public String TypeName;

    /**
     * The reads mirror writeToParcel one for one. For example, Id is read first as an int because
     * it is written first, and Code follows as a string.
     */
    protected TempStoreBackItem(Parcel in) {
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
        ServiceStaffName = in.readString();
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
        SenderUnitName = in.readString();
        ReceivedStatusName = in.readString();
        Note = in.readString();
        TypeName = in.readString();
    }

    /**
     * Android locates this creator by the static field name CREATOR when unpacking the Parcel.
     */
    public static final Creator<TempStoreBackItem> CREATOR = new Creator<TempStoreBackItem>() {
        @Override
        public TempStoreBackItem createFromParcel(Parcel in) {
            return new TempStoreBackItem(in);
        }

        @Override
        public TempStoreBackItem[] newArray(int size) {
            // Gives an array of nulls of the requested size for Parcel to fill.
            return new TempStoreBackItem[size];
        }
    };

    /**
     * The empty constructor lets the class be created without a Parcel. Its fields then start as
     * null for strings and 0 for ints.
     */
    public TempStoreBackItem() {

    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(ServiceStaffName);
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
        dest.writeString(SenderUnitName);
        dest.writeString(ReceivedStatusName);
        dest.writeString(Note);
        dest.writeString(TypeName);
    }

    /**
     * Fixing the type argument in a subclass keeps TempStoreBackItem readable at runtime through
     * getGenericSuperclass, despite erasure.
     */
    public static class TempStoreBackItemContainer extends RowsListContainer<TempStoreBackItem> {

    }
}
