/*
 * Request body for creating an operation application. Note starts non-null so it is never sent as
 * null unless reassigned.
 */
package com.seldetia.application.bean.parameters;

public class CreateOperationApplyParameter {

    public int  ServiceId;
    public int CompanyId;
    public String BillDate;
    public String Note =  "";
    public int StaffUserName;
    public int TemplateItemId;
    public String ServiceUserName;


}
