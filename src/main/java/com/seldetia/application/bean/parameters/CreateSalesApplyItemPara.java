/*
 * Request body for creating a sales application, filled in either field by field or through the
 * full constructor.
 */
package com.seldetia.application.bean.parameters;

import com.alibaba.fastjson.annotation.JSONField;

public class CreateSalesApplyItemPara {

    public int CompanyId;
    public String BillDate;
    public int SalesTypeId;
    public int SalesPropId;
    /**
     * Fastjson writes this field under the key ServiceUserName instead of its Java name.
     */
    @JSONField(name = "ServiceUserName")
    public String ServiceStaffId;
    public int StaffId;
    public int ServiceId;
    public int HospitalId;
    public int HospitalPersonId;

    public CreateSalesApplyItemPara() {
    }

    /**
     * Arguments are assigned by position. The ServiceStaffId parameter shadows the field of the
     * same name, which is why that one assignment needs this.
     */
    public CreateSalesApplyItemPara(int companyId, String billDate, int salesTypeId, int salesPropId, String ServiceStaffId, int staffId, int serviceId, int hospitalId,
                                    int hospitalPersonId) {
        CompanyId = companyId;
        BillDate = billDate;
        SalesTypeId = salesTypeId;
        SalesPropId = salesPropId;
        this.ServiceStaffId = ServiceStaffId;
        StaffId = staffId;
        ServiceId = serviceId;
        HospitalId = hospitalId;
        HospitalPersonId = hospitalPersonId;
    }
}
