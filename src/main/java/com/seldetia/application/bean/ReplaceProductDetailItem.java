/*
 * Holds one line of ids, hospital, lot, product, dates, agent and producer fields, with Quantity,
 * ReplaceQty and UnitCost. It is not Parcelable, and its container fixes BaseRowsBeanV2's type
 * argument to it.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class ReplaceProductDetailItem {
    public int Id;
    public int AgentId;
    public int ProducerId;
    public int ProductId;
    public int HospitalPersonId;
    public String HospitalName;
    public String HospitalPersonName;
    public String HospitalDeptName;
    public int Type;

    public String LotNo;
    public String ProductName;
    public String ProductNo;
    public String BarCode;
    public String Specification;
    public String ProduceDate;
    public String ValidDate;
    public String InDate;
    public String AgentName;

    public String ProducerName;

    public int Quantity;
    //余量
    public int ReplaceQty;

    public double UnitCost;
    public String MarkType;

    public int Mark;

    public int TempStoreInitItemId;

    public static class ReplaceProductDetailItemContainer extends BaseRowsBeanV2<ReplaceProductDetailItem>{

    }

}
