/*
 * Carries one consignment audit record through public fields: mostly strings for names, dates and
 * pre-formatted figures, with doubles and ints for amounts, rates and day counts. As a Parcelable,
 * writeToParcel flattens it and CREATOR rebuilds it through the Parcel constructor. The two must
 * write and read the same fields in the same order, because the Parcel stores no field names. The
 * two nested containers offer two response shapes for a list of these records, and each returns an
 * empty list instead of null when no rows are present.
 */
package com.seldetia.application.bean.consignment.audit;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared final, so the parcel layout below covers every field the type can have.
 */
public final class ConsignmentAuditItem implements Parcelable {

    /**
     * Name	String	风控
     * BillDateS	String	账期
     * CreateDateS	String	年份
     * UpdateTimeS	String	申请时间
     * ProducerName	String	工业企业
     * AgentName	String	指定经销商
     * CreditOccupancy	String	授信额度占用
     * StockOccupancy	String	月末库存额度占用
     * DebtOccupancy	String	已发生债权额度占用
     * TotalOccupancy	String
     * YearInterestRate	String
     * BaseDiscount	String
     * SCFDiscount	String
     * TotalDiscount	String
     * CompanyName	String	填报公司
     * ServiceName	String	指定服务商
     * HospitalName	String	指定终端
     * BillDate	Datetime	单据时间（字符串）
     * UpdateTime	Datetime	申请时间（字符串）
     * IsCheckedHospitalName	String	核实医院
     * IsProcessAllMageName	String	是否需要启动全项目审核
     * Id	Int
     * Code	String
     * CompanyId	String
     * ServiceId	String
     * HospitalId	String
     * IsCheckedHospital	Bool	核实医院 (0：否，1：是)
     * IsProcessAllMage	Bool	是否需要启动全项目审核（0：否，1：是）
     * NoCheckedResult	String	未核实结果
     * CheckedAmount	Decimal
     * AfterAuditMoney	Decimal
     * LastMonthAmount	Decimal
     * NoRecoverAmount	Decimal
     * OverdueAmount	Decimal
     * HospitalYearSaleAmount	Decimal
     * NoRecoverDZAmount	Decimal
     * ServiceDZAmount	Decimal
     * OverdueDZAmount	Decimal
     * ServiceOverdueDZAmount	Decimal
     * AgentPayDays	Int
     * HospitalReturnDays	Int
     * RealityOccupiedDays	Int
     * BeferDZAmount	Decimal
     * BaseDistributionRate	Decimal
     * SPDRate	Decimal
     * ActualDZInterestRate	Decimal
     * ADFDiscount	Decimal
     * ActualSCFDiscount	Decimal
     * YearDZInterestRate	Decimal
     * TotalDZInterestRate	Decimal
     * DZInterest	Decimal
     * WfStatus	Int	状态
     * WfStatusName	模型状态名称	String
     * Remark	String	备注
     * StopUpdateTime	Datetime
     * StopRemark	String
     * Operator	String	当前审批用户
     * TeamAF	String	审批总额
     * TeamIDS	String	终端审批样例[{“wf_user_name”：”oo,xxx,xxx”}]
     */
    public String Name, BillDateS, CreateDateS, UpdateTimeS, ProducerName;
    /**
     * These strings, BillDate and UpdateTime included, hold their values as text; this class
     * parses none of them, so formatting and date handling fall to the code that reads them.
     */
    public String AgentName, CreditOccupancy, StockOccupancy, DebtOccupancy, TotalOccupancy;
    public String YearInterestRate, BaseDiscount, SCFDiscount, TotalDiscount, CompanyName;
    public String ServiceName, HospitalName, BillDate, UpdateTime, IsCheckedHospitalName;
    public String IsProcessAllMageName;

    /**
     * Id is the first non-string value in the parcel stream; the constructor relies on its
     * position, not its name.
     */
    public int Id;
    public String Code, CompanyId, ServiceId, HospitalId;
    /**
     * Both default to false and cross the Parcel as a single byte each, 1 for true and 0 for
     * false.
     */
    public boolean IsCheckedHospital, IsProcessAllMage;
    public String NoCheckedResult;
    /**
     * Amounts and rates are doubles, so a value like 0.1 is held as a binary approximation; the
     * Parcel copies the exact double bits, so a round trip leaves them unchanged.
     */
    public double CheckedAmount, AfterAuditMoney, LastMonthAmount, NoRecoverAmount, OverdueAmount;
    public double HospitalYearSaleAmount, NoRecoverDZAmount, ServiceDZAmount, OverdueDZAmount, ServiceOverdueDZAmount;
    public int AgentPayDays, HospitalReturnDays, RealityOccupiedDays;
    public double BeferDZAmount, BaseDistributionRate, SPDRate, ActualDZInterestRate;
    public double ADFDiscount, ActualSCFDiscount, YearDZInterestRate, TotalDZInterestRate, DZInterest;
    public int WfStatus;
    public String WfStatusName, Remark, StopUpdateTime, StopRemark, Operator, TeamAF, TeamIDS;


    /**
     * Leaves strings null, numbers 0 and booleans false, for code that then sets the public fields
     * one by one.
     */
    public ConsignmentAuditItem() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; inserting, removing or
     * moving a line here without the matching change below shifts every later value, for example
     * reading a string where a double was written.
     */
    protected ConsignmentAuditItem(Parcel in) {
        Name = in.readString();
        BillDateS = in.readString();
        CreateDateS = in.readString();
        UpdateTimeS = in.readString();
        ProducerName = in.readString();
        AgentName = in.readString();
        CreditOccupancy = in.readString();
        StockOccupancy = in.readString();
        DebtOccupancy = in.readString();
        TotalOccupancy = in.readString();
        YearInterestRate = in.readString();
        BaseDiscount = in.readString();
        SCFDiscount = in.readString();
        TotalDiscount = in.readString();
        CompanyName = in.readString();
        ServiceName = in.readString();
        HospitalName = in.readString();
        BillDate = in.readString();
        UpdateTime = in.readString();
        IsCheckedHospitalName = in.readString();
        IsProcessAllMageName = in.readString();
        Id = in.readInt();
        Code = in.readString();
        CompanyId = in.readString();
        ServiceId = in.readString();
        HospitalId = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        IsCheckedHospital = in.readByte() != 0;
        IsProcessAllMage = in.readByte() != 0;
        NoCheckedResult = in.readString();
        CheckedAmount = in.readDouble();
        AfterAuditMoney = in.readDouble();
        LastMonthAmount = in.readDouble();
        NoRecoverAmount = in.readDouble();
        OverdueAmount = in.readDouble();
        HospitalYearSaleAmount = in.readDouble();
        NoRecoverDZAmount = in.readDouble();
        ServiceDZAmount = in.readDouble();
        OverdueDZAmount = in.readDouble();
        ServiceOverdueDZAmount = in.readDouble();
        AgentPayDays = in.readInt();
        HospitalReturnDays = in.readInt();
        RealityOccupiedDays = in.readInt();
        BeferDZAmount = in.readDouble();
        BaseDistributionRate = in.readDouble();
        SPDRate = in.readDouble();
        ActualDZInterestRate = in.readDouble();
        ADFDiscount = in.readDouble();
        ActualSCFDiscount = in.readDouble();
        YearDZInterestRate = in.readDouble();
        TotalDZInterestRate = in.readDouble();
        DZInterest = in.readDouble();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        Remark = in.readString();
        StopUpdateTime = in.readString();
        StopRemark = in.readString();
        Operator = in.readString();
        TeamAF = in.readString();
        // Last field read; it must stay last in writeToParcel too.
        TeamIDS = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and named this way.
     */
    public static final Creator<ConsignmentAuditItem> CREATOR = new Creator<ConsignmentAuditItem>() {
        @Override
        public ConsignmentAuditItem createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which consumes the fields in write
            // order.
            return new ConsignmentAuditItem(in);
        }

        @Override
        public ConsignmentAuditItem[] newArray(int size) {
            // Elements of the new array start as null.
            return new ConsignmentAuditItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells the platform the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one value per field in a fixed order; a null string is written as a null marker
        // and reads back as null.
        dest.writeString(Name);
        dest.writeString(BillDateS);
        dest.writeString(CreateDateS);
        dest.writeString(UpdateTimeS);
        dest.writeString(ProducerName);
        dest.writeString(AgentName);
        dest.writeString(CreditOccupancy);
        dest.writeString(StockOccupancy);
        dest.writeString(DebtOccupancy);
        dest.writeString(TotalOccupancy);
        dest.writeString(YearInterestRate);
        dest.writeString(BaseDiscount);
        dest.writeString(SCFDiscount);
        dest.writeString(TotalDiscount);
        dest.writeString(CompanyName);
        dest.writeString(ServiceName);
        dest.writeString(HospitalName);
        dest.writeString(BillDate);
        dest.writeString(UpdateTime);
        dest.writeString(IsCheckedHospitalName);
        dest.writeString(IsProcessAllMageName);
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(CompanyId);
        dest.writeString(ServiceId);
        dest.writeString(HospitalId);
        // Each boolean goes out as one byte, 1 or 0, and the byte checks in the Parcel constructor
        // turn it back into a boolean.
        dest.writeByte((byte) (IsCheckedHospital ? 1 : 0));
        dest.writeByte((byte) (IsProcessAllMage ? 1 : 0));
        dest.writeString(NoCheckedResult);
        dest.writeDouble(CheckedAmount);
        dest.writeDouble(AfterAuditMoney);
        dest.writeDouble(LastMonthAmount);
        dest.writeDouble(NoRecoverAmount);
        dest.writeDouble(OverdueAmount);
        dest.writeDouble(HospitalYearSaleAmount);
        dest.writeDouble(NoRecoverDZAmount);
        dest.writeDouble(ServiceDZAmount);
        dest.writeDouble(OverdueDZAmount);
        dest.writeDouble(ServiceOverdueDZAmount);
        dest.writeInt(AgentPayDays);
        dest.writeInt(HospitalReturnDays);
        dest.writeInt(RealityOccupiedDays);
        dest.writeDouble(BeferDZAmount);
        dest.writeDouble(BaseDistributionRate);
        dest.writeDouble(SPDRate);
        dest.writeDouble(ActualDZInterestRate);
        dest.writeDouble(ADFDiscount);
        dest.writeDouble(ActualSCFDiscount);
        dest.writeDouble(YearDZInterestRate);
        dest.writeDouble(TotalDZInterestRate);
        dest.writeDouble(DZInterest);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(Remark);
        dest.writeString(StopUpdateTime);
        dest.writeString(StopRemark);
        dest.writeString(Operator);
        dest.writeString(TeamAF);
        dest.writeString(TeamIDS);
    }

    /**
     * Row container built on BaseRowsBeanV2, so its rows are an ArrayList and getRows returns a
     * fresh empty list when none were set; it adds nothing of its own.
     */
    public static final class ConsignmentAuditItemContainer extends BaseRowsBeanV2<ConsignmentAuditItem> {

    }

    /**
     * Second container shape, based on BaseSuccessResult, with a public List field instead of the
     * ArrayList used by BaseRowsBeanV2.
     */
    public static final class ConsignmentAuditItemContainer2 extends BaseSuccessResult {
        /**
         * Public, so code may read or assign it directly and skip the null check in getRows.
         */
        public List<ConsignmentAuditItem> rows;

        public List<ConsignmentAuditItem> getRows() {
            if (rows != null) {
                return rows;
            }
            // The empty list is new on each call and is not stored, so additions to it never reach
            // rows.
            return new ArrayList<>();
        }
    }
}
