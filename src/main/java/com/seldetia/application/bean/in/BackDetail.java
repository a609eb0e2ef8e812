/*
 * Describes one returned item as public fields: product, lot and date strings, returned and plain
 * quantities, unit price and cost, and the ids of related records; it has no behaviour.
 */
package com.seldetia.application.bean.in;

public class BackDetail {
    public int Id;
    public int SalesItemId;
    public String ProductNo;
    public String Specification;
    public String ProductName;
    public String ProduceDate;
    public String ValidDate;
    public String LotNo;
    public int RetrunQty;
    public double UnitPrice;
    public int ProductId;
    public int SysBakId;
    public String AgentCode;
    public int AgentId;
    public String AgentName;
    public String BarCode;
    public String OutItemType;
    public int Quantity;
    public int ProducerId;
    public double UnitCost;
    public int OutItemId;
}
