/*
 * Holds one template row as public fields and adapts it to BaseBean by supplying a label and a
 * parameter value. OperationAtStageTemplateContainer types a RowsListContainer over such rows.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.RowsListContainer;

public class OperationAtStageTemplate extends BaseBean {

    public static class OperationAtStageTemplateContainer extends RowsListContainer<OperationAtStageTemplate> {
    }

    public int Id;
    public int TemplateItemId;
    public String Name;
    public String CompanyName;
    public String HospitalName;
    public String HospitalPersonName;
    public String OperationName;
    public String ServiceName;
    public String OperationCases;

    @Override
    public String toString() {
        return this.Name;
    }

    /**
     * Returns TemplateItemId, not Id, as decimal text, e.g. 42 gives "42". toString returns Name,
     * so the label and the value come from different fields of the same row.
     */
    @Override
    public String getParameterValue() {
        return String.valueOf(this.TemplateItemId);
    }
}
