/*
 * Opens and migrates a per-user SQLite database through xUtils, and maps raw SQL query results
 * onto entity classes. initZDB builds a database file name from the stored user name. On first
 * use, or when that name changes, it builds a DbManager with write-ahead logging and a
 * version-gated upgrade routine, and keeps it in static fields. getDbManager calls initZDB before
 * returning the shared manager, so callers get the current user's database whenever a user name is
 * set. getEntityList runs a query on that manager and turns each cursor row into an entity through
 * getEntity.
 */
package com.seldetia.application.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.bean.local.ScanHistoryRecord;
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreChangeScanActivity;
import com.seldetia.application.util.common.Preferences;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.DbManager;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * ZDB declares no instance fields or methods; its single static instance only marks that dbManager
 * has been built for the name held in nowDbUserName.
 */
public class ZDB {
    /**
     * Set by initZDB and cleared by resetDBManager; a null value forces the next initZDB call to
     * rebuild the manager.
     */
    private static ZDB zdb;
    /**
     * The manager shared by every caller of getDbManager; it is replaced only inside initZDB.
     */
    private static DbManager dbManager;
    //db版本号 每次修改表结构这里加1
    private static final int DB_VERSION = 46;
    /**
     * Holds the full database file name from the last rebuild, not the bare user name, and is
     * compared against the freshly built name in initZDB.
     */
    private static String nowDbUserName = "";

    /**
     * Private so that instances come only from initZDB.
     */
    private ZDB() {

    }

    public static ZDB initZDB() {
        String userName = Preferences.getUserName();
        // With no user name there is no database to open, so null is returned and the static
        // fields stay as they were.
        if (userName.equals("")) {
            return null;
        }
        // The name is the user name, an underscore, a fixed string with every slash and dot turned
        // into an underscore, then ".db"; for user "u1" it starts "u1_" and ends ".db", so each
        // user gets a separate file.
        String dbName = userName.concat("_").concat("http://platform.example/".replace("/", "_").replace(".", "_")).concat(".db");
        // Rebuilds when nothing is built yet or the computed file name differs, e.g. after another
        // user logs in; otherwise the existing manager is reused untouched.
        if (zdb == null || !dbName.equals(nowDbUserName)) {
            resetDBManager();
            zdb = new ZDB();
            nowDbUserName = dbName;
            // The open listener turns on SQLite write-ahead logging, which lets reads run
            // alongside a write, such as the background update scheduled in the upgrade.
            DbManager.DaoConfig config = new DbManager.DaoConfig()
                    .setDbName(dbName)
                    .setDbVersion(DB_VERSION)
                    .setDbOpenListener(db -> db.getDatabase().enableWriteAheadLogging())
                    .setDbUpgradeListener((db, oldVersion, newVersion) -> {
                        // The blocks are independent and checked in order, so a database several
                        // versions behind runs every later block; for a stored version of 40, the
                        // "<= 40" through "<= 45" blocks run, six in all.
                        if (oldVersion < 3) {
                            // Each drop has its own try, so a failure on the first table, for
                            // instance when it does not exist, still lets the second drop run.
                            try {
                                db.execNonQuery("DROP TABLE OperationDetail ");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            try {
                                db.execNonQuery("DROP TABLE OperationBackDetail");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 4) {
                            try {
                                // Both columns share one try, so if the first addColumn throws,
                                // the second column is never added; the same holds for every
                                // multi-column block below.
                                db.addColumn(TempStoreStocktakeChild.class, "NoCheckQuantity");
                                db.addColumn(TempStoreStocktakeParent.class, "NoCheckQuantity");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion < 5) {
                            try {
                                db.addColumn(TempStoreStocktakeParent.class, "ProductName");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 8) {
                            try {
                                // A database at version 8 or below also meets the "< 12" check, so
                                // this table is dropped twice in the same upgrade.
                                db.dropTable(TempStoreChangeScanActivity.TempStore.class);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion < 12) {
                            try {
                                db.dropTable(TempStoreChangeScanActivity.TempStore.class);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        if (oldVersion < 13) {
                            try {
                                db.dropTable(OperationScanDetail.class);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        if (oldVersion < 15) {
                            try {
                                db.addColumn(ScanHistoryRecord.class, "LastStatus");
                                // These deletes clear all rows of both tables, but only after
                                // LastStatus is added; if addColumn throws, the rows are kept.
                                db.delete(TempStoreScanResult.class);
                                db.delete(ScanHistoryRecord.class);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion < 17) {
                            // Raw SQL is used here instead of addColumn so that existing rows get
                            // BillType 1 through the column default, rather than null.
                            String sql = "alter table TempStoreStocktakeChild add BillType int default 1";
                            try {
                                db.execNonQuery(sql);
                                sql = "alter table TempStoreStocktakeParent add BillType int default 1";
                                db.execNonQuery(sql);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }

                        if (oldVersion < 19) {
                            try {
                                db.addColumn(TempStoreScanResult.class, "ProduceDate");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        if (oldVersion <= 21) {
                            // Saving and then deleting a blank record makes xUtils create the
                            // TempStoreInitRecord table if it is missing, leaving it empty, so the
                            // addColumn calls on it in later blocks have a table to alter.
                            TempStoreInitRecord initRecord = new TempStoreInitRecord();
                            try {
                                db.saveOrUpdate(initRecord);
                                db.delete(initRecord);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        if (oldVersion <= 22) {
                            try {
                                db.addColumn(TempStoreInitRecord.class, "HaveUploadedResult");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 23) {
                            try {
                                db.addColumn(OperationDetail.class, "ScanQuantity");
                                db.addColumn(OperationDetail.class, "HaveChangeByHand");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 24) {
                            try {
                                db.addColumn(TempStoreScanResult.class, "CanParse");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 26) {
                            try {
                                db.addColumn(TempStoreStocktakeParent.class, "ProductId");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 27) {
                            try {
                                db.addColumn(TempStoreStocktakeChild.class, "Mark");
                                db.addColumn(TempStoreStocktakeChild.class, "MarkType");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 29) {
                            try {
                                db.addColumn(TempStoreStocktakeParent.class, "MarkType");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 30) {
                            try {
                                db.addColumn(TempStoreScanResult.class, "MarkType");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 32) {
                            try {
                                db.addColumn(OperationDetail.class, "Mark");
                                db.addColumn(OperationDetail.class, "MarkType");
                                db.addColumn(OperationScanDetail.class, "Mark");
                                db.addColumn(OperationScanDetail.class, "MarkType");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion < 33) {
                            try {
                                db.addColumn(OperationDetail.class, "ServiceId");
                                db.addColumn(OperationDetail.class, "ServiceName");
                                db.addColumn(OperationScanDetail.class, "ServiceId");
                                db.addColumn(OperationScanDetail.class, "ServiceName");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion < 34) {
                            try {
                                db.addColumn(OperationDetail.class, "Type");
                                db.addColumn(OperationDetail.class, "TypeName");
                                db.addColumn(OperationDetail.class, "InDate");
                                db.addColumn(OperationScanDetail.class, "Type");
                                db.addColumn(OperationScanDetail.class, "TypeName");
                                db.addColumn(OperationScanDetail.class, "InDate");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion < 35) {
                            try {
                                db.addColumn(OperationDetail.class, "SourceType");
                                db.addColumn(OperationDetail.class, "SourceTypeName");
                                db.addColumn(OperationScanDetail.class, "SourceType");
                                db.addColumn(OperationScanDetail.class, "SourceTypeName");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 36) {
                            try {
                                db.addColumn(TempStoreInitRecord.class, "UpdatedTime");
                                db.addColumn(TempStoreInitRecord.class, "Ctn");
                                db.addColumn(TempStoreInitRecord.class, "Mx");
                                db.addColumn(TempStoreInitRecord.class, "Mn");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 37) {
                            try {
                                db.addColumn(OperationDetail.class, "UnitCost");
                                db.addColumn(OperationScanDetail.class, "UnitCost");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 38) {
                            try {
                                db.addColumn(OperationDetail.class, "SysBakId");
                                db.addColumn(OperationScanDetail.class, "SysBakId");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 39) {
                            try {
                                db.addColumn(OperationDetail.class, "Price");
                                db.addColumn(OperationScanDetail.class, "Price");
                                db.addColumn(OperationDetail.class, "AgentId");
                                db.addColumn(OperationScanDetail.class, "AgentId");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 40) {
                            try {
                                db.addColumn(TempStoreStocktakeChild.class, "AgentId");
                                db.addColumn(TempStoreStocktakeChild.class, "SysBakId");
                                db.addColumn(TempStoreStocktakeChild.class, "HospitalPersonId");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 41) {
                            try {
                                db.addColumn(TempStoreInitRecord.class, "HaveUploadedExceptionResult");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if (oldVersion <= 42) {
                            try {
                                // ServiceType and ServiceId get SQL defaults, 1 and 0, so old rows
                                // have values, while ServiceName and the TempStoreScanResult
                                // columns added through addColumn start as null.
                                String sql = "alter table TempStoreStocktakeParent add ServiceType int default 1";
                                db.execNonQuery(sql);
                                sql = "alter table TempStoreStocktakeParent add ServiceId int default 0";
                                db.execNonQuery(sql);
                                db.addColumn(TempStoreStocktakeParent.class, "ServiceName");
                                db.addColumn(TempStoreScanResult.class, "ServiceId");
                                db.addColumn(TempStoreScanResult.class, "ServiceName");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if(oldVersion <= 43){
                            try {
                                // The backfill below runs on an io thread after a one-second
                                // delay, so it finishes after the upgrade listener returns;
                                // callers opening the database right away can still read null in
                                // this column.
                                db.addColumn(TempStoreStocktakeParent.class, "NoSpecialBarCode");
                                //之前的 NoSpecialBarCode 都是null，需要手动填补数据
                                Observable.just(1).delay(1,TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .map(integer -> {
                                            // Selects every parent row whose NoSpecialBarCode is
                                            // still null, i.e. rows written before the column
                                            // existed.
                                            List<TempStoreStocktakeParent> dataList = db.selector(TempStoreStocktakeParent.class)
                                                    .where("NoSpecialBarCode","=",null).findAll();
                                            // findAll may yield null, and RxJava 2 map cannot emit
                                            // null, so an empty list is returned instead; the
                                            // filter then stops the chain and no update is issued.
                                            if(dataList == null){
                                                return new ArrayList<TempStoreStocktakeParent>();
                                            }else{
                                                return dataList;
                                            }
                                        })
                                        .filter(dataList -> !dataList.isEmpty())
                                        .observeOn(Schedulers.io())
                                        .subscribe(dataList -> {
                                            for(TempStoreStocktakeParent tempStoreStocktakeParent : dataList){
                                                // The isEmpty check keeps any value already filled
                                                // in by other code during the one-second delay.
                                                if(TextUtils.isEmpty(tempStoreStocktakeParent.NoSpecialBarCode)){
                                                    tempStoreStocktakeParent.NoSpecialBarCode = tempStoreStocktakeParent.BarCode.replace("\u001d", "");
                                                }
                                            }
                                            // One update call writes back the whole list,
                                            // including any rows the loop left unchanged.
                                            db.update(dataList);
                                        }, throwable -> {
                                            // Errors from the query or the update are only
                                            // printed; the upgrade has already completed, and
                                            // these rows stay null.
                                            throwable.printStackTrace();
                                        }, () -> {

                                        });
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if(oldVersion <= 44){
                            try {
                                db.addColumn(OperationDetail.class, "SalesTaxRate");
                                db.addColumn(OperationScanDetail.class, "SalesTaxRate");
                                db.addColumn(OperationDetail.class, "TaxRate");
                                db.addColumn(OperationScanDetail.class, "TaxRate");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        if(oldVersion <= 45){
                            try {
                                db.addColumn(TempStoreStocktakeParent.class, "ProduceDate");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // Built with the config above, so the upgrade listener runs here when the stored
            // version is behind DB_VERSION.
            dbManager = x.getDb(config);
        }
        return zdb;
    }

    /**
     * Goes through initZDB so that a user change since the last call rebuilds the manager first;
     * with no user name set, the previous manager is returned, which is null if none was ever
     * built.
     */
    public static DbManager getDbManager() {
        //防止dbManager为空
        initZDB();
        return dbManager;
    }

    /**
     * Only the marker is cleared; dbManager stays in place until the next initZDB call, which sees
     * zdb as null and rebuilds it.
     */
    public static void resetDBManager() {
        zdb = null;
    }

    /**
     * Builds one entity from the cursor's current row by looking up each result column name in the
     * table's column map; columns without a mapped field are skipped, and fields with no matching
     * column keep the values from createEntity.
     */
    private static <T> T getEntity(final TableEntity<T> table, final Cursor cursor) throws Throwable {
        T entity = table.createEntity();
        HashMap<String, ColumnEntity> columnMap = table.getColumnMap();
        for (int columnCount = cursor.getColumnCount(), i = 0; i < columnCount; ++i) {
            // Matching is by exact column name, so a query column "Name AS Title" fills only a
            // field mapped to the column "Title".
            final ColumnEntity column = columnMap.get(cursor.getColumnName(i));
            if (column != null) {
                column.setValueFromCursor(entity, cursor, i);
            }
        }
        return entity;
    }

    /**
     * Runs arbitrary SQL, then uses type only to find column mappings, so joins or aliased queries
     * still map as long as result column names match the entity's columns.
     */
    public static <T> List<T> getEntityList(Class<T> type, final String sql) {
        DbManager db = getDbManager();
        // The list is never null: a DbException or a row that fails to map is printed and skipped,
        // so the caller may get an empty or partial list.
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            try {
                cursor = db.execQuery(sql);
                // The TableEntity comes from a selector on the class; the selector itself is never
                // executed.
                TableEntity<T> table = db.selector(type).getTable();
                while (cursor.moveToNext()) {
                    T entity = null;
                    // A failure on one row is caught here, so the loop goes on to the next row
                    // instead of dropping the rows already read.
                    try {
                        entity = getEntity(table, cursor);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    if (entity != null) {
                        result.add(entity);
                    }
                }
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        } finally {
            // Closing in finally releases the cursor even when the query or mapping throws; cursor
            // stays null if execQuery failed, hence the null check.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
