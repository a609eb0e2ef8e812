/*
 * Shows one ConsignmentAuditItem, taken from the launching Intent, as a list of cards, and in
 * audit mode lets the user approve or reject it. initData has to run before initView: it reads the
 * jump type and the item and builds mLists, one ordered LinkedHashMap per card, which initView
 * gives to the nested Adapter. The Adapter turns each map entry into either a bold header or a
 * label/value row. Approve and reject clicks open a MaterialDialog whose callback calls audit,
 * which goes through the presenter. auditFinish then posts an RxBus update action and closes the
 * screen.
 */
package com.seldetia.application.function.consignment.audit;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.FormatUtils;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ConsignmentAuditDetailActivity extends ToolbarActivity<ConsignmentPresenter, ConsignmentModel> implements ConsignmentContract.View {

    /**
     * Jump type that shows the title, the approve and reject buttons, and, when TeamAF is set, the
     * batch layout.
     */
    public static final int TYPE_AUDIT = 0;
    /**
     * Default jump type, also used when the Intent has no "jump_type" extra. It is read-only and
     * always builds the full hospital layout.
     */
    public static final int TYPE_LOOK_DETAIL = 1;

    @ViewInject(R.id.rvDetail)
    private RecyclerView mRvDetail;
    @ViewInject(R.id.tvDisapproved)
    private AppCompatTextView mTvDisapproved;
    @ViewInject(R.id.tvApproved)
    private AppCompatTextView mTvApproved;

    /**
     * One LinkedHashMap per card. Insertion order is row order, and a key repeated within one map
     * would overwrite the earlier row. It stays null when no item was passed, and initView checks
     * for that.
     */
    private CopyOnWriteArrayList<LinkedHashMap<String, String>> mLists;
    private int mJumpType = TYPE_LOOK_DETAIL;
    private ConsignmentAuditItem mItem;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to read-only mode, so the action buttons stay hidden.
            mJumpType = intent.getIntExtra("jump_type", TYPE_LOOK_DETAIL);
            mItem = intent.getParcelableExtra("parcelable_bean");
            // Without an item no sections are built. mLists stays null and initView skips the list
            // setup.
            if (mItem != null) {
                mLists = new CopyOnWriteArrayList<>();
                LinkedHashMap<String, String> map_1 = new LinkedHashMap<>(9);
                // Each empty text field is shown as "暂无" rather than an empty value. This matters
                // because the Adapter treats an empty value as a section header.
                map_1.put("单号:", TextUtils.isEmpty(mItem.Code) ? "暂无" : mItem.Code);
                map_1.put("单据日期:", TextUtils.isEmpty(mItem.BillDate) ? "暂无" : mItem.BillDate);
                map_1.put("公司:", TextUtils.isEmpty(mItem.CompanyName) ? "暂无" : mItem.CompanyName);
                map_1.put("业务单元:", TextUtils.isEmpty(mItem.ServiceName) ? "暂无" : mItem.ServiceName);
                // Hospital rows appear unless this is a batch document opened for action. The
                // batch layout, with a non-blank TeamAF and a non-read-only jump type, shows the
                // batch flag instead.
                if (StringUtils.isTrimEmpty(mItem.TeamAF) || mJumpType == TYPE_LOOK_DETAIL) {
                    map_1.put("医院:", TextUtils.isEmpty(mItem.HospitalName) ? "暂无" : mItem.HospitalName);
                    map_1.put("是否属于核准医院:", TextUtils.isEmpty(mItem.IsCheckedHospitalName) ? "暂无" : mItem.IsCheckedHospitalName);
                    map_1.put("是否属于全流程接管医院:", TextUtils.isEmpty(mItem.IsProcessAllMageName) ? "暂无" : mItem.IsProcessAllMageName);
                    map_1.put("非核准医院申请原因:", TextUtils.isEmpty(mItem.NoCheckedResult) ? "暂无" : mItem.NoCheckedResult);
                } else {
                    map_1.put("是否批量审核:", TextUtils.isEmpty(mItem.TeamAF) ? "暂无" : mItem.TeamAF);
                }

                // The empty key gives a row with no label whose value is the operation-record
                // link. The Adapter matches that exact text to add the eye icon and the click
                // handler.
                map_1.put("", "查看单据操作记录");
                mLists.add(map_1);

                LinkedHashMap<String, String> map_2 = new LinkedHashMap<>(6);
                // An empty value marks this key as a bold full-width section title, not a
                // label/value pair.
                map_2.put("公司指标", "");
                map_2.put("核准的资金占用额度:", FormatUtils.num2thousand00(mItem.CheckedAmount) + " 元");
                map_2.put("已审批预计垫资额度:", FormatUtils.num2thousand00(mItem.AfterAuditMoney) + " 元");
                map_2.put("截止上月末资金占用额度:", FormatUtils.num2thousand00(mItem.LastMonthAmount) + " 元");
                map_2.put("尚未收回的应收金额:", FormatUtils.num2thousand00(mItem.NoRecoverAmount) + " 元");
                map_2.put("已经逾期的应收金额:", FormatUtils.num2thousand00(mItem.OverdueAmount) + " 元");
                mLists.add(map_2);

                // The batch layout ends with a single remarks card. The other layout adds hospital
                // metrics, occupancy days and rates cards.
                if (!StringUtils.isTrimEmpty(mItem.TeamAF) && mJumpType != TYPE_LOOK_DETAIL) {
                    LinkedHashMap<String, String> map_3 = new LinkedHashMap<>(4);
                    map_3.put("备注:", TextUtils.isEmpty(mItem.Remark) ? "暂无" : mItem.Remark);
                    // Revision, stop date and stop reason rows appear only when StopRemark is set.
                    // The stop date appears only at status 99. Without a stop remark, status 7
                    // still shows the revision date.
                    if (!TextUtils.isEmpty(mItem.StopRemark)) {
                        map_3.put("修订日期:", TextUtils.isEmpty(mItem.UpdateTime) ? "暂无" : mItem.UpdateTime);
                        if (mItem.WfStatus == 99) {
                            map_3.put("停止日期:", TextUtils.isEmpty(mItem.StopUpdateTime) ? "暂无" : mItem.StopUpdateTime);
                        }
                        map_3.put("停止原因:", !TextUtils.isEmpty(mItem.StopRemark) ? mItem.StopRemark : "暂无");
                    } else if (mItem.WfStatus == 7) {
                        map_3.put("修订日期:", !TextUtils.isEmpty(mItem.UpdateTime) ? mItem.UpdateTime : "暂无");
                    }
                    mLists.add(map_3);
                } else {
                    LinkedHashMap<String, String> map_3 = new LinkedHashMap<>(6);
                    map_3.put("医院指标", "");
                    map_3.put("医院年销售额(垫资销售额):", FormatUtils.num2thousand00(mItem.HospitalYearSaleAmount) + " 元");
                    map_3.put("尚未收回的垫资应收金额:", FormatUtils.num2thousand00(mItem.NoRecoverDZAmount) + " 元");
                    map_3.put("该业务单元垫资应收金额:", FormatUtils.num2thousand00(mItem.ServiceDZAmount) + " 元");
                    map_3.put("已经逾期的垫资应收金额:", FormatUtils.num2thousand00(mItem.OverdueDZAmount) + " 元");
                    map_3.put("该业务单元逾期的垫资应收金额:", FormatUtils.num2thousand00(mItem.ServiceOverdueDZAmount) + " 元");
                    mLists.add(map_3);

                    LinkedHashMap<String, String> map_4 = new LinkedHashMap<>(4);
                    map_4.put("资金占用天数", "");
                    // Day counts are printed with String.valueOf, with no "元" suffix and no
                    // thousands formatting.
                    map_4.put("供应商付款天数:", String.valueOf(mItem.AgentPayDays));
                    map_4.put("医院回款天数:", String.valueOf(mItem.HospitalReturnDays));
                    map_4.put("实际占用天数:", String.valueOf(mItem.RealityOccupiedDays));
                    mLists.add(map_4);

                    LinkedHashMap<String, String> map_5 = new LinkedHashMap<>(12);
                    map_5.put("预计垫资金额:", FormatUtils.num2thousand00(mItem.BeferDZAmount) + " 元");
                    map_5.put("年化垫资利率:", mItem.YearDZInterestRate + "%");
                    map_5.put("垫资利息收入:", FormatUtils.num2thousand00(mItem.DZInterest) + " 元");
                    // A single space is not empty to TextUtils.isEmpty, so this becomes a normal
                    // row with blank text. It works as a visual gap between the interest rows and
                    // the discount rows.
                    map_5.put(" ", " ");
                    map_5.put("基础折扣:", mItem.BaseDistributionRate + "%");
                    map_5.put("SPD折扣:", mItem.SPDRate + "%");
                    map_5.put("供应链金融折扣:", mItem.ActualDZInterestRate + "%");
                    map_5.put("垫资比例:", mItem.ADFDiscount + "%");
                    map_5.put("实际供应链金融折扣:", mItem.ActualSCFDiscount + "%");
                    map_5.put("合计折扣:", mItem.TotalDZInterestRate + "%");
                    map_5.put("备注:", TextUtils.isEmpty(mItem.Remark) ? "暂无" : mItem.Remark);
                    if (!TextUtils.isEmpty(mItem.StopRemark)) {
                        map_5.put("修订日期:", TextUtils.isEmpty(mItem.UpdateTime) ? "暂无" : mItem.UpdateTime);
                        if (mItem.WfStatus == 99) {
                            map_5.put("停止日期:", TextUtils.isEmpty(mItem.StopUpdateTime) ? "暂无" : mItem.StopUpdateTime);
                        }
                        map_5.put("停止原因:", !TextUtils.isEmpty(mItem.StopRemark) ? mItem.StopRemark : "暂无");
                    } else if (mItem.WfStatus == 7) {
                        map_5.put("修订日期:", !TextUtils.isEmpty(mItem.UpdateTime) ? mItem.UpdateTime : "暂无");
                    }
                    mLists.add(map_5);
                }
            }
        }
    }

    @Override
    protected void initView() {
        // The title is the audit title only for TYPE_AUDIT; any other jump type gets the detail
        // title.
        setTitle(mJumpType == TYPE_AUDIT ? "寄售垫资单据审核" : "寄售垫资单据明细");
        // The "医院详情" action is offered only when TeamIDS is non-blank. onRightItemClick forwards
        // those ids.
        if (mItem != null && !StringUtils.isTrimEmpty(mItem.TeamIDS)) {
            setRightItemText("医院详情");
        }
        if (mLists != null) {
            mRvDetail.setLayoutManager(new LinearLayoutManager(this));
            mRvDetail.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
            // mItem is non-null here because mLists is only created after mItem passes its null
            // check.
            mRvDetail.setAdapter(new Adapter(mLists, mItem.Id, this));
        }

        mTvDisapproved.setVisibility(mJumpType == TYPE_AUDIT ? View.VISIBLE : View.GONE);
        mTvApproved.setVisibility(mJumpType == TYPE_AUDIT ? View.VISIBLE : View.GONE);

        // Clicks are dropped while there is no item and thinned to one per second. The binding
        // disposes the subscription at ON_DESTROY so the lambdas do not outlive the activity.
        RxView.clicks(mTvDisapproved).filter(o -> mItem != null).throttleFirst(1, TimeUnit.SECONDS)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> showCheckDialog(StringUtils.isTrimEmpty(mItem.TeamAF) ? "确认不通过?" : "此操作为批量操作，请再次确认是否驳回？", false, (dialog, action) -> {
                    String str = ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                    // The dialog does not auto-dismiss, so returning here leaves it open for the
                    // user to type an opinion. Only the exact empty string is refused; an opinion
                    // of spaces is accepted.
                    if (str.equals("")) {
                        msgToast("不通过必须填写审核意见!");
                        return;
                    }
                    audit(false, false, str);
                    dialog.dismiss();
                }));

        RxView.clicks(mTvApproved).filter(o -> mItem != null).throttleFirst(1, TimeUnit.SECONDS)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> {
                    // The checkbox is shown only when WfStatus is 2 or 3. Its checked state is
                    // still read and sent as isBatchHandle even when it is hidden.
                    boolean check = mItem.WfStatus == 2 || mItem.WfStatus == 3;
                    showCheckDialog(StringUtils.isTrimEmpty(mItem.TeamAF) ? "确认通过?" : "此操作为批量操作，请再次确认是否通过？", check, (dialog, action) -> {
                        AppCompatCheckBox cb = (AppCompatCheckBox) dialog.findViewById(R.id.cb);
                        String str = ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                        // Approval sends whatever opinion was typed; unlike rejection, an empty
                        // one is allowed.
                        audit(true, cb.isChecked(), str);
                        dialog.dismiss();
                    });
                });
    }

    /**
     * Builds a fresh input view for each dialog, with the checkbox visibility set by isShow.
     * autoDismiss(false) means the positive callback must dismiss the dialog itself, which lets
     * validation keep it open. Cancel dismisses it explicitly.
     */
    private void showCheckDialog(String title, boolean isShow, MaterialDialog.SingleButtonCallback positiveCallback) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
        inflate.findViewById(R.id.cb).setVisibility(isShow ? View.VISIBLE : View.GONE);
        new MaterialDialog.Builder(this).title(title).titleColorRes(R.color.font_202020)
                .customView(inflate, true).positiveText("确认").positiveColorRes(R.color.important_color)
                .negativeText("取消").negativeColorRes(R.color.font_hint_909090)
                .onPositive(positiveCallback)
                .onNegative((dialog, con) -> dialog.dismiss())
                .autoDismiss(false).build().show();
    }

    /**
     * @param flag           true = 审核通过
     * @param isBatchHandle  勾选框状态
     * @param approveOpinion 审核意见
     */
    private void audit(boolean flag, boolean isBatchHandle, String approveOpinion) {
        // The progress dialog is shown before the request. auditFinish finishes the activity when
        // the result comes back.
        showProgressDialog();
        mPresenter.audit(flag, mItem.Id, approveOpinion, isBatchHandle);
    }

    @Override
    public void getListSuccess() {

    }

    @Override
    protected void onRightItemClick() {
        // The batch team ids go to HospitalBatchAuditActivity under the key "string".
        Bundle bundle = new Bundle();
        bundle.putString("string", mItem.TeamIDS);
        ActivityUtils.startActivity(bundle, HospitalBatchAuditActivity.class);
    }

    /**
     * Renders one card per map. The item id is kept for the operation-record link, and the
     * JumpInterface, which is the activity itself, is passed to AuditApprovalProcessActivity.jump.
     */
    public static class Adapter extends BaseQuickAdapter<LinkedHashMap<String, String>, BaseViewHolder> {

        private int mId;
        private JumpUtil.JumpInterface mJumpInterface;

        public Adapter(CopyOnWriteArrayList<LinkedHashMap<String, String>> lists, int id, JumpUtil.JumpInterface jumpInterface) {
            super(R.layout.item_consignment_audit_detail, lists);
            mId = id;
            mJumpInterface = jumpInterface;
        }

        @Override
        protected void convert(BaseViewHolder helper, LinkedHashMap<String, String> map) {
            LinearLayoutCompat llItemLayout = helper.getView(R.id.llItemLayout);
            int childCount = llItemLayout.getChildCount();
            // Recycled holders still contain the rows from their last binding. Clearing them first
            // keeps rows from piling up when a card is rebound.
            if (childCount > 0) {
                llItemLayout.removeAllViews();
            }

            Context context = helper.itemView.getContext();
            Set<String> keys = map.keySet();
            // Resolved once per bind. It is applied to rows whose label contains "停止" or "批量审核",
            // so stop details and the batch flag stand out.
            int color = ContextCompat.getColor(helper.itemView.getContext(), R.color.red_ff1819);

            for (String str : keys) {
                String value = map.get(str);
                // An empty value, such as the "公司指标" entry, becomes a bold full-width title. The "
                // " spacer is not empty and falls to the row branch.
                if (TextUtils.isEmpty(value)) {
                    AppCompatTextView tvStart = generateTextView(context, MATCH_PARENT);
                    tvStart.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvStart.setText(str);
                    llItemLayout.addView(tvStart);
                } else {
                    LinearLayoutCompat llLayout = generateLayout(context);

                    // Width 0 gives the label weight 1, so it takes the space the wrap-content
                    // value leaves over.
                    AppCompatTextView tvStart = generateTextView(context, 0);
                    tvStart.setText(str);
                    llLayout.addView(tvStart);
                    AppCompatTextView tvEnd = generateTextView(context, WRAP_CONTENT);
                    if (value != null) {
                        // Values longer than 18 characters go through ViewUtil.generateSpannable
                        // with 5. LinkMovementMethod lets any clickable spans in the result react
                        // to taps; for example, a 30-character remark takes this path, while "0.00
                        // 元" does not.
                        if (value.length() > 18) {
                            tvEnd.setText(ViewUtil.generateSpannable(value, 5));
                            tvEnd.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            tvEnd.setText(value);
                        }

                        // Only the operation-record row matches this text. A debounced click opens
                        // the approval process screen with this card's item id.
                        if ("查看单据操作记录".equalsIgnoreCase(value)) {
                            tvEnd.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_black_eye, 0, 0, 0);
                            tvEnd.setCompoundDrawablePadding(10);
                            ClickUtils.applySingleDebouncing(tvEnd, view -> AuditApprovalProcessActivity.jump(mJumpInterface, "寄售垫资单据流程", mId, 10));
                        }
                    }

                    llLayout.addView(tvEnd);
                    llItemLayout.addView(llLayout);
                    // The color is applied after both views are built, so it overrides the default
                    // font color set in generateTextView.
                    if (str.contains("停止") || str.contains("批量审核")) {
                        tvStart.setTextColor(color);
                        tvEnd.setTextColor(color);
                    }
                }
            }
        }

        private LinearLayoutCompat generateLayout(Context context) {
            LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(context);
            linearLayoutCompat.setLayoutParams(new LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            return linearLayoutCompat;
        }

        /**
         * Every text view gets the same gravity, 15sp text, default font color and 30pt vertical
         * padding. Only the width differs: 0 for a weighted label, MATCH_PARENT for headers,
         * WRAP_CONTENT for values.
         */
        private AppCompatTextView generateTextView(Context context, int width) {
            AppCompatTextView tvContentEnd = new AppCompatTextView(context);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(width, WRAP_CONTENT);
            if (width == 0) {
                params.weight = 1;
            }
            tvContentEnd.setGravity(Gravity.CENTER_VERTICAL);
            tvContentEnd.setLayoutParams(params);
            tvContentEnd.setTextColor(ColorUtils.getColor(R.color.font_202020));
            tvContentEnd.setTextSize(15);
            int v = AdaptScreenUtils.pt2Px(30);
            tvContentEnd.setPadding(0, v, 0, v);
            return tvContentEnd;
        }
    }

    @Override
    public void showToast(String s) {
        msgToast(s);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_audit_detail;
    }

    @Override
    public Resources getResources() {
        // Resources are adapted to a design width of 1080, so pt2Px values like the 10pt item gap
        // and the 30pt row padding scale with the screen width.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    public void auditFinish() {
        msgToast("操作成功");
        // Posts a list update so the screen holding the audit list can refresh before this one
        // closes.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CONSIGNMENT_AUDIT_UPDATE_LIST));
        finish();
    }

}
