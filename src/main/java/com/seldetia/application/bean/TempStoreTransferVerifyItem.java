/*
 * Holds one row of a transfer review list: bill code and dates, the company, service and hospital
 * sides of the transfer, staff and contact details, workflow status and audit fields. The class is
 * Parcelable so a row can be handed between Android components. writeToParcel and the Parcel
 * constructor, reached through CREATOR, move all 52 fields in the same order, which here is also
 * the declaration order. That matching order is what must be kept when fields change. The nested
 * container binds BaseRowsBeanV2 to this row type.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * 调拨审核列表数据类型
 */
public class TempStoreTransferVerifyItem implements Parcelable {


    /**
     * 单号
     */
    public String Code;

    /**
     * 操作者所属公司
     */
    public String CompanyName;

    /**
     * 审核状态
     */
    public String WfStatusName;
    /**
     * 创建日期--
     */
    public String BillDate;

    /**
     * 所属服务商
     */
    public String ServiceName;

    /**
     * 服务商联系人
     */
    public String ServiceUserName;
    /**
     * 移出医院
     */
    public String FromHospital;
    /**
     * 移入医院
     */
    public String ToHospital;

    /**
     * 调出医院--
     */
    public String FromHospitalName;
    /**
     * 调出人--
     */
    public String FromHospitalPersonName;

    /**
     * 调入人
     */
    public String ToHospitalPersonName;
    /**
     * 调入医院--
     */
    public String ToHospitalName;
    /**
     * 制单--
     */
    public String Operator;
    /**
     * 公立医院--
     */
    public String HospitalName;
    /**
     * 科室--
     */
    public String HospitalDepart;
    /**
     * 联系人--
     */
    public String HospitalPerson;
    /**
     * 最近更新时间
     */
    public String UpdatedTime;

    public String Note;

    /**
     * 审核状态
     */
    public int WfStatus;
    /**
     * id
     */
    public int Id;
    /**
     * 操作者所属公司id
     */
    public int CompanyId;
    /**
     * 操作者所属公司电话
     */
    public String CompanyTelephone;
    /**
     * These ids sit beside FromHospitalName, ToHospitalName and ToHospitalPersonName above; as
     * ints they read 0 when never set.
     */
    public int FromHospitalId;
    public int ToHospitalId;
    public int ToHospitalPersonId;

    /**
     * 调入人所在部门
     */
    public String ToHospitalDeptName;
    public String StaffName;
    public int StaffId;
    public String ServiceStaffName;
    public int ServiceId;
    public String ServiceTelephone;
    public String ServiceAddress;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UserName;
    /**
     * Specification and Quantity are private with no accessors in this class, yet both are written
     * to and read from the parcel, so their values survive a round trip even though other classes
     * cannot reach them directly.
     */
    private String Specification;
    private int Quantity;
    public String HospitalDepartName;
    public String HospitalPersonName;
    public int HospitalId;
    /**
     * HospitalDepartId and HospitalPersonId are Strings, unlike the int HospitalId just above, so
     * comparing them with int ids needs parsing and a null check.
     */
    public String HospitalDepartId;
    public String HospitalPersonId;
    public String WfAuditUser;
    public String CreatedTime;
    public String HospitalLogId;
    public String HospitalLog;
    public String Company;
    public String Service;
    public String Hospital;
    public String HospitalDept;
    public String MarkPaymentModelStr;

    /**
     * Leaves every String null and every int 0; used when a row is built empty and filled field by
     * field rather than from a parcel.
     */
    public TempStoreTransferVerifyItem() {
    }

    /**
     * Values are written in declaration order, with Note as the 18th value and WfStatus, the first
     * int, as the 19th. A Parcel keeps no names, so dropping, adding or moving one write without
     * the same change in the constructor shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Code);
        dest.writeString(this.CompanyName);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.BillDate);
        dest.writeString(this.ServiceName);
        dest.writeString(this.ServiceUserName);
        dest.writeString(this.FromHospital);
        dest.writeString(this.ToHospital);
        dest.writeString(this.FromHospitalName);
        dest.writeString(this.FromHospitalPersonName);
        dest.writeString(this.ToHospitalPersonName);
        dest.writeString(this.ToHospitalName);
        dest.writeString(this.Operator);
        dest.writeString(this.HospitalName);
        dest.writeString(this.HospitalDepart);
        dest.writeString(this.HospitalPerson);
        dest.writeString(this.UpdatedTime);
        dest.writeString(this.Note);
        dest.writeInt(this.WfStatus);
        dest.writeInt(this.Id);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.CompanyTelephone);
        dest.writeInt(this.FromHospitalId);
        dest.writeInt(this.ToHospitalId);
        dest.writeInt(this.ToHospitalPersonId);
        dest.writeString(this.ToHospitalDeptName);
        dest.writeString(this.StaffName);
        dest.writeInt(this.StaffId);
        dest.writeString(this.ServiceStaffName);
        dest.writeInt(this.ServiceId);
        dest.writeString(this.ServiceTelephone);
        dest.writeString(this.ServiceAddress);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfOpinion);
        dest.writeString(this.WfAuditTime);
        dest.writeString(this.UserName);
        dest.writeString(this.Specification);
        dest.writeInt(this.Quantity);
        dest.writeString(this.HospitalDepartName);
        dest.writeString(this.HospitalPersonName);
        dest.writeInt(this.HospitalId);
        dest.writeString(this.HospitalDepartId);
        dest.writeString(this.HospitalPersonId);
        dest.writeString(this.WfAuditUser);
        dest.writeString(this.CreatedTime);
        dest.writeString(this.HospitalLogId);
        dest.writeString(this.HospitalLog);
        dest.writeString(this.Company);
        dest.writeString(this.Service);
        dest.writeString(this.Hospital);
        dest.writeString(this.HospitalDept);
        dest.writeString(this.MarkPaymentModelStr);
    }

    /**
     * Reads the 52 values back in the exact order writeToParcel wrote them; for example Quantity
     * is read with readInt as the 38th value, right after Specification, matching the writer.
     */
    protected TempStoreTransferVerifyItem(Parcel in) {
        this.Code = in.readString();
        this.CompanyName = in.readString();
        this.WfStatusName = in.readString();
        this.BillDate = in.readString();
        this.ServiceName = in.readString();
        this.ServiceUserName = in.readString();
        this.FromHospital = in.readString();
        this.ToHospital = in.readString();
        this.FromHospitalName = in.readString();
        this.FromHospitalPersonName = in.readString();
        this.ToHospitalPersonName = in.readString();
        this.ToHospitalName = in.readString();
        this.Operator = in.readString();
        this.HospitalName = in.readString();
        this.HospitalDepart = in.readString();
        this.HospitalPerson = in.readString();
        this.UpdatedTime = in.readString();
        this.Note = in.readString();
        this.WfStatus = in.readInt();
        this.Id = in.readInt();
        this.CompanyId = in.readInt();
        this.CompanyTelephone = in.readString();
        this.FromHospitalId = in.readInt();
        this.ToHospitalId = in.readInt();
        this.ToHospitalPersonId = in.readInt();
        this.ToHospitalDeptName = in.readString();
        this.StaffName = in.readString();
        this.StaffId = in.readInt();
        this.ServiceStaffName = in.readString();
        this.ServiceId = in.readInt();
        this.ServiceTelephone = in.readString();
        this.ServiceAddress = in.readString();
        this.WfAuditor = in.readString();
        this.WfOpinion = in.readString();
        this.WfAuditTime = in.readString();
        this.UserName = in.readString();
        this.Specification = in.readString();
        this.Quantity = in.readInt();
        this.HospitalDepartName = in.readString();
        this.HospitalPersonName = in.readString();
        this.HospitalId = in.readInt();
        this.HospitalDepartId = in.readString();
        this.HospitalPersonId = in.readString();
        this.WfAuditUser = in.readString();
        this.CreatedTime = in.readString();
        this.HospitalLogId = in.readString();
        this.HospitalLog = in.readString();
        this.Company = in.readString();
        this.Service = in.readString();
        this.Hospital = in.readString();
        this.HospitalDept = in.readString();
        this.MarkPaymentModelStr = in.readString();
    }

    /**
     * Android looks this up under this exact name when a TempStoreTransferVerifyItem is read from
     * a parcel; createFromParcel delegates to the protected constructor and newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<TempStoreTransferVerifyItem> CREATOR = new Parcelable.Creator<TempStoreTransferVerifyItem>() {
        @Override
        public TempStoreTransferVerifyItem createFromParcel(Parcel source) {
            return new TempStoreTransferVerifyItem(source);
        }

        @Override
        public TempStoreTransferVerifyItem[] newArray(int size) {
            return new TempStoreTransferVerifyItem[size];
        }
    };

    /**
     * 0 tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds no members; it only binds the BaseRowsBeanV2 type parameter to this row class.
     */
    public static class TempStoreTransferVerifyItemContainer extends BaseRowsBeanV2<TempStoreTransferVerifyItem> {

    }


}
