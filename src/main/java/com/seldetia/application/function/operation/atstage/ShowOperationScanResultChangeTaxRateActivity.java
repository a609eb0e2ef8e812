/*
 * Shows a list of OperationDetail rows, received under the "list" extra, in two linked ListViews
 * and lets the user set tax rates on the checked rows. The header checkbox checks or unchecks
 * every row. The right toolbar item opens a dialog whose two rate strings are written into the
 * checked rows. All edits change the same list object, and the navigation icon returns that list
 * as the result under the same "list" key.
 */
package com.seldetia.application.function.operation.atstage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.function.operation.adapter.LeftOperationChangeTaxRateAdapter;
import com.seldetia.application.function.operation.adapter.RightOperationChangeTaxRateAdapter;
import com.seldetia.application.util.statistics.MyHorizontalScrollView;
import com.seldetia.application.util.statistics.UtilTools;

import java.util.ArrayList;

public class ShowOperationScanResultChangeTaxRateActivity extends ToolbarActivity {

	public static final String BUNDLE_KEY = "Bundle_key";
	private MyHorizontalScrollView mContentHorsv;
	private MyHorizontalScrollView mTitleHorsv;
	private ListView mLvLeftContainer;
	private ListView mLvRightContainer;
	private CheckBox mCheckBoxTitle;
	/**
	 * The list from the intent. Both adapters and every edit share this one object, so checkbox
	 * and rate changes are what onNavigationIconClick sends back.
	 */
	private ArrayList<OperationDetail> mOperationDetails;


	@Override
	protected int getLayoutResID() {
		return R.layout.act_operation_change_taxrate;
	}

	@Override
	protected void initView() {
		setRightItemText("修改");
		setTitle("修改税率");
		mContentHorsv = (MyHorizontalScrollView) findViewById(R.id.content_horsv);
		mTitleHorsv = (MyHorizontalScrollView) findViewById(R.id.title_horsv);
		mLvLeftContainer = (ListView) findViewById(R.id.left_container_listview);
		mLvRightContainer = (ListView) findViewById(R.id.right_container_listview);
		mCheckBoxTitle = (CheckBox) findViewById(R.id.check_box_title);
		// The caller must put an ArrayList<OperationDetail> under "list", because setAdapter and
		// both click loops use this list directly.
		mOperationDetails = (ArrayList<OperationDetail>) getIntent().getSerializableExtra("list");

		setAdapter(mOperationDetails);

		// Copies the header's checked state into every row, then rebuilds both adapters so each
		// row's checkbox redraws to match.
		mCheckBoxTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (OperationDetail operationDetail: mOperationDetails
				) {
					operationDetail.isChecked = mCheckBoxTitle.isChecked();
				}
				setAdapter(mOperationDetails);
			}
		});
	}

	@Override
	protected void onNavigationIconClick() {
		// Returns RESULT_OK with the edited list under the same "list" key the caller sent, so the
		// caller reads it back with that key.
		Intent intent = new Intent();
		intent.putExtra("list", mOperationDetails);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onRightItemClick() {
		super.onRightItemClick();
		// The dialog reports confirm plus the sales tax rate and tax rate as raw strings.
		new OperationChangeTaxRateDialog(this, R.style.time_dialog, new OperationChangeTaxRateDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm, String salesTaxRate, String taxRate) {
				// Checked rows get both rates parsed from the dialog strings whether or not
				// confirm is set; only the redraw below waits for confirm. A rate left empty or
				// not a number keeps the row's old rate.
				for (OperationDetail operationDetail: mOperationDetails
				) {
					if (operationDetail.isChecked) {
						try {
							operationDetail.SalesTaxRate = Float.parseFloat(salesTaxRate);
						} catch (NumberFormatException ignored) {
						}
						try {
							operationDetail.TaxRate = Float.parseFloat(taxRate);
						} catch (NumberFormatException ignored) {
						}
					}
				}

				if (confirm) {
					setAdapter(mOperationDetails);
				}
			}
		}).show();
	}

	/**
	 * Links the two scroll views both ways so horizontal scrolling of title and content stays in
	 * step. It then builds new left and right adapters over the same list. The height helper runs
	 * after each setAdapter because the height it sets depends on the rows the new adapter
	 * supplies.
	 */
	private void setAdapter(ArrayList<OperationDetail> orderDetails){
		mTitleHorsv.setScrollView(mContentHorsv);
		mContentHorsv.setScrollView(mTitleHorsv);

		RightOperationChangeTaxRateAdapter rightOrderManagerAdapter = new RightOperationChangeTaxRateAdapter(this, orderDetails);
		mLvRightContainer.setAdapter(rightOrderManagerAdapter);
		UtilTools.setListViewHeightBasedOnChildren(mLvRightContainer);

		LeftOperationChangeTaxRateAdapter leftOrderManagerAdapter = new LeftOperationChangeTaxRateAdapter(this, orderDetails);
		mLvLeftContainer.setAdapter(leftOrderManagerAdapter);
		UtilTools.setListViewHeightBasedOnChildren(mLvLeftContainer);

	}

}
