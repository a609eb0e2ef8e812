/*
 * Keeps the local stocktake tables of a temp-store record in step with server data, using RxJava
 * chains over the xUtils DbManager from ZDB. Each public update method loads the parents already
 * stored for the record and bill type, parses the server reply into parents with child Detail
 * lists, and zips the two lists. It then carries local Ids and counts onto matching server
 * parents, saves them, and hands the children to a private helper that merges and saves them in
 * its own subscription. Three of the four update paths then delete stored parents that the reply
 * no longer covers, and deleteInValideRecord clears four tables for records no longer listed.
 * Every chain is bound to the caller's lifecycle until ON_DESTROY, and the update methods report
 * through a DBUtil.DBResultListener.
 */
package com.seldetia.application.function.tempstorage.markused._dao;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeNewData;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.DBUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Holds no fields and every method is static; the public methods return void, so a caller learns
 * the outcome only through the listener it passes, where one is taken.
 */
public class ItemListDao {




    /**
     * Deletes local stocktake data of bill type mBillType whose record id is not among the ids of
     * dataSourceList, across the parent, child, scan-result and scan-history tables. The chain is
     * subscribed without consumers, so the caller gets no result and a DbException is only
     * printed. For records with ids 4 and 7, every row of that bill type tied to any other record
     * id is removed.
     */
    public static void deleteInValideRecord(LifecycleOwner lifecycleOwner, List<TempStoreRecord> dataSourceList, int mBillType) {
        Observable.just(dataSourceList)
                .flatMap(tempStoreRecords -> {
                    // Only the record ids are needed; they become the SQL list below, so
                    // dataSourceList must hold every record whose data should be kept.
                    List<Integer> ids = new ArrayList<>();
                    for (TempStoreRecord record : tempStoreRecords) {
                        ids.add(record.getId());
                    }
                    return Observable.just(ids);
                })
                .flatMap(new Function<List<Integer>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(List<Integer> integers) throws Exception {
                        // Builds a parenthesised, comma-separated list by hand: ids [4, 7] give
                        // "(4,7)" and a single id 4 gives "(4)". An empty list gives "()", which
                        // is still passed into all four statements.
                        StringBuilder builderWhere = new StringBuilder();
                        builderWhere.append("(");
                        for (int i = 0; i < integers.size(); i++) {
                            builderWhere.append(integers.get(i));
                            if (i != integers.size() - 1) {
                                builderWhere.append(",");
                            }
                        }
                        builderWhere.append(")");
                        String whereString = builderWhere.toString();
                        if (whereString.endsWith(",")) {
                            whereString = whereString.substring(0, whereString.length() - 1);
                        }

                        // The column names and the list go into the pattern as plain text. The
                        // bill type is passed as a String because MessageFormat formats a number
                        // with grouping separators, turning 1000 into "1,000" and breaking the
                        // SQL.
                        String formatParent = MessageFormat.format("DELETE FROM TempStoreStocktakeParent WHERE  {0} not in {1} and {2}={3}",
                                "TempStoreStocktakeId", whereString, "BillType", String.valueOf(mBillType));


                        String formatChild = MessageFormat.format("DELETE FROM TempStoreStocktakeChild WHERE  {0} not in {1} and {2}={3}",
                                "TempStoreStocktakeId", whereString, "BillType", String.valueOf(mBillType));

                        String formatResult = MessageFormat.format("DELETE FROM TempStoreScanResult WHERE  {0} not in {1} and {2}={3}",
                                "TempStoreStocktakeId", whereString, "BillType", String.valueOf(mBillType));

                        // The scan-history table keys its rows by BillId instead of
                        // TempStoreStocktakeId; otherwise the statement has the same form as the
                        // three above.
                        String formatScanHistory = MessageFormat.format("DELETE FROM ScanHistoryRecord WHERE  {0} not in {1} and {2}={3}",
                                "BillId", whereString, "BillType", String.valueOf(mBillType));

                        DbManager manager = ZDB.getDbManager();
                        // All four statements share one try block and run in this order; if one
                        // throws, the ones after it are skipped and the rows already deleted stay
                        // deleted.
                        try {
                            manager.execNonQuery(formatParent);
                            manager.execNonQuery(formatChild);
                            manager.execNonQuery(formatResult);
                            manager.execNonQuery(formatScanHistory);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // The empty string carries no data; it only gives the chain one item so
                        // the subscription can complete.
                        return Observable.just("");
                    }
                })
                .compose(new TransformerThreadIO2Main<>())
                .compose(AndroidLifecycle.<String>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe();
    }

    /**
     * Merges a server reply shaped as an object with a "rows" array of parents, each possibly
     * carrying a Detail list of children, into the local tables for tempStoreRecord and mBillType.
     * Stored parents are matched by BarCode, LotNo and ValidDate so that their Id and counted
     * quantities survive. The merged parents are saved, their children go to
     * updateAndSaveChildList, and stored parents missing from the reply are deleted.
     * dbResultListener gets onSuccess after the delete, or onFailed("") if the chain errors.
     */
    public static void updateTempStoreReplaceStockTakeFromServerToDb(LifecycleOwner lifecycleOwner, String response, TempStoreRecord tempStoreRecord,
                                                              int mBillType, DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {

        // Loads the parents already stored for this record and bill type. Nothing runs here until
        // the zipWith below subscribes; cache() makes the query run at most once and replays its
        // list to any later subscriber.
        Observable<List<TempStoreStocktakeParent>> observableSourceList = Observable
                .just(tempStoreRecord.getId())
                .flatMap(new Function<Integer, ObservableSource<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public ObservableSource<List<TempStoreStocktakeParent>> apply(Integer integer) throws Exception {

                        DbManager manager = ZDB.getDbManager();
                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>(10);

                        try {
                            List<TempStoreStocktakeParent> list = manager
                                    .selector(TempStoreStocktakeParent.class)
                                    .where("TempStoreStocktakeId", "=", integer)
                                    .and("BillType", "=", mBillType)
                                    .findAll();

                            // findAll can return null when nothing is stored, and copying into a
                            // fresh list means the zip always gets a list, empty in that case. A
                            // DbException is printed and also yields the empty list, so every
                            // server parent is then treated as new.
                            if (list != null) {
                                dataSourceList.addAll(list);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // Each side of the zip emits exactly one list, so the zip function below
                        // runs once per call.
                        return Observable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .cache();


        // The parsing steps above the subscribeOn(computation) further down run on that scheduler;
        // the chain then runs the zip, the save, the child hand-off, the Id list and the delete,
        // and finally reports.
        Observable
                .just(response)
                .flatMap(new Function<String, ObservableSource<JSONArray>>() {
                    @Override
                    public ObservableSource<JSONArray> apply(String s) throws Exception {
                        // Only the "rows" array of the top-level object is used; a reply that does
                        // not parse as an object makes this step throw, which ends in
                        // onFailed("").
                        return Observable.just(JSON.parseObject(s).getJSONArray("rows"));
                    }
                })
                .flatMap(new Function<JSONArray, ObservableSource<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public ObservableSource<List<TempStoreStocktakeParent>> apply(JSONArray jsonArray) throws Exception {
                        // The array is copied into a JSONObject[] so each row can be converted to
                        // a parent bean, which assumes every element is a JSON object.
                        int size = jsonArray.size();
                        JSONObject[] jsonObjects = new JSONObject[size];
                        jsonArray.toArray(jsonObjects);
                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>(size);
                        int tempStoreStocktakeId = tempStoreRecord.getId();
                        for (int i = 0; i < size; i++) {
                            TempStoreStocktakeParent parent = jsonObjects[i].toJavaObject(TempStoreStocktakeParent.class);
                            // A row that converts to null stops the loop. That row and every row
                            // after it are left out of the saved list, and through the delete at
                            // the end their stored parents are removed.
                            if (parent == null) {
                                break;
                            }
                            // Every parent is tied to the local record id, replacing whatever the
                            // server sent. Tabs are stripped from BarCode so it can equal the
                            // stored BarCode in the match below; BarCode must be present here or
                            // the step throws.
                            parent.TempStoreStocktakeId = tempStoreStocktakeId;
                            parent.BarCode = parent.BarCode.replace("\t", "");
                            if (parent.Detail != null) {
                                for (TempStoreStocktakeChild child : parent.Detail) {
                                    child.TempStoreStocktakeId = tempStoreStocktakeId;
                                    // Pid takes the Id from the server row for now; the second
                                    // doOnNext sets it again after the local Id has been carried
                                    // over and the parents saved.
                                    child.Pid = parent.Id;
                                }
                            }
                            dataSourceList.add(parent);
                        }
                        return Observable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(Schedulers.computation())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
                .zipWith(observableSourceList, new BiFunction<List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>>() {
                    @Override
                    public List<TempStoreStocktakeParent> apply(List<TempStoreStocktakeParent> tempStoreStocktakeParents, List<TempStoreStocktakeParent> tempStoreStocktakeParents2) throws Exception {
                        // Nested loop over server and stored parents. A match on BarCode, LotNo
                        // and ValidDate copies the stored Id and counted quantities onto the
                        // server parent, so saveOrUpdate writes to that row and keeps the counts.
                        // The loop does not break, so if several stored parents match, the last
                        // one's values win. These equals calls need non-null BarCode, LotNo and
                        // ValidDate on the stored side.
                        for (TempStoreStocktakeParent serverParent : tempStoreStocktakeParents) {
                            for (TempStoreStocktakeParent localParent : tempStoreStocktakeParents2) {
                                if (localParent.BarCode.equals(serverParent.BarCode) && localParent.LotNo.equals(serverParent.LotNo)
                                        && localParent.ValidDate.equals(serverParent.ValidDate)) {
                                    serverParent.Id = localParent.Id;
                                    serverParent.TotalUnUsedQuantity = localParent.TotalUnUsedQuantity;
                                    serverParent.TotalUsedQuantity = localParent.TotalUsedQuantity;
                                    serverParent.HaveSaveChilded = localParent.HaveSaveChilded;
                                    serverParent.ScanUsedQuantity = localParent.ScanUsedQuantity;
                                    serverParent.ScanUnUsedQuantity = localParent.ScanUnUsedQuantity;

                                }
                            }
                            // NoCheckQuantity is worked out for every server parent, matched or
                            // not: SumQTY 10 with 3 used and 2 unused gives 5. An unmatched parent
                            // keeps whatever used and unused totals came out of the conversion,
                            // and its remainder is computed from those.
                            serverParent.BillType = mBillType;
                            serverParent.NoCheckQuantity = serverParent.SumQTY - serverParent.TotalUsedQuantity - serverParent.TotalUnUsedQuantity;
                        }
                        return tempStoreStocktakeParents;
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        // 保存数据库
                        DbManager manager = ZDB.getDbManager();
                        try {
                            // Saves all merged parents in one call; a DbException is printed and
                            // swallowed, so the chain still moves on to the children and the
                            // delete.
                            manager.saveOrUpdate(parentList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        // Collects the children of all parents into one list. Each child is first
                        // stamped with its parent's Id as it stands after the match and the save,
                        // with the record id, and with the bill type. Parents with a null Detail
                        // are skipped.
                        List<TempStoreStocktakeChild> totalData = new ArrayList<>();
                        for (TempStoreStocktakeParent stocktakeParent : parentList) {
                            if (stocktakeParent.Detail == null) {
                                continue;
                            }
                            for (TempStoreStocktakeChild child : stocktakeParent.Detail) {
                                child.Pid = stocktakeParent.Id;
                                child.TempStoreStocktakeId = stocktakeParent.TempStoreStocktakeId;
                                child.BillType = mBillType;
                            }
                            totalData.addAll(stocktakeParent.Detail);
                        }

                        // updateAndSaveChildList returns nothing and runs its own subscription, so
                        // a failure there never reaches this chain or the listener.
                        updateAndSaveChildList(lifecycleOwner, totalData, tempStoreRecord, mBillType);
                    }
                })
                .map(new Function<List<TempStoreStocktakeParent>, String>() {
                    @Override
                    public String apply(List<TempStoreStocktakeParent> stocktakeParentList) throws Exception {
                        // Turns the saved parents' Ids into an SQL list: Ids 12, 15 and 20 give
                        // "(12,15,20)", and an empty reply gives "()".
                        StringBuilder builderWhere = new StringBuilder();
                        builderWhere.append("(");
                        for (int i = 0; i < stocktakeParentList.size(); i++) {
                            builderWhere.append(stocktakeParentList.get(i).Id);
                            if (i != stocktakeParentList.size() - 1) {
                                builderWhere.append(",");
                            }
                        }
                        builderWhere.append(")");
                        return builderWhere.toString();
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String where) throws Exception {
                        try {
                            // delChildByBillId removes stored parents of this record and bill type
                            // whose Id is not in the list, that is, those the reply no longer has.
                            int recordId = tempStoreRecord.getId();
                            // 删除本单据下不在本次列表中的父项
                            delChildByBillId(where, recordId, mBillType);
                        } catch (DbException e) {
                            e.printStackTrace();
                            // Rethrowing turns a failed delete into a stream error, so the
                            // listener receives onFailed instead of onSuccess.
                            throw e;
                        }
                    }
                })
                .compose(new TransformerThreadIO2Main<>())
                .compose(AndroidLifecycle.<String>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Reached once, after the save, the child hand-off and the delete have run
                        // for the single zipped list.
                        dbResultListener.onSuccess(new DBUtil.DBResult("保存更新成功!"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in the chain ends here with an empty message, whether it came
                        // from an unparseable reply, a missing BarCode or the rethrown delete
                        // failure.
                        dbResultListener.onFailed("");
                    }
                });
    }

    /**
     * Runs the same merge as the method above, but here the reply is a JSON array of arrays of
     * flat item rows. packageData groups these rows into parents with children, and SumQTY is
     * recomputed as the sum of the child quantities. A stored parent must match on BarCode, LotNo,
     * ServiceId, ProductNo and ValidDate to lend its Id and counts. On error the listener receives
     * onFailed with a message.
     */
    public static void updateTempStoreStockTakeFromServerToDb(LifecycleOwner lifecycleOwner, String response, TempStoreRecord tempStoreRecord,
                                                              int mBillType, DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {

        // Stored parents of this record and bill type, queried once when the zip subscribes.
        // cache() replays the single list, and doOnError only prints, so any error still reaches
        // the zip.
        Observable<List<TempStoreStocktakeParent>> observableSourceList = Observable
                .just(tempStoreRecord.getId())
                .flatMap(new Function<Integer, ObservableSource<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public ObservableSource<List<TempStoreStocktakeParent>> apply(Integer integer) throws Exception {

                        DbManager manager = ZDB.getDbManager();
                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>(10);

                        try {
                            List<TempStoreStocktakeParent> list = manager
                                    .selector(TempStoreStocktakeParent.class)
                                    .where("TempStoreStocktakeId", "=", integer)
                                    .and("BillType", "=", mBillType)
                                    .findAll();

                            if (list != null) {
                                dataSourceList.addAll(list);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        return Observable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .cache()
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


        Observable
                .just(response)
                .flatMap(new Function<String, ObservableSource<JSONArray>>() {
                    @Override
                    public ObservableSource<JSONArray> apply(String s) throws Exception {
                        // The whole reply is one array whose elements are themselves arrays of
                        // item rows.
                        return Observable.just(JSON.parseArray(s));
                    }
                })
                .flatMap(new Function<JSONArray, ObservableSource<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public ObservableSource<List<TempStoreStocktakeParent>> apply(JSONArray jsonArray) throws Exception {
                        // An empty outer array yields an empty list instead of ending the stream,
                        // so the zip still fires: nothing is saved and the delete step receives
                        // "()".
                        if(jsonArray.size()<=0){
                            return Observable.just(new ArrayList<>());
                        }

                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>(20);
                        int tempStoreStocktakeId = tempStoreRecord.getId();

                        int size = jsonArray.size();
                        for (int i = 0; i < size; i++) {
                            // Each inner array must be an array of objects; its rows are copied
                            // into a JSONObject[] for packageData.
                            JSONArray array = jsonArray.getJSONArray(i);

                            JSONObject[] jsonObjects = new JSONObject[array.size()];
                            array.toArray(jsonObjects);

                            // dataSourceList is shared across all inner arrays, so rows from
                            // different inner arrays that have the same grouping keys still end up
                            // under one parent.
                            packageData(jsonObjects, dataSourceList, tempStoreStocktakeId);
                        }

                        // 用子项数量之和作为父项总数
                        for(TempStoreStocktakeParent parent : dataSourceList){
                            // Every packaged parent has a non-null Detail, so this loop needs no
                            // null check. Children with quantities 2, 3 and 5 give SumQTY 10.
                            int sum = 0;
                            for(TempStoreStocktakeChild child: parent.Detail){
                                sum+=child.Quantity;
                            }
                            parent.SumQTY = sum;
                        }

                        return Observable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(Schedulers.computation())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
                .zipWith(observableSourceList, new BiFunction<List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>>() {
                    @Override
                    public List<TempStoreStocktakeParent> apply(List<TempStoreStocktakeParent> tempStoreStocktakeParents, List<TempStoreStocktakeParent> tempStoreStocktakeParents2) throws Exception {
                        for (TempStoreStocktakeParent serverParent : tempStoreStocktakeParents) {
                            for (TempStoreStocktakeParent localParent : tempStoreStocktakeParents2) {
                                // Five keys must agree for a stored parent to lend its Id and
                                // counts. The equals calls need non-null BarCode, LotNo, ProductNo
                                // and ValidDate on the stored side.
                                if (localParent.BarCode.equals(serverParent.BarCode) && localParent.LotNo.equals(serverParent.LotNo)
                                        && localParent.ServiceId == serverParent.ServiceId && localParent.ProductNo.equals(serverParent.ProductNo)
                                        && localParent.ValidDate.equals(serverParent.ValidDate)) {
                                    serverParent.Id = localParent.Id;
                                    serverParent.TotalUnUsedQuantity = localParent.TotalUnUsedQuantity;
                                    serverParent.TotalUsedQuantity = localParent.TotalUsedQuantity;
                                    serverParent.HaveSaveChilded = localParent.HaveSaveChilded;
                                    serverParent.ScanUsedQuantity = localParent.ScanUsedQuantity;
                                    serverParent.ScanUnUsedQuantity = localParent.ScanUnUsedQuantity;
                                    serverParent.NoSpecialBarCode = serverParent.BarCode.replace("\u001d", "");
                                }
                            }
                            serverParent.BillType = mBillType;
                            // SumQTY here is the child total, so 10 with 4 used and 1 unused
                            // leaves 5 unchecked.
                            serverParent.NoCheckQuantity = serverParent.SumQTY - serverParent.TotalUsedQuantity - serverParent.TotalUnUsedQuantity;
                        }

                        return tempStoreStocktakeParents;
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        // 保存数据库
                        DbManager manager = ZDB.getDbManager();
                        try {
                            // Parents are written before the children are collected, so the Id
                            // each child copies below is the one the parent holds after the save.
                            manager.saveOrUpdate(parentList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        List<TempStoreStocktakeChild> totalData = new ArrayList<>();
                        for (TempStoreStocktakeParent stocktakeParent : parentList) {
                            if (stocktakeParent.Detail == null) {
                                continue;
                            }
                            for (TempStoreStocktakeChild child : stocktakeParent.Detail) {
                                // Pid, TempStoreStocktakeId and BillType are stamped again on
                                // every child, so the children saved by updateAndSaveChildList
                                // point at the merged parent. packageData does not set Pid.
                                child.Pid = stocktakeParent.Id;
                                child.TempStoreStocktakeId = stocktakeParent.TempStoreStocktakeId;
                                child.BillType = mBillType;
                            }
                            totalData.addAll(stocktakeParent.Detail);
                        }

                        // Hands all children over in one list. updateAndSaveChildList merges them
                        // with the stored children by Id, saves them, and deletes stored children
                        // of this record whose z is not among them.
                        updateAndSaveChildList(lifecycleOwner, totalData, tempStoreRecord, mBillType);
                    }
                })
                .map(new Function<List<TempStoreStocktakeParent>, String>() {
                    @Override
                    public String apply(List<TempStoreStocktakeParent> stocktakeParentList) throws Exception {
                        // Builds the same Id list as the delete in the other merge: parents 3 and
                        // 9 give "(3,9)".
                        StringBuilder builderWhere = new StringBuilder();
                        builderWhere.append("(");
                        for (int i = 0; i < stocktakeParentList.size(); i++) {
                            builderWhere.append(stocktakeParentList.get(i).Id);
                            if (i != stocktakeParentList.size() - 1) {
                                builderWhere.append(",");
                            }
                        }
                        builderWhere.append(")");
                        return builderWhere.toString();
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String where) throws Exception {
                        try {
                            int recordId = tempStoreRecord.getId();
                            // 删除本单据下不在本次列表中的父项
                            delChildByBillId(where, recordId, mBillType);
                        } catch (DbException e) {
                            e.printStackTrace();
                            // A failed delete is rethrown, so it surfaces through the error
                            // consumer below as onFailed.
                            throw e;
                        }
                    }
                })
                .compose(new TransformerThreadIO2Main<>())
                .compose(AndroidLifecycle.<String>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dbResultListener.onSuccess(new DBUtil.DBResult("保存更新成功!"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dbResultListener.onFailed("数据库操作失败!");
                    }
                });
    }

    // 打包数据
    private static void packageData(JSONObject[] jsonObjects, List<TempStoreStocktakeParent> dataSourceList, int recordId) {
        // Groups flat item rows into parents in dataSourceList. A row joins the first parent whose
        // BarCode (tab-stripped on the row's side), LotNo, ProductId, ProductNo, Specification,
        // ValidDate, MarkType and ServiceId all match; otherwise it starts a new parent with
        // itself as the first child. Because the list belongs to the caller, parents built in
        // earlier calls can take rows too. One try wraps the whole loop, so an exception stops
        // this array at that row and keeps the parents built so far.
        try {
            for (JSONObject jsonObject : jsonObjects) {
                // A row that converts to null is skipped, and the rest of the array is still
                // processed.
                TempStoreStocktakeNewData oneData = jsonObject.toJavaObject(TempStoreStocktakeNewData.class);
                if (oneData == null) {
                    continue;
                }
                TempStoreStocktakeParent availableParent = null;

                boolean foundIt = false;
                for (TempStoreStocktakeParent parent : dataSourceList) {
                    // TextUtils.equals treats two nulls as equal, so rows that lack the same
                    // optional fields still group together. The row's own BarCode must be non-null
                    // for replace.
                    if (TextUtils.equals(parent.BarCode, oneData.BarCode.replace("\t", ""))
                            && TextUtils.equals(parent.LotNo, oneData.LotNo) && parent.ProductId == oneData.ProductId && TextUtils.equals(parent.ProductNo, oneData.ProductNo) && TextUtils.equals(parent.Specification, oneData.Specification)
                            && TextUtils.equals(parent.ValidDate, oneData.ValidDate)
                            && TextUtils.equals(parent.MarkType, oneData.MarkType) && parent.ServiceId == oneData.ServiceId
                            ) {

                        //如果有就下一条填入子项中
                        availableParent = parent;
                        foundIt = true;

                        // 填入子项
                        TempStoreStocktakeChild child = new TempStoreStocktakeChild();

                        child.ProductNo = oneData.ProductNo;
                        child.InDate = oneData.InDate;
                        child.HospitalDeptName = oneData.HospitalDeptName;
                        child.HospitalPersonName = oneData.HospitalPersonName;
                        child.Quantity = oneData.Quantity;
                        child.Mark = oneData.Mark + "";
                        child.MarkType = oneData.MarkType;
                        child.Id = oneData.Id;
                        child.AgentId = oneData.AgentId;
                        // A null SysBakId is stored as -1.
                        child.SysBakId = oneData.SysBakId == null ? -1 : oneData.SysBakId;
                        child.HospitalPersonId = oneData.HospitalPersonId;

                        // Only the first matching parent receives the child, and break also ends
                        // the search with foundIt set to true.
                        availableParent.Detail.add(child);
                        break;
                    }
                }

                // No parent matched, so a new one is built from this row's product fields, with a
                // fresh Detail list holding this row as its first child.
                if (!foundIt) {

                    TempStoreStocktakeParent parent = new TempStoreStocktakeParent();
                    parent.ProductId = oneData.ProductId;
                    parent.ProductName = oneData.ProductName;
                    parent.BarCode = oneData.BarCode;
                    parent.ProductNo = oneData.ProductNo;
                    parent.Specification = oneData.Specification;
                    parent.ValidDate = oneData.ValidDate;
                    parent.LotNo = oneData.LotNo;
                    parent.MarkType = oneData.MarkType;
                    parent.ServiceId = oneData.ServiceId;
                    parent.ServiceName = oneData.ServiceName;
                    // A null or empty ProduceDate becomes "". A value containing T keeps only the
                    // part before the first T, so a date-and-time string keeps just its date.
                    parent.ProduceDate = TextUtils.isEmpty(oneData.ProduceDate) ? "" : oneData.ProduceDate;
                    if(parent.ProduceDate.contains("T")) parent.ProduceDate=parent.ProduceDate.split("T")[0];
                    // Every parent built here is marked SERVICE_TYPE_REAL.
                    parent.ServiceType = TempStoreStocktakeParent.SERVICE_TYPE_REAL;
                    parent.Detail = new ArrayList<TempStoreStocktakeChild>(15);
                    TempStoreStocktakeChild child = new TempStoreStocktakeChild();

                    child.ProductNo = oneData.ProductNo;
                    child.InDate = oneData.InDate;
                    child.HospitalDeptName = oneData.HospitalDeptName;
                    child.HospitalPersonName = oneData.HospitalPersonName;
                    child.Quantity = oneData.Quantity;
                    child.Mark = oneData.Mark + "";
                    child.MarkType = oneData.MarkType;
                    child.Id = oneData.Id;
                    child.AgentId = oneData.AgentId;
                    child.SysBakId = oneData.SysBakId == null ? -1 : oneData.SysBakId;
                    child.HospitalPersonId = oneData.HospitalPersonId;

                    parent.Detail.add(child);
                    parent.TempStoreStocktakeId = recordId;
                    parent.BarCode = parent.BarCode.replace("\t", "");
                    parent.NoSpecialBarCode = parent.BarCode.replace("\u001d", "");

                    dataSourceList.add(parent);
                }

            }
        } catch (Exception e) {
            // Exceptions are only printed; the caller continues with whatever dataSourceList
            // holds.
            e.printStackTrace();
        }
    }

    /**
     * Merges the children collected by a parent merge with the children stored for the record and
     * bill type, and saves them. It then deletes the stored children of that record whose z is not
     * among the saved ones. The three steps run in order within one subscription that the caller
     * does not observe.
     */
    private static void updateAndSaveChildList(LifecycleOwner lifecycleOwner,
                                               List<TempStoreStocktakeChild> totalData, TempStoreRecord tempStoreRecord,
                                               int mBillType) {
        Observable<List<TempStoreStocktakeChild>> observableChildArray = Observable.just(totalData);

        // 填充数据
        observableChildArray.zipWith(Observable.just(tempStoreRecord.getId()), new BiFunction<List<TempStoreStocktakeChild>, Integer, List<TempStoreStocktakeChild>>() {
            @Override
            public List<TempStoreStocktakeChild> apply(List<TempStoreStocktakeChild> tempStoreStocktakeChildren, Integer integer) throws Exception {
                // The record id arrives through the zip, and the query loads every stored child of
                // this record and bill type.
                DbManager manager = ZDB.getDbManager();
                List<TempStoreStocktakeChild> dataSourceChildList = null;
                try {
                    dataSourceChildList = manager
                            .selector(TempStoreStocktakeChild.class)
                            .where(WhereBuilder.b("TempStoreStocktakeId", "=", integer)
                                    .and("BillType", "=", mBillType))
                            .findAll();

                    // When there are no stored children, or the query fails, the incoming children
                    // pass through unchanged.
                    if (dataSourceChildList != null) {
                        // 数据库数据匹配
                        for (TempStoreStocktakeChild serverChild : tempStoreStocktakeChildren) {
                            for (TempStoreStocktakeChild dbChild : dataSourceChildList) {
                                // Children are matched by Id alone, and a match keeps the stored
                                // UsedQuantity, UnUsedQuantity, NoCheckQuantity and z. Unmatched
                                // children keep the values the caller set.
                                if (dbChild.Id == serverChild.Id) {
                                    // 以服务器为主但保留使用数量还有UnCheckQuantity 和 z
                                    serverChild.UnUsedQuantity = dbChild.UnUsedQuantity;
                                    serverChild.UsedQuantity = dbChild.UsedQuantity;
                                    serverChild.z = dbChild.z;
                                    serverChild.NoCheckQuantity = dbChild.NoCheckQuantity;
                                }
                            }
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return tempStoreStocktakeChildren;

            }
        }).doOnNext(new Consumer<List<TempStoreStocktakeChild>>() {
            @Override
            public void accept(List<TempStoreStocktakeChild> parentList) throws Exception {
                // 保存数据库
                DbManager manager = ZDB.getDbManager();
                try {
                    // The children are saved before the delete, so the ones written here are still
                    // present when their z values form the keep-list.
                    manager.saveOrUpdate(parentList);
                } catch (DbException e) {
                    e.printStackTrace();
                }


            }
        })
                .zipWith(Observable.just(tempStoreRecord.getId()), new BiFunction<List<TempStoreStocktakeChild>, Integer, List<TempStoreStocktakeChild>>() {
                    @Override
                    public List<TempStoreStocktakeChild> apply(List<TempStoreStocktakeChild> parentList, Integer integer) throws Exception {
                        // Builds the keep-list from each child's z: values 1 and 2 give "(1,2)",
                        // and an empty children list gives "()".
                        StringBuilder builderWhere = new StringBuilder();
                        builderWhere.append("(");
                        for (int i = 0; i < parentList.size(); i++) {
                            builderWhere.append(parentList.get(i).z);
                            if (i != parentList.size() - 1) {
                                builderWhere.append(",");
                            }
                        }
                        builderWhere.append(")");
                        try {
                            // delParentByBillId deletes from the child table: the children of this
                            // record and bill type whose z is outside the list. Its failure is
                            // only printed.
                            delParentByBillId(builderWhere.toString(), tempStoreRecord.getId(), mBillType);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        return parentList;
                    }
                })
                .compose(new TransformerThreadIO2Main<>())
                .compose(AndroidLifecycle.<List<TempStoreStocktakeChild>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe();
    }

    /**
     * Flowable-based merge for a reply that is a flat JSON array of parents. Each parent carries
     * its own totals under SumUsedQty, SumUnUsedQTY and SumUnCheckQTY, and its children carry
     * UsedQty, UnUsedQTY and UnCheckQTY. Only stored parents of SERVICE_TYPE_REAL lend their Id,
     * scan counts and service fields. The children go to updateChildListAndDelInvalid, then stored
     * parents missing from the reply are deleted and onSuccess is sent.
     */
    public static void updateTempStoreStocktakeFromServerToDb2(LifecycleOwner lifecycleOwner, String response, TempStoreRecord tempStoreRecord,
                                                               int mBillType, DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {

        Flowable<List<TempStoreStocktakeParent>> observableSourceList = Flowable
                .just(tempStoreRecord.getId())
                .flatMap(new Function<Integer, Flowable<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public Flowable<List<TempStoreStocktakeParent>> apply(Integer integer) throws Exception {

                        DbManager manager = ZDB.getDbManager();
                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>();

                        try {
                            // With the ServiceType filter, stored parents of other service types
                            // are never matched. The delete at the end has no ServiceType
                            // condition.
                            List<TempStoreStocktakeParent> list = manager
                                    .selector(TempStoreStocktakeParent.class)
                                    .where("TempStoreStocktakeId", "=", integer)
                                    .and("BillType", "=", mBillType)
                                    .and("ServiceType", "=", TempStoreStocktakeParent.SERVICE_TYPE_REAL)
                                    .findAll();

                            if (list != null) {
                                dataSourceList.addAll(list);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // Flowable.just wraps the whole list as one item, so the zip pairs exactly
                        // one server list with one stored list.
                        return Flowable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .cache()
                .subscribeOn(Schedulers.io());


        Flowable
                .just(response)
                .flatMap(new Function<String, Flowable<JSONArray>>() {
                    @Override
                    public Flowable<JSONArray> apply(String s) throws Exception {
                        // The whole reply must be a JSON array of parent objects.
                        return Flowable.just(JSON.parseArray(s));
                    }
                })
                .flatMap(new Function<JSONArray, Flowable<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public Flowable<List<TempStoreStocktakeParent>> apply(JSONArray jsonArray) throws Exception {
                        int size = jsonArray.size();
                        JSONObject[] jsonObjects = new JSONObject[size];
                        jsonArray.toArray(jsonObjects);
                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>();
                        int tempStoreStocktakeId = tempStoreRecord.getId();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = jsonObjects[i];
                            // Each element is converted to a parent directly; a null result or a
                            // missing BarCode makes this step throw.
                            TempStoreStocktakeParent parent = jsonObject.toJavaObject(TempStoreStocktakeParent.class);
                            parent.TempStoreStocktakeId = tempStoreStocktakeId;
                            parent.BarCode = parent.BarCode.replace("\t", "");

                            // The server totals are read under their own keys and overwrite
                            // whatever the conversion set for TotalUsedQuantity,
                            // TotalUnUsedQuantity and NoCheckQuantity.
                            parent.TotalUsedQuantity = jsonObject.getInteger("SumUsedQty");
                            parent.TotalUnUsedQuantity = jsonObject.getInteger("SumUnUsedQTY");
                            parent.NoCheckQuantity = jsonObject.getInteger("SumUnCheckQTY");

                            dataSourceList.add(parent);
                        }

                        return Flowable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(Schedulers.io())
                .zipWith(observableSourceList, new BiFunction<List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>>() {
                    @Override
                    public List<TempStoreStocktakeParent> apply(List<TempStoreStocktakeParent> tempStoreStocktakeParents, List<TempStoreStocktakeParent> tempStoreStocktakeParents2) throws Exception {
                        for (TempStoreStocktakeParent serverParent : tempStoreStocktakeParents) {
                            for (TempStoreStocktakeParent localParent : tempStoreStocktakeParents2) {
                                // Matching uses BarCode, LotNo, ServiceId and ValidDate. The
                                // stored Id, HaveSaveChilded, scan counts and service fields are
                                // carried over, but the totals stay as the server sent them.
                                if (localParent.BarCode.equals(serverParent.BarCode) && localParent.LotNo.equals(serverParent.LotNo)
                                        && localParent.ServiceId == serverParent.ServiceId
                                        && localParent.ValidDate.equals(serverParent.ValidDate)) {
                                    serverParent.Id = localParent.Id;
                                    serverParent.HaveSaveChilded = localParent.HaveSaveChilded;
                                    serverParent.ScanUsedQuantity = localParent.ScanUsedQuantity;
                                    serverParent.ScanUnUsedQuantity = localParent.ScanUnUsedQuantity;
                                    serverParent.ServiceId = localParent.ServiceId;
                                    serverParent.ServiceName = localParent.ServiceName;
                                    serverParent.ServiceType = localParent.ServiceType;
                                }
                            }
                            // NoCheckQuantity is not recomputed here; it keeps the server's
                            // SumUnCheckQTY.
                            serverParent.BillType = mBillType;
                        }


                        return tempStoreStocktakeParents;
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        // 保存数据库
                        DbManager manager = ZDB.getDbManager();
                        try {
                            manager.saveOrUpdate(parentList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        List<TempStoreStocktakeChild> totalData = new ArrayList<>();
                        for (TempStoreStocktakeParent stocktakeParent : parentList) {
                            if (stocktakeParent.Detail == null) {
                                continue;
                            }
                            for (TempStoreStocktakeChild child : stocktakeParent.Detail) {
                                child.Pid = stocktakeParent.Id;
                                child.TempStoreStocktakeId = stocktakeParent.TempStoreStocktakeId;
                                child.BillType = mBillType;
                                // Child counts come from the server fields UsedQty, UnUsedQTY and
                                // UnCheckQTY, filling the fields that updateAndSaveChildList would
                                // otherwise take from storage.
                                child.UsedQuantity = child.UsedQty;
                                child.UnUsedQuantity = child.UnUsedQTY;
                                child.NoCheckQuantity = child.UnCheckQTY;
                            }
                            totalData.addAll(stocktakeParent.Detail);
                        }

                        // updateChildListAndDelInvalid keeps only the stored z of matching
                        // children, saves the rest as sent, and deletes stored children outside
                        // the new z list, all in its own subscription.
                        updateChildListAndDelInvalid(lifecycleOwner, totalData, tempStoreRecord, mBillType);
                    }
                })
                .map(new Function<List<TempStoreStocktakeParent>, String>() {
                    @Override
                    public String apply(List<TempStoreStocktakeParent> stocktakeParentList) throws Exception {
                        StringBuilder builderWhere = new StringBuilder();
                        builderWhere.append("(");
                        for (int i = 0; i < stocktakeParentList.size(); i++) {
                            builderWhere.append(stocktakeParentList.get(i).Id);
                            if (i != stocktakeParentList.size() - 1) {
                                builderWhere.append(",");
                            }
                        }
                        builderWhere.append(")");
                        return builderWhere.toString();
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String where) throws Exception {
                        try {
                            int recordId = tempStoreRecord.getId();

                            // Deletes stored parents of this record and bill type whose Id is not
                            // in the list, whatever their ServiceType.
                            delChildByBillId(where, recordId, mBillType);

                        } catch (DbException e) {
                            // A failed delete calls onFailed but is not rethrown, so the item
                            // continues down the chain and the success consumer below is called as
                            // well.
                            dbResultListener.onFailed("数据库操作失败!");
                            e.printStackTrace();
                        }
                    }
                })
                .toObservable()
                .compose(new TransformerThreadIO2Main<>())
                .compose(AndroidLifecycle.<String>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Only a success consumer is given; an error earlier in the chain is
                        // printed by doOnError, and the listener hears nothing from this
                        // subscription.
                        dbResultListener.onSuccess(new DBUtil.DBResult("保存更新成功!"));
                    }
                });
    }

    /**
     * Uses the same parsing and matching as updateTempStoreStocktakeFromServerToDb2, built on
     * Observable, but deletes nothing. Parents are saved, their children go to
     * updateChildListAndForValidData, and onSuccess follows. Stored parents and children that are
     * absent from the reply stay in the tables.
     */
    public static void updateTempStoreStockTakeFromServerToDbForValidData(LifecycleOwner lifecycleOwner, String response, TempStoreRecord tempStoreRecord,
                                                                   int mBillType, DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {

        Observable<List<TempStoreStocktakeParent>> observableSourceList = Observable
                .just(tempStoreRecord.getId())
                .flatMap(new Function<Integer, ObservableSource<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public ObservableSource<List<TempStoreStocktakeParent>> apply(Integer integer) throws Exception {

                        DbManager manager = ZDB.getDbManager();
                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>();

                        try {
                            // Again only SERVICE_TYPE_REAL parents are loaded for matching; the
                            // conditions are listed in a different order from the Flowable variant
                            // but select the same rows.
                            List<TempStoreStocktakeParent> list = manager
                                    .selector(TempStoreStocktakeParent.class)
                                    .where("TempStoreStocktakeId", "=", integer)
                                    .and("ServiceType", "=", TempStoreStocktakeParent.SERVICE_TYPE_REAL)
                                    .and("BillType", "=", mBillType)
                                    .findAll();

                            if (list != null) {
                                dataSourceList.addAll(list);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        return Observable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .cache();


        Observable
                .just(response)
                .flatMap(new Function<String, ObservableSource<JSONArray>>() {
                    @Override
                    public ObservableSource<JSONArray> apply(String s) throws Exception {
                        return Observable.just(JSON.parseArray(s));
                    }
                })
                .flatMap(new Function<JSONArray, ObservableSource<List<TempStoreStocktakeParent>>>() {
                    @Override
                    public ObservableSource<List<TempStoreStocktakeParent>> apply(JSONArray jsonArray) throws Exception {
                        int size = jsonArray.size();
                        JSONObject[] jsonObjects = new JSONObject[size];
                        jsonArray.toArray(jsonObjects);
                        List<TempStoreStocktakeParent> dataSourceList = new ArrayList<>();
                        int tempStoreStocktakeId = tempStoreRecord.getId();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = jsonObjects[i];
                            // Each element becomes a parent directly, and BarCode must be present
                            // for the tab strip.
                            TempStoreStocktakeParent parent = jsonObject.toJavaObject(TempStoreStocktakeParent.class);
                            parent.TempStoreStocktakeId = tempStoreStocktakeId;
                            parent.BarCode = parent.BarCode.replace("\t", "");

                            // The server totals overwrite the converted counts, and no
                            // NoCheckQuantity is computed locally.
                            parent.TotalUsedQuantity = jsonObject.getInteger("SumUsedQty");
                            parent.TotalUnUsedQuantity = jsonObject.getInteger("SumUnUsedQTY");
                            parent.NoCheckQuantity = jsonObject.getInteger("SumUnCheckQTY");

                            dataSourceList.add(parent);
                        }

                        return Observable.just(dataSourceList);
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .zipWith(observableSourceList, new BiFunction<List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>, List<TempStoreStocktakeParent>>() {
                    @Override
                    public List<TempStoreStocktakeParent> apply(List<TempStoreStocktakeParent> tempStoreStocktakeParents, List<TempStoreStocktakeParent> tempStoreStocktakeParents2) throws Exception {
                        for (TempStoreStocktakeParent serverParent : tempStoreStocktakeParents) {
                            for (TempStoreStocktakeParent localParent : tempStoreStocktakeParents2) {
                                if (localParent.BarCode.equals(serverParent.BarCode) && localParent.LotNo.equals(serverParent.LotNo)
                                        && localParent.ServiceId == serverParent.ServiceId
                                        && localParent.ValidDate.equals(serverParent.ValidDate)) {
                                    // Only the identity, scan and service fields come from
                                    // storage; the used and unused totals remain the server's.
                                    serverParent.Id = localParent.Id;
                                    serverParent.HaveSaveChilded = localParent.HaveSaveChilded;
                                    serverParent.ScanUsedQuantity = localParent.ScanUsedQuantity;
                                    serverParent.ScanUnUsedQuantity = localParent.ScanUnUsedQuantity;
                                    serverParent.ServiceType = localParent.ServiceType;
                                    serverParent.ServiceName = localParent.ServiceName;
                                    serverParent.ServiceId = localParent.ServiceId;

                                }
                            }
                            serverParent.BillType = mBillType;

                        }


                        return tempStoreStocktakeParents;
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        // 保存数据库
                        DbManager manager = ZDB.getDbManager();
                        try {
                            manager.saveOrUpdate(parentList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .doOnNext(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        List<TempStoreStocktakeChild> totalData = new ArrayList<>();
                        for (TempStoreStocktakeParent stocktakeParent : parentList) {
                            if (stocktakeParent.Detail == null) {
                                continue;
                            }
                            for (TempStoreStocktakeChild child : stocktakeParent.Detail) {
                                child.Pid = stocktakeParent.Id;
                                child.TempStoreStocktakeId = stocktakeParent.TempStoreStocktakeId;
                                child.BillType = mBillType;
                                child.UsedQuantity = child.UsedQty;
                                child.UnUsedQuantity = child.UnUsedQTY;
                                child.NoCheckQuantity = child.UnCheckQTY;
                            }
                            totalData.addAll(stocktakeParent.Detail);
                        }

                        // updateChildListAndForValidData only carries over the stored z values and
                        // saves the children; it deletes nothing.
                        updateChildListAndForValidData(lifecycleOwner, totalData, tempStoreRecord, mBillType);
                    }
                })
                .compose(new TransformerThreadIO2Main<>())
                .compose(AndroidLifecycle.<List<TempStoreStocktakeParent>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Consumer<List<TempStoreStocktakeParent>>() {
                    @Override
                    public void accept(List<TempStoreStocktakeParent> parentList) throws Exception {
                        // Receives the merged parent list itself instead of an Id list. No error
                        // consumer is given, so failures reach only doOnError.
                        dbResultListener.onSuccess(new DBUtil.DBResult("保存更新成功!"));
                    }
                });
    }

    /**
     * Loads the stored children of the record and bill type, copies z from the stored child with
     * the same Id onto each incoming child, and saves the list. It runs in its own subscription,
     * subscribed on Schedulers.io, and returns nothing to the caller.
     */
    private static void updateChildListAndForValidData(LifecycleOwner lifecycleOwner, List<TempStoreStocktakeChild> totalData, TempStoreRecord tempStoreRecord, int mBillType) {
        // 设主值ID
        Observable.just(totalData).zipWith(Observable.just(tempStoreRecord.getId()), new BiFunction<List<TempStoreStocktakeChild>, Integer, List<TempStoreStocktakeChild>>() {
            @Override
            public List<TempStoreStocktakeChild> apply(List<TempStoreStocktakeChild> tempStoreStocktakeChildren, Integer integer) throws Exception {
                DbManager manager = ZDB.getDbManager();
                List<TempStoreStocktakeChild> dataSourceChildList = null;
                try {
                    dataSourceChildList = manager
                            .selector(TempStoreStocktakeChild.class)
                            .where(WhereBuilder.b("TempStoreStocktakeId", "=", integer)
                                    .and("BillType", "=", mBillType))
                            .findAll();

                    if (dataSourceChildList != null) {
                        // 数据库数据匹配
                        for (TempStoreStocktakeChild serverChild : tempStoreStocktakeChildren) {
                            for (TempStoreStocktakeChild dbChild : dataSourceChildList) {
                                if (dbChild.Id == serverChild.Id) {
                                    // Only z survives from storage; the counts and all other
                                    // fields come from the caller's list.
                                    serverChild.z = dbChild.z;
                                }
                            }
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return tempStoreStocktakeChildren;

            }
        }).doOnNext(new Consumer<List<TempStoreStocktakeChild>>() {
            @Override
            public void accept(List<TempStoreStocktakeChild> parentList) throws Exception {
                // 保存数据库
                DbManager manager = ZDB.getDbManager();
                try {
                    // A failed save is only printed, and nothing follows it in this chain.
                    manager.saveOrUpdate(parentList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeChild>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    // 设主值ID,和删除应在外表中删除的
    private static void updateChildListAndDelInvalid(LifecycleOwner lifecycleOwner, List<TempStoreStocktakeChild> totalData, TempStoreRecord tempStoreRecord, int mBillType) {
        // 设主值ID
        Observable.just(totalData).zipWith(Observable.just(tempStoreRecord.getId()), new BiFunction<List<TempStoreStocktakeChild>, Integer, List<TempStoreStocktakeChild>>() {
            @Override
            public List<TempStoreStocktakeChild> apply(List<TempStoreStocktakeChild> tempStoreStocktakeChildren, Integer integer) throws Exception {
                // Does the same load and z carry-over as updateChildListAndForValidData, then
                // deletes the stored children that fall outside the saved z list.
                DbManager manager = ZDB.getDbManager();
                List<TempStoreStocktakeChild> dataSourceChildList = null;
                try {
                    dataSourceChildList = manager
                            .selector(TempStoreStocktakeChild.class)
                            .where(WhereBuilder.b("TempStoreStocktakeId", "=", integer)
                                    .and("BillType", "=", mBillType))
                            .findAll();

                    if (dataSourceChildList != null) {
                        // 数据库数据匹配
                        for (TempStoreStocktakeChild serverChild : tempStoreStocktakeChildren) {
                            for (TempStoreStocktakeChild dbChild : dataSourceChildList) {
                                if (dbChild.Id == serverChild.Id) {
                                    serverChild.z = dbChild.z;
                                }
                            }
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return tempStoreStocktakeChildren;

            }
        }).doOnNext(new Consumer<List<TempStoreStocktakeChild>>() {
            @Override
            public void accept(List<TempStoreStocktakeChild> parentList) throws Exception {
                // 保存数据库
                DbManager manager = ZDB.getDbManager();
                try {
                    // The children are saved before the delete below, so the saved children's z
                    // values keep them from being deleted.
                    manager.saveOrUpdate(parentList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        })
                .zipWith(Observable.just(tempStoreRecord.getId()), new BiFunction<List<TempStoreStocktakeChild>, Integer, List<TempStoreStocktakeChild>>() {
                    @Override
                    public List<TempStoreStocktakeChild> apply(List<TempStoreStocktakeChild> parentList, Integer integer) throws Exception {
                        StringBuilder builderWhere = new StringBuilder();
                        builderWhere.append("(");
                        for (int i = 0; i < parentList.size(); i++) {
                            // z values of the saved children: 5 and 8 give "(5,8)", and an empty
                            // list gives "()".
                            builderWhere.append(parentList.get(i).z);
                            if (i != parentList.size() - 1) {
                                builderWhere.append(",");
                            }
                        }
                        builderWhere.append(")");
                        try {
                            // Uses the record id delivered by the zip, which is the same value as
                            // tempStoreRecord.getId().
                            delParentByBillId(builderWhere.toString(), integer, mBillType);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        return parentList;
                    }
                })
                .compose(AndroidLifecycle.<List<TempStoreStocktakeChild>>createLifecycleProvider(lifecycleOwner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Deletes from TempStoreStocktakeChild the rows of recordId and mBillType whose z is not in
     * where. where is placed into the SQL as-is and must already be a parenthesised list such as
     * "(5,8)". The ids go in as Strings so MessageFormat adds no grouping separators.
     */
    private static void delParentByBillId(String where, int recordId, int mBillType) throws DbException {
        DbManager manager = ZDB.getDbManager();
        String formatDel = MessageFormat.format("DELETE FROM TempStoreStocktakeChild WHERE  {0} ={1} and BillType ={2} and z not in {3}",
                "TempStoreStocktakeId", String.valueOf(recordId), String.valueOf(mBillType), where);
        manager.execNonQuery(formatDel);
        // Logs the statement after it ran; a DbException from execNonQuery skips the log and goes
        // to the caller.
        LogUtil.i(formatDel);
    }

    /**
     * Deletes from TempStoreStocktakeParent the rows of recordId and mBillType whose Id is not in
     * where, which must be a parenthesised Id list. For recordId 4, bill type 2 and "(12,15)", the
     * statement reads DELETE FROM TempStoreStocktakeParent WHERE TempStoreStocktakeId =4 and
     * BillType =2 and Id not in (12,15).
     */
    private static void delChildByBillId(String where, int recordId, int mBillType) throws DbException {
        DbManager manager = ZDB.getDbManager();
        String formatDel1 = MessageFormat.format("DELETE FROM TempStoreStocktakeParent WHERE  {0} ={1} and BillType ={2} and Id not in {3}",
                "TempStoreStocktakeId", String.valueOf(recordId), String.valueOf(mBillType), where);
        manager.execNonQuery(formatDel1);
        // A DbException propagates to the caller. The two Observable merges rethrow it into their
        // chains, and the Flowable merge reports it and continues.
        LogUtil.i(formatDel1);
    }


}
