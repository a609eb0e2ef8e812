/*
 * Creates a surgery-at-stage record, or edits one when the "type" extra is 1, from a form inflated
 * into the head container. afterMVPBind hands the Operation parcel to the presenter and starts the
 * hospital fetch. That fetch's success refreshes the hospital spinner, whose selection sets
 * hospitalId and fetches that hospital's persons for the second spinner. Form state lives in the
 * presenter's CreateOperationAtStageParameter and is filled from the fields on the create button
 * before the create or edit call. After a create, the model is asked for the temp item id, two
 * RxBus refresh actions are posted, local scan rows are deleted, and the scan screen opens.
 */
package com.seldetia.application.function.operation.operation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationCheckResult;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.bean.parameters.CreateOperationAtStageParameter;
import com.seldetia.application.function.operation.atstage.OperationAtStageScanActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.common.ValidUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CreateOperationAtStageActivity extends BaseListToolbarActivity<OperationPresenter, OperationModel, Object, Object> implements
		AdapterView.OnItemSelectedListener, OperationContract.View {

	@ViewInject(R.id.ns_hospital)
	private Spinner ns_hospital;
	@ViewInject(R.id.tv_create)
	private TextView tv_create;
	@ViewInject(R.id.ns_hospitalperson)
	private Spinner ns_hospitalperson;
	@ViewInject(R.id.isTemporary)
	private CheckBox isTemporary;
	@ViewInject(R.id.et_patients_name)
	private EditText etPatientsName;

	@ViewInject(R.id.rdg_sex)
	private RadioGroup rdgSex;
	@ViewInject(R.id.rbd_sex_male)
	private RadioButton rbd_sex_male;
	@ViewInject(R.id.rbd_sex_female)
	private RadioButton rbd_sex_female;

	@ViewInject(R.id.et_age)
	private EditText etAge;
	@ViewInject(R.id.et_bed_number)
    private EditText etBedNumber;
	@ViewInject(R.id.et_medical_record_number)
    private EditText etMedicalRecordNumber;

	@ViewInject(R.id.et_note)
	private EditText et_note;

	/**
	 * Holds the sex string chosen in the radio group or prefilled in edit mode and is sent as
	 * parameter.sex. It stays "" until a choice is made.
	 */
	private String PatientAge="";//病人性别

	private Operation operation;
	public static final String BUNDLE_KEY = "BUNDLE_KEY";
	/**
	 * "0" or "1" from the isTemporary checkbox, sent as parameter.type.
	 */
	private String operationType="0";

	/**
	 * 1 means edit mode. Any other value, including the default 0 when the extra is absent, means
	 * create mode.
	 */
	private int type;
	/**
	 * Sent as operationTempItemId, but only in the edit branch of onClick.
	 */
	private int itemId;

	@Override
	protected void afterMVPBind() {
		super.afterMVPBind();
		operation = getIntent().getParcelableExtra(BUNDLE_KEY);
		type = getIntent().getIntExtra("type", 0);

		itemId = getIntent().getIntExtra("itemId", 0);

		// The presenter receives the operation even when it is null. The hospital fetch parses
		// ServiceId as an int, so a non-numeric ServiceId throws NumberFormatException here.
		mPresenter.intiOperation(operation);
		if (null != operation) {
			// Set before any fetch, so both create and edit carry this operation's id.
			mPresenter.getCreateOperationAtStageParameter().operationItemId = operation.Id;
			mPresenter.getOperationHospitalListFromServer(operation.Id, operation.CompanyId, Integer.parseInt(operation.ServiceId));
		} else {
			msgToast("没有得到跟台单数据");
		}
	}

	@Override
	public void initView() {
		// Uses tv_create, isTemporary and the form fields, so the views must already be injected
		// by initHeadAndFootContainer before this body runs.
		super.initView();

		// Edit mode prefills the form from intent extras, and a missing extra becomes empty text.
		// isTemporary is hidden, so operationType keeps "0".
		if (1 == type) {
			setTitle("修改手术单");
			tv_create.setText("修 改");
			isTemporary.setVisibility(View.GONE);

			//设置病人姓名
			String PatientName = getIntent().getStringExtra("PatientName");
			etPatientsName.setText(null == PatientName ? "" : PatientName);
			//设置病人性别
			String PatientSex = getIntent().getStringExtra("PatientSex");
			// Any non-null value other than the male string checks the female button.
			if (null != PatientSex) {
				if (PatientSex.equals("男")){
					rbd_sex_male.setChecked(true);
					rbd_sex_female.setChecked(false);
					PatientAge = "男";
				} else {
					rbd_sex_female.setChecked(true);
					rbd_sex_male.setChecked(false);
					PatientAge = "女";
				}
			}
			//设置病人年龄
			String PatientAge = getIntent().getStringExtra("PatientAge");
			etAge.setText(null == PatientAge ? "" : PatientAge);
			//设置床号
			String BedNo = getIntent().getStringExtra("BedNo");
			etBedNumber.setText(null == BedNo ? "" : BedNo);
			//设置病历号
			String MedicalNo = getIntent().getStringExtra("MedicalNo");
			etMedicalRecordNumber.setText(null == MedicalNo ? "" : MedicalNo);
			//设置备注
			String Remark = getIntent().getStringExtra("Remark");
			et_note.setText(null == Remark ? "" : Remark);

		} else {
			setTitle("创建手术单");
		}
		hideButtons();
	}

	@Override
	protected void initHeadAndFootContainer(LinearLayoutCompat v_head, LinearLayoutCompat v_foot, LinearLayoutCompat v_footer) {
		super.initHeadAndFootContainer(v_head, v_foot, v_footer);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_create_operation, v_head);
		// Binds the @ViewInject fields from the inflated form. They are null until this runs.
		x.view().inject(this, view);
		tv_create.setOnClickListener(this);
		// changeCheckBoxStatus calls setChecked with the state the box already has, and
		// CompoundButton only notifies on a change, so this listener is not re-entered.
		isTemporary.setOnCheckedChangeListener((buttonView, isChecked) -> {

			//0正常1临单
			operationType = isChecked ? "1" : "0";
			changeCheckBoxStatus(buttonView, isChecked);
		});

		/*设置性别*/
		rbd_sex_male.setChecked(false);
		rdgSex.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbd_sex_male.getId()) {
					PatientAge = "男";
					changeCheckBoxStatus(rbd_sex_male, true);
					changeCheckBoxStatus(rbd_sex_female, false);
				} else if (checkedId == rbd_sex_female.getId()) {
					PatientAge = "女";
					changeCheckBoxStatus(rbd_sex_male, false);
					changeCheckBoxStatus(rbd_sex_female, true);
				}
			}
		});

		// ArrayAdapter keeps the passed List by reference, so refreshSpinner shows server data
		// only if the presenter fills these same list objects.
		setSpinnerAdapter(ns_hospital, mPresenter.getHospitalList());
		setSpinnerAdapter(ns_hospitalperson, mPresenter.getHospitalPersonList());
	}

	private void changeCheckBoxStatus(CompoundButton view, boolean isChecked) {
		Drawable drawable;
		// Gives bounds from 0 to 20dp on each side, a 20dp square drawn at the button's left.
		int start = SystemUtil.dp2px(0);
		int end = SystemUtil.dp2px(20);
		if (isChecked) {
			drawable = getResources().getDrawable(R.drawable.remember_password_checked);
		} else {
			drawable = getResources().getDrawable(R.drawable.remember_password_unchecked);
		}
		drawable.setBounds(start, start, end, end);
		view.setCompoundDrawables(drawable, null, null, null);
		view.setChecked(isChecked);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_create) {
			// The progress dialog is closed in showToast, which the presenter calls on errors and
			// the create flow calls on completion. Both branches fill the same fields, and only
			// edit adds operationTempItemId.
			showProgressDialog();
			if (1 == type) {
				CreateOperationAtStageParameter parameter = mPresenter.getCreateOperationAtStageParameter();
				parameter.reMark = et_note.getText().toString();
				parameter.type = operationType;
				parameter.patientsName = etPatientsName.getText().toString();
				parameter.sex = PatientAge;
                parameter.operationTempItemId = itemId;
				parameter.age = etAge.getText().toString();
				parameter.bedNumber = etBedNumber.getText().toString();
				parameter.medicalRecordNumber = etMedicalRecordNumber.getText().toString();

				mPresenter.editOperationAtStage();
			} else {
				CreateOperationAtStageParameter parameter = mPresenter.getCreateOperationAtStageParameter();
				parameter.reMark = et_note.getText().toString();
				parameter.type = operationType;
				parameter.patientsName = etPatientsName.getText().toString();
				parameter.sex = PatientAge;
				parameter.age = etAge.getText().toString();
				parameter.bedNumber = etBedNumber.getText().toString();
				parameter.medicalRecordNumber = etMedicalRecordNumber.getText().toString();

				mPresenter.createOperationAtStage();
			}
		}
	}

	private <T> void setSpinnerAdapter(Spinner spinner, List<T> objects) {
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(this, R.layout.support_simple_spinner_dropdown_item, objects);
		spinner.setAdapter(adapter);
		// This activity listens to both spinners, and onItemSelected tells them apart by view id.
		spinner.setOnItemSelectedListener(this);
	}

	/***
	 * 刷新下拉列表，会连带刷新下层数据
	 * @param spinner
	 */
	private void refreshSpinner(Spinner spinner) {
		ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
		adapter.notifyDataSetChanged();
		// Spinner does not report a selection when the position stays the same, for example
		// position 0 before and after new data arrives. The handler is therefore called by hand so
		// the selected id is stored and the dependent list loads. The null view and -1 id are
		// never read.
		onItemSelected(spinner, null, spinner.getSelectedItemPosition(), -1);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		CreateOperationAtStageParameter parameter = mPresenter.getCreateOperationAtStageParameter();
		switch (parent.getId()) {
			case R.id.ns_hospital:
				// The position is checked against the list before get.
				if (!ValidUtil.checkArrSizeValide(position, mPresenter.getHospitalList())) return;
				parameter.hospitalId = mPresenter.getHospitalList().get(position).getId();
				// Chains the second fetch. Its success refreshes the person spinner, which stores
				// hospitalPersionId the same way.
				mPresenter.getOperationHospitalPersonListFromServer(parameter.hospitalId);
				break;
			case R.id.ns_hospitalperson:
				if (!ValidUtil.checkArrSizeValide(position, mPresenter.getHospitalPersonList())) return;
				parameter.hospitalPersionId = mPresenter.getHospitalPersonList().get(position).getId();
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void showToast(String msg) {
		// Dismisses the progress dialog before every toast, so any presenter message ends the
		// wait.
		dismissProgressDialog();
		msgToast(msg);
	}

	@Override
	public void getOperationHospitalListFromServerSuccess() {
		refreshSpinner(ns_hospital);

		if (1 == type) {
			String HospitalName = getIntent().getStringExtra("HospitalName");
			List<BaseBean> hospitalList = mPresenter.getHospitalList();
			// No break, so when names repeat the last match is selected. A null HospitalName
			// matches nothing. Moving to a new position fires onItemSelected, which loads that
			// hospital's persons.
			for(int i = 0; i < hospitalList.size(); i++){
				if(hospitalList.get(i).getName().equals(HospitalName)){
					ns_hospital.setSelection(i);
				}
			}
		}
	}

	@Override
	public void getOperationHospitalPersonListFromServerSuccess() {
		refreshSpinner(ns_hospitalperson);

		if (1 == type) {
			// Runs after each person fetch, including fetches started by the hospital preselection
			// above.
			String HospitalPersonName = getIntent().getStringExtra("HospitalPersonName");

			List<BaseBean> hospitalPersonList = mPresenter.getHospitalPersonList();
			for(int i = 0; i < hospitalPersonList.size(); i++){
				if(hospitalPersonList.get(i).getName().equals(HospitalPersonName)){
					ns_hospitalperson.setSelection(i);
				}
			}
		}
	}

	@Override
	public void createOperationAtStageSuccess() {
		// Both callbacks do the same work and differ only in the id source: getOperationtempItemId
		// on success, errorResult.getId() on failure. Either way the scan screen opens with the
		// operation, that id and is_delete true.
		mModel.checkOperationTemp(operation.Id, new MVPApiListener<OperationCheckResult>() {
			@Override
			public void onSuccess(OperationCheckResult dataResult) {
				RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CHECKOPERATIONCANSCAN));
				RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OPERATIONATSTAGEDETAIL));
				showToast("手术单创建成功");

				Bundle bundle = new Bundle();
				bundle.putParcelable("parcelable_bean", operation);
				bundle.putInt("id", dataResult.getData().getOperationtempItemId());
				bundle.putBoolean("is_delete", true);

				// Removes this operation's locally stored OperationScanDetail rows before the scan
				// screen opens. A DbException is only printed and navigation still happens.
				DbManager db = ZDB.getDbManager();
				try {
					db.delete(OperationScanDetail.class, WhereBuilder.b("OperationItemId", "=", operation.Id));
				} catch (DbException e) {
					e.printStackTrace();
				}

				JumpUtil.GotoActivity(CreateOperationAtStageActivity.this, bundle, OperationAtStageScanActivity.class);
				// Finishes after starting the scan screen so that back does not return to the
				// submitted form.
				finish();
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CHECKOPERATIONCANSCAN));
				RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OPERATIONATSTAGEDETAIL));
				showToast("手术单创建成功");

				Bundle bundle = new Bundle();
				bundle.putParcelable("parcelable_bean", operation);
				bundle.putInt("id", errorResult.getId());
				bundle.putBoolean("is_delete", true);

				DbManager db = ZDB.getDbManager();
				try {
					db.delete(OperationScanDetail.class, WhereBuilder.b("OperationItemId", "=", operation.Id));
				} catch (DbException e) {
					e.printStackTrace();
				}

				JumpUtil.GotoActivity(CreateOperationAtStageActivity.this, bundle, OperationAtStageScanActivity.class);
				finish();
			}
		});
	}

	@Override
	public void getOperationListFromServerSuccess() {

	}

	@Override
	public void getOperationLoseListFromServerSuccess() {

	}

	@Override
	public void getOperationLoseLiseFromServerFail() {

	}

	@Override
	public void getOperationRelativeDetailListSuccess(int relativeId) {

	}

	@Override
	public void CheckOperationTempSuccess() {

	}

	@Override
	public void editOperationAtStageSuccess() {
		// Posts the same two refresh actions as a create, then closes without opening the scan
		// screen.
		RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CHECKOPERATIONCANSCAN));
		RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OPERATIONATSTAGEDETAIL));
		ToastUtils.showShort("修改成功");
		finish();
	}

	@Override
	public void setLoadStatus(int status) {

	}

	/**
	 * Returns 0 and leaves the row hooks below empty, because the form is inflated into the head
	 * container rather than built from list rows.
	 */
	@Override
	protected int getLeftRvItemLayoutId() {
		return 0;
	}

	@Override
	protected int getRightRvItemLayoutId() {
		return 0;
	}

	@Override
	protected void initLeftRvHead(View container) {

	}

	@Override
	protected void initRightRvHead(View container) {

	}

	@Override
	protected void convertLeftRvItem(ViewHolder holder, Object localOperationCheckDetail, int position) {

	}

	@Override
	protected void convertRightRvItem(ViewHolder holder, Object localOperationCheckDetail, int position) {

	}
}
