/*
 * Shows the detail lines of one temporary-store recall application and lets them be added,
 * removed, submitted or revoked, in one of two modes chosen by the "jump_type" extra. In show mode
 * the screen lists details, submits or revokes the application, auto-creates details, and opens
 * the manual-add screen or a second copy of itself in add mode. In add mode scanned or typed
 * barcodes go through onGetFullfilCode to uploadBarCode. The server reply then either creates a
 * detail directly or offers a lot to pick, and createSelectedDetail posts the result. Loading runs
 * onReload, then refreshRecyclerView, then checkNeedScan, which relabels the buttons from the
 * model's detail list. Add-mode changes post an UpdateListAction with SHOWTEMPSTOREBACKDETAIL, and
 * on that event a show-mode instance reloads its list.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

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

/**
 * Both type arguments for the list items are TempStoreBackDetail because the left and right lists
 * read the same model list, so each left product number sits beside its right-hand row.
 */
public class ShowTempStoreApplyDetailListActivity extends BaseDetailListToolbarActivity<TempStoreBackPresenter,
        TempStoreBackModel, TempStoreBackDetail, TempStoreBackDetail> implements TempStoreBackContract.View {
    /**
     * Values of the "jump_type" extra; when the extra is missing, initData falls back to
     * TYPE_SHOW.
     */
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_ADD = 1;
    boolean mIsAddType = false;
    private TempStoreBackItem mTempStoreBackItem;
    /**
     * Shared by cancel and commit. On success it tells the application list screen to refresh,
     * toasts the server's message and closes this screen. On failure it only toasts.
     */
    private MVPApiListener<BaseSuccessResult> mCommonOperationListener;
    /**
     * True sends each scan with quantity 1. False is batch mode, which asks for a quantity first.
     * It starts true to match spinner index 0 set in showScanTypeSpinner.
     */
    private boolean mIsSingleScanType = true;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Same key and bean that gotoNewAddDetailActivity passes on, so the add-mode copy works on
        // the same application Id.
        mTempStoreBackItem = intent.getParcelableExtra("parcelable_bean");
        mIsAddType = intent.getIntExtra("jump_type", TYPE_SHOW) == TYPE_ADD;
        mCommonOperationListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREBACKLIST));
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
        // Only a show-mode instance reloads on this event. The add-mode instance is the one that
        // posts it, after a delete or a created detail.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateListAction ->
                updateListAction.getFlag() == UpdateListAction.SHOWTEMPSTOREBACKDETAIL)
                .subscribe(updateListAction -> {
                    if (!mIsAddType)
                        onReload(null);
                });
        onReload(null);
        // Broadcast once the first load has been started, for any subscriber listening for the
        // CREATE_TEMPSTOREBACKAPPLY flag.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY));
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存调回明细");
        // Editing actions appear only when WfStatus is 0. Any other status leaves just the left
        // button, labelled revoke, which onLeftBtnClick sends to cancel.
        if (mTempStoreBackItem.WfStatus == 0) {
            // In add mode the center button starts the scanner, the spinner picks single or batch
            // scan, and the right toolbar item opens the manual barcode dialog.
            if (mIsAddType) {
                setCenterBtnText(getStringByRes(R.string.start_scan));
                setRightBtnVisibility(View.GONE);
                showScanTypeSpinner();
                setRightItemText(getStringByRes(R.string.manual_input));
            } else {
                // In show mode checkNeedScan reworks these buttons after every list refresh. The
                // labels here only cover the time before the first load.
                setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
                setRightBtnVisibility(View.GONE);
                setRightItemText(getStringByRes(R.string.submit_string));
            }
        } else {
            setLeftBtnText(getStringByRes(R.string.revoke));
            setCenterBtnVisibility(View.GONE);
            setRightBtnVisibility(View.GONE);
        }
    }

    private void checkNeedScan() {
        // Show mode with WfStatus 0 only. The preference lets manual entry be switched off and
        // counts as allowed when it was never stored.
        if (mTempStoreBackItem.WfStatus == 0 && !mIsAddType) {
            boolean canManualInput = Preferences.getBooleanValue("IS_CAN_MANUAL_IN_TEMP_STORE_RECALL", true);
            handleJudgeScanOrManualAddDetail(canManualInput);
        }
    }

    /**
     * Hides the center and right buttons, then labels them again from the current details. With an
     * empty list both scan-add and, when manual entry is allowed, auto-back and manual-add are
     * offered. With details present, the first row decides: an empty BarCode with manual entry
     * allowed offers manual-add only, otherwise only scan-add. For example, a list whose first row
     * has BarCode "" keeps manual adding going, while one whose first row carries a barcode keeps
     * scanning going.
     */
    private void handleJudgeScanOrManualAddDetail(boolean canManualInput) {
        setRightBtnVisibility(View.GONE);
        setCenterBtnVisibility(View.GONE);
        List<TempStoreBackDetail> rightRvList = getRightRvList();
        if (rightRvList.isEmpty()) {
            setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
            if (canManualInput) {
                setLeftBtnText(getStringByRes(R.string.auto_back_unused));
                setRightBtnText(getStringByRes(R.string.temp_store_recall_manual_add));
            }
        } else {
            if (TextUtils.isEmpty(rightRvList.get(0).BarCode) && canManualInput) {
                setRightBtnText(getStringByRes(R.string.temp_store_recall_manual_add));
            } else {
                setCenterBtnText(getStringByRes(R.string.temp_store_recall_scan_add));
            }
        }
    }

    private void showScanTypeSpinner() {
        // Spinner ids 0 and 1 are what the selection listener compares against. Only id 0 means
        // single scan.
        List<SpinnerItem> list = new ArrayList<>();
        list.add(new SpinnerItem(0, getStringByRes(R.string.single_scan)));
        list.add(new SpinnerItem(1, getStringByRes(R.string.batch_scan)));
        setSpinnerData(list, 0);
        setSpinnerSelectedListener(spinnerItem -> mIsSingleScanType = (spinnerItem.getId() == 0));
        showTitleSpinner();
    }


    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreBackDetail bean, int position) {
        holder.setText(R.id.tv, bean.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreBackDetail bean, int position) {
        // Fills the row's views from the bean, then hooks the quantity view. An edited quantity is
        // parsed back into bean.Quantity and the totals are recomputed, so the footer follows
        // edits without a reload.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);
        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.setOnQuantityChangedListener(s -> {
            bean.Quantity = Integer.parseInt(s);
            updateTotalCountView();
        });
        cv.dismissChangeIcon();
        holder.setVisible(R.id.tvBarCode, true);
        // The agent name column is shown only for InTypeCode "third-temp", matching the header set
        // up in initRightRvHead.
        if (TextUtils.equals(mTempStoreBackItem.InTypeCode, "third-temp"))
            holder.setVisible(R.id.tvAgentName, true);
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View view) {
        view.findViewById(R.id.tvBarCode).setVisibility(View.VISIBLE);
        ((ClickChangeQuantityView) view.findViewById(R.id.cv)).setText("调回数量");
        if (TextUtils.equals(mTempStoreBackItem.InTypeCode, "third-temp"))
            view.findViewById(R.id.tvAgentName).setVisibility(View.VISIBLE);
    }

    @Override
    protected List<TempStoreBackDetail> getRightRvList() {
        return mModel.getDetailList();
    }

    @Override
    protected List<TempStoreBackDetail> getLeftRvList() {
        return mModel.getDetailList();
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
    public void onReload(View view) {
        super.onReload(view);
        // The list passed to onSuccess is ignored. refreshRecyclerView redraws from
        // mModel.getDetailList(), which the model call is relied on to fill. A failure only
        // toasts, and the old rows stay.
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
        // Button labels depend on the detail list, so they are re-evaluated on every redraw.
        checkNeedScan();
    }

    @Override
    public void onLeftBtnClick(View view) {
        // Status 0 asks the server to auto-create detail lines and reloads the list afterwards.
        // Any other status revokes the application through the shared listener, which closes the
        // screen on success.
        if (mTempStoreBackItem.WfStatus == 0) {
            showProgressDialog();
            mModel.autoCreateDetail(mTempStoreBackItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    dismissProgressDialog();
                    onReload(null);
                }

                @Override
                public void onFail(ErrorResult result) {
                    msgToast(result.getErrorMsg());
                }
            });
        } else {
            showProgressDialog();
            mModel.cancel(mTempStoreBackItem.Id, mCommonOperationListener);
        }
    }

    @Override
    public void onCenterBtnClick(View view) {
        // Add mode scans in place. Show mode instead opens a new add-mode instance of this
        // activity.
        if (mIsAddType)
            showScan();
        else
            gotoNewAddDetailActivity();
    }

    @Override
    public void onRightBtnClick(View view) {
        if (!mIsAddType) {
            // Opens the manual-add screen with the application's company, service, hospital and
            // type. The product-name and producer ids are passed as 0.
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
        // Submission needs both the application Id and its InTypeCode, and the shared listener
        // closes the screen on success.
        mModel.commit(mTempStoreBackItem.Id, mTempStoreBackItem.InTypeCode, mCommonOperationListener);
    }

    @Override
    protected void onRightItemClick() {
        if (mIsAddType) {
            // Add mode: the typed barcode is passed to onGetDecodeResult, the entry point the
            // scanner result goes through, with no extra data and 0.0F.
            View view = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null);
            ((TextView) view.findViewById(R.id.tv)).setText("完整条码:");
            new MaterialDialog.Builder(this).title("手动输入条码")
                    .customView(view, true)
                    .positiveText("确认")
                    .neutralText("取消")
                    .onPositive((dialog, which) -> {
                        showProgressDialog();
                        String opinion = ((EditText) view.findViewById(R.id.opinion)).getText().toString();
                        onGetDecodeResult(opinion, null, null, 0.0F);
                    })
                    .build()
                    .show();
        } else {
            // Show mode refuses to submit an application that has no detail lines.
            if (mModel.getDetailList().isEmpty()) {
                msgToast("明细为空不能提交");
                return;
            }
            commit();
        }
    }

    /**
     * Reopens this same activity in TYPE_ADD mode for the same application bean.
     */
    private void gotoNewAddDetailActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("jump_type", TYPE_ADD);
        bundle.putParcelable("parcelable_bean", mTempStoreBackItem);
        ActivityUtils.startActivity(bundle, ShowTempStoreApplyDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempStoreBackDetail bean) {
        // Returning false when WfStatus is not 0 means finished applications offer no delete
        // popup.
        if (mTempStoreBackItem.WfStatus != 0)
            return false;
        List<LongClickFunction> functionList = new ArrayList<>();
        functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> {
            // Deleting asks for confirmation with the row's product number. Only after the server
            // confirms are the rows redrawn and, in add mode, the show-mode screen told to reload.
            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, bean.ProductNo), (dialog, which) -> {
                mModel.delDetail(bean.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        refreshRecyclerView();
                        if (mIsAddType)
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREBACKDETAIL));
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                });
            });
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functionList), view);
        return super.onContentItemLongClick(view, viewHolder, position, bean);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Total quantity is always summed. The received-quantity total is added only in show mode.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        if (!mIsAddType) {
            list.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
        }
        return list;
    }

    @Override
    public void onGetFullfilCode(String fullfilCode) {
        super.onGetFullfilCode(fullfilCode);
        // The scanner is paused while the code is processed. Each later branch either restarts it
        // or closes it.
        pauseScan();
        dismissProgressDialog();
        // Single scan uploads straight away with quantity 1.
        if (mIsSingleScanType) {
            uploadBarCode(fullfilCode, 1);
        } else {
            // In batch mode, codes that start with "69" and are shorter than 20 characters are
            // first sent without a quantity, so the server can ask for a secondary code. A
            // 13-character code "6901234567890" takes this path. A 24-character code, or one
            // starting "01", goes straight to the quantity dialog.
            if (fullfilCode.startsWith("69") && fullfilCode.length() < 20) {
                Parameter parameter = new Parameter()
                        .addParams("BarCode", fullfilCode)
                        .addParams("StoreInApplyItemId", mTempStoreBackItem.Id);
                Api.get(Urls.TEMPSTORE_BACK.APPLY.DETAIL_CREATE_BYSCAN, parameter, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // A success whose message equals this literal is handled as a request for
                        // the second code: it clears the second part and keeps scanning. Any other
                        // success asks for a quantity and closes the scanner.
                        if (result.getMsg() != null && result.getMsg().equals("请扫副条码")) {
                            msgToast(result.getMsg());
                            barCodeChecker.clearSecondBarCode();
                            restartScan();
                        } else {
                            showNumSetPopUpWindow(fullfilCode);
                            dismissScan();
                        }
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                        // A halfCode of 1 on failure also means a second code is still needed; any
                        // other failure clears the code and closes the scanner.
                        if (result.halfCode == 1) {
                            barCodeChecker.clearSecondBarCode();
                            restartScan();
                        } else {
                            barCodeChecker.clearGoodsCode();
                            dismissScan();
                        }
                    }
                }, BaseSuccessResult.class);
            } else {
                showNumSetPopUpWindow(fullfilCode);
            }
        }
    }

    private void showNumSetPopUpWindow(String fullfilCode) {
        // Asks for a batch quantity, prefilled from R.string.default_batch_num. It cannot be
        // dismissed by touching outside, and cancelling restarts the scanner.
        new MaterialDialog.Builder(this)
                .title(getStringByRes(R.string.batch_scan))
                .content("请输入数量:")
                .positiveText(getStringByRes(R.string.confirm))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .canceledOnTouchOutside(false)
                .onNegative((dialog1, which) -> {
                    restartScan();
                    dialog1.dismiss();
                })
                .negativeText(getStringByRes(R.string.cancel))
                .input("请输入数量", getString(R.string.default_batch_num), false, (dialog, input) -> {
                    try {
                        int num = Integer.parseInt(input.toString());
                        // A quantity of 0 is refused and scanning resumes. Text that is not an
                        // int, such as an empty field, only toasts, and the scanner is neither
                        // restarted nor closed.
                        if (num == 0) {
                            msgToast("保存失败!数量不能为0!");
                            restartScan();
                            return;
                        }
                        uploadBarCode(fullfilCode, num);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgToast("请输入正确的数字!");
                    }

                }).show();
    }

    private void uploadBarCode(String code, int num) {
        // Sends the barcode, the chosen quantity and the application Id to the same scan-create
        // endpoint used for the "69" pre-check. The trailing true goes together with the
        // parseResponseString override below.
        Parameter parameter = new Parameter().addParams("BarCode", code)
                .addParams("SelectedQty", num)
                .addParams("StoreInApplyItemId", mTempStoreBackItem.Id);
        Api.get(Urls.TEMPSTORE_BACK.APPLY.DETAIL_CREATE_BYSCAN, parameter, new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult result) {
                ToastUtils.showShort(result.getMsg());
            }

            @Override
            public void onFail(ErrorResult result) {
                ToastUtils.showShort(result.getMsg());
                if (result.halfCode == 1) {
                    barCodeChecker.clearSecondBarCode();
                    restartScan();
                } else {
                    barCodeChecker.clearGoodsCode();
                    dismissScan();
                }
            }

            // The server's raw response is handled here, except an error body (one with
            // "errorMsg"), which goes to onFail; each case decides for itself whether to keep
            // scanning or close the scanner.
            @Override
            public void parseResponseString(String data) {
                super.parseResponseString(data);
                JSONObject jsonObject = JSONObject.parseObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                String msg = jsonObject.getString("msg");
                // With no "rows" array the reply is taken to need more of the code. The second
                // part is cleared, scanning restarts and the "msg" text is shown.
                if (jsonArray == null) {
                    barCodeChecker.clearSecondBarCode();
                    restartScan();
                    ToastUtils.showShort(msg);
                } else {
                    // When "rows" is present the scan is finished and the scanner closed. One row
                    // creates the detail directly from that lot. For example, rows holding 3 lots
                    // open the selection popup, while rows holding 1 lot call createSelectedDetail
                    // at once with the scanned code and quantity.
                    if (jsonObject.containsKey("okMsg") || jsonObject.containsKey("rows")) {
                        dismissScan();
                        String okMsg = jsonObject.getString("okMsg");
                        if (okMsg != null) {
                            msgToast(okMsg);
                        }
                        barCodeChecker.clearGoodsCode();
                        dismissScan();
                        if (jsonArray.size() == 1) {
                            TempStoreBackDetail temBatchBackItem = jsonArray.getJSONObject(0).toJavaObject(TempStoreBackDetail.class);
                            createSelectedDetail(temBatchBackItem, code, num);
                        } else {
                            showTempStoreSelectDialog(jsonObject, code, num);
                        }
                    } else if (jsonObject.containsKey("errorMsg")) {
                        ErrorResult errorResult = jsonObject.toJavaObject(ErrorResult.class);
                        msgToast(errorResult.getErrorMsg());
                        if (errorResult.halfCode == 1) {
                            barCodeChecker.clearSecondBarCode();
                            restartScan();
                        } else {
                            barCodeChecker.clearGoodsCode();
                            dismissScan();
                        }
                    }
                }
            }
        }, BaseSuccessResult.class, true);
    }

    private void showTempStoreSelectDialog(JSONObject jsonObject, String code, int num) {
        // Converts every row to a TempStoreBackDetail for the popup. The chosen bean and the
        // quantity returned by the popup go to createSelectedDetail together with the scanned
        // code.
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        List<TempStoreBackDetail> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getJSONObject(i).toJavaObject(TempStoreBackDetail.class));
        }
        PopUpWindowUtil.showSelectTempStorePopUpWindow(this, code, num, list, (bean, code1, num1) -> createSelectedDetail(bean, code, num1), true);

    }

    private void createSelectedDetail(TempStoreBackDetail bean, String code, int num) {
        showProgressDialog();
        // The selected lot's LotNo, ValidDate and Mark are posted with the barcode and quantity.
        // Both DateTime and ValidDate take bean.ValidDate.
        Parameter parameter = new Parameter().addParams("StoreInApplyItemId", mTempStoreBackItem.Id)
                .addParams("BarCode", code)
                .addParams("LotNo", bean.LotNo)
                .addParams("DateTime", bean.ValidDate)
                .addParams("ValidDate", bean.ValidDate)
                .addParams("Mark", bean.Mark)
                .addParams("SelectedQty", num);
        Api.post(Urls.TEMPSTORE_BACK.APPLY.DETAIL_IN_APPLY, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // After a created detail the show-mode screen is told to reload, the scanner is
                // closed, the stored code is cleared and this screen's own list is reloaded too.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREBACKDETAIL));
                dismissScan();
                barCodeChecker.clearGoodsCode();
                msgToast(result.getOkMsg());
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult result) {
                // A failure only toasts. The scanner state and stored code are left as they were.
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }
}
