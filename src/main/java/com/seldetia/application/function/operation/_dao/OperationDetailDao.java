/*
 * Reads and writes the stored detail lines of an operation item through the shared ZDB database
 * manager. Database errors are printed and swallowed, so callers see null, an empty list or no
 * change instead of an exception.
 */
package com.seldetia.application.function.operation._dao;

import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.util.ZDB;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class OperationDetailDao {


    public static void updateOperationDetail(int OperationItemId, List<OperationDetail> list) {
        DbManager db = ZDB.getDbManager();
        try {
            // Rows for the item are deleted before the list is saved; separate try blocks mean a
            // failed delete still lets the save run.
            db.delete(OperationDetail.class, WhereBuilder.b("OperationItemId", "=", OperationItemId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updateOperationDetailQuantity(int OperationItemId, int OperationId, OperationDetail operationDetail, int quantity) {
        DbManager db = ZDB.getDbManager();
        // Marks the line as edited by hand and sets its scanned count on the caller's own object,
        // which the update then writes back by its key.
        operationDetail.HaveChangeByHand = true;
        operationDetail.ScanQuantity = quantity;
        try {
            db.update(operationDetail);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<OperationDetail> findAllOperationDetailOperationItemId(int OperationItemId) {
        DbManager dbManager = ZDB.getDbManager();

        try {
            return dbManager.selector(OperationDetail.class).where(WhereBuilder.b("OperationItemId", "=", OperationItemId)).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A failed query yields null here, not an empty list, so callers must check for null.
        return null;
    }

    public static List<OperationDetail> findAllByOperationItemcode(String code, int OperationItemId) {
        DbManager dbManager = ZDB.getDbManager();
        try {
            return dbManager.selector(OperationDetail.class).where(WhereBuilder.b("barcode", "=", code).and("OperationItemId", "=", OperationItemId)).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Unlike the lookup by item alone, a failed query here returns an empty list.
        return new ArrayList<>();
    }
}
