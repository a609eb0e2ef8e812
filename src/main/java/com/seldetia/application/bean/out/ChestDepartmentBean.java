/*
 * Holds one application record as public fields and lets Android pass it between components as a
 * Parcelable. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, because a Parcel stores values by position, not by name. CREATOR is what the
 * platform calls to rebuild an instance from that stream.
 */
package com.seldetia.application.bean.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 胸外科依据科室查出的申请内容
 */
public class ChestDepartmentBean implements Parcelable {
    public int Id;
    public String Code;
    public String CreateTime;
    public String UpdateTime;
    public String HospitalApplyCode;
    public String Note;
    public String Status;
    public String StatusName;
    public String ExpectSendDate;
    public ChestDepartmentBean() {
    }
    /**
     * Reached only through CREATOR. It reads one int and then eight strings in the same order
     * writeToParcel uses. If a field were added on one side only, every value read after it would
     * shift into the wrong field.
     */
    protected ChestDepartmentBean(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        CreateTime = in.readString();
        UpdateTime = in.readString();
        HospitalApplyCode = in.readString();
        Note = in.readString();
        Status = in.readString();
        StatusName = in.readString();
        ExpectSendDate = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(CreateTime);
        dest.writeString(UpdateTime);
        dest.writeString(HospitalApplyCode);
        dest.writeString(Note);
        dest.writeString(Status);
        dest.writeString(StatusName);
        dest.writeString(ExpectSendDate);
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
    public static final Creator<ChestDepartmentBean> CREATOR = new Creator<ChestDepartmentBean>() {
        @Override
        public ChestDepartmentBean createFromParcel(Parcel in) {
            return new ChestDepartmentBean(in);
        }
        @Override
        public ChestDepartmentBean[] newArray(int size) {
            return new ChestDepartmentBean[size];
        }
    };
}
