/*
 * Line item for an operation application. Fields marked serialize=false stay on the client and are
 * left out of fastjson output.
 */
package com.seldetia.application.bean.parameters;

import com.alibaba.fastjson.annotation.JSONField;

public class CreateOperationApplyDetailParameter {
    public int ProductId;
    public int Quantity;
    public int OperationApplyItemId;


    //辅助字段

    @JSONField(serialize = false)
    public int ProductNo;
    @JSONField(serialize = false)
    public int ProductNameId;
    @JSONField(serialize = false)
    public int ProducerId;
}
