/*
 * One settlement record, filled from JSON or rebuilt from a Parcel. It carries company, hospital,
 * date-range and operator strings, a list of photo strings and an Operate label. The no-arg
 * constructor presets Operate. The Parcel constructor instead reads Operate back from the stream,
 * so a parceled copy keeps whatever value was written. Container wraps a page of records through
 * BaseRowsBeanV2.
 */
package com.seldetia.application.bean.sales.settlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

import java.util.ArrayList;

public final class SettlementItem implements Parcelable {
    public int Id;
    public String Code;
    public String BillDateFormat;
    public int CompanyId;
    public String CompanyName;
    public int HospitalId;
    public String HospitalName;
    public String Name;
    public String StartDateFormat;
    public String EndDateFormat;
    public String CreatedTimeFormat;
    public String Operator;
    public String UserName;
    public String Remark;
    /**
     * Photos may be null. writeStringList writes a null marker for it, and createStringArrayList
     * turns that marker back into null, so null survives a round trip.
     */
    public ArrayList<String> Photos;
    public String Operate;

    /**
     * Operate starts as a fixed label string. A deserializer that uses this constructor keeps the
     * label unless the input supplies its own Operate value.
     */
    public SettlementItem() {
        this.Operate = "上传图片";
    }

    public static final class Container extends BaseRowsBeanV2<SettlementItem>{}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.BillDateFormat);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.CompanyName);
        dest.writeInt(this.HospitalId);
        dest.writeString(this.HospitalName);
        dest.writeString(this.Name);
        dest.writeString(this.StartDateFormat);
        dest.writeString(this.EndDateFormat);
        dest.writeString(this.CreatedTimeFormat);
        dest.writeString(this.Operator);
        dest.writeString(this.UserName);
        dest.writeString(this.Remark);
        // Writing the list with writeStringList requires reading it back with
        // createStringArrayList at the same position (after Remark, before Operate).
        dest.writeStringList(this.Photos);
        dest.writeString(this.Operate);
    }

    /**
     * The fields are read in exactly the order writeToParcel wrote them. This path bypasses the
     * no-arg constructor, so the Operate default is not applied here.
     */
    protected SettlementItem(Parcel in) {
        this.Id = in.readInt();
        this.Code = in.readString();
        this.BillDateFormat = in.readString();
        this.CompanyId = in.readInt();
        this.CompanyName = in.readString();
        this.HospitalId = in.readInt();
        this.HospitalName = in.readString();
        this.Name = in.readString();
        this.StartDateFormat = in.readString();
        this.EndDateFormat = in.readString();
        this.CreatedTimeFormat = in.readString();
        this.Operator = in.readString();
        this.UserName = in.readString();
        this.Remark = in.readString();
        this.Photos = in.createStringArrayList();
        this.Operate = in.readString();
    }

    public static final Parcelable.Creator<SettlementItem> CREATOR = new Parcelable.Creator<SettlementItem>() {
        @Override
        public SettlementItem createFromParcel(Parcel source) {
            return new SettlementItem(source);
        }

        @Override
        public SettlementItem[] newArray(int size) {
            return new SettlementItem[size];
        }
    };
}
