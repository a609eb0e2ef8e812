/*
 * Builds a search form on the base create screen and sends its chosen values to the result screen.
 * The form has five condition items: company, service, order code typed by the user, and start and
 * end dates chosen with a picker. On a finish-button press, the name and value of each ticked item
 * are gathered into a Parameter map, which goes to OperationSignForSearchResultActivity in a
 * Bundle. The create hooks are left empty or return null, and the finish button runs a search
 * instead. On start, a background IO task also trims the PDF cache folder.
 */
package com.seldetia.application.function.statisticalform.operation;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.IOTask;
import com.seldetia.application.wiget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class OperationSignForSearchActivity extends BaseCreateActivity {
	@Override
	protected void createSuccess(String warehouseId, int resultCode) {

	}

	@Override
	protected String getCreateUrl() {
		return null;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("跟台签收记录查询");

		// Clear the cached PDF folder once it grows beyond 50 MB
		RxJavaUtil.doInIOThread(new IOTask<Object>(1) {
			@Override
			public void doInIOThread() {
				// 52428800 bytes is 50 × 1024 × 1024; the folder size is read again for the log
				// line.
				if(FileUtil.getFolderSize(CacheUtil.getInstance().getPdfFilePath()) > 52428800L){
					FileUtil.deleteFolderFile(CacheUtil.getInstance().getPdfFilePath());
				}else{
					LogUtil.d("存储PDF的文件夹大小是：" + FileUtil.getFolderSize(CacheUtil.getInstance().getPdfFilePath())
							+"字节，上限为52428800字节，未超标");
				}
			}
		});
	}

	@Override
	protected List<CreateConditionItem> initCreateConditionList() {
		List<CreateConditionItem> list = new ArrayList<>();

		// Company and service come from common presets; needShowCheckBox lets the user tick them,
		// and onFinishButtonClick sends only ticked items.
		CreateConditionItem companyItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonCompany);
		companyItem.ParameterName ="companyId";
		companyItem.needShowCheckBox = true;
		list.add(companyItem);

		CreateConditionItem serviceItem = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonService);
		serviceItem.ParameterName ="serviceId";
		serviceItem.needShowCheckBox = true;
		list.add(serviceItem);

		// The order code is free text: GetParameterValueFromEditText takes its value from the text
		// box instead of a spinner.
		CreateConditionItem operationItem = new CreateConditionItem();
		operationItem.ConditionTitle="跟台单号:";
		operationItem.ParameterName="operationItemCode";
		operationItem.ShowSpinner = false;
		operationItem.TagId = 1;
		operationItem.GetParameterValueFromEditText = true;
		operationItem.NeedGetData = false;
		list.add(operationItem);

		CreateConditionItem dateS = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
		dateS.ConditionTitle="起始日期:";
		dateS.ShowSpinner = false;
		dateS.ParameterName="dateS";
		dateS.ExtIconRes = R.drawable.selector_date;
		dateS.NeedGetData = false;
		// The start value is what DateUtil.getMinMonthDate returns until the picker replaces it,
		// so a search works without picking a date.
		dateS.ParameterValue = DateUtil.getMinMonthDate();
		dateS.SearchIconOnclickListener = (view, item) -> {
			new TimePickerDialog.Builder(OperationSignForSearchActivity.this)
					.setOnTimeSelectListener((date, v) -> {
						// The picked date goes into ParameterValue, which the search sends, and
						// into the bound text view, so the screen and the query show the same
						// date.
						String dateStr = dateS.ParameterValue = DateUtil.getDateStr(date);
						dateS.BindTextView.setText(dateStr);
					})
					.show();
		};
		list.add(dateS);

		CreateConditionItem dateE = CreateConditionItem.getCommonConditionItem(CreateConditionItem.CommonServerDate);
		dateE.ConditionTitle="截止日期:";
		dateE.ShowSpinner = false;
		dateE.NeedGetData = false;
		dateE.ParameterName="dateE";
		// Mirrors dateS, with the default taken from DateUtil.getMaxMonthDate.
		dateE.ParameterValue = DateUtil.getMaxMonthDate();
		dateE.ExtIconRes = R.drawable.selector_date;
		dateE.SearchIconOnclickListener = (view, item) -> {
			new TimePickerDialog.Builder(OperationSignForSearchActivity.this)
					.setOnTimeSelectListener((date, v) -> {
						String dateStr = dateE.ParameterValue = DateUtil.getDateStr(date);
						dateE.BindTextView.setText(dateStr);
					})
					.show();
		};
		list.add(dateE);
		return list;
	}

	@Override
	protected void onNeedGetDataFromLocal(CreateConditionItem conditionItem) {

	}

	@Override
	protected boolean isNeedUnNecessaryParameter() {
		return true;
	}

	@Override
	protected boolean isNeedNoteView() {
		return false;
	}

	@Override
	protected void afterInitView() {
		super.afterInitView();
		getFinishButton().setText("查   询");
	}

	@Override
	protected void onFinishButtonClick() {
		Parameter parameter = new Parameter();
		List<CreateConditionItem> itemList = getCreateConditionList();
		CreateConditionItem item;
		// Only items with isChecked set go into the query; an unticked item is left out even if it
		// holds a value.
		for(int i = 0;i < getCreateConditionList().size(); i++){
			item = itemList.get(i);
			if(item.isChecked) {
				parameter.addParams(item.ParameterName,item.ParameterValue);
			}
		}

		Bundle bundle = new Bundle();
		// The map from getParams travels under BUNDLE_KEY, and the result screen's initData reads
		// it back only if it is a HashMap.
		bundle.putSerializable(OperationSignForSearchResultActivity.BUNDLE_KEY, parameter.getParams());
		JumpUtil.GotoActivity(this, bundle, OperationSignForSearchResultActivity.class);
	}


}
