/*
 * Holds one product line's unit price, quantity, lot, validity date and barcode. It is not
 * Parcelable, and its container subclass binds RowsListContainer to it.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;

public class OutDetail {
    public double UnitPrice;
    public int Quantity;
    public String ProductNo;
    public String LotNo;
    public String ProductName;
    public String Specification;
    public String ValidDate;
    public String BarCode;

    public static class OutDetailContainer extends RowsListContainer<OutDetail>{

    }
}
