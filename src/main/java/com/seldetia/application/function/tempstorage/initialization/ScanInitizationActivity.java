/*
 * Lists locally stored scan records for one temp-store record and lets the user add records by
 * scanning codes one at a time or in batches with a typed quantity. It can also complete short
 * codes with lot and date data, delete records, and upload the saved records to the server.
 * initData reads the record id, scan type and bill type from the intent. onReload then refills
 * mScanRecordList, which backs both the left quantity column and the right detail list. Scanned
 * codes flow from onGetFullfilCode through checkScanTypeAndSaveScanResult into updateScanNum,
 * which saves through ScanByTypeDao and reloads. RxBus events from other screens can trigger a
 * reload or close this one.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.function.tempstorage.markused._dao.ScanByTypeDao;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.TimePickerDialog;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 临时库初始化扫码明细
 */
public class ScanInitizationActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreScanResult, TempStoreScanResult> {
    /**
     * Holds the code last passed to onGetFullfilCode so the completion dialog can show and save
     * it; it is set back to null once that code has been handed to the save path.
     */
    private String mNowFullFillCode;

    /**
     * Selects the save path in checkScanTypeAndSaveScanResult: 0 is set by the left button and
     * saves a quantity of 1, 1 is set by the center button and asks for a quantity. It starts at 0
     * before any button is pressed.
     */
    private int mScanType;
    /**
     * Taken from the parcelable record's id; used as a filter in every DAO query and passed as the
     * id argument to updateScanNum.
     */
    private int mTempStoreStockTakeId;
    /**
     * One list serves both RecyclerViews, so row i on the left is always the quantity of row i on
     * the right; onReload refills it in place rather than replacing it.
     */
    private final List<TempStoreScanResult> mScanRecordList = new ArrayList<>();
    /**
     * Overwritten in initData; when the intent lacks "scan_type", the value becomes 5, not this
     * initial 4.
     */
    private int mTempStoreScanType = 4;
    private int mBillType = TempStoreScanResult.BILLTYPE.TEMPINIT;
    /**
     * These three values come from the completion dialog; while all three are non-null,
     * updateScanNum writes them into the next saved record and then resets them to null.
     */
    private String  LotNoSt = null;
    private String  ValidDateStr = null;
    private String  ProduceDate  = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake while scanning; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The subscription is tied to this activity through toObservable(this, ...). A
        // TEMPSTORESTOCKSCANBYTYPE update posted elsewhere reloads the list, and other flags fall
        // through the switch without effect.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            switch (action.getFlag()) {
                case UpdateListAction.TEMPSTORESTOCKSCANBYTYPE:
                    onReload(null);
                    break;
            }
        });

        // Closes this screen when a FinishAction with this flag arrives; sendReplaceScanResult
        // posts the same flag after a successful upload.
        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(action -> {
            switch (action.getFlag()) {
                case FinishAction.TEMPSTORESTOCKSCANBYTYPE:
                    finish();
                    break;
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Recycles the shared list after the base class has torn down the views that display it.
        RecycleUtils.recycleCollection(mScanRecordList);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Requires the "parcelable_bean" extra; if it is absent, getId() on the null result throws
        // a NullPointerException.
        TempStoreRecord parcelableExtra = intent.getParcelableExtra("parcelable_bean");
        mTempStoreScanType = intent.getIntExtra("scan_type", 5);
        mTempStoreStockTakeId = parcelableExtra.getId();
        // The bill type defaults to TEMPINIT, the same value as the field initializer, so a
        // missing extra keeps that value.
        mBillType = intent.getIntExtra("bill_type", TempStoreScanResult.BILLTYPE.TEMPINIT);
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void initView() {
        super.initView();
        setTitle("创建明细");
        setRightItemText("批量删除");
        setLeftBtnTopDrawable(R.drawable.saomayiyong, "按个扫码");
        setCenterBtnTopDrawable(R.drawable.saomaweiyong, "按批扫码");
        setRightBtnTopDrawable(R.drawable.tijiaokehuduan, "提交服务器");
        // This item opens the completion dialog; onGetFullfilCode shows it for short codes
        // starting with "69" and hides it after a normal save.
        mTvRightItem2.setText("补全条码");
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreScanResult item, int position) {
        // The left column shows only the quantity; the right row at the same position holds the
        // rest of the record.
        holder.setText(R.id.tv, "" + item.Quantity);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreScanResult item, int position) {
        // Fills the row's views from the item's fields, then sets UpdateTime separately as a
        // formatted date string.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        LogUtils.d("条码是：" + item.BarCode);
        holder.setText(R.id.UpdateTime, DateUtil.getDateTimeStr(item.UpdateTime));
    }

    @Override
    protected void initLeftRvHead(View head) {
        TextView tvViewById = head.findViewById(R.id.tv);
        tvViewById.setText("扫码数量");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        View view = holder.getConvertView();
        // Gives each left row the same tag as the left header set in afterInflaterLeftHead.
        view.setTag("Quantity");
    }

    @Override
    protected void afterInflaterLeftHead(View view) {
        view.setTag("Quantity");
    }


    /**
     * Left empty, so the right header stays exactly as inflated.
     */
    @Override
    protected void initRightRvHead(View head) {

    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_scan_temptore_detail;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected List<TempStoreScanResult> getRightRvList() {
        return mScanRecordList;
    }

    @Override
    protected List<TempStoreScanResult> getLeftRvList() {
        // Returns the same list as getRightRvList, which keeps both columns the same length.
        return mScanRecordList;
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // Queries with the stock-take id, scan type and bill type, then clears and refills the
        // shared list in place so both adapters see the new rows. A null result leaves the list
        // empty, and the disposable is registered so the query is disposed with the activity.
        addDisposable(ScanByTypeDao.getScanResultListByNotIncludeNotShowAndSaved(mTempStoreStockTakeId, mTempStoreScanType, mBillType).subscribe(tempStoreScanResults -> {
            getRightRvList().clear();
            if (tempStoreScanResults != null) {
                getRightRvList().addAll(tempStoreScanResults);
            }
            refreshRecyclerView();
        }));
    }

    @Override
    public void onGetFullfilCode(String code) {
        // The code is stored before branching so the completion dialog can still use it when it is
        // not saved right away.
        mNowFullFillCode = code;
        // A 13-character code starting with "69" takes this branch and waits for a second code or
        // manual completion. A "69" code of 20 or more characters falls through to the next branch
        // and is saved at once.
        if (code.startsWith("69") && code.length() < 20) {
            //69开头的短码需要再扫副码或手动补全条码信息
            barCodeChecker.clearSecondBarCode();
            mTvRightItem2.setVisibility(View.VISIBLE);
            msgToast("请扫副码!或者直接手动保存!");
        } else if (code.startsWith("01") || code.startsWith("00") | code.startsWith("02") || code.startsWith("69") || code.startsWith("+M") || code.startsWith("+H")) {
            mTvRightItem2.setVisibility(View.GONE);
            barCodeChecker.clearSecondBarCode();
            barCodeChecker.clearGoodsCode();
            // The saving mode depends on which button opened the scanner. The pending code is
            // cleared after its value has been passed on.
            checkScanTypeAndSaveScanResult(mNowFullFillCode, mTempStoreStockTakeId);
            mNowFullFillCode = null;
            dismissScan();
        }
    }

    @Override
    public void onLeftBtnClick(View v) {
        mScanType = 0;
        // Scanned codes then arrive through onGetFullfilCode with mScanType fixed at 0.
        showScan();
    }

    @Override
    public void onCenterBtnClick(View v) {
        mScanType = 1;
        showScan();
    }

    @Override
    public void onRightBtnClick(View v) {
        //提交服务器
        sendReplaceScanResult();
    }

    @Override
    protected void onRightItemClick() {
        //批量删除
        new MaterialDialog.Builder(this).title("清空本地数据").positiveText("同意").positiveColor(getResources().getColor(R.color.red)).negativeColor(getResources().getColor(R.color.blue)).neutralText("取消").onPositive((dialog, which) -> {
            showProgressDialog();
            List<String> zArr = new ArrayList<>();
            for (int i = 0; i < mScanRecordList.size(); i++) {
                zArr.add(mScanRecordList.get(i).z);
            }
            addDisposable(ScanByTypeDao.delScanResultByZArr(zArr).subscribe(aBoolean -> {
                if (aBoolean) {
                    msgToast("删除成功!");
                    onReload(null);
                }
            }));
        }).show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onRightItem2Click() {
        // Closes the scanner so it does not keep firing codes behind the dialog.
        dismissScan();
        //有69码方案
        View view = LayoutInflater.from(this).inflate(R.layout.view_consummate, null);
        EditText LotNo = view.findViewById(R.id.LotNo);
        EditText ValidDate = view.findViewById(com.seldetia.application.yunying.R.id.ValidDate);
        EditText produceDate = view.findViewById(R.id.produceDate);
        TextView BarCode = view.findViewById(R.id.BarCode);
        BarCode.setText(mNowFullFillCode);
        AppCompatImageView ivValidDate = view.findViewById(R.id.ivValidDate);
        AppCompatImageView ivProduceDate = view.findViewById(R.id.ivProduceDate);
        ivValidDate.setOnClickListener(new View.OnClickListener() {  //for date picker
            @Override
            public void onClick(View v) {
                // The picked date is written into the field as DateUtil.getDateStr text; the field
                // can also be typed into directly.
                TimePickerDialog build = new TimePickerDialog.Builder(ScanInitizationActivity.this).setOnTimeSelectListener((date, pickerView) -> ValidDate.setText(DateUtil.getDateStr(date))).build();
                build.show(v);
            }
        });
        ivProduceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog build = new TimePickerDialog.Builder(ScanInitizationActivity.this).setOnTimeSelectListener((date, pickerView) -> produceDate.setText(DateUtil.getDateStr(date))).build();
                build.show(v);
            }
        });
        // autoDismiss(false) keeps the dialog open when validation fails; both buttons therefore
        // dismiss it themselves.
        new MaterialDialog.Builder(this).title("完善条码信息").customView(view, true).negativeText("取消").positiveText("确认").autoDismiss(false).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The values are stored in fields before validation because updateScanNum reads
                // them later, possibly after the batch quantity dialog.
                LotNoSt = LotNo.getText().toString();
                ValidDateStr = ValidDate.getText().toString();
                ProduceDate  = produceDate.getText().toString();

                if (!TextUtils.isEmpty(LotNoSt) && !TextUtils.isEmpty(ValidDateStr) && !TextUtils.isEmpty(ProduceDate)){

                    // In mode 0 this saves at once with quantity 1. In mode 1 it opens the
                    // quantity dialog, and the completion values wait until a quantity is entered.
                    checkScanTypeAndSaveScanResult(mNowFullFillCode, mTempStoreStockTakeId);
                    mNowFullFillCode = null;
                    barCodeChecker.clearGoodsCode();
                    mTvRightItem2.setVisibility(View.GONE);
                    dialog.dismiss();
                }else {
                    msgToast("请先完善条码信息!");
                }

            }
        }).show();
    }

    private void checkScanTypeAndSaveScanResult(String code, int id) {
        // No default branch: any value besides 0 and 1 saves nothing.
        switch (mScanType) {
            case 0:
                updateScanNum(1, code, id);
                break;
            case 1:
                showNumSetPopUpWindow(code, id);
                break;
        }
    }

    private void showNumSetPopUpWindow(String barCode, int id) {
        // Cancelling discards the pending completion values and resumes scanning. Showing the
        // dialog pauses the scanner, and the input is prefilled from the default_batch_num string
        // resource.
        new MaterialDialog.Builder(this).title("按批扫码").content("请输入数量:").positiveText("确认").canceledOnTouchOutside(false).onNegative((dialog, which) -> {
            dialog.dismiss();
            LotNoSt = null; ValidDateStr = null; ProduceDate =null;
            restartScan();
        }).showListener(dialog -> pauseScan()).negativeText("取消").inputType(InputType.TYPE_CLASS_NUMBER).input("请输入数量", getString(R.string.default_batch_num), false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                try {
                    // A non-numeric or out-of-range entry such as "99999999999" throws
                    // NumberFormatException and shows the retry toast. Zero is refused, and any
                    // other integer is saved.
                    int newInputNum = Integer.parseInt(input.toString());
                    if (newInputNum == 0) {
                        msgToast("保存失败!数量不能为0!");
                    } else {
                        updateScanNum(newInputNum, barCode, id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgToast("请输入正确的数字!");
                }
            }
        }).show();
    }


    /*
     * 更新一个扫码结果的数量
     * */
    private void updateScanNum(int newInputNum, String barCode, int code) {
        // The DAO emits the saved record, which this callback may then enrich and write back
        // before reloading the list.
        addDisposable(ScanByTypeDao.updateResult(mTempStoreStockTakeId, code, barCode, newInputNum, mTempStoreScanType, mBillType).subscribe(new Consumer<TempStoreScanResult>() {
            @Override
            public void accept(TempStoreScanResult tempStoreScanResult) {
                msgToast("保存成功!");
                dismissScan();
                barCodeChecker.clearGoodsCode();

                // Only runs when the completion dialog was confirmed. The fields are non-null only
                // after a confirm with all three filled in, and they are reset to null once this
                // record has been handled or the quantity dialog is cancelled.
                if ((LotNoSt != null) && (ValidDateStr != null) && (ProduceDate != null)){
                    //补全的批号、有效期、生产日期写入扫码结果
                    if (TextUtils.isEmpty(tempStoreScanResult.LotNo) && TextUtils.isEmpty(tempStoreScanResult.ValidDate)) {
                        tempStoreScanResult.LotNo = LotNoSt;
                        tempStoreScanResult.ValidDate = ValidDateStr;
                        tempStoreScanResult.ProduceDate = ProduceDate;
                        DbManager dbManager = ZDB.getDbManager();
                        try {
                            // The first lookup matches a parent row on lot, valid date, barcode,
                            // stock-take id and bill type; the produce date is not part of the
                            // match.
                            WhereBuilder b = WhereBuilder.b("LotNo", "=",LotNoSt);
                            b.and("ValidDate", "=", ValidDateStr);
                            b.and("BarCode", "=", tempStoreScanResult.BarCode);
                            b.and("TempStoreStocktakeId", "=", tempStoreScanResult.TempStoreStocktakeId);
                            b.and("BillType", "=", tempStoreScanResult.BillType);

                            TempStoreStocktakeParent first_XX = dbManager.selector(TempStoreStocktakeParent.class).where(b).findFirst();

                            if (first_XX != null){
                                tempStoreScanResult.ProductName = first_XX.ProductName;
                                tempStoreScanResult.ProductNo   = first_XX.ProductNo;
                                tempStoreScanResult.Specification = first_XX.Specification;
                                // Pid stores the matched parent's Id as a string.
                                tempStoreScanResult.Pid = "" + first_XX.Id;

                                //Update status here
                                if (tempStoreScanResult.Quantity  > (first_XX.SumQTY - first_XX.ScanUsedQuantity - first_XX.ScanUnUsedQuantity)){
                                    tempStoreScanResult.Status = 2;
                                }else {
                                    tempStoreScanResult.Status = 0;
                                }

                            }else{

                                // The fallback ignores lot and date and copies only product name,
                                // number and specification; Pid and Status keep their values.
                                WhereBuilder b1 = WhereBuilder.b("BarCode", "=", tempStoreScanResult.BarCode);
                                b1.and("TempStoreStocktakeId", "=", tempStoreScanResult.TempStoreStocktakeId);
                                b1.and("BillType", "=", tempStoreScanResult.BillType);

                                //不按批号和有效期再查一次，只补全产品信息
                                TempStoreStocktakeParent first1 = dbManager.selector(TempStoreStocktakeParent.class).where(b1).findFirst();

                                if (first1 != null){
                                    tempStoreScanResult.ProductName = first1.ProductName;
                                    tempStoreScanResult.ProductNo   = first1.ProductNo;
                                    tempStoreScanResult.Specification = first1.Specification;
                                }
                            }

                            // The record is written back in both cases, so the lot and dates are
                            // stored even without a parent match. A DbException is only printed,
                            // and the reset and reload below still run.
                            dbManager.update(tempStoreScanResult);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // Resetting keeps these values from being applied to the next scanned
                        // record.
                        LotNoSt = null; ValidDateStr = null; ProduceDate =null;
                        onReload(null);
                    }else{
                        LotNoSt = null; ValidDateStr = null; ProduceDate =null;
                        onReload(null);
                    }
                }else  onReload(null);
            }
        }, throwable -> {  //服务器错误
            // The error message is parsed as an ErrorResult JSON, and a toast appears only when
            // halfCode is 1. The scanner stays open and the goods code is not cleared on failure.
            String message = throwable.getMessage();
            if (message != null) {
                try {
                    ErrorResult errorResult = JSON.parseObject(message, ErrorResult.class);
                    if (errorResult != null && errorResult.halfCode == 1) {
                        msgToast(errorResult.getErrorMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int pos, TempStoreScanResult tempStoreScanResult) {
        List<LongClickFunction> functionList = new ArrayList<>();
        // The popup offers one action, which deletes only this row by its z value and reloads when
        // the DAO returns true.
        functionList.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDisposable(ScanByTypeDao.delScanResultByZArr(tempStoreScanResult.z).subscribe(aBoolean -> {
                    if (aBoolean) {
                        msgToast("删除成功!");
                        onReload(null);
                    }
                }));
            }
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(ScanInitizationActivity.this, functionList), v);
        // The popup is shown first, and the base class's result decides whether the long press is
        // consumed.
        return super.onContentItemLongClick(v, holder, pos, tempStoreScanResult);
    }

    private void sendReplaceScanResult() {
        // Loads saved records with the same three filters as the list. An empty result shows a
        // toast and sends nothing.
        addDisposable(ScanByTypeDao.getInitSavedScanResultList(mTempStoreStockTakeId, mTempStoreScanType, mBillType).subscribe(new Consumer<List<TempStoreScanResult>>() {
            @Override
            public void accept(List<TempStoreScanResult> tempStoreScanResults) {
                if (tempStoreScanResults.isEmpty()) {
                    msgToast("无扫码明细记录");
                } else {
                    showProgressDialog();
                    com.alibaba.fastjson.JSONArray details = new com.alibaba.fastjson.JSONArray();
                    // Each record becomes one entry in a body shaped {"Details": [...]}, with
                    // Status sent under "Red" and the stock-take id under "TempStoreImportItemId".
                    for (TempStoreScanResult item : tempStoreScanResults) {
                        JSONObject detailNew = new JSONObject();
                        detailNew.put("BarCode", item.BarCode);
                        detailNew.put("Quantity", item.Quantity);
                        detailNew.put("ServiceId", item.ServiceId);
                        detailNew.put("Red", item.Status);
                        detailNew.put("ValidDate", item.ValidDate);
                        detailNew.put("LotNo", item.LotNo);
                        detailNew.put("ProduceDate", item.ProduceDate);
                        detailNew.put("InDate",item.InDate);
                        detailNew.put("TempStoreImportItemId", item.TempStoreStocktakeId);
                        details.add(detailNew);
                    }
                    JSONObject json = new JSONObject();
                    json.put("Details", details);
                    Api.postJsonStr("api/v2/TempStore/TempStoreImportApi/AddTempStoreImportDetailAsync", json.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            msgToast(result.getOkMsg());

                            // The z values come from mScanRecordList, the rows loaded by the last
                            // onReload, not from the uploaded list.
                            List<String> zArr = new ArrayList<>();
                            for (int i = 0; i < mScanRecordList.size(); i++) {
                                zArr.add(mScanRecordList.get(i).z);
                            }

                            addDisposable(ScanByTypeDao.delScanResultByZArr(zArr).subscribe(aBoolean -> {
                                if (aBoolean) {
                                    onReload(null);
                                }
                            }));

                            // Other screens subscribed to this flag close as well. The local
                            // delete runs asynchronously, and this activity finishes without
                            // waiting for it.
                            RxBus.getInstance().post(new FinishAction(FinishAction.TEMPSTORESTOCKSCANBYTYPE));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            // On failure nothing is deleted locally, so the same records can be
                            // sent again.
                            msgToast(errorResult.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);
                }
            }
        }));
    }


}
