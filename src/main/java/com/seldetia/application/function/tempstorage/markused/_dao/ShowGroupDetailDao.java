/*
 * Reads stocktake parent rows from the local database for a three-level drill-down and for summary
 * counts. getFirstLevel sums quantities per product name into three buckets: Type 0 is SumQTY
 * minus unused minus used, 1 is used and 2 is unused. It gets each Type by joining a
 * TempStoreScanType row with that id. getSecondLevel splits one name and bucket by product number
 * and specification, and getThirdLevel lists the single rows behind one second-level entry, taken
 * from its TYPE, ProductNo, Specification, ProductName and BillType. All but getParentList keep
 * ServiceType 1 rows only; database errors are printed and give empty or partial lists or zero
 * counts.
 */
package com.seldetia.application.function.tempstorage.markused._dao;

import android.database.Cursor;

import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.ZDB;

import io.reactivex.Observable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ShowGroupDetailDao {

    /**
     * Returns null when ids is null or empty, but a non-null list in every other case. Rows must
     * match the stocktake, bill type and one of the ids.
     */
    static List<TempStoreStocktakeParent> getParentList(int tempStoreStocktakeId, int billType, String[] ids){
        List<TempStoreStocktakeParent> parentList = null;
        if (ids == null || ids.length <= 0){
            return parentList;
        }
        WhereBuilder whereBuilder = WhereBuilder.b("TempStoreStocktakeId", "=", tempStoreStocktakeId)
                .and("Id", "in", ids)
                .and("BillTYpe", "=", billType);
        DbManager dbManager = ZDB.getDbManager();
        try {
            // The two orderBy calls sort by ProductNo first, then by ValidDate within the same
            // product number.
            parentList = dbManager.selector(TempStoreStocktakeParent.class).where(whereBuilder).orderBy("ProductNo").orderBy("ValidDate").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // parentList is still null here if the query threw, so callers get an empty list rather
        // than null.
        if (parentList == null){
            parentList = new ArrayList<>();
        }
        return parentList;
    }

    /**
     * 首层查询productName and BillType
     * @return Observable
     */
    public static Observable<List<TempStoreStocktakeParent>> getFirstLevel(int tempStoreStocktakeId, int billType) {
        // Each UNION ALL branch yields one row per ProductName with a fixed Type. The outer WHERE
        // drops zero or negative buckets, and ORDER BY lists all Type 0 names before Type 1 and 2.
        // Example: SumQTY 10, used 3, unused 2 gives rows (0, 5), (1, 3), (2, 2); with used 0 the
        // Type 1 row is dropped.
        String sql = "SELECT *\n" +
                "FROM (\n" +
                "\tSELECT p.TempStoreStocktakeId,p.ProductName, p.BillType, t.id AS Type, SUM(p.SumQTY - p.TotalUnUsedQuantity - p.TotalUsedQuantity) AS qty\n" +
                "\tFROM TempStoreStocktakeParent p, TempStoreScanType t\n" +
                "\tWHERE p.TempStoreStocktakeId = {0} \n" +
                "\t\tAND t.id = 0\n" +
                "\t\tAND p.BillType = {1}\n" +
                "\t\tAND p.ServiceType = 1\n" +
                "\tGROUP BY p.ProductName\n" +
                "\tUNION ALL\n" +
                "\tSELECT p.TempStoreStocktakeId,p.ProductName,p.BillType, t.id AS Type, SUM(p.TotalUsedQuantity) AS qty\n" +
                "\tFROM TempStoreStocktakeParent p, TempStoreScanType t\n" +
                "\tWHERE p.TempStoreStocktakeId = {0} \n" +
                "\t\tAND t.id = 1\n" +
                "\t\tAND p.BillType = {1}\n" +
                "\t\tAND p.ServiceType = 1\n" +
                "\tGROUP BY p.ProductName\n" +
                "\tUNION ALL\n" +
                "\tSELECT p.TempStoreStocktakeId,p.ProductName, p.BillType, t.id AS Type, SUM(p.TotalUnUsedQuantity) AS qty\n" +
                "\tFROM TempStoreStocktakeParent p, TempStoreScanType t\n" +
                "\tWHERE p.TempStoreStocktakeId = {0} \n" +
                "\t\tAND t.id = 2\n" +
                "\t\tAND p.BillType = {1}\n" +
                "\t\tAND p.ServiceType = 1\n" +
                "\tGROUP BY p.ProductName\n" +
                ")\n" +
                "WHERE qty > 0\n" +
                "ORDER BY Type,ProductName";
        // The ints are passed as strings because MessageFormat would format a Number with
        // grouping, so 12345 would become "12,345" and break the SQL. The template holds no single
        // quotes, which MessageFormat would treat as quoting.
        sql = MessageFormat.format(sql, String.valueOf(tempStoreStocktakeId), String.valueOf(billType));
        // The SQL is built now, but the query runs only when the Observable is subscribed, on
        // whatever thread the subscriber uses. A DbException is printed and the rows read so far
        // are still emitted.
        return Observable.just(sql).flatMap(s -> {
            Cursor cursor = null;
            List<TempStoreStocktakeParent> list = new ArrayList<>();
            DbManager dbManager = ZDB.getDbManager();
            try {
                cursor = dbManager.execQuery(s);
                while (cursor.moveToNext()) {
                    TempStoreStocktakeParent parent = new TempStoreStocktakeParent();
                    parent.ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
                    // TYPE carries the bucket chosen above and Quantity the summed qty;
                    // getThirdLevel later switches on TYPE.
                    parent.TYPE = cursor.getInt(cursor.getColumnIndex("Type"));
                    parent.Quantity = cursor.getInt(cursor.getColumnIndex("qty"));
                    parent.BillType = cursor.getInt(cursor.getColumnIndex("BillType"));
                    parent.TempStoreStocktakeId = cursor.getInt(cursor.getColumnIndex("TempStoreStocktakeId"));
                    list.add(parent);
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally also frees the cursor when reading throws something other
                // than DbException.
                if (cursor != null && !cursor.isClosed()) cursor.close();
            }
            return Observable.just(list);
        });
    }

    /**
     * 第二层查询 ProductNo and Specification and TYPE
     */
    public static Observable<List<TempStoreStocktakeParent>> getSecondLevel(String productName, int tempStoreStocktakeId, int billType, int type) {
        // type picks the bucket: 0 is pending, 1 is used, and any other value, e.g. 5, acts like 2
        // (unused). Each query groups by ProductNo, ProductName and Specification, so each
        // combination gives one row.
        String sql = null;
        switch (type){
            case 0://待查
                sql = "SELECT *\n" +
                        "FROM (\n" +
                        "\tSELECT p.TempStoreStocktakeId,p.ProductName, p.ProductNo, p.Specification,p.BillType, t.id AS Type, SUM(p.SumQTY - p.TotalUnUsedQuantity - p.TotalUsedQuantity) AS qty\n" +
                        "\tFROM TempStoreStocktakeParent p, TempStoreScanType t\n" +
                        "\tWHERE p.TempStoreStocktakeId = {0} \n" +
                        "\t\tAND t.id = 0\n" +
                        "\t\tAND p.BillType = {1}\n" +
                        "\t\tAND p.ProductName = {2}\n" +
                        "\t\tAND p.ServiceType = 1\n" +
                        "\tGROUP BY p.ProductNo, p.ProductName, p.Specification\n" +
                        ")\n" +
                        "WHERE qty > 0\n" +
                        "ORDER BY Type,ProductNo";
                break;
            case 1://使用
                sql = "SELECT *\n" +
                        "FROM (\n" +
                        "\tSELECT p.TempStoreStocktakeId,p.ProductName, p.ProductNo, p.Specification,p.BillType, t.id AS Type, SUM(p.TotalUsedQuantity) AS qty\n" +
                        "\tFROM TempStoreStocktakeParent p, TempStoreScanType t\n" +
                        "\tWHERE p.TempStoreStocktakeId = {0} \n" +
                        "\t\tAND t.id = 1\n" +
                        "\t\tAND p.BillType = {1}\n" +
                        "\t\tAND p.ProductName = {2}\n" +
                        "\t\tAND p.ServiceType = 1\n" +
                        "\tGROUP BY p.ProductNo, p.ProductName, p.Specification\n" +
                        ")\n" +
                        "WHERE qty > 0\n" +
                        "ORDER BY Type,ProductNo";
                break;
            default://未用
                sql = "SELECT *\n" +
                        "FROM (\n" +
                        "\tSELECT p.TempStoreStocktakeId,p.ProductName, p.ProductNo, p.Specification,p.BillType, t.id AS Type, SUM(p.TotalUnUsedQuantity) AS qty\n" +
                        "\tFROM TempStoreStocktakeParent p, TempStoreScanType t\n" +
                        "\tWHERE p.TempStoreStocktakeId = {0} \n" +
                        "\t\tAND t.id = 2\n" +
                        "\t\tAND p.BillType = {1}\n" +
                        "\t\tAND p.ProductName = {2}\n" +
                        "\t\tAND p.ServiceType = 1\n" +
                        "\tGROUP BY p.ProductNo, p.ProductName, p.Specification\n" +
                        ")\n" +
                        "WHERE qty > 0\n" +
                        "ORDER BY Type,ProductNo";
                break;
        }
        // The name is quoted and its single quotes doubled, so O'Neil becomes the SQL literal
        // 'O''Neil'. A null name becomes the text 'null' through String.valueOf.
        sql = MessageFormat.format(sql, String.valueOf(tempStoreStocktakeId), String.valueOf(billType), "'" + String.valueOf(productName).replace("'", "''") + "'");
        return Observable.just(sql).flatMap(s -> {
            Cursor cursor = null;
            List<TempStoreStocktakeParent> list = new ArrayList<>();
            DbManager dbManager = ZDB.getDbManager();
            try {
                cursor = dbManager.execQuery(s);
                while (cursor.moveToNext()) {
                    TempStoreStocktakeParent parent = new TempStoreStocktakeParent();
                    // ProductNo and Specification may be null here; getThirdLevel matches such
                    // values with IS NULL.
                    parent.ProductNo = cursor.getString(cursor.getColumnIndex("ProductNo"));
                    parent.ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
                    parent.Specification = cursor.getString(cursor.getColumnIndex("Specification"));
                    parent.TYPE = cursor.getInt(cursor.getColumnIndex("Type"));
                    parent.Quantity = cursor.getInt(cursor.getColumnIndex("qty"));
                    parent.BillType = cursor.getInt(cursor.getColumnIndex("BillType"));
                    parent.TempStoreStocktakeId = cursor.getInt(cursor.getColumnIndex("TempStoreStocktakeId"));
                    list.add(parent);
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) cursor.close();
            }
            return Observable.just(list);
        });
    }


    /**
     * 第三层 数据
     */
    public static List<TempStoreStocktakeParent> getThirdLevel(int tempStoreStocktakeId, TempStoreStocktakeParent parent) {
        // Unlike the two levels above, this runs at once on the calling thread and returns the
        // list directly.
        String sql = null;
        // TYPE comes from a second-level entry. Type 0 keeps rows whose qty is not zero, so
        // negative pending rows appear, while the other types keep only qty > 0.
        switch (parent.TYPE){
            case 0://根据productno查询 Id ,ValidDate,  LotNo, SumQTY-TotalUsedQuantity-TotalUnUsedQuantity as qty
                sql = "select p.Id,p.BarCode,t.id AS Type, p.ValidDate,p.LotNo,SumQTY-TotalUsedQuantity-TotalUnUsedQuantity as qty\n" +
                        "From TempStoreStocktakeParent\n" +
                        " as p , TempStoreScanType t\n" +
                        " where TempStoreStocktakeId={0} AND t.id = 0 and ProductNo IS {1} and Specification IS {2} and  ProductName={3} and BillType={4} and p.ServiceType = 1 and qty!=0  order by p.BarCode";
                break;
            case 1://根据productno查询 Id ,ValidDate,  LotNo, TotalUsedQuantity as qty
                sql = "select p.Id,p.BarCode,t.id AS Type, p.ValidDate,p.LotNo,TotalUsedQuantity as qty\n" +
                        "From TempStoreStocktakeParent\n" +
                        " as p , TempStoreScanType t\n" +
                        "where TempStoreStocktakeId={0} AND t.id = 1 and ProductNo IS {1} and Specification IS {2} and  ProductName={3} and BillType={4} and p.ServiceType = 1 and qty>0 order by p.BarCode";
                break;
            default://根据productno查询 Id ,ValidDate,  LotNo, TotalUnUsedQuantity as qty
                sql = "select p.Id,p.BarCode,t.id AS Type, p.ValidDate,p.LotNo,TotalUnUsedQuantity as qty\n" +
                        "From TempStoreStocktakeParent\n" +
                        " as p , TempStoreScanType t\n" +
                        "where TempStoreStocktakeId={0} AND t.id = 2 and ProductNo IS {1} and Specification IS {2} and  ProductName={3} and BillType={4} and p.ServiceType = 1 and qty>0 order by p.BarCode";
                break;
        }
        // ProductNo and Specification are compared with IS, so a null field becomes the literal
        // NULL and matches null columns. For example, a null ProductNo gives "ProductNo IS NULL"
        // and A'1 gives "ProductNo IS 'A''1'".
        sql = MessageFormat.format(sql, String.valueOf(tempStoreStocktakeId), parent.ProductNo == null ? "NULL" : "'"+parent.ProductNo.replace("'", "''")+"'", parent.Specification == null ? "NULL" : "'"+parent.Specification.replace("'", "''")+"'", "'"+String.valueOf(parent.ProductName).replace("'", "''")+"'", String.valueOf(parent.BillType));
        Cursor cursor = null;
        List<TempStoreStocktakeParent> list = new ArrayList<>();
        DbManager dbManager = ZDB.getDbManager();
        try {
            cursor = dbManager.execQuery(sql);
            while (cursor.moveToNext()) {
                TempStoreStocktakeParent parent1 = new TempStoreStocktakeParent();
                // Only the per-row fields are filled; the caller already holds the product name,
                // number and specification from the parent entry.
                parent1.Id = cursor.getInt(cursor.getColumnIndex("Id"));
                parent1.BarCode = cursor.getString(cursor.getColumnIndex("BarCode"));
                parent1.ValidDate = cursor.getString(cursor.getColumnIndex("ValidDate"));
                parent1.LotNo = cursor.getString(cursor.getColumnIndex("LotNo"));
                parent1.Quantity = cursor.getInt(cursor.getColumnIndex("qty"));
                parent1.TYPE = cursor.getInt(cursor.getColumnIndex("Type"));
                list.add(parent1);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return list;
    }

    /**
     * Sums over all ServiceType 1 rows of the stocktake and bill type, which come back as one
     * aggregate row.
     */
    public static String getCountString(int tempStoreStocktakeId, int billType) {
        DbManager dbManager = ZDB.getDbManager();
        // These are the same buckets as the drill-down, taken from the Total* columns: pending is
        // SumQTY minus unused minus used.
        String sql = "SELECT SUM(SumQTy) AS total, SUM(TotalUnUsedQuantity) AS totalUnused, SUM(TotalUsedQuantity) AS totalUsed, SUM(SumQTy-TotalUnUsedQuantity-TotalUsedQuantity) AS totalNoCheck\n" +
                "FROM TempStoreStocktakeParent\n" +
                "WHERE TempStoreStocktakeId ={0}\n" +
                "AND BillType={1}\n" +
                "AND ServiceType= 1";
        sql = MessageFormat.format(sql, String.valueOf(tempStoreStocktakeId), String.valueOf(billType));
        Cursor cursor = null;
        // The counters start at zero, so a failed query still yields a string with all four counts
        // at 0.
        int total = 0;
        int totalUnused = 0;
        int totalUsed = 0;
        int totalNoCheck = 0;
        try {
            cursor = dbManager.execQuery(sql);
            while (cursor.moveToNext()) {
                total = cursor.getInt(cursor.getColumnIndex("total"));
                totalUnused = cursor.getInt(cursor.getColumnIndex("totalUnused"));
                totalUsed = cursor.getInt(cursor.getColumnIndex("totalUsed"));
                totalNoCheck = cursor.getInt(cursor.getColumnIndex("totalNoCheck"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        StringBuilder sb = new StringBuilder();
        // Builds total, unused, used and pending in that order, split by wide spaces. For example,
        // sums 10, 2 and 3 give 10, 2, 3 and a pending count of 5.
        sb.append("合计数:")
                .append(total)
                .append("      未用:")
                .append(totalUnused)
                .append("      已用:")
                .append(totalUsed)
                .append("      待查:")
                .append(totalNoCheck);
        return sb.toString();
    }


    /**
     * 获取合计数
     */
    public static String getTotalString(int tempStoreStocktakeId, int billType) {
        DbManager dbManager = ZDB.getDbManager();
        // Unlike getCountString, this sums the Scan* columns.
        String sql = "SELECT SUM(SumQTy) AS total, SUM(ScanUnUsedQuantity) AS totalUnused, SUM(ScanUsedQuantity) AS totalUsed, SUM(SumQTy-ScanUnUsedQuantity-ScanUsedQuantity) AS totalNoCheck\n" +
                "FROM TempStoreStocktakeParent\n" +
                "WHERE TempStoreStocktakeId ={0}\n" +
                "AND BillType={1}\n" +
                "AND ServiceType=1";
        sql = MessageFormat.format(sql, String.valueOf(tempStoreStocktakeId), String.valueOf(billType));
        Cursor cursor = null;
        int total = 0;
        try {
            cursor = dbManager.execQuery(sql);
            while (cursor.moveToNext()) {
                total = cursor.getInt(cursor.getColumnIndex("total"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        // Returns the SumQTY total as a decimal string, or "0" if the query failed.
        return String.valueOf(total);
    }
}
