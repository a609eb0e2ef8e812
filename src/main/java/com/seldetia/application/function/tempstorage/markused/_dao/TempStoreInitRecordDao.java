/*
 * Loads and saves one TempStoreInitRecord per bill id and bill type; reads never return null, and
 * writes go through saveOrUpdate. setHaveUploadedResult sets the upload flag and saves inside an
 * Observable bound to the owner's lifecycle.
 */
package com.seldetia.application.function.tempstorage.markused._dao;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.util.ZDB;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import io.reactivex.Observable;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class TempStoreInitRecordDao {

    /**
     * A DbException counts as a missing record, so the caller gets a new, unsaved record keyed by
     * the two values.
     */
    public static TempStoreInitRecord getTempStoreInitRecord(int billID, int billType){
        DbManager db = ZDB.getDbManager();
        TempStoreInitRecord record = null;
        try {
            record = db.selector(TempStoreInitRecord.class)
                    .where("BillId", "=", billID)
                    .and("BillType", "=",  billType)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (record == null){
            record = new TempStoreInitRecord();
            record.BillId = billID;
            record.BillType = billType;
        }
        return record;
    }

    public static void updateTempStoreInitRecord(TempStoreInitRecord record){
        DbManager dbManager = ZDB.getDbManager();
        try {
            dbManager.saveOrUpdate(record);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * When no record is stored, this reads the flag of a new record.
     */
    public static boolean checkHaveUploadedResult(int billID, int billType){
        return getTempStoreInitRecord(billID, billType).HaveUploadedResult;
    }
    /**
     * The record is read when this method is called, but the flag is set and saved only on
     * subscription, and not at all if ON_DESTROY ends the stream first. It emits true even when
     * the save failed.
     */
    public static Observable<Boolean> setHaveUploadedResult(LifecycleOwner owner, int billID, int billType){
        return Observable.just(getTempStoreInitRecord(billID, billType))
                .compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .flatMap(record -> {
            record.HaveUploadedResult = true;
            DbManager dbManager = ZDB.getDbManager();
            try {
                dbManager.saveOrUpdate(record);
            } catch (DbException e) {
                e.printStackTrace();
            }
            return Observable.just(true);
        });
    }
}
