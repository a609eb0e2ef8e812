/*
 * Common reply header that the V2 data replies extend, with a total count, code, status and
 * message read straight from the JSON keys.
 */
package com.seldetia.application.bean.base;

/**
 * V2接口返回的公共字段：{"total":n,"code":n,"status":1,"Msg":".."}
 */
public class BaseBeanV2 {

    private int total;
    private int code;
    private int status;
    /**
     * Capitalized to match the Msg key.
     */
    private String Msg;

    public BaseBeanV2() {
    }

    /**
     * Leaves status at 0, so an object built here looks like one that has no status.
     */
    public BaseBeanV2(int total, int code, String msg) {
        this.total = total;
        this.code = code;
        this.Msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
