/*
 * Shows supplier first-marketing records as a two-pane table, with the apply code in a fixed left
 * column and the other fields in a right pane built from column keys. The page type read from the
 * arguments decides three things: which list the model fetches, which RxBus update flag triggers a
 * reload, and which page type is passed on to every screen opened from a row. Loading goes from
 * onReload to the presenter and the model, then back to getItemListSuccess. That method redraws
 * the table and, when a bill code came in with the arguments, opens that record's detail once.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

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

public class SupplierApprovalListFragment extends BaseListFragment<SupplierApprovalPresenter, SupplierApprovalModel, SupplierItemBean, SupplierItemBean> implements SupplierApprovalContract.View {
    /**
     * 首营页面类型 2:首营列表 3:业务负责人审批列表 其他:留档待发送
     */
    private int mPageType = 2;

    /**
     * Bill code handed in by the caller; getItemListSuccess opens the matching record once and
     * then clears this field to null.
     */
    private String mTaskJumpBillCode;

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void afterBind() {
        // Without arguments the page type stays 2 and no RxBus subscription is made, but the first
        // load at the end still runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
            try {
                // The page type arrives as a string; a missing key gives "2", and a value that is
                // not an integer, such as "abc", is caught and also falls back to 2.
                String pageType = bundle.getString("page_type", String.valueOf(2));
                mPageType = Integer.parseInt(pageType);
            } catch (Exception e) {
                e.printStackTrace();
                mPageType = 2;
            }

            // Each page type listens for its own flag: 3 uses the business-master flag, 2 the
            // approval flag, and any other value, such as 4, the record-and-sync flag.
            int flag = UpdateListAction.SUPPLIER_RECORD_AND_SYNC_UPDATE_LIST;
            if (mPageType == 3) {
                flag = UpdateListAction.SUPPLIER_BUSSINESS_MASTER_APPROVAL_UPDATE_LIST;
            } else if (mPageType == 2) {
                flag = UpdateListAction.SUPPLIER_APPROVAL_UPDATE_LIST;
            }
            // Copied into a final local because flag is reassigned above, and the filter lambda
            // can only capture effectively final variables.
            final int finalFlag = flag;

            // Passes this fragment as the subscription's owner and reloads the list whenever
            // another screen posts an UpdateListAction with the matching flag.
            RxBus.getInstance()
                    .toObservable(this, UpdateListAction.class)
                    .filter(action -> action.getFlag() == finalFlag)
                    .subscribe(action -> {
                        onReload(null);
                    });

        }

        onReload(null);

    }

    @Override
    public void initData() {

    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a header title with the key of the bean field shown in that column. The
        // keys UpdateRemark, LookRange, LookSupplierInfo and OperateRecord are the same strings
        // convertRightRvItem looks up with findViewWithTag to turn those cells into links.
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
    public List<SupplierItemBean> getLeftRvList() {
        // Both panes read the same model-owned list, so left and right rows stay aligned by
        // position.
        return mPresenter.getItemList();
    }

    @Override
    public List<SupplierItemBean> getRightRvList() {
        return mPresenter.getItemList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tvFirst = headView.findViewById(R.id.tv);
        tvFirst.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(tvFirst);
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SupplierItemBean entity, int position) {
        holder.setText(R.id.tv, entity.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, final SupplierItemBean supplierItemBean, int position) {
        // Fills the row's columns from the bean first; the four link cells below then have their
        // text overwritten with the underlined, coloured "look" text.
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, supplierItemBean);

        final String looktext = getString(R.string.look);
        // One SpannableString instance is set on up to four views in the row, since every link
        // shows the same text.
        SpannableString lookSpanStr = new SpannableString(looktext);
        lookSpanStr.setSpan(new UnderlineSpan(), 0, looktext.length(), 0);
        lookSpanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.important_color)), 0, looktext.length(), 0);

        TextView tvUpdateRemark = (TextView) holder.itemView.findViewWithTag("UpdateRemark");
        // Blank or whitespace-only remarks show a placeholder and drop any listener, because a
        // recycled row may still carry the dialog listener from an earlier remark.
        if (StringUtils.isTrimEmpty(supplierItemBean.getUpdateRemark())) {
            tvUpdateRemark.setText("暂无");
            tvUpdateRemark.setOnClickListener(null);
        } else {
            tvUpdateRemark.setText(lookSpanStr);
            // Debounced so quick repeated taps do not open several dialogs.
            ClickUtils.applySingleDebouncing(tvUpdateRemark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(supplierItemBean.getUpdateRemark(), "变更事项", StringUtils.getString(R.string.i_know), "", null);
                }
            });
        }

        TextView tvLookRange = (TextView) holder.itemView.findViewWithTag("LookRange");
        tvLookRange.setText(lookSpanStr);
        // Opens the range screen for this supplier id with ModuleType 1 and the current page type.
        bindLifecycleClick(tvLookRange, o -> {
            Bundle bundle = new Bundle();
            bundle.putLong("id", supplierItemBean.Id);
            bundle.putInt("ModuleType", 1);
            bundle.putInt("page_type", mPageType);
            JumpUtil.GotoActivity(this, bundle, ProductionManagementRangeActivity.class);
        });

        TextView tvLookSupplierInfo = (TextView) holder.itemView.findViewWithTag("LookSupplierInfo");
        tvLookSupplierInfo.setText(lookSpanStr);
        bindLifecycleClick(tvLookSupplierInfo, o -> {
            // 跳转到供货者详情
            Bundle bundle = new Bundle();
            // The detail screen gets the whole bean as well as its id, along with the page type.
            bundle.putParcelable("parcelable_bean", supplierItemBean);

            bundle.putLong("id", supplierItemBean.Id);
            bundle.putInt("page_type", mPageType);
            JumpUtil.GotoActivity(this, bundle, SupplierBaseInfoActivity.class);
        });

        TextView tvOperateRecord = (TextView) holder.itemView.findViewWithTag("OperateRecord");
        tvOperateRecord.setText(lookSpanStr);
        bindLifecycleClick(tvOperateRecord, o -> {
            // Opens the audit history titled for suppliers, passing this supplier's id cast to
            // int.
            AuditApprovalProcessActivity.jump(this, "供货者审核记录", (int) supplierItemBean.Id, 4);
        });
    }

    @Override
    public void onContentItemClick(View itemView, RecyclerView.ViewHolder rv, int position, SupplierItemBean entity) {
        // Tapping the row body opens the approval screen, while the link cells open their own
        // screens.
        gotoDetail(entity);
    }

    @Override
    public void onReload(View view) {
        // Shows the loading state, then asks the presenter to fetch the list for the current page
        // type; success comes back through getItemListSuccess and failure through showToast.
        setLoadLayoutStatus(LoadingLayout.Loading);

        mPresenter.getItemListByServer(mPageType);
    }

    @Override
    public void getItemListSuccess() {
        // Redraws both panes from the model list, which the model has already refilled by the time
        // this runs.
        refreshRecyclerView();

        // task 跳转过来的
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            // 遍历查找编号
            List<SupplierItemBean> itemList = mPresenter.getItemList();
            // Only the first item whose Code equals the bill code is opened; if none matches,
            // nothing opens.
            for (SupplierItemBean item : itemList) {
                if (TextUtils.equals(item.Code, mTaskJumpBillCode)) {
                    // 匹配到了 直接打开详情页面
                    gotoDetail(item);
                    break;
                }
            }

            // Cleared even when nothing matched, so later reloads from RxBus or onReload never
            // reopen the detail.
            mTaskJumpBillCode = null;

        }
    }

    /**
     * Shared by row taps and the bill-code jump, so both open SupplierApprovalActivity with the
     * bean and the current page type.
     */
    private void gotoDetail(SupplierItemBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", bean);
        bundle.putInt("page_type", mPageType);
        JumpUtil.GotoActivity(this, bundle, SupplierApprovalActivity.class);
    }

    @Override
    public void showToast(String errorMsg) {
        // Presenter errors from loading, approval and recording reach the user through this toast.
        msgToast(errorMsg);
    }
}
