/*
 * Describes one stock item that can be picked: where it is held, product and lot data, prices and
 * tax rates, available and locked quantities, and selection state. It is Cloneable so a row can be
 * copied, and the nested container only types a RowsListContainer of these items.
 */
package com.seldetia.application.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.api.RowsListContainer;

/**
 * 可使用的耗材
 */
public class UsedTempStore implements Cloneable {


    public int CompanyId;
    public String CompanyName;
    public int HospitalId;
    public String HospitalName;
    public int ServiceId;
    public String ServiceName;
    public int TempStoreId;
    public int Mark;
    public String MarkType;
    public int ProductId;
    public String Specification;
    public String ProductNo;
    public String ProductName;
    public int AgentId;
    public String AgentName;
    public String BarCode;
    public String InDate;
    public String ProduceDate;
    public int ProducerId;
    public String ProducerName;
    public String ValidDate;
    public String LotNo;
    public String UnitCost;
    public int Quantity;
    public double Price;
    public int TaxRate;
    public int HospitalPersonId;
    public String HospitalPersonName;
    public String HospitalDeptName;
    public Object Status;
    public int AllQTY;
    public int LockQty;
    public boolean isChecked;
    public int SelectedQty;
    public boolean ck;
    public int SalesApplyItemId;
    public int Id;
    public double UnitPrice;
    public int SalesTaxRate;
    public String UsedDate;
    public int UsedQty;

    /**
     * fastjson skips this getter when serializing, while setPrice carries no such mark and can
     * still set the value.
     */
    @JSONField(serialize = false)
    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    /**
     * Shallow copy through Object.clone: primitives and String references are copied, but the
     * Status object is shared by original and copy. Because the class implements Cloneable, the
     * declared exception is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class UsedTempStoreContainer extends RowsListContainer<UsedTempStore> {

    }


}
