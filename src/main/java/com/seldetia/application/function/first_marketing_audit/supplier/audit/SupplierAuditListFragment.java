/*
 * Shows supplier audit items in a two-pane list: a fixed left column with each item's code, and
 * right-hand columns filled from the item's fields by key. A load starts in afterBind and on each
 * supplier-audit update event from RxBus. It runs through the presenter to the model and ends in
 * getItemListSuccess, which redraws the list and, once, opens the review page for a bill code
 * passed in the arguments. Link cells in each row open the range, supplier detail and approval
 * record pages, and tapping a row opens data review.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.base_info.SupplierBaseInfoActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SupplierAuditListFragment extends BaseListFragment<SupplierAuditPresenter, SupplierAuditModel, SupplierItemBean, SupplierItemBean> implements SupplierAuditContract.View {
    /**
     * Set from the "bill_code" argument and cleared after the first successful load, so later
     * reloads do not open the review page again.
     */
    private String mTaskJumpBillCode;//从任务跳转而来的订单编号


    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Only update events that carry the supplier-audit flag get through the filter, and each
        // of them reloads the whole list from the server.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> {
            return action.getFlag() == UpdateListAction.SUPPLIER_AUDIT_UPDATE_LIST; //刷新
        }).subscribe(action -> {
            onReload(null);
        });

        // Read before onReload, so the bill code is already set when that load's success callback
        // checks it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        onReload(null);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The second string of each column is the key used to bind the cell; convertRightRvItem
        // also looks up UpdateRemark, LookRange, LookSupplierInfo and OperateRecord by these exact
        // strings as view tags, so renaming a key here means renaming it there too.
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(10);

        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDates"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        list.add(new NestedRecyclerView.ItemColumnView("供货者名称", "Name"));
        list.add(new NestedRecyclerView.ItemColumnView("申请类型", "DisplayIsUpdate"));
        list.add(new NestedRecyclerView.ItemColumnView("更新说明", "UpdateRemark"));
        list.add(new NestedRecyclerView.ItemColumnView("申请人", "ApplyUserName"));
        list.add(new NestedRecyclerView.ItemColumnView("生产/经营范围", "LookRange"));
        list.add(new NestedRecyclerView.ItemColumnView("供货者详情", "LookSupplierInfo"));
        list.add(new NestedRecyclerView.ItemColumnView("操作记录", "OperateRecord"));
        return list;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public List<SupplierItemBean> getLeftRvList() {
        // The left and right panes both read the model's single list, so row N in one pane is the
        // same item as row N in the other.
        return mPresenter.getItemList();
    }

    @Override
    public List<SupplierItemBean> getRightRvList() {
        return mPresenter.getItemList();
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView textView = headView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(textView);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SupplierItemBean item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SupplierItemBean supplierItemBean, int position) {
        /*自动绑定数据*/
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, supplierItemBean);

        // One underlined, important-coloured "look" text is built per row and shared by the remark
        // cell and the three link cells.
        String text = getString(R.string.look);
        SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(),
                R.color.important_color)),0, text.length(), 0);


        TextView tvUpdateRemark = holder.itemView.findViewWithTag("UpdateRemark");
        // A blank or whitespace-only remark shows a placeholder, and its click listener is
        // removed. Recycled holders would otherwise keep a listener from a previous row and open
        // that row's remark.
        if (StringUtils.isTrimEmpty(supplierItemBean.getUpdateRemark())) {
            tvUpdateRemark.setText("暂无");
            tvUpdateRemark.setOnClickListener(null);
        } else {
            tvUpdateRemark.setText(spannableString);

            // Debounced so that fast repeated taps open only one dialog. The dialog shows the full
            // remark under the "变更事项" title with a single acknowledge button.
            ClickUtils.applySingleDebouncing(tvUpdateRemark, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmDialog(supplierItemBean.getUpdateRemark(),
                            "变更事项", StringUtils.getString(R.string.i_know), "", null);
                }
            });
        }

        TextView tvRange = holder.itemView.findViewWithTag("LookRange");//生产/经营范围
        tvRange.setText(spannableString);
        bindLifecycleClick(tvRange, obj -> {
            Bundle bundle = new Bundle();
            bundle.putLong("id", supplierItemBean.Id);//档案ID
            bundle.putInt("ModuleType", 1);//操作权限模块类型
            bundle.putInt("page_type", 1);//页面类型
            JumpUtil.GotoActivity(SupplierAuditListFragment.this, bundle, ProductionManagementRangeActivity.class);
        });

        TextView tvSupplierInfo = holder.itemView.findViewWithTag("LookSupplierInfo");//供货者详情
        tvSupplierInfo.setText(spannableString);
        bindLifecycleClick(tvSupplierInfo, obj -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_bean", supplierItemBean);
            bundle.putLong("id", supplierItemBean.Id);//档案ID
            bundle.putInt("page_type", 1);//页面类型
            JumpUtil.GotoActivity(SupplierAuditListFragment.this, bundle, SupplierBaseInfoActivity.class);
        });

        TextView tvOperateRecord = holder.itemView.findViewWithTag("OperateRecord");//操作记录
        tvOperateRecord.setText(spannableString);
        bindLifecycleClick(tvOperateRecord, obj -> {
            // The item Id is narrowed from long to int for this call. The title and the final 4
            // are fixed for supplier audit records.
            AuditApprovalProcessActivity.jump(this, "供货者审核记录", (int) supplierItemBean.Id, 4);
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, SupplierItemBean supplierItemBean) {
        // Tapping anywhere on a row opens the same data review page that getItemListSuccess opens
        // for a task jump.
        gotoDataReview(supplierItemBean);
    }

    @Override
    public void onReload(View view) {
        // The loading state is shown first, and the reply comes back through getItemListSuccess on
        // success or showToast on failure.
        setLoadLayoutStatus(LoadingLayout.Loading);
        mPresenter.getItemListByServer();
    }

    @Override
    public void getItemListSuccess() {
        // Redraws from the model's list, which the model has already refilled with the new rows
        // before the presenter calls this.
        refreshRecyclerView();
        // With bill_code "A1" and items coded "A0", "A1", "A1", only the first "A1" opens review.
        // The code is cleared even when no item matches, so a jump is tried on the first
        // successful load only.
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            for (SupplierItemBean itemBean : mPresenter.getItemList()) {
                if (TextUtils.equals(itemBean.Code, mTaskJumpBillCode)) {
                    gotoDataReview(itemBean);
                    break;
                }
            }
            mTaskJumpBillCode = null;
        }
    }

    /**
     * 到资料审核页面
     */
    private void gotoDataReview(SupplierItemBean supplierItemBean) {
        // The Id is narrowed from long to int for the review page, just as for the approval
        // record.
        DataReviewActivity.jump(this, (int) supplierItemBean.Id, 1);
    }

    @Override
    public void showToast(String msg) {
        // Error messages from failed loads reach the user only through this toast.
        msgToast(msg);
    }
}
