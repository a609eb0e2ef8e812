package com.seldetia.application.function.tempstorage.markused._dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.bean.local.ScanHistoryRecord;
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Every member is static and there is no instance state; each database step asks ZDB for the
 * DbManager again inside its own lambda.
 */
public class ScanByTypeDao {

    /**
     * 根据盘点单id、场景类型获取结果数据，不包含不显示的以及已保存的数据
     */
    public static Observable<List<TempStoreScanResult>> getScanResultListByNotIncludeNotShowAndSaved(final int stocktakeId, final int scanType, int billType) {
        // The filter keeps one bill type, scene type and stocktake id and drops Status -1 and -2,
        // so the result holds only rows not yet retired or saved;
        // updateTempStoreStocktakeParentTable and saveScanResult both start from this list. The
        // WhereBuilder is built at call time, but the query itself runs only on subscription.
        return Observable.just(WhereBuilder.b("BillType", "=", billType)
                .and("TempStoreScanType", "=", scanType)
                .and("TempStoreStocktakeId", "=", stocktakeId)
                .and("Status", "!=", -1)
                .and("Status", "!=", -2)
        ).flatMap((Function<WhereBuilder, ObservableSource<List<TempStoreScanResult>>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            List<TempStoreScanResult> resultList = null;
            try {
                // The true flag asks xUtils for descending order, so the most recently updated
                // rows come first.
                resultList = db.selector(TempStoreScanResult.class).where(whereBuilder).orderBy("UpdateTime", true).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // findAll can give null, and a DbException leaves resultList null; both become an
            // empty list because RxJava 2 rejects null in Observable.just with a
            // NullPointerException.
            return Observable.just(resultList == null ? new ArrayList<>() : resultList);
        });
    }

    /**
     * 汇总已保存(Status = -2)的扫描结果，
     * 按条码、批号、有效期、生产日期分组，数量为 SUM(t.Quantity)
     */
    public static Observable<List<TempStoreScanResult>> getSavedScanResultList(final int stocktakeId, final int scanType, int billType) {
        // Values go in through String.valueOf because MessageFormat would otherwise format ints
        // with grouping separators, turning 12345 into "12,345" and breaking the SQL. Grouping
        // example: two saved rows with the same BarCode, LotNo, ValidDate and ProduceDate and
        // quantities 3 and 4 come back as one row with Quantity 7.
        final String sql = MessageFormat.format("SELECT t.z,t.TempStoreStocktakeId AS Id, SUM(t.Quantity) as Quantity, t.BarCode, t.LotNo\n" +
                "\t, t.ValidDate , t.ProduceDate as tProduceDate\t ,t.ProductNo\n" +
                "FROM TempStoreScanResult t\n" +
                "WHERE \n" +
                "\t t.BillType = {0}\n" +
                "\tAND t.TempStoreScanType = {1}\n" +
                "\tAND t.TempStoreStocktakeId = {2}\n" +
                "\tAND t.Status = -2\t" +
                "Group by t.BarCode,t.LotNo,t.ValidDate,t.ProduceDate",
                String.valueOf(billType), String.valueOf(scanType), String.valueOf(stocktakeId));
        // The SQL is built and logged when the method is called, before anyone subscribes.
        LogUtil.i(sql);
        return Observable.just(sql).flatMap((Function<String, ObservableSource<List<TempStoreScanResult>>>) s -> {
            DbManager db = ZDB.getDbManager();
            List<TempStoreScanResult> resultList = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Columns are read by their SQL aliases, so the names Id and tProduceDate used
                // below must stay in step with the SELECT list above.
                cursor = db.execQuery(s);
                while (cursor.moveToNext()) {
                    TempStoreScanResult result = new TempStoreScanResult();
                    result.z = cursor.getString(cursor.getColumnIndex("z"));

                    // The Id alias carries TempStoreStocktakeId, so this restores the stocktake id
                    // rather than any row id.
                    result.TempStoreStocktakeId = cursor.getInt(cursor.getColumnIndex("Id"));
                    // Quantity here is the SUM over the group, not a single scanned row's
                    // quantity.
                    result.Quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                    result.BarCode = cursor.getString(cursor.getColumnIndex("BarCode"));

                    String lotNo = cursor.getString(cursor.getColumnIndex("LotNo"));
                    String validData = cursor.getString(cursor.getColumnIndex("ValidDate"));
                    String produceDate = cursor.getString(cursor.getColumnIndex("tProduceDate"));

                    result.LotNo = lotNo;
                    result.ValidDate = validData;
                    result.ProductNo = cursor.getString(cursor.getColumnIndex("ProductNo"));
                    result.ProduceDate = produceDate;

                    resultList.add(result);
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // The null check covers execQuery throwing before the cursor is assigned; closing
                // in finally releases the cursor on both the normal and the exception path.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // After a DbException the list holds whatever rows were read before the failure,
            // possibly none.
            return Observable.just(resultList);
        }).compose(new TransformerThreadIO2Main<>());
    }

    /**
     * Same query and row mapping as getSavedScanResultList, but it sums rows with Status 1, which
     * updateResult assigns when the barcode has no parent record or when its parent has the
     * virtual service type.
     */
    public static Observable<List<TempStoreScanResult>> getInitSavedScanResultList(final int stocktakeId, final int scanType, int billType) {
        final String sql = MessageFormat.format("SELECT t.z,t.TempStoreStocktakeId AS Id, SUM(t.Quantity) as Quantity, t.BarCode, t.LotNo\n" +
                "\t, t.ValidDate , t.ProduceDate as tProduceDate\t ,t.ProductNo\n" +
                "FROM TempStoreScanResult t\n" +
                "WHERE \n" +
                "\t t.BillType = {0}\n" +
                "\tAND t.TempStoreScanType = {1}\n" +
                "\tAND t.TempStoreStocktakeId = {2}\n" +
                "\tAND t.Status = 1\t" +
                "Group by t.BarCode,t.LotNo,t.ValidDate,t.ProduceDate",
                String.valueOf(billType), String.valueOf(scanType), String.valueOf(stocktakeId));
        // Logged at call time, as in the saved variant.
        LogUtil.i(sql);
        return Observable.just(sql).flatMap((Function<String, ObservableSource<List<TempStoreScanResult>>>) s -> {
            DbManager db = ZDB.getDbManager();
            List<TempStoreScanResult> resultList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = db.execQuery(s);
                while (cursor.moveToNext()) {
                    TempStoreScanResult result = new TempStoreScanResult();
                    result.z = cursor.getString(cursor.getColumnIndex("z"));

                    result.TempStoreStocktakeId = cursor.getInt(cursor.getColumnIndex("Id"));
                    result.Quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                    result.BarCode = cursor.getString(cursor.getColumnIndex("BarCode"));

                    String lotNo = cursor.getString(cursor.getColumnIndex("LotNo"));
                    String validData = cursor.getString(cursor.getColumnIndex("ValidDate"));
                    String produceDate = cursor.getString(cursor.getColumnIndex("tProduceDate"));

                    result.LotNo = lotNo;
                    result.ValidDate = validData;
                    result.ProductNo = cursor.getString(cursor.getColumnIndex("ProductNo"));
                    // The item is added before ProduceDate is set; the list holds the same
                    // reference, so the value still appears in the returned list.
                    resultList.add(result);
                    result.ProduceDate = produceDate;
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return Observable.just(resultList);
        }).compose(new TransformerThreadIO2Main<>());
    }

    /**
     * 解析后的结果一级，商品汇总
     *
     * @param stocktakeId       盘点单ID
     * @param saved             获取的是否是保存过后的结果
     * @param tempStoreScanType 场景类型
     */
    public static Observable<List<TempStoreScanResult>> getFirstLevel(final int stocktakeId, final int tempStoreScanType, int billType, boolean saved) {
        // Base filter for both modes: this bill type, scene type and stocktake, always excluding
        // retired Status -1 rows.
        WhereBuilder whereBuilder = WhereBuilder.b("BillType", "=", billType)
                .and("TempStoreScanType", "=", tempStoreScanType)
                .and("TempStoreStocktakeId", "=", stocktakeId)
                .and("Status", "!=", -1);

        // With saved the query keeps only Status -2 rows written by saveScanResult; otherwise it
        // keeps every remaining status, such as 0, 1 or 2.
        if (saved) {
            whereBuilder.and("Status", "=", -2);// 该关系适用于是否保存的状况
        } else {
            whereBuilder.and("Status", "!=", -2);// 该关系适用于是否保存的状况
        }
        return Observable.just(whereBuilder).flatMap(where -> {
            DbManager db = ZDB.getDbManager();
            List<TempStoreScanResult> resultList = new ArrayList<>();

            // where.toString() renders the WhereBuilder as SQL text after WHERE. Grouping by
            // CanParse as well as name, number and specification means the same product appears as
            // two items when some of its rows are marked unparseable and others are not.
            String sql = "SELECT z, ProductName, ProductNo, Specification, SUM(Quantity) as Quantity, TempStoreStocktakeId, CanParse, Pid" +
                    "\tFROM TempStoreScanResult WHERE " + where.toString() + "\tGROUP BY ProductName, ProductNo, Specification, CanParse";
            Cursor cursor = null;
            try {
                // The query runs on subscription; a DbException ends the loop and leaves the rows
                // collected so far.
                cursor = db.execQuery(sql);
                while (cursor.moveToNext()) {
                    TempStoreScanResult result = new TempStoreScanResult();

                    result.z = cursor.getString(cursor.getColumnIndex("z"));
                    result.Quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                    result.ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
                    result.ProductNo = cursor.getString(cursor.getColumnIndex("ProductNo"));
                    result.Specification = cursor.getString(cursor.getColumnIndex("Specification"));
                    result.Pid = cursor.getString(cursor.getColumnIndex("Pid"));
                    // Stocktake id, bill type and scene type come from the arguments rather than
                    // the cursor, because the grouped rows all share them through the filter.
                    result.TempStoreStocktakeId = stocktakeId;
                    result.BillType = billType;
                    result.TempStoreScanType = tempStoreScanType;
                    // CanParse is stored as an integer; only 1 maps to true, so 0 or NULL give
                    // false.
                    result.CanParse = cursor.getInt(cursor.getColumnIndex("CanParse")) == 1;
                    resultList.add(result);
                }
                // Logs the mapped list only when the query and mapping finished without a
                // DbException.
                LogUtil.d(resultList.toString());
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return Observable.just(resultList);
        }).compose(new TransformerThreadIO2Main<>());
    }

    /**
     * 解析后结果第二层，按照 “ (商品名 产品编号 产品规格) 汇总 ”
     *
     * @param stocktakeId       盘点单ID
     * @param saved             获取的是否是保存过后的结果
     * @param tempStoreScanType 场景类型
     */
    public static Observable<List<TempStoreScanResult>> getSecondLevel(String firstLevelRecord, final int stocktakeId, final int tempStoreScanType, int billType, boolean saved) {
        // This fragment is spliced into the SQL as a MessageFormat argument; its leading tab and
        // trailing newline keep it apart from the neighbouring clauses. Unlike getFirstLevel, this
        // method does not apply TransformerThreadIO2Main.
        String doWhat;
        if (saved) {
            doWhat = "\tAnd t.Status=-2\n";// saveScanResult 中把 Status 更新为了 -2
        } else {
            doWhat = "\tAnd t.Status!=-2\n";//对应上面的解释
        }
        // A null or empty product name selects the node for rows that have no ProductName at all.
        if (firstLevelRecord == null || firstLevelRecord.isEmpty()) {
            // An aggregate without GROUP BY always returns exactly one row, so this branch yields
            // a one-item list even when no row matches; that item carries only Quantity and the
            // three ids.
            String sql = MessageFormat.format("SELECT SUM(t.Quantity) AS " +
                            "Quantity\n" +
                            "FROM TempStoreScanResult t\n" +
                            "WHERE BillType = {0}\n" +
                            "\tAND TempStoreScanType = {1}\n" +
                            "\tAND TempStoreStocktakeId = {2}\n" +
                            "\tAND Status != -1\n" +
                            "{3}" +
                            "\tAND ProductName IS NULL",
                    String.valueOf(billType),
                    String.valueOf(tempStoreScanType), String.valueOf(stocktakeId), doWhat);
            // The empty-name query is not logged, unlike the named branch.
            return Observable.just(sql).flatMap(s -> {
                DbManager db = ZDB.getDbManager();
                List<TempStoreScanResult> resultList = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = db.execQuery(s);
                    while (cursor.moveToNext()) {
                        TempStoreScanResult item = new TempStoreScanResult();

                        item.Quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                        item.BillType = billType;
                        item.TempStoreScanType = tempStoreScanType;
                        item.TempStoreStocktakeId = stocktakeId;
                        resultList.add(item);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return Observable.just(resultList);
            });
        } else {
            // Two halves are summed: the first joins scan rows to their parent through t.Pid =
            // p.Id and filters by the parent's ProductName, the second takes rows with no Pid and
            // filters by their own ProductName. UNION ALL keeps duplicates, and the outer GROUP BY
            // adds them up, so 3 units linked to a parent plus 2 unlinked units of the same name,
            // number and specification give one item with SUMQTY 5. The name is quoted with inner
            // quotes doubled, so O'Neil becomes 'O''Neil'.
            final String sql = MessageFormat.format("SELECT *,SUM(Quantity) AS SUMQTY FROM(\n" +
                            "SELECT p.ProductName,p.Specification, p.ProductNo, SUM(t.Quantity) AS Quantity\n" +
                            "FROM TempStoreScanResult t, TempStoreStocktakeParent p\n" +
                            "WHERE t.BillType = {0}\n" +
                            "\tAND p.BillType = {0}\n" +
                            "\tAND t.TempStoreScanType = {1}\n" +
                            "\tAND t.Status != -1\n" +
                            "\tAND t.Pid = p.Id\n" +
                            "\tAND p.ProductName={2}\n" +
                            "{4}" +
                            "\tAND  p.TempStoreStocktakeId={3}\n" +
                            "\tGROUP BY t.ProductName,t.ProductNo,t.Specification\n" +
                            "\tUNION ALL\n" +
                            "SELECT t.ProductName,t.Specification, t.ProductNo, SUM(t.Quantity) AS Quantity\n" +
                            "FROM TempStoreScanResult t\n" +
                            "WHERE BillType = {0}\n" +
                            "\tAND TempStoreScanType = {1}\n" +
                            "\tAND TempStoreStocktakeId = {3}\n" +
                            "\tAND Status != -1\n" +
                            "{4}" +
                            "AND ProductName={2}" +
                            "\tAND Pid IS NULL\n" +
                            "\tGROUP BY t.ProductName,t.ProductNo,t.Specification\n" +
                            "\t) GROUP BY ProductName,ProductNo,Specification"
                    , String.valueOf(billType), String.valueOf(tempStoreScanType), "'" + firstLevelRecord.replace("'", "''") + "'", String.valueOf(stocktakeId), doWhat);
            // The SQL is logged at call time, while the query itself runs on subscription.
            LogUtil.i(sql);
            return Observable.just(sql).flatMap(new Function<String, ObservableSource<List<TempStoreScanResult>>>() {
                @Override
                public ObservableSource<List<TempStoreScanResult>> apply(@NonNull String s) throws Exception {
                    List<TempStoreScanResult> resultList = new ArrayList<>();
                    DbManager db = ZDB.getDbManager();
                    Cursor cursor = null;
                    try {
                        cursor = db.execQuery(s);
                        while (cursor.moveToNext()) {
                            TempStoreScanResult item = new TempStoreScanResult();
                            item.Specification = cursor.getString(cursor.getColumnIndex("Specification"));
                            item.ProductNo = cursor.getString(cursor.getColumnIndex("ProductNo"));
                            // The outer total SUMQTY is read here; the inner per-half Quantity
                            // column would give only one side of the union.
                            item.Quantity = cursor.getInt(cursor.getColumnIndex("SUMQTY"));
                            item.BillType = billType;
                            item.TempStoreScanType = tempStoreScanType;
                            item.TempStoreStocktakeId = stocktakeId;
                            item.ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
                            resultList.add(item);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    return Observable.just(resultList);
                }
            });
        }
    }

    /**
     * 解析后结果第三层，按照 “ (条码 批号 有效期) 汇总 ”
     *
     * @param productNo         商品编号
     * @param specification     商品规格
     * @param stocktakeId       盘点单ID
     * @param tempStoreScanType 场景类型
     * @param canParse          true 可解析的条码数据集合  false 不可解析的条码集合
     * @param saved             获取的是否是保存过后的结果
     */
    public static Observable<List<TempStoreStocktakeParent>> getThirdLevel(final String productNo, final String specification, final int stocktakeId,
                                                                           final int tempStoreScanType, int billType, boolean canParse, boolean saved) {
        // Same Status fragment as in getSecondLevel: -2 only when saved, otherwise anything except
        // -2.
        String doWhat;
        if (saved) {
            doWhat = "\tAND t.Status=-2\n";// saveScanResult 中把 Status 更新为了 -2
        } else {
            doWhat = "\tAND t.Status!=-2\n";//对应上面的解释
        }

        /**
         * 该分支为没有商品名的结点
         */
        if (TextUtils.isEmpty(productNo)) {
            // Chosen when productNo is null or empty, but the filter is on ProductName IS NULL,
            // matching the unnamed node returned by getSecondLevel; canParse becomes the literal 1
            // or 0 to compare with the stored integer. Rows are summed per BarCode, LotNo and
            // ValidDate.
            String sql = MessageFormat.format("SELECT t.LotNo, t.ValidDate,SUM(t.Quantity) AS Quantity,t.BarCode\n" +
                            "FROM TempStoreScanResult t\n" +
                            "WHERE BillType = {0}\n" +
                            "\tAND TempStoreScanType = {1}\n" +
                            "\tAND TempStoreStocktakeId = {2}\n" +
                            "\tAND Status != -1\n" +
                            " {3} " +
                            "\tAND CanParse = {4}\n" +
                            "\tAND ProductName IS NULL\n" +
                            "\tGroup by BarCode,LotNo,ValidDate",
                    String.valueOf(billType), String.valueOf(tempStoreScanType), String.valueOf(stocktakeId), doWhat, canParse ? "1" : "0");
            // Logged at call time; the query runs on subscription.
            LogUtil.i(sql);
            return Observable.just(sql).flatMap(new Function<String, ObservableSource<List<TempStoreStocktakeParent>>>() {
                @Override
                public ObservableSource<List<TempStoreStocktakeParent>> apply(@NonNull String s) throws Exception {
                    List<TempStoreStocktakeParent> resultList = new ArrayList<>();
                    DbManager db = ZDB.getDbManager();
                    Cursor cursor = null;
                    try {
                        cursor = db.execQuery(s);
                        while (cursor.moveToNext()) {
                            TempStoreStocktakeParent resultParent = new TempStoreStocktakeParent();
                            resultParent.BarCode = cursor.getString(cursor.getColumnIndex("BarCode"));
                            // Quantity is the per-group SUM from the single query, with no outer
                            // union total here.
                            resultParent.Quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                            resultParent.LotNo = cursor.getString(cursor.getColumnIndex("LotNo"));
                            resultParent.ValidDate = cursor.getString(cursor.getColumnIndex("ValidDate"));
                            resultList.add(resultParent);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    return Observable.just(resultList);
                }
            });
        } else {
            /**
             * 按商品编号和商品规格汇总
             */
            final String sql = MessageFormat.format("SELECT LotNo,ValidDate,BarCode,SUM(Quantity) SUMQTY FROM (\n" +
                            "\tSELECT p.LotNo, p.ValidDate,p.BarCode,SUM(t.Quantity) AS Quantity\n" +
                            "FROM TempStoreScanResult t, TempStoreStocktakeParent p\n" +
                            "WHERE t.BillType = {0}\n" +
                            "\tAND p.BillType = {0}\n" +
                            "\tAND t.TempStoreScanType = {1}\n" +
                            "\tAND t.Status != -1\n" +
                            "\tAND t.Pid = p.Id\n" +
                            "\tAND  p.TempStoreStocktakeId={2}\n" +
                            "\tAND  p.ProductNo={3}\n" +
                            "\tAND  p.Specification IS {4}\n" +
                            "{5}" +
                            "\tGroup by p.BarCode,p.LotNo,p.ValidDate\n" +
                            "\tUNION ALL\n" +
                            "\tSELECT t.LotNo, t.ValidDate,t.BarCode,SUM(t.Quantity) AS Quantity\n" +
                            "FROM TempStoreScanResult t\n" +
                            "WHERE BillType = {0}\n" +
                            "\tAND TempStoreScanType = {1}\n" +
                            "\tAND TempStoreStocktakeId = {2}\n" +
                            "\tAND Status != -1\n" +
                            "{5}" +
                            "\tAND  t.ProductNo={3}\n" +
                            "\tAND  t.Specification IS {4}\n" +
                            "\tAND Pid IS NULL\n" +
                            "\tGROUP BY t.BarCode,t.LotNo,t.ValidDate\n" +
                            "\t)GROUP BY BarCode,LotNo,ValidDate\n" +
                            ""
                    , String.valueOf(billType), String.valueOf(tempStoreScanType), String.valueOf(stocktakeId), "'" + productNo.replace("'", "''") + "'",
                    (specification == null ? "NULL" : "'" + specification.replace("'", "''") + "'"), doWhat);

            // The query built above sums parent-linked rows, keyed on the parent's barcode, lot
            // and validity date, and unlinked rows, keyed on their own, then adds both halves per
            // BarCode, LotNo and ValidDate. Specification uses IS so that a null argument becomes
            // IS NULL while a text value becomes IS 'value', which in SQLite matches like equality
            // for non-null values.
            LogUtil.i(sql);
            // No TransformerThreadIO2Main is applied here either; the work runs on whatever thread
            // subscribes.
            return Observable.just(sql).flatMap((Function<String, ObservableSource<List<TempStoreStocktakeParent>>>) s -> {
                List<TempStoreStocktakeParent> resultList = new ArrayList<>();
                DbManager db = ZDB.getDbManager();
                Cursor cursor = null;
                try {
                    cursor = db.execQuery(s);
                    while (cursor.moveToNext()) {
                        TempStoreStocktakeParent resultParent = new TempStoreStocktakeParent();
                        resultParent.BarCode = cursor.getString(cursor.getColumnIndex("BarCode"));
                        resultParent.LotNo = cursor.getString(cursor.getColumnIndex("LotNo"));
                        resultParent.ValidDate = cursor.getString(cursor.getColumnIndex("ValidDate"));
                        // SUMQTY is the outer total across both halves of the union.
                        resultParent.Quantity = cursor.getInt(cursor.getColumnIndex("SUMQTY"));
                        resultList.add(resultParent);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return Observable.just(resultList);
            });
        }
    }

    /**
     * 根据条码记录扫描结果，并写入一条扫描历史
     */
    public static Observable<TempStoreScanResult> updateResult(int tempStoreStocktakeId, int parentId, String barCode, int quantity, int scanType, int billType) {

        Observable<TempStoreScanResult> itemObservable;
        Observable<List<TempStoreStocktakeParent>> parentObservable;

        /*
         * 带有商品详情id的 69 开头短条码按商品详情id查找，其余按条码查找
         */
        if (parentId > 0 && barCode.startsWith("69") && barCode.length() < 20) {

            // A short barcode starting with "69" is looked up by parent id when one is given:
            // parentId 5 with "6901234567892" (13 characters) matches the scan row whose Pid is 5
            // and the parent whose Id is 5. A longer code, one with another prefix, or parentId 0
            // falls to the barcode lookups below.
            itemObservable = getItemByParentIdAndTempStoreScanType(tempStoreStocktakeId, parentId, scanType,
                    billType);
            parentObservable = getTempStoreStocktakeParentByParentIdAndBillId(parentId, tempStoreStocktakeId,
                    billType);
        } else {

            // Barcode path: the scan row matches BarCode exactly, while the parent lookup uses
            // LIKE and, for the stocktake bill type, strips the U+001D character first.
            itemObservable = getItemByBarCodeAndTempStoreScanType(tempStoreStocktakeId, barCode, scanType,
                    billType);
            parentObservable = getTempStoreStocktakeParentByBarCodeAndBillId(barCode, tempStoreStocktakeId,
                    billType);
        }

        /*
         * 合并扫描结果和对应的商品详情
         */
        return itemObservable.zipWith(parentObservable, (BiFunction<TempStoreScanResult, List<TempStoreStocktakeParent>, TempStoreScanResult>) (item, parentList) -> {
            DbManager db = ZDB.getDbManager();
            TempStoreStocktakeParent parent = null;
            // The parent list is ordered by ServiceType, so the first entry is the one with the
            // lowest ServiceType.
            if (parentList != null && parentList.size() > 0) {
                parent = parentList.get(0);

            }
            // Both lookup helpers mark "not found" with TempStoreStocktakeId -1, so that case
            // starts a new row for this bill, scene and barcode with Status 0.
            if (item == null || item.TempStoreStocktakeId == -1) {
                item = new TempStoreScanResult();
                item.TempStoreStocktakeId = tempStoreStocktakeId;
                item.TempStoreScanType = scanType;
                item.BarCode = barCode;
                item.BillType = billType;
                item.Status = 0;
            }
            // Quantity accumulates across scans: an existing row holding 3 plus a scan of 2
            // becomes 5.
            item.Quantity = (item.Quantity + quantity);
            item.UpdateTime = System.currentTimeMillis();
            // The status is captured after accumulation but before it is recomputed, and stored in
            // the history record so that a revoke can restore it.
            int lastState = item.Status;
            if (parent != null) {
                item.ProductNo = parent.ProductNo;
                item.Specification = parent.Specification;
                item.ValidDate = parent.ValidDate;

                item.Specification = parent.Specification;
                item.LotNo = parent.LotNo;
                item.ProductName = parent.ProductName;
                // Pid stores the parent Id as text, which is how getSecondLevel and getThirdLevel
                // join on t.Pid = p.Id and how updateTempStoreStocktakeParentTable matches rows to
                // parents.
                item.Pid = parent.Id + "";
                item.MarkType = parent.MarkType;
                item.ServiceId = parent.ServiceId;
                item.ServiceName = parent.ServiceName;
                item.ProduceDate = parent.ProduceDate;
                // The remaining capacity is SumQTY minus both scan counters: SumQTY 10,
                // ScanUsedQuantity 4 and ScanUnUsedQuantity 3 leave 3, so an accumulated 5 gives
                // Status 2 and an accumulated 3 gives Status 0.
                if (item.Quantity > parent.SumQTY - parent.ScanUsedQuantity - parent.ScanUnUsedQuantity) {
                    item.Status = 2;
                } else {
                    item.Status = 0;
                }

                // A parent of the virtual service type overrides the capacity check: Status
                // becomes 1 and Pid is cleared, so the row is no longer joined to that parent in
                // the summary queries.
                if (parent.ServiceType == TempStoreStocktakeParent.SERVICE_TYPE_INVENTED) {
                    item.Status = 1;
                    item.Pid = null;

                    // 该字段如果有字符串内容则，后续会提示字符串的内容.
                    item.setToastStr("该条码存在于虚拟业务单元 \"" + parent.ServiceName + "\" 中");
                }
            } else {

                /*
                 * 没有对应的商品详情，status 为 1
                 */
                item.Status = 1;
            }
            try {
                // A failed save is only printed; the history record is still written and the item
                // is still returned with its toast.
                db.saveOrUpdate(item);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The history stores only this scan's quantity, not the running total, so a revoke
            // subtracts exactly one scan.
            ScanHistoryRecord record = new ScanHistoryRecord();
            record.BarCode = item.BarCode;
            record.Quantity = quantity;
            record.TempStoreScanType = item.TempStoreScanType;
            record.BillId = item.TempStoreStocktakeId;
            record.BillType = item.BillType;
            record.UpdateTime = item.UpdateTime;
            // record.Pid takes item.z after the save; getScanHistoryRecord and the delete methods
            // find history by this value.
            record.Pid = item.z;
            record.LastStatus = lastState;

            try {
                db.saveOrUpdate(record);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A toast set by the virtual-service branch is kept; otherwise the plain success text
            // is used.
            if (TextUtils.isEmpty(item.getToastStr())) {
                item.setToastStr("保存成功!");
            }
            return item;
        });
    }

    /**
     * Counts parent rows whose barcode starts with the given text, within one stocktake and bill
     * type; a DbException yields 0.
     */
    private static long checkStartWithBarCodeCount(int tempStoreStocktakeId, String barCode, int billType) {
        DbManager db = ZDB.getDbManager();
        WhereBuilder whereBuilder = WhereBuilder.b("BillType", "=", billType).and("TempStoreStocktakeId", "=", tempStoreStocktakeId);


        if (billType == TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE) {
            // For the stocktake bill type the U+001D group-separator character is removed and the
            // NoSpecialBarCode column is compared, the same normalization used by
            // getTempStoreStocktakeParentByBarCodeAndBillId.
            barCode = barCode.replace("\u001d", "");
            // The trailing % makes this a prefix match, so "0106" counts a parent whose code is
            // "01069012".
            whereBuilder.and("NoSpecialBarCode", "LIKE", barCode + "%");
        } else {
            whereBuilder.and("BarCode", "LIKE", barCode + "%");
        }

        long count = 0L;
        try {
            count = db.selector(TempStoreStocktakeParent.class).where(whereBuilder).count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    // 检测出是否需要二级条码数据
    public static Observable<Boolean> checkNeedSecondBarCode(int stocktakeId, String barCode, int billType) {
        // Emits true only when no parent matches the barcode itself but at least one parent starts
        // with it; an exact match, or no prefix match at all, gives false.
        return getTempStoreStocktakeParentByBarCodeAndBillId(barCode, stocktakeId, billType).flatMap((Function<List<TempStoreStocktakeParent>, ObservableSource<Boolean>>) tempStoreStocktakeParents -> {

            long count = checkStartWithBarCodeCount(stocktakeId, barCode, billType);
            return Observable.just(tempStoreStocktakeParents.size() == 0 && count > 0);
        });
    }

    /**
     * 根据条码和盘点单类型获取合适的扫码对象
     */
    private static Observable<TempStoreScanResult> getItemByBarCodeAndTempStoreScanType(int stocktakeId, String barCode, int tempStoreScanType, int billType) {
        // Exact BarCode match among rows not retired or saved; findFirst takes the first of any
        // duplicates.
        return Observable.just(WhereBuilder.b("BarCode", "=", barCode).and(
                "TempStoreScanType", "=", tempStoreScanType).and("BillType", "=", billType)
                .and("TempStoreStocktakeId", "=", stocktakeId)
                .and("Status", "!=", -1).and("Status", "!=", -2)).flatMap((Function<WhereBuilder, ObservableSource<TempStoreScanResult>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            TempStoreScanResult item = null;
            try {
                item = db.selector(TempStoreScanResult.class).where(whereBuilder).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A placeholder with TempStoreStocktakeId -1 stands for "not found", because
            // Observable.just cannot carry null; updateResult tests for this marker.
            if (item == null) {
                item = new TempStoreScanResult();
                item.TempStoreStocktakeId = -1;
            }
            return Observable.just(item);
        });
    }

    /**
     * This String overload matches column z against the argument and, unlike the int overload, has
     * no Status filter; revokeTempStoreScanResult uses it with the value that updateResult stored
     * in the history record's Pid.
     */
    private static Observable<TempStoreScanResult> getItemByParentIdAndTempStoreScanType(int stocktakeId, String parentId,
                                                                                         int scanType, int billType) {
        return Observable.just(WhereBuilder.b("z", "=", parentId).and("TempStoreScanType", "=", scanType)
                .and("BillType", "=", billType)
                .and("TempStoreStocktakeId", "=", stocktakeId)
        ).flatMap((Function<WhereBuilder, ObservableSource<TempStoreScanResult>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            TempStoreScanResult item = null;
            try {
                item = db.selector(TempStoreScanResult.class).where(whereBuilder).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (item == null) {
                item = new TempStoreScanResult();
                item.TempStoreStocktakeId = -1;
            }
            return Observable.just(item);
        });
    }

    /**
     * This int overload matches the Pid column against the parent id and skips Status -1 and -2
     * rows.
     */
    private static Observable<TempStoreScanResult> getItemByParentIdAndTempStoreScanType(int stocktakeId, int parentId,
                                                                                         int scanType, int billType) {
        return Observable.just(WhereBuilder.b("Pid", "=", parentId).and("TempStoreScanType", "=", scanType).and("BillType", "=", billType)
                .and("TempStoreStocktakeId", "=", stocktakeId)
                .and("Status", "!=", -1).and("Status", "!=", -2)).flatMap((Function<WhereBuilder, ObservableSource<TempStoreScanResult>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            TempStoreScanResult item = null;
            try {
                item = db.selector(TempStoreScanResult.class).where(whereBuilder).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (item == null) {
                item = new TempStoreScanResult();
                item.TempStoreStocktakeId = -1;
            }
            return Observable.just(item);
        });
    }

    /**
     * 根据条码和盘点单类型获取合适的商品详情对象
     *
     * @param barCode         原生的 barCode 数据
     * @param tempStoreleId   盘点单id
     * @param billType 盘点单类型
     */
    public static Observable<List<TempStoreStocktakeParent>> getTempStoreStocktakeParentByBarCodeAndBillId(String barCode, final int tempStoreleId, int billType) {
        // LIKE without wildcards acts as a whole-value match, but SQLite's LIKE ignores ASCII
        // case, and any % or _ inside the barcode acts as a wildcard.
        WhereBuilder whereBuilder = WhereBuilder.b("TempStoreStocktakeId", "=", tempStoreleId).
                and("BillType", "=", billType);

        // Same U+001D stripping as checkStartWithBarCodeCount, so both compare against
        // NoSpecialBarCode for this bill type.
        if (billType == TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE) {
            barCode = barCode.replace("\u001d", "");
            whereBuilder.and("NoSpecialBarCode", "LIKE", barCode);
        } else {
            whereBuilder.and("BarCode", "LIKE", barCode);
        }

        return Observable.just(whereBuilder).flatMap((Function<WhereBuilder, ObservableSource<List<TempStoreStocktakeParent>>>) whereBuilder1 -> {
            DbManager db = ZDB.getDbManager();
            List<TempStoreStocktakeParent> item = null;

            try {
                // Ascending ServiceType order decides which parent updateResult takes when several
                // match.
                item = db.selector(TempStoreStocktakeParent.class).where(whereBuilder1).orderBy("ServiceType").findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(item == null ? new ArrayList<>() : item);
        });
    }

    /**
     * 根据商品详情id和盘点单id和盘点单类型获取合适的商品详情对象
     *
     * @param parentId        商品详情id
     * @param tempStoreStocktakeId 盘点单id
     * @param billType  盘点单类型
     */
    private static Observable<List<TempStoreStocktakeParent>> getTempStoreStocktakeParentByParentIdAndBillId(int parentId, int tempStoreStocktakeId, int billType) {
        // A lookup by primary Id usually returns at most one row, but the list shape lets
        // updateResult handle both lookup paths the same way.
        return Observable.just(WhereBuilder.b("TempStoreStocktakeId", "=", tempStoreStocktakeId).
                and("Id", "=", parentId).
                and("BillType", "=", billType)).flatMap(whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            List<TempStoreStocktakeParent> item = null;

            try {
                item = db.selector(TempStoreStocktakeParent.class).where(whereBuilder).orderBy("ServiceType").findAll();

            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(item == null ? new ArrayList<TempStoreStocktakeParent>() : item);
        });
    }

    public static Observable<Boolean> revokeTempStoreScanResult(int tempStoreStocktakeId, String barCode, int tempStoreScanType, int billType) {
        // The barCode argument is matched against history Pid and scan-row z, so callers must pass
        // the value that updateResult copied from item.z. A missing history record makes the
        // zipped stream fail with the error thrown in getScanHistoryRecord.
        return getScanHistoryRecord(tempStoreStocktakeId, barCode, tempStoreScanType, billType).zipWith(getItemByParentIdAndTempStoreScanType(tempStoreStocktakeId, barCode, tempStoreScanType, billType), new BiFunction<ScanHistoryRecord, TempStoreScanResult, Boolean>() {
            @Override
            public Boolean apply(@NonNull ScanHistoryRecord record, @NonNull TempStoreScanResult item) throws Exception {
                // Example: a row holding 5 and a latest scan of 2 leaves 3, and the row goes back
                // to the status it had before that scan.
                item.Quantity = (item.Quantity - record.Quantity);

                DbManager db = ZDB.getDbManager();
                // At zero or below the row is deleted rather than saved, so the -1 status set here
                // is not persisted.
                if (item.Quantity <= 0) {
                    item.Status = -1;
                } else {
                    item.Status = record.LastStatus;
                }
                try {
                    if (item.Quantity <= 0) {
                        db.delete(item);
                    } else {
                        db.saveOrUpdate(item);
                    }
                    // Only the latest history record is removed, so repeated revokes step back one
                    // scan at a time in UpdateTime order.
                    db.delete(record);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    private static Observable<ScanHistoryRecord> getScanHistoryRecord(int tempStoreStocktakeId, String barCode, int tempStoreScanType, int billType) {
        // Matches history by bill id, scene type, bill type and Pid, the value updateResult copied
        // from item.z.
        return Observable.just(WhereBuilder.b("BillId", "=", tempStoreStocktakeId).and("Pid", "=", barCode).and("TempStoreScanType", "=", tempStoreScanType)
                .and("BillType", "=", billType)).flatMap((Function<WhereBuilder, ObservableSource<ScanHistoryRecord>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            ScanHistoryRecord item = null;
            try {
                // Descending UpdateTime means findFirst returns the most recent scan.
                item = db.selector(ScanHistoryRecord.class).where(whereBuilder).orderBy("UpdateTime", true).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Without a record there is nothing to undo; the ErrorResult is serialized to JSON as
            // the exception message and the stream ends with onError.
            if (item == null) {
                ErrorResult result = new ErrorResult();
                result.setErrorMsg("不存在保存记录不能撤销!");
                throw new RuntimeException(JSON.toJSONString(result));
            }
            return Observable.just(item);
        });
    }

    /**
     * 根据主表统计数据的id来删除场景扫描结果数据及其扫描历史
     */
    public static Observable<Boolean> delScanResultByZArr(String barCodeId) {
        // Deletes one scan row by its id and then every history record whose Pid equals that same
        // value.
        return Observable.just(barCodeId).flatMap((Function<String, ObservableSource<Boolean>>) s -> {
            DbManager db = ZDB.getDbManager();
            try {
                db.deleteById(TempStoreScanResult.class, s);
                db.delete(ScanHistoryRecord.class, WhereBuilder.b("Pid", "=", s));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(true);
        });
    }

    /**
     * 根据主表统计数据的ids来删除场景扫描结果数据
     */
    public static Observable<Boolean> delScanResultByZArr(List<String> barCodeIds) {
        // This list variant removes only scan rows whose z is in the list; it does not touch
        // ScanHistoryRecord.
        return Observable.just(barCodeIds).flatMap((Function<List<String>, ObservableSource<Boolean>>) strings -> {
            DbManager db = ZDB.getDbManager();
            try {
                db.delete(TempStoreScanResult.class, WhereBuilder.b("z", "in", strings));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(true);
        });
    }

    private static Observable<Boolean> delScanHistoryRecordByZArr(String[] pids) {
        // Removes history records whose Pid is in the array; updateTempStoreStocktakeParentTable
        // passes the z values of the rows it moved out of pending.
        return Observable.just(pids).flatMap((Function<String[], ObservableSource<Boolean>>) pids1 -> {
            DbManager db = ZDB.getDbManager();
            try {
                db.delete(ScanHistoryRecord.class, WhereBuilder.b("Pid", "in", pids1));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(true);
        });
    }

    /**
     * 清除一些扫码的结果操作过程
     */
    public static Observable<Boolean> clearScanResult(List<TempStoreScanResult> clearZList) {
        // The z values are copied out eagerly, at call time, before subscription.
        String[] z = new String[clearZList.size()];
        for (int i = 0; i < clearZList.size(); i++) {
            z[i] = clearZList.get(i).z;
        }
        return Observable.just(z).flatMap((Function<String[], ObservableSource<Boolean>>) clearStrs -> {
            // Two separate builders are used, one for each delete; the second delete matches the
            // history table's own z column, not its Pid.
            WhereBuilder where = WhereBuilder.b("z", "in", clearStrs);
            WhereBuilder where2 = WhereBuilder.b("z", "in", clearStrs);
            DbManager db = ZDB.getDbManager();
            try {
                db.delete(TempStoreScanResult.class, where);
                db.delete(ScanHistoryRecord.class, where2);
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(true);
        });
    }

    /**
     * 把扫描结果的数量累加到对应的 parent 表数据中，并更新扫描结果的状态
     */
    public static Observable<Boolean> updateTempStoreStocktakeParentTable(final int tempStoreStocktakeId, final int scanType, int billType) {
        // Takes every pending row (Status other than -1 and -2) for this stocktake and scene,
        // moves each to -1 or -2 and adds the quantities of rows that were linked to a parent into
        // that parent's counters. TransformerThreadIO2Main is applied to the whole chain.
        return getScanResultListByNotIncludeNotShowAndSaved(tempStoreStocktakeId, scanType, billType).flatMap((Function<List<TempStoreScanResult>, ObservableSource<Boolean>>) tempStoreScanResults -> {
            List<TempStoreScanResult> canUpdateList = new ArrayList<>();
            List<TempStoreScanResult> specialCanUpdateList = new ArrayList<>();

            // Status 1 rows (no parent or virtual service) become -1 and add nothing to parents.
            // Status 2 rows (over capacity) become -1 and other rows become -2; both still go to
            // specialCanUpdateList and add their quantities to the parent.
            for (int i = 0, len = tempStoreScanResults.size(); i < len; i++) {
                TempStoreScanResult result = tempStoreScanResults.get(i);
                if (result.Status == 1) {
                    result.Status = -1;
                    canUpdateList.add(result);
                } else {
                    if (result.Status != 2) {
                        result.Status = -2;
                    } else {
                        result.Status = -1;
                    }
                    specialCanUpdateList.add(result);
                }
            }

            // Both arrays are index-aligned with specialCanUpdateList; pidArr selects the parents
            // to update and zArr selects the history to delete.
            String pidArr[] = new String[specialCanUpdateList.size()];
            String[] zArr = new String[specialCanUpdateList.size()];
            for (int i = 0, size = specialCanUpdateList.size(); i < size; i++) {
                TempStoreScanResult result = specialCanUpdateList.get(i);
                zArr[i] = result.z;
                pidArr[i] = result.Pid;

            }
            // Parents are fetched by the collected Pid values through
            // ShowGroupDetailDao.getParentList; a null or empty result skips the counter update
            // but still saves the new statuses.
            List<TempStoreStocktakeParent> parentList = ShowGroupDetailDao.getParentList(tempStoreStocktakeId, billType, pidArr);
            if (parentList != null && !parentList.isEmpty()) {
                for (TempStoreStocktakeParent parent : parentList) {
                    for (TempStoreScanResult tempStoreScanResult : specialCanUpdateList) {
                        // Pid holds the parent Id as text, so the Id is turned into a string
                        // before comparing.
                        if (("" + parent.Id).equals(tempStoreScanResult.Pid)) {
                            // Scene type 4 adds to the unused counters and 3 to the used counters;
                            // any other scene type changes neither, though NoCheckQuantity is
                            // still recomputed.
                            if (scanType == 4) {
                                parent.ScanUnUsedQuantity += tempStoreScanResult.Quantity;
                                parent.TotalUnUsedQuantity += tempStoreScanResult.Quantity;
                            } else if (scanType == 3) {
                                parent.ScanUsedQuantity += tempStoreScanResult.Quantity;

                                parent.TotalUsedQuantity += tempStoreScanResult.Quantity;
                            }
                        }
                    }
                    // Example: SumQTY 10, TotalUnUsedQuantity 2 and TotalUsedQuantity 3 plus 4
                    // scanned in scene 3 make used 7 and leave NoCheckQuantity 1; it can go below
                    // zero when scans exceed SumQTY.
                    parent.NoCheckQuantity = parent.SumQTY - parent.TotalUnUsedQuantity - parent.TotalUsedQuantity;
                }
            }

            DbManager db = ZDB.getDbManager();
            try {
                // Only the listed counter columns are written, so other parent fields keep their
                // stored values.
                if (parentList != null && !parentList.isEmpty())
                    db.update(parentList, "TotalUsedQuantity", "TotalUnUsedQuantity", "ScanUnUsedQuantity", "ScanUsedQuantity", "NoCheckQuantity");
                if (!canUpdateList.isEmpty())
                    db.update(canUpdateList, "Status");
                if (!specialCanUpdateList.isEmpty())
                    db.update(specialCanUpdateList, "Status");
                if (zArr.length > 0) {
                    // The history delete has no scheduler of its own, so subscribe runs it inline
                    // on the current thread before this method continues.
                    delScanHistoryRecordByZArr(zArr).subscribe();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The init record for this stocktake is flagged as changed even when no row or parent
            // was updated.
            TempStoreInitRecord record = TempStoreInitRecordDao.getTempStoreInitRecord(tempStoreStocktakeId, billType);
            record.ScanRecordHaveChanged = true;
            TempStoreInitRecordDao.updateTempStoreInitRecord(record);
            return Observable.just(true);
        }).compose(new TransformerThreadIO2Main<>());
    }

    /**
     * 保存操作
     */
    public static Observable<Boolean> saveScanResult(int stocktakeId, int scanType, int billType) {
        // Moves every pending row for this stocktake and scene to Status -2, which the saved
        // variants of the summary queries select and the pending queries exclude; no parent
        // counters change here.
        return getScanResultListByNotIncludeNotShowAndSaved(stocktakeId, scanType, billType).flatMap((Function<List<TempStoreScanResult>, ObservableSource<Boolean>>) tempStoreScanResults -> {
            for (TempStoreScanResult tempStoreScanResult : tempStoreScanResults) {
                tempStoreScanResult.Status = -2;
            }
            DbManager db = ZDB.getDbManager();
            try {
                db.update(tempStoreScanResults, "Status");
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(true);
        });
    }

    /**
     * Emits true when at least one TempStoreStocktakeParent row exists for this stocktake and bill
     * type; a DbException counts as 0 and gives false.
     */
    public static Observable<Boolean> checkHaveSavedTempStoreRecord(int stocktakeId, int billType) {
        return Observable.just(WhereBuilder.b("TempStoreStocktakeId", "=", stocktakeId)
                .and("BillType", "=", billType)).flatMap((Function<WhereBuilder, ObservableSource<Boolean>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            long size = 0L;
            try {
                size = db.selector(TempStoreStocktakeParent.class).where(whereBuilder).count();
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(size != 0);
        });
    }

    /**
     * 把那些不可解析的条码标记为不可解析（按表中的BarCode字段匹配）
     *
     * @param idList           那些不可解析的条形码数组
     * @param tempStoreStocktakeId 盘点单id
     * @param billType  盘点单类型
     */
    public static Observable<Boolean> updateCanNotParseBarCodeProductName(List<String> idList, int tempStoreStocktakeId, int billType) {
        // Sets CanParse to false on every scan row of this stocktake and bill type whose BarCode
        // is in the list, whatever its Status; getFirstLevel and getThirdLevel then report those
        // rows separately.
        return Observable.just(WhereBuilder.b("TempStoreStocktakeId", "=", tempStoreStocktakeId).
                and("BillType", "=", billType).and("BarCode", "in", idList)).flatMap((Function<WhereBuilder, ObservableSource<Boolean>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            KeyValue keyValue = new KeyValue("CanParse", false);
            try {
                db.update(TempStoreScanResult.class, whereBuilder, keyValue);
            } catch (DbException e) {
                e.printStackTrace();
            }

            return Observable.just(true);
        }).compose(new TransformerThreadIO2Main<>());
    }

    public static Observable<Boolean> delCanNotParseBarCode(int tempStoreStocktakeId, int billType) {
        // Removes every scan row of this stocktake and bill type with CanParse false, whatever its
        // Status, and leaves their history records in place.
        return Observable.just(WhereBuilder.b("TempStoreStocktakeId", "=", tempStoreStocktakeId).
                and("BillType", "=", billType)
                .and("CanParse", "=", false)).flatMap((Function<WhereBuilder, ObservableSource<Boolean>>) whereBuilder -> {
            DbManager db = ZDB.getDbManager();
            try {
                db.delete(TempStoreScanResult.class, whereBuilder);
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(true);
        });
    }
}
