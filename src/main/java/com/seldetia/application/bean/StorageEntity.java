/*
 * Plain holder filled by whatever converts the barcode lookup; it does no parsing or checks of its
 * own.
 */
package com.seldetia.application.bean;

import java.util.Date;

/**
 * 按条码查到的库存：产品名称、产品编号、数量和有效期
 */
public class StorageEntity {
    private String pname;
    private String pno;
    /**
     * Text, so callers doing arithmetic must parse it and handle null or non-numeric values.
     */
    private String qty;
    /**
     * Held by reference, so the setter and getter share the same mutable Date.
     */
    private Date validdate;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPno() {
        return pno;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public Date getValiddate() {
        return validdate;
    }

    public void setValiddate(Date validdate) {
        this.validdate = validdate;
    }
}
