/*
 * Pairs two name strings, company names and hospital names, in one row, and nests a container
 * subclass of BaseRowsBeanV2 typed to this row.
 */
package com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class ProducerAndCustomerBean {
    public   String                                                                               CompanyNames;
    public   String                                                                               HospitalNames;

    public static final class ProducerAndCustomerItemContainer extends BaseRowsBeanV2<ProducerAndCustomerBean> { }
}
