/*
 * Carries one increase-business bill between Android components by implementing Parcelable. It
 * holds bill, company, business-type and model data, two rates, and workflow audit fields.
 * writeToParcel flattens every field, and the protected Parcel constructor rebuilds them in the
 * same order. CREATOR is the entry point Android uses to rebuild an instance or allocate an array.
 * A nested container types RowsListContainer to this bean.
 */
package com.seldetia.application.bean.increasebusiness;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class IncreaseBusinessBean implements Parcelable {
    public int Id;
    public String Code;
    public String BillDate;
    public String BillDateFormat;
    public int CompanyId;
    public String CompanyName;
    public String BusinessCompanyName;
    public int BusinessTypeId;
    public String IncreaseBusinessType;
    public int BusinessModelId;
    public String BusinessModelName;
    public double OperationServiceRate;
    public double SCFRate;
    public String ProducerName;
    public String ProductType;
    public String HospitalName;
    public String AnnualSalesVolume;
    public String PaymentPeriod;
    public String CreateTime;
    public String Operator;
    public String UserName;

    public int WfStatus;

    public String WfStatusName;

    public String WfAuditTime;

    public String WfAuditor;

    public String WfAuditUser;

    public String WfOpinion;

    public String Note;

    /**
     * An explicit no-argument constructor is needed because declaring the protected Parcel
     * constructor removes the implicit default one.
     */
    public IncreaseBusinessBean() {
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors; every field here is a primitive
        // or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values by position, not by name, so this sequence is a contract. The
        // Parcel constructor below must read the same types in the same order. Inserting a field
        // in one method but not the other shifts every later read. For example, a missing
        // writeString before a writeInt would make readInt consume string bytes.
        dest.writeInt(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.BillDate);
        dest.writeString(this.BillDateFormat);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.CompanyName);
        dest.writeString(this.BusinessCompanyName);
        dest.writeInt(this.BusinessTypeId);
        dest.writeString(this.IncreaseBusinessType);
        dest.writeInt(this.BusinessModelId);
        dest.writeString(this.BusinessModelName);
        // The two rates are written as doubles and must be read back with readDouble at the same
        // position.
        dest.writeDouble(this.OperationServiceRate);
        dest.writeDouble(this.SCFRate);
        dest.writeString(this.ProducerName);
        dest.writeString(this.ProductType);
        dest.writeString(this.HospitalName);
        dest.writeString(this.AnnualSalesVolume);
        dest.writeString(this.PaymentPeriod);
        dest.writeString(this.CreateTime);
        dest.writeString(this.Operator);
        dest.writeString(this.UserName);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.WfAuditTime);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfAuditUser);
        dest.writeString(this.WfOpinion);
        dest.writeString(this.Note);
    }

    /**
     * Mirrors writeToParcel field for field. Strings come back as null if they were written as
     * null.
     */
    protected IncreaseBusinessBean(Parcel in) {
        this.Id = in.readInt();
        this.Code = in.readString();
        this.BillDate = in.readString();
        this.BillDateFormat = in.readString();
        this.CompanyId = in.readInt();
        this.CompanyName = in.readString();
        this.BusinessCompanyName = in.readString();
        this.BusinessTypeId = in.readInt();
        this.IncreaseBusinessType = in.readString();
        this.BusinessModelId = in.readInt();
        this.BusinessModelName = in.readString();
        this.OperationServiceRate = in.readDouble();
        this.SCFRate = in.readDouble();
        this.ProducerName = in.readString();
        this.ProductType = in.readString();
        this.HospitalName = in.readString();
        this.AnnualSalesVolume = in.readString();
        this.PaymentPeriod = in.readString();
        this.CreateTime = in.readString();
        this.Operator = in.readString();
        this.UserName = in.readString();
        this.WfStatus = in.readInt();
        this.WfStatusName = in.readString();
        this.WfAuditTime = in.readString();
        this.WfAuditor = in.readString();
        this.WfAuditUser = in.readString();
        this.WfOpinion = in.readString();
        this.Note = in.readString();
    }

    /**
     * Android looks up this static field by name when unmarshalling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<IncreaseBusinessBean> CREATOR = new Creator<IncreaseBusinessBean>() {
        @Override
        public IncreaseBusinessBean createFromParcel(Parcel source) {
            return new IncreaseBusinessBean(source);
        }

        @Override
        public IncreaseBusinessBean[] newArray(int size) {
            return new IncreaseBusinessBean[size];
        }
    };

    public static class IncreaseBusinessContainer extends RowsListContainer<IncreaseBusinessBean> {

    }
}
