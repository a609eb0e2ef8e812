/*
 * Holds three values returned with a scanned item, an id, the current quantity and an update time,
 * as private fields exposed only through plain getters and setters with no checks.
 */
package com.seldetia.application.bean;

public class WhetherUpdataTempStore {

    private int Key;                //扫码返回的ID
    private int Qty;                //扫码返回的库存数量
    private String UpdateTime;      //扫码返回的更新时间

    public int getKey() {
        return Key;
    }

    public void setKey(int key) {
        Key = key;
    }

    /**
     * 目前的可用数量
     */
    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
