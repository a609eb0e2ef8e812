/*
 * Public-field holder for one barcode line: lot, quantity, validity date and product number.
 */
package com.seldetia.application.bean;

public class DispatchDetail {

    public String BarCode;
    public String LotNo;
    public int Quantity;
    public String ValidDate;
    public String ProductNo;
}
