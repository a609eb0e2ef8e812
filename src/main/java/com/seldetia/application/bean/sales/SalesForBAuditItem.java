/*
 * Holds one sales application header shown for audit: its type, urgency, customer hospital and
 * workflow status. It travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must process the long Id, the two int codes and the strings in the same
 * order. The nested container binds a rows wrapper to this item type.
 */
package com.seldetia.application.bean.sales;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class SalesForBAuditItem implements Parcelable {

    /**
     * Written as a long, so the reader must use readLong for it.
     */
    public long Id;
    public String Code;
    public String SalesTypeName;
    public String SalesPropName;
    /**
     * Each numeric code is paired with a separate display name: IsUrgent with IsUrgentName, and
     * WfStatus with WfStatusName. Both halves of each pair are parcelled independently.
     */
    public int IsUrgent;
    public String IsUrgentName;
    public String BillDate;
    public String CompanyName;
    public String HospitalName;
    public String HospitalDeptName;
    public String HospitalPersonName;
    public String ServiceName;
    public int WfStatus;
    public String WfStatusName;
    public String Operator;
    public String CustomerAddress;
    public String UpdatedTime;
    public String Note;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is a long, three strings, an int, seven strings, an int and five strings. The
        // Parcel constructor mirrors this, so any new field must go at the same position in both.
        dest.writeLong(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.SalesTypeName);
        dest.writeString(this.SalesPropName);
        dest.writeInt(this.IsUrgent);
        dest.writeString(this.IsUrgentName);
        dest.writeString(this.BillDate);
        dest.writeString(this.CompanyName);
        dest.writeString(this.HospitalName);
        dest.writeString(this.HospitalDeptName);
        dest.writeString(this.HospitalPersonName);
        dest.writeString(this.ServiceName);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.Operator);
        dest.writeString(this.CustomerAddress);
        dest.writeString(this.UpdatedTime);
        dest.writeString(this.Note);
    }

    public SalesForBAuditItem() {
    }

    /**
     * Reads every value back in write order. An int read out of place would consume the bytes of a
     * string and corrupt the rest of the object.
     */
    protected SalesForBAuditItem(Parcel in) {
        this.Id = in.readLong();
        this.Code = in.readString();
        this.SalesTypeName = in.readString();
        this.SalesPropName = in.readString();
        this.IsUrgent = in.readInt();
        this.IsUrgentName = in.readString();
        this.BillDate = in.readString();
        this.CompanyName = in.readString();
        this.HospitalName = in.readString();
        this.HospitalDeptName = in.readString();
        this.HospitalPersonName = in.readString();
        this.ServiceName = in.readString();
        this.WfStatus = in.readInt();
        this.WfStatusName = in.readString();
        this.Operator = in.readString();
        this.CustomerAddress = in.readString();
        this.UpdatedTime = in.readString();
        this.Note = in.readString();
    }

    /**
     * Entry point the platform uses to rebuild this item, or a typed array of it, from a parcel.
     */
    public static final Creator<SalesForBAuditItem> CREATOR = new Creator<SalesForBAuditItem>() {
        @Override
        public SalesForBAuditItem createFromParcel(Parcel source) {
            return new SalesForBAuditItem(source);
        }

        @Override
        public SalesForBAuditItem[] newArray(int size) {
            return new SalesForBAuditItem[size];
        }
    };

    /**
     * Non-generic subclass that keeps SalesForBAuditItem as BaseRowsBeanV2's type argument at
     * runtime, so the row type can be recovered by reflection.
     */
    public static final class SalesForBAuditItemContainer extends BaseRowsBeanV2<SalesForBAuditItem>{}
}
