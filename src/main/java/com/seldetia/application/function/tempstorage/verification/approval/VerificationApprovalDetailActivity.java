/*
 * Shows the detail rows of one temporary stock-in bill in a two-pane list and lets the user
 * approve it or send it back. The "jump_type" extra sets the mode. COMMON_JUMP, the default, shows
 * the approve button and an order-list link. SPECIAL_JUMP, opened from that link, uses another row
 * layout, adds long-click edit and delete, and links to exchange and make-up screens. Rows live in
 * the model's verify detail list, which onReload fills after binding and on RxBus refresh events;
 * the totals are recomputed from the same list.
 */
package com.seldetia.application.function.tempstorage.verification.approval;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationExchangeAndMakeUpGoodsActivity;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyContract;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyModel;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyPresenter;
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

/**@Descp: 销售售后 验货 审核 临时入库单 明细列表 */
public class VerificationApprovalDetailActivity extends BaseDetailListToolbarActivity<VerificationVerifyPresenter, VerificationVerifyModel, TempSalesDetail, TempSalesDetail> implements VerificationVerifyContract.View {


    //接收类型参数、通用跳转、特殊跳转
    public static final int COMMON_JUMP = 0;
    /**
     * Values stored under the "jump_type" extra. checkHaveSelectItem compares against the literal
     * 0, which equals COMMON_JUMP.
     */
    public static final int SPECIAL_JUMP = 1;

    /**
     * Bill read from "parcelable_bean". Its Id keys every server call, and its WfStatus decides
     * whether the approve button shows.
     */
    private TempSales tempSales;
    private int permissionType;
    /**
     * Built once in initView and shown again on each tap of the approve button.
     */
    private MaterialDialog dialog;//审核选择对话框

    @Override
    protected void initData() {
        Intent intent = getIntent();
        tempSales = intent.getParcelableExtra("parcelable_bean");
        // A missing extra means COMMON_JUMP, which is what the static jump method produces because
        // it never sets "jump_type".
        permissionType = intent.getIntExtra("jump_type", COMMON_JUMP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // auditVerify posts VERIFICATION_VERIFY_DETAIL, so a successful audit closes every open
        // instance of this screen. That includes the common-mode instance that opened a
        // special-mode one.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.VERIFICATIONVERIFYDETAILLIST)
                .subscribe(action -> onReload(null));
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.VERIFICATION_VERIFY_DETAIL)
                .subscribe(action -> finish());
    }

    @Override
    public void initView() {
        super.initView();
        // Both right items start empty. The click handlers ignore an empty item, so in special
        // mode they stay inert unless later code sets their text.
        setRightItem2Text("");
        setRightItemText("");

        if (permissionType == COMMON_JUMP) {
            setTitle("审批明细");
            setRightItemText("订单列表");
        } else {

            setTitle(getStringByRes(R.string.bill_detail));
        }

        setCenterBtnText("审批");
        setRightBtnVisibility(View.GONE);
        if (permissionType != COMMON_JUMP) {
            setCenterBtnVisibility(View.GONE);
        }

        if (permissionType == COMMON_JUMP) {
            // In common mode, a bill whose WfStatus equals WFSTATUS_EXECUTE gets no approve
            // button. Special mode hides the button whatever the status.
            if (tempSales.WfStatus == TempSales.WFSTATUS_EXECUTE) setCenterBtnVisibility(View.GONE);
        }

        // Agree sends state 99 with the optional opinion text. Return sends state 0 but needs a
        // non-empty opinion. The neutral button only closes the dialog. The "" + prefix only makes
        // the text a String.
        dialog = new MaterialDialog.Builder(this).
                title("审批").customView(R.layout.view_only_edittext, true).
                positiveText(getStringByRes(R.string.agree)).positiveColor(getResources().getColor(R.color.red)).
                negativeText(getStringByRes(R.string.re_back)).negativeColor(getResources().getColor(R.color.blue)).
                neutralText(getStringByRes(R.string.cancel)).
                onPositive((dialog, which) -> auditVerify(99, "" + ((EditText) dialog.findViewById(R.id.opinion)).getText().toString())
                ).
                onNegative((dialog, which) -> {
                    String reason = "" + ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                    // An empty opinion shows a toast and sends no request.
                    if (reason.equals("")) {
                        msgToast("退回必须填写审批意见!");
                    } else {
                        auditVerify(0, reason);
                    }
                }).
                build();
    }

    /**
     * state is 99 for agree and 0 for return, as passed by the dialog. On success it shows the
     * server message, posts two list refreshes and a finish event, then closes itself. On failure
     * it dismisses the progress dialog and the screen stays open.
     */
    private void auditVerify(int state, String auditText) {
        showProgressDialog();
        mModel.auditApprovalItem(tempSales.Id, state, auditText, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult bean) {
                msgToast(bean.getOkMsg());
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWVERIFICATIONVIRIFYITEMLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
                RxBus.getInstance().post(new FinishAction(FinishAction.VERIFICATION_VERIFY_DETAIL));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load waits until binding has completed, because onReload uses mModel.
        onReload(null);
    }

    //右侧布局
    @Override
    public int getRightRvItemLayoutId() {
        // The right-hand row layout depends on the mode, so special mode can show different
        // columns for the same rows.
        if (permissionType == COMMON_JUMP) {
            return R.layout.activity_show_outverify_detail_list;
        } else {
            return R.layout.activity_special_verificationdetail;
        }
    }

    //左侧双向列表主体内容数据(左)
    @Override
    public List<TempSalesDetail> getLeftRvList() {
        // Both panes read the same model list, so left and right rows line up by position.
        return mModel.getVerifyDetailList();
    }

    //填充数据(右)
    @Override
    public List<TempSalesDetail> getRightRvList() {
        return mModel.getVerifyDetailList();
    }

    //左侧双向列表标题头视图(左)
    @Override
    public void initLeftRvHead(View headerView) {
        TextView tvCommon = headerView.findViewById(R.id.tv);
        tvCommon.setText(getStringByRes(R.string.product_no));

    }

    //初始化填充每行左侧原始商品编码
    @Override
    public void convertLeftRvItem(ViewHolder holder, TempSalesDetail data, int position) {
        holder.setText(R.id.tv, data.ProductNo);
    }

    //初始化填充每行右侧数据
    @Override
    public void convertRightRvItem(ViewHolder holder, TempSalesDetail data, int position) {
        View container1 = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(container1, R.id.container, data);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempSalesDetail data, int position) {
        // Type holds either a text label or its numeric code. "选择"/"1" turns red, "替换"/"2" blue
        // and "另增"/"3" green, using ARGB ints. Any other value, such as "0", keeps the default
        // color.
        if (data.Type.equals("选择") || data.Type.equals("1")) {
            holder.setTextColor(R.id.tv, 0xffff0000);
        } else if (data.Type.equals("替换") || data.Type.equals("2")) {
            holder.setTextColor(R.id.tv, 0xff0000ff);
        } else if (data.Type.equals("另增") || data.Type.equals("3")) {
            holder.setTextColor(R.id.tv, 0xff00ff00);
        }
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempSalesDetail data) {
        // The popup appears only in special mode and only for rows whose Type is not "0". super's
        // result is returned in every case.
        if (permissionType == SPECIAL_JUMP && !data.Type.equals("0")) {
            List<LongClickFunction> longClickFunctions = new ArrayList<>();
            longClickFunctions.add(new LongClickFunction(1, getStringByRes(R.string.delete), (v) -> {
                // Deleting asks for confirmation first, naming the row's ProductNo, then removes
                // the row by its Id.
                showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, data.ProductNo), (materialDialog, dialogAction) -> deleteDetail(data.Id));
            }));
            longClickFunctions.add(new LongClickFunction(2, getStringByRes(R.string.edit), (v) -> {
                gotoEditActivity(data);
            }));
            LongClickShowPop longClickShowPop = new LongClickShowPop(this, longClickFunctions);
            LongClickShowPop.showPopWindows(longClickShowPop, view);
        }
        return super.onContentItemLongClick(view, viewHolder, position, data);
    }

    /**
     * Posts the row Id straight to the DelDetail endpoint through Api rather than through the
     * model.
     */
    private void deleteDetail(int id) {
        showProgressDialog();
        Parameter parameter = new Parameter().addParams("Id", id);
        Api.post("api/Sell/ClientTempSalesApply/DelDetail/", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult bean) {
                msgToast(bean.getOkMsg());
                // Only the success path reloads. The progress dialog shown before the request is
                // dismissed on both paths, by msgToast.
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    private void gotoEditActivity(TempSalesDetail data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", tempSales);
        // The row's Type picks the target mode: a replace row opens EXCHANGEGOODS and an added row
        // opens MAKEUPGOODS. A "选择"/"1" row gets no jump_type at all. is_edit plus the row itself
        // open the target in edit mode.
        if (data.Type.equals("替换") || data.Type.equals("2")) {
            bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.EXCHANGEGOODS);
        } else if (data.Type.equals("另增") || data.Type.equals("3")) {
            bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.MAKEUPGOODS);
        }
        bundle.putBoolean("is_edit", true);
        bundle.putParcelable("parcelable_bean_temp_sales_detail", data);
        ActivityUtils.startActivity(bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
    }

    //查询所有明细数据
    @Override
    public void onReload(View view) {
        // The callback ignores the list it is handed. refreshRecyclerView rereads rows through
        // getLeftRvList and getRightRvList from mModel.getVerifyDetailList. checkHaveSelectItem
        // runs after the refresh and reads the same list.
        mModel.getApprovalDetailListFromServer(tempSales.Id, permissionType, new MVPApiListener<List<TempSalesDetail>>() {
            @Override
            public void onSuccess(List<TempSalesDetail> bean) {
                refreshRecyclerView();
                checkHaveSelectItem();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });

    }

    //右侧按钮点击事件(跳转到订单列表)
    @Override
    protected void onRightItemClick() {
        // In special mode this opens the exchange screen for the bill. In common mode it opens
        // another instance of this activity for the same bill in SPECIAL_JUMP mode.
        if (mTvRightItem != null && !mTvRightItem.getText().toString().equals("")) {
            //判断跳转类型
            if (permissionType == SPECIAL_JUMP) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_bean", tempSales);
                bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.EXCHANGEGOODS);
                JumpUtil.GotoActivity(this, bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_bean", tempSales);
                bundle.putInt("jump_type", SPECIAL_JUMP);
                Intent intent = new Intent(VerificationApprovalDetailActivity.this, VerificationApprovalDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onRightItem2Click() {
        // This item acts only in special mode, where it opens the make-up screen. In common mode a
        // tap does nothing even when the text is set.
        if (mTvRightItem2 == null || mTvRightItem2.getText().toString().equals("")) return;
        //判断跳转类型
        //特殊的才需要新增数据
        if (permissionType == SPECIAL_JUMP) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", tempSales);
            bundle.putInt("jump_type", VerificationExchangeAndMakeUpGoodsActivity.MAKEUPGOODS);
            ActivityUtils.startActivity(bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
        }
    }

    @Override
    public void onCenterBtnClick(View view) {
        dialog.show();
    }

    private void checkHaveSelectItem() {
        // Common mode returns here, so the "订单列表" text set in initView is left as it is.
        if (permissionType == 0) return;
        List<TempSalesDetail> tempSalesDetails = getRightRvList();
        for (TempSalesDetail tempSalesDetail : tempSalesDetails) {
            // The text label "选择" and its code "1" count here. The text becomes "HH" if any
            // row matches, and stays unchanged if the list is empty.
            if (tempSalesDetail.Type.equals("选择") || tempSalesDetail.Type.equals("1")) {
                setRightItemText("HH");
                break;
            } else {
                setRightItemText("");
            }
        }
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    //计算总额
    @Override
    protected String getCountedString() {
        //替换前的数量金额
        int leftQuantity = 0;
        // The left totals are amounts before replacement and the right totals are amounts after
        // it. Which rows count on each side depends on Type below.
        double leftPrice = 0;
        //替换后的数量金额
        int rightQuantity = 0;
        double rightPrice = 0;
        //选择或者变换前
        for (TempSalesDetail data : getRightRvList()) {
            // Example in common mode: a row with Type "1", Quantity 2 and UnitPrice "1,000.50"
            // plus a row with Type "0", Quantity 1 and UnitPrice "10". The left quantity is 3 and
            // the left amount is 2*1000.5+10 = 2011.0. The "0" row falls into the else branch, so
            // it counts on both sides.
            if (data.Type.equals("选择") || data.Type.equals("1")) {
                leftQuantity += data.Quantity;
                leftPrice = addPrice(leftPrice, data);
            } else if (data.Type.equals("替换") || data.Type.equals("2") || data.Type.equals("另增") || data.Type.equals("3")) {
                rightQuantity += data.Quantity;
                rightPrice = addPrice(rightPrice, data);
            } else {
                //默认所有项都算
                leftQuantity += data.Quantity;
                leftPrice = addPrice(leftPrice, data);
                rightQuantity += data.Quantity;
                rightPrice = addPrice(rightPrice, data);
            }
        }
        StringBuilder countedBuilder = new StringBuilder();
        // Common mode shows only the left totals. Special mode shows before and after totals on
        // two lines.
        if(permissionType==COMMON_JUMP){
            countedBuilder.append("总数量:").append(leftQuantity).append("\t");
            countedBuilder.append("总金额:").append(StringUtil.format2Point(leftPrice));
        }else {
            countedBuilder.append("替换前数量:").append(leftQuantity).append("\t");
            countedBuilder.append("替换前金额:").append(StringUtil.format2Point(leftPrice)).append("\t");
            countedBuilder.append("\r\n");
            countedBuilder.append("替换后数量:").append(rightQuantity).append("\t");
            countedBuilder.append("替换后金额:").append(StringUtil.format2Point(rightPrice));
        }
        return countedBuilder.toString();
    }

    private double addPrice(double total, TempSalesDetail data) {
        double currentPrice;
        if (permissionType == COMMON_JUMP) {
            // Commas are stripped before parsing, so "1,250.00" becomes 1250.0. Common mode prices
            // by UnitPrice and special mode by Price. Text that cannot be parsed after that throws
            // NumberFormatException.
            currentPrice = Double.parseDouble(data.UnitPrice.replace(",", ""));
            return total + (currentPrice * data.Quantity);
        } else {
            currentPrice = Double.parseDouble(data.Price.replace(",", ""));
            return total + (currentPrice * data.Quantity);
        }
    }

    /**
     * Sets no "jump_type", so the screen it opens is always in COMMON_JUMP mode.
     */
    public static void jump(Parcelable data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", data);
        ActivityUtils.startActivity(bundle, VerificationApprovalDetailActivity.class);
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void initRightRvHead(View view) {

    }
}
