/*
 * Shows a stocktake's scanned temp-store goods as a three-level grouped list, read from the local
 * SQLite database through ShowGroupDetailDao. When the device is online, it loads the record's
 * image list and asks the server for a group count summary. It compares that summary, and how
 * complete the local detail rows are, with the stored init record, then either reloads from the
 * database or first downloads the whole group list into it through ItemListDao. Offline it reloads
 * locally at once. Each path ends in onReload, which rebuilds the list on the UI thread and
 * dismisses the progress dialog when grouping completes.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.ImageBean;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel0;
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel1;
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel2;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.tempstorage.markused._dao.ItemListDao;
import com.seldetia.application.function.tempstorage.markused._dao.ScanByTypeDao;
import com.seldetia.application.function.tempstorage.markused._dao.ShowGroupDetailDao;
import com.seldetia.application.function.tempstorage.markused._dao.TempStoreInitRecordDao;
import com.seldetia.application.util.DBUtil;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SendPhotoAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * description： 盘库扫描清单
 */

public class ShowGroupDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreStocktakeParent, TempStoreStocktakeParent> {
    /**
     * Read from the "stock_take_id" extra, defaulting to 0. Together with mBillType it keys every
     * DAO query and the init record lookup.
     */
    private int mStockTakeId;//盘库表Id
    private int mBillType;//单据类型
    /**
     * Its Id is sent as RecordId and Id to the server, and its UpdatedTime is stamped into the
     * init record after a server download. If it is null, WhetherGetGroupTempStoreCount skips the
     * server check.
     */
    private TempStoreRecord mTempStoreRecord;

    /**
     * Loaded by updateButtonVisible, which runs in initView before any network call. The sync
     * callbacks then change its Mx, Mn, Ctn and UpdatedTime fields and persist it.
     */
    private TempStoreInitRecord mTempStoreInitRecord;
    /**
     * Copy of HaveInited. It decides whether the scan buttons are hidden and which result screen
     * the edit button opens.
     */
    private boolean mHaveUploadResultToServer;

    /**********************************************/
    private LinearLayoutCompat mContainerHead;//包裹header
    /**
     * Created once and then reused. Each reload builds a new RecyclerView and attaches this same
     * adapter to it.
     */
    private ShowGroupDetailAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subscriptions are tied to this activity through toObservable(this, ...). Only events
        // carrying the matching flag pass the filters.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.TEMPSTORESTOCKTAKESCANLIST)
                .subscribe(updateListAction -> onReload(null));
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.TEMPSTORESTOCKTAKESCANLIST)
                .subscribe(finishAction -> finish());
        // Every SendPhotoAction, whatever its content, fetches the image list again, so the upload
        // screen later gets current photos.
        RxBus.getInstance().toObservable(this, SendPhotoAction.class)
                .subscribe(updateListAction -> getImageListFromServer());

        // This flag only refreshes button visibility and does not reload the list.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == -3)
                .subscribe(updateListAction -> updateButtonVisible());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the scan or result screens reloads from the local database, so rows
        // changed there are shown.
        onReload(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the runnable means a later onReload call would build a new one instead of
        // reusing this one.
        mRunnable = null;

        // Releases the cached image beans and downloaded ids held by this screen.
        RecycleUtils.recycleCollection(mImageBeans, mIds);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // The bill type falls back to TEMPSTORESTOCKTAKE when the extra is absent, and it is
        // passed on to every DAO call and scan screen.
        mBillType = intent.getIntExtra("bill_type", TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);
        mTempStoreRecord = intent.getParcelableExtra("parcelable_bean");
        mStockTakeId = intent.getIntExtra("stock_take_id", 0);

        // Broadcasts a FinishAction with the CREATE_MARKUSED flag to whatever RxBus subscribers
        // listen for it, once the extras are read.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_MARKUSED));
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存清单");
        setLeftBtnTopDrawable(R.drawable.saomayiyong, "扫描已用");
        setCenterBtnTopDrawable(R.drawable.saomaweiyong, "扫描未用");
        setRightBtnTopDrawable(R.drawable.bianji, "编辑");
        // Besides hiding buttons, this call loads mTempStoreInitRecord, which the server sync
        // callbacks below depend on.
        updateButtonVisible();
        setRightItemText("上传/图片");

        mLoadingLayout.setVisibility(View.GONE);
        // The dialog is dismissed only by the completion of refreshRecyclerView's grouping stream,
        // so every branch below has to end in onReload.
        showProgressDialog();
        // Online, the image fetch and the count check run side by side. Offline, the list comes
        // only from local data.
        if (NetworkUtils.isConnected()) {
            getImageListFromServer();
            WhetherGetGroupTempStoreCount(mTempStoreRecord);
        } else {
            onReload(null);
        }
    }

    /**
     * This only ever hides the buttons. Once HaveInited is true they stay hidden for the life of
     * this screen.
     */
    private void updateButtonVisible() {
        //已上传本地盘库结果到服务器后，不能再扫描
        mTempStoreInitRecord = TempStoreInitRecordDao.getTempStoreInitRecord(mStockTakeId, mBillType);
        mHaveUploadResultToServer = mTempStoreInitRecord.HaveInited;
        if (mHaveUploadResultToServer) {
            setLeftBtnVisibility(View.GONE);
            setCenterBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat containerHead, LinearLayoutCompat containerFoot1,
                                            LinearLayoutCompat containerFoot2) {
        super.initHeadAndFootContainer(containerHead, containerFoot1, containerFoot2);
        // Kept so refreshRecyclerView can put the grouped list into the header. Until this is set,
        // refreshRecyclerView returns early.
        mContainerHead = containerHead;
    }

    /**
     * Decides whether the local copy matches the server. A match leads to a plain reload, while a
     * mismatch, an error or a failure leads to refreshLocalDataFromServer.
     */
    private void WhetherGetGroupTempStoreCount(TempStoreRecord tempStoreRecord) {
        if (tempStoreRecord == null) {
            onReload(null);
            return;
        }
        // Read before the request, so the UpdatedTime comparison uses the value stored at call
        // time.
        TempStoreInitRecord tempStoreInitRecord = TempStoreInitRecordDao.getTempStoreInitRecord(mStockTakeId, mBillType);
        Parameter parameter = new Parameter();
        parameter.addParams("RecordId", tempStoreRecord.getId());
        Api.get("api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreCount", parameter, new MVPApiListener<Object>() {
            @Override
            public void parseResponseString(String data) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    int status = jsonObject.getIntValue("status");
                    if (status == 1) {
                        JSONArray rows = jsonObject.getJSONArray("rows");
                        // No summary rows means nothing to compare, so the local data is shown as
                        // it is.
                        if (rows == null || rows.isEmpty()) {
                            onReload(null);
                        } else {
                            JSONObject jsonObject1 = rows.getJSONObject(0);
                            //Key
                            Integer key = jsonObject1.getInteger("Key");
                            //Qty
                            String qty = jsonObject1.getInteger("Qty") + "";
                            //UpdateTime
                            String updateTime = jsonObject1.getString("UpdateTime");
                            // All four checks must pass. For example, server Key equal to the
                            // record id, Qty 12 against a local total of "12", and equal non-null
                            // update times lead to the completeness check. A different time or
                            // total leads to a re-download.
                            if (key == tempStoreRecord.getId() &&
                                    TextUtils.equals(qty, ShowGroupDetailDao.getTotalString(mStockTakeId, mBillType)) &&
                                    tempStoreInitRecord.UpdatedTime != null &&
                                    TextUtils.equals(tempStoreInitRecord.UpdatedTime, updateTime)) {
                                //本地明细不完整时需要重新从服务器获取
                                ArrayList<TempStoreStocktakeChild> list = null;

                                try {
                                    List<TempStoreStocktakeChild> tempStoreStocktakeChildren =
                                            ZDB.getDbManager().selector(TempStoreStocktakeChild.class)
                                                    .where("TempStoreStocktakeId", "="
                                                            , mStockTakeId).findAll();
                                    // When the query returns no children, list stays null and the
                                    // loop below is skipped. The same happens when the query
                                    // throws a DbException.
                                    if (tempStoreStocktakeChildren != null && tempStoreStocktakeChildren.size() > 0) {
                                        list = new ArrayList<TempStoreStocktakeChild>(tempStoreStocktakeChildren.size());
                                        list.addAll(tempStoreStocktakeChildren);
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                if (list != null) {
                                    for (TempStoreStocktakeChild temp : list) {
                                        // Any child with AgentId -1, an empty or "null" InDate, or
                                        // SysBakId -1 counts as incomplete. The whole list is then
                                        // re-downloaded and this method returns without reloading
                                        // itself.
                                        if (temp.AgentId == -1 || TextUtils.isEmpty(temp.InDate) ||
                                                TextUtils.equals("null", temp.InDate) || temp.SysBakId == -1) {
                                            refreshLocalDataFromServer();
                                            return;
                                        }
                                    }
                                }
                                // Reached when the summary matches and no incomplete child was
                                // found, including when there are no children at all.
                                onReload(null);
                            } else {
                                refreshLocalDataFromServer();
                                return;
                            }
                        }
                    } else {
                        onReload(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLocalDataFromServer();
                }
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFail(ErrorResult error) {
                // A failed count request also triggers a download. If that download fails as well,
                // its own onFailed still reloads from local data.
                refreshLocalDataFromServer();
            }
        }, Object.class, true);
    }

    /**
     * Downloads the group list into the database, then reloads it and stamps the record's
     * UpdatedTime as the local sync marker. The next count check compares against that marker.
     */
    private void refreshLocalDataFromServer() {
        //更新服务器的数据到本地的sqlite
        saveOrUpdateThisHospitalTotalTempStore(mTempStoreRecord, mBillType, new DBUtil.DBResultListener<DBUtil.DBResult>() {
            @Override
            public void onSuccess(DBUtil.DBResult result) {

                // The reload is posted to the UI thread through onReload. The init record update
                // below runs on this callback's thread.
                onReload(null);
                //update flag
                mTempStoreInitRecord.UpdatedTime = mTempStoreRecord.getUpdatedTime();
                TempStoreInitRecordDao.updateTempStoreInitRecord(mTempStoreInitRecord);
            }

            @Override
            public void onFailed(String error) {
                // On failure the list is reloaded from local data, which also dismisses the progress dialog.
                msgToast(error);
                onReload(null);
            }
        });
    }

    /**
     * Fetches every group row for the record. Along the way it gathers the row Ids into mIds and
     * stores their range and count in the init record before ItemListDao writes the rows.
     */
    private void saveOrUpdateThisHospitalTotalTempStore(
            final TempStoreRecord tempStoreRecord, final int BillType,
            final DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {
        //每次重新获取，清除
        mIds.clear();
        Parameter parameter = new Parameter();
        parameter.addParams("RecordId", tempStoreRecord.getId());
        Api.get("api/v2/TempStore/TempStoreRecordApi/GetGroupTempStoreListNew", parameter, new MVPApiListener<Object>() {
            @Override
            public void parseResponseString(String data) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    int status = jsonObject.getIntValue("status");
                    if (status == 1) {
                        JSONArray rows = jsonObject.getJSONArray("rows");
                        if (rows == null || rows.isEmpty()) {
                            // An empty list, a status other than 1, or a parse exception is each
                            // reported as success without touching the database. The caller then
                            // reloads local data and stamps UpdatedTime.
                            dbResultListener.onSuccess(new DBUtil.DBResult("Success"));
                        } else {
                            // rows is an array of arrays. For example, [[{Id:5},{Id:9}],[{Id:7}]]
                            // gives mIds [5,9,7], so Mx is 9, Mn is 5 and Ctn is 3.
                            final int size = rows.size();
                            for (int i = 0; i < size; i++) {
                                JSONArray arrayTemp = rows.getJSONArray(i);
                                final int size1 = arrayTemp.size();
                                for (int j = 0; j < size1; j++) {
                                    JSONObject jsonObject1 = arrayTemp.getJSONObject(j);
                                    mIds.add(jsonObject1.getIntValue("Id"));
                                }
                            }
                            //update initRecord
                            if (mIds.size() > 0) {
                                int max = Collections.max(mIds);
                                int min = Collections.min(mIds);
                                mTempStoreInitRecord.Mx = max;
                                mTempStoreInitRecord.Mn = min;
                                mTempStoreInitRecord.Ctn = mIds.size();
                                mTempStoreInitRecord.UpdatedTime = tempStoreRecord.getUpdatedTime();

                                TempStoreInitRecordDao.updateTempStoreInitRecord(mTempStoreInitRecord);
                            }
                            // In this branch dbResultListener is handed to ItemListDao, and this
                            // callback does not call it.
                            ItemListDao.updateTempStoreStockTakeFromServerToDb(ShowGroupDetailActivity.this,
                                    rows.toJSONString(), tempStoreRecord, BillType, dbResultListener);
                        }
                    } else {
                        dbResultListener.onSuccess(new DBUtil.DBResult("Success"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dbResultListener.onSuccess(new DBUtil.DBResult("Success"));
                }
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFail(ErrorResult error) {
                // dbResultListener reports the failure so the caller can show local data.
                dbResultListener.onFailed(error.getErrorMsg());
            }
        }, Object.class, true);
    }

    /**********************************************/

    @Override
    public void onLeftBtnClick(View v) {
        // The left button passes scan type 3 and the center button passes 4. The value reaches
        // ScanByTypeActivity unchanged as the "scan_type" extra.
        checkBeforeScan(3);
    }

    @Override
    public void onCenterBtnClick(View v) {
        checkBeforeScan(4);
    }

    private void checkBeforeScan(int scanType) {
        // The scan screen opens only when the DAO reports saved temp-store records for this
        // stocktake. Otherwise a toast says there is nothing to count. The subscription is tracked
        // with addDisposable.
        addDisposable(ScanByTypeDao.checkHaveSavedTempStoreRecord(mStockTakeId, mBillType)
                .subscribe(haveSavedTempStore -> {
                    if (haveSavedTempStore) {
                        gotoScanByScnTypeActivity(scanType, mBillType);
                    } else {
                        msgToast("不存在能被实盘的货品！");
                    }
                }));
    }

    private void gotoScanByScnTypeActivity(int scnType, int billType) {
        Bundle bundle = new Bundle();
        // The same three extra keys are used by this screen's own intent, so scan screens read the
        // record and bill type the same way.
        bundle.putParcelable("parcelable_bean", mTempStoreRecord);
        bundle.putInt("scan_type", scnType);
        bundle.putInt("bill_type", billType);
        JumpUtil.GotoActivity(this, bundle, ScanByTypeActivity.class);
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("stock_take_id", mStockTakeId);
        bundle.putParcelable("parcelable_bean", mTempStoreRecord);
        bundle.putInt("bill_type", mBillType);
        //判断是否上传本地盘库结果到服务器上
        if (mHaveUploadResultToServer) {
            bundle.putInt("jump_type", 1);
            intent.setClass(this, ShowStockTakeResultAfterUploadToServerActivity.class);
        } else {
            bundle.putInt("jump_type", 0);
            intent.setClass(this, ShowStockTakeResultActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Set true before the image request and cleared in both callbacks. onRightItemClick refuses to
     * open the image screen while it is true, so the screen never receives a half-loaded list.
     */
    private volatile boolean mGetImageFromServerIsRunning = false;
    /**
     * Replaced as a whole on each successful fetch, and left unchanged when a fetch fails.
     */
    private final ArrayList<ImageBean> mImageBeans = new ArrayList<>();

    /**
     * Ids gathered from the last group-list download, used only to work out Mx, Mn and Ctn.
     */
    private final ArrayList<Integer> mIds = new ArrayList<>();

    @Override
    protected void onRightItemClick() {
        if (mGetImageFromServerIsRunning) {
            msgToast("图片正在获取中，请稍后再操作");
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", mTempStoreRecord);

            // Each photo becomes a CommonImageBean with the photo value in its first and third
            // arguments. When there are no images, the extra is left out.
            if (!mImageBeans.isEmpty()) {
                bundle.putParcelableArrayList("parcelable_bean_array_list",
                        mImageBeans.stream().map(imageBean -> new CommonImageBean(imageBean.photo, "",
                                imageBean.photo)).collect(Collectors.<CommonImageBean, ArrayList<CommonImageBean>>toCollection(ArrayList::new)));
            }

            // headers1 holds the code and bill date fields, and headers holds the other record
            // fields. wrapShowHeadObjBundle packs both with the record into the bundle for the
            // upload screen.
            ArrayList<SingleStringMap> headers1 = new ArrayList<>();
            headers1.add(new SingleStringMap("Code", "单号:", 1, true));
            headers1.add(new SingleStringMap("BillDate", "单据日期:", 1, true));

            ArrayList<SingleStringMap> headers = new ArrayList<>();
            headers.add(new SingleStringMap("HospitalName", "暂存单位:"));
            headers.add(new SingleStringMap("CompanyName", "平台公司:"));
            headers.add(new SingleStringMap("HospitalDeptName", "暂存部门:"));
            headers.add(new SingleStringMap("ServiceName", "业务单元:"));
            headers.add(new SingleStringMap("WfStatusName", "类型:"));
            headers.add(new SingleStringMap("Note", "说明:"));
            wrapShowHeadObjBundle(bundle, mTempStoreRecord, headers1, headers);

            ActivityUtils.startActivity(bundle, UploadAndLookImageActivity.class);
        }
    }

    /**
     * Called at start when online and again after each SendPhotoAction.
     */
    private void getImageListFromServer() {
        mGetImageFromServerIsRunning = true;
        Parameter parameter1 = new Parameter().addParams("Id", mTempStoreRecord.getId());
        Api.getDataList("api/v2/TempStore/TempStoreRecordApi/ImageList", parameter1, new MVPApiListener<List<ImageBean>>() {
            @Override
            public void onSuccess(List<ImageBean> imageBeans) {
                // Clearing before adding means a successful response, even an empty one, fully
                // replaces the cached images.
                mImageBeans.clear();
                mImageBeans.addAll(imageBeans);
                mGetImageFromServerIsRunning = false;
            }

            @Override
            public void onFail(ErrorResult error) {
                mGetImageFromServerIsRunning = false;
            }
        }, ImageBean.class);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }


    /******************************************/

    private Runnable mRunnable;

    /**
     * Every caller, including the network callbacks, funnels into this. It reuses a single lazily
     * built runnable. runOnUiThread runs it at once when already on the UI thread and posts it
     * otherwise.
     */
    @Override
    public void onReload(View v) {
        //列表刷新需在主线程执行
        if (mRunnable == null) {
            mRunnable = () -> {
                refreshRecyclerView();
                getCountedString();
            };
        }
        runOnUiThread(mRunnable);
    }

    @Override
    public void refreshRecyclerView() {
        // The total count view is updated before the list, even when the header container is not
        // ready yet.
        updateTotalCountView();

        if (mContainerHead == null) {
            return;
        }

        // The header holds only the grouped list at index 0. The old one is removed before a fresh
        // RecyclerView is inserted in its place.
        if (mContainerHead.getChildAt(0) != null) {
            mContainerHead.removeView(mContainerHead.getChildAt(0));
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackground(null);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final FixBugLinearLayoutManager layoutManager1 = new FixBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.addItemDecoration(new MyDecoration(this, 1,
                R.color.transparent, 1));
        mContainerHead.addView(recyclerView, 0);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // The 36 pt side margins and 20 pt top margin are converted to pixels for the screen.
            // They apply only when the container gives margin-capable layout params.
            final int sidePadding = AdaptScreenUtils.pt2Px(36);
            final int topPadding = AdaptScreenUtils.pt2Px(20);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(sidePadding, topPadding, sidePadding, 0);
            recyclerView.setLayoutParams(layoutParams);
        }

        // The empty view is set up once, against the first RecyclerView built.
        if (mAdapter == null) {
            mAdapter = new ShowGroupDetailAdapter();
            mAdapter.closeLoadAnimation();
            mAdapter.setEmptyView(R.layout.recyclerview_empty_view, recyclerView);
        }
        recyclerView.setAdapter(mAdapter);

        //获取数据
        ShowGroupDetailActivity thisActivity = this;
        // Grouping runs on the io scheduler. Each first-level row becomes a level0 keyed by
        // product name and TYPE, each second-level row becomes a level1 keyed by product number
        // and specification, and non-empty third-level rows are wrapped in one level2 under their
        // level1.
        addDisposable(Observable.just(1).subscribeOn(Schedulers.io())
                .flatMap(integer -> {
                    ArrayList<TemporaryDetailLevel0> tempData = new ArrayList<>();
                    addDisposable(ShowGroupDetailDao.getFirstLevel(mStockTakeId, mBillType).subscribe(firstLevels -> {
                        if (!firstLevels.isEmpty()) {
                            for (TempStoreStocktakeParent firstLevel : firstLevels) {
                                TemporaryDetailLevel0 level0 = new TemporaryDetailLevel0(firstLevel.ProductName,
                                        firstLevel.Quantity, firstLevel.TYPE);
                                Observable<List<TempStoreStocktakeParent>> observable2 = ShowGroupDetailDao
                                        .getSecondLevel(firstLevel.ProductName, mStockTakeId, mBillType, firstLevel.TYPE);
                                if (observable2 != null) {
                                    addDisposable(observable2.subscribe(secondLevels -> {
                                        if (!secondLevels.isEmpty()) {
                                            for (TempStoreStocktakeParent secondLevel : secondLevels) {
                                                TemporaryDetailLevel1 level1 = new TemporaryDetailLevel1(secondLevel.ProductNo,
                                                        secondLevel.Specification, secondLevel.Quantity);
                                                List<TempStoreStocktakeParent> thirdLevels = ShowGroupDetailDao
                                                        .getThirdLevel(mStockTakeId, secondLevel);
                                                if (!thirdLevels.isEmpty()) {
                                                    final TemporaryDetailLevel2 level2 = new TemporaryDetailLevel2(thirdLevels);
                                                    level1.addSubItem(level2);
                                                }
                                                level0.addSubItem(level1);
                                            }
                                        }
                                    }));
                                }
                                tempData.add(level0);
                            }
                        }
                    }));

                    // Returns the list filled by the DAO subscriptions above, and the result is
                    // delivered on the main thread.
                    return Observable.just(tempData);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(temporaryDetailLevel0s -> {
                    // A new list is passed, so the adapter does not share tempData.
                    mAdapter.setNewData(new ArrayList<>(temporaryDetailLevel0s));
                }, throwable -> {
                    // A grouping error is only logged here.
                    LogUtil.e("暂存清单分组出错", throwable);
                }, () -> {
                    // The completion callback is where the dialog shown in initView is dismissed.
                    thisActivity.dismissProgressDialog();
                }));

    }

    @Override
    protected String getCountedString() {
        // The count text comes straight from the DAO for this stocktake and bill type.
        return ShowGroupDetailDao.getCountString(mStockTakeId, mBillType);
    }

    //此处点击无效
    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, TempStoreStocktakeParent tempStoreStocktakeParent, int position) {

    }

    /**
     * The grouped list lives in the header and is drawn by ShowGroupDetailAdapter, so the base
     * class's item binders do nothing here.
     */
    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, TempStoreStocktakeParent tempStoreStocktakeParent, int position) {

    }

    @Override
    protected int getLeftRvItemLayoutId() {
        // The base class needs a layout for each side list, even though this screen binds no items
        // into them.
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_stocktake_scan;
    }

    /**
     * The base class's list heads are left empty, because the grouped list is placed in the head
     * container instead.
     */
    @Override
    protected void initLeftRvHead(View headView) {

    }

    @Override
    protected void initRightRvHead(View headView) {

    }
}
