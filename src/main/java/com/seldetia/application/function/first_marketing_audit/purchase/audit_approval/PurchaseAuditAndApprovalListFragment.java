/*
 * Shows the purchaser items of one stage as a split list: a left column of application codes and a
 * right grid of detail columns, both fed from the presenter's single item list. The page type read
 * from the arguments decides several things: which server list is loaded, which refresh event
 * triggers a reload, whether the purchaser-detail column appears and where a row click leads. Each
 * successful load refreshes both lists. When the fragment was opened for a given bill code, it
 * also opens that bill once.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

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
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.purchase.base_info.PurchaseBaseInfoActivity;
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;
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

public class PurchaseAuditAndApprovalListFragment extends BaseListFragment<PurchaseAuditAndApprovalPresenter, PurchaseAuditAndApprovalModel, PurchaseItemBean, PurchaseItemBean> implements PurchaseAuditAndApprovalContract.View {

    /**
     * 1 means audit and 2 means approval. Any other value is passed to the model and selects the
     * record-and-sync refresh event.
     */
    private int mPageType = 1;//"page_type"
    private String mTaskJumpBillCode;// 从任务来的 单号


    @Override
    public void afterBind() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The page type arrives as a string, so a value that is not an integer makes parseInt
            // throw a NumberFormatException.
            mPageType = Integer.parseInt(bundle.getString("page_type", String.valueOf(1)));

            // 列表刷新事件的标识
            final int i = mPageType == 1 ? UpdateListAction.PURCHASE_AUDIT_UPDATE_LIST : mPageType == 2 ? UpdateListAction.PURCHASE_APPROVAL_UPDATE_LIST : UpdateListAction.PURCHASE_RECORD_AND_SYNC_UPDATE_LIST;

            // Reloads whenever an UpdateListAction carrying this page's flag is posted. The
            // subscription is only made when arguments exist.
            RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> action.getFlag() == i).subscribe(action -> onReload(null));

            mTaskJumpBillCode = bundle.getString("bill_code");

        }
        // The first load runs even without arguments, in which case page type 1 is used.
        onReload(null);

    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(10);
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDates"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        list.add(new NestedRecyclerView.ItemColumnView("购货者名称", "Name"));
        list.add(new NestedRecyclerView.ItemColumnView("申请类型", "DisplayIsUpdate"));
        list.add(new NestedRecyclerView.ItemColumnView("更新说明", "UpdateRemark"));
        list.add(new NestedRecyclerView.ItemColumnView("申请人", "ApplyUserName"));
        list.add(new NestedRecyclerView.ItemColumnView("生产/经营范围", "LookRange"));
        // Only the audit page gets the purchaser-detail column. convertRightRvItem looks up that
        // cell under the same condition, so the two checks must stay in step.
        if (mPageType == 1) {
            list.add(new NestedRecyclerView.ItemColumnView("购货者详情", "LookPurchaseInfo"));
        }
        list.add(new NestedRecyclerView.ItemColumnView("操作记录", "OperateRecord"));
        return list;
    }


    @Override
    public List<PurchaseItemBean> getLeftRvList() {
        // The left and right lists return the same instance, so row n of the code column always
        // lines up with row n of the detail grid.
        return mPresenter.getItemList();
    }

    @Override
    public List<PurchaseItemBean> getRightRvList() {
        return mPresenter.getItemList();
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(textView);
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, PurchaseItemBean item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, final PurchaseItemBean purchaseItemBean, int position) {
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, purchaseItemBean);

        // One underlined, highlighted "look" span is built per row and reused as the link text of
        // every clickable cell in that row.
        final String value = getString(R.string.look);
        SpannableString spannableString = new SpannableString(value);//给字符串设置链接样式
        spannableString.setSpan(new UnderlineSpan(), 0, value.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.important_color)), 0, value.length(), 0);

        // Cells are found by tag, using the same keys given in getDefaultItemColumnViews.
        TextView lookRange = (TextView) holder.itemView.findViewWithTag("LookRange");
        lookRange.setText(spannableString);

        TextView updateRemark = (TextView) holder.itemView.findViewWithTag("UpdateRemark");
        // A blank remark shows a placeholder and clears any listener left over from a recycled
        // row. Otherwise the link opens the remark in a dialog, debounced against repeated taps.
        if (StringUtils.isTrimEmpty(purchaseItemBean.getUpdateRemark())) {
            updateRemark.setText("暂无");
            updateRemark.setOnClickListener(null);
        } else {
            updateRemark.setText(spannableString);
            ClickUtils.applySingleDebouncing(updateRemark, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmDialog(purchaseItemBean.getUpdateRemark(), "变更事项", StringUtils.getString(R.string.i_know), "", null);
                }
            });
        }


        // Opens the production/operating range screen, passing the item id, module type 3 and the
        // current page type.
        bindLifecycleClick(lookRange, o -> {
            Bundle bundle = new Bundle();
            bundle.putLong("id", purchaseItemBean.Id);
            bundle.putInt("ModuleType", 3);// 购货者 = 3
            bundle.putInt("page_type", mPageType);
            JumpUtil.GotoActivity(PurchaseAuditAndApprovalListFragment.this, bundle, ProductionManagementRangeActivity.class);
        });

        if (mPageType == 1) {
            TextView lookPurchaseInfo = (TextView) holder.itemView.findViewWithTag("LookPurchaseInfo");
            lookPurchaseInfo.setText(spannableString);
            bindLifecycleClick(lookPurchaseInfo, o -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_bean", purchaseItemBean);
                bundle.putInt("page_type", mPageType);
                JumpUtil.GotoActivity(PurchaseAuditAndApprovalListFragment.this, bundle, PurchaseBaseInfoActivity.class);
            });
        }

        TextView operateRecord = (TextView) holder.itemView.findViewWithTag("OperateRecord");
        operateRecord.setText(spannableString);
        // The long id is narrowed to int here, so an id above Integer.MAX_VALUE would wrap around.
        bindLifecycleClick(operateRecord, o -> AuditApprovalProcessActivity.jump(PurchaseAuditAndApprovalListFragment.this, "购货者审核记录", (int) purchaseItemBean.Id, 3));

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
    public void initData() {
    }

    @Override
    public void onContentItemClick(View parentView, RecyclerView.ViewHolder viewHolder, int pos, final PurchaseItemBean t) {
        jump(t);
    }

    @Override
    public void onReload(View loadView) {
        // Shows the loading state before the request. The result comes back through
        // getItemListSuccess on success or showToast on failure.
        setLoadLayoutStatus(LoadingLayout.Loading);
        mPresenter.getItemListByServer(mPageType);
    }


    @Override
    public void getItemListSuccess() {
        refreshRecyclerView();
        // When opened from a task, the first row whose Code equals the bill code is opened. The
        // code is then cleared even if nothing matched, so later reloads never jump again.
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {//来任务
            for (PurchaseItemBean purchaseItemBean : mPresenter.getItemList()) {
                if (TextUtils.equals(purchaseItemBean.Code, mTaskJumpBillCode)) {
                    jump(purchaseItemBean);
                    break;
                }
            }
            mTaskJumpBillCode = null;
        }
    }


    private void jump(PurchaseItemBean purchaseItemBean) {
        // Audit rows open the data review screen with module type 3. Every other stage opens the
        // base-info screen with the page type.
        if (mPageType == 1) {//审核
            DataReviewActivity.jump(this, (int) purchaseItemBean.Id, 3);
        } else {
            PurchaseBaseInfoActivity.jump(this, purchaseItemBean, mPageType);
        }
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

}
