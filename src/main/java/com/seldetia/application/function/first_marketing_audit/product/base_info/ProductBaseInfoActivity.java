/*
 * Shows a product's details as a list of label/value rows. Depending on the page type it was
 * opened with, it also lets the user approve the product, or file or sync it. initData reads the
 * bean and page type from the intent. initView then builds the action button and its dialogs for
 * page types 2 and 4, fills the adapter and asks the presenter for certificates. The presenter
 * calls back getCertListSuccess to append a collapsible certificate footer. It calls
 * approvalSuccess or recordAndSyncSuccess to post a list refresh on RxBus and close the screen.
 * Other page types get no action setup here.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoAdapter;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Pair;

import org.xutils.view.annotation.ViewInject;

public class ProductBaseInfoActivity extends ToolbarActivity<ProductBaseInfoPresenter, ProductBaseInfoModel> implements ProductBaseInfoContract.View {

    /**
     * Bound by the xUtils ViewInject annotation, so it must be populated before initView touches
     * it.
     */
    @ViewInject(R.id.rv)
    RecyclerView mRv;
    @ViewInject(R.id.tvApproval)
    AppCompatTextView mTvApproval;

    private BaseInfoAdapter mAdapter;
    /**
     * The product passed in through jump. When the intent lacks it, initView sets up no actions,
     * injectBaseInfoField adds no rows and no certificate request is made.
     */
    private ProductItemBean mItemBean;
    /**
     * Defaults to 1 when the extra is absent. Value 2 selects the approval title, rows and dialog,
     * and 4 selects the file/sync button. The presenter and model also receive it to choose server
     * endpoints.
     */
    private int mPageType;
    /**
     * Built once in initView for page type 2 and shown again on each tap of the approval button.
     */
    private MaterialDialog mApprovalDialog;

    @Override
    protected void initData() {
        // Runs before initView, which depends on both fields set here. A null intent leaves
        // mItemBean null and mPageType 0.
        Intent intent = getIntent();
        if (intent == null) return;
        mItemBean = intent.getParcelableExtra("parcelable_bean");
        mPageType = intent.getIntExtra("page_type", 1);
    }

    @Override
    protected void initView() {
        // Only page type 2 gets the approval-detail title; every other value, including the
        // default 1, shows the product-detail title.
        setTitle(mPageType == 2 ? "产品审批明细" : "产品详情");
        if (mItemBean != null) {
            switch (mPageType) {
                case 2: {
                    // The custom view supplies the opinion EditText that both dialog callbacks
                    // read back by id.
                    View view = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
                    AppCompatTextView tvReason = view.findViewById(R.id.tv);
                    tvReason.setText("原因:");
                    mApprovalDialog = new MaterialDialog.Builder(this)
                            .title("审批结果")
                            .customView(view, true)
                            .positiveText("批准")
                            .positiveColor(getResources().getColor(R.color.red))
                            .negativeText("不批准")
                            .negativeColor(getResources().getColor(R.color.blue))
                            .neutralText("取消")
                            .onPositive((dialog, which) -> {
                                // Approval accepts an empty reason. The progress dialog appears
                                // before the request, and the screen closes only when the
                                // presenter reports success.
                                showProgressDialog();
                                EditText etOpinion = (EditText) dialog.findViewById(R.id.opinion);
                                approval(true, etOpinion.getText().toString() + "");
                            })
                            .onNegative((dialog, which) -> {
                                EditText etOpinion = (EditText) dialog.findViewById(R.id.opinion);
                                String opinion = etOpinion.getText().toString();
                                // Rejection needs a reason: with an empty field only a toast is
                                // shown and no request is sent.
                                if (opinion.equals("")) {
                                    msgToast("不批准必须填写原因!");
                                } else {
                                    showProgressDialog();
                                    approval(false, opinion);
                                }
                            }).build();
                    mTvApproval.setVisibility(View.VISIBLE);
                    // Debouncing keeps rapid taps from opening the dialog more than once.
                    ClickUtils.applySingleDebouncing(mTvApproval, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mApprovalDialog != null) mApprovalDialog.show();
                        }
                    });
                }
                break;
                case 4: {
                    mTvApproval.setVisibility(View.VISIBLE);
                    // Status 88 labels the button for sync and 99 for filing. Any other status
                    // keeps the layout's label and gets no click handler below.
                    if (mItemBean.WfStatus == 88)
                        mTvApproval.setText("同步");
                    else if (mItemBean.WfStatus == 99)
                        mTvApproval.setText("备案");

                    if (mItemBean.WfStatus == 88) {
                        // Sync asks for confirmation and then calls recordAndSync(false, false).
                        // The first false selects sync, so the model ignores the second argument.
                        ClickUtils.applySingleDebouncing(mTvApproval, v -> showConfirmDialog("提示",
                                "确认要同步名为\"".concat(StringUtils.null2Length0(mItemBean.Name)).concat("\"的记录吗？"),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        recordAndSync(false, false);
                                    }
                                }));
                    } else if (mItemBean.WfStatus == 99) {
                        // Filing builds a fresh dialog on each tap. Both choices pass true to
                        // select filing, and the second argument carries approve or reject.
                        ClickUtils.applySingleDebouncing(mTvApproval, v ->
                                new MaterialDialog.Builder(this)
                                        .title("备案结果")
                                        .content("是否同意新增产品？")
                                        .positiveText("批准")
                                        .positiveColor(getResources().getColor(R.color.red))
                                        .negativeText("不批准")
                                        .negativeColor(getResources().getColor(R.color.blue))
                                        .neutralText("取消")
                                        .onPositive((dialog, which) -> recordAndSync(true, true))
                                        .onNegative((dialog, which) -> recordAndSync(true, false))
                                        .show());
                    }
                }
                break;
                default:
                    break;
            }
        }
        // The adapter must exist before injectBaseInfoField, which returns early when mAdapter is
        // null.
        initRv();
        injectBaseInfoField();
        // The certificate request comes last, so the footer is appended to an adapter that already
        // holds the rows.
        if (mItemBean != null)
            mPresenter.getCertListByServer(mItemBean.Id, mPageType);
    }


    /**
     * 审批操作
     *
     * @param isSuccess true为通过；false为不通过
     * @param opinion   意见
     */
    private void approval(boolean isSuccess, String opinion) {
        // Only reached from the dialog built when mItemBean is non-null. The page type goes along
        // so the model can pick the endpoint.
        mPresenter.approval(mPageType, mItemBean.Id, isSuccess, opinion);
    }

    /**
     * 备案操作
     *
     * @param isApprovel 是否通过
     */
    final void recordAndSync(boolean isApproved, boolean isApprovel) {
        // Shows progress before the request. isApproved picks filing (true) or sync (false), and
        // isApprovel is the filing decision.
        showProgressDialog();
        mPresenter.recordAndSync(mPageType, mItemBean.Id, isApproved, isApprovel);
    }


    private void initRv() {
        // Starts with no data. Rows arrive through setNewData in injectBaseInfoField, and the
        // certificate footer is added later.
        mAdapter = new BaseInfoAdapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayout.VERTICAL, R.color.bg_f4f4f4, 1));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        int dp20 = AdaptScreenUtils.pt2Px(50);
        mRv.setPadding(dp20, 0, dp20, 0);
        // Shown while there are no rows, for example when no product was passed in.
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view instanceof AppCompatTextView) {
                AppCompatTextView textView = (AppCompatTextView) view;
                // The record link is recognized by its text, which matches the value of the link
                // row added for page type 2. The product Id is narrowed to int for the record
                // screen.
                if (StringUtils.equals(textView.getText(), "查看单据操作记录")) {
                    AuditApprovalProcessActivity.jump(this, "产品审核记录", (int) mItemBean.Id, 2);
                }
            }
        });
    }

    //每个Pair的first为字段名，second为字段值
    private void injectBaseInfoField() {
        if (mAdapter == null || mItemBean == null) return;
        // Page type 2 adds six document rows on top of the 14 base rows, giving 20; other types
        // have 14.
        ArrayList<Pair<String, String>> pairs = new ArrayList<>(mPageType == 2 ? 20 : 14);
        if (mPageType == 2) {
            pairs.add(new Pair<>("单据信息", ""));
            pairs.add(new Pair<>("公司：", StringUtils.null2Length0(mItemBean.CompanyName)));
            pairs.add(new Pair<>("单据日期：", StringUtils.null2Length0(mItemBean.BillDates)));
            pairs.add(new Pair<>("单据状态：", StringUtils.null2Length0(mItemBean.WfStatusName)));
            pairs.add(new Pair<>("单号：", StringUtils.null2Length0(mItemBean.Code)));
            // A row with an empty label whose value is the link text the click listener matches.
            pairs.add(new Pair<>("", "查看单据操作记录"));
        }
        pairs.add(new Pair<>("基本信息", ""));
        pairs.add(new Pair<>("产品名称：", StringUtils.null2Length0(mItemBean.Name)));
        pairs.add(new Pair<>("产品类别：", StringUtils.null2Length0(mItemBean.TypeName)));
        pairs.add(new Pair<>("器械类别：", StringUtils.null2Length0(mItemBean.ProductTypeName)));
        pairs.add(new Pair<>("厂家：", StringUtils.null2Length0(mItemBean.ProducerName)));
        pairs.add(new Pair<>("注册证/备案凭证号：", StringUtils.null2Length0(mItemBean.RegCode)));
        pairs.add(new Pair<>("注册人名称：", StringUtils.null2Length0(mItemBean.RegName)));
        pairs.add(new Pair<>("代理人名称：", StringUtils.null2Length0(mItemBean.Proxy)));
        pairs.add(new Pair<>("子目录：", StringUtils.null2Length0(mItemBean.SubCatalog)));
        pairs.add(new Pair<>("一级产品类别：", StringUtils.null2Length0(mItemBean.FirstProType)));
        pairs.add(new Pair<>("规格型号：", StringUtils.null2Length0(mItemBean.ProductNo)));
        pairs.add(new Pair<>("组成成份：", StringUtils.null2Length0(mItemBean.Constituent)));
        String approvalDate = "";
        if (!TextUtils.isEmpty(mItemBean.ApprovalDate)) {
            // A value shaped like yyyy-MM-ddTHH:mm:ss keeps only the part before T. The trimmed
            // value is written back into mItemBean, so later reads see the short form.
            boolean contains = mItemBean.ApprovalDate.toLowerCase(Locale.getDefault()).contains("t");
            if (contains)
                mItemBean.ApprovalDate = mItemBean.ApprovalDate.split("T")[0];
            approvalDate = mItemBean.ApprovalDate;
        }
        pairs.add(new Pair<>("批准日期：", StringUtils.null2Length0(approvalDate)));
        String validDate = "";
        // The validity row is filled only when both ends are present; if either is empty, the row
        // shows an empty value.
        if (!TextUtils.isEmpty(mItemBean.ValidDateBegin)
                && !TextUtils.isEmpty(mItemBean.ValidDateEnd)) {
            boolean beginContainsT = mItemBean.ValidDateBegin.toLowerCase(Locale.getDefault()).contains("t");
            if (beginContainsT)
                mItemBean.ValidDateBegin = mItemBean.ValidDateBegin.split("T")[0];
            boolean endContainsT = mItemBean.ValidDateEnd.toLowerCase(Locale.getDefault()).contains("t");
            if (endContainsT)
                mItemBean.ValidDateEnd = mItemBean.ValidDateEnd.split("T")[0];
            // Joins the trimmed ends as "begin 至 end", for example yyyy-MM-dd 至 yyyy-MM-dd.
            validDate = "".concat(mItemBean.ValidDateBegin).concat(" 至 ").concat(mItemBean.ValidDateEnd);
        }
        pairs.add(new Pair<>("有效期至：", StringUtils.null2Length0(validDate)));
        mAdapter.setNewData(pairs);
    }

    @Override
    public void getCertListSuccess() {
        // Guards a callback arriving before initRv has created the adapter.
        if (mAdapter == null) return;
        // The footer header is added even when no certificates came back; only the expandable list
        // depends on the list being non-empty.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_layout_footer_cert_list, null);
        if (!mPresenter.getCertList().isEmpty()) {
            View certListView = generateCertListView();
            AppCompatTextView tvShow = inflate.findViewById(R.id.tvShowCertList);
            // Each click flips the list's visibility. The list starts hidden with the right arrow,
            // and the down arrow marks it as open.
            addDisposable(RxView.clicks(tvShow).subscribe((o) -> {
                if (certListView.getVisibility() == View.VISIBLE) {
                    certListView.setVisibility(View.GONE);
                    tvShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_right, 0);
                } else {
                    certListView.setVisibility(View.VISIBLE);
                    tvShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_down, 0);
                }
            }));
            LinearLayoutCompat llRootView = inflate.findViewById(R.id.llCertListRootView);
            llRootView.addView(certListView);
        }
        mAdapter.addFooterView(inflate);
    }


    /**
     * Builds a vertical container that starts GONE, with dividers only between rows. It adds one
     * text row per certificate's TypeName, read from the presenter's stored list.
     */
    private View generateCertListView() {
        LinearLayoutCompat llRootView = new LinearLayoutCompat(this);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llRootView.setVisibility(View.GONE);
        llRootView.setLayoutParams(layoutParams);
        llRootView.setOrientation(LinearLayoutCompat.VERTICAL);
        llRootView.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_f4f4f4)));
        llRootView.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        int dp10 = AdaptScreenUtils.pt2Px(25);
        for (CertBean certBean : mPresenter.getCertList()) {
            llRootView.addView(generateCertTextView(certBean.TypeName, dp10));
        }
        return llRootView;
    }

    /**
     * The padding is applied to top and bottom only, and the row spans the full width.
     */
    private AppCompatTextView generateCertTextView(String text, int padding) {
        AppCompatTextView tvCertName = new AppCompatTextView(this);
        LinearLayoutCompat.LayoutParams textParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvCertName.setLayoutParams(textParams);
        tvCertName.setText(text);
        tvCertName.setTextSize(15);
        tvCertName.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        tvCertName.setPadding(0, padding, 0, padding);
        return tvCertName;
    }

    @Override
    public void approvalSuccess() {
        //审批成功后需要刷新列表
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PRODUCT_APPROVAL_UPDATE_LIST));
        // Closes the screen after the refresh event is posted, so the list screen that receives it
        // updates.
        finish();
    }

    @Override
    public void recordAndSyncSuccess() {
        //备案/同步成功后需要刷新列表
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PRODUCT_RECORD_AND_SYNC_UPDATE_LIST));
        finish();
    }

    @Override
    public void showToast(String message) {
        msgToast(message);
    }

    //按1080宽度进行适配
    @Override
    public Resources getResources() {
        // Every getResources call goes through the 1080-width adaptation, including the dialog
        // colors and the pt2Px sizes used for padding.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    /**
     * The bundle keys must match those read in initData. Omitting the page type here would fall
     * back to 1 there.
     */
    public static void jump(JumpUtil.JumpInterface jumpInterface, Parcelable dto, int pageType) {
        Bundle param = new Bundle();
        param.putParcelable("parcelable_bean", dto);
        param.putInt("page_type", pageType);
        JumpUtil.GotoActivity(jumpInterface, param, ProductBaseInfoActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_product_and_purchase_base_info;
    }
}
