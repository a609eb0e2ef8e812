/*
 * Shows the detail lines of one third-party temp-store recall item and, in a second mode, adds
 * lines by scanning barcodes. The "jump_type" extra picks the mode. Show mode lists the details,
 * submits the item, deletes lines on long click and opens a copy of itself in add mode. In add
 * mode, each scan goes through onGetFullfilCode and uploadBarCode, then straight to
 * createSelectedDetail or through a selection popup first. Add-mode changes are broadcast as
 * UpdateListAction so the show-mode instance reloads. Shared state is the item from the intent,
 * the mode flags and the base class's barCodeChecker, which each scan outcome clears partly or
 * fully.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.popupwindow.PopUpWindowUtil;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowTempStoreApplyDetailListActivity extends BaseDetailListToolbarActivity<TempStoreBackPresenter, TempStoreBackModel, TempStoreBackDetail, TempStoreBackDetail> implements TempStoreBackContract.View {

    /**
     * Values of the "jump_type" extra; a missing extra falls back to TYPE_SHOW, so only an
     * explicit TYPE_ADD opens the scanning mode.
     */
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_ADD = 1;

    /**
     * Parent item read from the "parcelable_bean" extra; initView and most handlers dereference
     * it, so the intent must carry it.
     */
    private TempStoreBackItem mTempStoreBackItem;
    private boolean mIsAddType = false;
    /**
     * Shared by commit: on success it tells list screens listening for
     * SHOW_TEMP_STORE_BACK_THIRD_LIST to refresh, then closes this screen.
     */
    private MVPApiListener<BaseSuccessResult> mCommonOperationListener;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        mTempStoreBackItem = intent.getParcelableExtra("parcelable_bean");
        // Any jump_type other than TYPE_ADD, including unknown values, is treated as show mode.
        mIsAddType = intent.getIntExtra("jump_type", TYPE_SHOW) == TYPE_ADD;
        mCommonOperationListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOW_TEMP_STORE_BACK_THIRD_LIST));
                msgToast(result.getOkMsg());
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        };
    }

    @Override
    protected void afterMVPBind() {
        // Only the show-mode instance reloads on SHOW_TEMP_STORE_BACK_THIRD_DETAIL; the add-mode
        // instance posts that flag itself after deleting or creating a line, so the show screen
        // beneath it stays current without reloading the scanner screen.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOW_TEMP_STORE_BACK_THIRD_DETAIL).subscribe(updateListAction -> {
            if (!mIsAddType)
                onReload(null);
        });
        onReload(null);
        // Posted once per screen start, after the first reload request is sent, so any subscriber
        // for CREATE_TEMPSTOREBACKAPPLY_THIRD can close itself.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY_THIRD));
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("第三方暂存调回明细");
        // Buttons are set up only while WfStatus is 0; any other status hides them, and
        // onContentItemLongClick refuses deletion in the same case, so the screen is read-only.
        if (mTempStoreBackItem.WfStatus == 0) {
            if (mIsAddType) {
                setCenterBtnText(getStringByRes(R.string.start_scan));
                setRightBtnVisibility(View.GONE);
                // The single/batch spinner appears only in add mode and drives mIsSingleScanType.
                showScanTypeSpinner();
                setRightItemText(getStringByRes(R.string.manual_input));

            } else {
                setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
                setRightBtnVisibility(View.GONE);
                setRightItemText(getStringByRes(R.string.submit_string));
            }
        } else {
            hideButtons();
        }
    }


    //启动扫码首先查看是否需要扫码添加明细
    private void checkNeedScan() {
        // Runs after every refresh, so the show-mode button labels follow the current detail list.
        if (mTempStoreBackItem.WfStatus == 0) {
            if (!mIsAddType)//如果是添加状态则不需要显示按钮
                handleJudgeScanOrManualAddDetail(Preferences.getBooleanValue("IS_CAN_MANUAL_IN_TEMP_STORE_RECALL", true));
        }
    }

    /**
     * Picks labels from the first detail line. An empty list gets the scan label, plus the manual
     * label if the preference allows it. A first line with an empty BarCode and manual entry
     * allowed gets only the manual label; any other first line gets only the scan label. For
     * example, a first row with BarCode "" and the preference left at its default true gives the
     * manual label alone.
     */
    private void handleJudgeScanOrManualAddDetail(boolean isCanManualIn) {
        // Both buttons are hidden before the labels are chosen, so a label left over from the
        // previous refresh cannot stay showing.
        setRightBtnVisibility(View.GONE);
        setCenterBtnVisibility(View.GONE);
        List<TempStoreBackDetail> mDetailList = getRightRvList();
        if (mDetailList.isEmpty()) {
            setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
            if (isCanManualIn) {
                setRightBtnText(getStringByRes(R.string.temp_store_recall_manual_add));
            }
        } else {
            TempStoreBackDetail detail = mDetailList.get(0);
            if (TextUtils.isEmpty(detail.BarCode) && isCanManualIn) {
                setRightBtnText(getStringByRes(R.string.temp_store_recall_manual_add));
            } else {
                setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
            }
        }
    }

    //相应的查看是否只是一次扫码添加
    private boolean mIsSingleScanType = true;

    private void showScanTypeSpinner() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem(0, getStringByRes(R.string.single_scan)));
        spinnerItems.add(new SpinnerItem(1, getStringByRes(R.string.batch_scan)));
        setSpinnerData(spinnerItems, 0);
        setSpinnerSelectedListener(spinnerItem -> mIsSingleScanType = spinnerItem.getId() == 0);
        showTitleSpinner();
    }


    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_salesback_detail_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreBackDetail item, int position) {
        // The left pane lists the same model list as the right pane but shows only ProductNo.
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreBackDetail item, int position) {
        // Binds the row views to the item's fields through ViewUtil and the container id.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        ClickChangeQuantityView clickChangeQuantityView = holder.getView(R.id.cv);
        //数量变化时更新被点击条目的数量和总数量
        clickChangeQuantityView.setOnQuantityChangedListener(s -> {
            // The item is updated in place, so the Quantity total from getNeedCountFiledList adds
            // up the edited values when the count view refreshes.
            item.Quantity = Integer.parseInt(s);
            updateTotalCountView();
        });
        clickChangeQuantityView.dismissChangeIcon();
        holder.setVisible(R.id.tvBarCode, true);
        // The agent column appears only for the "third-temp" in-type code, matching the header
        // built in initRightRvHead.
        if (TextUtils.equals(mTempStoreBackItem.InTypeCode, "third-temp"))
            holder.setVisible(R.id.tvAgentName, true);

    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView textView = headView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        headView.findViewById(R.id.tvBarCode).setVisibility(View.VISIBLE);
        ClickChangeQuantityView clickChangeQuantityView = headView.findViewById(R.id.cv);
        clickChangeQuantityView.setText("调回数量");
        if (TextUtils.equals(mTempStoreBackItem.InTypeCode, "third-temp"))
            headView.findViewById(R.id.tvAgentName).setVisibility(View.VISIBLE);
    }

    @Override
    protected List<TempStoreBackDetail> getRightRvList() {
        // Both panes read mModel.getDetailList(), so everything redrawn after a reload or delete
        // comes from the model's list.
        return mModel.getDetailList();
    }

    @Override
    protected List<TempStoreBackDetail> getLeftRvList() {
        return mModel.getDetailList();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The callback ignores the list it receives and redraws from mModel.getDetailList();
        // refreshRecyclerView then runs checkNeedScan.
        mModel.getDetailListFromServer(mTempStoreBackItem.Id, new MVPApiListener<List<TempStoreBackDetail>>() {
            @Override
            public void onSuccess(List<TempStoreBackDetail> list) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void refreshRecyclerView() {
        super.refreshRecyclerView();
        //刷新后看是否需要展示扫码按钮
        checkNeedScan();
    }


    @Override
    public void onCenterBtnClick(View view) {
        // In add mode the center button starts the scanner; in show mode it opens a second
        // instance of this activity in add mode.
        if (mIsAddType) {
            showScan();
        } else {
            gotoNewAddDetailActivity();
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Manual add works only in show mode; product-name and producer ids are sent as 0, and the
        // other ids come from the parent item.
        if (!mIsAddType) {//添加明细
            Bundle bundle = new Bundle();
            bundle.putInt("id", mTempStoreBackItem.Id);
            bundle.putInt("product_name_id", 0);
            bundle.putInt("company_id", mTempStoreBackItem.CompanyId);
            bundle.putInt("service_id", mTempStoreBackItem.ServiceId);
            bundle.putInt("hospital_id", mTempStoreBackItem.HospitalId);
            bundle.putInt("producer_id", 0);
            bundle.putString("in_type_code", mTempStoreBackItem.InTypeCode);
            ActivityUtils.startActivity(bundle, AddTempStoreBackApplyDetailActivity.class);
        }
    }

    private void commit() {
        showProgressDialog();
        mModel.commit(mTempStoreBackItem.Id, mTempStoreBackItem.InTypeCode, mCommonOperationListener);
    }


    @Override
    protected void onRightItemClick() {
        if (mIsAddType) {
            // Manual barcode entry in add mode feeds the typed text to onGetDecodeResult with null
            // and 0 arguments, so it follows the same decode path as a camera scan.
            View view = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null);
            ((TextView) view.findViewById(R.id.tv)).setText("完整条码:");
            new MaterialDialog.Builder(this)
                    .title("手动输入条码")
                    .customView(view, true)
                    .positiveText("确认")
                    .neutralText("取消")
                    .onPositive((dialog, which) -> {
                        // This progress dialog is dismissed in onGetFullfilCode once the code is
                        // accepted.
                        showProgressDialog();
                        EditText opinion = (EditText) view.findViewById(R.id.opinion);
                        onGetDecodeResult(opinion.getText().toString(), null, null, 0.0F);
                    }).build().show();
        } else {
            // Submitting an item with no detail lines is refused locally before any request is
            // sent.
            if (mModel.getDetailList().isEmpty()) {
                msgToast("明细为空不能提交");
                return;
            }
            commit();
        }
    }

    private void gotoNewAddDetailActivity() {
        Bundle bundle = new Bundle();
        // Reuses the same parent item, so the add-mode screen writes to the same
        // StoreInApplyItemId.
        bundle.putInt("jump_type", TYPE_ADD);
        bundle.putParcelable("parcelable_bean", mTempStoreBackItem);
        ActivityUtils.startActivity(bundle, ShowTempStoreApplyDetailListActivity.class);
    }


    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreBackDetail item) {
        //单据单据状态删除按钮将消失
        if (mTempStoreBackItem.WfStatus != 0)
            return false;
        List<LongClickFunction> mFunctionList = new ArrayList<>();
        // The only long-click action is delete. It goes through a confirm dialog naming the line's
        // ProductNo, then mModel.delDetail with the line's Id.
        mFunctionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), view1 -> showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, item.ProductNo), (dialog, which) -> mModel.delDetail(item.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // Redraws from the model list rather than reloading from the server; in add mode
                // the broadcast makes the show-mode instance reload.
                refreshRecyclerView();
                if (mIsAddType) {
                    RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOW_TEMP_STORE_BACK_THIRD_DETAIL));
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        }))));
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), mFunctionList), view);
        return super.onContentItemLongClick(view, holder, position, item);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMaps = new ArrayList<>();
        // The Quantity total always shows; the received-quantity total is added only in show mode.
        singleStringMaps.add(getTotalQuantitySingleStringMap("Quantity"));
        if (!mIsAddType)
            singleStringMaps.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
        return singleStringMaps;
    }

    @Override
    public void onGetFullfilCode(String scanResultCode) {
        super.onGetFullfilCode(scanResultCode);
        // Scanning pauses for every code; each branch below later restarts it, dismisses it or
        // waits on a dialog.
        pauseScan();
        dismissProgressDialog();
        if (mIsSingleScanType) {
            // Single mode uploads with quantity 1 and no quantity prompt.
            uploadBarCode(scanResultCode, 1);
        } else if (scanResultCode.startsWith("69") && scanResultCode.length() < 20) {
            Parameter parameter = new Parameter()
                    .addParams("BarCode", scanResultCode)
                    .addParams("StoreInApplyItemId", mTempStoreBackItem.Id);
            Api.get(Urls.TEMPSTORE_BACK_THIRD.APPLY.DETAIL_CREATE_BYSCAN, parameter, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    // This exact message means the code needs a second barcode: only the second
                    // part is cleared and scanning restarts, keeping the first part.
                    if (result.getMsg() != null && result.getMsg().equals("请扫副条码")) {
                        msgToast(result.getMsg());
                        barCodeChecker.clearSecondBarCode();
                        restartScan();
                    } else {
                        showNumSetPopUpWindow(scanResultCode);
                        dismissScan();
                    }
                }

                @Override
                public void onFail(ErrorResult result) {
                    msgToast(result.getErrorMsg());
                    // halfCode 1 keeps the first barcode and rescans for the second; any other
                    // value clears the whole goods code and closes the scanner.
                    if (result.halfCode == 1) {
                        // 半错误 需要二次扫码
                        //清空二维码数据并重启扫码
                        barCodeChecker.clearSecondBarCode();
                        restartScan();
                    } else {
                        // 全错误 无需二次扫码
                        barCodeChecker.clearGoodsCode();
                        dismissScan();
                    }
                }
            }, BaseSuccessResult.class);
        } else {
            showNumSetPopUpWindow(scanResultCode);
        }
    }

    /**
     * Asks for a batch quantity. Cancel restarts scanning, and input "5" leads to
     * uploadBarCode(barCode, 5).
     */
    private void showNumSetPopUpWindow(String barCode) {
        new MaterialDialog.Builder(this)
                .title(getStringByRes(R.string.batch_scan))
                .content("请输入数量:")
                .positiveText(getStringByRes(R.string.confirm))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .canceledOnTouchOutside(false)
                .onNegative((dialog, which) -> {
                    restartScan();
                    dialog.dismiss();
                })
                .negativeText(getStringByRes(R.string.cancel))
                .input("请输入数量", getString(R.string.default_batch_num), false, (dialog, input) -> {
                    try {
                        int selectedQty = Integer.parseInt(input.toString());
                        // A quantity of 0 is rejected and scanning restarts; text that does not
                        // parse as an int only shows a toast.
                        if (selectedQty == 0) {
                            msgToast("保存失败!数量不能为0!");
                            restartScan();
                        } else {
                            uploadBarCode(barCode, selectedQty);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgToast("请输入正确的数字!");
                    }
                })
                .show();
    }


    /**
     * Sends the barcode and quantity to the create endpoint. parseResponseString then decides
     * whether to rescan, create one line directly or let the user pick among candidate lines.
     */
    private void uploadBarCode(String barcode, int selectedQty) {
        Parameter parameter = new Parameter()
                .addParams("BarCode", barcode)
                .addParams("SelectedQty", selectedQty)
                .addParams("StoreInApplyItemId", mTempStoreBackItem.Id);
        // The trailing true routes the raw response through parseResponseString, which handles the
        // real outcome; an error body (one with "errorMsg") goes to onFail instead.
        Api.get(Urls.TEMPSTORE_BACK_THIRD.APPLY.DETAIL_CREATE_BYSCAN, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                ToastUtils.showShort(result.getMsg());
            }

            @Override
            public void onFail(ErrorResult result) {
                ToastUtils.showShort(result.getMsg());
                // Same halfCode rule as the pre-check: 1 clears only the second barcode and
                // rescans, anything else clears everything and closes the scanner.
                if (result.halfCode == 1) {
                    // 半错误 需要二次扫码
                    barCodeChecker.clearSecondBarCode();
                    restartScan();
                } else {
                    // 全错误 无需二次扫码
                    barCodeChecker.clearGoodsCode();
                    dismissScan();
                }
            }


            @Override
            public void parseResponseString(String responseString) {
                super.parseResponseString(responseString);
                JSONObject jsonObject = JSONObject.parseObject(responseString);
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                String errorMsgContent = jsonObject.getString("msg");
                // With no "rows" array, only the second barcode is cleared and scanning restarts,
                // and the server's "msg" is shown.
                if (jsonArray == null) {//两次扫码还是无效
                    barCodeChecker.clearSecondBarCode();
                    restartScan();
                    ToastUtils.showShort(errorMsgContent);
                    return;
                }

                // Once rows exist, the whole goods code is cleared and the scanner closes before a
                // line is created, so the next scan starts empty.
                if (jsonObject.containsKey("okMsg") || jsonObject.containsKey("rows")) {
                    dismissScan();
                    String okMsg = jsonObject.getString("okMsg");
                    if (okMsg != null) {
                        msgToast(okMsg);
                    }
                    barCodeChecker.clearGoodsCode();
                    dismissScan();
                    // Exactly one candidate row is created without asking; any other count,
                    // including zero, goes to the selection popup.
                    if (jsonArray.size() == 1) {
                        JSONObject itemObject = jsonArray.getJSONObject(0);
                        TempStoreBackDetail item = itemObject.toJavaObject(TempStoreBackDetail.class);
                        createSelectedDetail(item, barcode, selectedQty);
                    } else {
                        //可显示选项的集合
                        showTempStoreSelectDialog(jsonObject, barcode, selectedQty);
                    }
                } else if (jsonObject.containsKey("errorMsg")) {
                    ErrorResult result = jsonObject.toJavaObject(ErrorResult.class);
                    msgToast(result.getErrorMsg());
                    if (result.halfCode == 1) {
                        // 半错误 需要二次扫码
                        //清空二维码数据并重启扫码
                        barCodeChecker.clearSecondBarCode();
                        restartScan();
                    } else {
                        // 全错误 无需二次扫码
                        barCodeChecker.clearGoodsCode();
                        dismissScan();

                    }
                }
            }
        }, BaseSuccessResult.class, true);

    }

    /**
     * Converts every row to a TempStoreBackDetail and lets the user choose one in a popup. The
     * choice is sent with the barcode passed in here and the quantity the popup hands back.
     */
    private void showTempStoreSelectDialog(JSONObject jsonObject, String barcode, int selectedQty) {
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        List<TempStoreBackDetail> tempStoreBackDetails = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject itemObject = jsonArray.getJSONObject(i);
            TempStoreBackDetail tempStoreBackDetail = itemObject.toJavaObject(TempStoreBackDetail.class);

            tempStoreBackDetails.add(tempStoreBackDetail);
        }
        PopUpWindowUtil.showSelectTempStorePopUpWindow(ShowTempStoreApplyDetailListActivity.this, barcode, selectedQty, tempStoreBackDetails, (showingTempStoreBackDetail, barCode, selectedQty1) -> {
            createSelectedDetail(showingTempStoreBackDetail, barcode, selectedQty1);
        }, true);
    }

    /**
     * Creates the detail line from the chosen candidate's lot, valid date and mark; ValidDate is
     * sent as both DateTime and ValidDate.
     */
    private void createSelectedDetail(TempStoreBackDetail selectCanInTheTempStore, String barCode, int selectedQty) {
        showProgressDialog();
        Parameter parameter = new Parameter()
                .addParams("StoreInApplyItemId", mTempStoreBackItem.Id)
                .addParams("BarCode", barCode)
                .addParams("LotNo", selectCanInTheTempStore.LotNo)
                .addParams("DateTime", selectCanInTheTempStore.ValidDate)
                .addParams("ValidDate", selectCanInTheTempStore.ValidDate)
                .addParams("Mark", selectCanInTheTempStore.Mark)
                .addParams("SelectedQty", selectedQty);
        Api.post(Urls.TEMPSTORE_BACK_THIRD.APPLY.DETAIL_IN_APPLY, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Success notifies the show-mode instance through RxBus and also reloads this
                // screen, so both lists show the new line.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOW_TEMP_STORE_BACK_THIRD_DETAIL));
                dismissScan();
                //清空条码
                barCodeChecker.clearGoodsCode();
                msgToast(result.getOkMsg());
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

}
