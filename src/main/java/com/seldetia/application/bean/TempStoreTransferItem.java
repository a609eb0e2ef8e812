/*
 * Holds one transfer bill header: bill code and date, source and target company, destination
 * staff, service, workflow status and notes. It is Parcelable so a bill can be passed between
 * Android components. writeToParcel and the Parcel constructor, used through CREATOR, must move
 * the fields in the same order, and that order is not the declaration order. The nested container
 * only types a RowsListContainer of these bills.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

/**
 * 带货管理-调拨单
 */
public class TempStoreTransferItem implements Parcelable {


    /**
     * 主键
     */
    public int Id;
    /**
     * 创建日期
     */
    public String BillDate;
    /**
     * 单号
     */
    public String Code;
    /**
     * 操作者所属公司
     */
    public String CompanyName;


    /**
     * The int ids default to 0 when never set, so 0 cannot be told apart from a missing id.
     */
    public int CompanyId;
    /**
     * 调拨至所属公司
     */
    public String ToCompanyName;
    /**
     * 关联采购单省公司公司
     */
    public String UnitIndexName;
    /**
     * 调拨目的地
     */
    public String StaffIndexDeptName;
    /**
     * 调拨目的地联系人
     */
    public String StaffIndexName;
    public String ServiceName;
    /**
     * 审核状态
     */
    public int WfStatus;
    /**
     * 审核状态
     */
    public String WfStatusName;
    /**
     * 制单
     */
    public String Operator;
    /**
     * 调出人
     */
    public String WfAuditor;
    public String WfOpinion;
    public String Note;
    public int StaffIndexId;
    public int UnitIndexId;
    public int HospitalId;
    public int ToCompanyId;
    public int ServiceId;

    public TempStoreTransferItem() {
    }


    /**
     * The parcel order pairs each name with its id, CompanyName then CompanyId and ToCompanyName
     * then ToCompanyId, rather than following the field declarations. The constructor below
     * follows this order, not the field list, so a new field must be added to both methods at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.BillDate);
        dest.writeString(this.Code);
        dest.writeString(this.CompanyName);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.ToCompanyName);
        dest.writeInt(this.ToCompanyId);
        dest.writeString(this.UnitIndexName);
        dest.writeInt(this.UnitIndexId);
        dest.writeInt(this.HospitalId);
        dest.writeString(this.StaffIndexDeptName);
        dest.writeString(this.StaffIndexName);
        dest.writeInt(this.StaffIndexId);
        dest.writeString(this.ServiceName);
        dest.writeInt(this.ServiceId);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.Operator);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfOpinion);
        dest.writeString(this.Note);
    }

    /**
     * Mirrors writeToParcel value by value; for example the seventh value is ToCompanyId, so
     * reading it one step earlier or later would put the wrong number in ToCompanyId and shift
     * every field after it.
     */
    protected TempStoreTransferItem(Parcel in) {
        this.Id = in.readInt();
        this.BillDate = in.readString();
        this.Code = in.readString();
        this.CompanyName = in.readString();
        this.CompanyId = in.readInt();
        this.ToCompanyName = in.readString();
        this.ToCompanyId = in.readInt();
        this.UnitIndexName = in.readString();
        this.UnitIndexId = in.readInt();
        this.HospitalId = in.readInt();
        this.StaffIndexDeptName = in.readString();
        this.StaffIndexName = in.readString();
        this.StaffIndexId = in.readInt();
        this.ServiceName = in.readString();
        this.ServiceId = in.readInt();
        this.WfStatus = in.readInt();
        this.WfStatusName = in.readString();
        this.Operator = in.readString();
        this.WfAuditor = in.readString();
        this.WfOpinion = in.readString();
        this.Note = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands the parcel to the protected
     * constructor above.
     */
    public static final Parcelable.Creator<TempStoreTransferItem> CREATOR = new Parcelable.Creator<TempStoreTransferItem>() {
        @Override
        public TempStoreTransferItem createFromParcel(Parcel source) {
            return new TempStoreTransferItem(source);
        }

        @Override
        public TempStoreTransferItem[] newArray(int size) {
            return new TempStoreTransferItem[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds no members; it only fixes the RowsListContainer element type to TempStoreTransferItem.
     */
    public static class TempStoreTransferItemContainer extends RowsListContainer<TempStoreTransferItem> {

    }


}
