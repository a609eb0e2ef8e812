/*
 * Shows the scan results for one operation item, grouped by product number, and sends those
 * results to the server. initDate reads the required details and the scanned details from local
 * DAOs, copies changed scan quantities into the detail records, groups the details into one row
 * per ProductNo with running totals, and loads a two-level expandable list. The left button opens
 * ShowOperationScanResultChangeActivity. The center and right buttons set finishType, ask for
 * confirmation, then post every scanned detail as JSON to the endpoint that finishType selects. On
 * success, RxBus events close the related scan screens and refresh their lists before this screen
 * finishes. detailCanEdit and totleScanQuantity are fields shared between the list rebuild and the
 * button handlers.
 */
package com.seldetia.application.function.operation.operation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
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
import com.seldetia.application.function.operation.adapter.ExpandableItemAdapter;
import com.seldetia.application.function.operation.adapter.Level0Item;
import com.seldetia.application.function.operation.adapter.Level1Item;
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
 * Acts as the presenter's OperationAtStageContract.View, but the only callback with a body is
 * commitOperationScanResultSuccess; the base class's left and right list hooks are left empty
 * because the content is shown in its own RecyclerView.
 */
public class ShowOperationScanResultOptimizeActivity1 extends BaseListToolbarActivity<OperationAtStagePresenter, OperationAtStageModel, OperationDetail, OperationDetail> implements OperationAtStageContract.View {


    /**
     * Intent extra keys. initView reads them, and onLeftBtnClick reuses them to forward the same
     * operation and temp item id to the next screen.
     */
    public static final String BUNDLE_KEY = "Bundle_key";
    public static final String OPERATIONTEMPITEMID_KEY = "OPERATIONTEMPITEMID_KEY";

    private Operation operation;
    private boolean detailCanUnfold = false;
    /**
     * Toggled by the save item. Each DetailsBean built by initDate copies it as canEdit, and while
     * it is true onLeftBtnClick refuses to continue.
     */
    private boolean detailCanEdit = false;
    /**
     * Sum of ScanQuantity over every operation detail, recomputed by each successful initDate; a
     * value of zero blocks the left-button transfer.
     */
    private int totleScanQuantity;
    private int operationTempItemId;


    /**
     * Chooses the submit endpoint and is passed to finishOperationBill: 10 selects OperationToUsed
     * and 0 selects OperationToTemp. It is assigned by the right and center buttons before their
     * dialog opens.
     */
    public int finishType = 10;

    @Override
    public void initView() {
        // The operation must be in the intent, because the lines below dereference operation.Id at
        // once.
        operation = getIntent().getParcelableExtra(BUNDLE_KEY);
        // Falls back to 2 when the extra is absent.
        operationTempItemId = getIntent().getIntExtra(OPERATIONTEMPITEMID_KEY, 2);

        // Lets other screens close this one by posting a FinishAction whose flag equals
        // SHOWOPERATIONSCANRESULTACTIVITY; any other flag is ignored here.
        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(action -> {
                    if (action.getFlag() == FinishAction.SHOWOPERATIONSCANRESULTACTIVITY) {
                        finish();
                    }
                }
        );
        // Must be looked up before initDate, which sets the adapter and layout manager on this
        // view.
        expand_operation_scan_result = (RecyclerView) findViewById(R.id.expand_operation_scan_result);
        // The presenter gets the operation and the temp item before it is asked to load details,
        // so it has both when it handles the load.
        mPresenter.initOperation(operation);
        mPresenter.initOperationTempItem(new OperationTempItem(operationTempItemId));
        mPresenter.getOperationDetailFromDb(operation.Id);
        initDate();
        setTitle("校验结果(货号归类)");
        setRightItemText("保存");
        mLeftButton.setText("转销售");
        setCenterBtnText("转暂存");
        setRightBtnText("标已用");


        // The left button is made visible only when some server function has Controller
        // "OperationToSaleForAPP". The loop stops at the first match; with no match, the button
        // keeps the visibility it was given elsewhere.
        List<CommonApi.Function> serverFunctionList = FunctionCheckManager.getServerFunctionList();
        for (int i = 0; i < serverFunctionList.size(); i++) {
            if (serverFunctionList.get(i).Controller.equals("OperationToSaleForAPP")) {
                mLeftButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);
        // Edit mode has to be switched off through the save item before the transfer can run.
        if (detailCanEdit) {
            msgToast("保存后再提交");
            return;
        }
        // A null list skips this check. Any scanned detail with Quantity above 0 and SourceType
        // "1" stops the transfer, so one such record is enough to block it.
        List<OperationScanDetail> operationScanDetails = OperationScanDetailDao.findAllByOperationItemId(operation.Id); // 已扫码数量
        if (operationScanDetails != null) {
            for (OperationScanDetail operationScanDetail : operationScanDetails) {
                if (operationScanDetail.Quantity > 0 && operationScanDetail.SourceType.equals("1")) {
                    msgToast("跟台转销售，不能转暂存货品");
                    return;
                }
            }
        }
        // Uses the total from the most recent initDate, so scans that have not yet been synced
        // into the list still count as zero.
        if (totleScanQuantity == 0) {
            msgToast("扫码合计为：0，请保存后转销售");
        } else {
            // Forwards the presenter's operation rather than the intent's copy, together with the
            // temp item id, under the same keys this screen reads.
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_KEY, mPresenter.getOperation());
            bundle.putInt(OPERATIONTEMPITEMID_KEY, operationTempItemId);
            JumpUtil.GotoActivity(this, bundle, ShowOperationScanResultChangeActivity.class);
        }
    }

    @Override
    public void onCenterBtnClick(View v) {
        super.onLeftBtnClick(v);
        // finishType must be set before the dialog, because submitScanResult reads it only after
        // the positive button is pressed.
        finishType = 0;
        confirmAndCommitBarcode("转暂存", "确认将已扫结果转暂存");
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onLeftBtnClick(v);
        // Setting finishType back to 10 makes the right button select OperationToUsed even after
        // the center button has been used.
        finishType = 10;
        confirmAndCommitBarcode("转已用", "确认将已扫结果转已用");
    }


    /**
     * Only the positive button acts: it shows the progress dialog and submits. Cancelling closes
     * the dialog and leaves finishType as already set.
     */
    private void confirmAndCommitBarcode(String title, String content) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showProgressDialog();
                        submitScanResult();
                    }
                }).show();

    }

    /**
     * Builds {"OperationTempItemId": id, "Details": [...]} with one object of eleven fields per
     * scanned detail; for example, two stored scan records give a Details array of two objects. A
     * null list shows a toast and sends nothing, while an empty list is still posted with an empty
     * Details array.
     */
    private void submitScanResult() {
        List<OperationScanDetail> scanDetails = OperationScanDetailDao.findAllByOperationItemId(operation.Id);
        if (scanDetails == null) {
            msgToast("数据为空，提交无效");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OperationTempItemId", operationTempItemId);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < scanDetails.size(); i++) {
            OperationScanDetail scanDetail = scanDetails.get(i);
            JSONObject object = new JSONObject();
            object.put("BarCode", scanDetail.BarCode);
            object.put("Quantity", scanDetail.Quantity);
            object.put("LotNo", scanDetail.LotNo);
            object.put("ValidDate", scanDetail.ValidDate);
            object.put("Mark", scanDetail.Mark);
            object.put("ServiceId", scanDetail.ServiceId);
            object.put("SourceType", scanDetail.SourceType);
            object.put("InDate", scanDetail.InDate);
            object.put("UnitCost", scanDetail.UnitCost);
            object.put("SysBakId", scanDetail.SysBakId);
            object.put("AgentId", scanDetail.AgentId);
            jsonArray.add(object);

        }
        jsonObject.put("Details", jsonArray);
        String json = jsonObject.toJSONString();
        String url = "";
        // finishType 10 picks the "to used" path and 0 picks the "to temp" path; the URL is
        // relative and passed to Api as is.
        if (finishType == 10) {
            url = "api/SClientOperation/Temp/Item/OperationToUsed";

        } else if (finishType == 0) {
            url = "api/SClientOperation/Temp/Item/OperationToTemp";

        }
        // On success, two FinishActions close the at-stage scan and relation screens and two
        // UpdateListActions refresh their lists before this screen finishes. On failure, only the
        // server message is shown and the screen stays open.
        Api.postJsonStr(url, json, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPEATIONLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OPERATIONATSTAGEDETAIL));
                finish();
                msgToast(result.getMsg());
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_show_operation_scan_result1;
    }


    /**
     * Zero layouts and empty converters for both base lists; the visible content comes from
     * expand_operation_scan_result instead.
     */
    @Override
    protected int getLeftRvItemLayoutId() {
        return 0;
    }

    @Override
    protected void initLeftRvHead(View headView) {

    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OperationDetail element, int position) {

    }

    @Override
    protected int getRightRvItemLayoutId() {
        return 0;
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OperationDetail element, int position) {

    }

    /**
     * Product rows built by initDate; the list is replaced when the first detail of each rebuild
     * is grouped.
     */
    private List<OperationOpimizeBean.RowsBean> rows;

    private RecyclerView expand_operation_scan_result;

    /**
     * The second toolbar item only rebuilds the list from the database, which picks up scans saved
     * since the last build.
     */
    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        initDate();
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Flips edit mode and rebuilds at once, so every DetailsBean and the new adapter carry the
        // new canEdit value.
        detailCanEdit = !detailCanEdit;
        mTvRightItem.setText(detailCanEdit ? getString(R.string.save_string) : getString(R.string.save_string));
        initDate();
    }

    /**
     * 初始化货号归类布局
     */

    private void initDate() {
        // Reloads both lists from the DAOs on every call, so the view always reflects the stored
        // state rather than earlier in-memory rows.
        List<OperationScanDetail> operationScanDetails = OperationScanDetailDao.findAllByOperationItemId(operation.Id); // 已扫码数量
        List<OperationDetail> operationDetails = OperationDetailDao.findAllOperationDetailOperationItemId(operation.Id); // 需要跟台量

        //数据同步
        if (operationDetails == null) {
            return;
        } else {
            if (operationScanDetails != null) {
                // A detail matches a scan record only when all ten identifying fields are equal,
                // including UnitCost compared with ==. For example, a detail with ScanQuantity 0
                // matched by a record with Quantity 3 becomes 3 in memory and in the DAO. The
                // inner loop stops at the first match, and details with no match keep their stored
                // ScanQuantity.
                for (OperationDetail operationDetail : operationDetails) {
                    for (OperationScanDetail operationScanDetail : operationScanDetails) {
                        if (operationDetail.BarCode.equals(operationScanDetail.BarCode) &&
                                operationDetail.LotNo.equals(operationScanDetail.LotNo) &&
                                operationDetail.Mark.equals(operationScanDetail.Mark) &&
                                operationDetail.ServiceId.equals(operationScanDetail.ServiceId) &&
                                operationDetail.InDate.equals(operationScanDetail.InDate) &&
                                operationDetail.SourceType.equals(operationScanDetail.SourceType) &&
                                operationDetail.ValidDate.equals(operationScanDetail.ValidDate) &&
                                operationDetail.UnitCost == operationScanDetail.UnitCost &&
                                operationDetail.SysBakId.equals(operationScanDetail.SysBakId) &&
                                operationDetail.AgentId.equals(operationScanDetail.AgentId)) {
                            if (operationDetail.ScanQuantity != operationScanDetail.Quantity) {
                                operationDetail.ScanQuantity = operationScanDetail.Quantity;
                                OperationDetailDao.updateOperationDetailQuantity(operation.Id, 0, operationDetail, operationScanDetail.Quantity);
                            }
                            break;
                        }
                    }
                }
            }
        }


        // 封装数据
        OperationOpimizeBean operationOpimizeBean = new OperationOpimizeBean();
        // toltal sums the required Quantity and totleScanQuantity sums ScanQuantity; both are
        // reset here so that repeated rebuilds do not accumulate.
        int toltal = 0;
        totleScanQuantity = 0;
        for (OperationDetail operationDetail : operationDetails) {
            // A new bean has no rows, so the first detail creates the rows list and the first
            // product row holding that single detail.
            if (operationOpimizeBean.getRows() == null) {
                rows = new ArrayList<>();
                OperationOpimizeBean.RowsBean rowsBean = new OperationOpimizeBean.RowsBean();
                rowsBean.setProductNo(operationDetail.ProductNo);
                rowsBean.setTotalQuantity(operationDetail.Quantity);
                rowsBean.setOperationItemId(operation.Id);
                rowsBean.setTotalScanQuantity(operationDetail.ScanQuantity);
                List<OperationOpimizeBean.RowsBean.DetailsBean> detailsBeans = new ArrayList<>();
                OperationOpimizeBean.RowsBean.DetailsBean detailsBean = new OperationOpimizeBean.RowsBean.DetailsBean();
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

                toltal += operationDetail.Quantity;
                totleScanQuantity += operationDetail.ScanQuantity;
            } else {
                // Linear search by ProductNo. A match appends the detail and adds to that row's
                // totals; reaching the last index without a match appends a new row. Trace:
                // details A(qty 2, scan 1), B(1, 0), A(3, 3) give row A with total 5, scan 4 and
                // two details, and row B with 1, 0; toltal 6 and totleScanQuantity 4.
                for (int i = 0; i < rows.size(); i++) {

                    if (rows.get(i).getProductNo().equals(operationDetail.ProductNo)) { // 找到已经存在的
                        OperationOpimizeBean.RowsBean.DetailsBean detailsBean = new OperationOpimizeBean.RowsBean.DetailsBean();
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
                        rows.get(i).setTotalQuantity(rows.get(i).getTotalQuantity() + operationDetail.Quantity);
                        rows.get(i).setTotalScanQuantity(rows.get(i).getTotalScanQuantity() + operationDetail.ScanQuantity);
                        rows.get(i).getDetails().add(detailsBean);

                        toltal += operationDetail.Quantity;
                        totleScanQuantity += operationDetail.ScanQuantity;
                        break;// 跳出循环
                    } else {
                        if (i == rows.size() - 1) {
                            OperationOpimizeBean.RowsBean rowsBean = new OperationOpimizeBean.RowsBean();
                            rowsBean.setProductNo(operationDetail.ProductNo);
                            rowsBean.setTotalQuantity(operationDetail.Quantity);
                            rowsBean.setTotalScanQuantity(operationDetail.ScanQuantity);
                            rowsBean.setOperationItemId(operation.Id);
                            List<OperationOpimizeBean.RowsBean.DetailsBean> detailsBeans = new ArrayList<>();
                            OperationOpimizeBean.RowsBean.DetailsBean detailsBean = new OperationOpimizeBean.RowsBean.DetailsBean();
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
                            rows.add(rowsBean);
                            toltal += operationDetail.Quantity;
                            totleScanQuantity += operationDetail.ScanQuantity;
                            // The break is needed because the row was just appended, and
                            // rows.size() grew inside the loop that is iterating over it.
                            break;
                        }
                    }
                }
                operationOpimizeBean.setRows(rows);
            }
        }

        mTvTotalText.setVisibility(View.VISIBLE);
        // Shows the required total and the scanned total computed above.
        mTvTotalText.setText("跟台箱合计：" + toltal + "           扫码合计：" + totleScanQuantity);

        // Besides the grouped entities, the adapter receives the raw operationDetails and the
        // presenter, so actions taken in the list can reach the same records and presenter.
        final ExpandableItemAdapter adapter = new ExpandableItemAdapter(this, generateData1(operationOpimizeBean),operationDetails,mPresenter);

        // A three-column grid in which items of view type 3 take one column each, so three fit per
        // line; every other type spans the full width.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                switch (adapter.getItemViewType(pos)) {
                    case 3:
                        return 1;
                    default:
                        return manager.getSpanCount();
                }

            }
        });
        // Each rebuild replaces both the adapter and the layout manager, so expanded or collapsed
        // state from the previous build is not kept.
        expand_operation_scan_result.setAdapter(adapter);
        expand_operation_scan_result.setLayoutManager(manager);
    }

    private ArrayList<MultiItemEntity> generateData(OperationOpimizeBean operationOpimizeBean) {
        ArrayList<MultiItemEntity> res = new ArrayList<MultiItemEntity>();
        for (int i = 0; i < operationOpimizeBean.getRows().size(); i++) {
            for (int j = 0; j < operationOpimizeBean.getRows().get(i).getDetails().size(); j++) {
                OperationOpimizeBean.RowsBean.DetailsBean detailsBean = operationOpimizeBean.getRows().get(i).getDetails().get(j);
            }
        }

        return res;
    }


    /**
     * Makes one Level0Item per product row, carrying that row's total, scan total and ProductNo.
     * Only the row's first detail is added as a Level1Item, because lv1Count is forced to 1. Every
     * row is created with one detail, so get(0) always has an element.
     */
    private ArrayList<MultiItemEntity> generateData1(OperationOpimizeBean operationOpimizeBean) {

        int lv0Count = operationOpimizeBean.getRows().size();

        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < lv0Count; i++) {
            Level0Item level0Item = new Level0Item(operationOpimizeBean.getRows().get(i).getTotalQuantity(), operationOpimizeBean.getRows().get(i).getTotalScanQuantity(), operationOpimizeBean.getRows().get(i).getProductNo());
            int lv1Count = operationOpimizeBean.getRows().get(i).getDetails().size();
            // 每个货号只显示第一条明细
            lv1Count = 1;
            for (int j = 0; j < lv1Count; j++) {
                OperationOpimizeBean.RowsBean.DetailsBean detailsBean = operationOpimizeBean.getRows().get(i).getDetails().get(j);
                Level1Item level1Item = new Level1Item(detailsBean.getAgentId(), detailsBean.getBarCode(), true,true, detailsBean.getIdX(), detailsBean.getInDate(), detailsBean.getLotNo(), detailsBean.getMark(), detailsBean.getMarkType(), detailsBean.getTaxRate(), detailsBean.getSalesTaxRate(), detailsBean.getOperationItemId(), detailsBean.getPrice(), detailsBean.getProductName(), detailsBean.getProductNo(), detailsBean.getQuantity(), detailsBean.getScanQuantity(), detailsBean.getServiceId(), detailsBean.getServiceName(), detailsBean.getSourceType(), detailsBean.getSourceTypeName(), detailsBean.getSpecification(), detailsBean.getSysBakId(), detailsBean.getToltal(), detailsBean.getUnitCost(), detailsBean.getValidDate());
                level0Item.addSubItem(level1Item);
            }
            res.add(level0Item);
        }
        return res;
    }


    /**
     * The presenter callbacks below are left with empty bodies, so their results have no effect on
     * this screen.
     */
    @Override
    public void saveBarCodeException(String message) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void saveOperationBackDetailSuccess(String barCode, int quantity) {

    }

    @Override
    public void updateOperationBackDetailByCoddeOrIdSuccess(String barCode, int id, int quantity) {

    }

    @Override
    public void delOperationBackDetailByCodeOrIdSuccess(String barCode, int id) {

    }

    @Override
    public void checkOperationBackDetailExceptionSuccess(List<OperationScanDetail> operationScanDetails) {

    }

    @Override
    public void delExistExceptionOperationBackDetailSuccess() {

    }

    @Override
    public void getOperationDetailFromDbSuccess(int operationItemId) {

    }

    @Override
    public void getOperationBackDetailFromDbSuccess(int operationItemId) {

    }

    @Override
    public void getOperationDetailListFromServerSuccess() {

    }

    @Override
    public void delOperationDetailByOperationIdSuccess(int operationItemId) {

    }

    @Override
    public void delOperationBackDetailByOperationIdSuccess(int operationItemId) {

    }

    /**
     * When the presenter reports a committed scan result, the temp item is finished on the server.
     */
    @Override
    public void commitOperationScanResultSuccess() {
        finishOperationBill();
    }

    @Override
    public void saveOperationDetailListSuccess(List<OperationDetail> data) {

    }

    @Override
    public void delAnyoneOperationScanDetailSuccess(int operationItem, String barCode, String costPrice, String inDate, String lotNo, String mark, String serviceId, String sourceType, double unitCost, String sysBakId, String agentId) {

    }

    /**
     * Finishes the temp item with the current finishType. On success it posts the same close and
     * refresh events as submitScanResult. It then also deletes this operation's local detail and
     * back-detail records through the presenter before closing. On failure it only shows the
     * server message.
     */
    private void finishOperationBill() {
        mModel.finishOperationTempItem(operationTempItemId, finishType, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getMsg());
                RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPEATIONLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OPERATIONATSTAGEDETAIL));
                mPresenter.delOperationDetailByOperationId(operation.Id);
                mPresenter.delOperationBackDetailByOperationId(operation.Id);
                finish();

            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getMsg());

            }
        });
    }
}
