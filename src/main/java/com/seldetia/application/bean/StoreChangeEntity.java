/*
 * Carries one record of ids, names, workflow status and audit fields as public fields, and copies
 * it into and out of an Android Parcel so instances can be passed as Parcelables. writeToParcel
 * and the Parcel constructor walk the same 22 fields in the same order. CREATOR hands that
 * constructor to the framework. The nested container binds RowsListContainer to this type.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

@SuppressWarnings("all")
public class StoreChangeEntity implements Parcelable{
    /**
     * All fields are public and read or written directly; with the no-arg constructor the ints
     * start at 0 and the Strings at null.
     */
    public int Id;
    public String Code;
    public String BillDate;
    public String CompanyName;
    public String CompanyTelephone;
    public int CompanyId;
    public String FromServiceName;
    public int FromServiceId;
    public String ToServiceName;
    public int ToServiceId;
    public int WfStatus;
    public String WfStatusName;
    public String UserName;
    public String Operator;
    public String WfAuditUser;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UpdatedTime;
    public String ServiceUserName;
    public String Note;
    public String TypeName;


    public StoreChangeEntity() {
    }

    /**
     * Parcel values carry no names, so this read sequence must match writeToParcel exactly;
     * skipping a field, or reading an int where a String was written, shifts every later value.
     */
    protected StoreChangeEntity(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        CompanyName = in.readString();
        CompanyTelephone = in.readString();
        CompanyId = in.readInt();
        FromServiceName = in.readString();
        FromServiceId = in.readInt();
        ToServiceName = in.readString();
        ToServiceId = in.readInt();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        UserName = in.readString();
        Operator = in.readString();
        WfAuditUser = in.readString();
        WfAuditor = in.readString();
        WfOpinion = in.readString();
        WfAuditTime = in.readString();
        UpdatedTime = in.readString();
        ServiceUserName = in.readString();
        Note = in.readString();
        TypeName = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array; both only delegate.
     */
    public static final Creator<StoreChangeEntity> CREATOR = new Creator<StoreChangeEntity>() {
        @Override
        public StoreChangeEntity createFromParcel(Parcel in) {
            return new StoreChangeEntity(in);
        }

        @Override
        public StoreChangeEntity[] newArray(int size) {
            return new StoreChangeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * flags is not used; fields go out in declaration order, ints with writeInt and Strings with
     * writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeString(CompanyName);
        dest.writeString(CompanyTelephone);
        dest.writeInt(CompanyId);
        dest.writeString(FromServiceName);
        dest.writeInt(FromServiceId);
        dest.writeString(ToServiceName);
        dest.writeInt(ToServiceId);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(UserName);
        dest.writeString(Operator);
        dest.writeString(WfAuditUser);
        dest.writeString(WfAuditor);
        dest.writeString(WfOpinion);
        dest.writeString(WfAuditTime);
        dest.writeString(UpdatedTime);
        dest.writeString(ServiceUserName);
        dest.writeString(Note);
        dest.writeString(TypeName);
    }


    /**
     * A concrete subclass keeps StoreChangeEntity as its superclass's type argument, which generic
     * erasure would otherwise drop at runtime.
     */
    public static class StoreChangeEntityContainer extends RowsListContainer<StoreChangeEntity> {
    }


}
