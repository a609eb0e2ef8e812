/*
 * Response holder that adds one okMsg text field to BaseBean, with a plain getter and setter.
 */
package com.seldetia.application.bean.operationlose;

import com.seldetia.application.api.BaseBean;

public class OperationLoseAdd extends BaseBean {

    private String okMsg;

    public String getOkMsg() {
        return okMsg;
    }

    public void setOkMsg(String okMsg) {
        this.okMsg = okMsg;
    }
}
