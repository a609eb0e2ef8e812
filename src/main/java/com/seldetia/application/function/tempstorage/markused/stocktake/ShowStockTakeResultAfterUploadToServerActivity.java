/*
 * Shows the stock-take rows of one temp-store record in a two-pane list, with product numbers on
 * the left and quantities on the right, and lets the document maker finish the bill on the server.
 * On reload it checks a server summary against the local TempStoreInitRecord. It then runs either
 * a by-quantity fetch or a full sync, and either path keeps the server rows in mResponse, writes
 * them locally, auto-adjusts quantities and reloads the list. Finishing, with or without a
 * signature, goes through markUsedToServer, which posts one JSON object per child row before the
 * bill is executed.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.facebook.stetho.common.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.TempStoreRecordResultToServerBean;
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.markused._dao.ItemListDao;
import com.seldetia.application.function.tempstorage.markused._dao.ScanResultDao;
import com.seldetia.application.function.tempstorage.markused._dao.TempStoreInitRecordDao;
import com.seldetia.application.function.tempstorage.markused.util.ValidateUtil;
import com.seldetia.application.util.DBUtil;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SaveNewScrawlAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.wiget.SpinnerEditText;
import com.evrorex.ScrawlActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * The same row type feeds both panes, and both list getters return one shared list, so a left row
 * and a right row with the same index always describe the same parent.
 */
public class ShowStockTakeResultAfterUploadToServerActivity
        extends BaseDetailListToolbarActivity<BasePresenter, BaseModel,
        TempStoreStocktakeParent, TempStoreStocktakeParent> {

    /**
     * Read from the "stock_take_id" extra, defaulting to 0. It scopes every local query as
     * TempStoreStocktakeId, and it is the RecordId for the full sync and the signature upload.
     */
    int mStockTakeId;
    /**
     * Read from the "bill_type" extra, defaulting to the temp-store stock-take type. Local queries
     * use it together with mStockTakeId, so rows of other bill types for the same id stay out of
     * this screen.
     */
    int mBillType;
    /**
     * This is the single backing list for both panes. Rx callbacks clear and refill it while
     * adapters may be iterating, and a copy-on-write list lets an iteration keep working on the
     * snapshot it started with.
     */
    private List<TempStoreStocktakeParent> mTempStoreStockTakeParents = new CopyOnWriteArrayList<>();
    /**
     * Unpacked from the "parcelable_bean" extra. It supplies the operator and the company,
     * service, hospital and department ids, and it is used without null checks in updateRightItem,
     * onRightItemClick and the request builders.
     */
    private TempStoreRecord mTempStoreRecord;
    /**
     * Created in initHeadAndFootContainer. updateProductNoList returns early while it is still
     * null.
     */
    private SpinnerEditText<String> mProductNoSearch;

    /**
     * Holds the JSON text of the last server "rows" array from TempStoreListByQty or
     * synchronousDate. markUsedToServer refuses to run while it is null and reads the per-child
     * Auto flags from it.
     */
    private String mResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. Of the bus subscriptions below, one reloads the list from the
        // database when any screen posts the scan-result list flag. Another closes this screen,
        // and the signature subscription only records the saved path, which onRestart later
        // uploads.
        super.onCreate(savedInstanceState);
        /**更新数量列表*/
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.TEMPSTORESTOCKTAKESCANRESULTLIST)
                .subscribe(action -> getResultFromDbAndRefresh());

        // finishTempStoreStockTakeBill posts a FinishAction with exactly this flag, so scan
        // screens that listen for it close together with this one.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.TEMPSTORESTOCKTAKESCANLIST)
                .subscribe(action -> finish());
        /**签字*/
        RxBus.getInstance().toObservable(this, SaveNewScrawlAction.class)
                .subscribe(action -> mSignFilePath = action.ScrawlSavePath);
    }


    /**
     * Coming back from the signature screen restarts this activity. uploadSignFile returns at once
     * unless a signature path has been recorded, so an ordinary restart sends nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        uploadSignFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared row list once the base class has torn the screen down.
        RecycleUtils.recycleCollection(mTempStoreStockTakeParents);
    }

    @Override
    protected void initData() {
        super.initData();
        // The record, id and bill type must be read before onReload, because the server check it
        // starts uses all three. The override only forwards the view to super, so passing null is
        // accepted.
        final Intent intent = getIntent();
        mTempStoreRecord = intent.getParcelableExtra
                ("parcelable_bean");
        mStockTakeId = intent.getIntExtra("stock_take_id", 0);
        mBillType = intent.getIntExtra("bill_type", TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);

        /**刷新list*/
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();

        setTitle("暂存明细调整");

        hideButtons();

        // Dereferences mTempStoreRecord, so the parcelable extra has to be present by the time the
        // view is built.
        updateRightItem();

    }

    /**
     * Only the document maker gets the finish text on the right toolbar item. Everyone else gets
     * no text, and onRightItemClick repeats the same check, so tapping that slot does nothing for
     * them.
     */
    private void updateRightItem() {
        if (!ValidateUtil.isDocumentMaker(mTempStoreRecord.getOperator())) {
            return;
        }
        setRightItemText(getStringByRes(R.string.finish_mark_used_bill));
    }

    /**
     * First reloads all parents of this stock take without a product filter. If any still carries
     * an exception, it shows a toast and stops. Otherwise it offers a choice between signing
     * before finishing and finishing directly.
     */
    @Override
    protected void onRightItemClick() {
        if (!ValidateUtil.isDocumentMaker(mTempStoreRecord.getOperator())) {
            return;
        }

        /**完成已用单*/
        addDisposable(ScanResultDao.getStockTakeParentListFromDb(null, mBillType, mStockTakeId)
                .subscribe(tempStoreStockTakeParents -> {
            //check数量完成情况
            if (ScanResultDao.checkHaveException2(mBillType, mStockTakeId,
                    tempStoreStockTakeParents)) {
                msgToast("请分配橙色字体条目的已用未用!");
                return;
            }

            // Runs only after the detail rows are posted and the init record is marked uploaded.
            // It then executes the bill on the server.
            MVPApiListener apiListener = new MVPApiListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    finishTempStoreStockTakeBill();
                }

                @Override
                public void onFail(ErrorResult error) {
                    msgToast(error.getErrorMsg());
                }
            };

            // The sign-and-finish button opens ScrawlActivity. Its saved path comes back through
            // the bus, and onRestart then uploads it, which in turn calls markUsedToServer and
            // finishTempStoreStockTakeBill. The finish button skips the signature and uploads
            // straight away.
            showConfirmDialog(getStringByRes(R.string.finish_mark_used_bill), "确认完成实盘?",
                    "签名并完成", (dialog, which) -> {
                        // Clears any earlier path so that backing out of the signature screen
                        // cannot make the next restart upload an old signature.
                        mSignFilePath = null;
                        ScrawlActivity.jump(null,
                                "此签名仅供致新医疗".concat("\n")
                                        .concat("暂存实盘确认使用").concat("\n")
                                        .concat("签收日期：")
                                        .concat(TimeUtils.getNowString
                                                (TimeUtils.getSafeDateFormat("yyyy-MM-dd"))));
                    },
                    getStringByRes(R.string.finish), (dialog, which) -> {
                        // This flag differs from the scan-result flag this screen filters on, so
                        // the post reaches other listeners and does not reload this list.
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.TEMPSTORESTOCKTAKESCANLIST));
                        markUsedToServer(apiListener);
                    }, true);
        }));

    }

    /**
     * Parses mResponse into server beans on the io scheduler. On the computation scheduler it
     * reads children and real-service parents from the database and builds one JSON object per
     * child, then posts the array. On success it persists the uploaded flags, marks the init
     * record uploaded and calls apiListener.
     */
    public void markUsedToServer(MVPApiListener apiListener) {
        // mResponse is only set after a server fetch has returned rows. Until then there are no
        // Auto flags to merge, so the upload is refused with a toast.
        if (mResponse == null) {
            msgToast("数据同步中,请稍后再试!");
            return;
        }
        // Filled inside the computation step and read again in the success callback, which
        // persists the uploaded flags of these same objects.
        final List<TempStoreStocktakeParent> allParents = new CopyOnWriteArrayList<>();
        showProgressDialog();
        //转成json
        addDisposable(Observable.just(mResponse)
                .subscribeOn(Schedulers.io())
                .map(s -> GsonUtils.<List<TempStoreRecordResultToServerBean>>fromJson(s,
                        new TypeToken<List<TempStoreRecordResultToServerBean>>() {
                        }.getType()))
                .observeOn(Schedulers.computation())
                .map(tempStoreRecordResultToServerBeans -> {
                    DbManager db = ZDB.getDbManager();

                    CopyOnWriteArrayList<TempStoreStocktakeChild> temp = new CopyOnWriteArrayList<TempStoreStocktakeChild>();
                    try {
                        // Children are ordered by InDate, so within each parent the JSON objects
                        // come out in InDate order.
                        List<TempStoreStocktakeChild> tempStoreStocktakeChildList = db.selector
                                (TempStoreStocktakeChild.class).where("TempStoreStocktakeId",
                                "=", mStockTakeId).orderBy("InDate").findAll();
                        if (tempStoreStocktakeChildList != null) {
                            temp.addAll(tempStoreStocktakeChildList);
                        }
                        // Only parents of this stock take and bill type whose ServiceType matches
                        // the real-service constant are uploaded. Parents of other service types
                        // contribute no rows.
                        List<TempStoreStocktakeParent> parentList = db.selector
                                (TempStoreStocktakeParent.class).where("TempStoreStocktakeId",
                                "=", mStockTakeId).and("BillType", "=", mBillType)
                                .and("ServiceType", "=", TempStoreStocktakeParent.SERVICE_TYPE_REAL).findAll();
                        if (parentList != null) {
                            allParents.addAll(parentList);
                        }

                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    JSONArray jsonArray = new JSONArray();
                    // Every parent of this stock take that the unfiltered list shows (ServiceType
                    // 1) is sent, whatever product-number filter is shown in the list.
                    for (int i = 0; i < allParents.size(); i++) {
                        TempStoreStocktakeParent tempStoreStocktakeParent =
                                allParents.get(i);

                        // Children are matched to a parent by Pid against the parent's Id with a
                        // full scan of all children, so the cost grows with parents times
                        // children.
                        List<TempStoreStocktakeChild> temp2 = new ArrayList<>();
                        for (TempStoreStocktakeChild child : temp) {
                            if (child.Pid == tempStoreStocktakeParent.Id) {
                                temp2.add(child);
                            }
                        }

                        // One object per child: parent fields such as bar code, product number,
                        // lot and valid date are repeated in each object, and Id is the child's
                        // own id.
                        for (int i1 = 0; i1 < temp2.size(); i1++) {
                            TempStoreStocktakeChild tempStoreStocktakeChild = temp2.get(i1);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("BarCode", tempStoreStocktakeParent
                                    .BarCode);
                            jsonObject.put("ProductNo", tempStoreStocktakeParent
                                    .ProductNo);
                            jsonObject.put("Specification", tempStoreStocktakeParent
                                    .Specification);
                            jsonObject.put("ValidDate", tempStoreStocktakeParent
                                    .ValidDate);
                            jsonObject.put("LotNo", tempStoreStocktakeParent
                                    .LotNo);
                            // ItemId carries the parent's stock-take id, which is the same value
                            // for every object in the array, not the parent's own Id.
                            jsonObject.put("ItemId", tempStoreStocktakeParent
                                    .TempStoreStocktakeId);
                            jsonObject.put("CompnayId", mTempStoreRecord.getCompanyId());
                            jsonObject.put("Id", tempStoreStocktakeChild.Id);
                            jsonObject.put("ProductId", tempStoreStocktakeParent.ProductId);
                            jsonObject.put("ServiceId", tempStoreStocktakeParent.ServiceId);


                            jsonObject.put("UsedQty", tempStoreStocktakeChild.UsedQuantity);
                            jsonObject.put("UnUsedQty", tempStoreStocktakeChild.UnUsedQuantity);

                            // Worked example: with Quantity 10, UsedQuantity 6 and UnUsedQuantity
                            // 3, UnCheckQty is 10 - 6 - 3 = 1. Nothing clamps it, so it can be
                            // negative if the used and unused counts exceed Quantity.
                            final int noCheckQuantity = tempStoreStocktakeChild.Quantity -
                                    tempStoreStocktakeChild.UsedQuantity -
                                    tempStoreStocktakeChild.UnUsedQuantity;
                            jsonObject.put("UnCheckQty", noCheckQuantity);

                            // Auto is looked up by child Id across the details of every server
                            // bean. If the id matches more than once, the last match wins. If it
                            // never matches, the object has no Auto key.
                            for (TempStoreRecordResultToServerBean bean :
                                    tempStoreRecordResultToServerBeans) {
                                List<TempStoreRecordResultToServerBean.DetailBean> detail =
                                        bean.getDetail();
                                for (TempStoreRecordResultToServerBean.DetailBean bean1 : detail) {
                                    if (tempStoreStocktakeChild.Id == bean1.getId()) {
                                        jsonObject.put("Auto", bean1.getAuto());
                                    }
                                }
                            }
                            jsonObject.put("Group", "1");
                            jsonObject.put("Status", "used");
                            // Sets the flag only on the in-memory parent. It reaches the database
                            // through updateStockTakeParentAndChild, and only after the server
                            // accepts the post.
                            tempStoreStocktakeParent.ScanNumHaveUploaded = true;
                            jsonArray.add(jsonObject);
                        }
                    }

                    return jsonArray.toJSONString();
                })
                .subscribe(s -> Api.postJsonStr("api/v2/TempStore/TempStoreRecordApi/CreateTempStoreRecordDetail"
                        , s, new MVPApiListener<BaseSuccessResult>() {
                            // The uploaded flags are persisted before the init record is marked.
                            // apiListener fires only after that second step emits.
                            @Override
                            public void onSuccess(BaseSuccessResult data) {

                                /**上传成功后 更新已上传和scanhaveuploaded*/
                                ScanResultDao.updateStockTakeParentAndChild(allParents);

                                addDisposable(TempStoreInitRecordDao.setHaveUploadedResult
                                        (
                                                ShowStockTakeResultAfterUploadToServerActivity.this, mStockTakeId,
                                                mBillType).subscribe(b -> {
                                    if (apiListener != null) {
                                        apiListener.onSuccess(null);
                                    }
                                }));
                            }

                            @Override
                            public void onFail(ErrorResult error) {
                                msgToast(error.getErrorMsg());
                            }


                        }, BaseSuccessResult.class),
                        e -> e.printStackTrace()));

    }

    /**
     * Executes the bill on the server by id. On success it shows the server message, asks the main
     * list to refresh and closes the scan screens. Only then does it delete the local children of
     * this stock take and close this screen.
     */
    final void  finishTempStoreStockTakeBill() {
        Parameter parameter = new Parameter();
        parameter.addParams("id", mStockTakeId);
        Api.post("api/v2/TempStore/TempStoreRecordApi/ExecuteAsync", parameter, new
                MVPApiListener<BaseSuccessResult>() {

                    @Override
                    public void onSuccess(BaseSuccessResult data) {

                        msgToast(data.getOkMsg());

                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.MARKUSEDMAINLIST));
                        /**通知扫描实盘也finish*/
                        RxBus.getInstance().post(new FinishAction(FinishAction.TEMPSTORESTOCKTAKESCANLIST));

                        // The local children are deleted only after a server success, so a failed
                        // execute keeps them for another attempt.
                        ScanResultDao.delectStocktakeChildByStockTakeId(mBillType, mStockTakeId);

                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    protected List<TempStoreStocktakeParent> getRightRvList() {
        // Both panes share this list, so changes to it show on both sides at the next refresh.
        return mTempStoreStockTakeParents;
    }

    @Override
    protected List<TempStoreStocktakeParent> getLeftRvList() {
        return mTempStoreStockTakeParents;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreStocktakeParent item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreStocktakeParent item, int position) {
        // After auto-binding, tv3 and tv7 are overwritten with the parent's total used and total
        // unused counts. The parent is read again by the holder's layout position, not taken from
        // item.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        /**update未用和已用的显示*/
        TempStoreStocktakeParent parent = getRightRvList().get(holder.getLayoutPosition());

        TextView usedQuantityTextView = (TextView) holder.getView(R.id.tv3);
        ((TextView)holder.getView(R.id.tv7)).setText(String.valueOf(parent.TotalUnUsedQuantity));
        usedQuantityTextView.setText(String.valueOf(parent.TotalUsedQuantity));
    }

    /**
     * Colors the left product number with the same exception color as the right pane, so an
     * exception row stands out on both sides.
     */
    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempStoreStocktakeParent item, int position) {
        /**根据异常改变字体颜色*/
        holder.setTextColor(R.id.tv, getExceptionColor(item.ExceptionStatusCode));

    }

    /**
     * Passes the bill type, the clicked parent and the record's operator to AdjustDetailActivity.
     */
    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreStocktakeParent item) {
        final Bundle bundle = new Bundle();
        bundle.putInt("bill_type", mBillType);
        // Replaces a null Detail with an empty list before parceling, so the receiving screen
        // always gets a list.
        if (item.Detail == null) {
            item.Detail = new ArrayList<>();
        }
        bundle.putParcelable("PARCELABLE_BUNDLE_KEY",
                item);

        bundle.putString("OPERATOR_BUNDLE_KEY", mTempStoreRecord.getOperator());

        JumpUtil.GotoActivity(this, bundle, AdjustDetailActivity.class);
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void afterInflaterLeftHead(View view) {
        view.setTag("ProductNo");
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreStocktakeParent item, int position) {
        /**根据异常改变字体颜色*/
        changeTextColorByIsException(holder, item);
    }

    /**
     * Applies the row's exception color to each view that the observable emits. Plain TextViews
     * and auto-bind views are handled, and any other view type is left unchanged.
     */
    private void changeTextColorByIsException(ViewHolder holder, TempStoreStocktakeParent
            tempStoreStockTakeScanResult) {
        addDisposable(ViewUtil.getChangeTextColorObservable(holder)
                .subscribe(v -> {
                    int color = getExceptionColor(tempStoreStockTakeScanResult
                            .ExceptionStatusCode);
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(color);
                    } else if (v instanceof ViewUtil.AutoBindDataView) {
                        ((ViewUtil.AutoBindDataView) v).setTextColor(color);
                    }

                }));
    }


    @Override
    protected void initRightRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv3)).setText("已用数");
        ((TextView) view.findViewById(R.id.tv7)).setText("未用数");
    }

    /**
     * Reloading always begins with the server summary check, which ends by refilling the list from
     * the database.
     */
    @Override
    public void onReload(View view) {
        super.onReload(view);
        WhetherGetGroupTempStoreCount(mTempStoreRecord);
    }

    /**
     * Reloads every parent without a product filter. The list is cleared even when the query
     * yields null, so a null result empties the screen.
     */
    private void getResultFromDbAndRefresh() {
        addDisposable(
                ScanResultDao.getStockTakeParentListFromDb(null,
            mBillType, mStockTakeId)
                .subscribe(tempStoreStockTakeParents1 -> {
                    getRightRvList().clear();
                    if (tempStoreStockTakeParents1 != null) {
                        getRightRvList().addAll(tempStoreStockTakeParents1);
                    }

                    /**check数量完成情况*/
                    addDisposable(Observable.just(ScanResultDao.checkHaveException2(mBillType,
                            mStockTakeId,
                            tempStoreStockTakeParents1))
                            .compose(new TransformerThreadIO2Main<>())
                            .subscribe(aBoolean -> {
                                /**刷新*/
                                if (aBoolean) {
                                    msgToast("请调整橙色条目的已用未用!");
                                }

                                refreshRecyclerView();
                            }));
                }));
    }

    /**
     * Maps the exception code to a text color. Code 1 gives red, code 2 gives a parsed hex color,
     * and every other code, including 0, gives black.
     */
    private int getExceptionColor(int ExceptionStatusCode) {
        int color = Color.BLACK;
        switch (ExceptionStatusCode) {
            case 1:
                color = Color.RED;
                break;
            case 2:
                color = Color.parseColor("#fa8072");
                break;
        }
        return color;
    }

    /**
     * Fetches the server's group summary for this record. If the summary matches the local init
     * record, only the by-quantity rows are fetched. Otherwise, and whenever parsing fails, a full
     * sync runs. Both paths then auto-adjust quantities and reload the list.
     */
    public void WhetherGetGroupTempStoreCount(TempStoreRecord tempStoreRecord) {
        /**check*/
        final Parameter parameter = new Parameter();
        parameter.addParams("RecordId", tempStoreRecord.getId());
        parameter.addParams("CompanyId", tempStoreRecord.getCompanyId());
        parameter.addParams("ServiceId", tempStoreRecord.getServiceId());
        parameter.addParams("HospitalId", tempStoreRecord.getHospitalId());
        parameter.addParams("HospitalDeptId", tempStoreRecord.getHospitalDepartId());
        Api.get("api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListCount", parameter,
                new MVPApiListener<Object>() {
                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void parseResponseString(String jsonString) {
                        // Any exception here, whether from a malformed body, a missing number or a
                        // missing local record, falls through to the catch block and a full sync.
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(jsonString);
                            int status = jsonObject.getIntValue("status");
                            // If the status is not 1, or the rows are empty, nothing further
                            // happens and the list keeps its current contents.
                            if (status == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                                if (jsonArray != null && !jsonArray.isEmpty()) {
                                    JSONObject data = jsonArray.getJSONObject(0);
                                    // getInteger returns a boxed value, and assigning it to an int
                                    // unboxes it. A missing field therefore throws and leads to
                                    // the full-sync fallback.
                                    int key = data.getInteger("Key");
                                    int mn = data.getInteger("Mn");
                                    int mx = data.getInteger("Mx");
                                    int ctn = data.getInteger("Ctn");
                                    String updateTime = data.getString("UpdateTime");

                                    /**取出local mn mx ctn update等  对比看是否一致*/
                                    final TempStoreInitRecord tempStoreInitRecord = TempStoreInitRecordDao.getTempStoreInitRecord
                                            (mStockTakeId, mBillType);

                                    final int offlineCount = tempStoreInitRecord.Ctn;
                                    final int offlineMn = tempStoreInitRecord.Mn;
                                    final int offlineMx = tempStoreInitRecord.Mx;

                                    // Takes the cheaper by-quantity path only when all five values
                                    // agree. For example, Key equal to the record id, an identical
                                    // UpdateTime, and Mn, Mx and Ctn of 3, 40 and 12 both locally
                                    // and on the server. Any single difference forces the full
                                    // sync.
                                    if (key == tempStoreRecord.getId() &&
                                            TextUtils.equals(updateTime, tempStoreRecord
                                                    .getUpdatedTime()) &&
                                            mn == offlineMn &&
                                            mx == offlineMx &&
                                            ctn == offlineCount) {
                                        /**直接获取*/
                                        TempStoreListByQty(tempStoreRecord, new DBUtil
                                                .DBResultListener() {
                                            @Override
                                            public void onSuccess(Object o) {

                                                /**自动调整数量*/
                                                addDisposable(ScanResultDao
                                                        .autoAdjustQuantity(mBillType, mStockTakeId)
                                                        .subscribe
                                                                (aBoolean -> getResultFromDbAndRefresh
                                                                        ()));
                                            }

                                            @Override
                                            public void onFailed(String error) {

                                            }
                                        });
                                    } else {
                                        // Here the summary differs, so everything is pulled again
                                        // through the full sync.
                                        synchronousDate(new DBUtil.DBResultListener() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                /**自动调整数量*/
                                                addDisposable(ScanResultDao.autoAdjustQuantity
                                                        (mBillType, mStockTakeId)
                                                        .subscribe(aBoolean ->
                                                                getResultFromDbAndRefresh()));
                                            }

                                            @Override
                                            public void onFailed(String error) {

                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("", e);

                            // Fallback after any failure while reading or comparing the summary.
                            // It runs the same full sync and adjustment as a mismatch would.
                            synchronousDate(new DBUtil.DBResultListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    /**自动调整数量*/
                                    addDisposable(ScanResultDao.autoAdjustQuantity
                                            (mBillType, mStockTakeId)
                                            .subscribe(aBoolean ->
                                                    getResultFromDbAndRefresh()));
                                }

                                @Override
                                public void onFailed(String error) {

                                }
                            });
                        }
                    }

                }, Object.class, true);
    }

    /**
     * Fetches the rows by quantity for this record and keeps them in mResponse. It then writes
     * them locally through the valid-data update and calls dbResultListener once that write
     * succeeds. If the write fails, only a toast is shown.
     */
    public void TempStoreListByQty(TempStoreRecord tempStoreRecord, DBUtil
            .DBResultListener dbResultListener) {

        final Parameter parameter = new Parameter();
        parameter.addParams("RecordId", tempStoreRecord.getId());
        parameter.addParams("CompanyId", tempStoreRecord.getCompanyId());
        parameter.addParams("ServiceId", tempStoreRecord.getServiceId());
        parameter.addParams("HospitalId", tempStoreRecord.getHospitalId());
        parameter.addParams("HospitalDeptId", tempStoreRecord.getHospitalDepartId());
        Api.get("api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListByQty", parameter,
                new MVPApiListener<Object>() {
                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void parseResponseString(String jsonString) {
                        JSONObject jsonObject = JSONObject.parseObject(jsonString);
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        // When the body has no rows array, mResponse keeps its old value and the
                        // listener is never called.
                        if (jsonArray != null) {
                            mResponse = jsonArray.toJSONString();
                            ItemListDao
                                    .updateTempStoreStockTakeFromServerToDbForValidData
                                            (
                                            ShowStockTakeResultAfterUploadToServerActivity.this, mResponse,
                                                    tempStoreRecord, mBillType, new
                                                    DBUtil.DBResultListener<DBUtil.DBResult>() {
                                                @Override
                                                public void onSuccess(DBUtil.DBResult dbResult) {
                                                    if (dbResultListener != null) {
                                                        dbResultListener.onSuccess(null);
                                                    }
                                                }

                                                @Override
                                                public void onFailed(String error) {
                                                    msgToast(error);
                                                }
                                            });
                        }
                    }

                }, Object.class, true);

    }


    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer,
                                            LinearLayoutCompat footContainer,
                                            LinearLayoutCompat bottomContainer) {
        super.initHeadAndFootContainer(headContainer, footContainer, bottomContainer);

        headContainer.setFocusableInTouchMode(true);
        headContainer.setFocusable(true);
        /**产品名称筛选*/
        mProductNoSearch = new SpinnerEditText<>(this);
        LinearLayoutCompat.LayoutParams layoutParams =
                new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        SystemUtil.dp2px(40.0F));
        mProductNoSearch.setLayoutParams(layoutParams);
        mProductNoSearch.setBackgroundResource(R.drawable.whitebox_storke1);
        mProductNoSearch.setShowType(1);
        mProductNoSearch.setAutoCheckShowType(false);
        // Index 0 is the catch-all entry that updateProductNoList puts first, so choosing it loads
        // without a filter. Any other index filters by the chosen product number.
        mProductNoSearch.setOnItemClickListener((s, text, itemView, i, l, s1) -> {
            if (i == 0) {
                //显示全部
                getDataAndRefresh(null);
            } else {
                getDataAndRefresh(s);
            }
        });
        headContainer.addView(mProductNoSearch);
        // mProductNoSearch now exists, so the guard in updateProductNoList passes.
        updateProductNoList(mStockTakeId, mBillType);
    }

    /**
     * Fills the filter with a catch-all entry followed by the distinct product numbers of this
     * stock take and bill type. It then shows the catch-all entry.
     */
    private void updateProductNoList(int stockTakeId, int billType) {
        if (mProductNoSearch == null) {
            return;
        }
        DbManager db = ZDB.getDbManager();
        // The ids are turned into strings before formatting because MessageFormat would group a
        // plain number. For example, 12345 would become 12,345 and break the SQL.
        String sql = MessageFormat.format("SELECT DISTINCT(ProductNo)FROM TempStoreStocktakeParent" +
                " WHERE TempStoreStocktakeId ={0} And BillType={1}", String.valueOf
                (stockTakeId), String.valueOf(billType));
        Cursor cursor = null;
        List<String> list = new ArrayList<>();
        list.add("全部");
        try {
            cursor = db.execQuery(sql);
            // On a DbException no product numbers are added, and the filter offers only the
            // catch-all entry.
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("ProductNo")));
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        mProductNoSearch.setList(list);
        mProductNoSearch.setText(list.get(0));
    }

    /**
     * Reads the init record, whose flag tells whether scan counts should overwrite the totals, and
     * then loads and shows the rows for the given product filter.
     */
    private void getDataAndRefresh(String filterProductNo) {
        /**得到数据初始化标志位 check是否需要更新当前表单的数量!!*/
        /**取出传递性数据*/
        final TempStoreInitRecord tempStoreInitRecord = TempStoreInitRecordDao.getTempStoreInitRecord
                (mStockTakeId, mBillType);

        /**显示上传数据*/
        getDbResultAndRefresh(filterProductNo, tempStoreInitRecord);
    }

    /**
     * Loads parents for the filter and, when the init record reports changed scans, overwrites the
     * stored totals with the scan counts, saves them and clears the flag. It then checks for
     * exceptions and refreshes.
     */
    private void getDbResultAndRefresh(String filterProductNo, TempStoreInitRecord
            tempStoreInitRecord) {
        addDisposable(ScanResultDao.getStockTakeParentListFromDb(filterProductNo,
                mBillType, mStockTakeId)
                .subscribe(tempStoreStockTakeParents -> {
                    // Unlike getResultFromDbAndRefresh, a null result here leaves the previous
                    // list on screen.
                    if (tempStoreStockTakeParents != null) {
                        getRightRvList().clear();
                        getRightRvList().addAll(tempStoreStockTakeParents);
                    }

                    DbManager db = ZDB.getDbManager();
                    if (tempStoreInitRecord.ScanRecordHaveChanged) {
                        //扫描记录有变化时用扫描数量覆盖合计
                        for (TempStoreStocktakeParent parent :
                                getRightRvList()) {
                            // Worked example: with SumQTY 10, ScanUnUsedQuantity 2 and
                            // ScanUsedQuantity 5, the totals become 2 and 5, and NoCheckQuantity
                            // becomes 10 - 2 - 5 = 3.
                            parent.TotalUnUsedQuantity = parent.ScanUnUsedQuantity;
                            parent.TotalUsedQuantity = parent.ScanUsedQuantity;
                            parent.NoCheckQuantity = parent.SumQTY - parent
                                    .TotalUnUsedQuantity - parent.TotalUsedQuantity;
                        }
                        try {
                            // Saves the list as shown, which under a product filter covers only
                            // the matching parents.
                            db.saveOrUpdate(getRightRvList());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // The cleared flag is persisted, so later loads keep the stored totals
                        // until the scans change again.
                        tempStoreInitRecord.ScanRecordHaveChanged = false;
                        TempStoreInitRecordDao.updateTempStoreInitRecord(tempStoreInitRecord);
                    }

                    /**check数量完成情况*/
                    if (ScanResultDao.checkHaveException2(mBillType, mStockTakeId,
                            tempStoreStockTakeParents)) {
                        msgToast("请分配橙色字体条目的已用未用!");
                    }

                    /**刷新*/
                    refreshRecyclerView();
                }));
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_stocktake_scanresult;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    /**
     * Pulls the full group list for this record, using mStockTakeId as RecordId, and keeps it in
     * mResponse. It then writes it locally through the second server-to-db update and calls
     * dbResultListener once that write succeeds.
     */
    private void synchronousDate(DBUtil.DBResultListener dbResultListener) {
        /**check*/
        final Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", mTempStoreRecord.getCompanyId());
        parameter.addParams("ServiceId", mTempStoreRecord.getServiceId());
        parameter.addParams("HospitalId", mTempStoreRecord.getHospitalId());
        parameter.addParams("RecordId", mStockTakeId);
        parameter.addParams("HospitalDeptId", mTempStoreRecord.getHospitalDepartId());
        Api.get("api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListForApp", parameter,
                new MVPApiListener<Object>() {
                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void parseResponseString(String jsonString) {
                        JSONObject jsonObject = JSONObject.parseObject(jsonString);
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        if (jsonArray != null) {
                            mResponse = jsonArray.toJSONString();
                            ItemListDao
                                    .updateTempStoreStocktakeFromServerToDb2(
                                            ShowStockTakeResultAfterUploadToServerActivity.this,
                                            mResponse,
                                            mTempStoreRecord, mBillType, new
                                                    DBUtil.DBResultListener<DBUtil.DBResult>() {
                                                @Override
                                                public void onSuccess(DBUtil.DBResult dbResult) {
                                                    if (dbResultListener != null) {
                                                        dbResultListener.onSuccess(null);
                                                    }
                                                }

                                                @Override
                                                public void onFailed(String error) {
                                                    msgToast(error);
                                                }
                                            });
                        }
                    }

                }, Object.class, true);

    }


    /**
     * Set from the signature bus event and cleared before a new signature is taken. It is also
     * cleared after an upload, whether that upload succeeds or fails.
     */
    private String mSignFilePath;

    /**
     * Uploads the saved signature as a single multipart file with the record id. On success it
     * runs the same mark-used upload and bill execution that the finish button does.
     */
    private void uploadSignFile() {
        if (StringUtils.isTrimEmpty(mSignFilePath)) {
            return;
        }

        showProgressDialog();
        final File file = new File(mSignFilePath);
        // If the file no longer exists, nothing is uploaded and the path is kept, so the next
        // restart tries again.
        if (file.exists()) {
            final Parameter parameter = new Parameter()
                    .addParams("RecordId", mStockTakeId);

            ArrayList<Uploadable> list = new ArrayList<>(1);
            list.add(new Uploadable(file, "file", file.getName()));

            Api.uploadFiles("api/v2/TempStore/TempStoreRecordApi/SavePdf",
                    parameter, list,
                    new MVPApiListener<BaseSuccessResult>() {

                        @Override
                        public void onSuccess(BaseSuccessResult data) {
                            // Cleared before the follow-up calls, so a restart during the upload
                            // cannot send the signature a second time.
                            mSignFilePath = null;

                            markUsedToServer(new MVPApiListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    finishTempStoreStockTakeBill();
                                }

                                @Override
                                public void onFail(ErrorResult error) {
                                    msgToast(error.getErrorMsg());
                                }
                            });
                        }

                        @Override
                        public void onFail(ErrorResult error) {
                            // Cleared on failure as well, so the operator has to sign again before
                            // another upload happens.
                            mSignFilePath = null;
                            msgToast(error.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);
        }
    }

    /**
     * Lists the four fields the base class sums for the footer: adjusted sum, total used, total
     * unused and the quantity still to check.
     */
    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        list.add(new SingleStringMap("SumQTY", "调整后合计:", false, false, false));
        list.add(new SingleStringMap("TotalUsedQuantity", "已用:", false, false, false));
        list.add(new SingleStringMap("TotalUnUsedQuantity", "未用:", false, false, false));
        list.add(new SingleStringMap("NoCheckQuantity", "待查:", false, false, false));
        return list;
    }
}
