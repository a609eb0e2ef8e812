/*
 * Lists distribution audit items in a left list of bill codes and a right list of detail fields,
 * both fed by the presenter's getIncreaseBusinessList. afterBind subscribes to UpdateListAction
 * with flag 68, reads an optional "bill_code" argument and requests the list. When the list
 * arrives, getAuditListSuccess refreshes the view and, if a bill code was given, opens the
 * matching item's detail once. Tapping a row opens the detail in audit mode, and items with a
 * StopRemark are drawn red.
 */
package com.seldetia.application.function.distributionaudit;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DistributionAuditFragment extends BaseListFragment<DistributionAuditPresenter
        , DistributionAuditModel, ConsignmentAuditItem
        , ConsignmentAuditItem> implements DistributionAuditContract.View {

    private String mTaskJumpBillCode;

    @Override
    public void afterBind() {
        // Flag 68 is posted by the detail activity after a successful audit, so finishing an audit
        // reloads this list.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 68)
                .subscribe(action -> onReload(null));
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }
        onReload(null);
    }

    /**
     * Both sides return the same presenter list, so they are built from the same items.
     */
    @Override
    public List<ConsignmentAuditItem> getLeftRvList() {
        return mPresenter.getIncreaseBusinessList();
    }

    @Override
    public List<ConsignmentAuditItem> getRightRvList() {
        return mPresenter.getIncreaseBusinessList();
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, ConsignmentAuditItem item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void afterAutoConvertLeft(ViewHolder holder, ConsignmentAuditItem item, int position) {
        // Both branches set a colour, so a recycled row does not keep the previous item's red.
        if (!TextUtils.isEmpty(item.StopRemark)) {
            holder.setTextColorRes(R.id.tv, R.color.red_ff1819);
        } else {
            holder.setTextColorRes(R.id.tv, R.color.font_202020);
        }
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, ConsignmentAuditItem item, int position) {
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, item);
        TextView process = holder.getView(R.id.tvProcess);
        String look = getString(R.string.look);
        // The link label is underlined and tinted across its full length.
        SpannableString spannableString = new SpannableString(look);
        spannableString.setSpan(new UnderlineSpan(), 0, look.length(), 0);
        int color = ContextCompat.getColor(process.getContext(), R.color.important_color);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, look.length(), 0);
        process.setText(spannableString);
        bindLifecycleClick(process, o -> {
            // Type 11 is the distribution workflow, as on the detail and search result screens (10 is
            // the consignment one).
            AuditApprovalProcessActivity.jump(this, "经销垫资单据流程", item.Id, 11);
        });

    }

    @Override
    public void afterAutoConvertContent(ViewHolder holder, ConsignmentAuditItem item, int position) {
        int black = ContextCompat.getColor(holder.itemView.getContext(), R.color.font_202020);
        int red = ContextCompat.getColor(holder.itemView.getContext(), R.color.red_ff1819);
        LinearLayout container = holder.getView(R.id.container);
        // Every TextView directly inside the container is recoloured in both cases, so recycled
        // rows lose an earlier item's red; other child views are left alone.
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                if (child instanceof TextView) {
                    if (TextUtils.isEmpty(item.StopRemark)) {
                        ((TextView) child).setTextColor(black);
                    } else {
                        ((TextView) child).setTextColor(red);
                    }
                }
            }
        }
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder vh, int position, ConsignmentAuditItem item) {
        gotoDetail(item);
    }

    /**
     * Sends the extras the detail activity reads, always with TYPE_AUDIT, so its approve and
     * reject buttons are shown.
     */
    private void gotoDetail(Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", parcelable);
        bundle.putInt("jump_type", DistributionAuditDetailActivity.TYPE_AUDIT);
        JumpUtil.GotoActivity(this, bundle, DistributionAuditDetailActivity.class);
    }

    @Override
    public void onReload(View v) {
        mPresenter.getAuditList();
    }

    @Override
    public void getAuditListSuccess() {
        refreshRecyclerView();
        // Opens only the first item whose Code equals the task bill code.
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            for (ConsignmentAuditItem item : mPresenter.getIncreaseBusinessList()) {
                if (TextUtils.equals(item.Code, mTaskJumpBillCode)) {
                    gotoDetail(item);
                    break;
                }
            }
            // Cleared whether or not a match was found, so later reloads, such as those from flag
            // 68, do not open the detail again.
            mTaskJumpBillCode = null;
        }
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    /**
     * Left empty: audits happen in the detail activity, and this list reloads through the flag 68
     * event instead.
     */
    @Override
    public void auditFinish() {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    /**
     * Left empty: this screen never requests the customer list.
     */
    @Override
    public void getPurchaseFundedHospitalSuccess() {

    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_distribution_audit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLeftRvHead(View headView) {

    }

    @Override
    public void initRightRvHead(View headView) {

    }
}
