/*
 * Shows and edits the detail lines of one temp-store allot request, which arrives as the
 * parcelable TempStoreTransferItem, in a two-column list fed from the model's detail list. The
 * jump_type extra runs the same activity in one of two modes. In show mode the request's WfStatus
 * decides whether the user can submit, revoke, execute or delete lines, and the plus item opens a
 * second copy in add mode. Add mode takes scanned or typed barcodes, resolves them through
 * uploadBarCode and createSelectedDetail, and posts SHOWTEMPSTOREALLOTDETAIL so the show-mode copy
 * reloads. Server results come back through MVPApiListener callbacks, and list screens refresh on
 * UpdateListAction posts.
 */
package com.seldetia.application.function.tempstorage.allot.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.api.apilisteners.SelfParseApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreTransferDetail;
import com.seldetia.application.bean.TempStoreTransferItem;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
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

public class ShowTempStoreAllotRequestDetailListActivity extends BaseDetailListToolbarActivity<
        TempStoreAllotRequestPresenter,
        TempStoreAllotRequestModel,
        TempStoreTransferDetail,
        TempStoreTransferDetail> implements TempStoreAllotRequestContract.View {
    /**
     * These are the values of the jump_type extra. initData treats any value other than TYPE_ADD,
     * including a missing extra, as show mode.
     */
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_ADD = 1;
    // 显示 还是 新增
    private boolean isAddType = false;
    // 单扫 还是 批扫
    private boolean isSingleType = true;
    /**
     * Request header from the parcelable_bean extra. Its Id scopes every server call made here,
     * and initView, onRightItemClick and the long-click handler branch on its WfStatus.
     */
    private TempStoreTransferItem mTempStoreTransferItem;
    /**
     * Shared by submit and revoke. On success it asks the list screen to refresh, toasts the
     * server message and closes this screen; on failure it only toasts.
     */
    private MVPApiListener<BaseSuccessResult> mCommonOperationListener;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        mTempStoreTransferItem = intent.getParcelableExtra("parcelable_bean");
        isAddType = intent.getIntExtra("jump_type", TYPE_SHOW) == TYPE_ADD;
        mCommonOperationListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTLIST));
                msgToast(baseSuccessResult.getOkMsg());
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
    }

    @Override
    protected void afterMVPBind() {
        // Loads the details once presenter and model are bound. In add mode it also posts the
        // finish flag that CreateTempStoreAllotActivity listens for, so the create form closes
        // once this screen opens.
        onReload(null);
        if (isAddType) {
            RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREALLOTREQUEST));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show-mode copy reloads whenever an add-mode copy posts SHOWTEMPSTOREALLOTDETAIL. The
        // add-mode copy ignores the event, including its own posts.
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWTEMPSTOREALLOTDETAIL)
                .subscribe(updateListAction -> {
                    if (!isAddType) {
                        onReload(null);
                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.draft_transfer_application_form));
        // Status 0 in add mode shows the scan button with the batch button hidden, and status 0 in
        // show mode shows submit plus the add icon. Status 1 or 99 shows revoke only. Any other
        // status also shows revoke, and status 3 additionally labels the right item as execute.
        if (mTempStoreTransferItem.WfStatus == 0) {
            if (isAddType) {
                setCenterBtnText(getStringByRes(R.string.start_scan));
                setRightBtnText(getStringByRes(R.string.batch_scan));
                setRightBtnVisibility(View.GONE);
            } else {
                setCenterBtnVisibility(View.GONE);
                setRightBtnText(getStringByRes(R.string.submit_string));
                setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            }
        } else if (mTempStoreTransferItem.WfStatus != 1 && mTempStoreTransferItem.WfStatus != 99) {
            if (mTempStoreTransferItem.WfStatus == 3) {
                setRightItemText(getStringByRes(R.string.execute));
            }
            setRightBtnVisibility(View.GONE);
            setCenterBtnText(getStringByRes(R.string.revoke));
        } else {
            setRightBtnVisibility(View.GONE);
            setCenterBtnText(getStringByRes(R.string.revoke));
        }
        // This runs after the status branch, so in add mode the manual-input label replaces any
        // label the branch set on the right item.
        if (isAddType) {
            showScanTypeSpinner();
            setRightItemText(getStringByRes(R.string.manual_input));
        }
    }

    private void showScanTypeSpinner() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems.add(new SpinnerItem(0, getStringByRes(R.string.single_scan)));
        spinnerItems.add(new SpinnerItem(1, getStringByRes(R.string.batch_scan)));
        setSpinnerData(spinnerItems, 0);
        // Spinner id 0 keeps single scan, where each code uploads with quantity 1. Id 1 sets
        // isSingleType false, so each code first asks for a quantity.
        setSpinnerSelectedListener(spinnerItem -> isSingleType = spinnerItem.getId() == 0);
        showTitleSpinner();
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreTransferDetail bean, int position) {
        holder.setText(R.id.tv, bean.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreTransferDetail bean, int position) {
        View container = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(container, R.id.container, bean);
        // Quantity edits are parsed into bean.Quantity and the total is redrawn, so the Quantity
        // sum from getNeedCountFiledList follows each edit.
        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.setOnQuantityChangedListener(number -> {
            bean.Quantity = Integer.parseInt(number);
            updateTotalCountView();
        });
        // The change icons are hidden after the listener is attached.
        cv.dismissChangeIcon();
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView leftRvHeadTv = headView.findViewById(R.id.tv);
        leftRvHeadTv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView headCv = headView.findViewById(R.id.cv);
        headCv.setText(getStringByRes(R.string.quantity));
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempstore_allot_apply_detail_list;
    }

    @Override
    protected List<TempStoreTransferDetail> getRightRvList() {
        // Both columns read the same model list, so row i on the left and row i on the right are
        // the same detail.
        return mModel.getDetailList();
    }

    @Override
    protected List<TempStoreTransferDetail> getLeftRvList() {
        return mModel.getDetailList();
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // The callback never reads the list it receives. refreshRecyclerView redraws both columns,
        // which read mModel.getDetailList().
        mModel.getDetailListFromServer(mTempStoreTransferItem.Id, new MVPApiListener<List<TempStoreTransferDetail>>() {
            @Override
            public void onSuccess(List<TempStoreTransferDetail> tempStoreAllotRequestDetails) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public void onCenterBtnClick(View v) {
        super.onCenterBtnClick(v);
        // In add mode the center button starts scanning. Otherwise it revokes the request through
        // cancel and the shared listener.
        if (isAddType) {
            // 开始扫描
            showScan();
        } else {
            // 撤回
            showProgressDialog();
            mModel.cancel(mTempStoreTransferItem.Id, mCommonOperationListener);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // In add mode the right button also starts scanning, the same as the center button.
        if (isAddType) {
            showScan();
        } else {
            // 提交
            if (mModel.getDetailList().isEmpty()) {
                msgToast("明细为空不能提交");
                return;
            }
            commit();
        }
    }

    private void commit() {
        showProgressDialog();
        mModel.commit(mTempStoreTransferItem.Id, mCommonOperationListener);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // With WfStatus 3 the right item executes the request after a confirm dialog. On success
        // it refreshes both the request list and the verify list, then closes.
        if (mTempStoreTransferItem.WfStatus == 3) {
            showConfirmDialog(
                    getStringByRes(R.string.tips),
                    "是否执行当前暂存调拨单?",
                    (dialog, which) -> {
                        dialog.dismiss();
                        showProgressDialog();
                        mModel.execute(mTempStoreTransferItem.Id, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                                dismissProgressDialog();
                                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTLIST));
                                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTVERIFYLIST));
                                finish();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                msgToast(errorResult.getErrorMsg());
                            }
                        });
                    },
                    (dialog, which) -> dialog.dismiss()
            );
        } else {
            // In add mode the right item opens manual entry. The typed text goes to
            // onGetDecodeResult with null extras and 0, taking the same path as a scanned code.
            if (isAddType) {
                View v = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null);
                ((TextView) v.findViewById(R.id.tv)).setText("完整条码:");
                new MaterialDialog.Builder(this)
                        .title("手动输入条码")
                        .customView(v, true)
                        .positiveText(getStringByRes(R.string.confirm))
                        .neutralText(getStringByRes(R.string.cancel))
                        .onPositive((dialog, which) -> {
                            showProgressDialog();
                            String fullfillCode = ((EditText) v.findViewById(R.id.opinion)).getText().toString();
                            onGetDecodeResult(fullfillCode, null, null, 0);
                        })
                        .show();
            } else {
                // In show mode with any status other than 3, the right item opens an add-mode copy
                // of this screen.
                gotoNewAddDetailActivity();
            }
        }
    }

    private void gotoNewAddDetailActivity() {
        Bundle bundle = new Bundle();
        // The same header goes to the new copy with TYPE_ADD, so lines added there belong to this
        // request.
        bundle.putInt("jump_type", TYPE_ADD);
        bundle.putParcelable("parcelable_bean", mTempStoreTransferItem);
        JumpUtil.GotoActivity(this, bundle, ShowTempStoreAllotRequestDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempStoreTransferDetail bean) {
        // Lines can be deleted only while WfStatus is 0. Any other status returns false without
        // showing the popup.
        if (mTempStoreTransferItem.WfStatus != 0) return false;
        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> {
            String deleteDialogMsg = getStringByRes(R.string.confirm_delete_bill_detail, bean.ProductNo);
            showConfirmDialog(
                    getStringByRes(R.string.tips),
                    deleteDialogMsg,
                    (dialog, which) -> mModel.delDetail(bean.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult baseSuccessResult) {
                            msgToast(baseSuccessResult.getOkMsg());
                            refreshRecyclerView();
                            if (isAddType) {
                                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTDETAIL));
                            }
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            msgToast(errorResult.getErrorMsg());
                        }
                    })
            );
        }));
        LongClickShowPop pop = new LongClickShowPop(this, functions);
        LongClickShowPop.showPopWindows(pop, view);
        // After the popup is shown, the base class's long-click result is returned.
        return super.onContentItemLongClick(view, viewHolder, position, bean);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> result = new ArrayList<>();
        // The Quantity total is always counted, and show mode adds a ReceivedQty total.
        result.add(getTotalQuantitySingleStringMap("Quantity"));
        if (!isAddType) {
            result.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
        }
        return result;
    }

    @Override
    public void onGetFullfilCode(String fullfilCode) {
        super.onGetFullfilCode(fullfilCode);
        // Scanning pauses while a code is handled. Single mode uploads with quantity 1, and batch
        // mode first asks for a quantity.
        pauseScan();
        dismissProgressDialog();
        if (isSingleType) {
            uploadBarCode(fullfilCode, 1);
        } else {
            showNumSetPopUpWindow(fullfilCode);
        }
    }

    private void showNumSetPopUpWindow(String fullfillCode) {
        new MaterialDialog.Builder(this)
                .title(getStringByRes(R.string.batch_scan))
                .content("请输入数量:")
                .positiveText(getStringByRes(R.string.confirm))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .canceledOnTouchOutside(false)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    restartScan();
                })
                .negativeText(getStringByRes(R.string.cancel))
                .input("请输入数量", getString(R.string.default_batch_num), false, (dialog, input) -> {
                    try {
                        int num = Integer.parseInt(input.toString());
                        if (num == 0) {
                            msgToast("保存失败!数量不能为0!");
                            return;
                        }
                        uploadBarCode(fullfillCode, num);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgToast("请输入正确的数字!");
                    }
                })
                .show();
    }

    private void uploadBarCode(String fullfilCode, int num) {
        // A code that starts with "69" and is shorter than 20 characters is first sent to
        // DETAIL_CREATE_BYSCAN, which returns candidate rows. Any other code goes straight to
        // createSelectedDetail with no row. For example, a 30-character code skips the lookup.
        if (fullfilCode.startsWith("69") && fullfilCode.length() < 20) {
            Parameter parameter = new Parameter()
                    .addParams("BarCode", fullfilCode)
                    .addParams("TempStoreTransferItemId", mTempStoreTransferItem.Id);
            // SelfParseApiListener hands over the raw response text, which is parsed here by hand.
            Api.post(Urls.TEMPSTORE_TRANSFER.APPLY.DETAIL_CREATE_BYSCAN, parameter, new SelfParseApiListener<BaseSuccessResult>() {
                @Override
                public void parseResponseString(String response) {
                    try {
                        // An error body is recognised by the errorMsg or errorCode key appearing
                        // anywhere in the raw text, and is then parsed as ErrorResult.
                        if (response.contains("errorMsg") || response.contains("errorCode")) {
                            ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                            msgToast(result.getErrorMsg());
                        } else {
                            TempStoreTransferDetail.TempStoreTransferDetailContainer container = com.alibaba.fastjson.JSONObject.parseObject(response, TempStoreTransferDetail.TempStoreTransferDetailContainer.class);
                            if (container.getStatus() == 1) {
                                // Status 1 with halfCode 1 clears only the second bar code and
                                // restarts scanning, so another scan follows. Status 1 without it
                                // closes the scanner and resolves the returned rows.
                                if (container.data != null && container.data.halfCode == 1) {
                                    // 半条码
                                    barCodeChecker.clearSecondBarCode();
                                    restartScan();
                                    msgToast(container.getMsg());
                                } else {
                                    dismissScan();
                                    barCodeChecker.clearGoodsCode();
                                    List<TempStoreTransferDetail> rows = container.getRows();
                                    if (rows != null) {
                                        // Zero or one row creates the detail directly, using the
                                        // single row's lot or none. Several rows, for example two,
                                        // open the select popup. Null rows create nothing.
                                        if (rows.size() <= 1) {
                                            createSelectedDetail(rows.isEmpty() ? null : rows.get(0), fullfilCode, num);
                                        } else {
                                            showTempStoreSelectDialog(rows, fullfilCode, num);
                                        }
                                    }
                                }
                            } else {
                                // Any status other than 1 plays the fail sound, clears the goods
                                // code, closes the scanner and toasts the server message.
                                playSound("FAILED", R.raw.fail);
                                barCodeChecker.clearGoodsCode();
                                dismissScan();
                                msgToast(container.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed, and the user sees nothing.
                        e.printStackTrace();
                    }
                }
            }, BaseSuccessResult.class, true);
        } else {
            createSelectedDetail(null, fullfilCode, num);
        }
    }

    private void showTempStoreSelectDialog(List<TempStoreTransferDetail> rows, String fullfillCode, int num) {
        // The quantity the popup's callback returns as fixedNum is the one sent, not num. The
        // prodNo it reports is not used.
        PopUpWindowUtil.showSelectTempStorePopUpWindow(
                this,
                fullfillCode,
                num,
                rows,
                (bean, prodNo, fixedNum) -> createSelectedDetail(bean, fullfillCode, fixedNum));
    }

    private void createSelectedDetail(TempStoreTransferDetail bean, String fullfilCode, int num) {
        showProgressDialog();
        // Every create sends the header Id, the barcode and SelectedQty. LotNo and ValidDate are
        // added only when a row was chosen.
        Parameter parameter = new Parameter()
                .addParams("TempStoreTransferItemId", mTempStoreTransferItem.Id)
                .addParams("BarCode", fullfilCode)
                .addParams("SelectedQty", num);
        if (bean != null) {
            parameter.addParams("LotNo", bean.getLotNo()).addParams("ValidDate", bean.getValidDate());
        }
        Api.post(Urls.TEMPSTORE_TRANSFER.APPLY.DETAIL_IN_APPLY, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // On success the scanner closes, the show-mode copy is told to reload, the goods
                // code is cleared and this copy reloads its own list.
                dismissScan();
                msgToast(baseSuccessResult.getOkMsg());
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREALLOTDETAIL));
                barCodeChecker.clearGoodsCode();
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }
}
