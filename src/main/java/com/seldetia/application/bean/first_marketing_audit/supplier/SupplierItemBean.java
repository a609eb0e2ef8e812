/*
 * Holds one supplier record as public fields covering workflow status and remarks, registration,
 * production and business licence details, company, legal and contact details, business model and
 * type, rates, account period and related company and hospital lists, and makes it a Parcelable.
 * The Parcel constructor, reached through CREATOR, reads the fields in the same order
 * writeToParcel writes them, even though here the constructor appears first in the source.
 * getUpdateRemark turns a blank remark into an empty string. SupplierItemContainer binds
 * BaseRowsBeanV2 to this type.
 */
package com.seldetia.application.bean.first_marketing_audit.supplier;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class SupplierItemBean implements Parcelable {

    public long Id;
    public String Code;
    public String Name;
    public String WfStatusName;
    public String ApplyUserName;
    public String ApplyTime;
    public String TaxRate;
    public String WfAuditor;
    public String WfAuditorRemark;
    public String WfApprover;
    public String WfApproverRemark;
    public int WfStatus;
    public String TypeName;
    public String Type;
    public String RegCode;
    public String RegisterBegin;
    public String RegisterEnd;
    public boolean NotOverdue;
    public String RegAddr;
    public String ProductionNo;
    public String ProductionBegin;
    public String ProductionEnd;
    public String BusNo;
    public String BusBegin;
    public String BusEnd;
    public String ProductionTwoNo;
    public String ProductionReg;
    public String ProductionRange;
    public String ProductionAddr;
    public String CompanyName;
    public int CompanyId;
    public String BillDates;
    public String BillDate;
    public String AgentCode;
    public String LegalPerson;
    public String RegisterPlace;
    public String Telephone;
    public int BusinessModelId;
    public String BusinessModelName;
    public int BusinessTypeId;
    public String BusinessTypeName;
    public String AnnualSalesVolume;
    public String AnnualSalesVolumeName;
    public int IncreaseBusinessModelId;
    public String IncreaseBusinessModelName;
    public String IncreaseBusinessNote;
    public String TradingPrice;
    public String OperationServiceRate;
    public String SCFRate;
    public String SPDRate;
    public String SCFNote;
    public int AccountPeriod;
    public String AccountPeriodName;
    public String AccountPeriodNote;
    public String Companys;
    public String Hospitals;
    public String AddCompanyNames;
    public String AddHospitalNames;
    public String ServiceCode;
    public String BusinessTypeNote;
    public String IncreaseBusinessProductNote;
    public String UpdateRemark;
    public String DisplayIsUpdate;
    public String BuyMode;


    /**
     * Leaves every field at its default: 0 for numbers, false for booleans and null for strings.
     */
    public SupplierItemBean() {
    }

    /**
     * Rebuilds an instance by reading values in the same order writeToParcel writes them; Parcel
     * has no field names, so each read must match the write at the same position in both count and
     * type.
     */
    protected SupplierItemBean(Parcel in) {
        Id = in.readLong();
        Code = in.readString();
        Name = in.readString();
        WfStatusName = in.readString();
        ApplyUserName = in.readString();
        ApplyTime = in.readString();
        TaxRate = in.readString();
        WfAuditor = in.readString();
        WfAuditorRemark = in.readString();
        WfApprover = in.readString();
        WfApproverRemark = in.readString();
        WfStatus = in.readInt();
        TypeName = in.readString();
        Type = in.readString();
        RegCode = in.readString();
        RegisterBegin = in.readString();
        RegisterEnd = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes for
        // NotOverdue.
        NotOverdue = in.readByte() != 0;
        RegAddr = in.readString();
        ProductionNo = in.readString();
        ProductionBegin = in.readString();
        ProductionEnd = in.readString();
        BusNo = in.readString();
        BusBegin = in.readString();
        BusEnd = in.readString();
        ProductionTwoNo = in.readString();
        ProductionReg = in.readString();
        ProductionRange = in.readString();
        ProductionAddr = in.readString();
        CompanyName = in.readString();
        // CompanyId is an int, so it is read with readInt here to match writeInt on the write
        // side.
        CompanyId = in.readInt();
        BillDates = in.readString();
        BillDate = in.readString();
        AgentCode = in.readString();
        LegalPerson = in.readString();
        RegisterPlace = in.readString();
        Telephone = in.readString();
        // BusinessModelId, BusinessTypeId, IncreaseBusinessModelId and AccountPeriod are the int
        // fields in this stretch. The rates, TradingPrice and AnnualSalesVolume are strings, so
        // each read call must match the type written at that position.
        BusinessModelId = in.readInt();
        BusinessModelName = in.readString();
        BusinessTypeId = in.readInt();
        BusinessTypeName = in.readString();
        AnnualSalesVolume = in.readString();
        AnnualSalesVolumeName = in.readString();
        IncreaseBusinessModelId = in.readInt();
        IncreaseBusinessModelName = in.readString();
        IncreaseBusinessNote = in.readString();
        TradingPrice = in.readString();
        OperationServiceRate = in.readString();
        SCFRate = in.readString();
        SPDRate = in.readString();
        SCFNote = in.readString();
        AccountPeriod = in.readInt();
        AccountPeriodName = in.readString();
        AccountPeriodNote = in.readString();
        Companys = in.readString();
        Hospitals = in.readString();
        AddCompanyNames = in.readString();
        AddHospitalNames = in.readString();
        ServiceCode = in.readString();
        BusinessTypeNote = in.readString();
        IncreaseBusinessProductNote = in.readString();
        UpdateRemark = in.readString();
        DisplayIsUpdate = in.readString();
        // BuyMode is the last value written, so it is read last; a new field added at the end of
        // both methods leaves every earlier position unchanged.
        BuyMode = in.readString();
    }

    /**
     * Writes the fields in the exact order the Parcel constructor above reads them; adding,
     * removing or reordering a field here without the same change there shifts every later read
     * onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(Id);
        dest.writeString(Code);
        dest.writeString(Name);
        dest.writeString(WfStatusName);
        dest.writeString(ApplyUserName);
        dest.writeString(ApplyTime);
        dest.writeString(TaxRate);
        dest.writeString(WfAuditor);
        dest.writeString(WfAuditorRemark);
        dest.writeString(WfApprover);
        dest.writeString(WfApproverRemark);
        dest.writeInt(WfStatus);
        dest.writeString(TypeName);
        dest.writeString(Type);
        dest.writeString(RegCode);
        dest.writeString(RegisterBegin);
        dest.writeString(RegisterEnd);
        // The boolean is turned into one byte, 1 for true and 0 for false, because it is written
        // with writeByte.
        dest.writeByte((byte) (NotOverdue ? 1 : 0));
        dest.writeString(RegAddr);
        dest.writeString(ProductionNo);
        dest.writeString(ProductionBegin);
        dest.writeString(ProductionEnd);
        dest.writeString(BusNo);
        dest.writeString(BusBegin);
        dest.writeString(BusEnd);
        dest.writeString(ProductionTwoNo);
        dest.writeString(ProductionReg);
        dest.writeString(ProductionRange);
        dest.writeString(ProductionAddr);
        dest.writeString(CompanyName);
        dest.writeInt(CompanyId);
        dest.writeString(BillDates);
        dest.writeString(BillDate);
        dest.writeString(AgentCode);
        dest.writeString(LegalPerson);
        dest.writeString(RegisterPlace);
        dest.writeString(Telephone);
        dest.writeInt(BusinessModelId);
        dest.writeString(BusinessModelName);
        dest.writeInt(BusinessTypeId);
        dest.writeString(BusinessTypeName);
        dest.writeString(AnnualSalesVolume);
        dest.writeString(AnnualSalesVolumeName);
        dest.writeInt(IncreaseBusinessModelId);
        dest.writeString(IncreaseBusinessModelName);
        dest.writeString(IncreaseBusinessNote);
        dest.writeString(TradingPrice);
        dest.writeString(OperationServiceRate);
        dest.writeString(SCFRate);
        dest.writeString(SPDRate);
        dest.writeString(SCFNote);
        dest.writeInt(AccountPeriod);
        dest.writeString(AccountPeriodName);
        dest.writeString(AccountPeriodNote);
        dest.writeString(Companys);
        dest.writeString(Hospitals);
        dest.writeString(AddCompanyNames);
        dest.writeString(AddHospitalNames);
        dest.writeString(ServiceCode);
        dest.writeString(BusinessTypeNote);
        dest.writeString(IncreaseBusinessProductNote);
        dest.writeString(UpdateRemark);
        dest.writeString(DisplayIsUpdate);
        dest.writeString(BuyMode);
    }

    /**
     * Factory Android uses to rebuild instances and arrays of this type from a Parcel; it must
     * stay public, static and named CREATOR for the framework to find it.
     */
    public static final Creator<SupplierItemBean> CREATOR = new Creator<SupplierItemBean>() {
        @Override
        public SupplierItemBean createFromParcel(Parcel source) {
            return new SupplierItemBean(source);
        }

        @Override
        public SupplierItemBean[] newArray(int size) {
            return new SupplierItemBean[size];
        }
    };

    /**
     * Returns "" when UpdateRemark is null or only whitespace, and otherwise returns the stored
     * text with its spaces kept; for example " \t" gives "" and "a " gives "a ".
     */
    public String getUpdateRemark() {
        if (StringUtils.isTrimEmpty(UpdateRemark)) {
            return "";
        }
        return UpdateRemark;

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Binds BaseRowsBeanV2 to SupplierItemBean without adding members.
     */
    public static class SupplierItemContainer extends BaseRowsBeanV2<SupplierItemBean> {
    }

}
