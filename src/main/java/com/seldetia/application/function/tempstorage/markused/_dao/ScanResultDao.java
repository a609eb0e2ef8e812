/*
 * Runs the local database work behind stocktake marking: loading a stocktake's parent rows,
 * spreading each parent's marked used and unused totals across its detail rows, checking parent
 * totals against summed details, and collecting scan results flagged as exceptions. Queries are
 * either raw SQL built with MessageFormat or xUtils selectors run through ZDB.getDbManager. Most
 * reads return Observables, while checkHaveException2, getExceptionScanResultCount and the list
 * overload of updateStockTakeParentAndChild run on the calling thread. Numeric arguments go
 * through String.valueOf before formatting because MessageFormat would group digits, turning 12345
 * into "12,345" inside the SQL. DbException is caught and printed throughout, so a failed read
 * gives empty or partial data rather than an error.
 */
package com.seldetia.application.function.tempstorage.markused._dao;

import android.database.Cursor;

import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.util.rxjava.bean.IOTask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

/**
 * <p>
 *     扫描结果操作中心，对扫描结果{@link TempStoreScanResult}进行操作的总中心 以及 库存主表单{@link TempStoreStocktakeParent} 库存明细表{@link TempStoreStocktakeChild} 进行数据库操作的总中心
 * </p>
 */

public class ScanResultDao {


    /**
     * Loads the ServiceType 1 parents of one stocktake and bill type. Rows are ordered by
     * ProductNo, then by a key that is 1 when both marked totals are 0 and 100 otherwise, so
     * unmarked rows of a product come before marked ones, then by LotNo.
     */
    public static Observable<List<TempStoreStocktakeParent>> getStockTakeParentListFromDb(String usedProductNo, int billType, final int tempStoreStocktakeId) {
        String sql = MessageFormat.format(
                "SELECT *\n" +
                        "FROM TempStoreStocktakeParent\n" +
                        "WHERE TempStoreStocktakeId = {0}\n" +
                        "\tAND BillType = {1}\n" +
                        "\tAND ServiceType = 1\n" +
                        "\t{2} \n" +
                        "ORDER BY ProductNo ASC, case when (TotalUsedQuantity=0 AND TotalUnUsedQuantity=0) then 1 else 100 END  ASC, LotNo ASC"
                , String.valueOf(tempStoreStocktakeId)
                , String.valueOf(billType)
                , usedProductNo == null ? "" : "AND ProductNo ='" + usedProductNo.replace("'", "''") + "'");

        return Observable.just(sql)
                .map(new Function<String, List<TempStoreStocktakeParent>>() {
                    @Override
                    public List<TempStoreStocktakeParent> apply(String sqlString) {
                        return ZDB.getEntityList(TempStoreStocktakeParent.class, sqlString);
                    }
                })
                .compose(new TransformerThreadIO2Main<List<TempStoreStocktakeParent>>());
    }



    /**
     * 根据扫描记录对库存明细中UsedProduct进行智能的分配
     *
     * @param billType
     * @param stockId
     */
    public static Observable<Boolean> autoAdjustQuantity(int billType, final int stockId) {
        // The child query is cached so the database is read only once. repeat() then replays that
        // same full list without end, which gives the zip below one copy for each parent; the zip
        // ends when the parent stream completes.
        Observable<List<TempStoreStocktakeChild>> childListObservable = DetailAdjustDao.findChildListByBillTypeAndStockId(billType, stockId).cache();

        return getStockTakeParentListFromDb(null, billType, stockId)
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<TempStoreStocktakeParent>, ObservableSource<TempStoreStocktakeParent>>() {
                    @Override
                    public ObservableSource<TempStoreStocktakeParent> apply(List<TempStoreStocktakeParent> tempStoreStocktakeParents) {
                        return Observable.fromIterable(tempStoreStocktakeParents);
                    }
                })
                .filter(new Predicate<TempStoreStocktakeParent>() {
                    @Override
                    public boolean test(TempStoreStocktakeParent tempStoreStocktakeParent) {
                        // Parents with nothing marked, meaning used plus unused equals 0, are
                        // skipped here before any children are attached.
                        return tempStoreStocktakeParent.TotalUnUsedQuantity + tempStoreStocktakeParent.TotalUsedQuantity != 0;    //判断已标记的数量是否为0
                    }
                })
                .zipWith(childListObservable.repeat(), new BiFunction<TempStoreStocktakeParent, List<TempStoreStocktakeChild>, TempStoreStocktakeParent>() {
                    @Override
                    public TempStoreStocktakeParent apply(TempStoreStocktakeParent tempStoreStocktakeParent, List<TempStoreStocktakeChild> tempStoreStocktakeChildren2) {
                        // Detail is rebuilt from the shared full list, keeping the children whose
                        // Pid equals this parent's Id. Clearing it first means Detail holds only
                        // this query's rows.
                        if (tempStoreStocktakeParent.Detail ==null){
                            tempStoreStocktakeParent.Detail = new ArrayList<>();
                        }
                        tempStoreStocktakeParent.Detail.clear();
                        for (TempStoreStocktakeChild mStoreStocktakeChild : tempStoreStocktakeChildren2) {
                            if (mStoreStocktakeChild.Pid ==tempStoreStocktakeParent.Id) {
                                tempStoreStocktakeParent.Detail.add(mStoreStocktakeChild);
                            }
                        }
                        return tempStoreStocktakeParent;

                    }
                })
                .observeOn(Schedulers.io())
                .filter(new Predicate<TempStoreStocktakeParent>() {
                    @Override
                    public boolean test(TempStoreStocktakeParent tempStoreStocktakeParent) {
                        // A parent is adjusted only when it has more than one child, all children
                        // share one department, person id and person name key, and no child
                        // carries used or unused quantity yet. Two children for the same person
                        // with nothing marked pass this check; a single child, or two different
                        // persons, do not.
                        boolean isSingle = tempStoreStocktakeParent.Detail.size() == 1;

                        Set<String> despTypeSet = new HashSet<>();
                        int itemSum = 0;
                        for (TempStoreStocktakeChild detail : tempStoreStocktakeParent.Detail) {
                            despTypeSet.add(detail.HospitalDeptName + " " + detail.HospitalPersonId + " " + detail.HospitalPersonName);
                            itemSum = itemSum + detail.UnUsedQuantity + detail.UsedQuantity;
                        }

                        return despTypeSet.size() == 1 && !isSingle && itemSum == 0;
                    }
                })
                .toList()
                .toObservable()
                .flatMap(new Function<List<TempStoreStocktakeParent>, ObservableSource<List<TempStoreStocktakeChild>>>() {
                    @Override
                    public ObservableSource<List<TempStoreStocktakeChild>> apply(List<TempStoreStocktakeParent> tempStoreStocktakeParents2) {
                        // A forward pass gives each child its full Quantity as used while Quantity
                        // is below the remaining used total, otherwise the remainder, after which
                        // later children get 0. A backward pass does the same for unused, starting
                        // from the last child. For Quantities 3, 4, 5 with used 5 and unused 6,
                        // used becomes 3, 2, 0 and unused becomes 0, 1, 5.
                        List<TempStoreStocktakeChild> details = new ArrayList<>();
                        for (TempStoreStocktakeParent mParent : tempStoreStocktakeParents2) {
                            //计算
                            int tempUsed = mParent.TotalUsedQuantity;
                            int tempUnUsed = mParent.TotalUnUsedQuantity;

                            for (int i = 0; i < mParent.Detail.size(); i++) {
                                TempStoreStocktakeChild detailItem = mParent.Detail.get(i);
                                int num = detailItem.Quantity;
                                if (num < tempUsed) {
                                    detailItem.UsedQuantity = detailItem.Quantity;
                                    tempUsed -= detailItem.UsedQuantity;
                                } else {
                                    detailItem.UsedQuantity = tempUsed;
                                    tempUsed = 0;
                                }
                            }

                            for (int i = mParent.Detail.size() - 1; i >= 0; i--) {
                                TempStoreStocktakeChild detailItem = mParent.Detail.get(i);
                                int num = detailItem.Quantity;
                                if (num < tempUnUsed) {
                                    detailItem.UnUsedQuantity = detailItem.Quantity;
                                    tempUnUsed -= detailItem.UnUsedQuantity;
                                } else {
                                    detailItem.UnUsedQuantity = tempUnUsed;
                                    tempUnUsed = 0;
                                }
                            }


                            // NoCheckQuantity is what remains after both passes; in the example
                            // above it comes to 0, 1 and 0.
                            for (TempStoreStocktakeChild detail : mParent.Detail) {
                                detail.NoCheckQuantity = detail.Quantity - detail.UsedQuantity - detail.UnUsedQuantity;
                            }

                            // The children of all qualifying parents are merged into one list,
                            // because only the detail rows are written back.
                            details.addAll(mParent.Detail);//我们只需要明细的数据了
                        }
                        return Observable.just(details);
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeChild>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeChild> tempStoreStocktakeChildrenList) {
                        DbManager db = ZDB.getDbManager();
                        try {
                            // Only the three quantity columns are updated. A DbException is
                            // printed, and the stream goes on to emit true.
                            db.update(tempStoreStocktakeChildrenList, "UsedQuantity", "UnUsedQuantity", "NoCheckQuantity");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .flatMap(new Function<List<TempStoreStocktakeChild>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<TempStoreStocktakeChild> tempStoreStocktakeChildrenList) {
                        // toList always emits a list, even an empty one, so this emits a single
                        // true whether or not any parent qualified.
                        return Observable.just(true);
                    }
                })
                .compose(new TransformerThreadIO2Main<Boolean>());
    }


    /**
     * Sums used, unused and unchecked quantities per Pid in SQL, then sets ExceptionStatusCode to
     * 2 on each parent in primarys whose used or unused total differs from its children's sums. It
     * returns true if any parent was marked. Parents with no child rows are never marked, and
     * existing codes are only set, never reset.
     */
    public static boolean checkHaveException2(int billType, int tempStoreStocktakeId, List<TempStoreStocktakeParent> primarys) {
        boolean haveException = false;
        List<TempStoreStocktakeChild> children = new ArrayList<>();
        WhereBuilder builder = WhereBuilder.b("TempStoreStocktakeId", "=", tempStoreStocktakeId)
                .and("BillType", "=", billType);

        DbManager db = ZDB.getDbManager();
        List<DbModel> childDbModel;
        try {
            childDbModel = db.selector(TempStoreStocktakeChild.class).where(builder)
                    .select("Pid", "sum(UsedQuantity) as SumUsedQuantity", "sum(UnUsedQuantity) as SumUnUsedQuantity", "sum(NoCheckQuantity) as SumNoCheckQuantity")
                    .groupBy("Pid").findAll();
            if (childDbModel != null) {
                for (DbModel item : childDbModel) {
                    TempStoreStocktakeChild child = new TempStoreStocktakeChild();
                    // These names are the aliases given in the select call above, so renaming an
                    // alias there needs the same change here.
                    child.Pid = item.getInt("Pid");
                    child.UnUsedQuantity = item.getInt("SumUnUsedQuantity");
                    child.UsedQuantity = item.getInt("SumUsedQuantity");
                    child.NoCheckQuantity = item.getInt("SumNoCheckQuantity");
                    children.add(child);
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        for (TempStoreStocktakeParent item : primarys) {
            for (TempStoreStocktakeChild child : children) {
                if (child.Pid == item.Id) {

                    // A parent with TotalUsedQuantity 5 whose children sum to 4 used is flagged,
                    // even when its unused totals match.
                    if (item.TotalUnUsedQuantity != child.UnUsedQuantity || item.TotalUsedQuantity != child.UsedQuantity) {
                        item.ExceptionStatusCode = 2;
                        haveException = true;
                    }

                }
            }
        }

        return haveException;
    }


    /**
     * Hands a three-column update of this one parent to RxJavaUtil.doInIOThread; only the parent
     * row is written, and a DbException is only printed.
     */
    public static void updateStockTakeParentAndChild(final TempStoreStocktakeParent tempStoreStocktakeParent) {
        RxJavaUtil.doInIOThread(new IOTask<Object>(null) {
            @Override
            public void doInIOThread() {
                DbManager db = ZDB.getDbManager();
                try {
                    db.update(tempStoreStocktakeParent, "TotalUsedQuantity", "TotalUnUsedQuantity", "NoCheckQuantity");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * The list overload runs the same three-column update for every given parent in a single call
     * on the calling thread.
     */
    public static void updateStockTakeParentAndChild(final List<TempStoreStocktakeParent> mTempStoreStocktakeParents) {
        DbManager db = ZDB.getDbManager();
        try {
            db.update(mTempStoreStocktakeParents, "TotalUsedQuantity", "TotalUnUsedQuantity", "NoCheckQuantity");
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    //删除指定盘点单的明细表数据
    public static void delectStocktakeChildByStockTakeId(int billType, int stocktakeId) {
        // The stocktake id is handed to the IOTask and read back with getT() inside doInIOThread.
        // The delete matches on TempStoreStocktakeId alone.
        RxJavaUtil.doInIOThread(new IOTask<Integer>(stocktakeId) {

            @Override
            public void doInIOThread() {
                DbManager db = ZDB.getDbManager();
                try {
                    db.delete(TempStoreStocktakeChild.class, WhereBuilder.b("TempStoreStocktakeId", "=", getT()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Counts scan rows with no parent plus Status -1 rows whose scanned Quantity exceeds the
     * parent's SumQTY; 2 rows with no parent and 1 oversized row give 3. Any exception stops
     * counting and returns whatever was counted so far.
     */
    public static int getExceptionScanResultCount(int tempStoreStocktakeId, int billType) {
        DbManager db = ZDB.getDbManager();
        long count = 0;
        try {
            String sql = MessageFormat.format("SELECT *\n" +
                            "FROM TempStoreScanResult\n" +
                            "WHERE Pid IS NULL\n" +
                            "\tAND BillType = {0}\n" +
                            "\tAND TempStoreStocktakeId = {1}",
                    String.valueOf(billType),
                    String.valueOf(tempStoreStocktakeId));

            count += db.execQuery(sql).getCount();
            LogUtil.d("不存在的数据个数：" + count);

            Cursor cursor = db.execQuery(MessageFormat.format("SELECT t.Quantity, p.SumQTY\n" +
                            "FROM TempStoreScanResult t, TempStoreStocktakeParent p\n" +
                            "WHERE t.Pid = p.Id \n" +
                            "\tAND t.BillType = {0}\n" +
                            "\tAND p.BillType = {0}\n" +
                            "\tAND t.TempStoreStocktakeId={1}\n" +
                            "\tAND p.TempStoreStocktakeId={1}\n" +
                            "\tAND Status=-1\n" +
                            "\tAND t.Quantity > p.SumQTY",
                    String.valueOf(billType),
                    String.valueOf(tempStoreStocktakeId)));

            LogUtil.d("扫码数量超出的数据个数：" + cursor.getCount());
            count += cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The long total is narrowed to int for callers.
        return (int) count;
    }


    /**
     * 获取异常的扫描的结果(包括数量超出与未在主单表中查找到RFID数据)
     *
     * @param tempStoreStocktakeId
     * @param billType
     */
    public static Observable<List<TempStoreScanResult>> getExceptionScanResult(int tempStoreStocktakeId, int billType) {

        // Both inner queries create their own lists, and the second list is appended into the
        // first. The result therefore holds overflow rows ordered by UpdateTime followed by rows
        // with no parent, and subscribeOn(io) runs both queries on the io scheduler.
        return getNumOverflowExceptionScanResult(tempStoreStocktakeId, billType)
                .zipWith(getNoExistExceptionScanResult(tempStoreStocktakeId, billType), new BiFunction<List<TempStoreScanResult>, List<TempStoreScanResult>, List<TempStoreScanResult>>() {
                    @Override
                    public List<TempStoreScanResult> apply(List<TempStoreScanResult> tempStoreScanResults, List<TempStoreScanResult> tempStoreScanResults2) {
                        if (tempStoreScanResults != null) {
                            if (tempStoreScanResults2 != null) {
                                tempStoreScanResults.addAll(tempStoreScanResults2);
                            }
                            return tempStoreScanResults;
                        } else {
                            return new ArrayList<>();
                        }

                    }
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * Joins each scan row to its parent by Pid for this stocktake and bill, keeping Status -1 or
     * -2 rows and exposing the parent's SumQTY as TempStoreQuantity. Every column read from the
     * cursor below must appear in this SELECT list, because Android's getColumnIndex returns -1
     * for a missing column and the getter then throws.
     */
    public static Observable<List<TempStoreScanResult>> getNumOverflowExceptionScanResult(int tempStoreStocktakeId, int billType) {

        String sql = MessageFormat.format("SELECT t.UpdateTime,t.ServiceName,t.ServiceId, t.z, t.TempStoreScanType, t.BarCode, t.Quantity, t.ProduceDate, p.SumQTY as TempStoreQuantity, p.ProductNo\n" +
                        "\t, p.ProductName, t.Pid, p.LotNo, p.Specification, p.ValidDate\n" +
                        "FROM TempStoreScanResult t, TempStoreStocktakeParent p\n" +
                        "WHERE t.Pid = p.Id \n" +
                        "\tAND t.BillType = {0}\n" +
                        "\tAND p.BillType = {0}\n" +
                        "\tAND t.TempStoreStocktakeId={1}\n" +
                        "\tAND p.TempStoreStocktakeId={1}\n" +
                        "\tAND (t.Status = -1 Or t.Status = -2)\n" +    //数量超过了 或者 购入不存在
                        "\tORDER BY t.UpdateTime ",
                String.valueOf(billType),
                String.valueOf(tempStoreStocktakeId));

        return Observable.just(sql)
                .flatMap(new Function<String, ObservableSource<List<TempStoreScanResult>>>() {
                    @Override
                    public ObservableSource<List<TempStoreScanResult>> apply(String sql) {
                        Cursor cursor = null;
                        List<TempStoreScanResult> scanResults = new ArrayList<>();

                        DbManager db = ZDB.getDbManager();
                        try {
                            // Only DbException is caught here, so a runtime error while reading
                            // the cursor reaches subscribers through onError, while the finally
                            // block still closes the cursor.
                            cursor = db.execQuery(sql);
                            while (cursor.moveToNext()) {
                                TempStoreScanResult tempStoreScanResult = new TempStoreScanResult();

                                tempStoreScanResult.UpdateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
                                tempStoreScanResult.z = cursor.getString(cursor.getColumnIndex("z"));
                                tempStoreScanResult.TempStoreScanType = cursor.getInt(cursor.getColumnIndex("TempStoreScanType"));
                                tempStoreScanResult.Pid = cursor.getString(cursor.getColumnIndex("Pid"));
                                tempStoreScanResult.BarCode = cursor.getString(cursor.getColumnIndex("BarCode"));
                                tempStoreScanResult.Quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));
                                tempStoreScanResult.TempStoreQuantity = cursor.getInt(cursor.getColumnIndex("TempStoreQuantity"));
                                tempStoreScanResult.ProductNo = cursor.getString(cursor.getColumnIndex("ProductNo"));
                                tempStoreScanResult.ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
                                tempStoreScanResult.LotNo = cursor.getString(cursor.getColumnIndex("LotNo"));
                                tempStoreScanResult.Specification = cursor.getString(cursor.getColumnIndex("Specification"));
                                tempStoreScanResult.ValidDate = cursor.getString(cursor.getColumnIndex("ValidDate"));
                                tempStoreScanResult.ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                                tempStoreScanResult.ServiceId = cursor.getInt(cursor.getColumnIndex("ServiceId"));
                                tempStoreScanResult.ProduceDate = cursor.getString(cursor.getColumnIndex("ProduceDate"));

                                scanResults.add(tempStoreScanResult);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                        // After a DbException this emits whatever rows were read before the
                        // failure, which may be an empty list.
                        return Observable.just(scanResults);

                    }
                });
    }

    /**
     * Returns Status -1 scan rows that have no parent row, taking product details from the scan
     * row itself. Pid is not read, and each returned object gets Status 1 rather than the stored
     * value.
     */
    public static Observable<List<TempStoreScanResult>> getNoExistExceptionScanResult(int tempStoreStocktakeId, int billType) {

        String sql = MessageFormat.format("SELECT *\n" +
                        "FROM TempStoreScanResult\n" +
                        "WHERE Pid IS NULL\n" +
                        "\tAND BillType = {0}\n" +
                        "\tAND Status = -1\n" +
                        "\tAND TempStoreStocktakeId = {1}",
                String.valueOf(billType),
                String.valueOf(tempStoreStocktakeId));

        return Observable.just(sql)
                .flatMap(new Function<String, ObservableSource<List<TempStoreScanResult>>>() {
                    @Override
                    public ObservableSource<List<TempStoreScanResult>> apply(String sql) {
                        Cursor cursor = null;
                        List<TempStoreScanResult> scanResults = new ArrayList<>();

                        DbManager db = ZDB.getDbManager();
                        try {
                            cursor = db.execQuery(sql);
                            while (cursor.moveToNext()) {
                                TempStoreScanResult tempStoreScanResult = new TempStoreScanResult();

                                tempStoreScanResult.UpdateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
                                tempStoreScanResult.z = cursor.getString(cursor.getColumnIndex("z"));
                                tempStoreScanResult.TempStoreScanType = cursor.getInt(cursor.getColumnIndex("TempStoreScanType"));
                                tempStoreScanResult.BarCode = cursor.getString(cursor.getColumnIndex("BarCode"));

                                tempStoreScanResult.ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                                tempStoreScanResult.ServiceId = cursor.getInt(cursor.getColumnIndex("ServiceId"));

                                tempStoreScanResult.Quantity = cursor.getInt(cursor.getColumnIndex("Quantity"));

                                tempStoreScanResult.ProductNo = cursor.getString(cursor.getColumnIndex("ProductNo"));
                                tempStoreScanResult.ProductName = cursor.getString(cursor.getColumnIndex("ProductName"));
                                tempStoreScanResult.LotNo = cursor.getString(cursor.getColumnIndex("LotNo"));
                                tempStoreScanResult.MarkType = cursor.getString(cursor.getColumnIndex("MarkType"));

                                tempStoreScanResult.Specification = cursor.getString(cursor.getColumnIndex("Specification"));
                                tempStoreScanResult.ValidDate = cursor.getString(cursor.getColumnIndex("ValidDate"));
                                tempStoreScanResult.ProduceDate = cursor.getString(cursor.getColumnIndex("ProduceDate"));
                                tempStoreScanResult.Status = 1;

                                scanResults.add(tempStoreScanResult);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                        // As with the overflow query, a DbException leaves a partial or empty
                        // list, and that list is still emitted.
                        return Observable.just(scanResults);
                    }
                });

    }


}
