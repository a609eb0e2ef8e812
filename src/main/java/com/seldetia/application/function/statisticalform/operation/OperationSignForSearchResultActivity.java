/*
 * Shows the paged results of the sign-for search as a two-pane list: the left pane holds each
 * record's Code, and the right pane binds the rest automatically. initData rebuilds the query
 * Parameter from the HashMap passed under BUNDLE_KEY and adds rows and page. initView then makes
 * the first request through onReload and sets up load-more. Each good page is appended to
 * tempStoreList, which both panes share, and a page shorter than mRows ends further loading.
 * Tapping a row opens the detail screen with that record's Id and FileName.
 */
package com.seldetia.application.function.statisticalform.operation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreChangeSearchResult;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperationSignForSearchResultActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreChangeSearchResult, TempStoreChangeSearchResult> {

	public static final String BUNDLE_KEY = "TEMPSTORE_BUNDLE_KEY";
	public static final String TITLE_KEY = "TEMPSTORE_TITLE_KEY";
	private Parameter mParameter;
	/**
	 * Both getLeftRvList and getRightRvList return this one list, so row i in each pane is the
	 * same record.
	 */
	private List<TempStoreChangeSearchResult> tempStoreList = new ArrayList<>();
	private int mPage = 1;
	/**
	 * Page size sent as "rows"; getData also compares each result's size with it to spot the last
	 * page.
	 */
	private int mRows = 40;
	/**
	 * Set to false once a short page arrives; nothing in this class sets it back to true.
	 */
	private boolean isCanLoadMore = true;

	@Override
	public void initView() {
		super.initView();
		setTitle("跟台签收记录");
		hideButtons();
		// The first page request uses mParameter, so initData must already have built it.
		onReload(null);
		mNestedRecyclerView.setOnLoadMoreListener(() ->
		{
			if (isCanLoadMore) {
				// The page number is increased before the request and only stepped back if that
				// request fails, so later pages always append to the list.
				mParameter.addParams("page", ++mPage);
				getData();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		Intent i = getIntent();
		if(i == null) return;
			mParameter = new Parameter();
			Serializable object = i.getSerializableExtra(BUNDLE_KEY);
			// Anything under BUNDLE_KEY other than a HashMap leaves mParameter with no filters,
			// rows or page.
			if(object instanceof HashMap) {
				HashMap<String, Object> data = (HashMap<String, Object>) object;
				mParameter.putParams(data);
				mParameter.addParams("rows", mRows);
				mParameter.addParams("page", mPage);
			}
	}

	@Override
	protected void afterMVPBind() {
		super.afterMVPBind();
	}

	@Override
	protected void afterInitView() {
		super.afterInitView();
	}

	@Override
	protected void initLeftRvHead(View leftHead) {
		TextView tv = (TextView) leftHead.findViewById(R.id.tv);
		tv.setText("跟台单号");
	}

	@Override
	protected void initRightRvHead(View rightHead) {
	}

	@Override
	protected void afterInflaterLeftHead(View leftHead) {
		leftHead.setTag("Code");
	}

	@Override
	protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
		viewHolder.getConvertView().setTag("Code");
	}

	@Override
	protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeSearchResult item, int position) {
		holder.setText(R.id.tv,item.Code);
	}

	@Override
	protected void convertRightRvItem(ViewHolder holder, TempStoreChangeSearchResult item, int position) {
		// Fills the right-hand row by binding the item's fields into the views under
		// R.id.container.
		ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
	}

	@Override
	public void onContentItemClick(View v, RecyclerView.ViewHolder viewHolder, int position, TempStoreChangeSearchResult item) {
		super.onContentItemClick(v, viewHolder, position, item);
		Bundle bundle = new Bundle();
		bundle.putInt(OperationSignForSearchResultDetailActivity.ID_KEY, item.Id);
		bundle.putString(OperationSignForSearchResultDetailActivity.FILE_NAME_KEY,item.FileName);
		JumpUtil.GotoActivity(this,bundle,OperationSignForSearchResultDetailActivity.class);
	}

	@Override
	protected List<TempStoreChangeSearchResult> getRightRvList() {
		return tempStoreList;
	}

	@Override
	protected List<TempStoreChangeSearchResult> getLeftRvList() {
		return tempStoreList;
	}

	@Override
	protected int getLeftRvItemLayoutId() {
		return R.layout.item_singlebox;
	}

	@Override
	protected int getRightRvItemLayoutId() {
		return R.layout.activity_show_operation_sign_for_search_result;
	}

	@Override
	public void onReload(View view) {
		super.onReload(view);
		getData();
	}

	private void getData(){
		// Keeps the page this request asked for, so onFail can tell whether mPage still refers to
		// it.
		final int requestedPage = mPage;
		Api.getDataList("api/v1/Operation/GetOperationSignInfo", mParameter,
				new MVPApiListener<List<TempStoreChangeSearchResult>>() {
					@Override
					public void onSuccess(List<TempStoreChangeSearchResult> result) {
						// With mRows at 40, a page of 40 keeps load-more on, while a page of 39 or
						// 0 turns it off, and so does an empty first page.
						if(result.size() < mRows){
							isCanLoadMore = false;
						}
						// Results are appended, never replaced; this class never clears
						// tempStoreList.
						tempStoreList.addAll(result);
						refreshRecyclerView();
					}

					@Override
					public void onFail(ErrorResult errorResult) {
						// Steps back only for a failed page after the first, and only if no later
						// request has moved mPage on. For example, if page 3 fails while mPage is
						// still 3, mPage and "page" go back to 2, and the next load-more asks for
						// 3 again.
						if (requestedPage > 1 && mPage == requestedPage) {
							mPage--;
							mParameter.addParams("page", mPage);
						}
						msgToast(errorResult.getErrorMsg());
					}
				},TempStoreChangeSearchResult.class);
	}
}
