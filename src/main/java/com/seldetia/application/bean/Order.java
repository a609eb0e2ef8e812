/*
 * Holds one line as public fields with no behavior. OrderContainer types a RowsListContainer over
 * such lines.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;

/**
 * 确认到货单Item
 */

public class Order {


    public static class OrderContainer extends RowsListContainer<Order> {
    }


    /**
     * Has the same text as OutApplyDetail.BUNDLE_KEY, so the two constants name one and the same
     * Bundle entry.
     */
    public static final String BUNDLE_KEY = "BUNDLE_KEY";
    public int Id;
    public int No;
    public int ProductId;
    public int Quantity;
    public String Type;
    /**
     * Money values here are strings, not numbers, so any arithmetic on them needs parsing first.
     */
    public String Price;
    public String TotalPrice;
    public String Cost;
    public String QuantityAndSentQty;
    public int SalesApplyItemId;
    public String ProductNo;
    public String ProductName;
    public int SentQty;
    public String Specification;
    public String ProducerName;
    public String SysPrice;
    public String TypeName;
    public int AgentId;
    public String AgentName;
}
