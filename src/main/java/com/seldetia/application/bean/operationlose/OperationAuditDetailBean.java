/*
 * Carries one audited item's product, lot, quantity and workflow fields so that it can be passed
 * between Android components through a Parcel. The Parcel constructor and writeToParcel work as a
 * pair: the writer emits the seven int fields first and then the seventeen string fields, and the
 * constructor reads them back in that same order. A Parcel holds no field names, so adding,
 * removing or moving a field means changing both methods in the same way; any mismatch shifts
 * every later value.
 */
package com.seldetia.application.bean.operationlose;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class OperationAuditDetailBean implements Parcelable {

    public static final int ALL = 2;// 全部
    public static final int ISNOHANDLE = 1;//未处理
    /**
     * An alias, so TYPE_UNCHECKED and ISNOHANDLE both hold 1 and can be used interchangeably in
     * comparisons.
     */
    public static final int TYPE_UNCHECKED = ISNOHANDLE; // 待审核
    public static final int AGREE = 0;//0:审核通过
    public static final int DISAGEE = 2;//2不通过

    /**
     * BUNDLE_KEY : Bundle key
     */
    public static final String BUNDLE_KEY = "OrderApply_BUNDLE_KE";

    public OperationAuditDetailBean() {
    }

    protected OperationAuditDetailBean(Parcel in) {
        Id = in.readInt();
        No = in.readInt();
        StoreInApplyItemId = in.readInt();
        ReceivedQty = in.readInt();
        Quantity = in.readInt();
        ProductId = in.readInt();
        WfStatus = in.readInt();
        ProductNo = in.readString();
        RegisterNo = in.readString();
        ProducerName = in.readString();
        ProductName = in.readString();
        // OperationTempItemId is a String here, so a numeric id from another bean must be turned
        // into text before it is parceled.
        OperationTempItemId = in.readString();
        BarCode = in.readString();
        LotNo = in.readString();
        ValidDate = in.readString();
        MarkType = in.readString();
        Specification = in.readString();
        ServiceName = in.readString();
        SourceTypeName = in.readString();
        Status = in.readString();
        StatusValue = in.readString();
        ServeiceUserTrueName = in.readString();
        Handle = in.readString();
        AgentName = in.readString();
    }

    /**
     * Android finds this public static CREATOR field when it unmarshals the bean; newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<OperationAuditDetailBean> CREATOR = new Creator<OperationAuditDetailBean>() {
        @Override
        public OperationAuditDetailBean createFromParcel(Parcel in) {
            return new OperationAuditDetailBean(in);
        }

        @Override
        public OperationAuditDetailBean[] newArray(int size) {
            return new OperationAuditDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public int Id;

    public int No;
    public int StoreInApplyItemId;
    public int ReceivedQty;
    public int Quantity;
    public int ProductId;
    public int WfStatus;

    public String ProductNo;
    public String RegisterNo;
    public String ProducerName;
    public String ProductName;
    public String AgentName;
    public String Handle;
    public String OperationTempItemId;
    public String BarCode;
    public String LotNo;
    public String ValidDate;
    public String MarkType;
    public String Specification;
    public String ServiceName;
    public String SourceTypeName;
    public String Status;
    public String StatusValue;
    public String ServeiceUserTrueName;



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(No);
        dest.writeInt(StoreInApplyItemId);
        dest.writeInt(ReceivedQty);
        dest.writeInt(Quantity);
        dest.writeInt(ProductId);
        dest.writeInt(WfStatus);
        dest.writeString(ProductNo);
        dest.writeString(RegisterNo);
        dest.writeString(ProducerName);
        dest.writeString(ProductName);
        dest.writeString(OperationTempItemId);
        dest.writeString(BarCode);

        dest.writeString(LotNo);
        dest.writeString(ValidDate);
        dest.writeString(MarkType);
        dest.writeString(Specification);
        dest.writeString(ServiceName);
        dest.writeString(SourceTypeName);
        dest.writeString(Status);
        dest.writeString(StatusValue);
        dest.writeString(ServeiceUserTrueName);
        // Handle and AgentName come earlier in the field declarations but are written last, and
        // the constructor also reads them last; it is this write order, not the declaration order,
        // that the two methods must share.
        dest.writeString(Handle);
        dest.writeString(AgentName);

    }

    /**
     * A concrete subclass that fixes RowsListContainer's type argument to this bean, so the
     * element type is recorded in the class's generic superclass and can be found by reflection
     * despite erasure.
     */
    public static class OrderApplyDetailContainer extends RowsListContainer<OperationAuditDetailBean> {
    }
}
