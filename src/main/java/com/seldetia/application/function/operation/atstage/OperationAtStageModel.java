/*
 * Backs the at-stage operation screen by keeping two in-memory lists and mirroring them in a local
 * xUtils SQLite database: the issued detail rows and the scanned back-detail rows. Issued rows
 * come from the server through getOperationDetailListFromServer, or from the database, and are
 * saved into the detail list. Each scan is matched against that list, written as a scan row,
 * appended to the scan list and then flagged by checkCodeException. commitOperationScanResult
 * posts the scan list to the server. initOperation and initOperationTempItem must run first,
 * because later steps read getOperation().Id and getOperationTempItem().operationTempItemId.
 */
package com.seldetia.application.function.operation.atstage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.OperationTempItem;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.util.DBUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Every cache and reference is held per instance, so one model instance must serve the whole
 * screen for the scan list and the detail list to stay in step with each other.
 */
public class OperationAtStageModel implements OperationAtStageContract.Model {

    /**
     * Set lazily by getDBManager. saveOperationBackDetail and saveOperationBackDetailByCodeAndId
     * read this field directly, so they need an earlier call that went through getDBManager.
     */
    private DbManager dbManager;

    private DbManager getDBManager() {
        if (dbManager == null)
            dbManager = ZDB.getDbManager();
        return dbManager;
    }

    /**
     * Stays null until initOperation runs. Its Id becomes OperationItemId on new scan rows and
     * scopes the barcode deletes and the OperationDetailDao updates.
     */
    private Operation operation;

    @Override
    public Operation getOperation() {
        return operation;
    }

    @Override
    public void initOperation(Operation operation) {
        this.operation = operation;
    }

    /**
     * Set by initOperationTempItem. commitOperationScanResult reads its operationTempItemId.
     */
    private OperationTempItem operationTempItem;

    @Override
    public OperationTempItem getOperationTempItem() {
        return operationTempItem;
    }

    @Override
    public void initOperationTempItem(OperationTempItem operationTempItem) {
        this.operationTempItem = operationTempItem;
    }

    /**
     * 跟台出库明细
     */
    private List<OperationDetail> operationDetailList;

    @Override
    public void saveOperationDetailList(List<OperationDetail> list, DBUtil.DBResultListener<DBUtil.DBResult> listener) {
        // The rows are saved before the cache is touched, so a DbException leaves the previous
        // cache contents in place. After a successful save the cache holds the same objects the
        // caller passed in.
        try {
            getDBManager().save(list);
            getOperationDetailList().clear();
            getOperationDetailList().addAll(list);
            listener.onSuccess(new DBUtil.DBResult("保存跟台出库货物成功"));
        } catch (DbException e) {
            e.printStackTrace();
            listener.onFailed("保存跟台出库货物失败" + e.toString());
        }
    }

    @Override
    public List<OperationDetail> getOperationDetailList() {
        if (operationDetailList == null)
            operationDetailList = new CopyOnWriteArrayList<>();
        return operationDetailList;
    }

    @Override
    public void getOperationDetailFromDb(int operationItemId, DBUtil.DBResultListener<List<OperationDetail>> listener) {
        try {
            // Only rows with Quantity above zero are selected for this item. Issued rows with zero
            // quantity never reach the cache, so scans of them are not matched.
            List<OperationDetail> list = getDBManager().selector(OperationDetail.class)
                    .where(WhereBuilder.b("OperationItemId", "=", operationItemId).and("Quantity", ">", 0))
                    .findAll();
            // A null result is reported as a failure and the cache is left alone. A non-null empty
            // list clears the cache and still counts as success.
            if (list != null) {
                getOperationDetailList().clear();
                getOperationDetailList().addAll(list);
                listener.onSuccess(list);
            } else {
                listener.onFailed("未查询到数据");
            }
        } catch (DbException e) {
            e.printStackTrace();
            listener.onFailed("获得跟台出库货物失败" + e.toString());
        } catch (StackOverflowError e){
            e.printStackTrace();
            listener.onFailed("查询过程中出现未知错误：" + e.toString());
        }
    }

    @Override
    public void delOperationDetailByOperationId(int operationItemId, DBUtil.DBResultListener<DBUtil.DBResult> listener) {
        try {
            // Only database rows are deleted here. The cached detail list keeps its rows until the
            // next load or save replaces them.
            getDBManager().delete(OperationDetail.class, WhereBuilder.b("OperationItemId", "=", operationItemId));
            listener.onSuccess(new DBUtil.DBResult("删除跟台出库货物成功"));
        } catch (DbException e) {
            e.printStackTrace();
            listener.onFailed("删除跟台出库货物失败" + e.toString());
        }
    }

    /**
     * 跟台回拖实体
     */
    private List<OperationScanDetail> operationScanDetailList;

    /**
     * Lazily created as a CopyOnWriteArrayList. Several delete methods remove items from it inside
     * a for-each over it; iteration runs over a snapshot, so this raises no
     * ConcurrentModificationException.
     */
    @Override
    public List<OperationScanDetail> getOperationBackDetail() {
        if (operationScanDetailList == null) {
            operationScanDetailList = new CopyOnWriteArrayList<>();
        }
        return operationScanDetailList;
    }

    @Override
    public void getOperationBackDetailFromDb(int operationItemId, DBUtil.DBResultListener<List<OperationScanDetail>> listener) {
        try {
            // This uses the same Quantity above zero filter as the issued-row query. A scan row
            // whose quantity is zero is not reloaded into the cache.
            List<OperationScanDetail> detailList = getDBManager().selector(OperationScanDetail.class)
                    .where("OperationItemId", "=", operationItemId).and("Quantity", ">", 0).findAll();
            if (detailList != null) {
                getOperationBackDetail().clear();
                getOperationBackDetail().addAll(detailList);
                for (OperationScanDetail detail : detailList) {
                    // Each loaded row is written to standard output for inspection.
                    System.out.println("detail.toString==" + detail.toString());
                }
                listener.onSuccess(detailList);
            } else
                listener.onFailed("未查询到数查询");
        } catch (DbException e) {
            e.printStackTrace();
            listener.onFailed("查询出错:" + e.toString());
        }
    }

    /**
     * Matches on BarCode alone and returns the first hit in list order. When several issued rows
     * share a barcode, for example with different lots, the later ones are never returned here.
     * Cached rows need a non-null BarCode, because equals is called on it.
     */
    private OperationDetail getOperationDetailByCode(String barCode) {
        for (OperationDetail operationDetail : getOperationDetailList()) {
            if (operationDetail.BarCode.equals(barCode)) {
                return operationDetail;
            }
        }
        return null;
    }

    /**
     * Compares barcode, mark, service id, valid date, source type, in-date, unit cost and the two
     * ids, with unit cost checked by exact double equality. equals is called on the cached fields,
     * so they must be non-null, while null arguments simply fail to match.
     */
    private OperationDetail getOperationDetailByCodeAndId(String barCode, String markType, String mark, String serviceId, String validDate,
                                                          String sourceType, String inDate, String lotNo, double unitCost, String sysBakId, String agentId) {
        for (OperationDetail operationDetail : getOperationDetailList()) {
            if (operationDetail.BarCode.equals(barCode) && operationDetail.Mark.equals(mark) && operationDetail.ServiceId.equals(serviceId)
                    && operationDetail.ValidDate.equals(validDate) && operationDetail.SourceType.equals(sourceType) && operationDetail.InDate.equals(inDate)
                    && operationDetail.UnitCost == unitCost && operationDetail.SysBakId.equals(sysBakId) && operationDetail.AgentId.equals(agentId)) {
                return operationDetail;
            }
        }
        return null;
    }

    @Override
    public void saveOperationBackDetail(String code, int quantity, DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {
        // Both lookups go by barcode only, so this path treats every scan of a barcode as one row,
        // whatever its lot.
        OperationScanDetail detail = getOperationBackDetailByCode(code);
        OperationDetail operationDetail = getOperationDetailByCode(code);
        if (operationDetail == null) {
            // codes starting with "69" are skipped silently, others are reported
            String s = code.substring(0, 2);
            if (!s.equals("69") || s.length() >= 20) {
                dbResultListener.onFailed("不是手术箱中的货物");
            }
            return;
        } else {
            // Only this scan's quantity is compared with the issued quantity. Running totals are
            // checked later in updateOperationBackDetailByCoddeOrId against DetailQuantity.
            if (operationDetail.Quantity < quantity) {
                dbResultListener.onFailed("超出跟台箱数量");
                return;
            }
        }
        // A first scan of a barcode creates a row that copies the issued row's descriptive fields.
        // DetailQuantity keeps the issued quantity as the cap that later increments are checked
        // against.
        if (detail == null) {
            detail = new OperationScanDetail();
            detail.BarCode = code;
            detail.Quantity = quantity;
            detail.OperationItemId = getOperation().Id;
            detail.DetailQuantity = operationDetail.Quantity;
            detail.LotNo = operationDetail.LotNo;
            detail.ProductName = operationDetail.ProductName;
            detail.ProductNo = operationDetail.ProductNo;
            detail.ValidDate = operationDetail.ValidDate;
            detail.MarkType = operationDetail.MarkType;
            detail.TaxRate = operationDetail.TaxRate;
            detail.SalesTaxRate = operationDetail.SalesTaxRate;
            detail.Mark = operationDetail.Mark;
            detail.ServiceName = operationDetail.ServiceName;
            detail.ServiceId = operationDetail.ServiceId;
            detail.SourceType = operationDetail.SourceType;
            detail.InDate = operationDetail.InDate;
            detail.SourceTypeName = operationDetail.SourceTypeName;
            try {
                // After saving, the row is read back by BarCode and OperationItemId to pick up its
                // database Id, which getOperationBackDetailById relies on. findFirst returns the
                // first matching row.
                dbManager.save(detail);
                detail.Id = dbManager.selector(OperationScanDetail.class)
                        .where("BarCode", "=", detail.BarCode)
                        .and("OperationItemId", "=", detail.OperationItemId).findFirst().Id;
                // The row must be in the cache before checkCodeException runs, because that check
                // looks the barcode up in the cache and would otherwise report it as missing.
                getOperationBackDetail().add(detail);
                checkCodeException(code, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        dbResultListener.onSuccess(new DBUtil.DBResult(baseSuccessResult.getOkMsg()));
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        dbResultListener.onFailed(errorResult.getErrorMsg());
                    }
                });
            } catch (DbException e) {
                e.printStackTrace();
                dbResultListener.onFailed("保存失败:" + e.toString());
            }
        } else {
            // A barcode that was already scanned goes through the increment path. Example: issued
            // 5, a first scan of 3 creates the row, and a second scan of 3 sums to 6, which is
            // over DetailQuantity 5 and fails.
            updateOperationBackDetailByCoddeOrId(code, detail.Id, quantity, dbResultListener);
        }
    }

    @Override
    public void delAnyoneOperationScanDetail(int operationItemId, String barCode, String serviceId, String mark, String lotNo, String validDate, String sourceType,
                                             String inDate, double unitCost, String sysBakId, String agentId, DBUtil.DBResultListener<DBUtil.DBResult> listener) {
        try {
            // The database delete runs first and must match all eleven columns. When no cached row
            // matches afterwards, the method returns without calling the listener, even though
            // matching database rows may already be gone.
            getDBManager().delete(OperationScanDetail.class,
                    WhereBuilder.b("BarCode", "=", barCode).and("OperationItemId", "=", operationItemId)
                            .and("ServiceId", "=", serviceId).and("Mark", "=", mark).and("LotNo", "=", lotNo)
                            .and("ValidDate", "=", validDate).and("InDate", "=", inDate).and("SourceType", "=", sourceType)
                            .and("UnitCost", "=", unitCost).and("SysBakId", "=", sysBakId).and("AgentId", "=", agentId)
            );

            OperationScanDetail delItem = null;
            for (OperationScanDetail detail : getOperationBackDetail()) {
                // TextUtils.equals treats two nulls as equal here, so null fields on the cached
                // row and in the arguments still match.
                if (detail.OperationItemId == operationItemId && TextUtils.equals(detail.BarCode, barCode) && TextUtils.equals(detail.ServiceId, serviceId) && TextUtils.equals(detail.Mark, mark)
                        && TextUtils.equals(detail.LotNo, lotNo) && TextUtils.equals(detail.ValidDate, validDate) && TextUtils.equals(detail.SourceType, sourceType)
                        && TextUtils.equals(detail.InDate, inDate) && detail.UnitCost == unitCost && TextUtils.equals(detail.SysBakId, sysBakId) && TextUtils.equals(detail.AgentId, agentId)) {
                    delItem = detail;
                    break;
                }
            }
            if (delItem == null) {
                return;
            }

            // Every issued row with the same key has ScanQuantity reset to zero, not reduced by
            // the deleted quantity. The list is then persisted under the current operation's Id.
            List<OperationDetail> operationDetails = getOperationDetailList();
            for (OperationDetail operationDetail : operationDetails) {
                if (operationDetail.BarCode.equals(barCode) && operationDetail.ServiceId.equals(serviceId) &&
                        operationDetail.Mark.equals(mark) && operationDetail.LotNo.equals(lotNo) &&
                        operationDetail.ValidDate.equals(validDate) && operationDetail.SourceType.equals(sourceType) &&
                        operationDetail.InDate.equals(inDate) && operationDetail.UnitCost == unitCost &&
                        operationDetail.SysBakId.equals(sysBakId) && operationDetail.AgentId.equals(agentId)) {
                    operationDetail.ScanQuantity = 0;
                }
            }

            getOperationBackDetail().remove(delItem);
            OperationDetailDao.updateOperationDetail(operation.Id, operationDetails);
            listener.onSuccess(new DBUtil.DBResult(operationItemId, "删除成功"));
        } catch (DbException e) {
            e.printStackTrace();
            listener.onFailed("删除失败" + e.toString());
        }
    }

    @Override
    public void delOperationBackDetailByCodeOrId(String code, int operationItemId, DBUtil.DBResultListener<DBUtil.DBResult> listener) {
        // A positive operationItemId takes priority over code. The code branch runs only for ids
        // of zero or less and deletes by barcode.
        if (operationItemId > 0) {
            try {
                getDBManager().delete(OperationScanDetail.class, WhereBuilder.b("OperationItemId", "=", operationItemId));
                // The database delete covers every row of the item, and this loop clears the
                // matching cached rows too.
                for (OperationScanDetail detail : getOperationBackDetail()) {
                    if (detail.OperationItemId == operationItemId) {
                        getOperationBackDetail().remove(detail);
                    }
                }
                listener.onSuccess(new DBUtil.DBResult(operationItemId, "删除成功"));
            } catch (DbException e) {
                e.printStackTrace();
                listener.onFailed("删除失败" + e.toString());
            }
        } else if (code != null) {
            try {
                getDBManager().delete(OperationScanDetail.class,
                        WhereBuilder.b("OperationItemId", "=", getOperation().Id).and("BarCode", "=", code));
                // The database delete removes every row with this barcode for the current
                // operation, but only the first cached match is removed here. When the barcode is
                // not cached, remove receives null and changes nothing.
                getOperationBackDetail().remove(getOperationBackDetailByCode(code));
                listener.onSuccess(new DBUtil.DBResult(operationItemId, "删除成功", code));
            } catch (DbException e) {
                e.printStackTrace();
                listener.onFailed("删除失败" + e.toString());
            }
        } else {
            listener.onFailed("删除失败:请检查查询条件");
        }
    }

    @Override
    public void delOperationBackDetailByOperationId(int operationItemId, DBUtil.DBResultListener<DBUtil.DBResult> listener) {
        try {
            // Clears every scan row of the item in both the database and the cache. ScanQuantity
            // is then reset on every cached issued row, not only those of this item, and all of
            // them are persisted.
            getDBManager().delete(OperationScanDetail.class, WhereBuilder.b("OperationItemId", "=", operationItemId));
            for (OperationScanDetail detail : getOperationBackDetail()) {
                if (detail.OperationItemId == operationItemId) {
                    getOperationBackDetail().remove(detail);
                }
            }

            List<OperationDetail> operationDetailList = getOperationDetailList();
            for (OperationDetail operationDetail : operationDetailList) {
                operationDetail.ScanQuantity = 0;
            }

            OperationDetailDao.updateOperationDetail(operation.Id, operationDetailList);
            listener.onSuccess(new DBUtil.DBResult(operationItemId, "删除成功"));
        } catch (DbException e) {
            e.printStackTrace();
            listener.onFailed("删除失败" + e.toString());
        }
    }

    @Override
    public void delExistExceptionOperationBackDetail(DBUtil.DBResultListener<DBUtil.DBResult> listener) {
        try {
            // The ExistException flags come from the last checkCodeException run, so they must be
            // current. A DbException part way through keeps the removals and deletes already done.
            for (OperationScanDetail detail : getOperationBackDetail()) {
                if (detail.ExistException) {
                    getOperationBackDetail().remove(detail);
                    // The delete is scoped by barcode and operation Id only, so every stored row
                    // sharing that barcode goes, including ones that are not flagged.
                    getDBManager().delete(OperationScanDetail.class,
                            WhereBuilder.b("OperationItemId", "=", getOperation().Id).and("BarCode", "=", detail.BarCode));
                }
            }
            listener.onSuccess(new DBUtil.DBResult(getOperation().Id, "删除成功"));
        } catch (DbException e) {
            e.printStackTrace();
            listener.onFailed("删除失败" + e.toString());
        }
    }

    @Override
    public void updateOperationBackDetailByCoddeOrId(String code, int id, int quantity, DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {
        OperationScanDetail detail = null;
        // The lookup uses the code only. A null code, or a code with no cached row, fails with a
        // not-found message.
        if (code != null) {
            detail = getOperationBackDetailByCode(code);
        }
        if (detail == null) {
            dbResultListener.onFailed("不存在该记录");
        } else {
            // The sum is checked before the row is changed, so a failed check leaves both the row
            // and the database as they were. Example: stored 2 plus 3 gives 5, which is over
            // DetailQuantity 4 and fails.
            quantity += detail.Quantity;
            if(quantity > detail.DetailQuantity) {
                dbResultListener.onFailed("超出手术箱总数量");
                return;
            }
            detail.Quantity = quantity;
            try {
                // Only the Quantity column is written, so other fields changed in memory are not
                // persisted here.
                getDBManager().update(detail, "Quantity");
                checkCodeException(code, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        if (false){
                            dbResultListener.onFailed("超过手术箱总数量");
                        }else {
                            dbResultListener.onSuccess(new DBUtil.DBResult("更新成功"));
                        }
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        dbResultListener.onFailed(errorResult.getErrorMsg());
                    }
                });
            } catch (DbException e) {
                e.printStackTrace();
                dbResultListener.onFailed("数据库更新失败:" + e.toString());
            }
        }
    }

    @Override
    public OperationScanDetail getOperationBackDetailByCode(String code) {
        for (OperationScanDetail detail : getOperationBackDetail()) {
            if (detail.BarCode.equals(code)) {
                return detail;
            }
        }
        return null;
    }

    @Override
    public OperationScanDetail getOperationBackDetailById(int id) {
        for (OperationScanDetail detail : getOperationBackDetail()) {
            if (detail.Id == id)
                return detail;
        }
        return null;
    }

    @Override
    public void checkCodeException(String code, MVPApiListener<BaseSuccessResult> listener) {
        // When no scan row exists, the result is onFail and no flags are changed. Every listener
        // call here checks for null first, so a null listener only skips the callbacks.
        OperationScanDetail operationScanDetail = getOperationBackDetailByCode(code);
        if (operationScanDetail == null) {
            if (listener != null)
                listener.onFail(new ErrorResult(1, "扫码记录中不存在该条码"));
            return;
        }
        boolean tmpIsExist = false;
        boolean tmpIsCanRecede = false;
        // Every issued row with the same barcode is examined, and the flags combine across them.
        // The barcode exists if any row matches, and it can be returned if any matching row has
        // Quantity at least the scanned quantity. Example: rows of 2 and 5, scanned 4, gives
        // normal.
        for (OperationDetail operationDetail : getOperationDetailList()) {
            if (operationDetail.BarCode.equals(operationScanDetail.BarCode)) {
                if (operationDetail.Quantity >= operationScanDetail.Quantity) {
                    tmpIsExist = true;
                    tmpIsCanRecede = true;
                } else {
                    tmpIsExist = true;
                }
            }
        }
        // The flags are set only on the cached object. The delete-by-flag method reads them, and
        // no database write happens here.
        operationScanDetail.ExistException = !tmpIsExist;
        operationScanDetail.NumException = !tmpIsCanRecede;
        if (listener != null) {
            if (tmpIsExist && tmpIsCanRecede)
                listener.onSuccess(new BaseSuccessResult("该条码正常"));
            else
                listener.onFail(new ErrorResult(1, "该条码异常"));
        }
    }

    @Override
    public void checkOperationBackDetailException(List<OperationScanDetail> list, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Each cached scan row has its flags refreshed. Each abnormal row sends onFail to the
        // caller, and onSuccess still follows after the loop, so a caller may receive several
        // onFail calls and then one onSuccess.
        for (OperationScanDetail detail : getOperationBackDetail()) {
            checkCodeException(detail.BarCode, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {

                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mvpApiListener.onFail(errorResult);
                }
            });
        }
        mvpApiListener.onSuccess(new BaseSuccessResult("异常判断成功"));
    }

    @Override
    public void commitOperationScanResult(int operationItemId, MVPApiListener<BaseSuccessResult> listener) {
        // Needs initOperationTempItem first. The request body holds the temp item id and the whole
        // cached scan list, which fastjson serialises as Details.
        int operationTempItemId = getOperationTempItem().operationTempItemId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OperationTempItemId", operationTempItemId);
        List<OperationScanDetail> scanDetails = getOperationBackDetail();
        jsonObject.put("Details", scanDetails);
        Api.postJsonStr("api/Operation/Temp/SubmitProduct",
                jsonObject.toJSONString(), listener, BaseSuccessResult.class);
    }

    @Override
    public void getOperationDetailListFromServer(int operationItemId, MVPApiListener<List<OperationDetail>> mvpApiListener) {
        // The same id is sent under two key spellings, operationItemId and OperationItemId.
        Parameter parameter = new Parameter().addParams("operationItemId", operationItemId);
        parameter.addParams("OperationItemId", operationItemId);
        Api.getDataList("api/Operation/Temp/OperationDetails",
                parameter, new MVPApiListener<List<OperationDetail>>() {
            // The caller hears of success only after the server list has been saved to the
            // database and has replaced the cache. A database failure is turned into an
            // ErrorResult with code 1.
            @Override
            public void onSuccess(List<OperationDetail> operationDetails) {
                //保存本地数据库
                saveOperationDetailList(operationDetails, new DBUtil.DBResultListener<DBUtil.DBResult>() {
                    @Override
                    public void onSuccess(DBUtil.DBResult dbResult) {
                        mvpApiListener.onSuccess(operationDetails);
                    }

                    @Override
                    public void onFailed(String msg) {
                        mvpApiListener.onFail(new ErrorResult(1, msg));
                    }
                });
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OperationDetail.class);
    }

    @Override
    public void finishOperationTempItem(int operationItemId, int markTypeCode, MVPApiListener<BaseSuccessResult> listener) {
        // The one id is sent both as operationTempItemId and as id, and markTypeCode is sent as
        // type.
        int operationTempItemId = operationItemId;
        Api.post("api/Operation/Temp/Item/Finish",
                new Parameter().addParams("operationTempItemId", operationTempItemId)
                        .addParams("type", markTypeCode).addParams("id", operationTempItemId), listener, BaseSuccessResult.class);
    }


    @Override
    public void saveOperationBackDetailByCodeAndId(String markType, String barCode, int quantity, String lotNo, String validDate,
                                                   String mark, String serviceId, String sourceType, String inDate, double unitCost,
                                                   String sysBakId, String agentId, DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {
        // Both lookups use the full key, so rows that differ only in lot or service are counted
        // apart, unlike in saveOperationBackDetail.
        OperationScanDetail detail = getOperationBackDetailByCodeAndLotNo(barCode, lotNo, validDate, mark, serviceId, sourceType, inDate, unitCost, sysBakId, agentId);
        OperationDetail operationDetail = getOperationDetailByCodeAndId(barCode, markType, mark, serviceId, validDate, sourceType, inDate, lotNo, unitCost, sysBakId, agentId);
        if (operationDetail == null) {
            // As on the barcode-only path, a code shorter than two characters throws inside
            // substring.
            String s = barCode.substring(0, 2);
            if (!s.equals("69") || s.length() >= 20) {
                dbResultListener.onFailed("不是手术箱中的货物");
            }
            return;
        } else {
            // This is a running-total check against the issued row. Example: issued 5 with 3
            // already scanned; adding 3 makes 6 and fails, while adding 2 makes 5 and passes.
            if (operationDetail.ScanQuantity + quantity > operationDetail.Quantity) {
                dbResultListener.onFailed("超出跟台箱数量");
                return;
            }
            // The in-memory ScanQuantity is raised before the database update. When the update
            // throws, the cached value stays raised while the stored row does not.
            operationDetail.ScanQuantity += quantity;
            try {
                dbManager.update(operationDetail);
                // An existing scan row is only updated, then goes through the same exception
                // check and callback as a new row.
                if (detail != null) {
                    // No separate cap is checked on an existing scan row, because the issued-row
                    // check above already bounds the total.
                    detail.Quantity += quantity;
                    dbManager.update(detail);
                    checkCodeException(barCode, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult baseSuccessResult) {
                            dbResultListener.onSuccess(new DBUtil.DBResult(baseSuccessResult.getOkMsg()));
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            dbResultListener.onFailed(errorResult.getErrorMsg());
                        }
                    });
                } else {
                    detail = new OperationScanDetail();
                    // A new object starts with Quantity at its default, so after this line it
                    // holds exactly the scanned quantity.
                    detail.Quantity += quantity;
                    detail.BarCode = barCode;
                    detail.OperationItemId = getOperation().Id;
                    detail.DetailQuantity = operationDetail.Quantity;
                    detail.LotNo = operationDetail.LotNo;
                    detail.ProductName = operationDetail.ProductName;
                    detail.ProductNo = operationDetail.ProductNo;
                    detail.ValidDate = operationDetail.ValidDate;
                    detail.MarkType = operationDetail.MarkType;
                    detail.SalesTaxRate = operationDetail.SalesTaxRate;
                    detail.TaxRate = operationDetail.TaxRate;
                    detail.Mark = operationDetail.Mark;
                    detail.ServiceName = operationDetail.ServiceName;
                    detail.ServiceId = operationDetail.ServiceId;
                    detail.InDate = operationDetail.InDate;
                    detail.UnitCost = operationDetail.UnitCost;
                    detail.SysBakId = operationDetail.SysBakId;
                    detail.AgentId = operationDetail.AgentId;
                    detail.SourceType = operationDetail.SourceType;
                    detail.SourceTypeName = operationDetail.SourceTypeName;
                    dbManager.save(detail);

                    // The new row is read back by its full key to pick up the database Id. A
                    // looser filter could return an older row that shares the barcode.
                    detail.Id = dbManager.selector(OperationScanDetail.class)
                            .where("BarCode", "=", detail.BarCode)
                            .and("LotNo", "=", detail.LotNo)
                            .and("ProductNo", "=", detail.ProductNo)
                            .and("ValidDate", "=", detail.ValidDate)
                            .and("ProductName", "=", detail.ProductName)
                            .and("Mark", "=", detail.Mark)
                            .and("ServiceId", "=", detail.ServiceId)
                            .and("InDate", "=", detail.InDate)
                            .and("UnitCost", "=", detail.UnitCost)
                            .and("SysBakId", "=", detail.SysBakId)
                            .and("AgentId", "=", detail.AgentId)
                            .and("SourceType", "=", detail.SourceType).findFirst().Id;
                    // The row joins the cache before the check, because checkCodeException finds
                    // rows through the cache.
                    getOperationBackDetail().add(detail);
                    checkCodeException(barCode, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult baseSuccessResult) {
                            dbResultListener.onSuccess(new DBUtil.DBResult(baseSuccessResult.getOkMsg()));
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            dbResultListener.onFailed(errorResult.getErrorMsg());

                        }
                    });
                }
            } catch (DbException e) {
                e.printStackTrace();
                dbResultListener.onFailed("保存失败:" + e.toString());
            }
        }
    }

    @Override
    public OperationScanDetail getOperationBackDetailByCodeAndLotNo(String barCode, String lotNo, String validDate, String mark, String serviceId,
                                                                    String sourceType, String inDate, double unitCost, String sysBakId, String agentId) {
        // TextUtils.equals treats two nulls as equal, and unit cost is compared by exact double
        // equality.
        for (OperationScanDetail detail : getOperationBackDetail()) {
            if (TextUtils.equals(detail.BarCode, barCode) && TextUtils.equals(detail.LotNo, lotNo) && TextUtils.equals(detail.ValidDate, validDate)
                    && TextUtils.equals(detail.Mark, mark) && TextUtils.equals(detail.ServiceId, serviceId) && TextUtils.equals(detail.SourceType, sourceType)
                    && TextUtils.equals(detail.InDate, inDate)
                    && detail.UnitCost == unitCost
                    && TextUtils.equals(detail.SysBakId, sysBakId) && TextUtils.equals(detail.AgentId, agentId)
            )
                return detail;
        }
        return null;
    }

    /**
     * Filled by getOperationItemDetailListFromServer. It is a plain ArrayList, unlike the two
     * copy-on-write caches.
     */
    private List<OperationRelativeDetail> operationRelativeDetailList;

    public List<OperationRelativeDetail> getOperationRelativeDetailList() {
        if (operationRelativeDetailList == null)
            operationRelativeDetailList = new ArrayList<>();
        return operationRelativeDetailList;
    }

    @Override
    public void getOperationItemDetailListFromServer(int operationTempItemId, MVPApiListener<OperationRelativeDetail> mvpApiListener) {
        // The method's operationTempItemId is sent as operationItemId.
        Api.getDataList("api/Operation/Item/LookDetail", new Parameter().addParams("operationItemId", operationTempItemId),
                new MVPApiListener<List<OperationRelativeDetail>>() {
                    @Override
                    public void onSuccess(List<OperationRelativeDetail> operationRelativeDetails) {
                        // The cache takes the whole server list, but the caller receives only its
                        // first element. An empty list replaces the cache and then reports
                        // failure.
                        getOperationRelativeDetailList().clear();
                        getOperationRelativeDetailList().addAll(operationRelativeDetails);

                        if (operationRelativeDetails != null && !operationRelativeDetails.isEmpty()) {
                            mvpApiListener.onSuccess(operationRelativeDetails.get(0));
                        } else {
                            mvpApiListener.onFail(new ErrorResult(1, "未获数据"));
                        }
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, OperationRelativeDetail.class);
    }
}
