/*
 * Lists the scan records of one temp-store stocktake or replacement bill, lets the user scan
 * barcodes, and saves each scan through ScanByTypeDao before reloading the list. initData reads
 * the bill, scan type and bill type from the Intent, and every DAO query and save is filtered by
 * those three values. A finished code enters through onGetFullfilCode, goes through a check for a
 * needed secondary barcode, and reaches checkScanTypeAndSaveScanResult, which saves quantity 1 or
 * asks for a quantity depending on the title spinner. In replacement mode, lot number, valid date
 * and produce date typed in a dialog wait in fields until updateScanNum writes them onto the saved
 * row.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.markused._dao.ScanByTypeDao;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.TimePickerDialog;
import com.seldetia.application.wiget.popupwindow.PopUpWindowUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ScanByTypeActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreScanResult, TempStoreScanResult> {
    /**
     * The left and right lists both return this same list, so the product-number column and the
     * detail rows line up index by index. onReload refills it in place rather than replacing it.
     */
    private List<TempStoreScanResult> scanRecordList = new ArrayList<>();
    /**
     * Compared against TEMPSTOREREPLACE to choose between the replacement flow and the stocktake
     * flow. It defaults to TEMPSTORESTOCKTAKE when the Intent has no bill_type extra.
     */
    private int BillType;
    private TempStoreRecord tempStoreRecord;
    private int tempStoreScanType;
    /**
     * Holds the last complete code from onGetFullfilCode. It is cleared after the completion
     * dialog saves, and while it is null the completion dialog refuses to open.
     */
    private String nowFullCode;
    private int TempStoreStockTakeId;
    /**
     * This field, ValidDateStr and ProduceDate are filled together by the completion dialog.
     * updateScanNum applies them only when all three are non-null and clears all three afterwards,
     * and cancelling the batch dialog also clears them.
     */
    private String LotNoSt = null;

    private String ValidDateStr = null;
    private String ProduceDate = null;
    /**
     * Set from the spinner item id: 0 saves quantity 1 and 1 asks for a quantity. Any other value
     * makes checkScanTypeAndSaveScanResult save nothing.
     */
    private int scanType;
    /**
     * Set to true by the center button and back to false by every dismissScan. Together with
     * BillType it decides what the right toolbar item does and what it says.
     */
    private boolean isScanning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for the whole scanning session. onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Only an UpdateListAction carrying this screen's flag reloads the list from the DAO;
        // actions with other flags are ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            if (action.getFlag() == UpdateListAction.TEMPSTORESTOCKSCANBYTYPE) {
                onReload(null);
            }
        });
        // Lets another screen close this one by posting FinishAction with this screen's flag.
        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(action -> {
            if (action.getFlag() == FinishAction.TEMPSTORESTOCKSCANBYTYPE) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The column widths are static fields shared by every NestedRecyclerView, so the values
        // changed in initView are reset here when leaving.
        NestedRecyclerView.LEFTMAXWIDTH = 200;
        NestedRecyclerView.MAINMAXWIDTH = 120;
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RecycleUtils.recycleCollection(scanRecordList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The parcelable is required, because its id is read on the next lines without a null
        // check.
        tempStoreRecord = intent.getParcelableExtra("parcelable_bean");
        // Defaults to 4 when the extra is missing. The value is passed unchanged to every DAO call
        // and to the next screen.
        tempStoreScanType = intent.getIntExtra("scan_type", 4);
        TempStoreStockTakeId = tempStoreRecord.getId();
        BillType = intent.getIntExtra("bill_type", TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);
    }

    @Override
    public void initView() {
        super.initView();
        // isScanning is still false at this point, so the item starts out as revoke.
        updateRightItem();
        // Sets the shared static widths before the lists are laid out. onDestroy restores them.
        NestedRecyclerView.LEFTMAXWIDTH = 120;
        NestedRecyclerView.MAINMAXWIDTH = 200;
        setCenterBtnTopDrawable(R.drawable.saomaweiyong, getStringByRes(R.string.start_scan));
        setRightBtnTopDrawable(R.drawable.baocunbendi, getStringByRes(R.string.save_to_local));
        initSpinner();
        // First load of saved scan records for this bill.
        onReload(null);
    }

    private void updateRightItem() {
        // Only a replacement bill that is currently scanning shows barcode completion. Every other
        // state shows revoke, which matches the branches in onRightItemClick.
        if (BillType == TempStoreScanResult.BILLTYPE.TEMPSTOREREPLACE && isScanning) {
            setRightItemText(getStringByRes(R.string.complete_barcode));
        }else {
            setRightItemText(getStringByRes(R.string.revoke));
        }

    }

    private void initSpinner() {
        List<ToolbarActivity.SpinnerItem> spList = new ArrayList<>();
        spList.add(new ToolbarActivity.SpinnerItem(0, getStringByRes(R.string.single_scan)));
        spList.add(new ToolbarActivity.SpinnerItem(1, getStringByRes(R.string.batch_scan)));
        setSpinnerData(spList, 0);
        // The spinner ids 0 and 1 go straight into scanType, which the save step switches on.
        setSpinnerSelectedListener(item -> scanType = item.getId());
        showTitleSpinner();
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreScanResult item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreScanResult item, int position) {
        // Binds the item's fields into the row container first. UpdateTime is then overwritten
        // with a formatted date string.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        holder.setText(R.id.UpdateTime, DateUtil.getDateTimeStr(item.UpdateTime));
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempStoreScanResult item, int position) {
        // Both columns use the same Status-based coloring, so a flagged record shows in one color
        // across the whole row.
        changeTextColorByIsException(holder, item);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, TempStoreScanResult item, int position) {
        changeTextColorByIsException(holder, item);
    }

    @Override
    protected void initRightRvHead(View inflate) {
    }


    @Override
    protected void initLeftRvHead(View rvLeftHead) {
        TextView tv = rvLeftHead.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected List<TempStoreScanResult> getRightRvList() {
        return scanRecordList;
    }

    @Override
    protected List<TempStoreScanResult> getLeftRvList() {
        return scanRecordList;
    }

    @Override
    public void onCenterBtnClick(View v) {
        // The scanner is shown before the flag is set, so updateRightItem sees isScanning true and
        // can switch the label.
        showScan();
        isScanning = true;
        updateRightItem();
    }

    @Override
    public void onRightBtnClick(View v) {
        // The summary screen is opened only when at least one record is listed.
        if (getRightRvList().isEmpty()) {
            msgToast("不存在扫码记录,请先扫码!");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", tempStoreRecord);
        bundle.putInt("scan_type", tempStoreScanType);
        bundle.putInt("bill_type",BillType);
        // Passes the same three extras this screen received, so the next screen works on the same
        // bill and filters.
        JumpUtil.GotoActivity(this, bundle, ScanByTypePandectActivity.class);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_scan_by_type;
    }


    @Override
    protected void onRightItemClick() {
        // The right toolbar item has two roles. When not scanning it revokes the first listed
        // record; while scanning with bill type 2 it opens barcode completion.
        if (!isScanning || BillType != TempStoreScanResult.BILLTYPE.TEMPSTOREREPLACE) {
            // Revoking always asks for confirmation first. See revoke for which record is removed.
            new MaterialDialog.Builder(this).title("撤销上次扫码记录").content("确认撤销？").positiveText("确认")
                    .negativeText("取消").onPositive(((dialog, which) -> {
                revoke();
            })).show();
        } else if (nowFullCode == null) {
            // The completion dialog needs a scanned code to attach lot data to.
            msgToast("保存条码失败,请先扫码!");
        } else {
            // dismissScan also sets isScanning back to false, so the toolbar label returns to
            // revoke while the dialog is open.
            dismissScan();
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.view_consummate, null);
            final EditText LotNo = dialogView.findViewById(R.id.LotNo);
            final EditText ValidDate = dialogView.findViewById(com.seldetia.application.yunying.R.id.ValidDate);
            final EditText ProduceDate = dialogView.findViewById(R.id.produceDate);
            final TextView BarCode = dialogView.findViewById(R.id.BarCode);
            BarCode.setText(nowFullCode);
            final AppCompatImageView ivValidDate = dialogView.findViewById(R.id.ivValidDate);
            final AppCompatImageView ivProduceDate = dialogView.findViewById(R.id.ivProduceDate);
            // The calendar icons fill the date fields through a picker and format the date with
            // DateUtil.getDateStr.
            ivValidDate.setOnClickListener(v -> {
                new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
                    ValidDate.setText(DateUtil.getDateStr(date));
                }).build().show(v);
            });
            ivProduceDate.setOnClickListener(v -> {
                new TimePickerDialog.Builder(this).setOnTimeSelectListener((date, v1) -> {
                    ProduceDate.setText(DateUtil.getDateStr(date));
                }).build().show(v);
            });
            // autoDismiss is off so the dialog stays open when validation fails. The buttons close
            // it themselves, on cancel or after a successful save.
            new MaterialDialog.Builder(this).title("完善条码信息").customView(dialogView, true)
                    .negativeText("取消").positiveText("确认")
                    .autoDismiss(false)
                    .onNegative(((dialog, which) -> dialog.dismiss()))
                    .onPositive(((dialog, which) -> {
                        LotNoSt = LotNo.getText().toString();
                        ValidDateStr = ValidDate.getText().toString();
                        // The local EditText named ProduceDate hides the field, so the field has
                        // to be reached through this.
                        this.ProduceDate = ProduceDate.getText().toString();
                        // All three values are required. If any is empty, nothing is saved and the
                        // dialog stays open.
                        if (TextUtils.isEmpty(LotNoSt) || TextUtils.isEmpty(ValidDateStr) || TextUtils.isEmpty(this.ProduceDate)) {
                            msgToast("请先完善条码信息!");
                        } else {
                            // The typed values stay in the fields until updateScanNum's success
                            // handler applies and clears them.
                            checkScanTypeAndSaveScanResult(nowFullCode, TempStoreStockTakeId);
                            // Clearing the code means the next completion needs a new scan.
                            nowFullCode = null;
                            barCodeChecker.clearGoodsCode();
                            dialog.dismiss();
                        }
                    })).show();
        }
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Loads records for this bill id, scan type and bill type. The shared list is cleared and
        // refilled in place, and a null result leaves it empty.
        addDisposable(ScanByTypeDao.getScanResultListByNotIncludeNotShowAndSaved(TempStoreStockTakeId, tempStoreScanType, BillType).subscribe(list -> {
            getRightRvList().clear();
            if (list != null) {
                getRightRvList().addAll(list);
            }
            refreshRecyclerView();
        }));
    }

    @Override
    public void onGetFullfilCode(String code) {
        // Stored in both modes so the completion dialog can show and save this code later.
        nowFullCode = code;
        // Replacement bills skip the base class handling that stocktake bills run first.
        if (BillType == TempStoreScanResult.BILLTYPE.TEMPSTOREREPLACE) {
            getBarCodeDoOnReplace(code);
        } else {
            super.onGetFullfilCode(code);
            getBarCodeDoOnStockTake(code);
        }
    }

    private void getBarCodeDoOnReplace(String code) {
        // zipWith pairs the DAO's need-second-code answer with the scanned code so the lambda sees
        // both. The returned value is unused because subscribe has no consumer.
        addDisposable(ScanByTypeDao.checkNeedSecondBarCode(TempStoreStockTakeId, code, BillType)
                .zipWith(Observable.just(code), (needCode, fullCode) -> {
                    // A code that starts with "69" and is shorter than 20 characters is never
                    // saved here, only toasted, so the user has to complete it through the dialog.
                    // For example, a 13-character code starting with 69 takes this branch, while a
                    // 24-character one does not.
                    if (fullCode.startsWith("69") && fullCode.length() < 20) {
                        msgToast("请扫副码!或者补全条码!");
                    }else if (needCode) {
                        msgToast("请扫副码!或者补全条码!");
                        // Clearing the secondary part lets the user scan it again without
                        // rescanning the goods code.
                        barCodeChecker.clearSecondBarCode();
                    } else {
                        dismissScan();
                        // Saved with ServiceId 0, meaning no service unit was picked.
                        checkScanTypeAndSaveScanResult(fullCode, 0);
                    }
                    return code;
                }).subscribe());
    }

    @Override
    protected void dismissScan() {
        super.dismissScan();
        isScanning = false;
        updateRightItem();
    }

    private void getBarCodeDoOnStockTake(String code) {
        addDisposable(ScanByTypeDao.checkNeedSecondBarCode(TempStoreStockTakeId, code, BillType)
                .zipWith(Observable.just(code), (needCode, fullCode) -> {
                    if (needCode) {
                        msgToast("请扫副码!");
                        // The scanner stays open so the secondary code can be scanned next.
                        barCodeChecker.clearSecondBarCode();
                    } else {
                        dismissScan();
                        // Short codes starting with "69" may match several parent rows, so the
                        // matches are loaded to offer a service choice.
                        if (fullCode.startsWith("69") && fullCode.length() < 20) {
                            addDisposable(ScanByTypeDao.getTempStoreStocktakeParentByBarCodeAndBillId(fullCode,TempStoreStockTakeId,BillType).subscribe(result -> {
                                // entries of service type 2 are not offered for selection
                                if (result != null && !result.isEmpty()) {
                                    // removeIf only exists from API 24, so older devices fall back
                                    // to the index loop.
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        result.removeIf(temp -> temp.ServiceType==2);
                                    }else {
                                        for (int i = 0; i < result.size(); i++) {
                                            if (result.get(i).ServiceType == 2) {
                                                result.remove(i);
                                                // Stepping back after a removal keeps the next
                                                // element from being skipped. For example, with type
                                                // 2 rows at indexes 0 and 1, removing index 0 moves
                                                // the second row to index 0, and i-- checks index 0
                                                // again.
                                                i--;
                                            }
                                        }
                                    }
                                }
                                // Only when two or more rows remain does the user choose. With one
                                // or zero rows the scan is saved with ServiceId 0.
                                if (result != null && result.size()>1) {
                                    PopUpWindowUtil.showSelectTempStorePopUpWindow(this, fullCode, 0, result, (item, serviceName, ServiceId) -> {
                                        // The chosen row's id becomes the ServiceId of the saved
                                        // scan.
                                        checkScanTypeAndSaveScanResult(fullCode, item.getId());
                                    });
                                }else {
                                    checkScanTypeAndSaveScanResult(fullCode, 0);
                                }
                            }));
                        } else {
                            checkScanTypeAndSaveScanResult(fullCode, 0);
                        }
                    }
                    return "";
                }).subscribe());
    }

    private void checkScanTypeAndSaveScanResult(String fullCode, int ServiceId) {
        // Dispatches on the spinner choice made in initSpinner.
        switch (scanType) {
            case 0:
                updateScanNum(1, fullCode, ServiceId);
                break;
            case 1:
                showNumSetPopUpWindow(fullCode, ServiceId);
                break;
        }
    }

    private void showNumSetPopUpWindow(String fullCode, int ServiceId) {
        // showListener pauses scanning while the dialog is open. Cancel clears any typed lot data
        // and restarts scanning, so that data is not applied to a later scan.
        new MaterialDialog.Builder(this).title(getStringByRes(R.string.batch_scan)).content("请输入数量:")
                .positiveText(getStringByRes(R.string.confirm)).canceledOnTouchOutside(false).onNegative(((dialog, which) -> {
            dialog.dismiss();
            LotNoSt = null; ValidDateStr = null; ProduceDate = null;
            restartScan();
        })).showListener(dialog -> pauseScan()).negativeText(getStringByRes(R.string.cancel))
                .inputType(InputType.TYPE_CLASS_NUMBER).input("请输入数量", getString(R.string.default_batch_num), false, ((dialog, input) -> {
            try {
                // Text that is not a number throws, and the catch below shows a toast. Zero is
                // refused separately and nothing is saved.
                int num = Integer.parseInt(input.toString());
                if (num == 0) {
                    msgToast("保存失败!数量不能为0!");
                } else {
                    updateScanNum(num, fullCode, ServiceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                msgToast("请输入正确的数字!");
            }
        })).show();
    }

    private void updateScanNum(int num, String fullCode, int ServiceId) {
        // The DAO saves the count and returns the saved row, which the handler may enrich before
        // writing it back.
        addDisposable(ScanByTypeDao.updateResult(TempStoreStockTakeId, ServiceId, fullCode, num, tempStoreScanType, BillType)
                .subscribe(result -> {
                    dismissScan();
                    barCodeChecker.clearGoodsCode();
                    // If any typed value is missing, the saved row is left as the DAO stored it
                    // and the list just reloads.
                    if (LotNoSt==null||ValidDateStr==null||ProduceDate==null) {
                        onReload(null);
                        msgToast(result.getToastStr());
                    }else {
                        // Typed lot data is applied only when the saved row has neither a lot
                        // number nor a valid date of its own. Otherwise the row is reloaded
                        // untouched and the typed values are cleared.
                        if (TextUtils.isEmpty(result.LotNo)&&TextUtils.isEmpty(result.ValidDate)) {
                            result.LotNo = LotNoSt;
                            result.ValidDate = ValidDateStr;
                            result.ProduceDate = ProduceDate;
                            DbManager dbManager = ZDB.getDbManager();
                            try {
                                // The first lookup matches lot, valid date, barcode, bill id and
                                // bill type. Ordering by ServiceType means findFirst returns the
                                // matching row with the lowest ServiceType.
                                WhereBuilder whereBuilder = WhereBuilder.b("LotNo", "=", LotNoSt).and("ValidDate", "=", ValidDateStr)
                                        .and("BarCode", "=", result.BarCode).and("TempStoreStocktakeId","=",result.TempStoreStocktakeId)
                                        .and("BillType","=",result.BillType);
                                TempStoreStocktakeParent storeStocktakeParent = dbManager.selector(TempStoreStocktakeParent.class)
                                        .where(whereBuilder).orderBy("ServiceType").findFirst();
                                if (storeStocktakeParent != null) {
                                    result.ProductName = storeStocktakeParent.ProductName;
                                    result.ProductNo = storeStocktakeParent.ProductNo;
                                    result.Specification = storeStocktakeParent.Specification;
                                    result.Pid= storeStocktakeParent.Id+"";
                                    result.ServiceId = storeStocktakeParent.ServiceId;
                                    result.ServiceName = storeStocktakeParent.ServiceName;
                                    // Remaining quantity is SumQTY minus ScanUsedQuantity minus
                                    // ScanUnUsedQuantity. For example, with 10, 4 and 3, 3 remain:
                                    // a Quantity of 5 gives Status 2, which shows orange, and a
                                    // Quantity of 3 gives Status 0.
                                    if (result.Quantity > (storeStocktakeParent.SumQTY - storeStocktakeParent.ScanUsedQuantity - storeStocktakeParent.ScanUnUsedQuantity)) {
                                        result.Status = 2;
                                    }else {
                                        result.Status = 0;
                                    }
                                }else {
                                    // Fallback match on barcode, bill id and bill type alone. This
                                    // branch copies product data but does not set Pid.
                                    WhereBuilder whereBuilder2 = WhereBuilder.b("BarCode", "=", result.BarCode).and("TempStoreStocktakeId","=",result.TempStoreStocktakeId)
                                            .and("BillType","=",result.BillType);
                                    TempStoreStocktakeParent storeStocktakeParent2 = dbManager.selector(TempStoreStocktakeParent.class)
                                            .where(whereBuilder2).orderBy("ServiceType").findFirst();
                                    if (storeStocktakeParent2 != null) {
                                        result.ProductName = storeStocktakeParent2.ProductName;
                                        result.ProductNo = storeStocktakeParent2.ProductNo;
                                        result.Specification = storeStocktakeParent2.Specification;
                                        result.ServiceId = storeStocktakeParent2.ServiceId;
                                        result.ServiceName = storeStocktakeParent2.ServiceName;
                                        if (result.Quantity > (storeStocktakeParent2.SumQTY - storeStocktakeParent2.ScanUsedQuantity - storeStocktakeParent2.ScanUnUsedQuantity)) {
                                            result.Status = 2;
                                        }else {
                                            result.Status = 0;
                                        }
                                        // A ServiceType 2 match overrides the quantity check. Pid
                                        // is cleared and Status becomes 1, which shows red, and
                                        // the toast names the unit.
                                        if (storeStocktakeParent2.ServiceType == 2) {
                                            result.Pid = null;
                                            result.Status = 1;
                                            msgToast("该条码存在于虚拟业务单元 \""+ storeStocktakeParent2.ServiceName+"\" 中");
                                        }
                                    }
                                }
                                // The row is written back even when neither lookup matched, so it
                                // still carries the typed lot and date values.
                                dbManager.update(result);
                            } catch (DbException e) {
                                // Database errors are only logged. The typed fields are still
                                // cleared and the list still reloads.
                                e.printStackTrace();
                            }
                            LotNoSt = null;
                            ValidDateStr = null;
                            ProduceDate = null;
                            onReload(null);
                        } else {
                            LotNoSt = null; ValidDateStr = null; ProduceDate = null;
                            onReload(null);
                            msgToast(result.getToastStr());
                        }
                    }
                }, error -> {
                    // The message text is treated as JSON for ErrorResult. A null message shows
                    // nothing.
                    String errorStr = error.getMessage();
                    if (errorStr != null) {
                        // Only errors whose message parses as an ErrorResult with halfCode 1 are
                        // shown, and every other failure stays silent.
                        try {
                            ErrorResult errorResult = JSON.parseObject(errorStr, ErrorResult.class);
                            if (errorResult != null && errorResult.halfCode == 1) {
                                msgToast(errorResult.getErrorMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void revoke() {
        if (getRightRvList().size() > 0) {
            // Always revokes the record at index 0, so which one that is depends on the order the
            // DAO returns.
            TempStoreScanResult result = getRightRvList().get(0);
            // Identified by the record's z value and its own scan type, not by the screen's scan
            // type.
            addDisposable(ScanByTypeDao.revokeTempStoreScanResult(TempStoreStockTakeId, result.z, result.TempStoreScanType, BillType).subscribe(success -> {
                if (success) {
                    msgToast("撤销成功!");
                    onReload(null);
                }
            }, error -> {
                if (error.getMessage() != null) {
                    ErrorResult errorResult = JSON.parseObject(error.getMessage(), ErrorResult.class);
                    msgToast(errorResult.getErrorMsg());
                }
            }));
        } else {
            msgToast("不存在保存记录无法撤销");
        }
    }


    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreScanResult item) {
        final List<LongClickFunction> delFunctionList = new ArrayList<>();
        // The long-press popup offers a single delete action, and deleting asks for confirmation.
        delFunctionList.add(new LongClickFunction(1, "删除", v -> {
            // An empty product number is shown as a blank so the formatted message still reads
            // correctly.
            String content = getStringByRes(R.string.confirm_delete_scan_data, TextUtils.isEmpty(item.ProductNo) ? " " : item.ProductNo);
            showConfirmDialog(getStringByRes(R.string.confirm_delete), content, (dialog, which) -> {
                // Deletes by the record's z value, then reloads so both columns drop the row
                // together.
                addDisposable(ScanByTypeDao.delScanResultByZArr(item.z).subscribe(success -> {
                    if (success) {
                        msgToast("删除成功!");
                        onReload(null);
                    }
                }));
            });
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, delFunctionList), view);
        // The popup is shown before the base class handling runs, and its result is returned
        // unchanged.
        return super.onContentItemLongClick(view, holder, position, item);
    }

    private void changeTextColorByIsException(ViewHolder holder, TempStoreScanResult item) {
        // The observable emits the text views of the row one by one. Status 1 turns them red, 2
        // orange, and anything else black.
        addDisposable(ViewUtil.getChangeTextColorObservable(holder).subscribe(view -> {
            int color;
            switch (item.Status) {
                case 1:
                    color = Color.RED;
                    break;
                case 2:
                    color = getResources().getColor(R.color.orange);
                    break;
                default:
                    color = Color.BLACK;
            }
            // Views that are neither TextView nor AutoBindDataView keep their color.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ViewUtil.AutoBindDataView) {
                ((ViewUtil.AutoBindDataView) view).setTextColor(color);
            }
        }));
    }


    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        // The total row sums the Quantity column, which needShowTotalCount turns on.
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        return list;
    }
}
