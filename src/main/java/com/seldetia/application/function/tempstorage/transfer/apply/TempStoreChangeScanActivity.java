/*
 * Runs a barcode-scanning screen for one temporary-stock change order; the order's Id comes from
 * the launching Intent and is sent with every request. Each scanned code goes through
 * onGetFullfilCode. That method may first ask the server for matching stock rows and let the user
 * pick one, then posts the scan through analysizBarCode or uploadSelectedTempStore. Each
 * successful post reloads the scanned rows from ListDetailBarCode into tempStoreList, and that one
 * list backs both the product-number column and the detail column. The scan-mode spinner chooses
 * between a fixed quantity of 1 and a quantity typed into a dialog. The finish button submits the
 * order, deletes the local rows for it, broadcasts list updates over RxBus and closes the screen.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.bean.base.IBaseTempStore;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.IOTask;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.popupwindow.PopUpWindowUtil;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Both row type parameters are TempStore because the left and right lists are the same object.
 */
public class TempStoreChangeScanActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreChangeScanActivity.TempStore, TempStoreChangeScanActivity.TempStore> {

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempstore_change_scan;
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    /**
     * Returned by both getLeftRvList and getRightRvList, so the two columns always show the same
     * rows in the same order; onReload refills it in place rather than replacing it, which keeps
     * every adapter on this instance.
     */
    private List<TempStore> tempStoreList = new ArrayList<>();


    @Override
    protected void onPause() {
        super.onPause();
        // Rows are recycled only when the activity is really closing; a pause caused by, for
        // example, opening another screen keeps them for when the user comes back.
        if (isFinishing()) {
            RecycleUtils.recycleCollection(tempStoreList);
        }
    }

    @Override
    protected List<TempStore> getRightRvList() {
        return tempStoreList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStore item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStore item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @Override
    protected List<TempStore> getLeftRvList() {
        return tempStoreList;
    }

    @Override
    protected boolean needCaptureView() {
        return true;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // Loads the scanned rows as soon as the views exist; onReload reads
        // tempStoreChangeApplyItem.Id, so initData must already have set that field.
        onReload(null);
    }

    @Override
    public boolean onContentItemLongClick(View viewHeader, RecyclerView.ViewHolder viewHolder, int position, final TempStore item) {
        // Offers a single delete action, which asks for confirmation naming the row's product
        // number and then removes the row on the server by its Id; the default long-click handling
        // still runs afterwards.
        List<LongClickFunction> functionList = new ArrayList<>();
        functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> {
            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, item.ProductNo), ((dialog, which) -> deleteDetail(item.Id)));
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functionList), viewHeader);
        return super.onContentItemLongClick(viewHeader, viewHolder, position, item);
    }

    /**
     * Deletes one scanned row on the server; on success the whole list is fetched again instead of
     * the row being removed locally, so the screen shows what the server holds.
     */
    private void deleteDetail(int id) {
        showProgressDialog();
        Parameter parameter = new Parameter();
        parameter.addParams("Id", id);
        Api.post("api/v2/TempStore/TempStoreChangeApi/DelBarCodeDetail", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    /**
     * Set from the title spinner. SCANTYPE_SINGEL posts each scan with quantity 1, while
     * SCANTYPE_BATCH first asks for a quantity in showNumSetPopUpWindow.
     */
    private int scanNumType = SCANTYPE_SINGEL;
    private static final int SCANTYPE_SINGEL = 0;
    private static final int SCANTYPE_BATCH = 1;

    @Override
    public void initView() {
        super.initView();
        setCenterBtnText(getString(R.string.start_scan));
        setRightBtnText(getString(R.string.finish));
        showScanTypeSpinner();
    }

    private void showScanTypeSpinner() {
        List<SpinnerItem> spinnerItemList = new ArrayList<>();
        spinnerItemList.add(new SpinnerItem(SCANTYPE_SINGEL, "按个扫码"));
        spinnerItemList.add(new SpinnerItem(SCANTYPE_BATCH, "按批扫码"));

        // Starts with single mode selected, which matches the initial value of scanNumType.
        setSpinnerData(spinnerItemList, SCANTYPE_SINGEL);
        setSpinnerSelectedListener((item) -> {
            scanNumType = item.getId();
        });
        showTitleSpinner();
    }

    /**
     * Stock row the user picked when BarCodeCheck returned several candidates. While it is set,
     * analysizBarCode sends the scan through uploadSelectedTempStore. It is cleared at the start
     * of every scan and after each upload.
     */
    private TempStore mSelectTempStore = null;

    @Override
    public void onGetFullfilCode(String barCode) {
        super.onGetFullfilCode(barCode);
        //先关闭扫码器，获取到条码再重新打开
        pauseScan();

        // Clears any earlier pick so a new barcode is never posted with another code's product,
        // dates and lot.
        mSelectTempStore = null;
        //判断条码,为69码,先走接口校验是否有多个同code不同批号,弹出选择界面或直接获取扫码信息
        if (barCode.startsWith("69") && barCode.length() < 20) {
            Api.post("api/v2/TempStore/TempStoreChangeApi/BarCodeCheck",
                    new Parameter().addParams("changeId", tempStoreChangeApplyItem.Id).addParams("BarCode", barCode),
                    new MVPApiListener<SuccessResultWithRows>() {
                        @Override
                        public void onSuccess(SuccessResultWithRows successResultWithRows) {
                            msgToast(successResultWithRows.getMsg());
                            // A null rows list means there are no candidates: the second-barcode
                            // state held by barCodeChecker is dropped and scanning resumes without
                            // posting anything.
                            if (successResultWithRows.rows == null) { //接口未返回结果
                                barCodeChecker.clearSecondBarCode();
                                restartScan();
                            } else {
                                // With several candidates, the pick sets mSelectTempStore before
                                // analysizBarCode runs, so the upload carries the chosen row's
                                // product, dates and lot.
                                if (successResultWithRows.rows.size() > 1) {//多条码情况,弹出框选择
                                    PopUpWindowUtil.showSelectTempStorePopUpWindow(TempStoreChangeScanActivity.this, barCode, 1, successResultWithRows.rows, (selectedStore, targetName, position) -> {
                                        mSelectTempStore = selectedStore;
                                        if (scanNumType == SCANTYPE_SINGEL) {
                                            analysizBarCode(1, barCode);
                                        } else {
                                            //展示按批扫码popWindow，录入扫码数量
                                            showNumSetPopUpWindow(barCode);
                                        }
                                    });
                                } else if (scanNumType == SCANTYPE_SINGEL) {
                                    // With zero or one row no pick is made, so mSelectTempStore
                                    // stays null and the code is posted to BarCodeAnalysis for the
                                    // server to resolve.
                                    analysizBarCode(1, barCode);
                                } else {
                                    //展示按批扫码popWindow，录入扫码数量
                                    showNumSetPopUpWindow(barCode);
                                }
                                // Runs for every non-null result straight after the popup or
                                // quantity dialog opens, not after the user answers it.
                                dismissScan();
                            }
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            // Only the message is shown; no posting follows this failure.
                            msgToast(errorResult.getErrorMsg());
                        }
                    }, SuccessResultWithRows.class);
        } else {
            // Codes that skip the check are posted directly, with the quantity chosen by the scan
            // mode.
            if (scanNumType == SCANTYPE_SINGEL) {
                analysizBarCode(1, barCode);
            } else {
                //展示按批扫码popWindow，录入扫码数量
                showNumSetPopUpWindow(barCode);
            }
        }
    }

    private void showNumSetPopUpWindow(String barCode) {
        // Asks for a batch quantity on a numeric keyboard and does not accept empty input; the
        // prefilled text comes from R.string.default_batch_num. Cancel restarts the scanner
        // because onGetFullfilCode paused it.
        MaterialDialog dialog = new MaterialDialog
                .Builder(TempStoreChangeScanActivity.this)
                .title("按批扫码")
                .content("请输入数量:")
                .positiveText("确认")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .canceledOnTouchOutside(false)
                .onNegative((dialog1, which) -> {
                    dialog1.dismiss();
                    restartScan();
                })
                .negativeText("取消")
                .input("请输入数量", getString(R.string.default_batch_num), false, (dialog12, qty) -> {
                    try {
                        // For example, "12" posts 12 units and "0" is refused with a toast. A
                        // value beyond int range, such as 99999999999, throws
                        // NumberFormatException, which is caught below.
                        int saveNum = Integer.parseInt(qty.toString());
                        if (saveNum == 0) {
                            msgToast("保存失败!数量不能为0!");
                        } else {
                            analysizBarCode(saveNum, barCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgToast("请输入正确的数字!");
                    }
                }).show();
    }

    /**
     * Posts a scanned code with its quantity against the current change order. When the user has
     * picked a candidate row, the request instead goes out with that row's details.
     */
    private void analysizBarCode(final int quantity, final String barCode) {
        //提交条码解析
        //比调暂存接口多一个选择的暂存单号
        if (mSelectTempStore != null) {
            uploadSelectedTempStore(quantity, barCode, mSelectTempStore);
            return;
        }
        Api.post("api/v2/TempStore/TempStoreChangeApi/BarCodeAnalysis",
                new Parameter().addParams("changeId", tempStoreChangeApplyItem.Id).addParams("BarCode", barCode).addParams("Quantity", quantity),
                new MVPApiListener<SuccessResultWithRows>() {
                    @Override
                    public void onSuccess(SuccessResultWithRows successResultWithRows) {

                        // Clears the goods code held by barCodeChecker only after the server has
                        // accepted the scan.
                        barCodeChecker.clearGoodsCode();

                        dismissScan();
                        playSound("SUCCESS", R.raw.succeed);
                        msgToast(successResultWithRows.getOkMsg());
                        //通知更新暂存列表
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYDETAILLIST));
                        onReload(null);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // When the server asks for a secondary barcode, the scanner is reopened
                        // after a delay and barCodeChecker is left untouched, so the next scan
                        // follows on from this one. Any other error plays the fail sound and
                        // closes the scanner.
                        if (errorResult.getErrorMsg().contains("请扫副条码")) {
                            msgToast(errorResult.getErrorMsg());
                            RxJavaUtil.doInUIThreadDelay(new UITask<Object>() {
                                @Override
                                public void doInUIThread() {
                                    try {
                                        // A failure while reopening the scanner is only logged, so
                                        // the delayed task cannot crash the screen.
                                        restartScan();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 300, TimeUnit.MICROSECONDS);

                        } else {
                            msgToastLong(errorResult.getErrorMsg());
                            playSound("FAILED", R.raw.fail);
                            dismissScan();
                        }
                    }

                    @Override
                    public void parseResponseString(String response) {
                        super.parseResponseString(response);
                    }
                }, SuccessResultWithRows.class);
    }

    /**
     * 弹出框手动选择暂存单号后，直接提交扫码条码信息
     *
     * @param quantity  数量
     * @param barCode   条码
     * @param tempStore 条码详细信息
     */
    private void uploadSelectedTempStore(int quantity, String barCode, TempStore tempStore) {
        Api.post("api/v2/TempStore/TempStoreChangeApi/BarCodeAnalysis",
                new Parameter().addParams("changeId", tempStoreChangeApplyItem.Id)
                        .addParams("BarCode", barCode) //条码
                        .addParams("Quantity", quantity)//数量
                        .addParams("ProductId", tempStore.ProductId)
                        .addParams("ProduceDate", tempStore.ProduceDate)
                        .addParams("ValidDate", tempStore.ValidDate)
                        .addParams("LotNo", tempStore.LotNo),
                new MVPApiListener<SuccessResultWithRows>() {
                    @Override
                    public void onSuccess(SuccessResultWithRows result) {
                        // Cleared on both success and failure, so a later scan is never sent with
                        // this row's details.
                        mSelectTempStore = null;
                        msgToast(result.getMsg());
                        onReload(null);
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYDETAILLIST));//更新暂存列表
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        mSelectTempStore = null;
                        msgToast(result.getErrorMsg());
                    }
                }, SuccessResultWithRows.class);
    }

    @Override
    public void onNeedCorrectCode(String codeType, boolean is2D) {
        // Only shows the code type the scanner reports; nothing is posted.
        msgToast(codeType);
    }

    @Override
    public void onCenterBtnClick(View view) {
        super.onCenterBtnClick(view);
        //开启扫码器
        showScan();
    }

    @Override
    public void onRightBtnClick(View view) {
        //提交变更信息
        showConfirmDialog("确认提交", "确认提交扫码结果?", (dialog, which) -> finishTempStoreChange());
    }

    /**
     * 切换页面获取暂存明细时用到
     */
    private TempStoreChangeApplyItem tempStoreChangeApplyItem;

    @Override
    protected void initData() {
        super.initData();
        // Every request reads this object's Id, so the launching Intent must carry it under
        // "parcelable_bean".
        tempStoreChangeApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    /**
     * Submits the whole change order. The local cleanup, the broadcasts and finish run only after
     * the server reports success; a failure leaves the screen open.
     */
    private void finishTempStoreChange() {
        showProgressDialog();
        Parameter parameter = new Parameter();
        parameter.addParams("id", tempStoreChangeApplyItem.Id);
        Api.post("api/v2/TempStore/TempStoreChangeApi/BarCodeFinish", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());

                //删除本地暂存单条码数据
                RxJavaUtil.doInIOThread(new IOTask<Integer>(tempStoreChangeApplyItem.Id) {
                    @Override
                    public void doInIOThread() {
                        //获取数据库实例
                        DbManager db = ZDB.getDbManager();
                        //删除符合条件的所有数据.
                        try {
                            db.delete(TempStore.class, WhereBuilder.b("TempStoreChangeItemId", "=", getT()));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Posts a FinishAction and an UpdateListAction so screens subscribed on RxBus can
                // close or refresh; finish() follows without waiting for the IO delete.
                RxBus.getInstance().post(new FinishAction(FinishAction.TEMPSTORECHANGEDETAILLIST));
                // 更新单据主列表
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onReload(View view) {
        // Fetches the scanned rows for this order and replaces the list contents; a failed request
        // leaves the old rows on screen.
        super.onReload(view);
        Api.getDataList("api/v2/TempStore/TempStoreChangeApi/ListDetailBarCode",
                new Parameter().addParams("Id", tempStoreChangeApplyItem.Id),
                new MVPApiListener<List<TempStore>>() {
                    @Override
                    public void onSuccess(List<TempStore> tempStores) {

                        getRightRvList().clear();
                        getRightRvList().addAll(tempStores);
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, TempStore.class);
    }

    /**
     * Reply type for BarCodeCheck and BarCodeAnalysis; onGetFullfilCode counts rows to decide
     * whether the user must pick a candidate.
     */
    public static class SuccessResultWithRows extends BaseSuccessResult {
        public List<TempStore> rows;
    }
    @Table(name = "TempStoreChangeScanCode")
    public static class TempStore implements IBaseTempStore {
        @Column(autoGen = true, isId = true, name = "Id")
        public int Id;
        @Column(name = "TempStoreChangeId")
        public int TempStoreChangeId;
        @Column(name = "TempStoreChangeItemId")
        public int TempStoreChangeItemId;
        @Column(name = "ProductId")
        public int ProductId;
        @Column(name = "ProductNo")
        public String ProductNo;
        @Column(name = "ProductName")
        public String ProductName;
        @Column(name = "Mark")
        public int Mark;
        public String MarkType ;
        @Column(name = "Quantity")
        public int Quantity;
        @Column(name = "BarCode")
        public String BarCode;
        @Column(name = "HospitalPersonName")
        public String HospitalPersonName;
        public String ProduceDate;
        @Column(name = "ValidDate")
        public String ValidDate;
        @Column(name = "LotNo")
        public String LotNo;
        @Column(name = "Specification")
        public String Specification;
        @Column(name = "UnitCost")
        public String UnitCost;
        @Column(name = "InDate")
        public String InDate;

        @Override
        public int getId() {
            return Id;
        }

        @Override
        public String getProductNo() {
            return ProductNo;
        }

        @Override
        public String getLotNo() {
            return LotNo;
        }

        @Override
        public String getValidDate() {
            return ValidDate;
        }
    }
}
