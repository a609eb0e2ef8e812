/*
 * Shows the detail rows of one temp-sales verification bill in two aligned columns, the product
 * number on the left and the full row on the right, with a totals line. The intent supplies the
 * bill and a mode. COMMONJUMP shows the audit detail with an audit button, and SPECIALJUMP shows
 * the bill detail, opened from the right toolbar item of a COMMONJUMP screen, where exchange and
 * added rows can be edited or deleted. Rows are loaded by the model into one shared list that both
 * columns and the totals read. A successful audit posts an RxBus event that closes every open
 * instance of this screen.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VerificationVerifyDetailActivity extends BaseDetailListToolbarActivity<VerificationVerifyPresenter, VerificationVerifyModel, TempSalesDetail, TempSalesDetail>
        implements VerificationVerifyContract.View {

    /**
     * Header bill from the intent; its Id keys every detail load and audit, and it is forwarded to
     * every screen opened from here.
     */
    private TempSales tempSales;
    /**
     * Audit dialog, built once in initView and reused by every center-button click.
     */
    private MaterialDialog dialog;
    /**
     * Screen mode, COMMONJUMP or SPECIALJUMP; it is also passed to the model as the detail type,
     * which picks the detail endpoint.
     */
    private int permissionType;

    public static final int COMMONJUMP = 0;
    public static final int SPECIALJUMP = 1;


    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lets code outside this screen trigger a reload of the detail rows by posting this flag.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.VERIFICATIONVERIFYDETAILLIST) {
                        onReload(null);
                    }
                });
        // Posted by auditVerify on success, so a bill-view instance opened from an audit screen
        // also closes when that bill is audited.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == FinishAction.VERIFICATION_VERIFY_DETAIL) finish();
                });
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        tempSales = intent.getParcelableExtra("parcelable_bean");
        // A missing extra falls back to the audit mode.
        permissionType = intent.getIntExtra("jump_type", COMMONJUMP);
    }

    @Override
    public void initView() {
        super.initView();

        //显示明细的文本为orderDetail
        if (permissionType == COMMONJUMP) {
            setTitle("审核明细");
            setRightItemText("订单明细");
        }
        else {
            setTitle(getStringByRes(R.string.bill_detail));
            setRightItem2Text("XK");
        }
        setCenterBtnText(getString(R.string.examine));
        setRightBtnVisibility(View.GONE);

        //根据按钮类型决定是否显示按钮
        if (permissionType != COMMONJUMP) {
            setCenterBtnVisibility(View.GONE);
            setRightItem2Text("");
        }

        // 设置审核对话框
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(this)
                    .title("审核")
                    .customView(R.layout.view_only_edittext, true)
                    .positiveText("同意")
                    .positiveColor(getResources().getColor(R.color.red))
                    .negativeText("退回")
                    .negativeColor(getResources().getColor(R.color.blue))
                    .neutralText("取消")
                    .onPositive((dialog, which) -> {
                        showProgressDialog();
                        String note = ((EditText)dialog.findViewById(R.id.opinion)).getText().toString();
                        auditVerify(99, note, false);
                    })
                    .onNegative((dialog, which) -> {
                        String note = ((EditText)dialog.findViewById(R.id.opinion)).getText().toString();
                        if (note.equals("")) {
                            msgToast("退回必须填写审核意见!");
                            return;
                        }
                        showProgressDialog();
                        auditVerify(0, note, false);
                    })
                    .build();
        }
    }

    /**
     * Sends the audit decision for the current bill. The first attempt passes isCheck false; if
     * the server answers with a side-effect warning, the user confirms and the same call repeats
     * with isCheck true.
     */
    private void auditVerify(int auditType, String note, boolean isCheck) {
        showProgressDialog();
        mModel.auditVerifyItem(tempSales.Id, auditType, note, isCheck, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                // Refreshes the two list screens that show this bill, since its audit state has
                // changed.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWVERIFICATIONVIRIFYITEMLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
                // 通知明细Activity关闭
                RxBus.getInstance().post(new FinishAction(FinishAction.VERIFICATION_VERIFY_DETAIL));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                // The failure's data field carries the server's check flag as text.
                String isCheck = result.getData();

                //if need check side effect, show confirm dialog
                if (TextUtils.isEmpty(isCheck) || !Boolean.parseBoolean(isCheck)) {
                    msgToastLong(result.getErrorMsg());
                }
                else {
                    showConfirmDialog("提示", result.getErrorMsg(),
                            (dialog, which) -> {
                                // Repeats with the same decision and note, now with isCheck true.
                                auditVerify(auditType, note, true);
                            });
                }
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // First load of the rows, run once the model is bound, since onReload uses mModel.
        onReload(null);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        // The literal 0 is COMMONJUMP, so the audit mode and the bill-view mode use different row
        // layouts.
        return (permissionType == 0 ? R.layout.activity_show_temp_store_sales_audit_detail_list : R.layout.activity_special_verificationdetail);
    }

    @Override
    public List<TempSalesDetail> getLeftRvList() {
        // Both columns return the same list instance from the model, so row i on the left and row
        // i on the right always describe the same detail.
        return mModel.getVerifyDetailList();
    }

    @Override
    public List<TempSalesDetail> getRightRvList() {
        return mModel.getVerifyDetailList();
    }

    @Override public void initLeftRvHead(View vHeaderView) {
        ((TextView)vHeaderView.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override public void initRightRvHead(View vHeaderView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempSalesDetail data, int position) {
        ((TextView)holder.getView(R.id.tv)).setText(data.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempSalesDetail data, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempSalesDetail data, int position) {
        /*1:选择,2:替换,3:另增*/
        if (data.Type.equals("选择") || data.Type.equals("1")) holder.setTextColor(R.id.tv, Color.RED);
        else if (data.Type.equals("替换") || data.Type.equals("2")) holder.setTextColor(R.id.tv, Color.BLUE);
        else if (data.Type.equals("另增") || data.Type.equals("3")) holder.setTextColor(R.id.tv, Color.GREEN);
        else holder.setTextColor(R.id.tv, ContextCompat.getColor(VerificationVerifyDetailActivity.this, R.color.font_202020));
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempSalesDetail bean) {
        // Only bill-view rows whose Type is the code "2" or "3" get the delete and edit popup; the
        // label forms of these types are not matched here.
        if (permissionType == SPECIALJUMP && (bean.Type.equals("2") || bean.Type.equals("3"))) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(new LongClickFunction(1, getString(R.string.delete), (view1) -> {
                StringBuilder builder = new StringBuilder();
                builder.append("确认删除货号为：");
                builder.append("\"").append(bean.ProductNo).append("\"").append("的明细吗?");
                showConfirmDialog("确认删除", builder.toString(), (dialog, which) -> {
                    deleteDetail(bean.Id);
                });
            }));
            functions.add(new LongClickFunction(2, getString(R.string.edit), (view1) -> {
                gotoEditActivity(bean);
            }));
            LongClickShowPop.showPopWindows(new LongClickShowPop(VerificationVerifyDetailActivity.this, functions), view);
        }
        // The base handling runs whether or not the popup was shown.
        return super.onContentItemLongClick(view, holder, position, bean);
    }

    private void deleteDetail(int id) {
        showProgressDialog();
        Parameter parameter = new Parameter();
        parameter.addParams("Id", id);
        // On success the rows are fetched again, so the deleted detail disappears and the totals
        // are recomputed.
        Api.post("api/Sell/ClientTempSalesApply/DelDetail/", parameter, new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult data) {
                msgToast(data.getOkMsg());
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    /**
     * Opens the exchange/add editor in edit mode for one row: the detail type picks EXCHANGEGOODS
     * for 2 or 替换 and MAKEUPGOODS for 3 or 另增, and both the header bill and the row are passed
     * along.
     */
    private void gotoEditActivity(TempSalesDetail bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", tempSales);
        if (bean.Type.equals("替换") || bean.Type.equals("2")) bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.EXCHANGEGOODS);
        else if (bean.Type.equals("另增") || bean.Type.equals("3")) bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.MAKEUPGOODS);
        bundle.putBoolean("is_edit", true);
        bundle.putParcelable("parcelable_bean_temp_sales_detail", bean);
        JumpUtil.GotoActivity(this, bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
    }

    @Override
    public void onReload(View view) {
        // The model clears and refills the shared list before this callback runs, so the refresh
        // below draws the new rows and checkHaveSelectItem reads them.
        mModel.getVerifyDetailListFromServer(tempSales.Id, permissionType, new MVPApiListener<List<TempSalesDetail>>() {
            @Override
            public void onSuccess(List<TempSalesDetail> data) {
                refreshRecyclerView();
                checkHaveSelectItem();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();

        // An empty item text means the entry is hidden, so clicks on it are ignored; in bill-view
        // mode checkHaveSelectItem sets or clears this text.
        if (mTvRightItem == null || mTvRightItem.getText().toString().equals("")) return;
        // From the bill view the entry opens the exchange editor for the bill.
        if (permissionType == SPECIALJUMP) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", tempSales);
            bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.EXCHANGEGOODS);
            JumpUtil.GotoActivity(this, bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", tempSales);
            // From the audit view the entry opens this screen again in bill-view mode, with the
            // bill's header fields described for the header display.
            ArrayList<SingleStringMap> headFields = new ArrayList<>();
            headFields.add(new SingleStringMap("Code", "单号:", 1, true));
            headFields.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
            headFields.add(new SingleStringMap("TypeName", "单据类型:", 0));
            // This sets TypeName on the shared bill object before it is wrapped, so the header
            // shows this bill type.
            tempSales.TypeName = "暂存核销审核单";
            ArrayList<SingleStringMap> extraFields = new ArrayList<>();
            extraFields.add(new SingleStringMap("CompanyName", "公司名称:"));
            extraFields.add(new SingleStringMap("ServiceName", "业务单元:"));
            wrapShowHeadObjBundle(bundle, tempSales, headFields, extraFields);
            bundle.putInt("jump_type", SPECIALJUMP);
            Intent intent = new Intent(VerificationVerifyDetailActivity.this, VerificationVerifyDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        // As with the first right item, an empty text means the entry is hidden and the click is
        // ignored.
        if (mTvRightItem2 == null || mTvRightItem2.getText().toString().equals("")) return;
        if (permissionType == SPECIALJUMP) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", tempSales);
            bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.MAKEUPGOODS);
            JumpUtil.GotoActivity(this, bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
        }
    }

    @Override
    public void onCenterBtnClick(View view) {
        super.onCenterBtnClick(view);

        // The dialog is built in initView, so it exists by the time the button can be clicked.
        dialog.show();
    }

    private void checkHaveSelectItem() {
        // Only the bill view offers the "HH" entry, shown when any row has type 选择 (code "1").
        if (permissionType == COMMONJUMP) return;
        for (TempSalesDetail bean : getRightRvList()) {
            if (bean.Type.equals("选择") || bean.Type.equals("1")) {
                setRightItemText("HH");
                break;
            }
            else {
                // Runs for each non-matching row before a match, then a later 选择 row sets "HH"; a
                // 选择 or "1" row anywhere in the list shows the entry.
                setRightItemText("");
            }
        }
    }

    @Override
    protected String getCountedString() {
        // Splits the rows into before-exchange and after-exchange totals. Type 1 rows count only
        // before, type 2 and 3 rows only after, and any other row counts on both sides. For
        // example, rows (type 1, qty 2, price 10), (type 2, qty 1, price 15) and (type 0, qty 3,
        // price 5) give before 5 pieces and 35.00, and after 4 pieces and 30.00.
        double beforePrice = 0.00d;
        double afterPrice = 0.00d;
        int beforeQuantity = 0;
        int afterQuantity = 0;
        for (TempSalesDetail bean : getRightRvList()) {
            if (bean.Type.equals("选择") || bean.Type.equals("1")) {
                beforeQuantity += bean.Quantity;
                beforePrice = addPrice(beforePrice, bean);
            }
            else if (bean.Type.equals("替换") || bean.Type.equals("2") || bean.Type.equals("另增") || bean.Type.equals("3")) {
                afterQuantity += bean.Quantity;
                afterPrice = addPrice(afterPrice, bean);
            }
            else {
                beforeQuantity += bean.Quantity;
                beforePrice = addPrice(beforePrice, bean);
                afterQuantity += bean.Quantity;
                afterPrice = addPrice(afterPrice, bean);
            }
        }
        StringBuilder builder = new StringBuilder();
        // The audit view shows only the before totals, and the bill view shows both lines.
        if (permissionType == COMMONJUMP) {
            builder.append("总数量:");
            builder.append(beforeQuantity);
            builder.append("\t\t\t");
            builder.append("总金额:");
            builder.append(StringUtil.format2Point(beforePrice));
        }
        else {
            builder.append("替换前数量:");
            builder.append(beforeQuantity);
            builder.append("\t\t");
            builder.append("替换前金额:");
            builder.append(StringUtil.format2Point(beforePrice));
            builder.append("\t\t\n");
            builder.append("替换后数量:");
            builder.append(afterQuantity);
            builder.append("\t\t");
            builder.append("替换后金额:");
            builder.append(StringUtil.format2Point(afterPrice));
            builder.append("\t\t");
        }
        return builder.toString();
    }

    /**
     * Adds price × quantity to the running sum, taking UnitPrice in the audit view and Price in
     * the bill view. Commas are stripped first, so "1,234.50" parses as 1234.5; a value that still
     * isn't a number throws NumberFormatException.
     */
    private double addPrice(double sum, TempSalesDetail bean) {
        double price = 0.00D;
        int quantity = 0;
        if (permissionType == COMMONJUMP) {
            price = Double.parseDouble(bean.UnitPrice.replace(",", ""));
            quantity = bean.Quantity;
        }
        else {
            price = Double.parseDouble(bean.Price.replace(",", ""));
            quantity = bean.Quantity;
        }
        return sum + (price * quantity);
    }

    @Override
    public void showToast(String msg) {
        // Implements the contract's toast callback with the base toast.
        msgToast(msg);
    }
}
