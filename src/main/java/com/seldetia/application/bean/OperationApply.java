/*
 * Parcelable operation-application record; the javadoc above gives the meaning of the application
 * path, WfStatus and the type name. The Parcel constructor reads back, in the same order, the 24
 * int and String fields that writeToParcel writes. The five Object-typed fields (WfAuditor,
 * WfOpinion, TemplateItemId, ServiceAddress, ServiceTelephone) are never written, so a copy
 * rebuilt from a Parcel has them null.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

/**
 * 对应接口OperationApply，业务介绍：
 * 1.当申请路径为INVENTORY时为手术申请单，此时应当使用operation接口
 * 2.当申请路径为API时为API调用自动生成
 * 3.当申请路径为COMPANY时为手工制作，客服权限可以修改
 * 申请路径：INVENTORY（手术申请单），API（通过API自动获取），COMPANY（手工制作&客服权限可以进行修改），
 * "WfStatus": 10手术申请生命周期，10：未提交，11：待审批，23：待跟进，24：待接收，25：待执行，12：审批拒绝，30：审批完成
 * "TypeName": 手术申请单（手术申请单，API获取，手工制作）,
 * "CompanyOverId":手工制作才有之后的企业Id字段总归没用
 * "CompanyOverName":手工制作才有之后的企业字段名称总归没用
 */
public class OperationApply implements Parcelable {

	public int Id;
	public int OperationApplyItemId;
	public String Code;
	public String ApplyCode;
	public String BillDate;
	public String CompanyName;
	public String StaffUserName;
	public int CompanyId;
	public String CompanyTelephone;
	public String StaffName;
	public int StaffId;
	public String ServiceUserName;//申请通过接口调用的专用字段
	public String ServiceUserTrueName;
	/**
	 * WfAuditor is an Object that is filled only by the detail response and left out of
	 * parcelling.
	 */
	public Object WfAuditor;//详情接口才用到的
	public String ServiceName;
	public int ServiceId;
	/**
	 * WfStatus holds the lifecycle codes from the javadoc, for example 11 for waiting on approval
	 * and 30 for approval complete; WfStatusName carries the matching text.
	 */
	public int WfStatus;
	public String WfStatusName;
	public Object WfOpinion;
	public Object TemplateItemId;
	public String Operator;
	public String WfAuditTime;
	public String UpdatedTime;
	public String Note;
	public Object ServiceAddress;
	public Object ServiceTelephone;
	public String OperationItemCode;//手术结果保存和列表使用
	public String OperationItemStatus;
	public String TypeName;

	public OperationApply() {

	}

	/**
	 * Reads the 24 parcelled fields in writeToParcel order, skipping the Object fields that were
	 * never written; inserting a field means placing it at the same position in both methods.
	 */
	protected OperationApply(Parcel in) {
		Id = in.readInt();
		OperationApplyItemId = in.readInt();
		Code = in.readString();
		ApplyCode = in.readString();
		BillDate = in.readString();
		CompanyName = in.readString();
		StaffUserName = in.readString();
		CompanyId = in.readInt();
		CompanyTelephone = in.readString();
		StaffName = in.readString();
		StaffId = in.readInt();
		ServiceUserName = in.readString();
		ServiceUserTrueName = in.readString();
		ServiceName = in.readString();
		ServiceId = in.readInt();
		WfStatus = in.readInt();
		WfStatusName = in.readString();
		Operator = in.readString();
		WfAuditTime = in.readString();
		UpdatedTime = in.readString();
		Note = in.readString();
		OperationItemCode = in.readString();
		OperationItemStatus = in.readString();
		TypeName = in.readString();
	}

	public static final Creator<OperationApply> CREATOR = new Creator<OperationApply>() {
		@Override
		public OperationApply createFromParcel(Parcel in) {
			return new OperationApply(in);
		}

		@Override
		public OperationApply[] newArray(int size) {
			return new OperationApply[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only int and String fields; the Object fields are left out, which the constructor
	 * relies on by not reading them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeInt(OperationApplyItemId);
		dest.writeString(Code);
		dest.writeString(ApplyCode);
		dest.writeString(BillDate);
		dest.writeString(CompanyName);
		dest.writeString(StaffUserName);
		dest.writeInt(CompanyId);
		dest.writeString(CompanyTelephone);
		dest.writeString(StaffName);
		dest.writeInt(StaffId);
		dest.writeString(ServiceUserName);
		dest.writeString(ServiceUserTrueName);
		dest.writeString(ServiceName);
		dest.writeInt(ServiceId);
		dest.writeInt(WfStatus);
		dest.writeString(WfStatusName);
		dest.writeString(Operator);
		dest.writeString(WfAuditTime);
		dest.writeString(UpdatedTime);
		dest.writeString(Note);
		dest.writeString(OperationItemCode);
		dest.writeString(OperationItemStatus);
		dest.writeString(TypeName);
	}

	/**
	 * Binds RowsListContainer to OperationApply for list responses.
	 */
	public static class OperationApplyContainer extends RowsListContainer<OperationApply> {
	}

	/**
	 * A constant key string; this class itself never reads it or writes with it.
	 */
	public static final String BUNDLE_KEY = "BUNDLE_KEY";
}
