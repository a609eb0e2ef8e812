/*
 * Describes one product line of a template, extending OperationApplyDetail with public fields and
 * giving it identity and ordering by ProductNo alone. hashCode, equals and compareTo all read only
 * ProductNo. Two rows with the same product number therefore count as equal, hash alike and sort
 * next to each other, whatever their quantities, status or other fields hold.
 */
package com.seldetia.application.bean;

import android.text.TextUtils;

import com.seldetia.application.api.RowsListContainer;

public class OperationAtStageTemplateDetail extends OperationApplyDetail implements Comparable<OperationAtStageTemplateDetail> {
    public int Id;
    public int TemplateItemId;
    public int ProductId;
    public int No;
    public int Quantity;
    public String Note;
    public String CreateTime;
    public int Mark;
    public String ResultType;
    public int OperationApplyItemId;
    public String PickUser;
    public String ProductName;
    public String ProductNo;
    public String MarkName;
    public String MarkType;
    public String BarCode;
    public String Type;
    public String Specification;
    public int ServiceId;
    public String ServiceName;
    public String TemplateItemName;
    public String TemplateTypeName;
    public int TemplateTypeId;
    public String Status;
    public String StatusName;
    public String ProducerName;
    public int MaxQty;
    public int SelectedQty;
    public int StoreQuantity;
    public int ApplyLockQuantity;
    public int ApplyQuantity;
    public int LockQuantity;

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(ProductNo) ? 0 : ProductNo.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Any argument that is not an OperationAtStageTemplateDetail, null included, fails this
        // test, goes to the else branch and throws ClassCastException.
        if (o instanceof OperationAtStageTemplateDetail) {
            OperationAtStageTemplateDetail detail = (OperationAtStageTemplateDetail) o;
            // A null ProductNo is compared like any other value.
            return TextUtils.equals(this.ProductNo, detail.ProductNo);
        } else
            throw new ClassCastException("货号排序错误");

    }

    @Override
    public int compareTo(OperationAtStageTemplateDetail o) {
        return this.ProductNo.compareTo(o.ProductNo);
    }


    public static class OperationAtStageTemplateDetailContainer extends RowsListContainer<OperationAtStageTemplateDetail> {
    }

}
