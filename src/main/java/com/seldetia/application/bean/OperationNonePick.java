/*
 * Holds one row as public fields with no behavior; ids and status codes are ints, dates are
 * strings.
 */
package com.seldetia.application.bean;

/**
 * 待经营部领货
 */

public class OperationNonePick {

    public int OperationItemId;
    public String BillDate;
    public String Code;
    public String ApplyCode;
    public String ServiceUserTrueName;
    public String CompanyName;
    public String ServiceName;
    public int WfStatus;
    public String WfStatusName;
}
