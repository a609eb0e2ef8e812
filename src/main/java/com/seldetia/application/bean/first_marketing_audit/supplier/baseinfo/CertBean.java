/*
 * Holds one certificate row (type name, status and name), with a nested container typed to it
 * through BaseRowsBeanV2.
 */
package com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class CertBean {
    public String   TypeName;
    public String   Status;
    public String   Name;

    public static final class CertBeanContainer extends BaseRowsBeanV2<CertBean> {

    }
}
