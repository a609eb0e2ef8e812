/*
 * Shows the products of one sign-for record and opens its signature file. The record id comes in
 * under ID_KEY and the file name under FILE_NAME_KEY. Each onResume calls onReload, which fetches
 * the detail JSON, builds a TempStoreChangeSearchResult by hand from each element of "Data", and
 * replaces the list that both panes share. The right toolbar item shows the signature. If a
 * non-empty copy is already in the PDF cache folder, that copy is used. Otherwise the file is
 * first downloaded into that folder. Either way the file opens through the show_pdf.html asset in
 * CommonWebViewActivity.
 */
package com.seldetia.application.function.statisticalform.operation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreChangeSearchResult;
import com.seldetia.application.function.other.webview.CommonWebViewActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.okhttp.OkHttpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.xutils.common.util.LogUtil;

public class OperationSignForSearchResultDetailActivity extends BaseDetailListToolbarActivity<BasePresenter,BaseModel,TempStoreChangeSearchResult,TempStoreChangeSearchResult> {
	/**
	 * 订单id
	 */
	public static final String ID_KEY = "ID";
	/**
	 * 标题
	 */
	public static final String TITLE_KEY = "TITLE_KEY";
	/**
	 * 文件名字Key
	 */
	public static final String FILE_NAME_KEY = "FILE_NAME";

	/**
	 * getIntExtra gives 0 when the extra is missing, and 0 is then still sent as "id".
	 */
	private int operationItemId;
	private List<TempStoreChangeSearchResult> tempStoreList = new ArrayList<>();

	/**
	 * May be null or empty; onRightItemClick checks this before using it.
	 */
	private String mFileName;
	@Override
	public void initView() {
		super.initView();
		setTitle("跟台箱明细");
		setRightItemText("查看签名");
		hideButtons();
	}

	@Override
	protected void initData() {
		super.initData();
		operationItemId = getIntent().getIntExtra(ID_KEY,0);
		mFileName = getIntent().getStringExtra(FILE_NAME_KEY);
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
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns, such as after the PDF viewer; onReload replaces
		// the list rather than appending, so repeated resumes do not duplicate rows.
		onReload(null);
	}

	@Override
	protected void initLeftRvHead(View leftHead) {
		TextView tv = (TextView) leftHead.findViewById(R.id.tv);
		tv.setText(getStringByRes(R.string.product_no));
	}

	@Override
	protected void initRightRvHead(View rightHead) {
	}

	@Override
	protected void afterInflaterLeftHead(View leftHead) {
		leftHead.setTag("ProductNo");
	}

	@Override
	protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
		viewHolder.getConvertView().setTag("ProductNo");
	}

	@Override
	protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeSearchResult item, int position) {
		holder.setText(R.id.tv,item.ProductNo);
	}

	@Override
	protected void convertRightRvItem(ViewHolder holder, TempStoreChangeSearchResult item, int position) {
		ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
	}

	@Override
	public void onContentItemClick(View v, RecyclerView.ViewHolder viewHolder, int position, TempStoreChangeSearchResult item) {
		super.onContentItemClick(v, viewHolder, position, item);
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
		return R.layout.activity_show_operation_sign_for_search_result_detail;
	}

	@Override
	public void onReload(View view) {
		super.onReload(view);
		Parameter parameter = new Parameter();
		parameter.addParams("id",operationItemId);
		Api.get("api/v1/Operation/GetSignDetail", parameter, new MVPApiListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				// A response without "Data" leaves the current list as it is.
				if(result.containsKey("Data")){
					String data = result.getString("Data");
					List<TempStoreChangeSearchResult> dataList = new LinkedList<>();
					try {
						JSONArray jsonArray = JSONArray.parseArray(data);
						JSONObject itemJsonObject;
						JSONObject product;
						TempStoreChangeSearchResult item;
						for(int i = 0; i < jsonArray.size(); i++){
							itemJsonObject = jsonArray.getJSONObject(i);
							item = new TempStoreChangeSearchResult();
							item.BarCode = itemJsonObject.getString("BarCode");
							item.Quantity = itemJsonObject.getIntValue("Quantity");
							item.LotNo = itemJsonObject.getString("LotNo");
							item.ValidDate = itemJsonObject.getString("ValidDate");
							// Everything from the first "T" on is dropped, leaving only the part
							// before it; a value without "T" stays as it is.
							if(!TextUtils.isEmpty(item.ValidDate) && item.ValidDate.contains("T"))
							item.ValidDate = item.ValidDate.split("T")[0];
							// A Mark of 0 maps to one label and any other value to the other;
							// getIntValue reads a missing Mark as 0.
							item.Mark = itemJsonObject.getIntValue("Mark") == 0 ? "经销" : "定率寄售";
							// Product, its ProductName and Service must all be present; if any is
							// missing, an exception inside the try stops the loop at that element.
							product = itemJsonObject.getJSONObject("Product");
							item.ProductNo = product.getString("ProductNo");
							item.Specification = product.getString("Specification");
							JSONObject prodName = product.getJSONObject("ProductName");
							item.ProductName = prodName.getString("Name");
							JSONObject service = itemJsonObject.getJSONObject("Service");
							item.ServiceName = service.getString("Name");
							dataList.add(item);
						}
					} catch (Exception e) {
						LogUtil.e("",e);
						msgToast("数据解析出错");
					}
					// Clearing before adding keeps the list equal to the latest response only.
					getRightRvList().clear();
					getRightRvList().addAll(dataList);
					refreshRecyclerView();
				}
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				msgToast(errorResult.getErrorMsg());
			}
		},JSONObject.class);
	}

	@Override
	protected void onRightItemClick() {
		super.onRightItemClick();
		// A null or empty file name stops here, before any cache lookup or download.
		if(TextUtils.isEmpty(mFileName)){
			msgToast("图片地址有误");
			return;
		}

		// A non-empty cached copy is opened straight away; it only goes away when the search screen
		// clears the whole folder. An empty one, left by a failed download, is downloaded again.
		String filePath = CacheUtil.getInstance().getPdfFilePathByName(mFileName);

		File file = new File(filePath);
		if(file.exists() && file.length() > 0){
			try {
				gotoShowPdf(file);
				return;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		// The progress dialog is dismissed on a good download, and by msgToast on an error or an
		// empty file.
		showProgressDialog("请稍等", "文件初始化中...");
		// The URL is Api.BASEPATH plus the ShowFile path with the file name as query; FileCallBack
		// saves into CacheUtil's PDF folder under mFileName.
		OkHttpUtil.downLoadFile(Api.BASEPATH + "Operation/OperationSignSearch/ShowFile?fileName=" + mFileName,
				new FileCallBack(CacheUtil.getInstance().getPdfFilePath(), mFileName) {
					@Override
					public void onError(Call call, Exception e, int i) {
						call.cancel();
						msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
						LogUtil.e("",e);
					}

					@Override
					public void onResponse(File file, int i) {
						// A null, missing or zero-length file counts as a failure, just like
						// onError.
						if(file == null || !file.exists() || file.length() <= 0){
							msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
						}else{
							dismissProgressDialog();
							try {
								gotoShowPdf(file);
							} catch (MalformedURLException e) {
								msgToast("文件有误，请重试。如重试多次未解决请联系技术部门，谢谢！");
								LogUtil.e("",e);
							}
						}
					}
				});
	}

	private void gotoShowPdf(File file) throws MalformedURLException {
		Bundle bundle = new Bundle();
		// file.toURI().toURL() gives a file: URL, which becomes the query string of the bundled
		// show_pdf.html page.
		bundle.putString("url","file:///android_asset/show_pdf.html?" + file.toURI().toURL());
		bundle.putString("title", "跟台签收图片");
		JumpUtil.GotoActivity(this, bundle, CommonWebViewActivity.class);
	}


}
