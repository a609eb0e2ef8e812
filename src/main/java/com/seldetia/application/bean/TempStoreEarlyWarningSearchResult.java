/*
 * Plain holder for one stock-warning row. Min, Max and StoreQuantity are strings while the
 * quantities are ints, and ValidDate and ValiDate are two independent fields.
 */
package com.seldetia.application.bean;

public class TempStoreEarlyWarningSearchResult {

    public String BarCode;
    public int OperationQuantity;
    public String LotNo;
    public String ProductNo;
    public String ValidDate;
    public int Quantity;
    public String StoreQuantity;
    public int MarkType;
    public String ProductName;
    public String Min;
    public int Status;
    public int SuggestedOrderQuantity;
    public String Max;
    public String HospitalName;
    public String Specification;
    public String CompanyName;
    public String ServiceName;
    public String ValiDate;
}
