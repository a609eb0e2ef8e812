/*
 * Reads and writes OperationScanDetail rows through the xUtils DbManager that ZDB supplies, keyed
 * mostly by OperationItemId and BarCode. Lookups return the rows found, or null after printing the
 * stack trace when the query throws a DbException. The three updateQuantityByBarCode overloads
 * look for scan rows that match a full tuple of ten fields, set their quantity, and delete a row
 * when the quantity is zero. Two of them also build new scan rows from OperationDetail records
 * with a positive ScanQuantity. Every method catches its own DbException, so callers never see
 * one.
 */
package com.seldetia.application.function.operation._dao;

import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.util.ZDB;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Holds only static helpers with no shared state; each call fetches its DbManager from ZDB again.
 */
public class OperationScanDetailDao {
    /**
     * Returns every scan row stored for the item, or null when the query throws.
     */
    public static List<OperationScanDetail> findAllByOperationItemId(int OperationItemId) {
        DbManager dbManager = ZDB.getDbManager();
        try {
            // The column names are given as strings, so they must match the OperationScanDetail
            // table columns exactly.
            return dbManager.selector(OperationScanDetail.class).where(WhereBuilder.b("OperationItemId", "=", OperationItemId)).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one row: the first whose OperationItemId and BarCode both match, or null when the
     * query throws.
     */
    public static OperationScanDetail findAllByOperationItemIdAndAll(int OperationItemId, String barcode) {
        DbManager dbManager = ZDB.getDbManager();

        try {
            return dbManager.selector(OperationScanDetail.class).where(WhereBuilder.b("OperationItemId", "=", OperationItemId).and("BarCode", "=", barcode)).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A stored row counts as a match only when ValidDate, BarCode, LotNo, Mark, ServiceId, InDate,
     * SourceType, UnitCost, SysBakId and AgentId all equal the arguments.
     */
    public static void updateQuantityByBarCode(int OperationItemId, String barcode, int quantity, String LotNo, String validDate, String Mark, String ServiceId, String InDate, String SourceType, double UnitCost, String SysBakId, String AgentId) {
        DbManager db = ZDB.getDbManager();
        // Logs the requested quantity at error level, so it shows in the log however the level
        // filter is set.
        LogUtil.e("更新数量：" + quantity);
        try {
            List<OperationScanDetail> list = db.selector(OperationScanDetail.class).where(WhereBuilder.b("OperationItemId", "=", OperationItemId).and("BarCode", "=", barcode)).findAll();
            // The detail rows are loaded before the branch, but they are read only when no scan
            // row exists for this item and barcode.
            List<OperationDetail> listDetail = db.selector(OperationDetail.class).where(WhereBuilder.b("OperationItemId", "=", OperationItemId).and("BarCode", "=", barcode)).findAll();
            // The branch depends on whether any scan row exists for the item and barcode pair, not
            // on whether one matched. If rows exist but none matches every field, nothing is
            // written.
            if (list.size() != 0) {
                for (OperationScanDetail operationScanDetail : list) {
                    // Each stored string field must be non-null here, because equals is called on
                    // it. UnitCost is compared as an exact double.
                    if (operationScanDetail.ValidDate.equals(validDate) &&
                            operationScanDetail.BarCode.equals(barcode) &&
                            operationScanDetail.LotNo.equals(LotNo) &&
                            operationScanDetail.Mark.equals(Mark) &&
                            operationScanDetail.ServiceId.equals(ServiceId) &&
                            operationScanDetail.InDate.equals(InDate) &&
                            operationScanDetail.SourceType.equals(SourceType) &&
                            operationScanDetail.UnitCost == UnitCost &&
                            operationScanDetail.SysBakId.equals(SysBakId) &&
                            operationScanDetail.AgentId.equals( AgentId) ) {
                        // Every row that matches receives the same quantity, so duplicate matching
                        // rows are all updated.
                        operationScanDetail.Quantity = quantity;
                        // A quantity of zero removes the row; for example, 0 deletes it, while 3
                        // saves it with Quantity 3.
                        if (quantity == 0) {
                            db.delete(operationScanDetail);
                        } else {
                            db.saveOrUpdate(operationScanDetail);
                        }
                    }
                }


            } else {
                // Builds one scan row for each detail whose ScanQuantity is above zero. For
                // example, details with ScanQuantity 2 and 0 give a single row with Quantity 2.
                // The quantity argument is not used on this path.
                for (OperationDetail operationDetail : listDetail) {
                    if (operationDetail.ScanQuantity > 0) {
                        OperationScanDetail operationScanDetail = new OperationScanDetail();
                        operationScanDetail.BarCode = operationDetail.BarCode;
                        operationScanDetail.OperationItemId = operationDetail.OperationItemId;
                        operationScanDetail.LotNo = operationDetail.LotNo;
                        // DetailQuantity keeps the detail's own Quantity, while Quantity below
                        // takes the scanned amount.
                        operationScanDetail.DetailQuantity = operationDetail.Quantity;
                        operationScanDetail.Quantity = operationDetail.ScanQuantity;
                        operationScanDetail.ProductName = operationDetail.ProductName;
                        operationScanDetail.ProductNo = operationDetail.ProductNo;
                        operationScanDetail.ValidDate = operationDetail.ValidDate;
                        operationScanDetail.MarkType = operationDetail.MarkType;
                        operationScanDetail.SalesTaxRate = operationDetail.SalesTaxRate;
                        operationScanDetail.TaxRate = operationDetail.TaxRate;
                        // Concatenating with "" turns each value into a string, and a null becomes
                        // the text "null". The equals checks on these fields therefore always get
                        // a non-null value.
                        operationScanDetail.Mark = operationDetail.Mark + "";
                        operationScanDetail.ServiceName = operationDetail.ServiceName;
                        operationScanDetail.ServiceId = operationDetail.ServiceId + "";
                        // A null InDate is stored as "", so the InDate equals check works and a
                        // caller passing "" matches this row.
                        if (operationDetail.InDate == null) {
                            operationScanDetail.InDate = "";
                        } else {
                            operationScanDetail.InDate = operationDetail.InDate;
                        }
                        operationScanDetail.Price = operationDetail.Price;
                        operationScanDetail.UnitCost = operationDetail.UnitCost;
                        operationScanDetail.SysBakId = operationDetail.SysBakId + "";
                        operationScanDetail.AgentId = operationDetail.AgentId + "";
                        operationScanDetail.SourceType = operationDetail.SourceType + "";
                        operationScanDetail.SourceTypeName = operationDetail.SourceTypeName;
                        // save inserts a new row; this path runs only when no scan row existed for
                        // the pair.
                        db.save(operationScanDetail);
                    }
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same field-by-field matching as the first overload. Here a new row is built from
     * the single given operationDetail whenever no row matched, even if other rows exist for the
     * barcode.
     */
    public static void updateQuantityByBarCode(OperationDetail operationDetail, int OperationItemId, String barcode, int quantity, String LotNo, String validDate, String Mark, String ServiceId, String InDate, String SourceType, double UnitCost, String SysBakId, String AgentId) {
        DbManager db = ZDB.getDbManager();
        LogUtil.e("更新数量：" + quantity);
        try {
            List<OperationScanDetail> list = db.selector(OperationScanDetail.class).where(WhereBuilder.b("OperationItemId", "=", OperationItemId).and("BarCode", "=", barcode)).findAll();
            // Set by any matching row, including one that is deleted because the quantity is zero.
            boolean found = false;
            if (list.size() != 0) {
                for (OperationScanDetail operationScanDetail : list) {
                    if (operationScanDetail.ValidDate.equals(validDate) &&
                            operationScanDetail.BarCode.equals(barcode) &&
                            operationScanDetail.LotNo.equals(LotNo) &&
                            operationScanDetail.Mark.equals(Mark) &&
                            operationScanDetail.ServiceId.equals(ServiceId) &&
                            operationScanDetail.InDate.equals(InDate) &&
                            operationScanDetail.SourceType.equals(SourceType) &&
                            operationScanDetail.UnitCost == UnitCost &&
                            operationScanDetail.SysBakId.equals(SysBakId) &&
                            operationScanDetail.AgentId.equals( AgentId)) {
                        found = true;
                        operationScanDetail.Quantity = quantity;
                        if (quantity == 0) {
                            db.delete(operationScanDetail);
                        } else {
                            db.saveOrUpdate(operationScanDetail);
                        }
                    }
                }


            }
            // For example, if stored rows differ only in LotNo, found stays false, and a new row
            // is added when operationDetail.ScanQuantity is positive.
            if (!found) {
                if (operationDetail.ScanQuantity > 0) {
                    OperationScanDetail operationScanDetail = new OperationScanDetail();
                    operationScanDetail.BarCode = operationDetail.BarCode;
                    operationScanDetail.OperationItemId = operationDetail.OperationItemId;
                    operationScanDetail.LotNo = operationDetail.LotNo;
                    operationScanDetail.DetailQuantity = operationDetail.Quantity;
                    operationScanDetail.Quantity = operationDetail.ScanQuantity;
                    operationScanDetail.ProductName = operationDetail.ProductName;
                    operationScanDetail.ProductNo = operationDetail.ProductNo;
                    operationScanDetail.ValidDate = operationDetail.ValidDate;
                    operationScanDetail.MarkType = operationDetail.MarkType;
                    operationScanDetail.SalesTaxRate = operationDetail.SalesTaxRate;
                    operationScanDetail.TaxRate = operationDetail.TaxRate;
                    operationScanDetail.Mark = operationDetail.Mark + "";
                    operationScanDetail.ServiceName = operationDetail.ServiceName;
                    operationScanDetail.ServiceId = operationDetail.ServiceId + "";
                    if (operationDetail.InDate == null) {
                        operationScanDetail.InDate = "";
                    } else {
                        operationScanDetail.InDate = operationDetail.InDate;
                    }
                    operationScanDetail.Price = operationDetail.Price;
                    operationScanDetail.UnitCost= operationDetail.UnitCost;
                    operationScanDetail.SysBakId = operationDetail.SysBakId + "";
                    operationScanDetail.AgentId = operationDetail.AgentId + "";
                    operationScanDetail.SourceType = operationDetail.SourceType + "";
                    operationScanDetail.SourceTypeName = operationDetail.SourceTypeName;
                    // saveOrUpdate inserts or updates depending on the row's id, so the fresh
                    // object is inserted.
                    db.saveOrUpdate(operationScanDetail);
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录入条码数量
     */
    public static void updateQuantityByBarCode(int operationItemId, int scanDetailId, int quantity, String barCode, String lotNo, String validDate, String mark) {
        // Finds the row by its own id and also requires the item id to match; only Quantity is
        // changed.
        DbManager db = ZDB.getDbManager();
        try {
            OperationScanDetail operationScanDetail = db.selector(OperationScanDetail.class).where(WhereBuilder.b("OperationItemId", "=", operationItemId).and("id", "=", scanDetailId)).findFirst();
            if (operationScanDetail != null) {
                operationScanDetail.Quantity = quantity;
            }
            // Writes the row back under its existing id.
            db.saveOrUpdate(operationScanDetail);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every scan row of the item with the given list: it deletes first, then saves.
     */
    public static void updateOperationScanDetail(int OperationItemId, List<OperationScanDetail> list) {
        DbManager db = ZDB.getDbManager();
        try {
            // The delete and the save sit in separate try blocks, so the save still runs when the
            // delete fails.
            db.delete(OperationScanDetail.class, WhereBuilder.b("OperationItemId", "=", OperationItemId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            // Saves the whole list as given; each row keeps whatever OperationItemId it already
            // carries.
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新扫码记录
     */
    public static void saveOrUpdateOperationScanDetail(OperationScanDetail operationScanDetail) {
        DbManager db = ZDB.getDbManager();
        try {
            // Inserts or updates the single row, depending on whether its id already exists.
            db.saveOrUpdate(operationScanDetail);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
