package com.seldetia.application.api;

/**
 * 接口错误信息：服务端的错误返回 {"errorCode":..,"errorMsg":..} 由fastjson解析而来，本地错误用(code,msg)构造
 * (-1 网络, -2 解析, -3 地址或返回有误, -4 超时, 或HTTP状态码)。
 * The message is one field: getMsg() and getErrorMsg() read the same text, and a body that carries it
 * under "Msg" lands there too.
 */
public class ErrorResult {

    private int errorCode;
    private String errorMsg;
    /**
     * 附加数据，如需要确认时的 "true"
     */
    private String data;
    private int id;
    /**
     * 1 表示半条码，还需扫第二个条码
     */
    public int halfCode;

    /**
     * No-argument constructor for fastjson parsing.
     */
    public ErrorResult() {
    }

    public ErrorResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMsg() {
        return errorMsg;
    }

    public void setMsg(String msg) {
        this.errorMsg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints only the code and message; data, id and halfCode are left out.
        return "ErrorResult{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
