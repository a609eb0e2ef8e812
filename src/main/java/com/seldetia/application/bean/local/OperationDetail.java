/*
 * Maps one operation bill line to the OperationBillDetail table through xUtils annotations, so
 * only the fields tagged as columns are stored. Identity in hashing and equals rests on ProductNo
 * alone. Sorting uses SourceType, then ProductNo, then InDate. It is also Serializable, so
 * instances can be passed as a whole object.
 */
package com.seldetia.application.bean.local;

import android.text.TextUtils;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OperationBillDetail")
public class OperationDetail implements Comparable<OperationDetail>, Serializable{

    /**
     * The primary key is a String supplied by the caller rather than a numeric key.
     */
    @Column(name = "id", isId = true)
    public String Id;
    @Column(name = "OperationItemId")
    public int OperationItemId;
    @Column(name = "Mark")
    public String Mark;
    @Column(name = "MarkType")
    public String MarkType;
    @Column(name = "BarCode")
    public String BarCode;
    @Column(name = "Quantity")
    public  int Quantity;
    @Column(name = "Price")
    public  double Price;
    @Column(name = "ProductNo")
    public String ProductNo;
    @Column(name = "ProductName")
    public String ProductName;
    @Column(name = "Specification")
    public String Specification;
    @Column(name = "SourceType")
    public String SourceType;
    @Column(name = "SourceTypeName")
    public String SourceTypeName;
    @Column(name = "LotNo")
    public String LotNo;
    @Column(name = "InDate")
    public String InDate;
    @Column(name = "ValidDate")
    public String ValidDate;
    @Column(name = "UnitCost")
    public double UnitCost;
    /**
     * CanEdit, isChecked and Toltal carry no Column annotation, so they live only in memory and
     * are reset to defaults when a row is loaded.
     */
    public boolean CanEdit=false;
    public boolean isChecked=false;
    @Column(name = "TaxRate")
    public double TaxRate;
    @Column(name = "SalesTaxRate")
    public double SalesTaxRate;
    @Column(name = "SysBakId")
    public String SysBakId;
    @Column(name = "AgentId")
    public String AgentId;
    @Column(name = "ServiceId")
    public String ServiceId;
    @Column(name = "ServiceName")
    public String ServiceName;
    @Column(name = "ScanQuantity")
    public int ScanQuantity;
    @Column(name = "HaveChangeByHand")
    public boolean HaveChangeByHand;
    public int Toltal;
    @Override
    public int hashCode() {
        // A null or empty ProductNo hashes to 0. Equal objects always hash alike because equals
        // also compares only ProductNo.
        return TextUtils.isEmpty(ProductNo)?0:ProductNo.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing with any other type, including null, returns false.
        if(obj instanceof OperationDetail){
            OperationDetail operationDetail = (OperationDetail) obj;
            // A null ProductNo is equal only to another null ProductNo.
            return TextUtils.equals(ProductNo, operationDetail.ProductNo);
        }else{
            return false;
        }
    }

    @Override
    public int compareTo(OperationDetail operationDetail) {
        // Comparison runs in three steps. For SourceType "A" against "B" the result is negative
        // whatever the products are; only ties fall through to ProductNo and then InDate. A null
        // in any field reached throws NullPointerException. Ordering looks at more fields than
        // equals, so two items equal by ProductNo can still compare non-zero.
        int result = SourceType.compareTo(operationDetail.SourceType);
        if(result == 0){
            result = ProductNo.compareTo(operationDetail.ProductNo);
        }
        if(result == 0){
            result = InDate.compareTo(operationDetail.InDate);
        }
        return result;

    }
}
