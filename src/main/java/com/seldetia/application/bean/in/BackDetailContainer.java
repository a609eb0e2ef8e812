/*
 * Extends RowsListContainer of BackDetail rows and adds two string fields.
 */
package com.seldetia.application.bean.in;

import com.seldetia.application.api.RowsListContainer;

public class BackDetailContainer extends RowsListContainer<BackDetail> {
    public String reviseCode;
    public String CompanyId;
}
