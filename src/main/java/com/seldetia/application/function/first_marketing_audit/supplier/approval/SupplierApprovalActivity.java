/*
 * Shows one supplier record's details and lets the user approve, reject, file or sync it,
 * depending on the page type passed in. initData reads the page type and a SupplierItemBean from
 * the launching Intent, and initView relies on that bean to fill three groups of text views and to
 * wire the action buttons to dialogs. Each dialog choice calls the presenter, which reports back
 * through approvalSuccess or recordAndSyncSuccess. Those callbacks post an RxBus UpdateListAction
 * so list screens can refresh, then close this screen.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.function.first_marketing_audit.supplier.producer_customer.ProducerAndCustomerActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

/**
 * Implements the contract's View callbacks; mPresenter, used by the action helpers below, is
 * inherited from ToolbarActivity rather than declared here.
 */
public class SupplierApprovalActivity extends ToolbarActivity<SupplierApprovalPresenter, SupplierApprovalModel> implements SupplierApprovalContract.View {
    /**
     * Each ViewInject field is bound by xUtils to the layout view with the given id, and initView
     * and the inject helpers only write text into them.
     */
    @ViewInject(R.id.tvName)
    AppCompatTextView mTvName; //供应商
    @ViewInject(R.id.tvProductionNo)
    AppCompatTextView mTvProductionNo; //生产经营许可证号/体检编号
    @ViewInject(R.id.tvProductionNoDate)
    AppCompatTextView mTvProductionNoDate; //生产经营许可证有效期/体检有效期
    @ViewInject(R.id.tvBusNo)
    AppCompatTextView mTvBusNo; //营业执照号码
    @ViewInject(R.id.tvBusNoDate)
    AppCompatTextView mTvBusNoDate; //营业执照有效期
    @ViewInject(R.id.tvProductionTwoNo)
    AppCompatTextView mTvProductionTwoNo; //备注
    @ViewInject(R.id.tvAgentCode)
    AppCompatTextView mTvAgentCode; //业务员工号
    @ViewInject(R.id.tvTypeName)
    AppCompatTextView mTvTypeName; //供应商类型
    @ViewInject(R.id.tvTaxRate)
    AppCompatTextView mTvTaxRate; //税率
    @ViewInject(R.id.tvLegalPerson)
    AppCompatTextView mTvLegalPerson; //法人
    @ViewInject(R.id.tvRegisterPlace)
    AppCompatTextView mTvRegisterPlace; //开户地点
    @ViewInject(R.id.tvTelephone)
    AppCompatTextView mTvTelephone; //电话
    @ViewInject(R.id.tvRegCode)
    AppCompatTextView mTvRegCode; //生产经营许可
    @ViewInject(R.id.tvRegisterTime)
    AppCompatTextView mTvRegisterTime; //注册商标时间
    @ViewInject(R.id.tvNotOverDue)
    AppCompatTextView mTvNotOverDue; //商标是否过期
    @ViewInject(R.id.tvRegAddr)
    AppCompatTextView mTvRegAddr; //商标类型
    @ViewInject(R.id.tvCompany)
    AppCompatTextView mTvCompanyName; //公司
    @ViewInject(R.id.tvWfStatusName)
    AppCompatTextView mTvWfStatusName; //单据状态
    @ViewInject(R.id.tvBillDate)
    AppCompatTextView mTvBillDate; //提交日期
    @ViewInject(R.id.tvCode)
    AppCompatTextView mTvBillCode; //单据编号
    @ViewInject(R.id.tvBuyModelName)
    AppCompatTextView mTvBuyModelName; //采购方式

    /**
     * Tapping this title collapses or expands the container below it and swaps its arrow icon, see
     * initEvent.
     */
    @ViewInject(R.id.tvTitleBusinessInfo)
    AppCompatTextView mTvTitleBusinessInfo; //商务信息 title
    @ViewInject(R.id.llBusinessInfoContainer)
    LinearLayoutCompat mLlBusinessInfoContainer; //商务信息容器
    @ViewInject(R.id.tvLookOperateRecord)
    AppCompatTextView mTvLookOperateRecord; //查看操作记录 textView
    /**
     * Label and click action are set in initView from the page type and, for page type 4, from
     * WfStatus.
     */
    @ViewInject(R.id.tvApproval)
    AppCompatTextView mTvApproval; //审核/备案 textView
    /**
     * Made visible only for page type 4 with WfStatus 5, and hidden for WfStatus 6.
     */
    @ViewInject(R.id.tvOperate2)
    AppCompatTextView mTvOperate2; //备案 textView

    @ViewInject(R.id.tvBusinessModelName)
    AppCompatTextView mTvBusinessModelName; //业务模式
    @ViewInject(R.id.tvBusinessTypeNote)
    AppCompatTextView mTvBusinessTypeNote; //经营范围
    @ViewInject(R.id.tvBusinessTypeName)
    AppCompatTextView mTvBusinessTypeName; //经营品类
    @ViewInject(R.id.tvAnnualSalesVolumeName)
    AppCompatTextView mTvAnnualSalesVolumeName; //年营业额
    @ViewInject(R.id.tvIncreaseBusinessModelName)
    AppCompatTextView mTvIncreaseBusinessModelName; //加价业务模式
    @ViewInject(R.id.tvIncreaseBusinessNote)
    AppCompatTextView mTvIncreaseBusinessNote; //加价经营范围
    @ViewInject(R.id.tvServiceCode)
    AppCompatTextView mTvServiceCode; //专员号
    @ViewInject(R.id.tvTradingPrice)
    AppCompatTextView mTvTradingPrice; //转单价
    @ViewInject(R.id.tvOperationServiceRate)
    AppCompatTextView mTvOperationServiceRate; //营运服务费实收率
    @ViewInject(R.id.tvSCFRate)
    AppCompatTextView mTvSCFRate; //供应链融资服务费实收率
    @ViewInject(R.id.tvSPDDiscount)
    AppCompatTextView mTvSPDDiscount; //现款返点实收率
    @ViewInject(R.id.tvSCFNote)
    AppCompatTextView mTvSCFNote; //融资服务备注
    @ViewInject(R.id.tvAccountPeriodName)
    AppCompatTextView mTvAccountPeriodName; //账款帐期
    @ViewInject(R.id.tvAccountPeriodNote)
    AppCompatTextView mTvAccountPeriodNote; //账期特殊说明
    @ViewInject(R.id.tvIncreaseBusinessProductNote)
    AppCompatTextView mTvIncreaseBusinessProductNote; //加价经营品种

    /**
     * Defaults to 2 when the Intent has no "page_type" extra. The title is chosen by checking 2
     * and 3, but the actions are chosen by checking 4, so the two checks can disagree for other
     * values.
     */
    private int mPageType = 2; //页面类型: 2:供货者审批, 3: 财务总监, 4:备案/同步
    /**
     * Built once in initView for every page type except 4 and reused on each click; it stays null
     * for page type 4.
     */
    private MaterialDialog mApprovalDialog; //审批 dialog
    /**
     * The record shown and acted on; its Id is sent with every presenter call, and
     * injectBaseInfoField rewrites its date fields in place.
     */
    private SupplierItemBean mItemBean;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_supplier_approval;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras keep the defaults: page type 2 and a null bean.
            mPageType = intent.getIntExtra("page_type", 2);
            mItemBean = intent.getParcelableExtra("parcelable_bean");
        }
    }

    @Override
    protected void initView() {
        // Without a bean nothing is set up: no title, no field text, no button listeners and no
        // initEvent handlers.
        if (mItemBean == null) return;
        // Page types 2 and 3 each get their own approval title, and any other value gets the
        // filing/sync title.
        if (mPageType == 2)
            setTitle("供货者审批明细");
        else if (mPageType == 3)
            setTitle("财务总监审批明细");
        else
            setTitle("供货者备案/同步");
        // The right toolbar item opens the producer/customer screen, see onRightItemClick.
        setRightItemText("厂家/客户");
        injectBaseInfoField();
        injectBillInfoField();
        injectBusinessInfoField();

        // WfStatus 5 offers sync on the main button and filing on the second button, while
        // WfStatus 6 offers filing alone on the main button. Any other status leaves both buttons
        // without a handler.
        if (mPageType == 4) {
            //备案/同步
            if (mItemBean.WfStatus == 5) {
                mTvApproval.setText("同步");
                mTvOperate2.setText("备案");
                mTvOperate2.setVisibility(View.VISIBLE);
                // Approve and reject both show progress and call recordAndSync with isRecord true
                // and the choice as flag. The neutral button has no callback, so it only closes
                // the dialog.
                ClickUtils.applySingleDebouncing(mTvOperate2, v -> new MaterialDialog.Builder(this).title("备案结果")
                        .content("是否同意备案？")
                        .positiveText("批准")
                        .positiveColor(getResources().getColor(R.color.red))
                        .negativeText("不批准")
                        .negativeColor(getResources().getColor(R.color.blue))
                        .neutralText("取消")
                        .onPositive((dialog, which) -> {
                            showProgressDialog();
                            recordAndSync(true, true);
                        })
                        .onNegative((dialog, which) -> {
                            showProgressDialog();
                            recordAndSync(true, false);
                        })
                        .show()
                );
                // A null Name shows as an empty name in the prompt.
                ClickUtils.applySingleDebouncing(mTvApproval, v -> showConfirmDialog("提示", "确认要同步名为\"".concat(StringUtils.null2Length0(mItemBean.Name)).concat("\"的记录吗？"), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Sync runs only after the confirm dialog; it sends isRecord false, and
                        // flag false is passed because only filing uses it.
                        recordAndSync(false, false);
                    }
                }));
            } else if (mItemBean.WfStatus == 6) {
                // Replaces the filing/sync title set above, since this status offers filing alone.
                setTitle("供货者备案");
                mTvApproval.setText("备案");
                mTvOperate2.setVisibility(View.GONE);
                // Same filing dialog as for WfStatus 5, but attached to the main button because
                // the second button is hidden.
                ClickUtils.applySingleDebouncing(mTvApproval, v -> new MaterialDialog.Builder(this).title("备案结果")
                        .content("是否同意备案？")
                        .positiveText("批准")
                        .positiveColor(getResources().getColor(R.color.red))
                        .negativeText("不批准")
                        .negativeColor(getResources().getColor(R.color.blue))
                        .neutralText("取消")
                        .onPositive((dialog, which) -> {
                            showProgressDialog();
                            recordAndSync(true, true);
                        })
                        .onNegative((dialog, which) -> {
                            showProgressDialog();
                            recordAndSync(true, false);
                        })
                        .show()
                );
            }
        } else {
            //审批
            View rootView = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
            ((AppCompatTextView) rootView.findViewById(R.id.tv)).setText("原因:");
            // Approval dialog for page types 2, 3 and any value other than 4. Its custom view
            // comes from view_only_edittext, and the reason is read from its EditText with id
            // opinion.
            mApprovalDialog = new MaterialDialog.Builder(this).title("审批结果")
                    .customView(rootView, true)
                    .positiveText("批准")
                    .positiveColor(getResources().getColor(R.color.red))
                    .negativeText("不批准")
                    .negativeColor(getResources().getColor(R.color.blue))
                    .neutralText("取消")
                    .onPositive((dialog, which) -> {
                        showProgressDialog();
                        // Approving sends whatever reason was typed, and an empty reason is
                        // allowed.
                        approval(true, "" + ((EditText) dialog.findViewById(R.id.opinion)).getText().toString());
                    })
                    .onNegative((dialog, which) -> {
                        String reason = ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                        // Rejecting needs a reason: an empty field shows a toast and returns
                        // before any request is sent. A reason made only of spaces is not equal to
                        // "" and goes through.
                        if (reason.equals("")) {
                            msgToast("不批准必须填写原因!");
                            return;
                        }
                        showProgressDialog();
                        approval(false, reason);
                    }).build();
            // The debounced click shows the reused dialog only when it is not already on screen,
            // so repeated taps cannot stack it.
            ClickUtils.applySingleDebouncing(mTvApproval, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mApprovalDialog != null && !mApprovalDialog.isShowing())
                        mApprovalDialog.show();
                }
            });
        }
        // Called last, so the toggle and record handlers are only wired when a bean exists.
        initEvent();
    }

    private void approval(boolean flag, String reason) {
        // Forwards the page type with the bill Id, so the presenter chooses the request from the
        // page type plus the flags.
        mPresenter.approval(mPageType, mItemBean.Id, flag, reason);
    }

    private void recordAndSync(boolean isRecord, boolean flag) {
        // isRecord true means file the record, with flag as approve or reject; isRecord false
        // means sync.
        mPresenter.recordAndSync(mPageType, mItemBean.Id, isRecord, flag);
    }

    @Override
    public void approvalSuccess(boolean flag) {
        // For page type 2, the supplier approval list is always refreshed, and an approval also
        // refreshes the business master approval list. Other page types refresh only the business
        // master list. For example, a type 2 reject posts one action, a type 2 approve posts two,
        // and a type 3 result posts one.
        if (mPageType == 2) {
            if (flag) RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SUPPLIER_BUSSINESS_MASTER_APPROVAL_UPDATE_LIST));
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SUPPLIER_APPROVAL_UPDATE_LIST));
        } else
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SUPPLIER_BUSSINESS_MASTER_APPROVAL_UPDATE_LIST));
        finish();
    }

    @Override
    public void recordAndSyncSuccess() {
        // One refresh action for the filing/sync list covers both filing and sync results before
        // the screen closes.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SUPPLIER_RECORD_AND_SYNC_UPDATE_LIST));
        finish();
    }

    /**
     * Every value goes through StringUtil.empty2Nothing before display. Each validity range is
     * shown as "begin 至 end" only when both ends are non-empty; otherwise the empty string is
     * passed on.
     */
    private void injectBaseInfoField() {
        if (mItemBean == null) return;
        mTvName.setText(StringUtil.empty2Nothing(mItemBean.Name));
        mTvTypeName.setText(StringUtil.empty2Nothing(mItemBean.TypeName));
        mTvAgentCode.setText(StringUtil.empty2Nothing(mItemBean.AgentCode));
        mTvTaxRate.setText(StringUtil.empty2Nothing(mItemBean.TaxRate));
        mTvLegalPerson.setText(StringUtil.empty2Nothing(mItemBean.LegalPerson));
        mTvRegisterPlace.setText(StringUtil.empty2Nothing(mItemBean.RegisterPlace));
        mTvTelephone.setText(StringUtil.empty2Nothing(mItemBean.Telephone));
        mTvRegCode.setText(StringUtil.empty2Nothing(mItemBean.RegCode));
        String registerDate = "";
        if (!TextUtils.isEmpty(mItemBean.RegisterBegin) && !TextUtils.isEmpty(mItemBean.RegisterEnd)) {
            // A timestamp containing a time part is cut at the first uppercase T, so a value
            // shaped "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd". The cut value is stored back into
            // the bean.
            if (mItemBean.RegisterBegin.toLowerCase(Locale.getDefault()).contains("t"))
                mItemBean.RegisterBegin = mItemBean.RegisterBegin.split("T")[0];
            if (mItemBean.RegisterEnd.toLowerCase(Locale.getDefault()).contains("t"))
                mItemBean.RegisterEnd = mItemBean.RegisterEnd.split("T")[0];
            registerDate = registerDate.concat(mItemBean.RegisterBegin).concat(" 至 ").concat(mItemBean.RegisterEnd);
        }
        mTvRegisterTime.setText(StringUtil.empty2Nothing(registerDate));
        // NotOverdue is a boolean, so this always shows one of the two yes/no strings and never
        // empty text.
        mTvNotOverDue.setText(StringUtil.empty2Nothing(mItemBean.NotOverdue ? "是" : "否"));
        mTvRegAddr.setText(StringUtil.empty2Nothing(mItemBean.RegAddr));
        mTvProductionNo.setText(StringUtil.empty2Nothing(mItemBean.ProductionNo));
        String productionDate = "";
        // The production licence range uses the same both-ends rule and T cutting as the register
        // range.
        if (!TextUtils.isEmpty(mItemBean.ProductionBegin) && !TextUtils.isEmpty(mItemBean.ProductionEnd)) {
            if (mItemBean.ProductionBegin.toLowerCase(Locale.getDefault()).contains("t"))
                mItemBean.ProductionBegin = mItemBean.ProductionBegin.split("T")[0];
            if (mItemBean.ProductionEnd.toLowerCase(Locale.getDefault()).contains("t"))
                mItemBean.ProductionEnd = mItemBean.ProductionEnd.split("T")[0];
            productionDate = productionDate.concat(mItemBean.ProductionBegin).concat(" 至 ").concat(mItemBean.ProductionEnd);
        }
        mTvProductionNoDate.setText(StringUtil.empty2Nothing(productionDate));
        mTvBusNo.setText(StringUtil.empty2Nothing(mItemBean.BusNo));
        String busDate = "";
        // The business licence range uses the same both-ends rule and T cutting.
        if (!TextUtils.isEmpty(mItemBean.BusBegin) && !TextUtils.isEmpty(mItemBean.BusEnd)) {
            if (mItemBean.BusBegin.toLowerCase(Locale.getDefault()).contains("t"))
                mItemBean.BusBegin = mItemBean.BusBegin.split("T")[0];
            if (mItemBean.BusEnd.toLowerCase(Locale.getDefault()).contains("t"))
                mItemBean.BusEnd = mItemBean.BusEnd.split("T")[0];
            busDate = busDate.concat(mItemBean.BusBegin).concat(" 至 ").concat(mItemBean.BusEnd);
        }
        mTvBusNoDate.setText(StringUtil.empty2Nothing(busDate));
        mTvProductionTwoNo.setText(StringUtil.empty2Nothing(mItemBean.ProductionTwoNo));
    }

    /**
     * Fills the bill header: company, workflow status name, submit date and bill code.
     */
    private void injectBillInfoField() {
        if (mItemBean == null) return;
        mTvCompanyName.setText(StringUtil.empty2Nothing(mItemBean.CompanyName));
        mTvWfStatusName.setText(StringUtil.empty2Nothing(mItemBean.WfStatusName));
        mTvBillDate.setText(StringUtil.empty2Nothing(mItemBean.BillDates));
        mTvBillCode.setText(StringUtil.empty2Nothing(mItemBean.Code));
    }

    private void injectBusinessInfoField() {
        if (mItemBean == null) return;
        // BuyMode is set as it stands, without passing through empty2Nothing.
        mTvBuyModelName.setText(mItemBean.BuyMode);
        mTvBusinessModelName.setText(StringUtil.empty2Nothing(mItemBean.BusinessModelName));
        String businessTypeNote = StringUtil.empty2Nothing(mItemBean.BusinessTypeNote);
        // Notes longer than 15 characters are shown through ViewUtil.generateSpannable with 5, and
        // LinkMovementMethod is set so clickable spans in that text respond to taps. Notes of 15
        // characters or fewer are set as plain text.
        if (businessTypeNote.length() > 15) {
            mTvBusinessTypeNote.setText(ViewUtil.generateSpannable(businessTypeNote, 5));
            mTvBusinessTypeNote.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            mTvBusinessTypeNote.setText(businessTypeNote);
        mTvBusinessTypeName.setText(StringUtil.empty2Nothing(mItemBean.BusinessTypeName));
        mTvAnnualSalesVolumeName.setText(StringUtil.empty2Nothing(mItemBean.AnnualSalesVolumeName));
        mTvIncreaseBusinessModelName.setText(StringUtil.empty2Nothing(mItemBean.IncreaseBusinessModelName));
        String increaseBusinessNote = StringUtil.empty2Nothing(mItemBean.IncreaseBusinessNote);
        // Same 15-character rule as the business type note.
        if (increaseBusinessNote.length() > 15) {
            mTvIncreaseBusinessNote.setText(ViewUtil.generateSpannable(increaseBusinessNote, 5));
            mTvIncreaseBusinessNote.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            mTvIncreaseBusinessNote.setText(increaseBusinessNote);
        mTvServiceCode.setText(StringUtil.empty2Nothing(mItemBean.ServiceCode));
        mTvTradingPrice.setText(StringUtil.empty2Nothing(mItemBean.TradingPrice));
        mTvOperationServiceRate.setText(StringUtil.empty2Nothing(mItemBean.OperationServiceRate));
        mTvSCFRate.setText(StringUtil.empty2Nothing(mItemBean.SCFRate));
        // This view shows the bean's SPDRate field.
        mTvSPDDiscount.setText(StringUtil.empty2Nothing(mItemBean.SPDRate));
        String SCFNote = StringUtil.empty2Nothing(mItemBean.SCFNote);
        // Same 15-character rule as the business type note.
        if (SCFNote.length() > 15) {
            mTvSCFNote.setText(ViewUtil.generateSpannable(SCFNote, 5));
            mTvSCFNote.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            mTvSCFNote.setText(SCFNote);
        mTvAccountPeriodName.setText(StringUtil.empty2Nothing(mItemBean.AccountPeriodName));
        mTvIncreaseBusinessProductNote.setText(StringUtil.empty2Nothing(mItemBean.IncreaseBusinessProductNote));
        mTvAccountPeriodNote.setText(StringUtil.empty2Nothing(mItemBean.AccountPeriodNote));
    }

    /**
     * Wires the two views shared by every page type. The arrow drawables are loaded through the
     * overridden getResources, so they use the adapted metrics.
     */
    private void initEvent() {
        Drawable drawableFillRight = getResources().getDrawable(R.drawable.fill_arrow_right);
        final Drawable drawableFillDown = getResources().getDrawable(R.drawable.fill_arrow_down);

        ClickUtils.applySingleDebouncing(mTvTitleBusinessInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible container is hidden and given the right arrow; a hidden or gone
                // container is shown and given the down arrow.
                if (mLlBusinessInfoContainer.getVisibility() == View.VISIBLE) {
                    mLlBusinessInfoContainer.setVisibility(View.GONE);
                    mTvTitleBusinessInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableFillRight, null);
                } else {
                    mLlBusinessInfoContainer.setVisibility(View.VISIBLE);
                    mTvTitleBusinessInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableFillDown, null);
                }
            }
        });

        ClickUtils.applySingleDebouncing(mTvLookOperateRecord, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the audit process screen for this bill, passing Id cast to int and the
                // constant 4.
                if (mItemBean != null)
                    AuditApprovalProcessActivity.jump(SupplierApprovalActivity.this, "供货者审核记录", (int) mItemBean.Id, 4);
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        // Passes the current page type and the bill Id as "page_type" and "id" extras.
        if (mItemBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("page_type", mPageType);
            bundle.putLong("id", mItemBean.Id);
            JumpUtil.GotoActivity(this, bundle, ProducerAndCustomerActivity.class);
        }
    }

    @Override
    public Resources getResources() {
        // Every resource read by this activity, including dialog colors and arrow drawables, uses
        // metrics that AdaptScreenUtils adapts so the screen height counts as 1920 units.
        return AdaptScreenUtils.adaptHeight(super.getResources(), 1920);
    }

    @Override
    public void showToast(String msg) {
        // Lets the presenter show its messages through this activity's toast.
        msgToast(msg);
    }
}
