/*
 * Plain data holder for one storage-perspective history record, with public fields and no methods.
 * Most values are Strings, while SumQuantility is an int and SumUnitCost is a double.
 */
package com.seldetia.application.bean.versionlog;

public class StoragePerspectiveSearchResultHistory {

    public int Id;
    public String BillDate;
    public String Code;
    public String Operator;
    public String ReceiptOper;
    public String SaleItemCode;
    public String SaleApplyItemCode;
    public String CompanyName;
    public String GroupId;
    public String GroupName;
    public String GroupType;
    /**
     * Fields typed as Object hold whatever the deserializer produces for that key, so a caller
     * must check the runtime type before casting.
     */
    public Object Specification;
    public String GroupUnitCost;
    public String GroupNoTaxCost;
    public String GroupBZUnitCost;
    public Object BarCode;
    public Object ProductNo;
    public Object ProductName;
    public String ProducerName;
    public String UnitIndexName;
    public String CheckCode;
    public Object LotNo;
    public String InOper;
    public String InCode;
    public String InType;
    public String OutTypeName;
    public String HospitalName;
    public Object AgentName;
    public String ServiceName;
    /**
     * GroupQuantity and the cost fields above are Strings. SumQuantility and SumUnitCost below
     * hold numeric totals.
     */
    public String GroupQuantity;
    public int SumQuantility;
    public double SumUnitCost;
    public String ApplyOper;
    public String CheckOper;
    public Object WfStatusName;
    public String WfAuditor;
    public String type;

    /**
     * These five String fields come after the rest, separated by a blank line.
     */
    public String CustomerAddress;
    public String FromServiceName;
    public String ToServiceName;
    public String ApplyCode;
    public String ApplyOperator;
}
