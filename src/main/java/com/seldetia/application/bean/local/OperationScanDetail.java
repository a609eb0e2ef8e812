/*
 * Maps one scanned operation item to the OperationScanDetail table through xUtils annotations. It
 * stores product, lot, date, price, cost, tax-rate and service data, plus two exception flags and
 * a detail quantity next to the scanned quantity. Three static int constants, 0, 10 and 100, are
 * declared with it but are not columns.
 */
package com.seldetia.application.bean.local;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OperationScanDetail")
public class OperationScanDetail {
    public static final int  TYPE_TO_TEMPSTORE  = 0;
    public static final int  TYPE_TO_USED = 10;
    public static final int  TYPE_TO_REBACK = 100;

    /**
     * The key is an int that xUtils generates on insert, so new instances keep 0 until they are
     * saved.
     */
    @Column(name = "id",isId = true,autoGen = true)
    public int Id;
    @Column(name = "OperationItemId")
    public int OperationItemId;
    @Column(name = "Mark")
    public String Mark;
    @Column(name = "MarkType")
    public String MarkType;
    @Column(name = "BarCode")
    public String BarCode;
    @Column(name = "Quantity")
    public  int Quantity;
    @Column(name = "Price")
    public  double Price;
    @Column(name = "ProductNo")
    public String ProductNo;
    @Column(name = "ProductName")
    public String ProductName;
    @Column(name = "SourceType")
    public String SourceType;
    @Column(name = "SourceTypeName")
    public String SourceTypeName;
    @Column(name = "LotNo")
    public String LotNo;
    @Column(name = "InDate")
    public String InDate;
    @Column(name = "ValidDate")
    public String ValidDate;

    /**
     * NumException and ExistException are stored flags; both default to false.
     */
    @Column(name = "NumException")
    public boolean NumException;
    @Column(name = "ExistException")
    public boolean ExistException;
    @Column(name = "UnitCost")
    public double UnitCost;
    @Column(name = "TaxRate")
    public double TaxRate;
    @Column(name = "SalesTaxRate")
    public double SalesTaxRate;
    @Column(name = "SysBakId")
    public String SysBakId;
    @Column(name = "AgentId")
    public String AgentId;
    @Column(name = "ServiceId")
    public String ServiceId;
    @Column(name = "ServiceName")
    public String ServiceName;
    /**
     * Stored separately from Quantity, so a row can hold two counts side by side.
     */
    @Column(name = "DetailQuantity")
    public int DetailQuantity;


}
