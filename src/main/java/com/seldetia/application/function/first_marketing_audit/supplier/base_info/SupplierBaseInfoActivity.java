/*
 * Shows a supplier's details as one list of title/content rows, followed by a collapsible
 * certificate footer. initData reads the supplier bean, id and page type from the launching
 * Intent. initView builds the list and asks the presenter for base info and certificates; the
 * results come back through getBaseInfoSuccess and getCertListSuccess in no fixed order. Base-info
 * rows mix fields from the Intent bean with the server bean. The certificate footer reads the list
 * that the model cached before the callback ran.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;
import com.seldetia.application.function.first_marketing_audit.supplier.productCategory.ProductCategoryActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

import org.xutils.view.annotation.ViewInject;

/**
 * <Pre>
 *     功能描述: 供货者基本信息
 *
 * </Pre>
 */
public class SupplierBaseInfoActivity extends ToolbarActivity<SupplierBaseInfoPresenter, SupplierBaseInfoModel>
        implements SupplierBaseInfoContract.View {

    /**
     * Binds one row per pair, with the first value as the title and the second as the content. A
     * title with no colon, half- or full-width, is a section heading: it is drawn bold and its
     * content is hidden. Any other title is a field row with its content shown.
     */
    public static class Adapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

        private final int defaultColor = ColorUtils.getColor(R.color.font_202020);
        private final int redColor = ColorUtils.getColor(R.color.red_ff1819);

        public Adapter(CopyOnWriteArrayList<Pair<String, String>> copyOnWriteArrayList) {
            super(R.layout.item_layout_base_info, copyOnWriteArrayList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Pair<String, String> item) {

            AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
            AppCompatTextView tvContent = helper.getView(R.id.tvContent);

            tvTitle.setText(item.component1());

            // Only the supplier-code row is red; every other row is reset to the default color,
            // because recycled holders keep the last color set on them.
            if (item.component1().contains("供货者代码"))
                tvTitle.setTextColor(redColor);
            else tvTitle.setTextColor(defaultColor);


            // For example, the heading 基本信息 has no colon and takes the else branch, while 供货者名称：
            // has a full-width colon and is treated as a field.
            if (item.component1().contains(":") || item.component1().contains("：")) {
                tvTitle.setTypeface(Typeface.DEFAULT);

                tvContent.setVisibility(View.VISIBLE);

                // Content over 18 characters goes through ViewUtil.generateSpannable with 5, and
                // LinkMovementMethod is set so any clickable spans it returns react to taps.
                // Validity-period rows are left out: two ten-character dates, their two suffix
                // characters and a newline already make 23 characters.
                if (item.component2().length() > 18
                        && !item.component1().contains("有效期限")) {
                    tvContent.setText(ViewUtil.generateSpannable(item.component2(), 5));
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                } else tvContent.setText(item.component2());

            } else {
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvContent.setVisibility(View.GONE);
            }
        }
    }

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    private Adapter mAdapter;

    /**
     * Supplier summary passed in by the caller; the name, code, tax rate, legal person, place and
     * phone rows come from it rather than from the server.
     */
    private SupplierItemBean mSupplierItemBean;

    private long mId;
    private int mPageType;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSupplierItemBean = intent.getParcelableExtra("parcelable_bean");
            // Missing extras fall back to -1 for the id and 1 for the page type. With no Intent at
            // all both fields stay 0, and page type 0 selects the model's default endpoint.
            mId = intent.getLongExtra("id", -1);
            mPageType = intent.getIntExtra("page_type", 1);
        }
    }

    @Override
    protected void initView() {
        setTitle("供货者详情");
        setRightItemText("供应产品类别");
        initRv();

        // The adapter must already exist here, since either callback may arrive first. Base info
        // replaces the row data, while the certificate result adds a footer view rather than rows.
        mPresenter.getBaseInfoByServer(mId, mPageType);
        mPresenter.getCertListByServer(mId, mPageType);
    }

    private void initRv() {
        mAdapter = new Adapter(null);

        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, 1, R.color.bg_f4f4f4, 1f));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // 50pt is measured against the 1080-wide design set in getResources, so on a
        // 720-pixel-wide screen this is 50 × 720 / 1080 ≈ 33 pixels of side padding.
        int padding = (int) AdaptScreenUtils.pt2Px(50);
        mRv.setPadding(padding, 0, padding, 0);

        // The empty view shows while the adapter holds no rows, for example before base info
        // returns or when it returns nothing.
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void onRightItemClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", mId);
        bundle.putInt("page_type", mPageType);
        JumpUtil.GotoActivity(this, bundle, ProductCategoryActivity.class);
    }

    /**
     * 基本信息获取成功
     */
    @Override
    public void getBaseInfoSuccess(SupplierBaseInfoBean bean) {

        // Nothing is shown if the server returned no row (the model then passes null) or the
        // caller passed no supplier bean, so the empty view stays.
        if (mAdapter == null || bean == null || mSupplierItemBean == null) return;

        // Rows are built in display order. Every value passes through null2Length0 so a missing
        // field shows as empty text, since the adapter calls length() on the content.
        ArrayList<Pair<String, String>> titleList = new ArrayList<>(16);
        titleList.add(new Pair<>("基本信息", ""));
        titleList.add(new Pair<>("供货者名称：", StringUtils.null2Length0(mSupplierItemBean.Name)));
        titleList.add(new Pair<>("供货者类别：", StringUtils.null2Length0(bean.TypeName)));
        titleList.add(new Pair<>("供货者代码：", StringUtils.null2Length0(mSupplierItemBean.AgentCode)));
        titleList.add(new Pair<>("供货者税率：", StringUtils.null2Length0(mSupplierItemBean.TaxRate)));
        titleList.add(new Pair<>("法定代表人：", StringUtils.null2Length0(mSupplierItemBean.LegalPerson)));
        titleList.add(new Pair<>("注册地点：", StringUtils.null2Length0(mSupplierItemBean.RegisterPlace)));
        titleList.add(new Pair<>("联系方式：", StringUtils.null2Length0(mSupplierItemBean.Telephone)));
        titleList.add(new Pair<>("统一社会信用代码：", StringUtils.null2Length0(bean.RegCode)));
        // When the business term is marked long-lasting, the term row is left blank and the flag
        // row says 是; otherwise the term comes from RegisterTime and the flag says 否.
        titleList.add(new Pair<>("营业期限：", bean.NotOverdue ? "" : StringUtils.null2Length0(bean.RegisterTime)));
        titleList.add(new Pair<>("营业期限是否长期有效：", bean.NotOverdue ? "是" : "否"));
        titleList.add(new Pair<>("住所：", StringUtils.null2Length0(bean.RegAddr)));
        titleList.add(new Pair<>("生产许可证编号：", StringUtils.null2Length0(bean.ProductionNo)));

        // Builds "begin起" and, on a new line, "end止". A value shaped like yyyy-MM-ddTHH:mm:ss
        // keeps only the part before T, and the trimmed value is written back into the bean. With
        // only an end date the text starts with a newline; with neither date it stays empty.
        String productionTime = "";
        if (!TextUtils.isEmpty(bean.ProductionBegin)) {
            if (bean.ProductionBegin.toLowerCase(Locale.getDefault()).contains("t")) {
                String[] array = bean.ProductionBegin.split("T");
                bean.ProductionBegin = array[0];
            }
            productionTime += bean.ProductionBegin + "起";
        }
        if (!TextUtils.isEmpty(bean.ProductionEnd)) {
            if (bean.ProductionEnd.toLowerCase(Locale.getDefault()).contains("t")) {
                String[] array = bean.ProductionEnd.split("T");
                bean.ProductionEnd = array[0];
            }
            productionTime += "\n" + bean.ProductionEnd + "止";
        }
        titleList.add(new Pair<>("有效期限：", StringUtils.null2Length0(productionTime)));

        titleList.add(new Pair<>("经营许可证编号：", StringUtils.null2Length0(bean.BusNo)));

        String busTime = "";
        if (!TextUtils.isEmpty(bean.BusBegin)) {
            if (bean.BusBegin.toLowerCase(Locale.getDefault()).contains("t")) {
                String[] array = bean.BusBegin.split("T");
                bean.BusBegin = array[0];
            }

            busTime += bean.BusBegin + "起";
        }
        if (!TextUtils.isEmpty(bean.BusEnd)) {
            if (bean.BusEnd.toLowerCase(Locale.getDefault()).contains("t")) {
                String[] array = bean.BusEnd.split("T");
                bean.BusEnd = array[0];
            }
            busTime += "\n" + bean.BusEnd + "止";
        }
        // Uses the same 有效期限 title as the production row, so the adapter's length exception covers
        // both rows.
        titleList.add(new Pair<>("有效期限：", StringUtils.null2Length0(busTime)));


        titleList.add(new Pair<>("第二类医疗器械备案编号：", StringUtils.null2Length0(bean.ProductionTwoNo)));

        String productionRegDate = "";
        if (!TextUtils.isEmpty(bean.ProductionReg)
                && bean.ProductionReg.toLowerCase(Locale.getDefault()).contains("t")) {
            String[] array = bean.ProductionReg.split("T");
            productionRegDate = array[0];
        }

        titleList.add(new Pair<>("登记日期：", StringUtils.null2Length0(productionRegDate)));
        titleList.add(new Pair<>("生产/库房地址：", StringUtils.null2Length0(bean.ProductionAddr)));

        // Replaces every row at once, so a repeated call does not stack rows.
        mAdapter.setNewData(titleList);
    }

    /**
     * 证件列表获取成功
     */
    @Override
    public void getCertListSuccess() {

        if (mAdapter == null) return;

        // The footer is inflated without a parent and added whether or not there are certificates.
        // It gets the expandable list only when the model's cached list is non-empty.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_layout_footer_cert_list, null);

        if (!mPresenter.getCertList().isEmpty()) {

            View certListView = generateCertListView();

            AppCompatTextView tvShowCertList = headerView.findViewById(R.id.tvShowCertList);

            // Each click toggles the list and swaps the arrow icon: right while collapsed, down
            // while expanded. The subscription is passed to the base class through addDisposable.
            addDisposable(RxView.clicks(tvShowCertList).subscribe(o -> {
                if (certListView.getVisibility() == View.VISIBLE) {
                    certListView.setVisibility(View.GONE);
                    tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.fill_arrow_right, 0);
                } else {
                    certListView.setVisibility(View.VISIBLE);
                    tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.fill_arrow_down, 0);
                }

            }));

            LinearLayoutCompat llCertListRootView = headerView.findViewById(R.id.llCertListRootView);
            llCertListRootView.addView(certListView);
        }

        mAdapter.addFooterView(headerView);
    }

    /**
     * Builds a vertical list with one padded text row per certificate showing its TypeName, and
     * dividers drawn only between rows. The list starts hidden, so the first click expands it.
     */
    private View generateCertListView() {
        LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(this);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        linearLayoutCompat.setVisibility(View.GONE);
        linearLayoutCompat.setLayoutParams(layoutParams);
        linearLayoutCompat.setOrientation(LinearLayoutCompat.VERTICAL);
        linearLayoutCompat.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_f4f4f4)));
        linearLayoutCompat.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);

        int paddingPx = (int) AdaptScreenUtils.pt2Px(25);

        List<CertBean> certList = mPresenter.getCertList();

        for (CertBean certBean : certList) {
            AppCompatTextView tvCertName = generateCertTextView(certBean.TypeName, paddingPx);

            linearLayoutCompat.addView(tvCertName);
        }

        return linearLayoutCompat;
    }

    private AppCompatTextView generateCertTextView(String content, int paddingPx) {
        AppCompatTextView appCompatTextView = new AppCompatTextView(this);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        appCompatTextView.setLayoutParams(layoutParams);
        appCompatTextView.setText(content);
        appCompatTextView.setTextSize(15);
        appCompatTextView.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        appCompatTextView.setPadding(0, paddingPx, 0, paddingPx);
        return appCompatTextView;
    }


    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    /**
     * Every resource lookup goes through AdaptScreenUtils with a 1080 design width, which is what
     * makes the pt values in this class scale with screen width.
     */
    @Override
    public Resources getResources() {
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }
}
