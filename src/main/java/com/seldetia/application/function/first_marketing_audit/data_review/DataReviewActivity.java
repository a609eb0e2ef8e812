/*
 * Shows one record's qualification documents and lets the reviewer mark the file set complete or
 * incomplete and, except for products, whether the scope is included. It then moves the record on
 * by submitting or rejecting it. mModuleType comes from the Intent (1 supplier, 2 product,
 * anything else purchaser). It decides the title, which document rows appear and which
 * list-refresh events are posted. The flow is: initData, then initView, which fetches the record;
 * getSupplierInfoSuccess fills the form; the button sends dataReview; dataReviewSuccess asks
 * whether to submit or reject; and submitApprovalSuccess or cancelSubmitSuccess posts RxBus
 * refreshes and closes the screen.
 */
package com.seldetia.application.function.first_marketing_audit.data_review;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.supplier.DataReviewInfo;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import org.xutils.view.annotation.ViewInject;

/**
 * Desc: 资料审核
 */

public class DataReviewActivity extends ToolbarActivity<DataReviewPresenter, DataReviewModel> implements DataReviewContract.View {

    /**
     * Each document has three views: a presence label, an expiry title and an expiry value. For
     * product and purchaser records, some of these rows are relabelled to show other documents.
     */
    @ViewInject(R.id.tvHasBusLic)
    AppCompatTextView mTvHasBusLic;
    @ViewInject(R.id.tvHasBusLicExpiryDateTitle)
    AppCompatTextView mTvHasBusLicExpiryDateTitle;
    @ViewInject(R.id.tvHasBusLicExpiryDate)
    AppCompatTextView mTvHasBusLicExpiryDate;
    @ViewInject(R.id.tvHasMedicProLic)
    AppCompatTextView mTvHasMedicProLic;
    @ViewInject(R.id.tvHasMedicProLicExpiryDateTitle)
    AppCompatTextView mTvHasMedicProLicExpiryDateTitle;
    @ViewInject(R.id.tvHasMedicProLicExpiryDate)
    AppCompatTextView mTvHasMedicProLicExpiryDate;
    @ViewInject(R.id.tvHasMedicBusLic)
    AppCompatTextView mTvHasMedicBusLic;
    @ViewInject(R.id.tvHasMedicBusLicExpiryDateTitle)
    AppCompatTextView mTvHasMedicBusLicExpiryDateTitle;
    @ViewInject(R.id.tvHasMedicBusLicExpiryDate)
    AppCompatTextView mTvHasMedicBusLicExpiryDate;
    @ViewInject(R.id.tvHasSecondCert)
    AppCompatTextView mTvHasSecondCert;
    @ViewInject(R.id.tvHasSecondCertExpiryDateTitle)
    AppCompatTextView mTvHasSecondCertExpiryDateTitle;
    @ViewInject(R.id.tvHasSecondCertExpiryDate)
    AppCompatTextView mTvHasSecondCertExpiryDate;
    @ViewInject(R.id.tvHasSalesAuth)
    AppCompatTextView mTvHasSalesAuth;
    @ViewInject(R.id.tvHasSalesAuthExpiryDateTitle)
    AppCompatTextView mTvHasSalesAuthExpiryDateTitle;
    @ViewInject(R.id.tvHasSalesAuthExpiryDate)
    AppCompatTextView mTvHasSalesAuthExpiryDate;
    @ViewInject(R.id.tvHasSalesIDCardCop)
    AppCompatTextView mTvHasSalesIDCardCop;
    @ViewInject(R.id.tvHasSalesIDCardCopExpiryDateTitle)
    AppCompatTextView mTvHasSalesIDCardCopExpiryDateTitle;
    @ViewInject(R.id.tvHasSalesIDCardCopExpiryDate)
    AppCompatTextView mTvHasSalesIDCardCopExpiryDate;
    @ViewInject(R.id.tvHasTaxpayerCertificate)
    AppCompatTextView mTvHasTaxpayerCertificate;
    @ViewInject(R.id.tvHasTaxpayerCertificateExpiryDateTitle)
    AppCompatTextView mTvHasTaxpayerCertificateExpiryDateTitle;
    @ViewInject(R.id.tvHasTaxpayerCertificateExpiryDate)
    AppCompatTextView mTvHasTaxpayerCertificateExpiryDate;
    @ViewInject(R.id.tvHasContract)
    AppCompatTextView mTvHasContract;
    @ViewInject(R.id.tvHasContractExpiryDateTitle)
    AppCompatTextView mTvHasContractExpiryDateTitle;
    @ViewInject(R.id.tvHasContractExpiryDate)
    AppCompatTextView mTvHasContractExpiryDate;
    /**
     * The checked button of rgQualifications records whether the document set is complete. It is
     * preset from IsFullFile and read back on submit.
     */
    @ViewInject(R.id.rbComplete)
    AppCompatRadioButton mRbComplete;
    @ViewInject(R.id.rbIncomplete)
    AppCompatRadioButton mRbIncomplete;
    @ViewInject(R.id.rgQualifications)
    RadioGroup mRgQualifications;
    /**
     * Holds the include/exclude group and its remark. It is hidden for product records.
     */
    @ViewInject(R.id.llIncludeProductContainer)
    LinearLayoutCompat mLlIncludeProductContainer;
    @ViewInject(R.id.rbInclude)
    AppCompatRadioButton mRbInclude;
    @ViewInject(R.id.rbExclude)
    AppCompatRadioButton mRbExclude;
    @ViewInject(R.id.rgIncludeProduct)
    RadioGroup mRgIncludeProduct;
    @ViewInject(R.id.etQualificationsRemark)
    AppCompatEditText mEtQualificationsRemark;
    @ViewInject(R.id.etExcludeRemark)
    AppCompatEditText mEtExcludeRemark;
    @ViewInject(R.id.tvDataReview)
    AppCompatTextView mTvDataReview;

    /**
     * Record id sent with every presenter call. It is -1 when the Intent lacks the "id" extra.
     */
    private long mId;
    /**
     * Defaults to 1 (supplier) when there is no Intent or no "ModuleType" extra.
     */
    private int mModuleType = 1;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mId = intent.getLongExtra("id", -1);
            mModuleType = intent.getIntExtra("ModuleType", 1);
        }
    }

    @Override
    protected void initView() {
        // Type 1 gives the supplier title, type 2 the product title, and any other value the
        // purchaser title.
        setTitle(
                mModuleType == 1 ? "供货者信息审核" :
                        mModuleType == 2 ? "产品信息审核" :
                                "购货者信息审核");
        // The dialog opened here is dismissed at the end of getSupplierInfoSuccess, including on
        // its null-data path.
        showProgressDialog();
        mPresenter.getSupplierInfoByServer(mId, mModuleType);
        mTvDataReview.setOnClickListener(v -> {
            // When checkFastClick returns true the tap is dropped, so no validation or request
            // happens for it.
            if (FastClickUtils.checkFastClick())
                return;

            // Complete only when rbComplete is the checked button. With no selection (id -1) the
            // record counts as incomplete, and a remark is then required.
            boolean isQualificationAllOk = mRgQualifications.getCheckedRadioButtonId() == mRbComplete.getId();
            String qualificationsRemark = mEtQualificationsRemark.getText() != null ? mEtQualificationsRemark.getText().toString() : "";
            // A remark is required only for incomplete files. TextUtils.isEmpty does not trim, so
            // a remark of only spaces passes. The exclude remark is never checked.
            if (!isQualificationAllOk && TextUtils.isEmpty(qualificationsRemark)) {
                msgToastLong("资料不齐全时请填写原因");
                return;
            }

            // For product records this group's container is hidden, yet its checked state is still
            // read and sent.
            boolean isIncluded = mRgIncludeProduct.getCheckedRadioButtonId() == mRbInclude.getId();
            String excludeRemark = mEtExcludeRemark.getText() != null ? mEtExcludeRemark.getText().toString() : "";
            showProgressDialog();
            mPresenter.dataReview(mId, isQualificationAllOk, qualificationsRemark, isIncluded, excludeRemark, mModuleType);
        });
    }

    @Override
    public void getSupplierInfoSuccess(DataReviewInfo data) {
        // On null data the dialog opened in initView is dismissed before returning.
        if (null == data) {
            dismissProgressDialog();
            return;
        }

        // Fills the presence labels first, then the expiry dates, then the scope section. The
        // dialog is dismissed last.
        setQualifications(data);
        setQualificationsExpiryDate(data);
        if (mModuleType == 2) {
            // 产品审核不显示经营范围
            mLlIncludeProductContainer.setVisibility(View.GONE);
        } else {
            if (data.IsInclude) {
                mRgIncludeProduct.check(mRbInclude.getId());
            } else {
                mRgIncludeProduct.check(mRbExclude.getId());
            }
            mEtExcludeRemark.setText(StringUtils.null2Length0(data.IncludeRemark));
            // Only purchaser records enable these controls here; the other types keep the enabled
            // state the layout gives them.
            if (mModuleType == 3) {
                mRbInclude.setEnabled(true);
                mRbExclude.setEnabled(true);
                mEtExcludeRemark.setEnabled(true);
            }
        }

        dismissProgressDialog();
    }

    private void setQualifications(DataReviewInfo data) {
        // Despite the ResId names, these hold resolved color ints from ContextCompat.getColor.
        // They are passed straight to setForegroundColor.
        int grayColorResId = ContextCompat.getColor(this, R.color.font_hint_909090);
        int redColorResId = ContextCompat.getColor(this, R.color.red_ff1819);

        // Suppliers fill all eight rows. Products fill two rows, reusing the business-licence and
        // production-licence views for the registration and filing certificates. Purchasers fill
        // five rows, with the taxpayer row showing the medical-institution licence. Rows not
        // filled stay as the layout leaves them.
        if (mModuleType == 1) {
            setQualificationsText(mTvHasBusLic, "营业执照", data.HasBusLic, grayColorResId, redColorResId);
            setQualificationsText(mTvHasMedicProLic, "医疗器械生产许可证", data.HasMedicProLic, grayColorResId, redColorResId);
            setQualificationsText(mTvHasMedicBusLic, "医疗器械经营许可证", data.HasMedicBusLic, grayColorResId, redColorResId);
            setQualificationsText(mTvHasSecondCert, "第二类医疗器械经营备案凭证", data.HasSecondCert, grayColorResId, redColorResId);
            setQualificationsText(mTvHasSalesAuth, "销售人员授权书", data.HasSalesAuth, grayColorResId, redColorResId);
            setQualificationsText(mTvHasSalesIDCardCop, "销售人员身份证复印件", data.HasSalesIDCardCop, grayColorResId, redColorResId);
            setQualificationsText(mTvHasTaxpayerCertificate, "增值税一般纳税人证明", data.HasTaxpayerCertificate, grayColorResId, redColorResId);
            setQualificationsText(mTvHasContract, "合同", data.HasContract, grayColorResId, redColorResId);
        } else if (mModuleType == 2) {
            setQualificationsText(mTvHasBusLic, "医疗器械注册证", data.HasMedicReg, grayColorResId, redColorResId);
            setQualificationsText(mTvHasMedicProLic, "医疗器械备案凭证", data.HasMedicBackUp, grayColorResId, redColorResId);
        } else {
            setQualificationsText(mTvHasBusLic, "营业执照", data.HasBusLic, grayColorResId, redColorResId);
            setQualificationsText(mTvHasMedicBusLic, "医疗器械经营许可证", data.HasMedicBusLic, grayColorResId, redColorResId);
            setQualificationsText(mTvHasSecondCert, "第二类医疗器械经营备案凭证", data.HasSecondCert, grayColorResId, redColorResId);
            setQualificationsText(mTvHasTaxpayerCertificate, "医疗机构执业许可证", data.HasMedicInstituLic, grayColorResId, redColorResId);
            setQualificationsText(mTvHasContract, "合同", data.HasContract, grayColorResId, redColorResId);
        }

        // Preselects the completeness choice from the record. A null FullFileRemark becomes an
        // empty string.
        if (data.IsFullFile) {
            mRgQualifications.check(mRbComplete.getId());
        } else {
            mRgQualifications.check(mRbIncomplete.getId());
        }
        mEtQualificationsRemark.setText(StringUtils.null2Length0(data.FullFileRemark));
    }

    private void setQualificationsExpiryDate(DataReviewInfo data) {
        // Uses the same per-type row mapping as setQualifications. The one difference is that
        // products get only the registration-certificate date, so the filing-certificate row shows
        // no expiry line.
        if (mModuleType == 1) {
            setQualificationsExpiryDateText(mTvHasBusLicExpiryDateTitle, "营业执照", mTvHasBusLicExpiryDate, data.OutBusLicTime);
            setQualificationsExpiryDateText(mTvHasMedicProLicExpiryDateTitle, "医疗器械生产许可证", mTvHasMedicProLicExpiryDate, data.OutMedicProLicTime);
            setQualificationsExpiryDateText(mTvHasMedicBusLicExpiryDateTitle, "医疗器械经营许可证", mTvHasMedicBusLicExpiryDate, data.OutMedicBusLicTime);
            setQualificationsExpiryDateText(mTvHasSecondCertExpiryDateTitle, "第二类医疗器械经营备案凭证", mTvHasSecondCertExpiryDate, data.OutSecondCertTime);
            setQualificationsExpiryDateText(mTvHasSalesAuthExpiryDateTitle, "销售人员授权书", mTvHasSalesAuthExpiryDate, data.OutSalesAuthTime);
            setQualificationsExpiryDateText(mTvHasSalesIDCardCopExpiryDateTitle, "销售人员身份证复印件", mTvHasSalesIDCardCopExpiryDate, data.OutSalesIDCard);
            setQualificationsExpiryDateText(mTvHasTaxpayerCertificateExpiryDateTitle, "增值税一般纳税人证明", mTvHasTaxpayerCertificateExpiryDate, data.OutTaxpayerCertificateDate);
            setQualificationsExpiryDateText(mTvHasContractExpiryDateTitle, "合同", mTvHasContractExpiryDate, data.OutContract);
        } else if (mModuleType == 2) {
            setQualificationsExpiryDateText(mTvHasBusLicExpiryDateTitle, "医疗器械注册证", mTvHasBusLicExpiryDate, data.OutMedicRegTime);
        } else {
            setQualificationsExpiryDateText(mTvHasBusLicExpiryDateTitle, "营业执照", mTvHasBusLicExpiryDate, data.OutBusLicTime);
            setQualificationsExpiryDateText(mTvHasMedicBusLicExpiryDateTitle, "医疗器械经营许可证", mTvHasMedicBusLicExpiryDate, data.OutMedicBusLicTime);
            setQualificationsExpiryDateText(mTvHasSecondCertExpiryDateTitle, "第二类医疗器械经营备案凭证", mTvHasSecondCertExpiryDate, data.OutSecondCertTime);
            setQualificationsExpiryDateText(mTvHasTaxpayerCertificateExpiryDateTitle, "医疗机构执业许可证", mTvHasTaxpayerCertificateExpiryDate, data.OutMedicInstituLicTime);
            setQualificationsExpiryDateText(mTvHasContractExpiryDateTitle, "合同", mTvHasContractExpiryDate, data.OutContract);
        }
    }

    /**
     * Shows the row, then builds its text with SpanUtils. The title is red when the document is
     * present and gray when it is not. A present document also gets a 10dp gap and the selected
     * icon. create() applies the result to tv.
     */
    private void setQualificationsText(TextView tv, String title, boolean isPresent, int grayColorResId, int redColorResId) {
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        SpanUtils spanUtils = SpanUtils.with(tv)
                .append(title)
                .setForegroundColor(isPresent ? redColorResId : grayColorResId);
        if (isPresent) {
            spanUtils.appendSpace(SizeUtils.dp2px(10))
                    .appendImage(R.drawable.selected, 2)
                    .create();
        } else {
            spanUtils.create();
        }
    }

    /**
     * The title ("title：") is set only when rv was not already visible, so a title view shown by
     * the layout keeps its layout text.
     */
    private void setQualificationsExpiryDateText(TextView rv, String title, TextView tv, String expiryDate) {
        if (rv.getVisibility() != View.VISIBLE) {
            rv.setVisibility(View.VISIBLE);
            rv.setText(title.concat("："));
        }
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        // Null or empty dates show 无 (none). A value containing T keeps only the part before the
        // first T, so "<day>T<time>" becomes "<day>".
        if (TextUtils.isEmpty(expiryDate)) {
            expiryDate = "无";
        } else if (expiryDate.contains("T")) {
            expiryDate = expiryDate.split("T")[0];
        }
        tv.setText(expiryDate);
        // TextView.setTextSize(float) takes scaled-pixel units, so this is 15sp.
        tv.setTextSize(15);
    }

    @Override
    public void dataReviewSuccess() {
        // Asks what to do after a saved review. 提交审批 (submit for approval) calls submitApproval,
        // and 驳回 (reject) calls cancelSubmit. Each choice opens the progress dialog before its
        // request.
        showConfirmDialog("用户操作", "请确认下一步操作", "提交审批",
                (dialog, which) -> {
                    showProgressDialog();
                    mPresenter.submitApproval(mId, mModuleType);
                }, "驳回",
                (dialog, which) -> {
                    showProgressDialog();
                    mPresenter.cancelSubmit(mId, mModuleType);
                }, true);
    }

    @Override
    public void submitApprovalSuccess() {
        // Submitting posts refresh events for both the audit and the approval list of this record
        // type, then closes the screen.
        if (mModuleType == 1) {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SUPPLIER_AUDIT_UPDATE_LIST));
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SUPPLIER_APPROVAL_UPDATE_LIST));
        } else if (mModuleType == 2) {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PRODUCT_AUDIT_UPDATE_LIST));
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PRODUCT_APPROVAL_UPDATE_LIST));
        } else {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PURCHASE_AUDIT_UPDATE_LIST));
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PURCHASE_APPROVAL_UPDATE_LIST));
        }
        finish();
    }

    @Override
    public void cancelSubmitSuccess() {
        // Rejecting posts a refresh only for the audit list of this record type, then closes the
        // screen.
        if (mModuleType == 1) {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SUPPLIER_AUDIT_UPDATE_LIST));
        } else if (mModuleType == 2) {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PRODUCT_AUDIT_UPDATE_LIST));
        } else {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.PURCHASE_AUDIT_UPDATE_LIST));
        }
        finish();
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_data_review;
    }

    @Override
    public Resources getResources() {
        // Scales the resources with AdaptScreenUtils so that a 1080-unit design width maps onto
        // the screen width for every layout size this activity inflates.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    /**
     * The keys "id" and "ModuleType" must match those read in initData. The int id is stored as a
     * long, so getLongExtra finds it.
     */
    public static void jump(JumpUtil.JumpInterface jumpHelper, int id, int moduleType) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("ModuleType", moduleType);
        JumpUtil.GotoActivity(jumpHelper, bundle, DataReviewActivity.class);
    }
}
