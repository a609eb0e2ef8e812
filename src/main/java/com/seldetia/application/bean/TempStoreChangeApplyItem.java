/*
 * Holds one transfer application as public, mutable fields and copies it into an Android Parcel
 * and back, so an instance can be passed between components. writeToParcel and the Parcel
 * constructor each handle the same 35 values: 9 ints and 26 strings. Both must visit them in the
 * same order with the same types, because a Parcel stores values by position and not by name. The
 * nested container binds this item type to RowsListContainer for list-shaped data.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class TempStoreChangeApplyItem implements Parcelable {

    public int Id;
    public String Code;
    public String BillDate;
    public int CompanyId;
    public String CompanyName;
    public String CompanyTelephone;
    public int FromHospitalId;
    public String FromHospitalName;
    public int FromHospitalPersonId;
    public String FromHospitalPersonName;
    public String FromHospitalDeptName;
    public String FromHospital;
    public int ToHospitalId;
    public String ToHospitalName;
    public int ToHospitalPersonId;
    public String ToHospitalPersonName;
    public String ToHospitalDeptName;
    public String ToHospital;
    public String StaffName;
    public int StaffId;
    public String ServiceUserName;
    public String ServiceStaffName;
    public String ServiceName;
    public int ServiceId;
    public String ServiceTelephone;
    public String ServiceAddress;
    /**
     * The numeric status and its display name are separate fields and are parcelled separately, so
     * nothing here keeps them consistent with each other.
     */
    public int WfStatus;
    public String WfStatusName;
    public String Operator;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UpdatedTime;
    public String Note;
    public String TypeName;

    /**
     * The type argument is fixed in this class's declaration, so it stays visible through
     * reflection on the superclass. A bare RowsListContainer<TempStoreChangeApplyItem> written at
     * a use site loses its type argument at runtime.
     */
    public static class TempStoreChangeApplyItemContainer extends RowsListContainer<TempStoreChangeApplyItem> {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only special content this
        // value reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in declaration order. writeString accepts null, so unset strings
        // round-trip as null. The flags argument is ignored.
        dest.writeInt(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.BillDate);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.CompanyName);
        dest.writeString(this.CompanyTelephone);
        dest.writeInt(this.FromHospitalId);
        dest.writeString(this.FromHospitalName);
        dest.writeInt(this.FromHospitalPersonId);
        dest.writeString(this.FromHospitalPersonName);
        dest.writeString(this.FromHospitalDeptName);
        dest.writeString(this.FromHospital);
        dest.writeInt(this.ToHospitalId);
        dest.writeString(this.ToHospitalName);
        dest.writeInt(this.ToHospitalPersonId);
        dest.writeString(this.ToHospitalPersonName);
        dest.writeString(this.ToHospitalDeptName);
        dest.writeString(this.ToHospital);
        // StaffName is written before StaffId, the reverse of the id-then-name order used for the
        // other groups. The constructor below reads them in this same reversed order, so a change
        // here must be made on both sides.
        dest.writeString(this.StaffName);
        dest.writeInt(this.StaffId);
        dest.writeString(this.ServiceUserName);
        dest.writeString(this.ServiceStaffName);
        dest.writeString(this.ServiceName);
        dest.writeInt(this.ServiceId);
        dest.writeString(this.ServiceTelephone);
        dest.writeString(this.ServiceAddress);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.Operator);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfOpinion);
        dest.writeString(this.WfAuditTime);
        dest.writeString(this.UpdatedTime);
        dest.writeString(this.Note);
        dest.writeString(this.TypeName);
    }

    /**
     * Leaves every int at 0 and every string null; callers then fill the public fields directly.
     */
    public TempStoreChangeApplyItem() {
    }

    protected TempStoreChangeApplyItem(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. If one read is skipped or swapped, every
        // later field receives the wrong value; for example, an int would be read where a string
        // was written.
        this.Id = in.readInt();
        this.Code = in.readString();
        this.BillDate = in.readString();
        this.CompanyId = in.readInt();
        this.CompanyName = in.readString();
        this.CompanyTelephone = in.readString();
        this.FromHospitalId = in.readInt();
        this.FromHospitalName = in.readString();
        this.FromHospitalPersonId = in.readInt();
        this.FromHospitalPersonName = in.readString();
        this.FromHospitalDeptName = in.readString();
        this.FromHospital = in.readString();
        this.ToHospitalId = in.readInt();
        this.ToHospitalName = in.readString();
        this.ToHospitalPersonId = in.readInt();
        this.ToHospitalPersonName = in.readString();
        this.ToHospitalDeptName = in.readString();
        this.ToHospital = in.readString();
        this.StaffName = in.readString();
        this.StaffId = in.readInt();
        this.ServiceUserName = in.readString();
        this.ServiceStaffName = in.readString();
        this.ServiceName = in.readString();
        this.ServiceId = in.readInt();
        this.ServiceTelephone = in.readString();
        this.ServiceAddress = in.readString();
        this.WfStatus = in.readInt();
        this.WfStatusName = in.readString();
        this.Operator = in.readString();
        this.WfAuditor = in.readString();
        this.WfOpinion = in.readString();
        this.WfAuditTime = in.readString();
        this.UpdatedTime = in.readString();
        this.Note = in.readString();
        this.TypeName = in.readString();
    }

    /**
     * The Android Parcel machinery finds this field by its name, CREATOR, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<TempStoreChangeApplyItem> CREATOR = new Parcelable.Creator<TempStoreChangeApplyItem>() {
        @Override
        public TempStoreChangeApplyItem createFromParcel(Parcel source) {
            return new TempStoreChangeApplyItem(source);
        }

        @Override
        public TempStoreChangeApplyItem[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new TempStoreChangeApplyItem[size];
        }
    };
}
