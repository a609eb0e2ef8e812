/*
 * Holds one row of a base-stock warning search, pairing the unused quantity with Min, Max and an
 * integer Status.
 */
package com.seldetia.application.bean;

/**
 * 用于底库预警查询结果条目
 *
 */

public class TempStoreBaseWarningSearchResult {

    public int UnUsedQuantity;
    public String CompanyName;
    public String HospitalName;
    public int ProductId;
    public String ServiceName;
    public String ProductNo;
    public String Specification;
    public int Min;
    public int Max;
    public int Status;
}
