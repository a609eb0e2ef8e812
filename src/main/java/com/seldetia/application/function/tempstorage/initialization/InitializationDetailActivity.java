/*
 * Shows the detail rows of one temporary-storage initialization form as a two-pane list and drives
 * the form's workflow from the toolbar. The left pane shows the product number and the right pane
 * shows the bound fields, and both come from the same model list. The form header arrives as an
 * intent extra in initData, and initView reads its WfStatus and owner to decide which buttons
 * appear. afterMVPBind, onRestart and RxBus flag 16 all refresh through onReload, which fetches
 * the details and redraws the list. Actions that change server data post UpdateListAction 15 and
 * 17 so other screens refresh, then either reload here or finish.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.function.tempstorage.markused._dao.ScanByTypeDao;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreChangeScanActivity;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyContract;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyModel;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyPresenter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail type fills both list type parameters, so the objects in the left and right rows are
 * the same instances held by the model.
 */
public class InitializationDetailActivity
        extends BaseDetailListToolbarActivity<TempStoreTransferApplyPresenter,
        TempStoreTransferApplyModel, TempStoreChangeApplyDetail, TempStoreChangeApplyDetail>
        implements TempStoreTransferApplyContract.View {

    /**
     * Form header passed in by the caller, holding the WfStatus, Id and UserName values that every
     * branch below reads. It is assigned only in initData, and initView dereferences it straight
     * away, so the "parcelable_bean" extra must be present.
     */
    private TempStoreTransferVerifyItem
            tempStoreChangeApplyItem;

    /**
     * Local scan records whose z values are deleted from the scan table when the form is withdrawn
     * from status 1. The list is recycled in onDestroy.
     */
    private List<TempStoreScanResult> scanRecordList = new ArrayList<>();


    /**
     * Both subscriptions are bound to this activity through toObservable(this, ...). This screen
     * posts flags 15 and 17 but listens only for 16, so its own posts do not trigger a reload
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 监听刷新请求
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 16)
                .subscribe(action -> onReload(null));
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() ==
                        FinishAction.TEMPSTORECHANGEDETAILLIST)
                .subscribe(finishAction -> finish());
    }

    /**
     * Reloads when the user comes back from a scan screen started by onRightItemClick, so details
     * created there show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onReload(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(scanRecordList);
    }

    @Override
    protected void initData() {
        super.initData();
        // The same "parcelable_bean" key is used for the bundles built in onRightItemClick.
        tempStoreChangeApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.apply_form_details));

        // WfStatus drives the toolbar: 0 allows edit, clear, submit, create detail and barcode
        // analysis; 1 allows only withdraw from the center button; 2 shows execute on the center
        // button, withdraw on the right button and hides both right items. Any other value keeps
        // the base class buttons as they are.
        if (tempStoreChangeApplyItem.WfStatus == 0) {
            setLeftBtnText(getStringByRes(R.string.edit));
            setCenterBtnText(getStringByRes(R.string.clear_data));
            setRightBtnText(getStringByRes(R.string.submit_verify));
            setRightItemText(getStringByRes(R.string.create_detail));
            setRightItem2Text(getStringByRes(R.string.barcode_analysis));
        } else if (tempStoreChangeApplyItem.WfStatus == 1) {
            setCenterBtnText(getStringByRes(R.string.withdraw));
            setRightBtnVisibility(View.GONE);
        } else if (tempStoreChangeApplyItem.WfStatus == 2) {
            setCenterBtnText(getStringByRes(R.string.execute));
            setRightBtnText(getStringByRes(R.string.withdraw));
            mTvRightItem.setVisibility(View.GONE);
            mTvRightItem2.setVisibility(View.GONE);
        }

        // Runs after the status block, so it overrides it: any user who is not the form's owner
        // gets no action buttons, whatever the status. For example, WfStatus 0 opened by another
        // user shows no edit or submit.
        if (!TextUtils.equals(Preferences.getUserName(), tempStoreChangeApplyItem.UserName)) {
            hideButtons();
        }
    }

    /**
     * The first load waits until the MVP binding is done, because onReload calls mModel.
     */
    @Override
    protected void afterMVPBind() {
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, final TempStoreChangeApplyDetail t, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(t.ProductNo);
        changeTextColor(holder, t);
    }

    /**
     * Colors every view emitted for the holder by Type: "0" is red, "1" yellow, "3" orange, "4"
     * blue, and "2" or any other value is black. The subscription goes through addDisposable, so
     * it is tied to the activity's lifetime and not to the row.
     */
    private void changeTextColor(ViewHolder holder, TempStoreChangeApplyDetail t) {
        addDisposable(
                ViewUtil
                        .getChangeTextColorObservable(holder).subscribe(o -> {
                    int color;
                    switch (t.Type) {
                        case "0":
                            color = Color.RED;
                            break;
                        case "1":
                            color = getResources().getColor(R.color.yellow_radio);
                            break;
                        case "3":
                            color = getResources().getColor(R.color.colorOrange);
                            break;
                        case "4":
                            color = getResources().getColor(R.color.blue);
                            break;
                        case "2":
                        default:
                            color = Color.BLACK;
                            break;
                    }

                    // 对于autobinddataview和textiew进行分别处理，更改颜色
                    if (o instanceof TextView) {
                        ((TextView) o).setTextColor(color);
                    } else if (o instanceof ViewUtil.AutoBindDataView) {
                        ((ViewUtil.AutoBindDataView) o).setTextColor(color);
                    }
                })
        );
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, final TempStoreChangeApplyDetail t, int position) {
        // Fills the container's child views from the fields of t, and then applies the Type color
        // to those same views.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, t);
        changeTextColor(holder, t);
        // Stops RecyclerView from reusing this holder for another row, so the quantity listener
        // set below stays tied to this t.
        holder.setIsRecyclable(false);
        // 更改数量
        ClickChangeQuantityView clickChangeQuantityView =
                holder.getView(R.id.tv11);
        clickChangeQuantityView.setText(String.valueOf(t.Quantity));
        clickChangeQuantityView
                .setOnQuantityChangedListener(newQuantity -> {
                    // The new value is written straight into the model's object, which makes
                    // onSaveButtonClick send it and lets the footer total recompute from the
                    // Quantity field. A non-numeric string would throw here.
                    t.Quantity = Integer.parseInt(newQuantity);
                    updateTotalCountView();
                });
        // 如果不能编辑，去除改变数量View的修改图标
        if (tempStoreChangeApplyItem.WfStatus != 0 ||
                !isDetailCanEdit()) {
            // The edit icon stays only while the form is in status 0 and the base class reports
            // the details as editable.
            clickChangeQuantityView.dismissChangeIcon();
        }
    }

    /**
     * Only the owner of a status 0 form gets the delete popup. In every other case the method
     * returns false, so the long press is not consumed.
     */
    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyDetail detail) {
        if (tempStoreChangeApplyItem.WfStatus == 0 &&
                TextUtils.equals(Preferences.getUserName(), tempStoreChangeApplyItem.UserName)) {
            List<LongClickFunction> list = new ArrayList<>();
            list.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> {
                showProgressDialog();
                // Deletes on the server by the row's own Id, not by the form Id.
                mModel.delTempStoreInit(detail.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult successResult) {
                        msgToast(successResult.getOkMsg());
                        // The server row is already deleted at this point, and this only redraws
                        // the list with the data that is already held. msgToast dismisses the
                        // progress dialog in both callbacks.
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                });
            }));
            // The popup is built with the application context and anchored to the pressed row
            // view.
            LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), list), view);
            return super.onContentItemLongClick(view, holder, position, detail);
        }
        return false;
    }

    @Override
    protected void initLeftRvHead(View leftRvHead) {
        ((TextView) leftRvHead.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View rightRvHead) {
        ((ClickChangeQuantityView) rightRvHead.findViewById(R.id.tv11)).setText(getStringByRes(R.string.quantity));
    }

    /**
     * Both panes return the same model list, so one fetch updates both columns together.
     * onReload's success callback ignores the list it receives and only redraws, so the redraw
     * depends on the model filling this list.
     */
    @Override
    protected List<TempStoreChangeApplyDetail> getRightRvList() {
        return mModel.getTempStoreChangeApplyDetailList();
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getLeftRvList() {
        return mModel.getTempStoreChangeApplyDetailList();
    }

    @Override
    public void onLeftBtnClick(View view) {
        // Hands the click to the base class's updateLeftButton.
        updateLeftButton();
    }

    /**
     * Sends every row's current Quantity back in one JSON body. Example: rows with Id 7 and 9,
     * quantities 3 and 5, on form 12 give
     * {"Details":[{"quantity":3,"Id":7,"TempStoreImportItemId":12},{"quantity":5,"Id":9,"TempStoreImportItemId":12}],"TempStoreImportItemId":12}.
     * The per-row key is lowercase "quantity", unlike the field name.
     */
    @Override
    protected void onSaveButtonClick() {
        showProgressDialog();
        JSONArray jsonArray = new JSONArray();
        for (TempStoreChangeApplyDetail detail : getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("quantity", detail.Quantity);
            jsonObject.put("Id", detail.Id);
            jsonObject.put("TempStoreImportItemId", tempStoreChangeApplyItem.Id);
            jsonArray.add(jsonObject);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Details", jsonArray);
        jsonObject.put("TempStoreImportItemId", tempStoreChangeApplyItem.Id);
        // The check comes after the progress dialog is already shown; msgToast dismisses it
        // before an empty list returns.
        if (jsonArray.size() == 0) {
            msgToast("请先创建明细");
            return;
        }
        Api.postJsonStr("api/v2/TempStore/TempStoreImportApi/EditDetail",
                jsonObject.toJSONString(),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult successResult) {
                        msgToast(successResult.getOkMsg());
                        // Reloads from the server after saving, so the list shows the stored
                        // values rather than the local edits.
                        onReload(null);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        // Disabled at once to block repeated taps while a dialog or request is pending. Each
        // branch re-enables it on its own success, failure or cancel path.
        mCenterButton.setEnabled(false);
        if (tempStoreChangeApplyItem.WfStatus == 0) {
            // In status 0 the center button clears data. After confirmation, every detail of this
            // import is deleted on the server in one call keyed by importId.
            new MaterialDialog.Builder(this)
                    .title("清空提交服务器数据")
                    .positiveText(getStringByRes(R.string.agree))
                    .positiveColor(ContextCompat.getColor(this, R.color.red_ff1819))
                    .negativeColor(ContextCompat.getColor(this, R.color.blue_1286DA))
                    .negativeText(getStringByRes(R.string.cancel))
                    .onPositive((dialog, w) -> {
                        showProgressDialog();
                        Api.post("api/v2/TempStore/TempStoreImportApi/BatchDeleteImportDetailAsync",
                                new Parameter()
                                        .addParams("importId", tempStoreChangeApplyItem.Id),
                                new MVPApiListener<BaseSuccessResult>() {
                                    @Override
                                    public void onSuccess(BaseSuccessResult successResult) {
                                        dismissProgressDialog();
                                        mCenterButton.setEnabled(true);
                                        RxBus.getInstance().post(new UpdateListAction(15));
                                        RxBus.getInstance().post(new UpdateListAction(17));
                                        // After the batch delete the reload should return an empty
                                        // list, and it also keeps this screen in step with the
                                        // lists refreshed by flags 15 and 17.
                                        onReload(null);
                                    }

                                    @Override
                                    public void onFail(ErrorResult errorResult) {
                                        mCenterButton.setEnabled(true);
                                        dismissProgressDialog();
                                        msgToast(errorResult.getErrorMsg());
                                    }
                                }, BaseSuccessResult.class);
                    })
                    .onNegative((dialog, w) -> mCenterButton.setEnabled(true)).show();
        } else if (tempStoreChangeApplyItem.WfStatus == 1) {
            // In status 1 the center button withdraws the form. The button is hidden before the
            // request starts, and the success path finishes the activity.
            mCenterButton.setVisibility(View.GONE);
            // 调用撤回接口
            showProgressDialog();
            mModel.InitrevokeTempStore(tempStoreChangeApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult successResult) {
                    dismissProgressDialog();
                    mCenterButton.setEnabled(true);
                    RxBus.getInstance().post(new UpdateListAction(15));
                    RxBus.getInstance().post(new UpdateListAction(17));
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mCenterButton.setEnabled(true);
                    dismissProgressDialog();
                    msgToast(errorResult.getErrorMsg());
                }
            });
            // Gathers the z value of every local scan record so their stored scan results can be
            // removed. This runs alongside the revoke request and does not wait for its result.
            List<String> zs = new ArrayList<>();
            for (int i = 0; i < scanRecordList.size(); i++) {
                zs.add(scanRecordList.get(i).z);
            }
            addDisposable(
                    ScanByTypeDao
                            .delScanResultByZArr(zs)
                            .subscribe(b -> {
                                // Reloads only when the local delete reports true. A false result
                                // leaves the list as it is.
                                if (b) {
                                    onReload(null);
                                }
                            })
            );

        } else if (tempStoreChangeApplyItem.WfStatus == 2) {
            // 调用InitImplementImport接口
            showProgressDialog();
            // In status 2 the center button executes the import. The button is hidden during the
            // request and shown again on both callbacks.
            mCenterButton.setVisibility(View.GONE);
            mModel.InitImplementImport(tempStoreChangeApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult successResult) {
                    mCenterButton.setVisibility(View.VISIBLE);
                    mCenterButton.setEnabled(true);
                    RxBus.getInstance().post(new UpdateListAction(15));
                    RxBus.getInstance().post(new UpdateListAction(17));
                    finish();
                    dismissProgressDialog();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mCenterButton.setVisibility(View.VISIBLE);
                    mCenterButton.setEnabled(true);
                    dismissProgressDialog();
                    msgToast(errorResult.getErrorMsg());
                }
            });
        }
    }

    /**
     * Status 2 withdraws through this button. Any other status submits. Status 1 hides this button
     * in initView, so the submit path is reached from status 0 or from a status that initView
     * leaves unchanged.
     */
    @Override
    public void onRightBtnClick(View view) {
        if (tempStoreChangeApplyItem.WfStatus == 2) {
            // 调用撤回接口
            showProgressDialog();
            mModel.InitrevokeTempStore(tempStoreChangeApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult successResult) {
                    dismissProgressDialog();
                    RxBus.getInstance().post(new UpdateListAction(15));
                    RxBus.getInstance().post(new UpdateListAction(17));
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    dismissProgressDialog();
                    msgToast(errorResult.getErrorMsg());
                }
            });
        } else {
            // 调用提交接口
            showProgressDialog();
            // Submits the form for review by its Id. On success both list flags are posted and the
            // screen closes, since the status it was set up for has changed.
            mModel
                    .InitcommitTempStore(tempStoreChangeApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult successResult) {
                            dismissProgressDialog();
                            RxBus.getInstance().post(new UpdateListAction(15));
                            RxBus.getInstance().post(new UpdateListAction(17));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            dismissProgressDialog();
                            msgToast(errorResult.getErrorMsg());
                        }
                    });
        }
    }

    /**
     * The base reload runs first. The server fetch then replaces the model's detail list and
     * redraws both panes on success. A failure only shows the error and keeps the rows already
     * held.
     */
    @Override
    public void onReload(View view) {
        super.onReload(view);
        mModel.getTempStoreInitDetail(tempStoreChangeApplyItem.Id, new MVPApiListener<List<TempStoreChangeApplyDetail>>() {
            @Override
            public void onSuccess(List<TempStoreChangeApplyDetail> tempStoreChangeApplyDetailList) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * Status 0 opens the scan screen that creates details, and status 2 opens the change scan
     * screen. Any other status does nothing.
     */
    @Override
    protected void onRightItemClick() {
        if (tempStoreChangeApplyItem.WfStatus == 0) {
            // 跳转到扫码创建明细界面
            Bundle bundle = new Bundle();
            // The scan screen gets a fresh record that carries only the form Id, under the same
            // "parcelable_bean" key.
            TempStoreRecord tempStoreRecord = new TempStoreRecord();
            tempStoreRecord.setId(tempStoreChangeApplyItem.Id);
            bundle.putParcelable("parcelable_bean", tempStoreRecord);
            // 扫码类型
            final int INIT_IMPORT = 4;
            bundle.putInt("scan_type", INIT_IMPORT);
            // 单据类型
            final int INIT_IMPORT_BILL_TYPE = 3;
            bundle.putInt("bill_type", INIT_IMPORT_BILL_TYPE);
            JumpUtil.GotoActivity(this,
                    bundle,
                    ScanInitizationActivity.class);
        } else if (tempStoreChangeApplyItem.WfStatus == 2) {
            // 跳转到扫码界面
            Bundle bundle = new Bundle();
            // Here the full form header is passed on, not a reduced record.
            bundle.putParcelable("parcelable_bean", tempStoreChangeApplyItem);
            JumpUtil.GotoActivity(this, bundle,
                    TempStoreChangeScanActivity.class);
        }
    }

    /**
     * Asks the server to parse the barcodes of this form's details. There is no status or owner
     * check in this method itself.
     */
    @Override
    protected void onRightItem2Click() {
        showProgressDialog();
        // As in the save button, the empty check comes after showProgressDialog; msgToast
        // dismisses the dialog on the early return and in the failure callback.
        if (getRightRvList().size() == 0) {
            msgToast("没有需要解析的明细");
            return;
        }
        mModel.InitBarCodeAnalysis(tempStoreChangeApplyItem.Id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult successResult) {
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(15));
                RxBus.getInstance().post(new UpdateListAction(17));
                // Reloads after the parse so the rows show the server's parsed data, then shows
                // the server's message.
                onReload(null);
                msgToast(successResult.getOkMsg());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * The footer total is driven by field name. "Quantity" must match the detail field that the
     * quantity listener updates.
     */
    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMaps = new ArrayList<>();
        singleStringMaps.add(getTotalQuantitySingleStringMap("Quantity"));
        return singleStringMaps;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // A row layout that is itself named as an activity layout. Its tv11 view is the
        // ClickChangeQuantityView used in convertRightRvItem and in the header.
        return R.layout.activity_init_tempstore_detail;
    }

    @Override
    protected boolean needShowTotalCount() {
        // Turns on the footer total that getNeedCountFiledList configures and that
        // updateTotalCountView refreshes after each quantity edit.
        return true;
    }

}
