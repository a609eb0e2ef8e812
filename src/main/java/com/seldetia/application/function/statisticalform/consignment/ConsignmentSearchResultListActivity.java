/*
 * Shows the stored search results in the base class's two-pane list, with a left column of bill
 * codes and a right pane filled from each item's fields. Rows come from parsing the temp file the
 * search screen wrote, not from a request. Both panes return the same mList, so a single refresh
 * fills them together. Rows with a non-empty StopRemark are drawn in red in both panes. Tapping
 * the "look" link opens the audit process screen for the bill, and tapping a content row opens the
 * detail screen with the item passed as a Parcelable.
 */
package com.seldetia.application.function.statisticalform.consignment;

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
import com.seldetia.application.function.consignment.audit.ConsignmentAuditDetailActivity;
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

public class ConsignmentSearchResultListActivity extends BaseListToolbarActivity<BasePresenter,
        BaseModel,
        ConsignmentAuditItem, ConsignmentAuditItem> {
    /**
     * The one list behind both panes; onReload clears and refills it in place, so the base class
     * keeps the same list reference.
     */
    private List<ConsignmentAuditItem> mList = new CopyOnWriteArrayList<>();

    @Override
    public void initView() {
        super.initView();
        setTitle("寄售垫资单据列表");
        hideButtons();
        // Loads the search's JSON from its cache temp file right away; reloading parses the same
        // file again rather than fetching new data.
        onReload(null);
    }

    /**
     * 显示内容
     */
    @Override
    public void onReload(final View view) {
        super.onReload(view);
        Intent intent = getIntent();
        if (intent != null) {
            // The temp file name must match the one ConsignmentSearchActivity writes to.
            String response = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("CONSIGNMENT_SEARCH_RESULT")));
            // A missing or empty file leaves the list as it was and does not refresh.
            if (!TextUtils.isEmpty(response)) {
                try {
                    final ConsignmentAuditItem.ConsignmentAuditItemContainer result =
                            JSON.parseObject(response, ConsignmentAuditItem.ConsignmentAuditItemContainer.class);

                    // Clearing first keeps a reload from doubling the rows.
                    mList.clear();
                    mList.addAll(result.getRows());
                    refreshRecyclerView();

                } catch (Exception e) {
                    // Any parse failure, or a null rows list after clear(), is only printed, and
                    // refreshRecyclerView is then not reached.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void afterMVPBind() {

    }

    @Override
    protected List<ConsignmentAuditItem> getLeftRvList() {
        // Returns the same list as getRightRvList, so the left and right panes always have the
        // same rows in the same order.
        return mList;
    }

    @Override
    protected List<ConsignmentAuditItem> getRightRvList() {
        return mList;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {

    }

    @Override
    protected void initLeftRvHead(View view) {
        TextView tvBillCode = view.findViewById(R.id.tv);
        tvBillCode.setText(StringUtils.getString(R.string.bill_code));
        // The header cell carries the same "Code" tag as each left cell's text view set in
        // convertLeftRvItem.
        tvBillCode.setTag("Code");
    }

    @Override
    protected void convertLeftRvItem(final ViewHolder viewHolder, final ConsignmentAuditItem item, final int position) {
        viewHolder.setText(R.id.tv, item.Code);
        viewHolder.getView(R.id.tv).setTag("Code");
    }

    @Override
    public void afterAutoConvertLeft(final ViewHolder viewHolder, final ConsignmentAuditItem item, final int position) {
        // This is the same StopRemark test used in afterAutoConvertContent, so a row's code and
        // its content change color together.
        if (!TextUtils.isEmpty(item.StopRemark)) {
            viewHolder.setTextColorRes(R.id.tv, R.color.red_ff1819);
        } else {
            viewHolder.setTextColorRes(R.id.tv, R.color.font_202020);
        }
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_layout_consignment_audit;
    }

    @Override
    protected void initRightRvHead(View inflate) {
        // do nothing
    }

    @Override
    protected void afterInflaterLeftHead(android.view.View inflate) {
        // do nothing
    }

    @Override
    protected void convertRightRvItem(final ViewHolder holder, final ConsignmentAuditItem item, final int position) {
        // The item's fields are bound into the row container first; the link text and click
        // handling below are then applied on top.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        TextView tv = (TextView) holder.getView(R.id.tvProcess);
        String str = getString(R.string.look);
        SpannableString content = new SpannableString(str);
        // Both spans cover the whole "look" string, so the entire text is underlined and colored.
        content.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tv.getContext(), R.color.important_color)), 0,
                str.length(), 0);
        tv.setText(content);
        // A new click subscription is made on every bind, and each one lasts until ON_DESTROY.
        RxView.clicks(tv)
                // 快速点击拦截
                .compose(new ClickTransformer<>())
                // 当activity销毁时，防止rxjava导致内存泄漏；
                .compose(AndroidLifecycle.<Object>createLifecycleProvider(this)
                        .<Object>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> {
                    // 跳转到流程页面
                    AuditApprovalProcessActivity.jump(this, "寄售垫资单据流程", item.Id, 10);
                });
    }

    @Override
    public void afterAutoConvertContent(final ViewHolder holder, final ConsignmentAuditItem item, final int position) {
        // Both colors are resolved once per bind, and then one of them is applied to each child.
        int normalFontColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.font_202020);
        int redFontColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.red_ff1819);
        LinearLayout container = (LinearLayout) holder.getView(R.id.container);
        if (container != null) {
            int len = container.getChildCount();
            // Only direct TextView children of the container are recolored.
            for (int i = 0; i < len; i++) {
                View v = container.getChildAt(i);
                if (v instanceof TextView) {
                    if (TextUtils.isEmpty(item.StopRemark)) {
                        ((TextView) v).setTextColor(normalFontColor);
                    } else {
                        ((TextView) v).setTextColor(redFontColor);
                    }
                }
            }
        }
    }

    @Override
    public void onContentItemClick(final View view, final android.support.v7.widget.RecyclerView.ViewHolder holder,
                                   final int position,
                                   final ConsignmentAuditItem bean) {
        gotoDetailActivity(bean);
    }

    /**
     * Takes a Parcelable because ConsignmentAuditItem is passed whole in the bundle rather than by
     * id.
     */
    private void gotoDetailActivity(Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putInt("jump_type", 1);
        bundle.putParcelable("parcelable_bean", parcelable);
        JumpUtil.GotoActivity(this, bundle, ConsignmentAuditDetailActivity.class);
    }
}
