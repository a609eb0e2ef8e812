/*
 * Holds a single operation outcome, a status code and a message, each with a plain getter and
 * setter.
 */
package com.seldetia.application.api;

/**
 * @description:操作结果类，
 * 注意点：不为数组对象！不为数组对象！不为数组对象！
 */
public class OperationResponse {

    private int Status;
    private String Msg;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
