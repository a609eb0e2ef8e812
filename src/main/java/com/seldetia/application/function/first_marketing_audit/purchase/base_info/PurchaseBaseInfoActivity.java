/*
 * Shows one purchaser record, passed in as a Parcelable, as label/value rows, and adds approval or
 * filing/sync actions depending on the page type. The page type and bean read from the intent
 * steer everything in initView: type 2 builds an approve/reject dialog, type 4 picks filing and
 * sync buttons by the record's workflow status, and other types only display the record. After the
 * rows are built, the presenter fetches the certificate list, and getCertListSuccess then appends
 * a footer whose collapsible block lists each certificate type. Approval and filing/sync requests
 * go through the presenter, and their success callbacks post an RxBus UpdateListAction and close
 * the screen.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoAdapter;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import org.xutils.view.annotation.ViewInject;

/**
 * The presenter and model come in through the ToolbarActivity type parameters, and results come
 * back through the contract's View callbacks.
 */
public class PurchaseBaseInfoActivity extends ToolbarActivity<PurchaseBaseInfoPresenter, PurchaseBaseInfoModel> implements PurchaseBaseInfoContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;

    @ViewInject(R.id.tvApproval)
    AppCompatTextView mTvApproval;

    @ViewInject(R.id.tvOperate2)
    AppCompatTextView mTvOperate2;

    /**
     * Adapter over label/value pairs: initRv creates it, injectBaseInfoField fills it, and
     * getCertListSuccess adds the certificate footer to it.
     */
    private BaseInfoAdapter mAdapter;

    /**
     * Page type from the intent: 2 shows the approval dialog, 4 the filing and sync actions, and
     * any other value (1 when the extra is absent) only the details.
     */
    private int mPageType;

    /**
     * Purchaser record from the intent; its Id goes with every server request, and
     * injectBaseInfoField rewrites its date fields in place.
     */
    private PurchaseItemBean mItemBean;

    /**
     * Built only for page type 2, and the same instance is shown on every tap of the approval
     * button.
     */
    private MaterialDialog mApprovalDialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_product_and_purchase_base_info;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // These extra keys must match the ones jump writes.
            mItemBean = intent.getParcelableExtra("parcelable_bean");
            mPageType = intent.getIntExtra("page_type", 1);
        }
    }

    @Override
    protected void initView() {
        // Type 2 gets an approval-details title and every other type a purchaser-details title;
        // type 4 may replace it below.
        setTitle(mPageType == 2 ? "购货者审批明细" : "购货者详情");
        if (mPageType == 2) {
            // The custom view holds the EditText R.id.opinion, which both dialog buttons read the
            // reason from; its label is set to a reason prompt.
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
            AppCompatTextView tv = contentView.findViewById(R.id.tv);
            tv.setText("原因:");
            mApprovalDialog = new MaterialDialog.Builder(this)
                    .title("审批结果")
                    .customView(contentView, true)
                    .positiveText("批准")
                    .positiveColor(getResources().getColor(R.color.red))
                    .negativeText("不批准")
                    .negativeColor(getResources().getColor(R.color.blue))
                    .neutralText("取消")
                    .onPositive((dialog, which) -> {
                        showProgressDialog();
                        // Approving accepts an empty reason; the progress dialog is shown before
                        // the request is sent.
                        String opinion = ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                        approval(true, opinion + "");
                    })
                    .onNegative((dialog, which) -> {
                        String opinion = ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                        // Rejecting needs a reason: with empty text a toast asks for one, no
                        // progress dialog appears and no request is sent.
                        if (opinion.equals("")) {
                            msgToast("不批准必须填写原因!");
                            return;
                        }
                        showProgressDialog();
                        approval(false, opinion);
                    }).build();
            mTvApproval.setVisibility(View.VISIBLE);
            // The approval button is made visible only on this page type, and each click shows the
            // prebuilt dialog.
            addDisposable(RxView.clicks(mTvApproval).compose(new ClickTransformer<>()).subscribe(o -> {
                if (mApprovalDialog != null) {
                    mApprovalDialog.show();
                }
            }));
        } else if (mPageType == 4) {
            // Workflow status 99 offers both sync and filing, and 88 offers only filing; any other
            // status sets up no action here.
            if (mItemBean.WfStatus == 99) {
                setTitle("购货者备案/同步");
                mTvApproval.setText("同步");
                mTvApproval.setVisibility(View.VISIBLE);
                mTvOperate2.setText("备案");
                mTvOperate2.setVisibility(View.VISIBLE);
                // In the filing dialog, approve calls recordAndSync(true, true) and reject calls
                // recordAndSync(true, false); cancel sends nothing.
                ClickUtils.applySingleDebouncing(mTvOperate2, view -> new MaterialDialog.Builder(PurchaseBaseInfoActivity.this)
                        .title("备案结果")
                        .content("是否同意备案？")
                        .positiveText("批准")
                        .positiveColor(getResources().getColor(R.color.red))
                        .onPositive((dialog, which) -> recordAndSync(true, true))
                        .negativeText("不批准")
                        .negativeColor(getResources().getColor(R.color.blue))
                        .onNegative((dialog, which) -> recordAndSync(true, false))
                        .neutralText("取消")
                        .show());
                // Sync asks for confirmation, quoting the purchaser name (empty when null), then
                // calls recordAndSync(false, false). With isRecord false the model sends a sync
                // flag and ignores the second argument.
                ClickUtils.applySingleDebouncing(mTvApproval, view -> showConfirmDialog(
                        "提示",
                        "确认要同步名为\"".concat(StringUtils.null2Length0(mItemBean.Name)).concat("\"的购货者记录吗？"),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                recordAndSync(false, false);
                            }
                        }
                ));
            } else if (mItemBean.WfStatus == 88) {
                // Status 88 reuses mTvApproval as the filing button and hides the second button.
                setTitle("购货者备案");
                mTvApproval.setText("备案");
                mTvApproval.setVisibility(View.VISIBLE);
                mTvOperate2.setVisibility(View.GONE);
                ClickUtils.applySingleDebouncing(mTvApproval, view -> new MaterialDialog.Builder(PurchaseBaseInfoActivity.this)
                        .title("备案结果")
                        .content("是否同意备案？")
                        .positiveText("批准")
                        .positiveColor(getResources().getColor(R.color.red))
                        .onPositive((dialog, which) -> recordAndSync(true, true))
                        .negativeText("不批准")
                        .negativeColor(getResources().getColor(R.color.blue))
                        .onNegative((dialog, which) -> recordAndSync(true, false))
                        .neutralText("取消")
                        .show());
            }
        }
        // Order matters: initRv creates the adapter that injectBaseInfoField needs, and the
        // certificate request comes last so its footer lands below the rows.
        initRv();
        injectBaseInfoField();
        if (mItemBean != null) {
            mPresenter.getCertListByServer(mItemBean.Id, mPageType);
        }
    }

    /**
     * 审批
     *
     * @param isApprove 是否批准
     * @param remark    原因
     */
    private void approval(boolean isApprove, String remark) {
        // Callers show the progress dialog first; the presenter passes page type, id, decision and
        // reason on to the model.
        mPresenter.approval(mPageType, mItemBean.Id, isApprove, remark);
    }

    /**
     * 备案并同步
     *
     * @param isRecord          是否需要备案
     * @param isAgreedToKeepRec 是否同意备案
     */
    final void recordAndSync(boolean isRecord, boolean isAgreedToKeepRec) {
        // Unlike approval, this method shows the progress dialog itself, so its callers don't need
        // to.
        showProgressDialog();
        mPresenter.recordAndSync(mPageType, mItemBean.Id, isRecord, isAgreedToKeepRec);
    }

    private void initRv() {
        // Starts with no data; setNewData in injectBaseInfoField supplies the rows.
        mAdapter = new BaseInfoAdapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL, R.color.bg_f4f4f4, 1));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // 50 pt is converted to pixels against the 1080-wide adapted metrics from getResources, so
        // the side padding scales with the screen.
        int padding50 = AdaptScreenUtils.pt2Px(50);
        mRv.setPadding(padding50, 0, padding50, 0);
        // The empty view shows while there are no rows, for example when the bean is null and
        // injectBaseInfoField returns early.
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
        //点击查看单据操作记录
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The link row is recognised only by its text, which must stay equal to the value
            // added for page type 2 in injectBaseInfoField; tapping it opens the audit record list
            // for this purchaser.
            if (view instanceof AppCompatTextView && StringUtils.equals(((AppCompatTextView) view).getText(), "查看单据操作记录")) {
                AuditApprovalProcessActivity.jump(this, "购货者审核记录", (int) mItemBean.Id, 3);
            }
        });
    }

    private void injectBaseInfoField() {
        // Without an adapter or a bean there is nothing to show, and the list stays on its empty
        // view.
        if (mAdapter == null || mItemBean == null)
            return;
        // The capacity is only a sizing hint; the list grows past it as rows are added.
        List<Pair<String, String>> list = new ArrayList<>(mPageType == 2 ? 19 : 13);
        // Page type 2 puts a document block first: company, date, status, number, and a row whose
        // value is the link text for the operation record.
        if (mPageType == 2) {
            list.add(new Pair<>("单据信息", ""));
            list.add(new Pair<>("公司：", StringUtils.null2Length0(mItemBean.CompanyName)));
            list.add(new Pair<>("单据日期：", StringUtils.null2Length0(mItemBean.BillDates)));
            list.add(new Pair<>("单据状态：", StringUtils.null2Length0(mItemBean.WfStatusName)));
            list.add(new Pair<>("单号：", StringUtils.null2Length0(mItemBean.Code)));
            list.add(new Pair<>("", "查看单据操作记录"));
        }
        list.add(new Pair<>("基本信息", ""));
        list.add(new Pair<>("购货者名称：", StringUtils.null2Length0(mItemBean.Name)));
        list.add(new Pair<>("购货者类别：", StringUtils.null2Length0(mItemBean.TypeName)));
        list.add(new Pair<>("客户级别：", StringUtils.null2Length0(mItemBean.CustomerLevel)));
        list.add(new Pair<>("省份：", StringUtils.null2Length0(mItemBean.Province)));

        // Boolean flags are shown as yes/no strings.
        list.add(new Pair<>("是否内部企业：", mItemBean.IsInternalCompany ? "是" : "否"));
        list.add(new Pair<>("是否核准医院：", mItemBean.IsInternalHospital ? "是" : "否"));
        list.add(new Pair<>("回款天数：", StringUtils.null2Length0(String.valueOf(mItemBean.PaymentPeriod))));

        list.add(new Pair<>("统一社会信用代码：", StringUtils.null2Length0(mItemBean.RegCode)));
        String operationDeadline = "";
        // A range is shown only when both ends are non-empty; otherwise the row value is an empty
        // string. Any time part after 'T' is cut, so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd".
        // The bean field is overwritten, so later calls see the short form.
        if (!TextUtils.isEmpty(mItemBean.RegisterBegin) && !TextUtils.isEmpty(mItemBean.RegisterEnd)) {
            if (mItemBean.RegisterBegin.toLowerCase(Locale.getDefault()).contains("t")) {
                mItemBean.RegisterBegin = mItemBean.RegisterBegin.split("T")[0];
            }
            if (mItemBean.RegisterEnd.toLowerCase(Locale.getDefault()).contains("t")) {
                mItemBean.RegisterEnd = mItemBean.RegisterEnd.split("T")[0];
            }
            operationDeadline = operationDeadline.concat(mItemBean.RegisterBegin).concat(" 至 ").concat(mItemBean.RegisterEnd);
        }
        list.add(new Pair<>("营业期限：", StringUtils.null2Length0(operationDeadline)));
        list.add(new Pair<>("营业期限是否长期有效：", mItemBean.NotOverdue ? "是" : "否"));
        list.add(new Pair<>("住所：", StringUtils.null2Length0(mItemBean.RegAddr)));
        list.add(new Pair<>("经营/执业许可证编号：", StringUtils.null2Length0(mItemBean.BusNo)));
        String deadline = "";
        // The same rule as the business term above, applied here to the licence validity period.
        if (!TextUtils.isEmpty(mItemBean.BusBegin) && !TextUtils.isEmpty(mItemBean.BusEnd)) {
            if (mItemBean.BusBegin.toLowerCase(Locale.getDefault()).contains("t")) {
                mItemBean.BusBegin = mItemBean.BusBegin.split("T")[0];
            }
            if (mItemBean.BusEnd.toLowerCase(Locale.getDefault()).contains("t")) {
                mItemBean.BusEnd = mItemBean.BusEnd.split("T")[0];
            }
            deadline = deadline.concat(mItemBean.BusBegin).concat(" 至 ").concat(mItemBean.BusEnd);
        }
        list.add(new Pair<>("有效期限：", StringUtils.null2Length0(deadline)));
        list.add(new Pair<>("第二类医疗器械备案编号：", StringUtils.null2Length0(mItemBean.BusTwoNo)));
        // null2Length0 turns a null registration date into an empty string, so the lowercase check
        // cannot fail on null; a time part is cut as in the ranges.
        String bussRegDate = StringUtils.null2Length0(mItemBean.BusReg);
        if (bussRegDate.toLowerCase().contains("t")) {
            bussRegDate = bussRegDate.split("T")[0];
        }
        list.add(new Pair<>("登记日期：", StringUtils.null2Length0(bussRegDate)));
        list.add(new Pair<>("诊疗范围：", StringUtils.null2Length0(mItemBean.BusRange)));
        list.add(new Pair<>("库房地址：", StringUtils.null2Length0(mItemBean.BusAddr)));
        // Replaces the adapter data with the complete row list.
        mAdapter.setNewData(list);
    }

    @Override
    public void getCertListSuccess() {
        if (mAdapter != null) {
            // The footer is added even when there are no certificates; it gets the collapsible
            // certificate block only when the cached list has entries.
            View footerView = LayoutInflater.from(this).inflate(R.layout.item_layout_footer_cert_list, null);
            if (!mPresenter.getCertList().isEmpty()) {
                //点击展开证件类型列表
                View ll = generateCertListView();
                AppCompatTextView tvShowCertList = footerView.findViewById(R.id.tvShowCertList);
                // The block starts hidden. Each tap on the footer title toggles it and switches
                // the arrow between right (hidden) and down (shown).
                addDisposable(RxView.clicks(tvShowCertList).subscribe(o -> {
                    if (ll.getVisibility() == View.VISIBLE) {
                        ll.setVisibility(View.GONE);
                        tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_right, 0);
                    } else {
                        ll.setVisibility(View.VISIBLE);
                        tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_down, 0);
                    }
                }));
                ((LinearLayoutCompat) footerView.findViewById(R.id.llCertListRootView)).addView(ll);
            }
            // Each call appends one more footer to the adapter.
            mAdapter.addFooterView(footerView);
        }
    }

    /**
     * 展示证件列表
     */
    private View generateCertListView() {
        // A vertical container, hidden at first, that draws a coloured divider only between its
        // children.
        LinearLayoutCompat ll = new LinearLayoutCompat(this);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        ll.setVisibility(View.GONE);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayoutCompat.VERTICAL);
        ll.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_f4f4f4)));
        ll.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        // The 25 pt padding is converted once and reused for every row.
        int padding25 = AdaptScreenUtils.pt2Px(25);
        // One text row per certificate, in list order, showing its type name.
        for (CertBean bean : mPresenter.getCertList()) {
            ll.addView(generateCertTextView(bean.TypeName, padding25));
        }
        return ll;
    }

    /**
     * 逐个动态添加证件类型
     *
     * @param name 证件类型名称
     */
    private AppCompatTextView generateCertTextView(String name, int padding25) {
        AppCompatTextView ll = new AppCompatTextView(PurchaseBaseInfoActivity.this);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        ll.setText(name);
        // The size is in sp, the default unit of setTextSize.
        ll.setTextSize(15);
        ll.setTextColor(ContextCompat.getColor(PurchaseBaseInfoActivity.this, R.color.font_202020));
        ll.setPadding(0, padding25, 0, padding25);
        return ll;
    }

    @Override
    public void approvalSuccess() {
        // Tells listening list screens to refresh after approval, then closes this screen.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PURCHASE_APPROVAL_UPDATE_LIST));
        finish();
    }

    @Override
    public void recordAndSyncSuccess() {
        // Tells listening list screens to refresh after filing or sync, then closes this screen.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PURCHASE_RECORD_AND_SYNC_UPDATE_LIST));
        finish();
    }

    @Override
    public void showToast(String errorMessage) {
        msgToast(errorMessage);
    }

    @Override
    public Resources getResources() {
        // Adapts display metrics to a design width of 1080, which the pt2Px conversions and dialog
        // colours in this screen rely on.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    /**
     * Starts this screen with the record and page type stored under the keys initData reads;
     * pageID is stored as page_type.
     */
    public static void jump(JumpUtil.JumpInterface jumpInterface, Parcelable bean, int pageID) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", bean);
        bundle.putInt("page_type", pageID);
        JumpUtil.GotoActivity(jumpInterface, bundle, PurchaseBaseInfoActivity.class);
    }
}
