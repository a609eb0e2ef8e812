/*
 * Result of a server operation, carrying id, handle id, total and several message fields. Id
 * starts at -1, so an unset id differs from any real non-negative one. getOkMsg prefers a locally
 * supplied success text and otherwise falls back to the server Msg.
 */
package com.seldetia.application.api;

import android.text.TextUtils;

import com.seldetia.application.bean.base.BaseDataBeanV2;

public class BaseSuccessResult extends BaseDataBeanV2<Integer> {

    public int Id = -1;
    private String Msg;
    private String errorMsg;

    private String status;

    private String okMsg;

    public int handleId;

    public int total;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public BaseSuccessResult() {
    }

    /**
     * Lets a caller supply its own success text, which getOkMsg returns instead of Msg.
     */
    public BaseSuccessResult(String okMsg) {
        this.okMsg = okMsg;
    }

    public int getHandleId() {
        return handleId;
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public String getOkMsg() {
        // A null or empty okMsg falls back to Msg, which may itself be null.
        return TextUtils.isEmpty(okMsg) ? getMsg() : okMsg;
    }

    public void setOkMsg(String okMsg) {
        this.okMsg = okMsg;
    }
}
