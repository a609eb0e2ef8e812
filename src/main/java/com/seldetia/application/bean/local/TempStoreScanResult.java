/*
 * Maps one temp-store scan result to the TempStoreScanResult table through xUtils annotations. Two
 * nested classes supply the int codes kept in the Status and BillType columns. The stored fields
 * cover the barcode, quantity, product, lot and date data, and hospital department and person
 * names. Several counters and a toast message have no column, so they exist only on the live
 * object. toString prints the stored and unstored fields, leaving out only the toast message.
 */
package com.seldetia.application.bean.local;

import java.util.UUID;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TempStoreScanResult")
public class TempStoreScanResult {

    /**
     * Status codes for the Status column range from -2 to 2, and each value is distinct. A new
     * instance has Status 0, which equals NORMAL.
     */
    public static class StatusType{
        public final static int NOTSHOW=-1;
        public final static int NORMAL=0;
        public final static int SAVED=-2;
        public final static int EXCEPTION_NOTEXIST=1;
        public final static int EXCEPTION_NUMBEYOND=2;
    }
    /**
     * Codes 1 to 3 for the BillType column; an unset BillType stays 0, which matches none of them.
     */
    public static class BILLTYPE{
        public final static int TEMPSTORESTOCKTAKE=1;
        public final static int TEMPSTOREREPLACE=2;
        public final static int TEMPINIT=3;
    }

    /**
     * As in the scan history table, the key is a UUID chosen at construction with generation off,
     * so every new result has its own key before insert.
     */
    @Column(name = "z", isId = true, autoGen = false)
    public String z = UUID.randomUUID().toString();
    @Column(name = "TempStoreStocktakeId")
    public int TempStoreStocktakeId;
    @Column(name = "BarCode")
    public String BarCode;
    @Column(name = "Quantity")
    public int Quantity;
    @Column(name = "TempStoreScanType")
    public int TempStoreScanType;
    @Column(name = "Status")
    public int Status;
    @Column(name = "UpdateTime")
    public long UpdateTime;
    @Column(name = "BillType")
    public int BillType;
    /**
     * Defaults to true for new instances and is stored, so rows keep whatever value was last
     * saved.
     */
    @Column(name = "CanParse")
    public boolean CanParse=true;
    @Column(name = "Pid")
    public String Pid;
    @Column(name = "ProductName")
    public String ProductName;
    @Column(name = "ProductNo")
    public String ProductNo;
    @Column(name = "Specification")
    public String Specification;
    @Column(name = "ValidDate")
    public String ValidDate;
    @Column(name = "LotNo")
    public String LotNo;
    @Column(name = "InDate")
    public String InDate;
    @Column(name = "HospitalDeptName")
    public String HospitalDeptName;
    @Column(name = "HospitalPersonName")
    public String HospitalPersonName;
    /**
     * TempStoreQuantity has no Column annotation. Like UsedQty, UnUsedQty and toastStr, it is lost
     * once the row is reloaded.
     */
    public int TempStoreQuantity;
    @Column(name = "ProduceDate")
    public String ProduceDate;
    @Column(name = "MarkType")
    public String MarkType;
    @Column(name = "ServiceId")
    public int ServiceId;
    @Column(name = "ServiceName")
    public String ServiceName;
    public int UsedQty;
    public int UnUsedQty;
    /**
     * The toast message is private and reachable only through its accessor pair; it is neither
     * stored nor printed.
     */
    private String toastStr;

    public String getToastStr() {
        return toastStr;
    }

    public void setToastStr(String toastStr) {
        this.toastStr = toastStr;
    }


    /**
     * Strings are wrapped in single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "TempStoreScanResult{" +
                "z='" + z + '\'' +
                ", TempStoreStocktakeId=" + TempStoreStocktakeId +
                ", BarCode='" + BarCode + '\'' +
                ", Quantity=" + Quantity +
                ", TempStoreScanType=" + TempStoreScanType +
                ", Status=" + Status +
                ", UpdateTime=" + UpdateTime +
                ", BillType=" + BillType +
                ", Pid='" + Pid + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", ProductNo='" + ProductNo + '\'' +
                ", Specification='" + Specification + '\'' +
                ", ValidDate='" + ValidDate + '\'' +
                ", LotNo='" + LotNo + '\'' +
                ", InDate='" + InDate + '\'' +
                ", HospitalDeptName='" + HospitalDeptName + '\'' +
                ", HospitalPersonName='" + HospitalPersonName + '\'' +
                ", TempStoreQuantity=" + TempStoreQuantity +
                ", ProduceDate='" + ProduceDate + '\'' +
                ", CanParse=" + CanParse +
                ", MarkType='" + MarkType + '\'' +
                ", ServiceId=" + ServiceId +
                ", ServiceName='" + ServiceName + '\'' +
                ", UsedQty=" + UsedQty +
                ", UnUsedQty=" + UnUsedQty +
                '}';
    }
}
