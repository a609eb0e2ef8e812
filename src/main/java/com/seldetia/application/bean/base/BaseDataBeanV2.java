/*
 * Adds a typed Data payload to the V2 header; InvoiceGpsBean and OperationCheckResult supply their
 * nested DataBean as D.
 */
package com.seldetia.application.bean.base;

/**
 * V2接口带数据的返回：{"status":1,"Msg":"..","Data":..}，D 为Data的类型
 */
public class BaseDataBeanV2<D> extends BaseBeanV2 {

    private D Data;

    public D getData() {
        return Data;
    }

    public void setData(D data) {
        Data = data;
    }
}
