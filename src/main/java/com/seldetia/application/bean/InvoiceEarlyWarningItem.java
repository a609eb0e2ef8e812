/*
 * Lets an early-warning invoice item move between Android components as a Parcelable.
 * writeToParcel writes the thirteen fields in a fixed order, and the Parcel constructor reads them
 * back in that same order.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceEarlyWarningItem implements Parcelable {

	public int Id;                  //": 11
	public String InvoiceNo;        //": "8-12月份合同诚信回款",
	public String Estimate;         //": "是",
	public String Operator;         //": "系统管理员",
	public String TakeUser;
	public String CompanyName;
	public String PayerName;
	/**
	 * Value and Receive are boxed Double values written with writeValue and readValue, so a null
	 * amount survives the round trip, which a primitive writeDouble could not carry.
	 */
	public Double Value;            //": 102.12,
	public Double Receive;          //":521,
	public String WfStatusName;     //":"审批完成",
	public int CreditStatus;        //":0,
	public int ReceiveStatus;       //":3,
	public int WfStatus;
	public InvoiceEarlyWarningItem() {}

	/**
	 * Each read must line up with the matching write in writeToParcel; if one field is added out
	 * of step, every field after it is filled from the wrong slot.
	 */
	protected InvoiceEarlyWarningItem(Parcel in) {
		Id = in.readInt();
		InvoiceNo = in.readString();
		Estimate = in.readString();
		Operator = in.readString();
		TakeUser = in.readString();
		CompanyName = in.readString();
		PayerName = in.readString();
		Value = (Double) in.readValue(Double.class.getClassLoader());
		Receive = (Double) in.readValue(Double.class.getClassLoader());
		WfStatusName = in.readString();
		CreditStatus = in.readInt();
		ReceiveStatus = in.readInt();
		WfStatus = in.readInt();
	}

	/**
	 * Android rebuilds instances through this static CREATOR; newArray only allocates an array of
	 * nulls of the requested size.
	 */
	public static final Creator<InvoiceEarlyWarningItem> CREATOR = new Creator<InvoiceEarlyWarningItem>() {
		@Override
		public InvoiceEarlyWarningItem createFromParcel(Parcel in) {
			return new InvoiceEarlyWarningItem(in);
		}

		@Override
		public InvoiceEarlyWarningItem[] newArray(int size) {
			return new InvoiceEarlyWarningItem[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(InvoiceNo);
		dest.writeString(Estimate);
		dest.writeString(Operator);
		dest.writeString(TakeUser);
		dest.writeString(CompanyName);
		dest.writeString(PayerName);
		dest.writeValue(Value);
		dest.writeValue(Receive);
		dest.writeString(WfStatusName);
		dest.writeInt(CreditStatus);
		dest.writeInt(ReceiveStatus);
		dest.writeInt(WfStatus);
	}
}
