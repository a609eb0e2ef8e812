/*
 * Maps one scan event to the ScanHistoryRecord table through xUtils. It records the barcode,
 * quantity, scan types, owning bill id and type, a long update time, a Pid string and a last
 * status. Every field is public and also exposed through a getter and setter pair. Both routes
 * read and write the same field.
 */
package com.seldetia.application.bean.local;

import java.util.UUID;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ScanHistoryRecord")
public class ScanHistoryRecord {
    /**
     * Key generation is off, so the random UUID assigned when the object is created is the stored
     * key. Each new instance gets a distinct key. Loading a row or calling setZ replaces it.
     */
    @Column(name = "z", isId = true, autoGen = false)
    public String z = UUID.randomUUID().toString();
    @Column(name = "Quantity")
    public int Quantity;
    @Column(name = "BarCode")
    public String BarCode;
    @Column(name = "TempStoreScanType")
    public int TempStoreScanType;
    @Column(name = "ScanType")
    public int ScanType;
    @Column(name = "BillId")
    public int BillId;
    @Column(name = "BillType")
    public int BillType;
    /**
     * Kept as a long, unlike the String time fields used in other tables.
     */
    @Column(name = "UpdateTime")
    public long UpdateTime;

    @Column(name = "Pid")
    public String Pid;
    @Column(name = "LastStatus")
    public int LastStatus;

    /**
     * The accessors add no checks or conversion. A null passed to setZ or setBarCode is stored as
     * is.
     */
    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public int getTempStoreScanType() {
        return TempStoreScanType;
    }

    public void setTempStoreScanType(int tempStoreScanType) {
        TempStoreScanType = tempStoreScanType;
    }

    public int getScanType() {
        return ScanType;
    }

    public void setScanType(int scanType) {
        ScanType = scanType;
    }

    public int getBillId() {
        return BillId;
    }

    public void setBillId(int billId) {
        BillId = billId;
    }

    public int getBillType() {
        return BillType;
    }

    public void setBillType(int billType) {
        BillType = billType;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public int getLastStatus() {
        return LastStatus;
    }

    public void setLastStatus(int lastStatus) {
        LastStatus = lastStatus;
    }
}
