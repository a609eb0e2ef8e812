/*
 * Holds one record of codes, dates, company, hospital, staff, pickup and send fields as a
 * Parcelable, plus a container that fixes RowsListContainer's type argument to it. writeToParcel
 * and the protected Parcel constructor, which CREATOR calls, carry every one of the 25 declared
 * fields in one shared sequence. Id, isChecked and WfStatus are the only ints; all other fields
 * are strings.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class OutItem implements Parcelable {
    public int Id;
    /**
     * A flag held as an int rather than a boolean, so it is parcelled with writeInt like Id and
     * WfStatus.
     */
    public int isChecked;
    public String ApplyCode;
    public String PickProductUser;
    public String PickupUserName;
    public String UpdatedTime;
    public int WfStatus;
    public String Code;
    public String SalesCode;
    public String BillDate;
    public String ShortBillDate;
    public String CompanyName;
    public String ServiceName;
    public String ServiceUserName;
    public String WfStatusName;
    public String StaffName;
    public String Operator;
    public String SendCode;
    public String SendStatus;
    public String SendPhoto;
    public String HospitalName;
    public String HospitalPersonName;
    public String FormatCustomerAddress;//医院地址
    public String TypeName;
    public String PickUpTrueName;




    public static final Creator<OutItem> CREATOR = new Creator<OutItem>() {
        @Override
        public OutItem createFromParcel(Parcel in) {
            return new OutItem(in);
        }

        @Override
        public OutItem[] newArray(int size) {
            return new OutItem[size];
        }
    };
    public OutItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(isChecked);
        dest.writeString(PickProductUser);
        dest.writeString(PickupUserName);
        dest.writeString(UpdatedTime);
        dest.writeInt(WfStatus);
        dest.writeString(Code);
        dest.writeString(SalesCode);
        dest.writeString(BillDate);
        dest.writeString(ShortBillDate);
        dest.writeString(CompanyName);
        dest.writeString(ServiceName);
        dest.writeString(ServiceUserName);
        dest.writeString(WfStatusName);
        dest.writeString(StaffName);
        dest.writeString(Operator);
        dest.writeString(SendCode);
        dest.writeString(SendStatus);
        dest.writeString(SendPhoto);
        dest.writeString(ApplyCode);
        dest.writeString(HospitalName);
        dest.writeString(HospitalPersonName);
        dest.writeString(FormatCustomerAddress);
        dest.writeString(TypeName);
        dest.writeString(PickUpTrueName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order as writeToParcel. For example, moving ApplyCode's read up to
     * third place would put the PickProductUser string into ApplyCode and shift every later string
     * by one.
     */
    protected OutItem(Parcel in) {
        Id = in.readInt();
        isChecked = in.readInt();
        PickProductUser = in.readString();
        PickupUserName = in.readString();
        UpdatedTime = in.readString();
        WfStatus = in.readInt();
        Code = in.readString();
        SalesCode = in.readString();
        BillDate = in.readString();
        ShortBillDate = in.readString();
        CompanyName = in.readString();
        ServiceName = in.readString();
        ServiceUserName = in.readString();
        WfStatusName = in.readString();
        StaffName = in.readString();
        Operator = in.readString();
        SendCode = in.readString();
        SendStatus = in.readString();
        SendPhoto = in.readString();
        ApplyCode = in.readString();
        HospitalName = in.readString();
        HospitalPersonName = in.readString();
        FormatCustomerAddress = in.readString();
        TypeName = in.readString();
        PickUpTrueName = in.readString();
    }


    public static class OutItemContainer extends RowsListContainer<OutItem> {
    }
}
