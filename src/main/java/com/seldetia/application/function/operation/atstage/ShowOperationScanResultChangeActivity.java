/*
 * Shows the scanned at-stage items of one operation so that their scan quantity, price and tax
 * rates can be set before signing over to sale. onReload reads detail rows and scan records from
 * the local DAOs by operation.Id and copies scanned quantities onto the details. The result is
 * kept in operationDetailList, which backs both columns, and getRightRvList drops zero-quantity
 * rows from it on every call. Row editors write quantity changes back to the DAOs and keep prices
 * in memory. onRightItemClick validates the rows and hands a JSON payload to
 * SignatureToSaleActivity. The tax-rate links round-trip the list through
 * ShowOperationScanResultChangeTaxRateActivity with request code 200.
 */
package com.seldetia.application.function.operation.atstage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationTempItem;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.operation.SignatureToSaleActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 跟台扫码结果的价格、税率设定页面，签名后转销售。
 */
public class ShowOperationScanResultChangeActivity extends BaseListToolbarActivity<OperationAtStagePresenter, OperationAtStageModel, OperationDetail, OperationDetail> implements OperationAtStageContract.View {

    /**
     * Extra key for the Operation parcelable; it is also reused when the list is forwarded to the
     * tax-rate page.
     */
    public static final String BUNDLE_KEY = "Bundle_key";
    /**
     * Extra key for the temp item id; it is sent as OperationTempItemId in every payload this page
     * builds.
     */
    public static final String OPERATIONTEMPITEMID_KEY = "OPERATIONTEMPITEMID_KEY";
    /**
     * Serves only as the fallback temp item id when the intent lacks OPERATIONTEMPITEMID_KEY.
     */
    private static final int SCRAWL = 2;

    /**
     * Shared by both columns and replaced wholesale by onReload and onActivityResult. Because
     * getRightRvList removes rows from it in place, any right-list access also shrinks the left
     * column.
     */
    private List<OperationDetail> operationDetailList = new ArrayList<>();

    private Operation operation;
    private int operationTempItemId;
    /**
     * onSaveButtonClick copies this onto every row's CanEdit, and convertRightRvItem reads CanEdit
     * to show or hide the quantity change icons.
     */
    private boolean detailCanEdit = false;//默认详情不可编辑

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_operationscanresult_sale;
    }


    @Override
    protected boolean needAutoSetContentListColor() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets another screen close this one by posting a FinishAction with this page's flag;
        // actions with any other flag are ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(finishAction -> {
                    if (finishAction.getFlag() == FinishAction.SHOWOPERATIONSCANRESULTCHANGEACTIVITY) {
                        finish();
                    }
                });
    }


    @Override
    protected void initData() {
        super.initData();

        // afterMVPBind hands operation and operationTempItemId to the presenter, so they must
        // already be read from the intent here.
        operation = getIntent().getParcelableExtra(BUNDLE_KEY);
        operationTempItemId = getIntent().getIntExtra(OPERATIONTEMPITEMID_KEY, SCRAWL);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        mPresenter.initOperation(operation);
        mPresenter.initOperationTempItem(new OperationTempItem(operationTempItemId));
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // The first fill of the list comes from the local database through onReload, which
        // dereferences operation, so the intent must carry it.
        onReload(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground re-reads the scan records; the presenter's success
        // callback then redraws the list.
        mPresenter.getOperationBackDetailFromDb(operation.Id);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OperationDetail item, int position) {
        // The left column shows only the product number of each row.
        holder.setText(R.id.tv, item.ProductNo);
    }

    protected boolean isDetailCanEdit() {
        return detailCanEdit;
    }

    /**
     * Pushes the page-level edit flag onto each remaining row; it takes effect on the next bind of
     * convertRightRvItem.
     */
    protected void onSaveButtonClick() {
        for (OperationDetail OperationDetail : getRightRvList()) {
            OperationDetail.CanEdit = detailCanEdit;
        }
    }

    /**
     * 校验价格与销售税率，组装明细后跳转签名转销售页面。
     */
    @Override
    protected void onRightItemClick() {
        // The payload carries the same fields as submitScanResult plus Price, and is built only if
        // every row passes the checks below.
        super.onRightItemClick();
        JSONObject json = new JSONObject();
        json.put("OperationTempItemId", operationTempItemId);
        JSONArray jsonArray = new JSONArray();

        // getRightRvList has already removed rows with ScanQuantity 0, so only scanned rows are
        // validated and sent.
        List<OperationDetail> OperationDetails = getRightRvList();

        List<OperationDetail> nameArr = new ArrayList<>();

        // 存在销售税率或供应商税率为0的货时置为false
        boolean tag = true;

        //检查是否全都填写了价格
        for (OperationDetail operationDetail : OperationDetails) {
                // A scanned row with no price stops the whole conversion. The toast names the
                // product, and nothing is sent.
                if ((operationDetail.Price == 0 && operationDetail.ScanQuantity > 0)) {
                    System.out.println(operationDetail.Price+ "Quantity:" +operationDetail.ScanQuantity +"operationDetail:"+operationDetail.ProductNo);
                    showToast(operationDetail.ProductNo + "未填写价格，请填写价格后进行签名转销售！！！");
                    return;
                }

            // A zero sales or supplier rate does not block the conversion; it only routes the
            // navigation through the confirmation dialog below.
            if (operationDetail.SalesTaxRate == 0 || operationDetail.TaxRate == 0) {
                tag = false;
            }

            //校验销售税率
            if(nameArr.size() != 0) {
                for(int i = 0 ; i < nameArr.size();i++) {
                    OperationDetail temp = nameArr.get(i);
                    if(temp.ProductNo.equals(operationDetail.ProductNo)) {
                        if(temp.SalesTaxRate != operationDetail.SalesTaxRate) {
                            ToastUtils.showShort("同单据同货号的销售税率需一致");
                            return;
                        }
                    }
                    // The row is appended only when the comparison reaches the last earlier entry,
                    // so it is added once after being checked against all of them.
                    if(i == nameArr.size() - 1) {
                        nameArr.add(operationDetail);
                        break;
                    }
                }
            }else {
                nameArr.add(operationDetail);
            }

            // One entry per row, keyed by the same identity fields the scan records use, plus the
            // price and both rates.
            JSONObject item = new JSONObject();
            item.put("BarCode", operationDetail.BarCode);
            item.put("Quantity", operationDetail.ScanQuantity);
            item.put("LotNo", operationDetail.LotNo);
            item.put("ValidDate", operationDetail.ValidDate);
            item.put("Mark", operationDetail.Mark);
            item.put("ServiceId", operationDetail.ServiceId);
            item.put("SourceType", operationDetail.SourceType);
            item.put("InDate", operationDetail.InDate);
            item.put("UnitCost", operationDetail.UnitCost);
            item.put("SysBakId", operationDetail.SysBakId);
            item.put("AgentId", operationDetail.AgentId);
            item.put("Price", operationDetail.Price);
            item.put("SalesTaxRate", operationDetail.SalesTaxRate);
            item.put("TaxRate", operationDetail.TaxRate);
            jsonArray.add(item);
        }

        json.put("Details", jsonArray);

        // The whole payload travels to the signature page as a single string extra named Details.
        String api = json.toJSONString();
        System.out.println("api:" + api);

        // The watermark shown on the signature page is fixed text followed by the current date.
        String waterMaskContent = "此签名仅供示例公司跟台转销售签收使用";
        String date = "\n签收日期:" + DateUtil.getDateStr(new Date());
        waterMaskContent += date;


        Intent intent = new Intent();
        intent.setClass(this, SignatureToSaleActivity.class);
        intent.putExtra("Details", api);
        intent.putExtra(SignatureToSaleActivity.WATERMASKTEXT_BUNDLE_KEY, waterMaskContent);

        // tag stays true only if no row has a zero rate; otherwise the user must confirm before
        // the signature page opens.
        if (tag) {
            startActivity(intent);
        } else {
            new MaterialDialog.Builder(this)
                    .title("转销售")
                    .content("存在销售税率为0或者供应商税率为0的货，确认是否提交")
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(intent);
                        }
                    }).show();
        }

    }

    @Override
    protected void convertRightRvItem(final ViewHolder holder, final OperationDetail item, final int position) {

        TextView mTime = holder.getView(R.id.txt_Quantity);
        TextView mTvEndDate = holder.getView(R.id.tv12);
        TextView mTvBarCode = holder.getView(R.id.tv13);

        // These three columns are hidden in both rows and header so that the columns stay aligned.
        mTime.setVisibility(View.GONE);
        mTvEndDate.setVisibility(View.GONE);
        mTvBarCode.setVisibility(View.GONE);

        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);

        ClickChangeQuantityView cv_Quantity = holder.getView(R.id.cv_qty);//扫码数量
        cv_Quantity.setText((item.ScanQuantity + ""));
        // The upper bound is the row's Quantity, or Integer.MAX_VALUE when Quantity is negative;
        // the lower bound is 0.
        cv_Quantity.setQuantityRange(item.Quantity < 0 ? Integer.MAX_VALUE : item.Quantity, 0);
        cv_Quantity.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String str) {

                int quantity = Integer.parseInt(str);
                // The row is looked up by adapter position when the change fires, not by the
                // captured position, and it is taken from the pruned right list.
                OperationDetail operationDetail = getRightRvList().get(holder.getAdapterPosition());
                List<OperationScanDetail> operationBackDetailDatas = mPresenter.getOperationBackDetail();
                List<OperationDetail> rightRvList = getRightRvList();

                // A row with no scanned quantity yet gets a new scan record through the presenter.
                // Otherwise every scan record whose ten identity fields all match has its quantity
                // set in memory and in the scan table.
                if (operationDetail.ScanQuantity == 0) {
                    mPresenter.saveOperationBackDetailByCodeAndId(operationDetail.BarCode, operationDetail.Id, quantity, operationDetail.LotNo, operationDetail.ValidDate, operationDetail.Mark, operationDetail.ServiceId, operationDetail.SourceType, operationDetail.InDate, operationDetail.UnitCost, operationDetail.SysBakId, operationDetail.AgentId);
                } else {
                    for (OperationScanDetail operationBackDetail : operationBackDetailDatas) {
                        if (operationBackDetail.BarCode.equals(operationDetail.BarCode) && operationBackDetail.LotNo.equals(operationDetail.LotNo)
                                && operationBackDetail.ValidDate.equals(operationDetail.ValidDate) && operationBackDetail.ServiceId.equals(operationDetail.ServiceId)
                                && operationBackDetail.Mark.equals(operationDetail.Mark) && operationBackDetail.InDate.equals(operationDetail.InDate)
                                && operationBackDetail.SourceType.equals(operationDetail.SourceType) && operationBackDetail.UnitCost == operationDetail.UnitCost
                                && operationBackDetail.SysBakId.equals(operationDetail.SysBakId) && operationBackDetail.AgentId.equals(operationDetail.AgentId)) {
                            operationBackDetail.Quantity = quantity;
                            OperationScanDetailDao.updateQuantityByBarCode(operationBackDetail.OperationItemId, operationBackDetail.BarCode, quantity, operationBackDetail.LotNo,
                                    operationBackDetail.ValidDate, operationBackDetail.Mark, operationBackDetail.ServiceId, operationBackDetail.InDate, operationBackDetail.SourceType,
                                    operationBackDetail.UnitCost, operationBackDetail.SysBakId, operationBackDetail.AgentId);
                        }
                    }

                }
                // The in-memory row and the detail table are updated after the scan records, and
                // both are keyed by operation.Id.
                operationDetail.ScanQuantity = quantity;
                //更新数据库的操作，使用的是operation的id！！
                OperationDetailDao.updateOperationDetailQuantity(operation.Id, 0, operationDetail, quantity);
                // Only a drop to 0 recomputes totals. refreshTotla goes through getRightRvList,
                // which removes the row, and then redraws.
                if (quantity == 0) {
                    refreshTotla();
                }
            }
        });

        // CanEdit, set from detailCanEdit in onSaveButtonClick, decides whether the quantity
        // change icons appear.
        if (item.CanEdit) {
            cv_Quantity.showChangeIcon();
        } else {
            cv_Quantity.dismissChangeIcon();
        }

        //销售税率
        TextView cv_sales_tax_rate = holder.getView(R.id.cv_sales_tax_rate);
        // The underline marks both rates as links. setFlags replaces the paint's existing flags
        // rather than adding to them.
        cv_sales_tax_rate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //供应商税率
        TextView cv_tax_rate = holder.getView(R.id.cv_tax_rate);
        cv_tax_rate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Both rates become clickable spans whose text is the bare number; the excluding-tax
        // computation below parses that text back.
        setClickSpan(cv_tax_rate, item.TaxRate + "", true);
        setClickSpan(cv_sales_tax_rate, item.SalesTaxRate + "", true);

        //价格
        ClickChangeQuantityView cv_price = holder.getView(R.id.cv_price);
        cv_price.setText(item.Price + "");
        // The price cannot go below 0. Bind type 2 is passed through to the view as given.
        cv_price.setMinQuantity(0);
        cv_price.setBindType(2);
        cv_price.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String text) {

                OperationDetail temp = getRightRvList().get(holder.getAdapterPosition());
                // Only the in-memory row gets the new price; it reaches the server through
                // onRightItemClick's payload.
                temp.Price = Double.parseDouble(text);

                TextView txt_excluding_tax = holder.getView(R.id.txt_excluding_tax);
                // The excluding-tax price is price / (1 + sales rate / 100). For example, a price
                // of 113 at a 13 percent rate gives 113 / 1.13, about 100, computed in float.
                float rate = Float.parseFloat(cv_sales_tax_rate.getText().toString()) / 100 + 1;
                txt_excluding_tax.setText((Float.parseFloat(text) / rate) + "");

            }
        });
        cv_price.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

        //不含税售价
        TextView txt_excluding_tax = holder.getView(R.id.txt_excluding_tax);
        // The same division is done at bind time from the displayed price, so every freshly bound
        // row shows a value before any edit.
        String strPrice = cv_price.getText();
        float rate1 = Float.parseFloat(cv_sales_tax_rate.getText().toString()) / 100 + 1;
        txt_excluding_tax.setText((Float.parseFloat(strPrice) / rate1) + "");


    }


    @Override
    public void initView() {
        super.initView();
        // The three bottom buttons get labels but are all hidden. This leaves the toolbar right
        // item, labelled 签名, as the visible way forward, which onRightItemClick handles.
        setTitle("价格设定");
        mCenterButton.setText("转暂存");
        mRightButton.setText("标已用");

        mLeftButton.setVisibility(RadioGroup.GONE);
        mCenterButton.setVisibility(RadioGroup.GONE);
        mRightButton.setVisibility(RadioGroup.GONE);

        mLeftButton.setText("转销售");
        setRightItemText("签名");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the list untouched.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            // Code 200 is the request code used by the tax-rate links in setClickSpan.
            case 200:
                // The tax-rate page returns the edited rows under list, and these replace the
                // contents of operationDetailList wholesale.
                ArrayList<OperationDetail> operationDetails = (ArrayList<OperationDetail>) data.getSerializableExtra("list");

                Log.e("api----", operationDetails.size() + "" + operationDetails.get(0).TaxRate);

                operationDetailList.clear();
                operationDetailList.addAll(operationDetails);
                refreshRecyclerView();
                break;
            default:
                break;
        }


    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView mTvName = headView.findViewById(R.id.tv);
        mTvName.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, final int position, OperationDetail item) {
        return super.onContentItemLongClick(view, holder, position, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationDetail item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY, mPresenter.getOperation());
        bundle.putInt(OPERATIONTEMPITEMID_KEY, operationTempItemId);

        bundle.putString("productNo", operationDetailList.get(position).ProductNo);
        super.onContentItemClick(view, holder, position, item);
    }

    @Override
    protected List<OperationDetail> getRightRvList() {
        // Rows with ScanQuantity 0 are removed in place, and i is stepped back so the row that
        // shifted into the slot is checked too. For example, with quantities 0, 0, 5, index 0 is
        // removed twice and only the 5 row remains.
        for (int i = 0; operationDetailList.size() > i; i++) {
            if (operationDetailList.get(i).ScanQuantity == 0) {
                operationDetailList.remove(i);
                i--;
            }
        }

        return operationDetailList;
    }

    @Override
    protected List<OperationDetail> getLeftRvList() {
        return operationDetailList;
    }

    @Override
    protected void initRightRvHead(View headView) {

        TextView mTime = headView.findViewById(R.id.txt_Quantity);
        TextView mTvEndDate = headView.findViewById(R.id.tv12);
        TextView mTvBarCode = headView.findViewById(R.id.tv13);

        TextView txt_excluding_tax = headView.findViewById(R.id.txt_excluding_tax);
        // The header reuses the row layout, so its views receive the column titles instead of
        // values.
        txt_excluding_tax.setWidth(2000);

        ClickChangeQuantityView cv_price = headView.findViewById(R.id.cv_price);
        TextView cv_sales_tax_rate = headView.findViewById(R.id.cv_sales_tax_rate);
        ClickChangeQuantityView cv_qty = headView.findViewById(R.id.cv_qty);
        TextView cv_tax_rate = headView.findViewById(R.id.cv_tax_rate);

        cv_sales_tax_rate.setText("销售税率(%)");
        cv_price.setText("售价");
        txt_excluding_tax.setText("不含税售价");
        cv_tax_rate.setText("供应商税率(%)");
        cv_qty.setText("扫码数量");

        mTime.setVisibility(RadioGroup.GONE);
        mTvEndDate.setVisibility(RadioGroup.GONE);
        mTvBarCode.setVisibility(RadioGroup.GONE);
    }

    @Override
    public void showToast(String errText) {
        // The progress dialog is dismissed first, so a presenter error also ends the spinner
        // started in confirmAndCommitBarcode.
        dismissProgressDialog();
        msgToast(errText);
    }

    @Override
    public void saveOperationDetailListSuccess(List<OperationDetail> operationDetailData) {
        refreshRecyclerView();
    }

    @Override
    public void getOperationDetailFromDbSuccess(int operationId) {
        refreshRecyclerView();
    }

    @Override
    public void delOperationDetailByOperationIdSuccess(int operationId) {
        refreshRecyclerView();
    }

    @Override
    public void delAnyoneOperationScanDetailSuccess(int operationItemId, String barcode, String lotNo, String validate, String mark, String serviceId, String sourceType, String inDate, double cost, String sysBakId, String AgentId) {
    }

    @Override
    public void getOperationBackDetailFromDbSuccess(int operationId) {
        refreshRecyclerView();
    }

    @Override
    public void saveOperationBackDetailSuccess(String barCode, int operationId) {
        refreshRecyclerView();
    }

    @Override
    public void delOperationBackDetailByCodeOrIdSuccess(String barCode, int operationId) {
        refreshRecyclerView();
    }

    @Override
    public void delOperationBackDetailByOperationIdSuccess(int operationId) {
        refreshRecyclerView();
    }

    @Override
    public void delExistExceptionOperationBackDetailSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void updateOperationBackDetailByCoddeOrIdSuccess(String barCode, int operationId, int quantity) {
        refreshRecyclerView();
    }

    @Override
    public void checkOperationBackDetailExceptionSuccess(List<OperationScanDetail> operationBackDetailDatas) {
        refreshRecyclerView();
    }

    @Override
    public void getOperationDetailListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void commitOperationScanResultSuccess() {
        finishOperationBill();
    }

    @Override
    public void saveBarCodeException(String errMsg) {
        refreshRecyclerView();
    }

    /**
     * finishType is passed to finishOperationTempItem: 0 after the 转暂存 button and 10 after the 标已用
     * button. It starts at 10.
     */
    public int finishType = 10;

    @Override
    public void onCenterBtnClick(View centerBtn) {//转暂存
        super.onCenterBtnClick(centerBtn);
        finishType = 0;
        confirmAndCommitBarcode("转暂存", "确认将已扫结果转暂存");
    }


    @Override
    public void onRightBtnClick(View rightBtn) {
        super.onRightBtnClick(rightBtn);
        finishType = 10;
        confirmAndCommitBarcode("转已用", "确认将已扫结果转已用");
    }

    private void confirmAndCommitBarcode(String title, String content) {
        // The positive button starts a progress dialog and then submits. Cancelling sends nothing
        // and leaves finishType at its new value.
        new MaterialDialog.Builder(this).title(title).content(content).positiveText("确认").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                showProgressDialog();
                submitScanResult();
            }
        }).show();
    }

    private void submitScanResult() {
        // This payload matches onRightItemClick's without Price, and it runs none of that method's
        // checks on prices or rates.
        JSONObject json = new JSONObject();
        json.put("OperationTempItemId", operationTempItemId);

        JSONArray jsonArray = new JSONArray();
        for (OperationDetail operationDetail : getRightRvList()) {
            JSONObject item = new JSONObject();
            item.put("BarCode", operationDetail.BarCode);
            item.put("Quantity", operationDetail.ScanQuantity);
            item.put("LotNo", operationDetail.LotNo);
            item.put("ValidDate", operationDetail.ValidDate);
            item.put("Mark", operationDetail.Mark);
            item.put("ServiceId", operationDetail.ServiceId);
            item.put("SourceType", operationDetail.SourceType);
            item.put("InDate", operationDetail.InDate);
            item.put("UnitCost", operationDetail.UnitCost);
            item.put("SysBakId", operationDetail.SysBakId);
            item.put("AgentId", operationDetail.AgentId);

            item.put("TaxRate", operationDetail.TaxRate);
            item.put("SalesTaxRate", operationDetail.SalesTaxRate);
            jsonArray.add(item);
        }
        json.put("Details", jsonArray);

        // On success it asks two lists (26 and 9) to update, closes the scan and relation pages,
        // and finishes this activity. It then calls commitOperationScanResultSuccess, which
        // reaches finishOperationBill.
        Api.postJsonStr("api/Operation/Temp/SubmitProduct", json.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult t) {
                RxBus.getInstance().post(new UpdateListAction(26));
                RxBus.getInstance().post(new UpdateListAction(9));
                RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                finish();

                commitOperationScanResultSuccess();
            }

            @Override
            public void onFail(ErrorResult r) {
                // A failure only shows the server's message.
                msgToast(r.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    private void finishOperationBill() {
        // The temp item is closed on the server with finishType. On success the local detail and
        // scan rows for operation.Id are deleted through the presenter after the other pages are
        // told to close or refresh.
        mModel.finishOperationTempItem(operationTempItemId, finishType, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult t) {
                msgToast(t.getOkMsg());
                RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPEATIONLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OPERATIONATSTAGEDETAIL));
                mPresenter.delOperationDetailByOperationId(operation.Id);
                mPresenter.delOperationBackDetailByOperationId(operation.Id);
                finish();
            }

            @Override
            public void onFail(ErrorResult r) {
                msgToast(r.getErrorMsg());
            }
        });
    }

    @Override
    public void onReload(View reloadBtn) {
        super.onReload(reloadBtn);

        //比较主表数据！！
        //假如获取到了 ，那么这个是扫码的结果，返回的！
        List<OperationScanDetail> operationScanDetails = OperationScanDetailDao.findAllByOperationItemId(operation.Id);

        //目的就是为了先展示主表数据，在根据扫码的数量，来改变显示！
        List<OperationDetail> operationDetails = OperationDetailDao.findAllOperationDetailOperationItemId(operation.Id);

        // Rows are ordered by OperationDetail's natural ordering before matching.
        Collections.sort(operationDetails);
        if (operationDetails == null) {
            return;
        }
        if (operationScanDetails != null && operationScanDetails.size() > 0) {

            for (OperationDetail item : operationDetails) {
                // Rows whose quantity was changed by hand keep their ScanQuantity and ignore the
                // scan records.
                if(item.HaveChangeByHand) {
                    // 手动修改过数量的不覆盖
                }else {
                    for (OperationScanDetail operationScanDetail : operationScanDetails) {
                        // Two rules apply. A 定率寄售 row takes the quantity of any same-barcode
                        // record with an empty MarkType, without stopping. A record matching all
                        // nine compared fields, AgentId not among them, sets the quantity and ends
                        // the search. For example, records X (empty MarkType, 3) and then a full
                        // match (5) leave 5.
                        if (item.BarCode.equals(operationScanDetail.BarCode) &&
                                TextUtils.isEmpty(operationScanDetail.MarkType) && item.MarkType.equals("定率寄售")) {
                            item.ScanQuantity = operationScanDetail.Quantity;
                        }

                        if (item.BarCode.equals(operationScanDetail.BarCode) &&
                                item.LotNo.equals(operationScanDetail.LotNo) &&
                                item.Mark.equals(operationScanDetail.Mark) &&
                                item.ServiceId.equals(operationScanDetail.ServiceId) &&
                                item.InDate.equals(operationScanDetail.InDate) &&
                                item.SourceType.equals(operationScanDetail.SourceType) &&
                                item.ValidDate.equals(operationScanDetail.ValidDate) &&
                                item.UnitCost == operationScanDetail.UnitCost &&
                                item.SysBakId.equals(operationScanDetail.SysBakId)) {
                            item.ScanQuantity = operationScanDetail.Quantity;//每次从扫码结果，获取到扫码的数量，赋值显示
                            break;
                        }
                    }//结果等于主表的货号的扫码数量！
                }
            }
        }

        // The list is replaced before the presenter reload and totals, because both read it.
        operationDetailList.clear();
        operationDetailList.addAll(operationDetails);
        mPresenter.getOperationDetailFromDb(operation.Id);
        refreshTotla();
    }

    /**
     * Totals cover only the pruned right list, so unscanned rows add nothing to either sum. For
     * example, rows with Quantity 5 and scan 3, and Quantity 2 and scan 0, show 跟台箱合计 5 and 扫码合计
     * 3.
     */
    private void refreshTotla() {
        int totalQuantity = 0;
        int quantity = 0;
        for (OperationDetail item : getRightRvList()) {
            totalQuantity += item.ScanQuantity;
            quantity += item.Quantity;
        }
        mTvTotalText.setVisibility(View.VISIBLE);
        mTvTotalText.setText("跟台箱合计：" + quantity + "           " + "扫码合计：" + totalQuantity);

        refreshRecyclerView();
    }

    /**
     * With needChange false the text is plain and dark. With needChange true it becomes a
     * clickable span in the important colour that sends the operation, temp id and current pruned
     * list to the tax-rate page for result 200. Both callers pass true.
     */
    private void setClickSpan(final TextView tv, String clickText, boolean needChange) {

        if (!needChange) {
            int normalColor = ContextCompat.getColor(this, R.color.font_202020);
            tv.setText(clickText);
            tv.setTextColor(normalColor);
        } else {
            int normalColor = ContextCompat.getColor(this, R.color.important_color);

            SpanUtils.with(tv)
                    .append(clickText)
                    .setClickSpan(normalColor, true, view -> {
                        final Bundle mBundle = new Bundle();
                        mBundle.putParcelable(BUNDLE_KEY, mPresenter.getOperation());
                        mBundle.putInt(OPERATIONTEMPITEMID_KEY, operationTempItemId);
                        mBundle.putSerializable("list", (Serializable) getRightRvList());
                        JumpUtil.GotoActivityForResult(this, ShowOperationScanResultChangeTaxRateActivity.class, mBundle, 200);
                    })
                    .create();
        }
    }

}
