/*
 * Holds the data behind the operation screens and talks to the server for them. Each fetch clears
 * a lazily created cache list, refills it from the response and then hands the same rows to the
 * caller's listener; failures are forwarded unchanged. The current operation is set through
 * initOperation. A shared CreateOperationAtStageParameter is filled by callers and then serialised
 * to JSON by createOperationAtStage or editOperationAtStage. createOperationAtStage reads
 * operation.Id, so initOperation must run before it. Two pairs of fetchers write to the same
 * cache, so whichever response of a pair arrives last is what the getter returns.
 */
package com.seldetia.application.function.operation.operation;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.SuccessResultWithRows;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationCheckResult;
import com.seldetia.application.bean.OperationRelativeDetail;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.parameters.CreateOperationAtStageParameter;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OperationModel implements OperationContract.Model {
	/**
	 * Filled by both getOperationListFromServer and getOperationLoseListFromServer.
	 */
	private List<Operation> operationList;
	private Operation operation;
	private List<BaseBean> hospitalList;
	private List<BaseBean> hodpitalPersonList;
	/**
	 * Holds the single LookDetail result and is returned by getOperationRelativeDetailList.
	 * getOperationRelativeDetail returns the field below instead.
	 */
	private List<OperationRelativeDetail> operationRelativeDetailList;
	private List<OperationRelativeDetail> operationRelativeDetailListl;//存operationRelativeDetail及显示
	/**
	 * Created on first request and reused afterwards. Callers set its fields, and the create and
	 * edit calls read them when building their JSON bodies.
	 */
	private CreateOperationAtStageParameter createOperationAtStageParameter;

	@Override
	public List<Operation> getOperationList() {
		// Created as a CopyOnWriteArrayList, so code iterating it works on a snapshot while a
		// server callback clears and refills it.
		if (operationList == null) {
			operationList = new CopyOnWriteArrayList<>();
		}
		return operationList;
	}

	@Override
	public void getOperationListFromServer(MVPApiListener<List<Operation>> apiListener) {
		// Only the first page is requested, with CommonConstant.MODULE_LIST_ROWS rows.
		Parameter parameter = new Parameter()
				.addParams("page", 1)
				.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
		Api.get("api/Operation/Item/NoneFinishOperationItemList", parameter, new MVPApiListener<Operation.OperationContainer>() {
			@Override
			public void onSuccess(Operation.OperationContainer operationContainer) {
				// Clear then addAll replaces the cached contents, and the listener then receives
				// those same rows.
				OperationModel.this.getOperationList().clear();
				OperationModel.this.getOperationList().addAll(operationContainer.getRows());
				apiListener.onSuccess(operationContainer.getRows());
			}

			@Override
			public void onFail(ErrorResult errorResult) {

				apiListener.onFail(errorResult);
			}
		}, Operation.OperationContainer.class);
	}

	@Override
	public Operation getOperation() {
		return operation;
	}

	@Override
	public void initOperation(Operation operation) {
		this.operation = operation;
	}

	@Override
	public void checkOperationTemp(int operationId, MVPApiListener<OperationCheckResult> apiListener) {
		Parameter parameter = new Parameter().addParams("operationItemId", operationId);
		// The listener is passed straight to Api, so the result is not cached here.
		Api.get("api/Operation/Temp/CheckOperationTemp", parameter, apiListener, OperationCheckResult.class);
	}

	@Override
	public void auditWithdrawItem(int operationTempItemId, MVPApiListener<BaseSuccessResult> apiListener) {
		final Parameter parameter = new Parameter();
		parameter.addParams("operationTempItemId", operationTempItemId);
		// Uses the v2 path, unlike the other endpoints in this class.
		Api.post("api/v2/Operation/Temp/Item/Cancel", parameter, apiListener, BaseSuccessResult.class);
	}

	@Override
	public List<BaseBean> getHospitalList() {
		if (hospitalList == null) {
			hospitalList = new ArrayList<>();
		}
		return hospitalList;
	}

	@Override
	public List<BaseBean> getHospitalPersonList() {
		if (hodpitalPersonList == null) {
			hodpitalPersonList = new ArrayList<>();
		}
		return hodpitalPersonList;
	}

	@Override
	public List<OperationRelativeDetail> getOperationRelativeDetail() {
		if (operationRelativeDetailListl == null) {
			operationRelativeDetailListl = new CopyOnWriteArrayList<>();
		}
		return operationRelativeDetailListl;
	}

	@Override
	public void getOperationHospitalListFromServer(int operationItemId, int companyId,int serviceId, MVPApiListener<List<BaseBean>> mvpApiListener) {
		Parameter parameter = new Parameter()
				.addParams("operationItemId", operationItemId)
				.addParams("companyId", companyId)
				.addParams("serviceId", serviceId);
		// Replaces the cached hospital list with the response before notifying the caller.
		Api.getDataList("api/Operation/Temp/Hospital", parameter, new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> baseBeans) {
				OperationModel.this.getHospitalList().clear();
				OperationModel.this.getHospitalList().addAll(baseBeans);
				mvpApiListener.onSuccess(baseBeans);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mvpApiListener.onFail(errorResult);
			}
		}, BaseBean.class);
	}

	@Override
	public void getOperationHospitalPersonListFromServer(int hospitalId, MVPApiListener<List<BaseBean>> mvpApiListener) {
		// Replaces the cached person list for the given hospital before notifying the caller.
		CommonApi.getOperationHosptialPersonList(hospitalId, new MVPApiListener<List<BaseBean>>() {
			@Override
			public void onSuccess(List<BaseBean> baseBeans) {
				OperationModel.this.getHospitalPersonList().clear();
				OperationModel.this.getHospitalPersonList().addAll(baseBeans);
				mvpApiListener.onSuccess(baseBeans);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mvpApiListener.onFail(errorResult);
			}
		});
	}

	/**
	 * The JSON keys use the mixed casing written here, and the body is posted as a raw JSON
	 * string. The success handler reads operation.Id, so initOperation must have been called
	 * first.
	 */
	@Override
	public void createOperationAtStage(MVPApiListener<BaseSuccessResult> apiListener) {
		CreateOperationAtStageParameter parameter = getCreateOperationAtStageParameter();
		JSONObject object = new JSONObject();
		object.put("operationItemId", parameter.operationItemId);
		object.put("hospitalId", parameter.hospitalId);
		object.put("hospitalPersionId", parameter.hospitalPersionId);
		object.put("PatientName", parameter.patientsName);
		object.put("PatientSex", parameter.sex);
		object.put("PatientAge", parameter.age);
		object.put("BedNo", parameter.bedNumber);
		object.put("MedicalNo", parameter.medicalRecordNumber);
		object.put("Remark", parameter.reMark);
		object.put("SourceType", parameter.type);
		Api.postJsonStr("api/Operation/Temp/Item/Add", object.toJSONString(), new MVPApiListener<SuccessResultWithRows>() {
			@Override
			public void onSuccess(SuccessResultWithRows s) {
				// Each returned row is copied into a fresh OperationDetail. Its OperationItemId is
				// set to the current operation's Id, and its Id is a new random UUID instead of
				// anything from the response.
				final List<OperationDetail> operationDetails = s.rows;
				List<OperationDetail> operationDetailList = new ArrayList<>();
				for (OperationDetail details : operationDetails
						) {
					OperationDetail detail = new OperationDetail();
					detail.BarCode = details.BarCode;
					detail.Quantity = details.Quantity;
					detail.OperationItemId = operation.Id;
					detail.LotNo = details.LotNo;
					detail.ProductName = details.ProductName;
					detail.ProductNo = details.ProductNo;
					detail.ValidDate = details.ValidDate;
					detail.Specification = details.Specification;
					detail.MarkType = details.MarkType;
					detail.Mark = details.Mark;
					detail.TaxRate = details.TaxRate;
					detail.SalesTaxRate = details.SalesTaxRate;
					detail.ServiceName = details.ServiceName;
					detail.ServiceId = details.ServiceId;
					detail.InDate = details.InDate;
					detail.SourceTypeName = details.SourceTypeName;
					detail.SourceType = details.SourceType;
					detail.UnitCost = details.UnitCost;
					detail.SysBakId = details.SysBakId;
					detail.Price = details.Price;
					detail.AgentId = details.AgentId;
					detail.Id = UUID.randomUUID().toString();
					operationDetailList.add(detail);
				}
				// The copied rows are sorted by OperationDetail's natural ordering and stored
				// under operation.Id through OperationDetailDao. This happens before the listener
				// runs, so the local store is already updated when the caller is notified.
				Collections.sort(operationDetailList);
				OperationDetailDao.updateOperationDetail(operation.Id, operationDetailList);
				apiListener.onSuccess(s);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				apiListener.onFail(errorResult);
			}
		}, SuccessResultWithRows.class);
	}

	/**
	 * Sends the same fields as createOperationAtStage plus "Id" taken from operationTempItemId,
	 * under a different path prefix. On success the result is only passed through, with no local
	 * store update.
	 */
	@Override
	public void editOperationAtStage(MVPApiListener<BaseSuccessResult> apiListener) {
		CreateOperationAtStageParameter parameter = getCreateOperationAtStageParameter();
		JSONObject object = new JSONObject();
		object.put("operationItemId", parameter.operationItemId);
		object.put("Id", parameter.operationTempItemId);
		object.put("hospitalId", parameter.hospitalId);
		object.put("hospitalPersionId", parameter.hospitalPersionId);
		object.put("PatientName", parameter.patientsName);
		object.put("PatientSex", parameter.sex);
		object.put("PatientAge", parameter.age);
		object.put("BedNo", parameter.bedNumber);
		object.put("MedicalNo", parameter.medicalRecordNumber);
		object.put("Remark", parameter.reMark);
		object.put("SourceType", parameter.type);
		Api.postJsonStr("api/SClientOperation/Temp/Item/Edit", object.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
			@Override
			public void onSuccess(BaseSuccessResult baseSuccessResult) {
				apiListener.onSuccess(baseSuccessResult);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				apiListener.onFail(errorResult);
			}
		}, BaseSuccessResult.class);
	}

	@Override
	public void getOperationRelativeDetailList(int operationItemId, int type, final MVPApiListener<List<OperationRelativeDetail>> mvpApiListener) {
		// Sends lowercase "operationItemId", whereas getOperationRelativeDetailList1 sends
		// "OperationItemId". Both methods fill the same cache.
		Parameter parameter = new Parameter()
				.addParams("operationItemId", operationItemId)
				.addParams("Type", type);
		Api.get("api/Operation/Item/GroupDetail", parameter, new MVPApiListener<OperationRelativeDetail.OperationRelativeDetailContainer>() {
			@Override
			public void onSuccess(OperationRelativeDetail.OperationRelativeDetailContainer operationRelativeDetails) {
				OperationModel.this.getOperationRelativeDetail().clear();
				OperationModel.this.getOperationRelativeDetail().addAll(operationRelativeDetails.getRows());
				mvpApiListener.onSuccess(operationRelativeDetails.getRows());
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mvpApiListener.onFail(errorResult);
			}
		}, OperationRelativeDetail.OperationRelativeDetailContainer.class);
	}

	@Override
	public void getOperationRelativeDetailList1(int operationItemId, int type, final MVPApiListener<List<OperationRelativeDetail>> mvpApiListener) {
		Parameter parameter = new Parameter()
				.addParams("OperationItemId", operationItemId)
				.addParams("Type", type);
		// Fetches lose-product details into the same list that the GroupDetail call uses,
		// replacing whatever that call left there.
		Api.get("api/Operation/LoseProduct/LoseForApp", parameter, new MVPApiListener<OperationRelativeDetail.OperationRelativeDetailContainer>() {
			@Override
			public void onSuccess(OperationRelativeDetail.OperationRelativeDetailContainer operationRelativeDetails) {
				OperationModel.this.getOperationRelativeDetail().clear();
				OperationModel.this.getOperationRelativeDetail().addAll(operationRelativeDetails.getRows());
				mvpApiListener.onSuccess(operationRelativeDetails.getRows());

			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mvpApiListener.onFail(errorResult);
			}
		}, OperationRelativeDetail.OperationRelativeDetailContainer.class);
	}

	@Override
	public CreateOperationAtStageParameter getCreateOperationAtStageParameter() {
		if (createOperationAtStageParameter == null) {
			createOperationAtStageParameter = new CreateOperationAtStageParameter();
		}
		return createOperationAtStageParameter;
	}

	/**
	 * Lazily creates the list that holds the LookDetail result. It is not part of the contract
	 * interface.
	 */
	public List<OperationRelativeDetail> getOperationRelativeDetailList() {
		if (operationRelativeDetailList == null) {
			operationRelativeDetailList = new ArrayList<>();
		}
		return operationRelativeDetailList;
	}

	@Override
	public void getOperationItemDetailListFromServer(int operationItemId, final MVPApiListener<OperationRelativeDetail> mvpApiListener) {
		Parameter parameter = new Parameter()
				.addParams("operationItemId", operationItemId);
		// The single returned object is cached as a one-element list and also passed to the
		// listener on its own.
		Api.get("api/Operation/Item/LookDetail", parameter, new MVPApiListener<OperationRelativeDetail>() {
			@Override
			public void onSuccess(OperationRelativeDetail operationRelativeDetail) {
				OperationModel.this.getOperationRelativeDetailList().clear();
				OperationModel.this.getOperationRelativeDetailList().add(operationRelativeDetail);
				mvpApiListener.onSuccess(operationRelativeDetail);
			}

			@Override
			public void onFail(ErrorResult errorResult) {
				mvpApiListener.onFail(errorResult);
			}
		}, OperationRelativeDetail.class);
	}

	@Override
	public void getOperationLoseListFromServer(MVPApiListener<List<Operation>> apiListener) {
		Parameter parameter = new Parameter()
				.addParams("page", 1)
				.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
		// Writes into the same operationList as the unfinished-operation fetch, replacing its
		// rows.
		Api.get("api/Operation/LoseProduct/List", parameter, new MVPApiListener<Operation.OperationContainer>() {
			@Override
			public void onSuccess(Operation.OperationContainer operationContainer) {
				OperationModel.this.getOperationList().clear();
				OperationModel.this.getOperationList().addAll(operationContainer.getRows());
				apiListener.onSuccess(operationContainer.getRows());
			}

			@Override
			public void onFail(ErrorResult errorResult) {

				apiListener.onFail(errorResult);
			}
		}, Operation.OperationContainer.class);
	}

}
