/*
 * Shows product first-approval records as a two-part table: the code column sits on the left and
 * the other fields on the right, and both sides use the presenter's one cached list so the rows
 * line up. pageType, read from the fragment arguments, decides which list is fetched, which RxBus
 * refresh flag is heard, whether a product-detail column appears, and where a row click leads.
 * Every load goes through onReload, and getItemListSuccess redraws the table and opens, once, the
 * record named by a bill code passed in from the task screen.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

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
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.product.base_info.ProductBaseInfoActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductAuditAndApprovalListFragment extends BaseListFragment<ProductAuditAndApprovalPresenter, ProductAuditAndApprovalModel, ProductItemBean, ProductItemBean> implements ProductAuditAndApprovalContract.View {

	/**
	 * 1 表示 首次审核、2 表示 审核、4 表示 归档
	 */
	private int mPageType = 1;

	/**
	 * 从我的任务跳转进来，需要打开的数据单据编号
	 */
	private String mTaskJumpBillCode;

	@Override
	public void initData() {

	}

	@Override
	public void afterBind() {
		Bundle args = getArguments();
		if (args != null) {
			// page_type arrives as a string and is parsed, so a non-numeric value throws
			// NumberFormatException, and a missing key gives 1.
			mPageType = Integer.parseInt(args.getString("page_type", String.valueOf(1)));
			int flag;
			// Each page listens only for its own refresh flag, so an update posted for another
			// list does not reload this one. Any pageType other than 1 or 2 uses the
			// record-and-sync flag.
			if (mPageType == 1) {
				flag = UpdateListAction.PRODUCT_AUDIT_UPDATE_LIST;
			} else if (mPageType == 2) {
				flag = UpdateListAction.PRODUCT_APPROVAL_UPDATE_LIST;
			} else {
				flag = UpdateListAction.PRODUCT_RECORD_AND_SYNC_UPDATE_LIST;
			}
			RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(action -> action.getFlag() == flag).subscribe(action -> {
				onReload(null);
			});

			mTaskJumpBillCode = args.getString("bill_code");
		}
		// The first load runs even when there are no arguments, using the default pageType 1.
		onReload(null);
	}

	@Override
	protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
		// Capacity 9 is the column count for pageType 1, which adds the product-detail column;
		// other pages get 8. The second argument of each column is the key that convertRightRvItem
		// later looks up with findViewWithTag, so the two must stay in step.
		ArrayList<NestedRecyclerView.ItemColumnView> views = new ArrayList<>(9);
		views.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDates"));
		views.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
		views.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
		views.add(new NestedRecyclerView.ItemColumnView("产品名称", "Name"));
		views.add(new NestedRecyclerView.ItemColumnView("申请类型", "DisplayIsUpdate"));
		views.add(new NestedRecyclerView.ItemColumnView("更新说明", "UpdateRemark"));
		views.add(new NestedRecyclerView.ItemColumnView("申请人", "ApplyUserName"));
		if (mPageType == 1) {
			views.add(new NestedRecyclerView.ItemColumnView("产品详情", "LookProductInfo"));
		}
		views.add(new NestedRecyclerView.ItemColumnView("操作记录", "OperateRecord"));
		return views;
	}

	@Override
	public int getLeftRvItemLayoutId() {
		return R.layout.item_singlebox;
	}

	@Override
	public List<ProductItemBean> getLeftRvList() {
		return mPresenter.getItemList();
	}

	@Override
	public void initLeftRvHead(View headView) {
		TextView tv = headView.findViewById(R.id.tv);
		tv.setText(getStringByRes(R.string.apply_code));
		clickChangeColumnOrder(tv);
	}

	@Override
	public void convertLeftRvItem(ViewHolder holder, ProductItemBean item, int position) {
		holder.setText(R.id.tv, item.Code);
	}

	@Override
	public int getRightRvItemLayoutId() {
		return R.layout.item_layout_empty_container;
	}

	@Override
	public List<ProductItemBean> getRightRvList() {
		// This is the same list as the left side, so each left code row matches the right row at
		// the same position.
		return mPresenter.getItemList();
	}

	@Override
	public void initRightRvHead(View headView) {

	}

	@Override
	public void convertRightRvItem(ViewHolder holder, ProductItemBean productItemBean, int position) {
		ViewUtil.viewAutoBindData(holder.itemView, R.id.container, productItemBean);
		// One underlined, highlighted span built from the look string is shared by the remark,
		// product-detail and operation-record cells.
		String s = getString(R.string.look);
		SpannableString span = new SpannableString(s);
		span.setSpan(new UnderlineSpan(), 0, s.length(), 0);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.important_color)), 0, s.length(), 0);
		TextView tvUpdateRemark = holder.itemView.findViewWithTag("UpdateRemark");
		// Row views are recycled, so a blank remark also clears any click listener left over from
		// a row bound earlier. A remark of only whitespace counts as blank.
		if (StringUtils.isTrimEmpty(productItemBean.getUpdateRemark())) {
			tvUpdateRemark.setText("暂无");
			tvUpdateRemark.setOnClickListener(null);
		} else {
			tvUpdateRemark.setText(span);
			ClickUtils.applySingleDebouncing(tvUpdateRemark, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmDialog(productItemBean.getUpdateRemark(), "变更事项", StringUtils.getString(R.string.i_know), "", null);
				}
			});
		}
		// Only pageType 1 has the LookProductInfo column, so looking that tag up on other pages
		// would find nothing.
		if (mPageType == 1) {
			TextView productInfoTv = holder.itemView.findViewWithTag("LookProductInfo");
			productInfoTv.setText(span);
			bindLifecycleClick(productInfoTv, o -> {
				ProductBaseInfoActivity.jump(this, productItemBean, mPageType);
			});
		}

		TextView operateRecordTv = holder.itemView.findViewWithTag("OperateRecord");
		operateRecordTv.setText(span);
		bindLifecycleClick(operateRecordTv, o -> {
			AuditApprovalProcessActivity.jump(this, "产品审核记录", (int) productItemBean.Id, 2);
		});
	}

	@Override
	public void onContentItemClick(android.view.View view, RecyclerView.ViewHolder holder, int position, ProductItemBean item) {
		jump(item);
	}

	@Override
	public void onReload(View view) {
		// 4: loading state
		setLoadLayoutStatus(LoadingLayout.Loading);
		mPresenter.getItemListByServer(mPageType);
	}

	@Override
	public void getItemListSuccess() {
		refreshRecyclerView();

		// The bill code is cleared after the first finished load, whether or not a row matched, so
		// later reloads, such as those set off through RxBus, do not reopen the record.
		if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
			for (ProductItemBean itemBean : mPresenter.getItemList()) {
				if (TextUtils.equals(itemBean.Code, mTaskJumpBillCode)) {
					jump(itemBean);
					break;
				}
			}
			mTaskJumpBillCode = null;
		}
	}

	/**
	 * The 2 passed to DataReviewActivity is the value DataReviewModel maps to the product
	 * endpoints. Approval and archive pages open the base-info screen with their own pageType.
	 */
	private void jump(ProductItemBean itemBean) {
		if (mPageType == 1) {
			// 首次审核的需要跳转到 数据审核页面,另外两个列表跳转到指定页面，进行相关操作
			DataReviewActivity.jump(this, (int) itemBean.Id, 2);
		} else {
			ProductBaseInfoActivity.jump(this, itemBean, mPageType);
		}
	}

	@Override
	public void showToast(String msg) {
		msgToast(msg);
	}
}
