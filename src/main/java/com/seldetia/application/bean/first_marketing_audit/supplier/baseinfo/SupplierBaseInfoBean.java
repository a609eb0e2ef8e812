/*
 * Holds one supplier's base information as public fields: codes and numbers, ranges, addresses, an
 * overdue flag, a numeric id, and paired begin/end strings for the registration, business and
 * production periods. A nested subclass of BaseRowsBeanV2 types that container to this row.
 */
package com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class SupplierBaseInfoBean {
    public String   RegCode;
    public String   BusNo;
    public String   ProductionRange;
    public String   Type;
    public String   TypeName;
    public String   RegRange;
    public String   RegAddr;
    /**
     * A primitive boolean, so it reads false unless something sets it.
     */
    public boolean   NotOverdue;
    public long     Id;
    public String   RegisterTime;
    public String   ProductionNo;
    public String   ProductionReg;
    public String   ProductionTwoNo;
    public String   ProductionAddr;

    public String   RegisterBegin;
    public String   RegisterEnd;

    public String   BusBegin;
    public String   BusEnd;

    public String   ProductionBegin;
    public String   ProductionEnd;

    public static final class SupplierBaseInfoBeanContainer extends BaseRowsBeanV2<SupplierBaseInfoBean>{

    }
}
