/*
 * Shows the scan results recorded for one temp-store record and lets the user delete them, save
 * them, or upload them, in one of two modes chosen by the is_temp_store_replace_scan intent flag.
 * initData reads the intent, then initView sets up the buttons for the mode and calls onReload.
 * onReload loads first-level results from ScanByTypeDao into one shared list, and
 * refreshRecyclerView rebuilds a tree of those results in the head container. The button handlers
 * call ScanByTypeDao and the server, post RxBus actions so other screens can refresh or close, and
 * usually finish this screen. Barcodes the server rejects are kept in mErrorBarCodeList and drive
 * a delete action in the toolbar's right item.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.NetworkUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.StringRowsBean;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.function.tempstorage.markused._dao.ItemListDao;
import com.seldetia.application.function.tempstorage.markused._dao.ScanByTypeDao;
import com.seldetia.application.function.tempstorage.markused._dao.TempStoreInitRecordDao;
import com.seldetia.application.function.tempstorage.markused.stocktake.viewholder.FirstPandectViewHolder;
import com.seldetia.application.util.DBUtil;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.wiget.customtreeview.model.TreeNode;
import com.seldetia.application.wiget.customtreeview.view.AndroidTreeView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ScanByTypePandectActivity
        extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreScanResult, TempStoreScanResult> {
    /**
     * Record passed in as parcelable_bean; initData dereferences it at once, so the intent must
     * carry it.
     */
    private TempStoreRecord mTempStoreRecord;
    /**
     * Copy of mTempStoreRecord.getId(), used as the key for every ScanByTypeDao and
     * TempStoreInitRecordDao call.
     */
    private int mTempStoreStockTakeId;
    private int mTempStoreScanType;
    /**
     * Single list returned by both getLeftRvList and getRightRvList, so both columns always show
     * the same rows in the same order; onReload refills it in place rather than replacing it.
     */
    private final List<TempStoreScanResult> mScanResults = new ArrayList<>();
    /**
     * Barcodes returned in the rows of an upload response; while it is non-empty, the right
     * toolbar item reads as a delete action and deleteErrorBarCode can run.
     */
    private final List<String> mErrorBarCodeList = new ArrayList<>();
    /**
     * Head container captured in initHeadAndFootContainer; refreshRecyclerView puts the result
     * tree at its index 0.
     */
    private LinearLayoutCompat mContainerHead;
    private int mBillType;
    /**
     * True when the intent's is_temp_store_replace_scan extra is set; selects the button set in
     * initView and the branches in onCreate, onCenterBtnClick and onRightBtnClick.
     */
    private boolean mIsTempStoreReplaceMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is read after super.onCreate, so initData must have filled it by this point;
        // with the default false, none of the replace-mode setup below runs.
        if (mIsTempStoreReplaceMain) {
            // In replace mode, an UpdateListAction with flag TEMPSTOREREPLACE_SCANRESULT (posted
            // by saveScanResult) reloads this list.
            RxBus.getInstance().toObservable(this, UpdateListAction.class)
                 .filter(action -> action.getFlag() == UpdateListAction.TEMPSTOREREPLACE_SCANRESULT)
                 .subscribe(action -> onReload(null));
            // The server refresh runs only when the device reports a connection; offline, the list
            // shows whatever the local database already holds.
            if (NetworkUtils.isConnected()) {
                saveOrUpdateThisHospitalTotalTempStore(mTempStoreRecord, mBillType,
                        new DBUtil.DBResultListener<DBUtil.DBResult>() {
                            @Override
                            public void onSuccess(DBUtil.DBResult result) {
                                // The database now holds the server's group list, so reloading
                                // picks it up.
                                onReload(null);
                            }

                            @Override
                            public void onFailed(String message) {
                                msgToast(message);
                            }
                        });
            }
        }
        // Posted on every creation, whatever the mode, so that screens listening for
        // CREATE_MARKUSED can react.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_MARKUSED));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mScanResults, mErrorBarCodeList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Must be present: getId is called on it two lines below, and a missing extra would fail
        // there.
        mTempStoreRecord = intent.getParcelableExtra("parcelable_bean");
        // Defaults used when the extras are absent: scan_type 4, bill_type TEMPSTORESTOCKTAKE and
        // the replace flag false.
        mTempStoreScanType = intent.getIntExtra("scan_type", 4);
        mTempStoreStockTakeId = mTempStoreRecord.getId();
        mBillType = intent.getIntExtra("bill_type", TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);
        mIsTempStoreReplaceMain = intent.getBooleanExtra("is_temp_store_replace_scan", false);
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the loading layout straight away because onReload at the end of this method fills
        // the list itself.
        mLoadingLayout.setVisibility(View.GONE);
        setTitle(getStringByRes(R.string.overview_of_code_scanning_data));
        // Normal mode gets delete (left), cancel (right) and a wider confirm button (center). The
        // weight of 2 makes the confirm button take twice the share of a weight-1 sibling.
        if (!mIsTempStoreReplaceMain) {
            setLeftBtnTopDrawable(R.drawable.deleteicon, getStringByRes(R.string.delete));
            setRightBtnTopDrawable(R.drawable.quxiao, getStringByRes(R.string.cancel));
            setCenterBtnText(getStringByRes(R.string.confirm));
            mCenterButton.setTextSize(17);
            mCenterButton.setBackgroundResource(R.drawable.selector_button_bg_main_stroke_main_15radius);
            mCenterButton.setTextColor(ContextCompat.getColor(this, R.color.selector_button_white_color));
            LinearLayoutCompat.LayoutParams params =
                    (LinearLayoutCompat.LayoutParams) mCenterButton.getLayoutParams();
            params.weight = 2;
            mCenterButton.setLayoutParams(params);
        } else {
            // In replace mode, the scan and submit buttons are offered only while the record's
            // Status is not 1 and nothing has been uploaded yet for this bill type and id;
            // otherwise all buttons are hidden and the screen is read-only.
            if (mTempStoreRecord.Status != 1 && !(TempStoreInitRecordDao.checkHaveUploadedResult(mBillType,
                                                                                                 mTempStoreStockTakeId))) {
                setCenterBtnText(getStringByRes(R.string.scan));
                setRightBtnText(getStringByRes(R.string.submit_to_client));
            } else {
                hideButtons();
            }
        }

        // Initial load. It needs mContainerHead, so initHeadAndFootContainer must already have
        // run.
        onReload(null);
    }

    /**
     * Asks the server for the group temp-store list of the given record and passes the raw
     * response text to ItemListDao. ItemListDao writes it into the local database and reports back
     * through dbResultListener. Server failures show the error message as a toast and do not reach
     * the listener.
     */
    public void saveOrUpdateThisHospitalTotalTempStore(TempStoreRecord tempStoreRecord, int billType,
            DBUtil.DBResultListener<DBUtil.DBResult> dbResultListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("TempStoreInitItemId", tempStoreRecord.getId());
        Api.get("api/v2/TempStore/TempStoreInitApi/GetGroupTempStoreList", parameter, new MVPApiListener<Object>() {
            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }

            @Override
            public void parseResponseString(String responseString) {
                // The response is handled here as a raw string rather than through onSuccess,
                // which is left empty.
                ItemListDao.updateTempStoreReplaceStockTakeFromServerToDb(ScanByTypePandectActivity.this,
                                                                          responseString,
                                                                          tempStoreRecord,
                                                                          billType,
                                                                          dbResultListener);
            }

            @Override
            public void onSuccess(Object success) {

            }
        }, Object.class, true);
    }


    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreScanResult tempStoreScanResult, int position) {
        // The product name is set first, then replaced by a fixed placeholder label when it is
        // null or empty.
        holder.setText(R.id.tv, tempStoreScanResult.ProductName);
        if (tempStoreScanResult.ProductName == null || tempStoreScanResult.ProductName.equals("")) {
            holder.setText(R.id.tv, "不存在货物");
        }
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreScanResult tempStoreScanResult, int position) {
        // Binds the row's fields onto the children of R.id.container by ViewUtil's automatic
        // binding.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, tempStoreScanResult);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempStoreScanResult scanResult, int pos) {
        // Both columns apply the same status-based text colour after binding, so a row reads in
        // one colour across the table.
        changeTextColorByIsException(holder, scanResult);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreScanResult scanResult, int pos) {
        changeTextColorByIsException(holder, scanResult);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView textView = headView.findViewById(R.id.tv);
        // Fixed header label for the product-name column.
        textView.setText("品名");
    }


    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected List<TempStoreScanResult> getLeftRvList() {
        return mScanResults;
    }

    @Override
    protected List<TempStoreScanResult> getRightRvList() {
        return mScanResults;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // The right column's item layout is R.layout.activity_scan_by_type_pandect, which
        // convertRightRvItem expects to contain R.id.container.
        return R.layout.activity_scan_by_type_pandect;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        // Tags each left item view and the left header with the string ProductName.
        viewHolder.getConvertView().setTag("ProductName");
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        headView.setTag("ProductName");
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Loads the first-level results for this record, scan type and bill type. The replace flag
        // is passed on to the DAO query as well.
        addDisposable(ScanByTypeDao.getFirstLevel(mTempStoreStockTakeId, mTempStoreScanType, mBillType, mIsTempStoreReplaceMain)
                                   .subscribe(list -> {
                                       // Clears before adding, so a null or empty result leaves an
                                       // empty table instead of stale rows. Both columns see the
                                       // change because they share the same list.
                                       getRightRvList().clear();
                                       if (list != null && !list.isEmpty()) getRightRvList().addAll(list);
                                       refreshRecyclerView();
                                   })
        );
    }

    @Override
    public void refreshRecyclerView() {
        super.refreshRecyclerView();
        // Removes the child at index 0. After the first refresh this is the tree added at the end
        // of this method, so repeated reloads replace the tree instead of stacking copies.
        mContainerHead.removeView(mContainerHead.getChildAt(0));
        TreeNode mainNode = TreeNode.root();
        // Builds a one-level tree with one node per result under an empty root. Each node is drawn
        // by a FirstPandectViewHolder that is told the current mode.
        for (TempStoreScanResult result : getRightRvList()) {
            TreeNode treeNode = new TreeNode(result).setViewHolder(new FirstPandectViewHolder(this,
                                                                                              mIsTempStoreReplaceMain));
            mainNode.addChild(treeNode);
        }
        AndroidTreeView androidTreeView = new AndroidTreeView(this, mainNode);
        mContainerHead.addView(androidTreeView.getView(), 0);
    }

    @Override
    public void onLeftBtnClick(View view) {
        // With nothing scanned, the user gets a toast and the screen closes; there is no confirm
        // dialog.
        if (getRightRvList().size() <= 0) {
            msgToast("没有需要删除的数据,请先扫码！");
            finish();
        } else {
            // After confirmation, the DAO first fetches the deletable scan results for this
            // record, scan type and bill type, then clears that list. Only when clearing reports
            // true does it post a TEMPSTORESTOCKSCANBYTYPE list update and close the screen.
            new MaterialDialog.Builder(this)
                    .title("删除本次扫码记录")
                    .content("确认删除？")
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive((dialog, which) ->
                                        addDisposable(ScanByTypeDao.getScanResultListByNotIncludeNotShowAndSaved(
                                                mTempStoreStockTakeId, mTempStoreScanType, mBillType)
                                                                   .subscribe(list -> addDisposable(
                                                                           ScanByTypeDao.clearScanResult(list)
                                                                                        .subscribe(b -> {
                                                                                            if (b) {
                                                                                                msgToast(
                                                                                                        "删除成功!");
                                                                                                RxBus.getInstance()
                                                                                                     .post(new UpdateListAction(
                                                                                                             UpdateListAction.TEMPSTORESTOCKSCANBYTYPE));
                                                                                                finish();
                                                                                            }
                                                                                        })))))
                    .show();
        }
    }

    @Override
    public void onCenterBtnClick(View view) {
        // Replace mode opens ScanByTypeActivity with scan_type 5 for the same record and bill
        // type, but only if the DAO finds a saved temp-store record; otherwise the user gets a
        // toast.
        if (mIsTempStoreReplaceMain) {
            addDisposable(ScanByTypeDao.checkHaveSavedTempStoreRecord(mTempStoreStockTakeId, mBillType)
                                       .subscribe(b -> {
                                           if (b) {
                                               Bundle bundle = new Bundle();
                                               bundle.putParcelable("parcelable_bean", mTempStoreRecord);
                                               bundle.putInt("scan_type", 5);
                                               bundle.putInt("bill_type", mBillType);
                                               JumpUtil.GotoActivity(this, bundle, ScanByTypeActivity.class);
                                           } else {
                                               msgToast("不存在能被更新的寄售未用货品！");
                                           }
                                       }));
        } else {
            // Normal mode: an empty list shows a toast and closes the screen. Otherwise bill type
            // TEMPSTOREREPLACE saves through saveScanResult, and every other bill type saves into
            // the parent table.
            if (getRightRvList().size() <= 0) {
                msgToast("没有需要保存的记录,请先扫码!");
                finish();
            } else if (mBillType == TempStoreScanResult.BILLTYPE.TEMPSTOREREPLACE) {
                saveScanResult();
            } else {
                saveScanResultToTempStoreParent();
            }
        }
    }

    /**
     * 保存扫码结果（单据类型为 2 时使用）
     */
    private void saveScanResult() {
        // On confirmation, the DAO saves the scan results. The success toast, the two RxBus posts
        // and finish run whenever the observable emits, whatever the emitted value is. The
        // TEMPSTOREREPLACE_SCANRESULT update is the event the replace-mode subscription in
        // onCreate listens for.
        new MaterialDialog.Builder(this)
                .title("保存扫码记录")
                .content("是否保存?")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive((dialog, which) ->
                                    ScanByTypeDao.saveScanResult(mTempStoreStockTakeId, mTempStoreScanType, mBillType)
                                                 .subscribe(b -> {
                                                     msgToast("保存成功!");
                                                     RxBus.getInstance()
                                                          .post(new UpdateListAction(
                                                                  UpdateListAction.TEMPSTOREREPLACE_SCANRESULT));
                                                     RxBus.getInstance()
                                                          .post(new FinishAction(FinishAction.TEMPSTORESTOCKSCANBYTYPE));
                                                     finish();
                                                 }))
                .show();
    }

    /**
     * 保存扫码结果，数据落入父表
     */
    private void saveScanResultToTempStoreParent() {
        new MaterialDialog
                .Builder(this)
                .title("保存本次扫码记录")
                .content("是否保存?")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    // Unlike saveScanResult, this path reports success and closes the screen only
                    // when the DAO emits true. An error gives a toast and a printed stack trace,
                    // and the screen stays open.
                    ScanByTypeDao.updateTempStoreStocktakeParentTable(mTempStoreStockTakeId,
                                                                      mTempStoreScanType,
                                                                      mBillType)
                                 .subscribe(b -> {
                                     if (b) {
                                         msgToast("保存成功!");
                                         // Two FinishAction posts: one with the literal code 48
                                         // and one with TEMPSTORESTOCKSCANBYTYPE.
                                         RxBus.getInstance().post(new FinishAction(48));
                                         RxBus.getInstance().post(
                                                 new FinishAction(FinishAction.TEMPSTORESTOCKSCANBYTYPE));
                                         finish();
                                     }
                                 }, e -> {
                                         msgToast("保存出现错误");
                                         e.printStackTrace();
                                 });
                })
                .show();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The right button is "submit" in replace mode and "cancel" in normal mode.
        if (mIsTempStoreReplaceMain) {
            uploadReplaceScanResult();
        } else {
            finish();
        }
    }

    /**
     * 上传已保存的扫码结果
     */
    private void uploadReplaceScanResult() {
        // Loads the saved results, patches them, serialises them with fastjson filters, and posts
        // them to CreateScanBarCodeAsync. The response then decides between two outcomes: marking
        // rejected barcodes, or recording the upload and closing the screen.
        showProgressDialog();
        addDisposable(ScanByTypeDao.getSavedScanResultList(mTempStoreStockTakeId, mTempStoreScanType, mBillType)
                                   .subscribe(new Consumer<List<TempStoreScanResult>>() {
                                       @Override
                                       public void accept(List<TempStoreScanResult> list) {
                                           // An empty saved list gives a toast and no request is
                                           // sent.
                                           if (list.isEmpty()) {
                                               msgToast("暂无数据可以提交");
                                           } else {
                                               // Rows with an empty ProductNo get Status 1, so they
                                               // are sent flagged and drawn in red by
                                               // changeTextColorByIsException. Null date and lot
                                               // strings are replaced with empty strings before
                                               // sending.
                                               for (TempStoreScanResult result : list) {
                                                   if (TextUtils.isEmpty(result.ProductNo)) result.Status = 1;
                                                   if (result.ValidDate == null) result.ValidDate = "";
                                                   if (result.LotNo == null) result.LotNo = "";
                                                   if (result.ProduceDate == null) result.ProduceDate = "";
                                               }
                                               SerializeFilter[] filters = new SerializeFilter[2];
                                               // Renames two properties in the JSON:
                                               // TempStoreStocktakeId becomes Id, and Status
                                               // becomes Red. For example, a row with Status 1 is
                                               // sent as "Red":1.
                                               filters[0] = new NameFilter() {
                                                   @Override
                                                   public String process(Object object, String name, Object value) {
                                                       if (name.equals("TempStoreStocktakeId")) {
                                                           return "Id";
                                                       } else if (name.equals("Status")) {
                                                           return "Red";
                                                       } else return name;
                                                   }
                                               };
                                               // Leaves six properties out of the JSON: z,
                                               // UpdateTime, TempStoreScanType, TempStoreQuantity,
                                               // BillType and CanParse. Every other property is
                                               // kept.
                                               filters[1] = new PropertyFilter() {
                                                   @Override
                                                   public boolean apply(Object source, String name, Object value) {
                                                       if (name.equals("z")) {
                                                           return false;
                                                       } else if (name.equals("UpdateTime")) {
                                                           return false;
                                                       } else if (name.equals("TempStoreScanType")) {
                                                           return false;
                                                       } else if (name.equals("TempStoreQuantity")) {
                                                           return false;
                                                       } else if (name.equals(
                                                               "BillType")) return false; else if (name.equals(
                                                               "CanParse")) return false;
                                                       return true;
                                                   }
                                               };
                                               // The request body is an object with a single
                                               // Details array holding the patched rows.
                                               // WriteNullStringAsEmpty also writes any remaining
                                               // null string fields as "".
                                               JSONObject jsonObject = new JSONObject(1);
                                               jsonObject.put("Details", list);
                                               String json =
                                                       JSON.toJSONString(jsonObject, filters,
                                                                         SerializerFeature.WriteNullStringAsEmpty);

                                               Api.postJsonStr("api/v2/TempStore/TempStoreInitApi/CreateScanBarCodeAsync",
                                                               json,
                                                 new MVPApiListener<BaseSuccessResult>() {
                                                           @Override
                                                           public void onFail(ErrorResult errorResult) {
                                                               msgToastLong(errorResult.getErrorMsg());
                                                           }

                                                           @Override
                                                           public void parseResponseString(String responseString) {
                                                               // The reply is parsed by hand as a StringRowsBean.
                                                               // Any exception while parsing or handling it is only
                                                               // printed, so the user sees no message in that case.
                                                               try {
                                                                   StringRowsBean bean =
                                                                           JSON.parseObject(responseString,
                                                                                            StringRowsBean.class);
                                                                   // Status 1 with non-empty rows means the rows are
                                                                   // barcodes that could not be used. They replace the
                                                                   // contents of mErrorBarCodeList and are marked in
                                                                   // the database through
                                                                   // updateCanNotParseBarCodeProductName. After that,
                                                                   // the user is told to delete them from the top-right
                                                                   // item, which updateRightItem now shows, and the
                                                                   // list reloads.
                                                                   if (bean.getStatus() == 1) {
                                                                       if (bean.getRows() != null && !bean.getRows()
                                                                                                          .isEmpty()) {
                                                                           mErrorBarCodeList.clear();
                                                                           mErrorBarCodeList.addAll(bean.getRows());
                                                                           addDisposable(
                                                                                   ScanByTypeDao.updateCanNotParseBarCodeProductName(
                                                                                           mErrorBarCodeList,
                                                                                           mTempStoreStockTakeId,
                                                                                           mBillType)
                                                                                                .subscribe(b -> {
                                                                                                    msgToast(
                                                                                                            "请点击右上角删除无效条码!");
                                                                                                    updateRightItem();
                                                                                                    onReload(null);
                                                                                                }));
                                                                       } else {
                                                                           // Status 1 with no rows means the upload was
                                                                           // accepted. The upload is recorded locally, which
                                                                           // stops initView from offering scan and submit again
                                                                           // for this record. Then a TEMPSTOREREPLACE update
                                                                           // carrying the record id and a finish action are
                                                                           // posted, and the screen closes.
                                                                           msgToast(bean.getMsg());
                                                                           TempStoreInitRecordDao.setHaveUploadedResult(
                                                                                   ScanByTypePandectActivity.this,
                                                                                   mTempStoreStockTakeId,
                                                                                   mBillType);
                                                                           UpdateListAction action =
                                                                                   new UpdateListAction(
                                                                           UpdateListAction.TEMPSTOREREPLACE,
                                                                                                false,
                                                                                                mTempStoreStockTakeId);
                                                                           action.setInta(mTempStoreStockTakeId);
                                                                           RxBus.getInstance()
                                                                                .post(action);
                                                                           RxBus.getInstance()
                                                                                .post(
                                                                                        new FinishAction(
                                                                                                FinishAction.TEMPSTORESTOCKSCANBYTYPE));
                                                                           finish();
                                                                       }
                                                                   } else {
                                                                       // Any status other than 1 shows the server's message
                                                                       // as a long toast and leaves the data unchanged.
                                                                       msgToastLong(bean.getMsg());
                                                                   }
                                                               } catch (Exception e) {
                                                                   e.printStackTrace();
                                                               }
                                                           }

                                                           @Override
                                                           public void onSuccess(BaseSuccessResult baseSuccessResult) {

                                                           }
                                                       }, BaseSuccessResult.class, true
                                               );
                                           }
                                       }
                                   }));
    }

    /**
     * Colours the text views of one row by scanResult.Status: 0 is black, 1 red, 2 yellow, and any
     * other value black.
     */
    private void changeTextColorByIsException(ViewHolder holder, TempStoreScanResult scanResult) {
        addDisposable(Observable.just(holder)
                                .flatMap(holder1 -> {
                                    LinearLayout container = holder1.getView(R.id.container);
                                    // A missing R.id.container is replaced by a new, empty
                                    // LinearLayout, which sends the next step into its fallback
                                    // branch.
                                    return Observable.just(container == null ? new LinearLayout(this) : container);
                                })
                                .flatMap(container -> {
                                    List<View> list = new ArrayList<>();
                                    // The container's children are coloured individually. With no
                                    // container, or an empty one, the single R.id.tv view of the
                                    // left-column layout is coloured instead.
                                    if (container != null && container.getChildCount() > 0) {
                                        for (int i = 0; i < container.getChildCount(); i++) {
                                            list.add(container.getChildAt(i));
                                        }
                                    } else {
                                        list.add(holder.getView(R.id.tv));
                                    }
                                    return Observable.fromIterable(list);
                                })
                                .compose(new TransformerThreadIO2Main<View>())
                                .subscribe(new Consumer<View>() {
                                    @Override
                                    public void accept(View view) {
                                        int color = Color.BLACK;
                                        switch (scanResult.Status) {
                                            case 0:
                                                color = Color.BLACK;
                                                break;
                                            case 1:
                                                color = Color.RED;
                                                break;
                                            case 2:
                                                color = Color.YELLOW;
                                                break;
                                        }
                                        // Only TextView and ViewUtil.AutoBindDataView children are
                                        // recoloured; other view types are skipped.
                                        if (view instanceof TextView) {
                                            ((TextView) view).setTextColor(color);
                                        } else if (view instanceof ViewUtil.AutoBindDataView) {
                                            ((ViewUtil.AutoBindDataView) view).setTextColor(color);
                                        }
                                    }
                                })
        );
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        // Asks the base class for one total row, summing the Quantity field over the list.
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        return list;
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer,
                                            LinearLayoutCompat footContainer,
                                            LinearLayoutCompat bottomContainer) {
        super.initHeadAndFootContainer(headContainer, footContainer, bottomContainer);
        // Kept so refreshRecyclerView can swap the tree view at index 0 of the head container.
        mContainerHead = headContainer;
    }

    private void updateRightItem() {
        // The right toolbar item reads as a delete label only while rejected barcodes remain; an
        // empty label is set otherwise.
        if (!mErrorBarCodeList.isEmpty()) {
            setRightItemText("删除无效条码");
        } else {
            setRightItemText("");
        }
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Clicks on the right item do nothing beyond the base behaviour unless rejected barcodes
        // are pending.
        if (!mErrorBarCodeList.isEmpty()) {
            deleteErrorBarCode();
        }
    }

    private void deleteErrorBarCode() {
        // Deletes the unparseable barcodes stored for this record and bill type. Then it empties
        // the local list, resets the toolbar label and reloads, whatever Boolean the DAO emits.
        addDisposable(ScanByTypeDao.delCanNotParseBarCode(mTempStoreStockTakeId, mBillType)
                                   .subscribe(new Consumer<Boolean>() {
                                       @Override
                                       public void accept(
                                               Boolean aBoolean) {
                                           mErrorBarCodeList.clear();
                                           updateRightItem();
                                           onReload(null);
                                       }
                                   }));
    }
}
