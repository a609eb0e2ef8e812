/*
 * Shows the scan check result for one operation grouped by product number, and lets the user send
 * the scanned lines to the server as used or as temporarily stored, or move on to the sale change
 * screen. initView reads the Operation and temp item id from the intent, primes the presenter and
 * then calls initDate. initDate first copies scanned quantities from the local scan table onto the
 * matching local operation details, then groups those details into rows keyed by ProductNo. The
 * center and right buttons store finishType before the confirm dialog, and submitScanResult later
 * reads it to pick the endpoint. Both server paths post RxBus events flagged for related screens
 * before this one finishes.
 */
package com.seldetia.application.function.operation.operation;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationTempItem;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.bean.operationlose.OperationOpimizeBean;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.atstage.OperationAtStageContract;
import com.seldetia.application.function.operation.atstage.OperationAtStageModel;
import com.seldetia.application.function.operation.atstage.OperationAtStagePresenter;
import com.seldetia.application.function.operation.atstage.ShowOperationScanResultChangeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示扫码校验结果（按货号归类）
 */

public class ShowOperationScanResultOptimizeActivity
        extends BaseListToolbarActivity<OperationAtStagePresenter, OperationAtStageModel, OperationDetail, OperationDetail>
        implements OperationAtStageContract.View {
    /**
     * Intent and bundle key for the Operation parcelable; onLeftBtnClick also uses it when
     * forwarding the operation to the sale change screen.
     */
    public static final String BUNDLE_KEY = "Bundle_key";
    /**
     * Key for the temp item id, read in initView and forwarded under the same name by
     * onLeftBtnClick.
     */
    public static final String OPERATIONTEMPITEMID_KEY = "OPERATIONTEMPITEMID_KEY";
    /**
     * Sent as OperationTempItemId in the submit body and passed to finishOperationTempItem in
     * finishOperationBill.
     */
    private int operationTempItemId;
    private Operation operation;
    private ExpandableListView expand_operation_scan_result;
    /**
     * Product-number groups built by initDate; reassigned to a fresh list when the first detail is
     * processed, so each rebuild over a non-empty detail list starts from nothing rather than
     * appending to the last one.
     */
    private List<OperationOpimizeBean.RowsBean> rows;
    /**
     * Toggled by the second toolbar item, which switches its label between 展开 and 收起 and rebuilds
     * the groups.
     */
    private boolean detailCanUnfold = false;
    /**
     * True while editing; initDate copies it into every detail's canEdit, and while it is set
     * onLeftBtnClick refuses to continue until the user saves.
     */
    private boolean detailCanEdit = false;
    /**
     * Sum of ScanQuantity over all local details, recomputed by initDate; a value of zero blocks
     * the sale change in onLeftBtnClick.
     */
    private int totleScanQuantity;
    //显示页操作类型：10.转已用 0.转暂存
    public int finishType = 10;

    /**
     * Of the view callbacks overridden in this class, only commitOperationScanResultSuccess has a
     * body; the rest, like this one, ignore the event.
     */
    @Override public void saveBarCodeException(String barCode) {
    }

    /**
     * No header setup for either base-class list; the item layout hooks below return 0 and the
     * item binders are empty as well.
     */
    @Override protected void initLeftRvHead(View headView) {

    }

    @Override protected void initRightRvHead(View headView) {

    }

    @Override protected int getLayoutResID() {
        return R.layout.activity_show_operation_scan_result;
    }

    /**
     * Order matters: the Operation must be read before the presenter calls and initDate, which all
     * use operation.Id. When the temp item extra is missing the id falls back to 2. The RxBus
     * subscription lets another screen close this one by posting a FinishAction whose flag is
     * SHOWOPERATIONSCANRESULTACTIVITY.
     */
    @Override public void initView() {
        operation = getIntent().getParcelableExtra(BUNDLE_KEY);
        operationTempItemId = getIntent().getIntExtra(OPERATIONTEMPITEMID_KEY, 2);
        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(finishAction -> {
            if (finishAction.getFlag() == FinishAction.SHOWOPERATIONSCANRESULTACTIVITY) {
                finish();
            }
        });
        expand_operation_scan_result = findViewById(R.id.expand_operation_scan_result);
        mPresenter.initOperation(operation);
        mPresenter.initOperationTempItem(new OperationTempItem(operationTempItemId));
        mPresenter.getOperationDetailFromDb(operation.Id);
        initDate();
        setTitle("校验结果(货号归类)");
        setRightItemText("编辑");
        setRightItem2Text("展开");
        mLeftButton.setText("转销售");
        setCenterBtnText("转暂存");
        setRightBtnText("标已用");
        // The sale button is made visible only when the server function list holds a function
        // whose Controller is OperationToSaleForAPP; the loop stops at the first match.
        for (CommonApi.Function function : FunctionCheckManager.getServerFunctionList()) {
            if (function.Controller.equals("OperationToSaleForAPP")) {
                mLeftButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override public void updateOperationBackDetailByCoddeOrIdSuccess(String code, int id, int num) {
    }

    @Override protected int getLeftRvItemLayoutId() {
        return 0;
    }

    @Override protected int getRightRvItemLayoutId() {
        return 0;
    }

    /**
     * Opens the sale change screen only after three checks, in order: not in edit mode, no scanned
     * line with a positive Quantity and SourceType "1", and a nonzero scan total. Example: one
     * scanned line with Quantity 2 and SourceType "1" stops the jump even when the total is 5.
     */
    @Override
    public void onLeftBtnClick(View view) {
        super.onLeftBtnClick(view);
        if (detailCanEdit) {
            msgToast("保存后再提交");
            return;
        }
        List<OperationScanDetail> operationScanDetails =
                OperationScanDetailDao.findAllByOperationItemId(operation.Id);
        // A null scan list skips the SourceType check rather than stopping the jump.
        if (operationScanDetails != null) {
            for (OperationScanDetail operationScanDetail : operationScanDetails) {
                if (operationScanDetail.Quantity > 0 &&
                        operationScanDetail.SourceType.equals("1")) {
                    msgToast("跟台转销售，不能转暂存货品");
                    return;
                }
            }
        }
        // totleScanQuantity comes from the last initDate run, so scans stored since then are not
        // counted until the screen rebuilds.
        if (totleScanQuantity == 0) {
            msgToast("扫码合计为：0，请保存后转销售");
        } else {
            Bundle bundle = new Bundle();
            // The operation is taken from the presenter, which received it in initView, and is
            // sent with the same temp item id.
            bundle.putParcelable(BUNDLE_KEY,
                    mPresenter.getOperation());
            bundle.putInt(OPERATIONTEMPITEMID_KEY, operationTempItemId);
            JumpUtil.GotoActivity(this, bundle, ShowOperationScanResultChangeActivity.class);
        }
    }

    /**
     * Sets finishType to 0 before asking, so a confirmed submit posts to the OperationToTemp
     * endpoint.
     */
    @Override
    public void onCenterBtnClick(View view) {
        super.onLeftBtnClick(view);
        finishType = 0;
        confirmAndCommitBarcode("转暂存", "确认将已扫结果转暂存");
    }

    /**
     * Sets finishType to 10, so a confirmed submit posts to the OperationToUsed endpoint.
     */
    @Override
    public void onRightBtnClick(View view) {
        super.onLeftBtnClick(view);
        finishType = 10;
        confirmAndCommitBarcode("转已用", "确认将已扫结果转已用");
    }

    /**
     * 弹出确定对话框
     *
     * @param title 标题
     * @param msg 弹出内容
     */
    private void confirmAndCommitBarcode(String title, String msg) {
        // Nothing is sent unless the user confirms; the progress dialog is shown just before
        // submitScanResult runs, and cancelling leaves finishType at the value set by the last
        // button pressed.
        new MaterialDialog.Builder(this).title(title)
                .content(msg)
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(MaterialDialog dialog,
                            DialogAction which) {
                        showProgressDialog();
                        submitScanResult();
                    }
                })
                .show();
    }

    /**
     * 提交扫码结果到服务器
     */
    private void submitScanResult() {
        // Sends every local scan line for this operation, including lines whose Quantity is 0,
        // since no filter is applied; a null list from the DAO stops here with a toast.
        List<OperationScanDetail> allByOperationItemId =
                OperationScanDetailDao.findAllByOperationItemId(operation.Id);
        if (allByOperationItemId == null) {
            msgToast("数据为空，提交无效");
            return;
        }
        // Body shape: {"OperationTempItemId": id, "Details": [{BarCode, Quantity, LotNo,
        // ValidDate, Mark, ServiceId, SourceType, InDate, UnitCost, SysBakId, AgentId}, ...]};
        // these names are the request keys, so renaming any of them changes what the server
        // receives.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OperationTempItemId", operationTempItemId);
        JSONArray jsonArray = new JSONArray();
        for (OperationScanDetail operationDetail : allByOperationItemId) {
            JSONObject object = new JSONObject();
            object.put("BarCode", operationDetail.BarCode);
            object.put("Quantity", operationDetail.Quantity);
            object.put("LotNo", operationDetail.LotNo);
            object.put("ValidDate", operationDetail.ValidDate);
            object.put("Mark", operationDetail.Mark);
            object.put("ServiceId", operationDetail.ServiceId);
            object.put("SourceType", operationDetail.SourceType);
            object.put("InDate", operationDetail.InDate);
            object.put("UnitCost", operationDetail.UnitCost);
            object.put("SysBakId", operationDetail.SysBakId);
            object.put("AgentId", operationDetail.AgentId);
            jsonArray.add(object);
        }
        jsonObject.put("Details", jsonArray);
        String content = jsonObject.toJSONString();
        // finishType 10 selects OperationToUsed and 0 selects OperationToTemp; any other value
        // yields an empty URL.
        String url = finishType == 10 ? "api/SClientOperation/Temp/Item/OperationToUsed"
                : (finishType == 0 ? "api/SClientOperation/Temp/Item/OperationToTemp" : "");
        Api.postJsonStr(url, content, new MVPApiListener<BaseSuccessResult>() {
            // On success it posts two FinishActions flagged for the at-stage scan and relation
            // screens and two UpdateListActions flagged for the operation list and at-stage
            // detail, the same flag mechanism initView listens on, then closes this screen and
            // shows the server message.
            @Override public void onSuccess(BaseSuccessResult result) {
                RxBus.getInstance()
                        .post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                RxBus.getInstance()
                        .post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPEATIONLIST));
                RxBus.getInstance()
                        .post(new UpdateListAction(UpdateListAction.OPERATIONATSTAGEDETAIL));
                finish();
                msgToast(result.getMsg());
            }

            // On failure only the server message is shown; the screen and the local data stay as
            // they were.
            @Override public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override protected void convertLeftRvItem(ViewHolder holder, OperationDetail o, int position) {

    }

    @Override protected void convertRightRvItem(ViewHolder holder, OperationDetail o, int position) {

    }

    /**
     * Flips the unfold flag, relabels the item 收起 or 展开, and rebuilds the groups from the
     * database.
     */
    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        detailCanUnfold = !detailCanUnfold;
        mTvRightItem2.setText(detailCanUnfold ? "收起" : "展开");
        initDate();
    }

    /**
     * Flips edit mode, showing the save label while editing, and rebuilds so every detail's
     * canEdit matches the new mode; the sale button stays blocked until the mode is flipped back.
     */
    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        detailCanEdit = !detailCanEdit;
        mTvRightItem.setText(getString(detailCanEdit ? R.string.save_string : R.string.edit));
        initDate();
    }

    /**
     * Two passes over the local operation details for this operation. The first matches each
     * detail to the first scan line equal on all ten key fields and, when the quantities differ,
     * writes the scan Quantity into ScanQuantity both in memory and in the database. The second
     * groups details by ProductNo, summing Quantity and ScanQuantity per group and ScanQuantity
     * overall. A null detail list returns early, leaving rows and totleScanQuantity as they were.
     */
    private void initDate() {
        //数据库扫码结果与明细结果对比
        List<OperationScanDetail> operationScanDetails =
                OperationScanDetailDao.findAllByOperationItemId(operation.Id);
        List<OperationDetail> operationDetailList =
                OperationDetailDao.findAllOperationDetailOperationItemId(operation.Id);
        if (operationDetailList == null) return;
        // A null scan list skips reconciliation, so details keep whatever ScanQuantity is stored;
        // a detail with no matching scan line is also left unchanged.
        if (operationScanDetails != null) {
            for (OperationDetail operationDetail : operationDetailList) {
                for (OperationScanDetail operationScanDetail : operationScanDetails) {
                    // The string fields are compared by calling equals on the detail side, so none
                    // of them may be null there; UnitCost is compared with == as a number.
                    if (operationDetail.BarCode.equals(operationScanDetail.BarCode)
                            && operationDetail.LotNo.equals(operationScanDetail.LotNo)
                            && operationDetail.Mark.equals(operationScanDetail.Mark)
                            && operationDetail.ServiceId.equals(operationScanDetail.ServiceId)
                            && operationDetail.InDate.equals(operationScanDetail.InDate)
                            && operationDetail.SourceType.equals(operationScanDetail.SourceType)
                            && operationDetail.ValidDate.equals(operationScanDetail.ValidDate)
                            && operationDetail.UnitCost == operationScanDetail.UnitCost
                            && operationDetail.SysBakId.equals(operationScanDetail.SysBakId)
                            && operationDetail.AgentId.equals(operationScanDetail.AgentId)) {
                        if (operationDetail.ScanQuantity != operationScanDetail.Quantity) {
                            operationDetail.ScanQuantity = operationScanDetail.Quantity;
                            OperationDetailDao.updateOperationDetailQuantity(operation.Id, 0,
                                    operationDetail, operationScanDetail.Quantity);
                        }
                        // Stops at the first matching scan line, so when two scan lines share the
                        // same key only the first one's Quantity is used.
                        break;
                    }
                }
            }
        }
        // Grouping pass. Example with details A (scan 1), B (scan 2), A (scan 3): the first
        // creates row A; for B, index 0 does not match and is the last row, so row B is added; for
        // the second A, index 0 matches and it joins row A. Result: row A with two details and
        // scan total 4, row B with scan total 2, totleScanQuantity 6.
        OperationOpimizeBean operationOpimizeBean = new OperationOpimizeBean();
        // Reset so the total covers only this rebuild; every detail below adds its ScanQuantity
        // exactly once, the first by assignment.
        totleScanQuantity = 0;
        for (OperationDetail operationDetail : operationDetailList) {
            // Taken while the fresh bean has no rows yet, which is the first detail; this branch
            // creates rows and stores it on the bean.
            if (operationOpimizeBean.getRows() == null) {
                //rows数组为空时，添加第一条数据
                rows = new ArrayList<>();
                OperationOpimizeBean.RowsBean rowsBean = new OperationOpimizeBean.RowsBean();
                rowsBean.setProductNo(operationDetail.ProductNo);
                rowsBean.setTotalQuantity(operationDetail.Quantity);
                rowsBean.setOperationItemId(operation.Id);
                rowsBean.setTotalScanQuantity(operationDetail.ScanQuantity);
                List<OperationOpimizeBean.RowsBean.DetailsBean> detailsBeans = new ArrayList<>();
                OperationOpimizeBean.RowsBean.DetailsBean detailsBean =
                        new OperationOpimizeBean.RowsBean.DetailsBean();
                // Each detail bean carries the detail's Id as IdX, its descriptive and key fields,
                // and the current edit flag.
                detailsBean.setIdX(operationDetail.Id);
                detailsBean.setProductNo(operationDetail.ProductNo);
                detailsBean.setQuantity(operationDetail.Quantity);
                detailsBean.setScanQuantity(operationDetail.ScanQuantity);
                detailsBean.setProductName(operationDetail.ProductName);
                detailsBean.setLotNo(operationDetail.LotNo);
                detailsBean.setValidDate(operationDetail.ValidDate);
                detailsBean.setMarkType(operationDetail.MarkType);
                detailsBean.setSalesTaxRate(operationDetail.SalesTaxRate);
                detailsBean.setTaxRate(operationDetail.TaxRate);
                detailsBean.setSalesTaxRate(operationDetail.SalesTaxRate);
                detailsBean.setSpecification(operationDetail.Specification);
                detailsBean.setServiceName(operationDetail.ServiceName);
                detailsBean.setSourceTypeName(operationDetail.SourceTypeName);
                detailsBean.setInDate(operationDetail.InDate);
                detailsBean.setBarCode(operationDetail.BarCode);
                detailsBean.setServiceId(operationDetail.ServiceId);
                detailsBean.setMark(operationDetail.Mark);
                detailsBean.setSourceType(operationDetail.SourceType);
                detailsBean.setUnitCost(operationDetail.UnitCost);
                detailsBean.setSysBakId(operationDetail.SysBakId);
                detailsBean.setAgentId(operationDetail.AgentId);
                detailsBean.setCanEdit(detailCanEdit);
                detailsBeans.add(detailsBean);
                rowsBean.setDetails(detailsBeans);
                rows.add(rowsBean);
                operationOpimizeBean.setRows(rows);
                totleScanQuantity = operationDetail.ScanQuantity;
            } else {
                // Linear search over existing groups by ProductNo; each detail ends in one of two
                // ways, joining a matching group or, at the last index with no match, starting a
                // new group.
                for (int i = 0; rows.size() > i; i++) {
                    if (rows.get(i).getProductNo().equals(operationDetail.ProductNo)) {
                        //判断是同一个code,进行添加detail添加
                        OperationOpimizeBean.RowsBean.DetailsBean detailsBean =
                                new OperationOpimizeBean.RowsBean.DetailsBean();
                        detailsBean.setIdX(operationDetail.Id);
                        detailsBean.setProductNo(operationDetail.ProductNo);
                        detailsBean.setQuantity(operationDetail.Quantity);
                        detailsBean.setScanQuantity(operationDetail.ScanQuantity);
                        detailsBean.setProductName(operationDetail.ProductName);
                        detailsBean.setLotNo(operationDetail.LotNo);
                        detailsBean.setValidDate(operationDetail.ValidDate);
                        detailsBean.setMarkType(operationDetail.MarkType);
                        detailsBean.setTaxRate(operationDetail.TaxRate);
                        detailsBean.setSalesTaxRate(operationDetail.SalesTaxRate);
                        detailsBean.setSpecification(operationDetail.Specification);
                        detailsBean.setServiceName(operationDetail.ServiceName);
                        detailsBean.setSourceTypeName(operationDetail.SourceTypeName);
                        detailsBean.setInDate(operationDetail.InDate);
                        detailsBean.setBarCode(operationDetail.BarCode);
                        detailsBean.setServiceId(operationDetail.ServiceId);
                        detailsBean.setMark(operationDetail.Mark);
                        detailsBean.setSourceType(operationDetail.SourceType);
                        detailsBean.setUnitCost(operationDetail.UnitCost);
                        detailsBean.setSysBakId(operationDetail.SysBakId);
                        detailsBean.setAgentId(operationDetail.AgentId);
                        detailsBean.setCanEdit(detailCanEdit);
                        // The matched group's totals grow by this detail's Quantity and
                        // ScanQuantity.
                        rows.get(i)
                                .setTotalQuantity(
                                        rows.get(i).getTotalQuantity() + operationDetail.Quantity);
                        rows.get(i).setTotalScanQuantity(
                                rows.get(i).getTotalScanQuantity() + operationDetail.ScanQuantity);
                        rows.get(i).getDetails().add(detailsBean);
                        totleScanQuantity += operationDetail.ScanQuantity;
                        break;
                    } else {
                        // A mismatch before the last index just continues the search; the setRows
                        // call here stores the same list again.
                        if (i != (rows.size() - 1)) {
                            operationOpimizeBean.setRows(rows);
                        } else {
                            //添加一条新数据
                            OperationOpimizeBean.RowsBean rowsBean =
                                    new OperationOpimizeBean.RowsBean();
                            rowsBean.setProductNo(operationDetail.ProductNo);
                            rowsBean.setTotalQuantity(operationDetail.Quantity);
                            rowsBean.setTotalScanQuantity(operationDetail.ScanQuantity);
                            rowsBean.setOperationItemId(operation.Id);
                            List<OperationOpimizeBean.RowsBean.DetailsBean> detailsBeans =
                                    new ArrayList<>();
                            OperationOpimizeBean.RowsBean.DetailsBean detailsBean =
                                    new OperationOpimizeBean.RowsBean.DetailsBean();
                            detailsBean.setIdX(operationDetail.Id);
                            detailsBean.setProductNo(operationDetail.ProductNo);
                            detailsBean.setQuantity(operationDetail.Quantity);
                            detailsBean.setScanQuantity(operationDetail.ScanQuantity);
                            detailsBean.setProductName(operationDetail.ProductName);
                            detailsBean.setLotNo(operationDetail.LotNo);
                            detailsBean.setValidDate(operationDetail.ValidDate);
                            detailsBean.setMarkType(operationDetail.MarkType);
                            detailsBean.setTaxRate(operationDetail.TaxRate);
                            detailsBean.setSalesTaxRate(operationDetail.SalesTaxRate);
                            detailsBean.setSpecification(operationDetail.Specification);
                            detailsBean.setServiceName(operationDetail.ServiceName);
                            detailsBean.setSourceTypeName(operationDetail.SourceTypeName);
                            detailsBean.setInDate(operationDetail.InDate);
                            detailsBean.setBarCode(operationDetail.BarCode);
                            detailsBean.setServiceId(operationDetail.ServiceId);
                            detailsBean.setMark(operationDetail.Mark);
                            detailsBean.setSourceType(operationDetail.SourceType);
                            detailsBean.setUnitCost(operationDetail.UnitCost);
                            detailsBean.setSysBakId(operationDetail.SysBakId);
                            detailsBean.setAgentId(operationDetail.AgentId);
                            detailsBean.setCanEdit(detailCanEdit);
                            detailsBeans.add(detailsBean);
                            rowsBean.setDetails(detailsBeans);
                            // The break right after adding is required: rows has just grown, so
                            // without it the loop would reach the new group, match it and add this
                            // detail a second time.
                            rows.add(rowsBean);
                            totleScanQuantity += operationDetail.ScanQuantity;
                            break;
                        }
                    }
                }
                // Stores the list on the bean after each detail; it is the same rows list every
                // time.
                operationOpimizeBean.setRows(rows);
            }
        }
    }

    @Override public void saveOperationDetailListSuccess(List<OperationDetail> operationDetailList) {
    }

    @Override public void saveOperationBackDetailSuccess(String code, int quantity) {
    }

    @Override public void delAnyoneOperationScanDetailSuccess(int quantity, String barCode,
            String lotNo, String validDate, String mark, String serviceId, String sourceType,
            String inDate, double unitCost, String sysBakId, String agentId) {
    }

    @Override public void getOperationBackDetailFromDbSuccess(int size) {
    }

    /**
     * Runs the finish step with the finishType chosen by the last center or right button press.
     */
    @Override public void commitOperationScanResultSuccess() {
        finishOperationBill();
    }

    /**
     * 跟台提交成功
     */
    private void finishOperationBill() {
        // Asks the server to finish the temp item with finishType. On success it posts the same
        // FinishAction and UpdateListAction events as submitScanResult, has the presenter delete
        // this operation's local details and back details, and closes. On failure only the message
        // is shown and nothing local is deleted.
        mModel.finishOperationTempItem(operationTempItemId, finishType,
                new MVPApiListener<BaseSuccessResult>() {
                    @Override public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getMsg());
                        RxBus.getInstance()
                                .post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                        RxBus.getInstance()
                                .post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                        RxBus.getInstance()
                                .post(new UpdateListAction(UpdateListAction.SHOWOPEATIONLIST));
                        RxBus.getInstance()
                                .post(new UpdateListAction(
                                        UpdateListAction.OPERATIONATSTAGEDETAIL));
                        mPresenter.delOperationDetailByOperationId(operation.Id);
                        mPresenter.delOperationBackDetailByOperationId(operation.Id);
                        finish();
                    }

                    @Override public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getMsg());
                    }
                });
    }

    @Override public void getOperationDetailListFromServerSuccess() {
    }

    @Override public void delExistExceptionOperationBackDetailSuccess() {
    }

    @Override public void delOperationDetailByOperationIdSuccess(int operationId) {

    }

    @Override public void getOperationDetailFromDbSuccess(int size) {

    }

    @Override public void delOperationBackDetailByOperationIdSuccess(int operationItemId) {

    }

    @Override public void delOperationBackDetailByCodeOrIdSuccess(String code, int id) {

    }

    @Override public void checkOperationBackDetailExceptionSuccess(
            List<OperationScanDetail> operationScanDetails) {

    }

    @Override public void showToast(String msg) {
    }
}
