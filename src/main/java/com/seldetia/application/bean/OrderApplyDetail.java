/*
 * Holds one detail line as public fields with no behavior. OrderApplyDetailContainer types a
 * BaseRowsBeanV2 over such lines.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class OrderApplyDetail {


    public static class OrderApplyDetailContainer extends BaseRowsBeanV2<OrderApplyDetail> {
    }

    public int Id;
    public int No;
    public int ProductId;
    public int Quantity;
    /**
     * Price is kept as text, while counts such as Quantity and ReceivedQty are ints.
     */
    public String Price;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String ProducerName;
    public int StoreInApplyItemId;
    public String MarkType;
    public String ServiceName;
    public String RegisterNo;
    public int ReceivedQty;
}
