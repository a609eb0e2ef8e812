/*
 * Declares no fields, so any parsed content lands only in BaseBean's fields.
 */
package com.seldetia.application.bean.order;

import com.seldetia.application.api.BaseBean;

public class TempOrderAuditAndApprovalHospitalBean extends BaseBean {
}
