/*
 * Flat holder for one scanned-code lookup result, collecting bill codes, operators, company,
 * service and hospital names, quantity and cost totals, and group fields, with no behaviour of its
 * own.
 */
package com.seldetia.application.bean;

/**
 * 扫码查询
 */
public class VerificationSearchResult {


    public int Id;
    public String Code;
    public String HospitalName;
    public String BillDate;
    public String Operator;
    public String UnitIndexName;
    public String FromServiceName;
    public String ToServiceName;
    public String CustomerAddress;
    public String InOper;
    public String ApplyOper;
    public String CheckCode;
    public String CheckOper;
    public String InCode;
    public String ServiceName;
    public String SaleApplyItemCode;
    public String SaleItemCode;
    public String CompanyName;
    public String ReceiptOper;
    public String ApplyCode;
    public String WfAuditor;
    public String ApplyOperator;
    public String InType;
    public String OutTypeName;
    public String type;
    /**
     * The totals are an int quantity and a double cost, while the Group fields below hold their
     * quantities and costs as Strings.
     */
    public int SumQuantility;
    public double SumUnitCost;
    public String GroupType;
    public String GroupName;
    public String GroupQuantity;
    public String GroupUnitCost;
    public String GroupNoTaxCost;
    public String GroupBZUnitCost;
    public String GroupId;
    /**
     * These fields are typed Object, so any value type can be stored; callers must check the
     * runtime type before treating them as text.
     */
    public Object Specification;
    public Object ProductName;
    public String ProducerName;
    public Object ProductNo;
    public Object LotNo;
    public Object AgentName;
    public Object BarCode;
    public Object WfStatusName;
}
