/*
 * Plain data holder for one detail row under a product-number group. Its public fields are filled
 * in parameter order by a single constructor, and ExpandableItemAdapter reads and writes them
 * directly.
 */
package com.seldetia.application.function.operation.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 货号归类下的一条明细，字段与 OperationOpimizeBean.RowsBean.DetailsBean 相同
 */
public class Level1Item implements MultiItemEntity {

    /**
     * BarCode, LotNo, ValidDate, ServiceId, Mark, InDate, SourceType, UnitCost, SysBakId and
     * AgentId together pick the OperationDetail rows an edit applies to, so those string fields
     * must be non-null.
     */
    public String AgentId;
    public String BarCode;
    /**
     * Only controls whether the quantity control shows its change icon.
     */
    public boolean CanEdit;
    public boolean HaveChangeByHand;
    public String IdX;
    public String InDate;
    public String LotNo;
    public String Mark;
    public String MarkType;
    public double TaxRate;
    public double SalesTaxRate;
    public int OperationItemId;
    public double Price;
    public String ProductName;
    public String ProductNo;
    /**
     * Planned quantity. The adapter uses it as the quantity limit, and a negative value lifts that
     * limit to Integer.MAX_VALUE.
     */
    public int Quantity;
    /**
     * Zero means no scan record exists yet, so the adapter saves one before applying the first
     * edit; after that, each edited value overwrites this field.
     */
    public int ScanQuantity;
    public String ServiceId;
    public String ServiceName;
    public String SourceType;
    public String SourceTypeName;
    public String Specification;
    public String SysBakId;
    public int Toltal;
    public double UnitCost;
    public String ValidDate;

    public Level1Item(String agentId, String barCode, boolean canEdit, boolean haveChangeByHand, String idX, String inDate,
                      String lotNo, String mark, String markType, double taxRate, double salesTaxRate, int operationItemId,
                      double price, String productName, String productNo, int quantity, int scanQuantity, String serviceId,
                      String serviceName, String sourceType, String sourceTypeName, String specification, String sysBakId,
                      int toltal, double unitCost, String validDate) {
        this.AgentId = agentId;
        this.BarCode = barCode;
        this.CanEdit = canEdit;
        this.HaveChangeByHand = haveChangeByHand;
        this.IdX = idX;
        this.InDate = inDate;
        this.LotNo = lotNo;
        this.Mark = mark;
        this.MarkType = markType;
        this.TaxRate = taxRate;
        this.SalesTaxRate = salesTaxRate;
        this.OperationItemId = operationItemId;
        this.Price = price;
        this.ProductName = productName;
        this.ProductNo = productNo;
        this.Quantity = quantity;
        this.ScanQuantity = scanQuantity;
        this.ServiceId = serviceId;
        this.ServiceName = serviceName;
        this.SourceType = sourceType;
        this.SourceTypeName = sourceTypeName;
        this.Specification = specification;
        this.SysBakId = sysBakId;
        this.Toltal = toltal;
        this.UnitCost = unitCost;
        this.ValidDate = validDate;
    }

    @Override
    public int getItemType() {
        // Always TYPE_LEVEL_1, which selects the detail layout and the editable-quantity branch in
        // the adapter.
        return ExpandableItemAdapter.TYPE_LEVEL_1;
    }
}
