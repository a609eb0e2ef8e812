/*
 * Entity returned by the operation endpoint, made Parcelable. It carries ids, workflow status,
 * company, producer, applicant, dates, mark type, service and source type. writeToParcel and the
 * Parcel constructor handle all 23 fields in one shared order. The class also holds
 * OperationContainer for row lists, a bundle key with integer codes for where an action was
 * started, and two operation status constants.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

/**
 * 手术接口的返回实体类
 */

public class Operation implements Parcelable {

	public String ApplyCode;                    //": "SQ20150800005",
	public int OperationItemId;                 //":19,
	public int Id;                              //":7,
	/**
	 * ProducerId is a String although the sample shows 7, so it is compared and stored as text.
	 */
	public String ProducerId;                   //: 7,
	public int WfStatus;                        //":2,
	public int CompanyId;                       //":6,
	public String CompanyName;
	public String ServiceUserTrueName;          //":"申请人",
	public String BillDate;                     //":"2015-08-25 11:07:23",
	/**
	 * BillDateShort is set on its own and is not derived from BillDate here; it and
	 * ServiceUserTrueName have no accessor methods, only the public fields.
	 */
	public String BillDateShort;                //":"2015-08-25",
	public String WfStatusName;                 //":"待审批",
	public String Code;                         //":"SSD20150800007",
	public String ProducerName;
	public String ReceivedStatusName;           //":"未接收",
	public String AgentName;
	public String ServiceUserName;              //":"申请人",
	public String Mark;                         //" : "该次手术需要我们公司处理",
	/**
	 * MarkType holds one of the code strings listed in the comment (NoLimitOperation,
	 * CompanyProcess, CompanyNoProcess, CompanyModified), while Mark holds readable text.
	 */
	public String MarkType;                     //: CompanyProcess// 地址字段备注类型。手术管理首页列表类型：对手术无要求 NoLimitOperation 该次手术需要我们公司处理 CompanyProcess 该次手术不需要我们公司处理 CompanyNoProcess 手术记录需要修改 CompanyModified
	/**
	 * ServiceId is a String; the sample value 131643680000000000 is far above the int limit of
	 * 2147483647, so it could not be held as an int field.
	 */
	public String ServiceId;                    //:"131643680000000000", //配置的调用正式接口所传服务Id
	public String ServiceName;
	public String InDate;                       //" : "入驻日期",
	public String SourceTypeName;               //手术来源（"手术来源": 新产品销售 WorkPlatformFeishu、品牌比较500强 WorkPlatformCRMAudited 等）
	public String SourceType;                   //手术来源Cod


	public Operation() {
	}

	/**
	 * Binds RowsListContainer to Operation for list responses; its toString returns fixed text and
	 * does not list the rows.
	 */
	public static class OperationContainer extends RowsListContainer<Operation> {
		@Override
		public String toString() {
			return "OperationContainer{}";
		}
	}

	//REALTIVETYPE是定位点击手术源头，主要用于遮罩层出现在列表那里，下面两个都需要
	public final static String RELATIVETYPE_BUNDLE_KEY = "RELATIVETYPE_BUNDLE_KEY";
	/**
	 * The REALTIVETYPE codes 1, 0, 100, 101 and -1 are all distinct, so a receiver can branch on
	 * the single int stored under RELATIVETYPE_BUNDLE_KEY.
	 */
	public final static int REALTIVETYPE_BACK = 1;                              //执行退回操作（或者重新填写详情）
	public final static int REALTIVETYPE_OUT = 0;                               //执行出库操作
	public final static int REALTIVETYPE_OPERATIONATSTAGE = 100;                //手术阶段
	public final static int REALTIVETYPE_OPERATION_LOSE_DETAIL = 101;           //执行手术失败反馈填写功能
	public final static int REALTIVETYPE_OPERATION = -1;                        //执行手术操作
	/**
	 * OPERATION_LOSE, 9999, lies outside the REALTIVETYPE values, so it cannot be confused with
	 * any of them.
	 */
	public static final int OPERATION_LOSE = 9999;                             //手术结果


	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every field is written, ints with writeInt and Strings with writeString; this order is the
	 * contract the Parcel constructor reads against.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ApplyCode);
		dest.writeInt(this.OperationItemId);
		dest.writeInt(this.Id);
		dest.writeString(this.ProducerId);
		dest.writeInt(this.WfStatus);
		dest.writeInt(this.CompanyId);
		dest.writeString(this.CompanyName);
		dest.writeString(this.ServiceUserTrueName);
		dest.writeString(this.BillDate);
		dest.writeString(this.BillDateShort);
		dest.writeString(this.WfStatusName);
		dest.writeString(this.Code);
		dest.writeString(this.ProducerName);
		dest.writeString(this.ReceivedStatusName);
		dest.writeString(this.AgentName);
		dest.writeString(this.ServiceUserName);
		dest.writeString(this.Mark);
		dest.writeString(this.MarkType);
		dest.writeString(this.ServiceId);
		dest.writeString(this.ServiceName);
		dest.writeString(this.InDate);
		dest.writeString(this.SourceTypeName);
		dest.writeString(this.SourceType);
	}

	/**
	 * Reads mirror writeToParcel one for one; a read taken out of order or with the wrong type
	 * fills every later field from the wrong slot.
	 */
	protected Operation(Parcel in) {
		this.ApplyCode = in.readString();
		this.OperationItemId = in.readInt();
		this.Id = in.readInt();
		this.ProducerId = in.readString();
		this.WfStatus = in.readInt();
		this.CompanyId = in.readInt();
		this.CompanyName = in.readString();
		this.ServiceUserTrueName = in.readString();
		this.BillDate = in.readString();
		this.BillDateShort = in.readString();
		this.WfStatusName = in.readString();
		this.Code = in.readString();
		this.ProducerName = in.readString();
		this.ReceivedStatusName = in.readString();
		this.AgentName = in.readString();
		this.ServiceUserName = in.readString();
		this.Mark = in.readString();
		this.MarkType = in.readString();
		this.ServiceId = in.readString();
		this.ServiceName = in.readString();
		this.InDate = in.readString();
		this.SourceTypeName = in.readString();
		this.SourceType = in.readString();
	}

	/**
	 * Android rebuilds instances through this CREATOR; newArray only allocates.
	 */
	public static final Parcelable.Creator<Operation> CREATOR = new Parcelable.Creator<Operation>() {
		@Override
		public Operation createFromParcel(Parcel source) {
			return new Operation(source);
		}

		@Override
		public Operation[] newArray(int size) {
			return new Operation[size];
		}
	};

	public String getApplyCode() {
		return ApplyCode;
	}

	public void setApplyCode(String applyCode) {
		ApplyCode = applyCode;
	}

	public int getOperationItemId() {
		return OperationItemId;
	}

	public void setOperationItemId(int operationItemId) {
		OperationItemId = operationItemId;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getProducerId() {
		return ProducerId;
	}

	public void setProducerId(String producerId) {
		ProducerId = producerId;
	}

	public int getWfStatus() {
		return WfStatus;
	}

	public void setWfStatus(int wfStatus) {
		WfStatus = wfStatus;
	}

	public int getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getBillDate() {
		return BillDate;
	}

	public void setBillDate(String billDate) {
		BillDate = billDate;
	}

	public String getWfStatusName() {
		return WfStatusName;
	}

	public void setWfStatusName(String wfStatusName) {
		WfStatusName = wfStatusName;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getProducerName() {
		return ProducerName;
	}

	public void setProducerName(String producerName) {
		ProducerName = producerName;
	}

	public String getReceivedStatusName() {
		return ReceivedStatusName;
	}

	public void setReceivedStatusName(String receivedStatusName) {
		ReceivedStatusName = receivedStatusName;
	}

	public String getAgentName() {
		return AgentName;
	}

	public void setAgentName(String agentName) {
		AgentName = agentName;
	}

	public String getServiceUserName() {
		return ServiceUserName;
	}

	public void setServiceUserName(String serviceUserName) {
		ServiceUserName = serviceUserName;
	}

	public String getMark() {
		return Mark;
	}

	public void setMark(String mark) {
		Mark = mark;
	}

	public String getMarkType() {
		return MarkType;
	}

	public void setMarkType(String markType) {
		MarkType = markType;
	}

	public String getServiceId() {
		return ServiceId;
	}

	public void setServiceId(String serviceId) {
		ServiceId = serviceId;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}

	public String getInDate() {
		return InDate;
	}

	public void setInDate(String inDate) {
		InDate = inDate;
	}

	public String getSourceTypeName() {
		return SourceTypeName;
	}

	public void setSourceTypeName(String sourceTypeName) {
		SourceTypeName = sourceTypeName;
	}

	public String getSourceType() {
		return SourceType;
	}

	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}

	//============与API操作手术相关的状态
	public final static int PICKUPING = 2;                  //手术申请：已接收
	public final static int OPERATING = 3;                  //手术申请：执行手术



}
