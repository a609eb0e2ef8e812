/*
 * Maps one child line of a temp-store stocktake to the TempStoreStocktakeChild table through
 * xUtils. It stores product and date data, hospital department and person names, quantities split
 * into used, unused and unchecked, and links to a parent and a stocktake. A few counters and an
 * exception flag live only in memory. toString prints all fields.
 */
package com.seldetia.application.bean.local;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TempStoreStocktakeChild")
public class TempStoreStocktakeChild {
    @Column(name = "ProductNo")
    public String ProductNo;
    @Column(name = "InDate")
    public String InDate;
    @Column(name = "HospitalDeptName")
    public String HospitalDeptName;
    @Column(name = "HospitalPersonName")
    public String HospitalPersonName;
    @Column(name = "Quantity")
    public int Quantity;
    /**
     * Id and Pid are ordinary int columns. The table key is z, which xUtils generates on insert.
     */
    @Column(name = "Id")
    public int Id;
    @Column(name = "Pid")
    public int Pid;
    @Column(name = "UsedQuantity")
    public int UsedQuantity;
    @Column(name = "UnUsedQuantity")
    public int UnUsedQuantity;
    @Column(name = "TempStoreStocktakeId")
    public int TempStoreStocktakeId;
    @Column(name = "z", isId = true, autoGen = true)
    public int z;

    /**
     * Not a column, so the flag is false again after a reload.
     */
    public boolean isException;

    @Column(name = "NoCheckQuantity")
    public int NoCheckQuantity;

    /**
     * New rows default to 1, the same value as BILLTYPE.TEMPSTORESTOCKTAKE in TempStoreScanResult.
     */
    @Column(name = "BillType")
    public int BillType = 1;
    /**
     * These in-memory counters are separate from the stored UsedQuantity, UnUsedQuantity and
     * NoCheckQuantity columns. Writing one does not change the other.
     */
    public int UsedQty;
    public int UnUsedQTY;
    public int UnCheckQTY;
    @Column(name = "Mark")
    public String Mark;
    @Column(name = "MarkType")
    public String MarkType;
    /**
     * AgentId, SysBakId and HospitalPersonId start at -1 rather than 0 on new instances, so a row
     * saved without them stores -1.
     */
    @Column(name = "AgentId")
    public int AgentId=-1;
    @Column(name = "SysBakId")
    public int SysBakId=-1;
    @Column(name = "HospitalPersonId")
    public int HospitalPersonId=-1;
    @Override
    public String toString() {
        return "TempStoreStocktakeChild{" +
                "ProductNo='" + ProductNo + '\'' +
                ", InDate='" + InDate + '\'' +
                ", HospitalDeptName='" + HospitalDeptName + '\'' +
                ", HospitalPersonName='" + HospitalPersonName + '\'' +
                ", Quantity=" + Quantity +
                ", Id=" + Id +
                ", Pid=" + Pid +
                ", UsedQuantity=" + UsedQuantity +
                ", UnUsedQuantity=" + UnUsedQuantity +
                ", TempStoreStocktakeId=" + TempStoreStocktakeId +
                ", z=" + z +
                ", isException=" + isException +
                ", NoCheckQuantity=" + NoCheckQuantity +
                ", BillType=" + BillType +
                ", UsedQty=" + UsedQty +
                ", UnUsedQTY=" + UnUsedQTY +
                ", UnCheckQTY=" + UnCheckQTY +
                ", Mark='" + Mark + '\'' +
                ", MarkType='" + MarkType + '\'' +
                ", AgentId=" + AgentId +
                ", SysBakId=" + SysBakId +
                ", HospitalPersonId=" + HospitalPersonId +
                '}';
    }
}
