/*
 * Plain holder for one row of a transfer-record search, filled through its public fields. The
 * class has no methods, so nothing here checks or converts the values.
 */
package com.seldetia.application.bean;

public class TempStoreChangeSearchResult {

    public int Id;
    public int OperationItemId;
    public String BillDate;
    public String ToHospital;
    public String ProductName;
    public String Specification;
    public String LotNo;
    public int Quantity;
    public String ValidDate;
    public String PickUser;
    public String AgentName;
    public String ProductNo;
    /**
     * UsedDate, UpdatedTime, WfAuditor, ProducerName and Note are typed Object, so readers must
     * check the runtime type before treating one as text or a date.
     */
    public Object UsedDate;
    public String Code;
    public String BarCode;
    public Object UpdatedTime;
    public String Mark;
    public String Operator;
    public String CreateTime;
    public String Creator;
    public double StandartCost;
    public String WfStatusName;
    public Object WfAuditor;
    public Object ProducerName;
    public String FromHospital;
    public String CompanyName;
    public String FileName;
    public String SignTime;
    public Object Note;
    public String ServiceName;
    public String ApplyCode;
}
