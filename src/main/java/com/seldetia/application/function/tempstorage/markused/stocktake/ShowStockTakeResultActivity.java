/*
 * Shows the locally stored stocktake rows for one temp-store record, lets the user correct used,
 * unused and unchecked quantities per row, and submits the result to the server. initData reads
 * the intent extras and calls onReload, which goes through getDbResultAndRefresh: database rows
 * are zipped with merged exception scans, the list is refilled and the view is refreshed. Each
 * quantity edit updates the row's object, writes it back through ScanResultDao and recolours the
 * row. The right toolbar button validates the rows, confirms, and runs saveScanResultToServer. On
 * success that posts the per-batch JSON, then uploadExceptionData sends the remaining scan
 * anomalies before moving on to the post-upload screen.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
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
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.markused._dao.ScanResultDao;
import com.seldetia.application.function.tempstorage.markused._dao.TempStoreInitRecordDao;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * Description 显示扫码结果
 */
public class ShowStockTakeResultActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreStocktakeParent, TempStoreStocktakeParent> {

    /**
     * Both columns read this one list, so row i on the left always pairs with row i on the right,
     * and removing an entry in reset drops it from both. Copy-on-write means each iteration works
     * on a snapshot of the list.
     */
    private final List<TempStoreStocktakeParent> tempStoreStocktakeParentList = new CopyOnWriteArrayList<>();

    /**
     * Read from the "stock_take_id" extra, defaulting to 0. It keys every database query and is
     * passed on to the screens opened from here.
     */
    private int stockTakeId;
    /**
     * Read from the "parcelable_bean" extra. It supplies the company id and record id sent to the
     * server, and the InCrease value that selects the submit endpoint and the per-batch inclusion
     * rule.
     */
    private TempStoreRecord tempStoreRecord;
    /**
     * Assigned only when a load runs without a product filter, so it keeps the full list even
     * while a filter is shown. It is the same list object that the status-1 scan rows are
     * prepended to. onRightBtnClick validates against it, and skips validation while it is still
     * null.
     */
    private List<TempStoreStocktakeParent> mAllParents;
    /**
     * Read from "bill_type", defaulting to TEMPSTORESTOCKTAKE. It filters the parent, scan and
     * init-record queries.
     */
    private int BillType;
    //为了上传提交的标志位
    private volatile boolean flag = true;
    /**
     * Set to true by reset() and never cleared in this class. While true, reloads no longer
     * rebuild status-1 scan rows, and both submit checks ignore rows with status 1.
     */
    private boolean isReset = false;

    public static final int TYPE_EDIT_BARCODE_QUANTITY = 0;
    public static final int TYPE_EDIT_TEMPSTORE_QUANTITY = 1;
    /**
     * Created in initHeadAndFootContainer. updateProductNoList returns early while it is still
     * null.
     */
    private SpinnerEditText<String> productNoSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both subscriptions are registered with this activity as owner. A list-update event with
        // the scan-result flag reloads the unfiltered data, and a finish event with the scan-list
        // flag closes this screen.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.TEMPSTORESTOCKTAKESCANRESULTLIST) {
                        onReload(null);
                    }
                });
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == FinishAction.TEMPSTORESTOCKTAKESCANLIST) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // LEFTMAXWIDTH is static and initView narrows it to 120 for this screen. It is set back to
        // 200 before teardown so other screens using NestedRecyclerView get the wider left column
        // again.
        NestedRecyclerView.LEFTMAXWIDTH = 200;
        super.onDestroy();
        // Runs after the base teardown. RecycleUtils clears the shared row list that both adapters
        // were reading.
        RecycleUtils.recycleCollection(tempStoreStocktakeParentList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        tempStoreRecord = intent.getParcelableExtra("parcelable_bean");
        stockTakeId = intent.getIntExtra("stock_take_id",0);
        BillType = intent.getIntExtra("bill_type",TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);

        // First load, with no product filter, which also sets mAllParents.
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();

        setTitle("扫码结果调整");
        setRightItemText("异常列表");
        setCenterBtnText("删除异常数据");
        setRightBtnText("提交(服务器)");
        mCenterButton.setTextSize(16);
        mRightButton.setTextSize(16);
        // The margins are mirrored (35/18 and 18/35 pixels), so the two buttons keep a wider gap
        // at the screen edges than between each other.
        ViewGroup.MarginLayoutParams centerParam = (ViewGroup.MarginLayoutParams) mCenterButton.getLayoutParams();
        centerParam.setMargins(35,15,18,15);
        mCenterButton.setLayoutParams(centerParam);
        ViewGroup.MarginLayoutParams rightParam = (ViewGroup.MarginLayoutParams) mRightButton.getLayoutParams();
        rightParam.setMargins(18,15,35,15);
        mRightButton.setLayoutParams(rightParam);
        // Narrows the product-number column while this screen is open. onDestroy restores the
        // value.
        NestedRecyclerView.LEFTMAXWIDTH = 120;
    }

    @Override
    protected List<TempStoreStocktakeParent> getRightRvList() {
        // Returns the same list as getLeftRvList.
        return tempStoreStocktakeParentList;
    }

    @Override
    protected List<TempStoreStocktakeParent> getLeftRvList() {
        return tempStoreStocktakeParentList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreStocktakeParent tempStoreStocktakeParent, int i) {
        // Holders are kept out of recycling because the quantity listeners below capture this
        // holder and this row's object. A reused view would otherwise edit the wrong row.
        holder.setIsRecyclable(false);

        // Rows with an empty product number, such as scan-derived status-1 rows whose ProductNo is
        // empty, show "无".
        holder.setText(R.id.tv,TextUtils.isEmpty(tempStoreStocktakeParent.ProductNo) ? "无" : tempStoreStocktakeParent.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreStocktakeParent tempStoreStocktakeParent, int i) {
        holder.setIsRecyclable(false);
        // The row is looked up by position in the shared list. The quantity listeners close over
        // this object and mutate it directly.
        TempStoreStocktakeParent parent = tempStoreStocktakeParentList.get(i);

        // ViewUtil fills the views inside R.id.container from the fields of parent.
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,parent);

        ClickChangeQuantityView tv_used = holder.getView(R.id.used);
        ClickChangeQuantityView tv_unused = holder.getView(R.id.unused);
        ClickChangeQuantityView tv_noCheck = holder.getView(R.id.NoCheckQuantity);

        int unUsed = parent.TotalUnUsedQuantity;
        int noCheck = parent.NoCheckQuantity;
        int used = parent.TotalUsedQuantity;
        // Only the displayed value changes here; parent.TotalUsedQuantity is left as stored. Both
        // branches reduce to SumQTY minus unused minus unchecked: SumQTY 10, unused 3, unchecked 2
        // gives used 5, and with unchecked 0 gives 7. Status 1 and 2 rows show the stored used
        // value instead.
        if(parent.RecordExceptionStatus == 0 ){
            //非异常数据的已用由暂存总数减去未用和待查得出
            if(noCheck == 0 ){
                used = parent.SumQTY - unUsed;
            } else {
                used = parent.SumQTY - parent.TotalUnUsedQuantity - noCheck;
            }
        }

        // Used and unused cannot go below zero. The unchecked view gets the lowest int as its
        // minimum because unchecked can go negative when used plus unused exceed SumQTY.
        tv_used.setMinQuantity(0);
        tv_unused.setMinQuantity(0);
        //有负库存
        tv_noCheck.setMinQuantity(Integer.MIN_VALUE);
        tv_noCheck.dismissChangeIcon();

        tv_unused.setText(String.valueOf(unUsed));
        tv_used.setText(String.valueOf(used));
        tv_noCheck.setText(String.valueOf(noCheck));

        // Status-1 rows lose all three change icons and return before any listener is attached, so
        // they cannot be edited here; reset is the only way this screen removes them.
        if(parent.RecordExceptionStatus == 1 ){

            tv_used.dismissChangeIcon();
            tv_unused.dismissChangeIcon();
            tv_noCheck.dismissChangeIcon();
            return;
        }

        // The edited value is the new used count. If used plus the current unused still fits in
        // SumQTY, unchecked absorbs the rest. If used alone fits, unused shrinks to make the sum
        // exact and unchecked becomes 0. Otherwise the row object is left unchanged and the view
        // shows SumQTY. Example with SumQTY 10: unused 3 and used 5 give unchecked 2; unused 6 and
        // used 7 give unused 3 and unchecked 0; used 11 is rejected.
        tv_used.setOnQuantityChangedListener(text -> {
            //如果正在滚动 与 scrollview 冲突 不会走这个步骤

            if(mNestedRecyclerView.isScrolling()){
                return;
            }

            int num = Integer.parseInt(text);
            if(parent.TotalUnUsedQuantity + num <= parent.SumQTY){
                // Successful branches persist through saveChangeAndUpdateCountView, which also
                // recomputes the row status before writing.
                parent.TotalUsedQuantity = num;
                parent.NoCheckQuantity = parent.SumQTY - parent.TotalUsedQuantity - parent.TotalUnUsedQuantity;
                tv_noCheck.setText(String.valueOf(parent.NoCheckQuantity));
                //只要不超就缓存
                saveChangeAndUpdateCountView(parent);
            } else {
                if( num <= parent.SumQTY){
                    parent.TotalUsedQuantity = num;
                    parent.TotalUnUsedQuantity = parent.SumQTY - parent.TotalUsedQuantity;
                    tv_unused.setText(String.valueOf(parent.TotalUnUsedQuantity));
                    parent.NoCheckQuantity = 0;
                    saveChangeAndUpdateCountView(parent);

                    tv_noCheck.setText("0");
                } else {
                    msgToast("已用未用待查的总和不能大于暂存数!");
                    tv_used.setText(String.valueOf(parent.SumQTY));
                }
            }
            // Recolouring runs on every path, including a rejected value, so the row colour
            // follows whatever unchecked value the object now holds.
            changeItemColorByExceptionStatus(holder,parent);
        });

        // Same rules as the used listener with the roles swapped: unused is set, and either
        // unchecked absorbs the remainder or used shrinks so that used plus unused equals SumQTY.
        // Example with SumQTY 10 and used 8: unused 4 makes used 6 and unchecked 0.
        tv_unused.setOnQuantityChangedListener(text -> {

            if(mNestedRecyclerView.isScrolling()){
                return;
            }

            int num = Integer.parseInt(text);
            if(parent.TotalUsedQuantity + num <= parent.SumQTY){
                parent.TotalUnUsedQuantity = num;
                parent.NoCheckQuantity = parent.SumQTY - parent.TotalUsedQuantity - parent.TotalUnUsedQuantity;
                tv_noCheck.setText(String.valueOf(parent.NoCheckQuantity));
                saveChangeAndUpdateCountView(parent);
            } else {
                if( num <= parent.SumQTY){
                    parent.TotalUnUsedQuantity = num;
                    parent.TotalUsedQuantity = parent.SumQTY - parent.TotalUnUsedQuantity;
                    tv_used.setText(String.valueOf(parent.TotalUsedQuantity));
                    parent.NoCheckQuantity = 0;
                    saveChangeAndUpdateCountView(parent);

                    tv_noCheck.setText("0");
                } else {
                    msgToast("已用未用待查的总和不能大于暂存数!");
                    tv_unused.setText(String.valueOf(parent.SumQTY));
                }
            }
            changeItemColorByExceptionStatus(holder,parent);
        });

        // Unchecked is accepted only when used plus unused plus the new value equals SumQTY
        // exactly. With SumQTY 10, used 5 and unused 3, only 2 is kept; any other value is put
        // back to the stored NoCheckQuantity.
        tv_noCheck.setOnQuantityChangedListener(text -> {
            //如果正在滚动 与 scrollview 冲突

            if(mNestedRecyclerView.isScrolling()){
                return;
            }
            int num = Integer.parseInt(text);

            if(parent.TotalUnUsedQuantity + num + parent.TotalUsedQuantity == parent.SumQTY){
                parent.NoCheckQuantity = num;
                saveChangeAndUpdateCountView(parent);
            } else {
                msgToast("已用未用待查的总和不能大于暂存数!");
                tv_noCheck.setText(String.valueOf(parent.NoCheckQuantity));
            }
            changeItemColorByExceptionStatus(holder,parent);
        });


    }

    /**
     * Status 1 rows keep their status. Every other row becomes 2 when used plus unused exceed
     * SumQTY, and 0 otherwise. The object is then written to the database with its children on an
     * IO thread, and the totals row is refreshed back on the main thread once the write finishes.
     */
    private void saveChangeAndUpdateCountView(TempStoreStocktakeParent parent) {

        if(parent.RecordExceptionStatus != 1) {
            if (parent.TotalUnUsedQuantity + parent.TotalUsedQuantity > parent.SumQTY) {
                parent.RecordExceptionStatus = 2;
            } else {
                parent.RecordExceptionStatus = 0;
            }
        }

        addDisposable(Observable.just(parent)
                .doOnNext(ScanResultDao::updateStockTakeParentAndChild)
                .compose(new TransformerThreadIO2Main<>())
                .subscribe(o -> updateTotalCountView()));
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreStocktakeParent tempStoreStocktakeParent, int i) {
        // Applies the status colouring after the base class has bound a row's content.
        changeItemColorByExceptionStatus(holder,tempStoreStocktakeParent);
    }


    /**
     * Gathers the direct children of the item view, or just R.id.tv when the item view is not a
     * ViewGroup. Each one is then coloured on the main thread: status 1 gets a red background;
     * other rows get red text when unchecked is negative and the default text otherwise. It also
     * writes status 2 or 0 back onto rows not marked 1, so colouring changes the status the next
     * save reads.
     */
    private void changeItemColorByExceptionStatus(ViewHolder holder, TempStoreStocktakeParent parent) {
        addDisposable(Observable.just(holder.itemView)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .flatMap(view -> {
                    List<View> views = new ArrayList<>();

                    if (!(view instanceof ViewGroup)) {
                        //baseholder 的convertView一般是 viewgroup ，这个判断只是防止再 getview 中直接复用view
                        views.add(holder.getView(R.id.tv));
                    } else {
                        ViewGroup viewGroup = (ViewGroup) view;
                        int count = viewGroup.getChildCount();
                        for (int i = 0; i < count; i++) {
                            views.add(viewGroup.getChildAt(i));
                        }
                    }
                    return Observable.fromIterable(views);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> {
                    int textColor = ContextCompat.getColor(this,R.color.font_202020);
                    // -1 means the view's original background (saved before the first change) is
                    // restored. Only status-1 rows get a red background.
                    int bgColor = -1;
                    if (parent.RecordExceptionStatus == 1) {
                        bgColor = ContextCompat.getColor(this, R.color.red_ff1819);
                    } else {
                        if(parent.NoCheckQuantity < 0){
                            textColor = ContextCompat.getColor(this, R.color.red_ff1819);
                            parent.RecordExceptionStatus = 2;
                        }  else {
                            textColor = ContextCompat.getColor(this, R.color.font_202020);
                            parent.RecordExceptionStatus = 0;
                        }
                    }
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(textColor);
                    } else if(view instanceof ViewUtil.AutoBindDataView) {
                        ((ViewUtil.AutoBindDataView) view).setTextColor(textColor);
                    }
                    // The R.id.tv tag slot holds a one-element array with the view's background
                    // from before the first red fill. It is saved only once, so repeated red
                    // passes don't overwrite the real background.
                    Object savedBg = view.getTag(R.id.tv);
                    if (bgColor != -1) {
                        if (!(savedBg instanceof Drawable[])) {
                            view.setTag(R.id.tv, new Drawable[]{view.getBackground()});
                        }
                        ViewCompat.setBackground(view, new ColorDrawable(bgColor));
                    } else if (savedBg instanceof Drawable[]) {
                        // Restores the saved background when the row no longer has status 1. A
                        // view that was never turned red has no saved array and is left alone.
                        ViewCompat.setBackground(view, ((Drawable[]) savedBg)[0]);
                    }
                }));
    }

    @Override
    protected void initLeftRvHead(View head) {
        TextView tv = head.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void afterInflaterLeftHead(View head) {
        head.setTag("ProductNo");
    }

    @Override
    protected void initRightRvHead(View head) {
        // The header reuses the row layout's three quantity-view ids and only sets their column
        // labels.
        ClickChangeQuantityView tv_InitialQuentity = head.findViewById(R.id.used);
        ClickChangeQuantityView tv_stocktakeQuentity = head.findViewById(R.id.unused);
        ClickChangeQuantityView tv_scanQuentity = head.findViewById(R.id.NoCheckQuantity);
        tv_InitialQuentity.setText("已用");
        tv_stocktakeQuentity.setText("未用");
        tv_scanQuentity.setText("待查");
    }


    @Override
    public void onReload(View button) {
        // Always reloads without a product filter, whatever the search box currently shows.
        super.onReload(button);
        getDataAndRefresh(null);
    }

    private void getDataAndRefresh(String productNo) {
        // Delegates directly to the database-backed load. A null product number means every
        // product.
        getDbResultAndRefresh(productNo);
    }

    private void getDbResultAndRefresh(String productNo) {
        // Zips the first emission of the parent query, filtered by productNo when it is non-empty,
        // with the first emission of the exception-scan query. The scan query takes no product
        // number, so scan-derived rows are added under any filter.
        addDisposable(ScanResultDao.getStockTakeParentListFromDb(productNo,BillType,stockTakeId)
                .observeOn(Schedulers.io())
                .zipWith(ScanResultDao.getNoExistExceptionScanResult(stockTakeId,BillType), new BiFunction<List<TempStoreStocktakeParent>, List<TempStoreScanResult>, List<TempStoreStocktakeParent>>() {
                    @Override
                    public List<TempStoreStocktakeParent> apply(List<TempStoreStocktakeParent> tempStoreStocktakeParents, List<TempStoreScanResult> tempStoreScanResults) {
                        // Only an unfiltered load replaces mAllParents. Because the status-1 rows
                        // are added to this same list afterwards, mAllParents includes them too.
                        if(TextUtils.isEmpty(productNo)){
                            mAllParents = tempStoreStocktakeParents;
                        }
                        // Scans are merged by barcode in the order they arrive. The first scan of
                        // a barcode keeps its own object, and later ones add their Quantity to it:
                        // type 4 counts as unused, type 3 as used, and other types add nothing.
                        // Example for barcode A: type 3 qty 2, type 4 qty 1, type 3 qty 1 gives
                        // UsedQty 3 and UnUsedQty 1. After reset this is skipped so deleted rows
                        // don't come back.
                        if (tempStoreScanResults != null && !isReset) {
                            List<TempStoreScanResult> list = new ArrayList<>();
                            for (TempStoreScanResult tempStoreScanResult : tempStoreScanResults) {
                                boolean haveMerged = false;
                                for (TempStoreScanResult storeScanResult : list) {
                                    if (TextUtils.equals(tempStoreScanResult.BarCode,storeScanResult.BarCode)) {
                                        haveMerged = true;
                                        if(tempStoreScanResult.TempStoreScanType == 4){
                                            storeScanResult.UnUsedQty += tempStoreScanResult.Quantity;
                                        } else if(tempStoreScanResult.TempStoreScanType == 3){
                                            storeScanResult.UsedQty += tempStoreScanResult.Quantity;
                                        }
                                        break;
                                    }
                                }
                                if (!haveMerged) {
                                    if(tempStoreScanResult.TempStoreScanType == 4){
                                        tempStoreScanResult.UnUsedQty = tempStoreScanResult.Quantity;
                                    } else if(tempStoreScanResult.TempStoreScanType == 3){
                                        tempStoreScanResult.UsedQty = tempStoreScanResult.Quantity;
                                    }
                                    list.add(tempStoreScanResult);
                                }
                            }
                            // Each merged barcode becomes a new row with status 1. The scanned
                            // counts go into both the scan and total fields, and only the fields
                            // set here are filled in, so SumQTY keeps the value a new
                            // TempStoreStocktakeParent starts with. Inserting at index 0 puts
                            // these rows first, in reverse order of their barcodes' first
                            // appearance.
                            for (TempStoreScanResult tempStoreScanResult : list) {
                                TempStoreStocktakeParent parent = new TempStoreStocktakeParent();
                                parent.ScanUsedQuantity = tempStoreScanResult.UsedQty;
                                parent.TotalUsedQuantity = tempStoreScanResult.UsedQty;
                                parent.ScanUnUsedQuantity = tempStoreScanResult.UnUsedQty;
                                parent.TotalUnUsedQuantity = tempStoreScanResult.UnUsedQty;
                                parent.BarCode = tempStoreScanResult.BarCode;
                                parent.ProductName = tempStoreScanResult.ProductName;
                                parent.ProductNo = tempStoreScanResult.ProductNo;
                                parent.Specification = tempStoreScanResult.Specification;
                                parent.LotNo = tempStoreScanResult.LotNo;
                                parent.ValidDate = tempStoreScanResult.ValidDate;
                                parent.MarkType = tempStoreScanResult.MarkType;
                                parent.RecordExceptionStatus = 1;
                                tempStoreStocktakeParents.add(0,parent);
                            }
                        }
                        return tempStoreStocktakeParents;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tempStoreStocktakeParents -> {
                    // The shared list is cleared and refilled in place rather than replaced, so
                    // both adapters keep pointing at the same list object.
                    if(tempStoreStocktakeParents != null ){
                        getRightRvList().clear();
                        getRightRvList().addAll(tempStoreStocktakeParents);
                    }
                    // Status-1 rows always get unchecked recomputed as SumQTY minus unused minus
                    // used. Other rows keep their stored unchecked value unless used plus unused
                    // exceed SumQTY; then unchecked becomes the negative remainder and the status
                    // becomes 2. Example: SumQTY 5, used 4, unused 3 gives unchecked -2 and status
                    // 2.
                    for (TempStoreStocktakeParent stocktakeParent : getRightRvList()) {
                        if(stocktakeParent.RecordExceptionStatus == 1){
                            stocktakeParent.NoCheckQuantity = stocktakeParent.SumQTY - stocktakeParent.TotalUnUsedQuantity - stocktakeParent.TotalUsedQuantity;
                        } else {
                            if(stocktakeParent.TotalUnUsedQuantity + stocktakeParent.TotalUsedQuantity > stocktakeParent.SumQTY){
                                stocktakeParent.NoCheckQuantity = stocktakeParent.SumQTY - stocktakeParent.TotalUnUsedQuantity - stocktakeParent.TotalUsedQuantity;
                                stocktakeParent.RecordExceptionStatus = 2;
                            }
                        }
                    }
                    LogUtil.d("Parent数据是："+getRightRvList().toString());
                })
                .compose(new TransformerThreadIO2Main<>())
                .subscribe(tempStoreStocktakeParents -> {
                    refreshRecyclerView();
                }));
    }


    @Override
    public void onCenterBtnClick(View centerView) {
        // The confirmation says that only rows absent from the temp-store list are deleted, and
        // that rows whose quantities exceed the stock must still be handled by hand.
        showConfirmDialog("删除异常数据", "该操作仅删除列表中不在暂存清单中的异常数据，数量超出的异常数据仍需您手动处理，确认删除么？", (dialog, which) -> reset());
    }

    private void reset() {
        // Set before removing anything, so later reloads and both submit checks treat status-1
        // rows as gone.
        isReset = true;
        showProgressDialog();
        // Only the in-memory shared list is changed here; no database call is made in this method.
        List<TempStoreStocktakeParent> list = getRightRvList();
        int scanBefore = list.size();
        // i is stepped back after each removal because the following rows shift down one place.
        // Example: with rows [S1, S1, N], both S1 entries are removed in turn at index 0 and N is
        // kept.
        for (int i = 0; i < list.size(); i++) {
            TempStoreStocktakeParent stocktakeParent = list.get(i);
            if(stocktakeParent.RecordExceptionStatus == 1){
                list.remove(stocktakeParent);
                i--;
            }
        }
        //更新下界面
        if(scanBefore > list.size()){
            refreshRecyclerView();
        }
        dismissProgressDialog();
    }




    @Override
    public void onRightBtnClick(View view) {
        // Checks the unfiltered list rather than the displayed one, so a product filter cannot
        // hide an over-limit row. The first row whose used plus unused exceed SumQTY is named in a
        // toast and stops the submit; for example SumQTY 5, used 3, unused 3 blocks it. Status-1
        // rows are skipped only after reset.
        if(mAllParents != null){
            for (TempStoreStocktakeParent parent : mAllParents) {
                if (isReset && parent.RecordExceptionStatus == 1) {
                    continue;
                }
                if (parent.TotalUsedQuantity + parent.TotalUnUsedQuantity > parent.SumQTY) {
                    msgToastLong(parent.ProductNo + " | " + parent.BarCode + " 的已用+未用不能大于暂存数");
                    return;
                }
            }
        }
        // Submission happens only through the positive button of this dialog, whose text warns
        // that no more scanning is possible afterwards.
        new MaterialDialog.Builder(this)
                .title("确认提交")
                .content("提交后将不能再扫码")
                .positiveText("确认")
                .negativeText("取消")
                .onPositive((dialog, which) -> saveScanResultToServer())
                .show();

    }

    public void saveScanResultToServer() {

        // Starts each submit with the flag set, so a failure in a previous attempt does not block
        // this one.
        showProgressDialog();
        flag = true;
        // Reloads the parents from the database with no product filter. This list does not contain
        // the in-memory status-1 scan rows that the display adds.
        addDisposable(ScanResultDao.getStockTakeParentListFromDb(null, BillType, stockTakeId)
                //有已用+未用超出暂存数的则不提交
                .filter(parents -> {
                    // Repeats the over-limit check on the fresh database copy. Returning false
                    // means no list reaches the subscriber, so nothing is built or posted.
                    for (TempStoreStocktakeParent parent : parents) {
                        if (isReset && parent.RecordExceptionStatus == 1) {
                            continue;
                        }
                        if (parent.TotalUsedQuantity + parent.TotalUnUsedQuantity > parent.SumQTY) {
                            msgToastLong(parent.ProductNo + " | " + parent.BarCode + " 的已用+未用不能大于暂存数");
                            return false;
                        }
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(parents -> {
                    // Loads every child of this stocktake in ascending InDate order. Allocation
                    // later depends on this order. A DbException is only printed, which leaves the
                    // child list empty.
                    DbManager manager = ZDB.getDbManager();
                    // Copy-on-write because matched children are removed while a for-each over
                    // this list is running; the loop walks a snapshot, and the removals shrink the
                    // list for later parents.
                    List<TempStoreStocktakeChild> allTempStoreStorktakeChildList = new CopyOnWriteArrayList<>();
                    try {
                        List<TempStoreStocktakeChild> list = manager.selector(TempStoreStocktakeChild.class)
                                .where("TempStoreStocktakeId", "=", stockTakeId)
                                .orderBy("InDate")
                                .findAll();
                        if (list != null) {
                            allTempStoreStorktakeChildList.addAll(list);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    JSONArray array = new JSONArray();


                    // No scheduler is applied to this inner chain, so it runs to completion
                    // synchronously on the IO thread before the array is checked below. Parents
                    // with zero used and unused are never submitted.
                    Observable.fromIterable(parents)
                            .filter(parent -> parent.TotalUnUsedQuantity + parent.TotalUsedQuantity > 0 )
                            .doOnNext(parent -> {
                                // Detail is rebuilt from scratch: each child whose Pid equals the
                                // parent Id is attached in InDate order and then removed from the
                                // pool, so no child is attached to two parents.
                                if (parent.Detail != null) {
                                    parent.Detail.clear();
                                } else {
                                    parent.Detail = new ArrayList<>();
                                }
                                for (TempStoreStocktakeChild child : allTempStoreStorktakeChildList) {
                                    if (child.Pid == parent.Id) {
                                        if (parent.Detail == null) {
                                            parent.Detail = new ArrayList<>();
                                        }
                                        parent.Detail.add(child);
                                        allTempStoreStorktakeChildList.remove(child);
                                    }
                                }
                            })
                            .groupBy(element -> {
                                // Key true means one child, or every child sharing the same
                                // department name plus person id text; for example two children
                                // with department "A" and person 5 both give "A5". An empty Detail
                                // yields an empty set, whose size is not 1, so it gets key false.
                                if(element.Detail.size() == 1){
                                    return true;
                                }
                                boolean isPersonContain = true;
                                Set<String> personIdKeySet = new HashSet<>();

                                for (TempStoreStocktakeChild child : element.Detail) {
                                    String personIdKey = child.HospitalDeptName + child.HospitalPersonId;
                                    if(personIdKeySet.contains(personIdKey)){
                                        continue;
                                    }
                                    personIdKeySet.add(personIdKey);
                                }
                                if(personIdKeySet.size() != 1){
                                    isPersonContain = false;
                                }
                                return isPersonContain;
                            })
                            .doOnNext(booleanGroupedObservable -> {
                                //key 为 true：只有一条流水或所有流水科室和人员相同，按流水逐条提交；否则整组提交
                                if (booleanGroupedObservable.getKey()) {
                                    // Each group is subscribed here, inside doOnNext. Since the
                                    // chain is synchronous, every parent of the group is processed
                                    // inline before the next outer step.
                                    addDisposable(booleanGroupedObservable.subscribe(parent -> {
                                        // This is the scanned total capped at SumQTY, handed out
                                        // as "Auto" across the children in order. Example: scanned
                                        // unused 2 and used 5 with SumQTY 6 gives 6.
                                        int noNeedCount = Math.min(parent.ScanUnUsedQuantity + parent.ScanUsedQuantity, parent.SumQTY);
                                        int usedCount = parent.TotalUsedQuantity;
                                        int noUsedCount = parent.TotalUnUsedQuantity;
                                        //list 需要 顺序遍历，从最早入库的向后给
                                        for (int i = 0; i < parent.Detail.size(); i++) {
                                            TempStoreStocktakeChild child = parent.Detail.get(i);

                                            if (usedCount > child.Quantity) {
                                                child.UsedQty = child.Quantity;
                                                usedCount -= child.Quantity;
                                            } else {
                                                child.UsedQty = usedCount;
                                                usedCount = 0;
                                            }

                                            if (usedCount == 0) {
                                                break;
                                            }
                                        }
                                        //未用倒序遍历，从最后一条流水向前给
                                        for (int j = parent.Detail.size()-1 ; j>=0 ; j--) {
                                            TempStoreStocktakeChild child = parent.Detail.get(j);
                                            if (noUsedCount > child.Quantity) {
                                                child.UnUsedQTY = child.Quantity;
                                                noUsedCount -= child.Quantity;
                                            } else {
                                                child.UnUsedQTY = noUsedCount;
                                                noUsedCount = 0;
                                            }

                                            if (noUsedCount == 0) {
                                                break;
                                            }
                                        }

                                        //未检查
                                        for (TempStoreStocktakeChild child : parent.Detail) {
                                            // A child's unchecked is whatever its quantity has
                                            // left after used and unused. Both passes can land on
                                            // the same child, so this can go negative: a single
                                            // child of 5 with used 3 and unused 3 gives -1.
                                            child.NoCheckQuantity = child.Quantity - child.UsedQty - child.UnUsedQTY;
                                        }

                                        // One JSON object is built per child, all carrying the
                                        // parent's product fields. ItemId here comes from the
                                        // parent row, while the grouped branch below uses
                                        // stockTakeId.
                                        for (int i = 0; i < parent.Detail.size(); i++) {
                                            TempStoreStocktakeChild child = parent.Detail.get(i);

                                            JSONObject object = new JSONObject();
                                            object.put("BarCode", parent.BarCode);
                                            object.put("ProductNo", parent.ProductNo);
                                            object.put("Specification", parent.Specification);
                                            object.put("ValidDate", parent.ValidDate);
                                            object.put("LotNo", parent.LotNo);

                                            object.put("ItemId", parent.TempStoreStocktakeId);
                                            object.put("CompnayId", tempStoreRecord.getCompanyId());

                                            object.put("Id", child.Id);
                                            object.put("ProductId", parent.ProductId);
                                            object.put("ServiceId", parent.ServiceId);
                                            object.put("UsedQty", child.UsedQty);
                                            object.put("UnUsedQty", child.UnUsedQTY);
                                            object.put("UnCheckQty", child.NoCheckQuantity);

                                            // Auto takes as much of the remaining capped scan
                                            // total as this child's used plus unused allow.
                                            // Example: total 6 over children with used plus unused
                                            // [3,2,4] gives Auto 3, 2 and 1.
                                            int temUsed = child.UnUsedQTY + child.UsedQty;
                                            if (noNeedCount > temUsed) {
                                                object.put("Auto", temUsed);
                                                noNeedCount -= temUsed;
                                            } else {
                                                object.put("Auto", noNeedCount);
                                                noNeedCount = 0;
                                            }

                                            // A negative unchecked stops this parent's remaining
                                            // children and clears the flag. Other parents are
                                            // still processed, and objects already added stay in
                                            // the array, but the flag then prevents the post.
                                            if (child.NoCheckQuantity < 0) {
                                                msgToast(child.ProductNo + "：未用+已用>暂存总数");
                                                flag = false;
                                                return;
                                            }

                                            // A child is sent only when it has some used or unused
                                            // quantity, or when the record's InCrease is "0". The
                                            // optional ids use -1 to mean absent and are left out
                                            // in that case.
                                            if ((child.UnUsedQTY != 0 || child.UsedQty != 0)
                                                    || "0".equals(tempStoreRecord.getInCrease())) {
                                                object.put("Group", "1");
                                                object.put("Status", "used");
                                                //已用才有入库日期
                                                object.put("InDate", child.InDate);
                                                if (child.AgentId != -1)
                                                    object.put("AgentId", child.AgentId);
                                                if (child.SysBakId != -1)
                                                    object.put("SysBakId", child.SysBakId);
                                                if (child.HospitalPersonId != -1)
                                                    object.put("HospitalPersonId", child.HospitalPersonId);
                                                object.put("isApp", 1);
                                                // Marks the parent object from this database load as
                                                // uploaded.
                                                parent.ScanNumHaveUploaded = true;
                                                array.add(object);
                                            }
                                        }

                                    }));
                                } else {
                                    // Key-false parents send one object holding the parent totals
                                    // instead of per-child splits. The object is built from the
                                    // first attached child, which is the earliest by InDate.
                                    addDisposable(booleanGroupedObservable.subscribe(parent -> {
                                        if(parent.Detail != null && !parent.Detail.isEmpty()){
                                            TempStoreStocktakeChild child = parent.Detail.get(0);

                                            JSONObject object = new JSONObject();
                                            object.put("BarCode", parent.BarCode);
                                            object.put("ProductNo", parent.ProductNo);
                                            object.put("Specification", parent.Specification);
                                            object.put("ValidDate", parent.ValidDate);
                                            object.put("LotNo", parent.LotNo);

                                            object.put("ItemId", stockTakeId);
                                            object.put("CompnayId", tempStoreRecord.getCompanyId());

                                            object.put("Id", child.Id);
                                            object.put("ProductId", parent.ProductId);
                                            object.put("ServiceId", parent.ServiceId);

                                            object.put("UsedQty", parent.TotalUsedQuantity);
                                            object.put("UnUsedQty", parent.TotalUnUsedQuantity);
                                            object.put("UnCheckQty", (parent.SumQTY - parent.TotalUsedQuantity - parent.TotalUnUsedQuantity));

                                            // Status is "group" when the parent has any used or
                                            // unused quantity; otherwise the object takes the
                                            // child's entry date, ids and app marker like a
                                            // per-child record.
                                            if ((parent.TotalUnUsedQuantity + parent.TotalUsedQuantity) > 0) {
                                                object.put("Status", "group");
                                            } else {
                                                object.put("Status", "used");
                                                //已用才有入库日期
                                                object.put("InDate", child.InDate);
                                                if (child.AgentId != -1) {
                                                    object.put("AgentId", child.AgentId);
                                                }
                                                if (child.SysBakId != -1) {
                                                    object.put("SysBakId", child.SysBakId);
                                                }
                                                if (child.HospitalPersonId != -1) {
                                                    object.put("HospitalPersonId", child.HospitalPersonId);
                                                }
                                                object.put("isApp", 1);
                                            }
                                            // Auto is the full capped scan total for the whole
                                            // parent, since no split is made in this branch.
                                            object.put("Auto", Math.min(parent.ScanUnUsedQuantity + parent.ScanUsedQuantity, parent.SumQTY));
                                            parent.ScanNumHaveUploaded = true;

                                            // Checked after the object is built but before it is
                                            // added, so an over-limit parent is never put into the
                                            // array, and clearing the flag stops the post.
                                            if (parent.SumQTY - parent.TotalUsedQuantity - parent.TotalUnUsedQuantity < 0) {
                                                msgToast(child.ProductNo + "：未用+已用>暂存总数");
                                                flag = false;
                                                return;
                                            }
                                            array.add(object);
                                        }
                                    }));
                                }
                            })
                            .subscribe();

                    // Nothing qualified for submission: the user gets a toast, the flag is cleared
                    // and the method returns before any request is made.
                    if (array.isEmpty()) {
                        msgToast("没有数据可以提交!");
                        flag = false;
                        return;
                    }
                    String params = array.toJSONString();
                    String url = "api/v2/TempStore/TempStoreRecordApi/CreateTempStoreRecordDetail";
                    // InCrease "1" selects the increase endpoint; every other value keeps the
                    // default.
                    switch (tempStoreRecord.getInCrease()) {
                        case "1":
                            url = "api/v2/TempStore/TempStoreRecordApi/CreateInCreaseTempStoreRecordDetail";
                            break;
                    }

                    // When the flag was cleared, the toast has already explained why, so only the
                    // progress dialog is closed here.
                    if (flag) {
                        Api.postJsonStr(url, params, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                // On success the init record is marked as initialised, the parent
                                // screen is told to refresh, and the displayed rows are written
                                // back through the DAO. The exception upload then runs. A failure
                                // only shows the server message.
                                TempStoreInitRecord record = TempStoreInitRecordDao.getTempStoreInitRecord(stockTakeId, BillType);
                                //更新表
                                record.HaveInited = true;
                                TempStoreInitRecordDao.updateTempStoreInitRecord(record);

                                //更新父页面
                                RxBus.getInstance().post(new UpdateListAction(-3));

                                //更新 DB 表
                                ScanResultDao.updateStockTakeParentAndChild(getRightRvList());

                                uploadExceptionData();
                            }

                            @Override
                            public void onFail(ErrorResult error) {
                                msgToastLong(error.getErrorMsg());
                            }
                        }, BaseSuccessResult.class);
                    } else {
                        dismissProgressDialog();
                    }
                }, error -> {
                    msgToastLong(error.getMessage());
                    error.printStackTrace();
                    ExceptionUpload.uploadException(error);
                }));

    }

    private void uploadExceptionData() {

        // The init record is read once, before the query starts, and the success callback below
        // updates that same object.
        TempStoreInitRecord record = TempStoreInitRecordDao.getTempStoreInitRecord(stockTakeId, BillType);
        //要把异常都传过去
        addDisposable(ScanResultDao.getExceptionScanResult(stockTakeId, BillType)
                .observeOn(Schedulers.computation())
                .map(list -> {
                    //去掉没有异常的扫码
                    List<TempStoreScanResult> mergeResult = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        for (TempStoreScanResult tempStoreScanResult : list) {
                            boolean haveMerged = false;
                            for (TempStoreScanResult storeScanResult : mergeResult) {
                                if (TextUtils.equals(tempStoreScanResult.BarCode,storeScanResult.BarCode)) {
                                    haveMerged = true;
                                    if(tempStoreScanResult.TempStoreScanType == 4){
                                        storeScanResult.UnUsedQty += tempStoreScanResult.Quantity;
                                    } else if(tempStoreScanResult.TempStoreScanType == 3){
                                        storeScanResult.UsedQty += tempStoreScanResult.Quantity;
                                    }
                                    storeScanResult.Quantity += tempStoreScanResult.Quantity;
                                    break;
                                }
                            }
                            if (!haveMerged) {
                                if(tempStoreScanResult.TempStoreScanType == 4){
                                    tempStoreScanResult.UnUsedQty = tempStoreScanResult.Quantity;
                                } else if(tempStoreScanResult.TempStoreScanType == 3){
                                    tempStoreScanResult.UsedQty = tempStoreScanResult.Quantity;
                                }
                                mergeResult.add(tempStoreScanResult);
                            }
                        }
                    }
                    // Only anomalies are kept: no product number gives Status 1, and used plus
                    // unused above TempStoreQuantity gives Status 2. Anything else is removed, and
                    // i is stepped back for the shift. Example with ProductNo set, used 2 and
                    // unused 1: TempStoreQuantity 2 gives status 2, while 5 removes the entry.
                    for (int i = 0; i <mergeResult.size() ; i++) {
                        TempStoreScanResult result = mergeResult.get(i);
                        //条码有，在本地表中未找到任何信息
                        if (TextUtils.isEmpty(result.ProductNo)) {
                            result.Status = 1;
                        } else {
                            //条码有，在本地表中找到了库存
                            if (result.UsedQty + result.UnUsedQty > result.TempStoreQuantity) {
                                result.Status = 2;
                            } else {
                                //remove不反应到source
                                mergeResult.remove(i);
                                i--;
                            }
                        }
                    }
                    return mergeResult;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(list -> {
                    // With no anomalies left, the submit counts as finished: success toast, the
                    // post-upload screen, finish. Returning false keeps the upload from running.
                    if (list == null || list.isEmpty()) {
                        msgToast("提交成功");
                        gotoStockTakeResultAfterUpload();
                        finish();
                        return false;
                    }
                    return true;
                })
                .observeOn(Schedulers.io())
                .subscribe(array -> {
                        List<TempStoreStocktakeChild> allTempStoreStorktakeChildList = new CopyOnWriteArrayList<>();
                        DbManager manager = ZDB.getDbManager();
                        try {
                            List<TempStoreStocktakeChild> list = manager.selector(TempStoreStocktakeChild.class)
                                    .where("TempStoreStocktakeId", "=", stockTakeId)
                                    .orderBy("InDate")
                                    .findAll();
                            if (list != null) {
                                allTempStoreStorktakeChildList.addAll(list);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        String userName = Preferences.getUserName();
                        JSONArray params = new JSONArray();

                        // For a scan with no product number, UnCheckQty is minus the scanned
                        // total; otherwise it is TempStoreQuantity minus the scanned total.
                        // Example: TempStoreQuantity 2, used 2, unused 1 gives -1.
                        for (TempStoreScanResult result : array) {
                            JSONObject json = new JSONObject();
                            json.put("BarCode", result.BarCode);
                            json.put("UserName", userName);
                            json.put("UsedQty", result.UsedQty);
                            json.put("UnUsedQty", result.UnUsedQty);
                            if (TextUtils.isEmpty(result.ProductNo)) {
                                json.put("UnCheckQty", -result.UsedQty - result.UnUsedQty);
                            } else {
                                json.put("UnCheckQty", result.TempStoreQuantity - result.UsedQty - result.UnUsedQty);
                            }
                            json.put("ProductNo", result.ProductNo);
                            json.put("LotNo", result.LotNo);
                            json.put("ValidDate", result.ValidDate);
                            json.put("ProduceDate", TextUtils.isEmpty(result.ProduceDate) ? "" : result.ProduceDate);
                            // ServiceId is sent only when it is positive.
                            if (result.ServiceId > 0) {
                                json.put("ServiceId", result.ServiceId);
                            }

                            // The scan's Pid is compared as text with each child's Pid. The first
                            // matching child that has an agent or person id supplies the agent id,
                            // person id and Mark.
                            for (TempStoreStocktakeChild tempStoreStocktakeChild : allTempStoreStorktakeChildList) {
                                if (TextUtils.equals(result.Pid, String.valueOf(tempStoreStocktakeChild.Pid))) {
                                    if (tempStoreStocktakeChild.AgentId == -1 && tempStoreStocktakeChild.HospitalPersonId == -1) {
                                        //没有数据就跳过，有就填入
                                    } else {
                                        json.put("AgentId", tempStoreStocktakeChild.AgentId);
                                        json.put("HospitalPersonId", tempStoreStocktakeChild.HospitalPersonId);
                                        json.put("Mark", tempStoreStocktakeChild.Mark);
                                        break;
                                    }
                                }
                            }

                            // fastjson's getIntValue yields 0 for a missing key, so a scan with no
                            // matching child, or with a non-positive person id, takes the person
                            // id of the earliest child of the whole stocktake when there is one.
                            if (json.getIntValue("HospitalPersonId") <= 0) {
                                if (!allTempStoreStorktakeChildList.isEmpty()) {
                                    json.put("HospitalPersonId", allTempStoreStorktakeChildList.get(0).HospitalPersonId);
                                }
                            }

                            params.add(json);
                        }
                        String jsonStr = params.toJSONString();
                        LogUtils.d("异常数据：",jsonStr);
                        Parameter parameter = new Parameter();
                        // The record id and the payload are each sent under both a lowercase and a
                        // capitalised parameter name, with the same values.
                        parameter.addParams("recordId", String.valueOf(tempStoreRecord.getId()));
                        parameter.addParams("RecordId", String.valueOf(tempStoreRecord.getId()));
                        parameter.addParams("saveData", jsonStr);
                        parameter.addParams("SaveData", jsonStr);
                        // This upload runs only after the main submission has succeeded, so
                        // success, failure and a stream error all end the same way: success toast,
                        // the post-upload screen, finish. Only success marks the exception upload
                        // as done in the init record.
                        Api.post("api/v2/TempStore/TempStoreRecordApi/SaveErrorInfoAsync", parameter, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                record.HaveUploadedExceptionResult = true;
                                TempStoreInitRecordDao.updateTempStoreInitRecord(record);
                                msgToast("提交成功");
                                gotoStockTakeResultAfterUpload();
                                finish();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                msgToast("提交成功");
                                gotoStockTakeResultAfterUpload();
                                finish();
                            }
                        }, BaseSuccessResult.class);

                }, error -> {
                    msgToast("提交成功");
                    gotoStockTakeResultAfterUpload();
                    finish();
                }));
    }

    /**
     * Passes on the same keys this activity reads from its intent, plus jump_type 1. Every caller
     * finishes this activity right after.
     */
    final void gotoStockTakeResultAfterUpload(){
        Bundle bundle = new Bundle();
        bundle.putInt("stock_take_id",stockTakeId);
        bundle.putParcelable("parcelable_bean",tempStoreRecord);
        bundle.putInt("bill_type",BillType);
        bundle.putInt("jump_type",1);
        JumpUtil.GotoActivity(this,bundle, ShowStockTakeResultAfterUploadToServerActivity.class);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle = new Bundle();
        bundle.putInt("stock_take_id",stockTakeId);
        bundle.putInt("bill_type",BillType);
        bundle.putParcelable("parcelable_bean",tempStoreRecord);
        JumpUtil.GotoActivity(this,bundle, ShowExceptionRecordActivity.class);
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat contentContainer, LinearLayoutCompat footContainer) {
        super.initHeadAndFootContainer(headContainer, contentContainer, footContainer);
        // The header container can take focus in touch mode.
        headContainer.setFocusableInTouchMode(true);
        headContainer.setFocusable(true);

        // The spinner height is 40dp converted to pixels and then to the pt unit used by
        // AdaptScreenUtils.
        productNoSearch = new SpinnerEditText<>(this);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.px2Pt(SizeUtils.dp2px(40)));
        productNoSearch.setLayoutParams(lparams);
        productNoSearch.setBackgroundResource(R.drawable.whitebox_storke1);

        productNoSearch.setShowType(1);
        productNoSearch.setAutoCheckShowType(false);
        productNoSearch.setOnItemClickListener((item, text, view, position, id, extraInfo) -> {
            // Position 0 is the "全部" entry added first by updateProductNoList and loads all
            // products; any other position reloads only rows with the chosen product number.
            if(position == 0){
                getDataAndRefresh(null);
            }else {
                getDataAndRefresh(item);
            }
        });
        headContainer.addView(productNoSearch);
        // Fills the product choices once, when the header is built. Later reloads do not refresh
        // them.
        updateProductNoList((stockTakeId),BillType);
    }

    private void updateProductNoList(int stocktakeId,int billType) {
        if(productNoSearch == null) return;
        DbManager manager = ZDB.getDbManager();
        // Lists the distinct product numbers of this stocktake and bill type, with ServiceType 1.
        // Every value is passed to MessageFormat as a string because numbers would be formatted
        // with grouping separators, such as 1,234.
        String sql = MessageFormat.format("SELECT DISTINCT(ProductNo) FROM TempStoreStocktakeParent WHERE TempStoreStocktakeId ={0} And BillType={1} And ServiceType ={2}",String.valueOf(stocktakeId),String.valueOf(billType),String.valueOf(1));
        List<String> list = new ArrayList<>();
        // "全部" goes first so that it lines up with the position-0 check in the spinner listener.
        list.add("全部");
        Cursor cursor = null;
        try {
            cursor = manager.execQuery(sql);
            while (cursor.moveToNext()){
                list.add(cursor.getString(cursor.getColumnIndex("ProductNo")));
            }

        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in the finally block, so it is closed even if the query throws
            // while rows are being read.
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        productNoSearch.setList(list);
        // The spinner opens showing "全部", which matches the unfiltered first load.
        productNoSearch.setText(list.get(0));
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Each entry pairs a TempStoreStocktakeParent field name with the label shown in the
        // totals row.
        List<SingleStringMap> searchList = new ArrayList<>();
        searchList.add(new SingleStringMap("SumQTY","合计数:",false,false,false));
        searchList.add(new SingleStringMap("TotalUnUsedQuantity","未用:",false,false,false));
        searchList.add(new SingleStringMap("NoCheckQuantity","待查:",false,false,false));
        searchList.add(new SingleStringMap("TotalUsedQuantity","已用:",false,false,false));
        return searchList;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_edit_stocktake_scanresult;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public boolean onContentItemLongClick(View rootView, RecyclerView.ViewHolder holder, int position, TempStoreStocktakeParent tempStoreStocktakeParent) {
        // Returning true consumes long presses on a row without any action.
        return true;
    }
}
