/*
 * Both panes draw from the same mList, so row positions line up. onReload, called once from
 * initView, refills that list from the temp file written by the search screen. Left rows show the
 * bill code. Right rows are auto-bound from the item and carry an underlined link that opens the
 * approval flow. Tapping a row's content opens the detail screen in look mode. Rows with a
 * non-empty StopRemark are drawn in red in both panes, others in the default dark font colour.
 */
package com.seldetia.application.function.distributionaudit;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two-pane list of search results read from the search's cache temp file; the left pane shows the
 * bill code and the right pane the details.
 */
public class DistributionSearchResultListActivity
        extends BaseListToolbarActivity<BasePresenter, BaseModel, ConsignmentAuditItem, ConsignmentAuditItem> {

    /**
     * This one instance backs both panes. onReload clears and refills it rather than replacing it.
     */
    private List<ConsignmentAuditItem> mList = new CopyOnWriteArrayList<>();

    @Override
    public void initView() {
        super.initView();
        setTitle("经销垫资单据列表");
        hideButtons();
        // The first load goes through onReload with a null view, the same path a reload takes.
        onReload(null);
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        Intent intent = getIntent();
        // The intent carries no data here. The temp file is the only source of rows.
        if (intent == null) {
            return;
        }
        // With no file or an empty file, the screen keeps whatever list it already has.
        String string = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("DISTRIBUTION_SEARCH_RESULT")));
        if (TextUtils.isEmpty(string)){
            return;
        }
        try {
            // The text is the whole search response, and the container picks its rows field.
            ConsignmentAuditItem.ConsignmentAuditItemContainer container =
                    JSON.parseObject(string,
                            ConsignmentAuditItem.ConsignmentAuditItemContainer.class);
            // Clearing happens only after parsing succeeds, so a malformed file leaves the
            // previous rows on screen.
            mList.clear();
            mList.addAll(container.getRows());
            // Both panes are redrawn from the refilled list.
            refreshRecyclerView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected List<ConsignmentAuditItem> getLeftRvList() {
        return mList;
    }

    @Override
    protected List<ConsignmentAuditItem> getRightRvList() {
        return mList;
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tvView = headView.findViewById(R.id.tv);
        tvView.setText(StringUtils.getString(R.string.bill_code));
        // Uses the same Code tag that convertLeftRvItem sets on each row's text view.
        tvView.setTag("Code");
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {

    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {

    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, ConsignmentAuditItem item, int position) {
        holder.setText(R.id.tv, item.Code);
        holder.getView(R.id.tv).setTag("Code");
    }

    @Override
    public void afterAutoConvertLeft(ViewHolder holder, ConsignmentAuditItem item, int position) {
        // Uses the same StopRemark test as afterAutoConvertContent, so both halves of a row share
        // one colour.
        if (!TextUtils.isEmpty(item.StopRemark)) {
            //有停止备注  红色字体
            holder.setTextColorRes(R.id.tv, R.color.red_ff1819);
        } else {
            holder.setTextColorRes(R.id.tv, R.color.font_202020);
        }
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_layout_consignment_audit;
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, ConsignmentAuditItem item, int position) {
        // The container's views are filled from the item's fields first. After that the process
        // link is styled and wired.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        //进度设置
        TextView processView = holder.getView(R.id.tvProcess);
        // The look label is underlined and coloured across its full length.
        String process = getString(R.string.look);
        SpannableString spannableString = new SpannableString(process);
        //下划线
        spannableString.setSpan(new UnderlineSpan(), 0, process.length(), 0);
        //颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(processView.getContext(),
                R.color.important_color)), 0, process.length(), 0);
        processView.setText(spannableString);
        // Clicks go through ClickTransformer. The subscription is bound to end at the activity's
        // ON_DESTROY.
        RxView.clicks(processView)
                .compose(new ClickTransformer<>())
                .compose(AndroidLifecycle.createLifecycleProvider(this).
                        bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> {
                    // Opens the approval flow for this row's Id, with the title and type passed as
                    // given.
                    AuditApprovalProcessActivity.jump(this, "经销垫资单据流程", item.Id, 11);
                });
    }

    @Override
    public void afterAutoConvertContent(ViewHolder holder, ConsignmentAuditItem item, int position) {
        int black = ContextCompat.getColor(holder.itemView.getContext(), R.color.font_202020);
        int red = ContextCompat.getColor(holder.itemView.getContext(), R.color.red_ff1819);
        LinearLayout container = holder.getView(R.id.container);
        // Layouts without a container view skip recolouring.
        if (container != null) {
            int childCount = container.getChildCount();
            // Only the container's direct TextView children are recoloured. TextViews nested
            // inside other groups keep their colour.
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

    /**
     * 内容点击
     *
     * @param inflaterContainer
     * @param holder
     * @param position
     * @param item
     */
    @Override
    public void onContentItemClick(View inflaterContainer,
                                   RecyclerView.ViewHolder holder, int position,
                                   ConsignmentAuditItem item) {
        // The item is passed as a Parcelable, so ConsignmentAuditItem must implement Parcelable
        // for this call to compile.
        gotoDetailActivity(item);
    }

    /**
     * 跳转到经销垫资单据明细界面
     * @param parcelable
     */
    private void gotoDetailActivity(Parcelable parcelable) {
        Bundle bundle = new Bundle();
        // The look-detail type and the row go into the bundle under the keys jump_type and
        // parcelable_bean.
        bundle.putInt("jump_type", DistributionAuditDetailActivity.TYPE_LOOK_DETAIL);
        bundle.putParcelable("parcelable_bean", parcelable);
        JumpUtil.GotoActivity(this, bundle, DistributionAuditDetailActivity.class);
    }


    @Override
    protected void afterMVPBind() {

    }


}
