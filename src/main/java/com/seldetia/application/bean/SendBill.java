/*
 * Describes one shipment record that links a send bill to its outbound bill, hospital, route
 * points and status, and moves it through Android Parcels. writeToParcel writes in its own
 * sequence, which is not the order the fields are declared in, and the Parcel constructor reads in
 * that same sequence. CREATOR rebuilds instances, and the nested container gives a typed row list.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class SendBill implements Parcelable {
    //发货单ID
    public int SendId;
    //出货单ID
    public int StoreOutItemId;
    //发货单单号
    public String SendCode;
    //出货单单号
    public String OutCode;
    //物流发货状态
    public String SendStatus;
    //出货单日期简写
    public String ShortBillDate;
    //医院
    public String HospitalDeptName;
    //出货单单号
    public String StoreOutCode;
    //起始地址
    public String BeginGPS;
    //目的地址
    public String EndGPS;
    //审核状态
    public int WfStatus;
    //物流发货单状态
    public int Status;
    public String ServiceName;
    public int Id;
    public String Code;
    public int TransferId;
    public String GPSTime;
    public int TransferType;
    public String HospitalName;
    //发货时间
    public String SendTime;
    public String HospitalDepName;
    /**
     * These three fields are typed Object, so they have no Parcel slot in writeToParcel or in the
     * constructor, and they stay null on an instance rebuilt from a Parcel.
     */
    public Object CourieredCode;
    public Object CourieredNo;
    public Object CourieredType;
    //生产厂家名称
    public String CompanyName;
    //起点位置信息
    public String BeginAddress;
    //终点位置信息
    public String EndAddress;
    //回执单ID
    public String Photo;
    //是否是销售出库单
    public boolean IsSell;

    /**
     * Begins with Id, SendId and IsSell, even though they are declared elsewhere, because the read
     * side starts with the same three. IsSell is packed as one byte, 1 or 0. Moving any write
     * without moving its read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.SendId);
        dest.writeByte(this.IsSell ? (byte) 1 : (byte) 0);
        dest.writeInt(this.StoreOutItemId);
        dest.writeString(this.SendCode);
        dest.writeString(this.Code);
        dest.writeString(this.OutCode);
        dest.writeString(this.SendStatus);
        dest.writeString(this.ShortBillDate);
        dest.writeString(this.HospitalDeptName);
        dest.writeString(this.StoreOutCode);
        dest.writeString(this.BeginGPS);
        dest.writeString(this.EndGPS);
        dest.writeInt(this.WfStatus);
        dest.writeInt(this.Status);
        dest.writeString(this.CompanyName);
        dest.writeString(this.ServiceName);
        dest.writeString(this.BeginAddress);
        dest.writeString(this.EndAddress);
        dest.writeString(this.Photo);
        dest.writeInt(this.TransferId);
        dest.writeString(this.GPSTime);
        dest.writeInt(this.TransferType);
        dest.writeString(this.HospitalName);
        dest.writeString(this.SendTime);
        dest.writeString(this.HospitalDepName);
    }

    public SendBill() {
    }

    /**
     * Reads each slot in writeToParcel order and restores IsSell as true for any nonzero byte.
     */
    protected SendBill(Parcel in) {
        this.Id = in.readInt();
        this.SendId = in.readInt();
        this.IsSell = in.readByte() != 0;
        this.StoreOutItemId = in.readInt();
        this.SendCode = in.readString();
        this.Code = in.readString();
        this.OutCode = in.readString();
        this.SendStatus = in.readString();
        this.ShortBillDate = in.readString();
        this.HospitalDeptName = in.readString();
        this.StoreOutCode = in.readString();
        this.BeginGPS = in.readString();
        this.EndGPS = in.readString();
        this.WfStatus = in.readInt();
        this.Status = in.readInt();
        this.CompanyName = in.readString();
        this.ServiceName = in.readString();
        this.BeginAddress = in.readString();
        this.EndAddress = in.readString();
        this.Photo = in.readString();
        this.TransferId = in.readInt();
        this.GPSTime = in.readString();
        this.TransferType = in.readInt();
        this.HospitalName = in.readString();
        this.SendTime = in.readString();
        this.HospitalDepName = in.readString();
    }

    public static final Creator<SendBill> CREATOR = new Creator<SendBill>() {
        @Override
        public SendBill createFromParcel(Parcel source) {
            return new SendBill(source);
        }

        @Override
        public SendBill[] newArray(int size) {
            return new SendBill[size];
        }
    };

    /**
     * No field holds a file descriptor, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Concrete row-list type for send bills; it declares nothing of its own.
     */
    public static class SendBillContainer extends RowsListContainer<SendBill> {
    }
}
