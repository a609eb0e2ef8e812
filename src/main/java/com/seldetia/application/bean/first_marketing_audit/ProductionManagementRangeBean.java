/*
 * Carries one row that pairs a parent product type with a child product type, each given by id and
 * name, plus a container class that binds BaseRowsBeanV2 to this row type.
 */
package com.seldetia.application.bean.first_marketing_audit;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class ProductionManagementRangeBean {

    public long Id;
    public long ParentProductTypeId;
    public String ParentProductTypeName;
    public long ProductTypeId;
    public String ProductTypeName;

    public static final class ProductionManagementRangeBeanContainer extends BaseRowsBeanV2<ProductionManagementRangeBean> {
    }
}
