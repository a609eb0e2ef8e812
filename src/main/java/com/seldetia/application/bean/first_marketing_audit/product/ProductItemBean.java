/*
 * Holds one product record as public fields covering workflow status and remarks, registration,
 * production, validity and company details, and lets Android pass it between components as a
 * Parcelable. writeToParcel writes every field in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two lists must stay
 * aligned field by field. getUpdateRemark turns a blank UpdateRemark into an empty string.
 * ProductItemContainer binds BaseRowsBeanV2 to this type.
 */
package com.seldetia.application.bean.first_marketing_audit.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class ProductItemBean implements Parcelable {

    public long Id;
    public String Code;
    public String Name;
    public String WfStatusName;
    public String ApplyUserName;
    public String ApplyTime;
    public String ProducerName;
    public String ProductTypeName;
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
    public String ProductionNo;
    public String ProductionBegin;
    public String ProductionEnd;
    public String BusNo;
    public String ValidDateEnd;
    public String ValidDateBegin;
    public String ProductionTwoNo;
    public String ApprovalDate;
    public String RegName;
    public String ProductionAddr;
    public String CompanyName;
    public int CompanyId;
    public String BillDates;
    public String BillDate;
    public int NewProductTypeId;
    public int Subdirectory;
    public String FirstProType;
    public String SubCatalog;
    public String Constituent;
    public String ProductNo;
    public String AgentName;
    public String Proxy;
    public String UpdateRemark;
    public String DisplayIsUpdate;


    /**
     * Returns "" when UpdateRemark is null or only whitespace, so callers never get null from it;
     * for example "  " gives "", while " ok " comes back unchanged with its spaces.
     */
    public String getUpdateRemark() {
        if (StringUtils.isTrimEmpty(UpdateRemark)) {
            return "";
        }
        return UpdateRemark;


    }


    /**
     * Writes the fields in the exact order the Parcel constructor reads them. Parcel stores values
     * by position with no names, so adding, removing or reordering a field here without the same
     * change there shifts every later read onto the wrong value or type. Null strings are allowed
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.Name);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.ApplyUserName);
        dest.writeString(this.ApplyTime);
        dest.writeString(this.ProducerName);
        dest.writeString(this.ProductTypeName);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfAuditorRemark);
        dest.writeString(this.WfApprover);
        dest.writeString(this.WfApproverRemark);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.Type);
        dest.writeString(this.RegCode);
        dest.writeString(this.RegisterBegin);
        dest.writeString(this.RegisterEnd);
        // Parcel has no plain boolean write here, so the flag goes out as one byte, 1 for true and
        // 0 for false.
        dest.writeByte(this.NotOverdue ? (byte) 1 : (byte) 0);
        dest.writeString(this.TypeName);
        dest.writeString(this.ProductionNo);
        dest.writeString(this.ProductionBegin);
        dest.writeString(this.ProductionEnd);
        dest.writeString(this.BusNo);
        dest.writeString(this.ValidDateEnd);
        dest.writeString(this.ValidDateBegin);
        dest.writeString(this.ProductionTwoNo);
        dest.writeString(this.ApprovalDate);
        dest.writeString(this.RegName);
        dest.writeString(this.ProductionAddr);
        dest.writeString(this.CompanyName);
        // CompanyId, NewProductTypeId and Subdirectory are ints and are written with writeInt, so
        // each must be read back with readInt at the matching position.
        dest.writeInt(this.CompanyId);
        dest.writeString(this.BillDates);
        dest.writeString(this.BillDate);
        dest.writeInt(this.NewProductTypeId);
        dest.writeInt(this.Subdirectory);
        dest.writeString(this.FirstProType);
        dest.writeString(this.SubCatalog);
        dest.writeString(this.Constituent);
        dest.writeString(this.ProductNo);
        dest.writeString(this.AgentName);
        dest.writeString(this.Proxy);
        dest.writeString(this.UpdateRemark);
        dest.writeString(this.DisplayIsUpdate);
    }

    public ProductItemBean() {
    }

    /**
     * Rebuilds an instance by reading values in the same order writeToParcel wrote them; a
     * mismatch in count or type at any step corrupts every field after it.
     */
    protected ProductItemBean(Parcel in) {
        this.Id = in.readLong();
        this.Code = in.readString();
        this.Name = in.readString();
        this.WfStatusName = in.readString();
        this.ApplyUserName = in.readString();
        this.ApplyTime = in.readString();
        this.ProducerName = in.readString();
        this.ProductTypeName = in.readString();
        this.WfAuditor = in.readString();
        this.WfAuditorRemark = in.readString();
        this.WfApprover = in.readString();
        this.WfApproverRemark = in.readString();
        this.WfStatus = in.readInt();
        this.Type = in.readString();
        this.RegCode = in.readString();
        this.RegisterBegin = in.readString();
        this.RegisterEnd = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for NotOverdue.
        this.NotOverdue = in.readByte() != 0;
        this.TypeName = in.readString();
        this.ProductionNo = in.readString();
        this.ProductionBegin = in.readString();
        this.ProductionEnd = in.readString();
        this.BusNo = in.readString();
        this.ValidDateEnd = in.readString();
        this.ValidDateBegin = in.readString();
        this.ProductionTwoNo = in.readString();
        this.ApprovalDate = in.readString();
        this.RegName = in.readString();
        this.ProductionAddr = in.readString();
        this.CompanyName = in.readString();
        this.CompanyId = in.readInt();
        this.BillDates = in.readString();
        this.BillDate = in.readString();
        this.NewProductTypeId = in.readInt();
        this.Subdirectory = in.readInt();
        this.FirstProType = in.readString();
        this.SubCatalog = in.readString();
        this.Constituent = in.readString();
        this.ProductNo = in.readString();
        this.AgentName = in.readString();
        this.Proxy = in.readString();
        this.UpdateRemark = in.readString();
        this.DisplayIsUpdate = in.readString();
    }

    /**
     * Factory Android uses to rebuild single instances and arrays of this type from a Parcel; the
     * field must be public, static and named CREATOR for the framework to find it.
     */
    public static final Creator<ProductItemBean> CREATOR = new Creator<ProductItemBean>() {
        @Override
        public ProductItemBean createFromParcel(Parcel source) {
            return new ProductItemBean(source);
        }

        @Override
        public ProductItemBean[] newArray(int size) {
            return new ProductItemBean[size];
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
     * Binds BaseRowsBeanV2 to ProductItemBean without adding members.
     */
    public static final class ProductItemContainer extends BaseRowsBeanV2<ProductItemBean> {
    }


}
