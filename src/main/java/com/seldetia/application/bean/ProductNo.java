/*
 * Holds one product's ids, codes, names, price, cost string and stock counters, plus a selection
 * flag and count limits, with a container binding RowsListContainer to it.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;

public class ProductNo {
    public int Id; public int ProductId;  public String Code;  public String ProductNo ;  public String Name;  public String ProductName;  public double Price; public String Specification; public String Cost;  public int StoreCount; public int BookedCount;  public int UsedCount;  public int LockCount;    public int TempStoreCount;
    public int Count;  public int MaxCount; public String Maxnum_Minnum;  public boolean isChecked;

    public static class ProductNoContainer extends RowsListContainer<ProductNo> {

    }
}
