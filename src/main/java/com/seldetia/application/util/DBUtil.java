/*
 * Wraps the DbManager returned by ZDB.getDbManager() with count, query, save, update and delete
 * helpers. Each helper reports its outcome through a DBResultListener before returning: success
 * with a value, or a failure message built from the caught DbException. The listener is called
 * once per operation.
 */
package com.seldetia.application.util;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DBUtil {

    /**
     * Result sent on success: a message plus, for delete by id, the id that was deleted; otherStr
     * is set only by the three-argument constructor.
     */
    public static class DBResult {
        private int id;
        private String OkMsg;
        private String otherStr;

        public DBResult(String okMsg) {
            OkMsg = okMsg;
        }

        public DBResult(int id, String okMsg) {
            this.id = id;
            OkMsg = okMsg;
        }

        public DBResult(int id, String okMsg, String otherStr) {
            this.id = id;
            OkMsg = okMsg;
            this.otherStr = otherStr;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOkMsg() {
            return OkMsg;
        }

        public void setOkMsg(String okMsg) {
            OkMsg = okMsg;
        }

        public String getOtherStr() {
            return otherStr;
        }

        public void setOtherStr(String otherStr) {
            this.otherStr = otherStr;
        }
    }

    public interface DBResultListener<T> {
        void onSuccess(T value);

        void onFailed(String error);
    }

    /**
     * @param cls              表对象字节码
     * @param whereBuilder:    查找条件
     * @param dbResultListener
     * @param <T>              表对象
     */
    public static <T> double count(Class<T> cls, WhereBuilder whereBuilder, DBResultListener<Integer> dbResultListener) {
        int count = 0;
        try {
            Selector<T> selector = ZDB.getDbManager().selector(cls);
            // The long count from the selector is cast to int before it is reported.
            count = (int) selector.where(whereBuilder).count();
            LogUtil.i("从数据库获得数量为:" + count);
            dbResultListener.onSuccess(count);
        } catch (DbException e) {
            e.printStackTrace();
            dbResultListener.onFailed("数据库查询失败:" + e.toString());
        }
        return count;
    }

    /**
     * @param cls              表对象字节码
     * @param whereBuilder:    查找条件
     * @param one:             查找一个?
     * @param dbResultListener
     * @param <T>              表对象
     */
    public static <T> void query(Class<T> cls, WhereBuilder whereBuilder, boolean one, DBResultListener<List<T>> dbResultListener) {
        try {
            Selector<T> selector = ZDB.getDbManager().selector(cls);
            selector = selector.where(whereBuilder);
            List<T> result = new ArrayList<>();
            // With one set, only the first match is fetched. In both branches a null result calls
            // onFailed with a "no data" message, while an empty list from findAll still reaches
            // onSuccess.
            if (one) {
                T qst = selector.where(whereBuilder).findFirst();
                if (qst == null) {
                    dbResultListener.onFailed("未查到数据");
                    return;
                }
                result.add(qst);
            } else {
                List<T> mqst = selector.where(whereBuilder).findAll();
                if (mqst == null) {
                    dbResultListener.onFailed("未查到数据");
                    return;
                }
                result.addAll(mqst);
            }
            dbResultListener.onSuccess(result);
        } catch (DbException e) {
            e.printStackTrace();
            dbResultListener.onFailed("数据库查询失败:" + e.toString());
        }
    }

    /**
     * 插入一条数据
     *
     * @param object:         插入对象
     * @param dbResultListener
     */
    public static void saveObject(Object object, DBResultListener<DBResult> dbResultListener) {
        try {
            DbManager dbManager = ZDB.getDbManager();
            // Inserts the object as a new row in its mapped table.
            dbManager.save(object);
            dbResultListener.onSuccess(new DBResult("保存成功"));
        } catch (DbException e) {
            e.printStackTrace();
            dbResultListener.onFailed("保存失败:" + e.toString());
        }
    }

    /**
     * 更新一条数据
     *
     * @param object:update对象
     * @param updates          [即将有更改的列]
     * @param dbResultListener
     */
    public static void update(Object object, String[] updates, DBResultListener<DBResult> dbResultListener) {
        try {
            DbManager dbManager = ZDB.getDbManager();
            // Only the columns named in updates are written.
            dbManager.update(object, updates);
            dbResultListener.onSuccess(new DBResult("更新成功"));
        } catch (DbException e) {
            e.printStackTrace();
            dbResultListener.onFailed("更新失败:" + e.toString());
        }
    }

    /**
     * On success the deleted id is returned inside the DBResult.
     */
    public static <T> void delect(Class<T> cls, int id, DBResultListener<DBResult> dbResultListener) {
        try {
            DbManager dbManager = ZDB.getDbManager();
            dbManager.deleteById(cls, id);
            dbResultListener.onSuccess(new DBResult(id, "删除成功"));
        } catch (DbException e) {
            e.printStackTrace();
            dbResultListener.onFailed("删除失败:" + e.toString());
        }
    }

    public static <T> void delect(Class<T> cls, WhereBuilder whereBuilder, DBResultListener<DBResult> dbResultListener) {
        try {
            DbManager dbManager = ZDB.getDbManager();
            // Deletes every row of the table that matches the where condition.
            dbManager.delete(cls, whereBuilder);
            dbResultListener.onSuccess(new DBResult("删除成功"));
        } catch (DbException e) {
            e.printStackTrace();
            dbResultListener.onFailed("删除失败:" + e.toString());
        }
    }
}
