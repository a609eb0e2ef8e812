/*
 * Holds one purchase record as public fields covering workflow status and remarks, registration,
 * business licence details, company, customer level, province and payment period, and makes it a
 * Parcelable. writeToParcel and the Parcel constructor handle the same fields in the same order,
 * with CREATOR calling the constructor. Booleans use two encodings: NotOverdue travels as a byte,
 * while the two IsInternal flags travel as ints, and each must be read with the matching call.
 * getUpdateRemark turns a blank remark into an empty string.
 */
package com.seldetia.application.bean.first_marketing_audit.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class PurchaseItemBean implements Parcelable {

    public long Id;
    public String Code;
    public String Name;
    public String WfStatusName;
    public String ApplyUserName;
    public String ApplyTime;
    public String WfAuditor;
    public String WfAuditorRemark;
    public String WfApprover;
    public String WfApproverRemark;
    public int WfStatus;
    public String Type;
    public String RegCode;
    public String RegisterBegin;
    public String RegisterEnd;
    public boolean NotOverdue;
    public String TypeName;
    public String BusNo;
    public String CompanyName;
    public int CompanyId;
    public String BillDates;
    public String BillDate;

    public String RegAddr;
    public String BusBegin;
    public String BusEnd;
    public String BusTwoNo;
    public String BusReg;
    public String BusRange;
    public String BusAddr;

    public String CustomerLevel;
    public String Province;
    public int PaymentPeriod;

    public String UpdateRemark;
    public String DisplayIsUpdate;

    public boolean IsInternalHospital;
    public boolean IsInternalCompany;

    /**
     * Returns "" when UpdateRemark is null or only whitespace, such as "   ", and otherwise
     * returns the stored text untouched.
     */
    public String getUpdateRemark() {
        if (StringUtils.isTrimEmpty(UpdateRemark)) {
            return "";
        }
        return UpdateRemark;

    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them; Parcel has no field
     * names, so any change here needs the same change at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.Name);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.ApplyUserName);
        dest.writeString(this.ApplyTime);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfAuditorRemark);
        dest.writeString(this.WfApprover);
        dest.writeString(this.WfApproverRemark);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.Type);
        dest.writeString(this.RegCode);
        dest.writeString(this.RegisterBegin);
        dest.writeString(this.RegisterEnd);
        // NotOverdue is written as a single byte, 1 or 0, and read back with readByte.
        dest.writeByte(this.NotOverdue ? (byte) 1 : (byte) 0);
        dest.writeString(this.TypeName);
        dest.writeString(this.BusNo);
        dest.writeString(this.CompanyName);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.BillDates);
        dest.writeString(this.BillDate);

        dest.writeString(this.RegAddr);
        dest.writeString(this.BusBegin);
        dest.writeString(this.BusEnd);
        dest.writeString(this.BusTwoNo);
        dest.writeString(this.BusReg);
        dest.writeString(this.BusRange);
        dest.writeString(this.BusAddr);
        dest.writeString(this.CustomerLevel);
        dest.writeString(this.Province);
        // PaymentPeriod is an int, so it is written with writeInt and must be read with readInt at
        // this position.
        dest.writeInt(this.PaymentPeriod);
        dest.writeString(this.UpdateRemark);
        dest.writeString(this.DisplayIsUpdate);
        // These two flags go out as full ints, 1 or 0, unlike NotOverdue which uses a byte;
        // reading them with readByte would misalign everything after.
        dest.writeInt(IsInternalHospital ? 1 : 0);
        dest.writeInt(IsInternalCompany ? 1 : 0);

    }

    public PurchaseItemBean() {
    }

    /**
     * Rebuilds an instance by reading values in the same order writeToParcel wrote them.
     */
    protected PurchaseItemBean(Parcel in) {
        this.Id = in.readLong();
        this.Code = in.readString();
        this.Name = in.readString();
        this.WfStatusName = in.readString();
        this.ApplyUserName = in.readString();
        this.ApplyTime = in.readString();
        this.WfAuditor = in.readString();
        this.WfAuditorRemark = in.readString();
        this.WfApprover = in.readString();
        this.WfApproverRemark = in.readString();
        this.WfStatus = in.readInt();
        this.Type = in.readString();
        this.RegCode = in.readString();
        this.RegisterBegin = in.readString();
        this.RegisterEnd = in.readString();
        this.NotOverdue = in.readByte() != 0;
        this.TypeName = in.readString();
        this.BusNo = in.readString();
        this.CompanyName = in.readString();
        this.CompanyId = in.readInt();
        this.BillDates = in.readString();
        this.BillDate = in.readString();

        this.RegAddr = in.readString();
        this.BusBegin = in.readString();
        this.BusEnd = in.readString();
        this.BusTwoNo = in.readString();
        this.BusReg = in.readString();
        this.BusRange = in.readString();
        this.BusAddr = in.readString();
        this.CustomerLevel = in.readString();
        this.Province = in.readString();
        this.PaymentPeriod = in.readInt();
        this.UpdateRemark = in.readString();
        this.DisplayIsUpdate = in.readString();
        // Only exactly 1 reads as true. Since writeToParcel writes only 1 or 0, the round trip
        // keeps each flag's value.
        this.IsInternalHospital = in.readInt() == 1;
        this.IsInternalCompany = in.readInt() == 1;

    }

    /**
     * Factory Android uses to rebuild instances and arrays of this type from a Parcel; it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<PurchaseItemBean> CREATOR = new Creator<PurchaseItemBean>() {
        @Override
        public PurchaseItemBean createFromParcel(Parcel source) {
            return new PurchaseItemBean(source);
        }

        @Override
        public PurchaseItemBean[] newArray(int size) {
            return new PurchaseItemBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Binds BaseRowsBeanV2 to PurchaseItemBean without adding members.
     */
    public static final class PurchaseItemContainer extends BaseRowsBeanV2<PurchaseItemBean> {
    }


}
