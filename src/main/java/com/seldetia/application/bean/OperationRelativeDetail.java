/*
 * Holds one record with its two line-item lists and types a RowsListContainer over such records.
 * RowsBean lines sort through compareTo, first by ProductNo and then by InDate; DetailsBean lines
 * have no ordering. The quantityZero lists start empty, while rows and details stay null until
 * assigned.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;

import java.util.ArrayList;
import java.util.List;

public class OperationRelativeDetail {

    /**
     * These start as empty lists, so callers can add to them without a null check; rows and
     * details below have no such default.
     */
    public List<RowsBean> quantityZero = new ArrayList<>();
    public List<DetailsBean> quantityZero1 = new ArrayList<>();
    public int Id;
    public String Type;
    public String BedNo;
    public String Operator;
    public String PatientName;
    public String PatientAge;
    public String PatientSex;
    public String MedicalNo;
    public String Remark;
    public String CreateTime;
    public String WfStatus;
    public String Status;
    public String StatusName;
    public String WfAuditor;
    public String WfOpinion;
    public int OperationItemId;
    public String HospitalName;
    public String HospitalPersonName;
    public String ServeiceUserTrueName;
    public String HandleUserTrueName;
    public String HandleTime;
    public List<RowsBean> rows;
    public List<DetailsBean> details;
    public boolean Edit;

    public static class OperationRelativeDetailContainer extends RowsListContainer<OperationRelativeDetail> {

    }


    public static class RowsBean implements Comparable<RowsBean> {

        public int OperationOutItemId;
        public String BarCode;
        public String InDate;
        public String ValidDate;
        public String SourceType;
        /**
         * ServiceId is a String in these line classes, not an int.
         */
        public String ServiceId;
        public String ServiceName;
        public String AgentId;
        public String RegisterNo;
        public String Mark;
        public String MarkType;
        public int Quantity;
        public String LotNo;
        public int OutCount;
        public int ProductId;
        public String SysBakId;
        public String ProductNo;
        public String ProductName;
        public String Specification;
        public double Price;
        public double UnitCost;
        public double SalesTaxRate;
        public double TaxRate;
        public String SourceTypeName;
        public String Type;

        /**
         * 按货号排序，货号相同时按入库日期排序
         */
        @Override
        public int compareTo(RowsBean o) {
            // Equal product numbers fall back to InDate, compared as text; otherwise ProductNo
            // decides alone, e.g. "P10" before "P2". Both rows need a non-null ProductNo, and a
            // non-null InDate when the numbers match, or a NullPointerException is thrown.
            if (ProductNo.equals(o.ProductNo)) {
                return InDate.compareTo(o.InDate);
            }
            return ProductNo.compareTo(o.ProductNo);
        }
    }

    /**
     * Plain line holder with no ordering; unlike RowsBean it has no price or tax fields.
     */
    public static class DetailsBean {

        public int Id;
        public String ProductNo;
        public String ProductName;
        public String Specification;
        public int Quantity;
        public String BarCode;
        public String LotNo;
        public String InDate;
        public String ValidDate;
        public String AgentName;
        public String Handle;
        public String Type;
        public String Mark;
        public String MarkType;
        public String SourceType;
        public String SourceTypeName;
        public String ServiceId;
        public String ServiceName;
    }
}
