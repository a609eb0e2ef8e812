/*
 * Holds report totals for sale, invoice and refund counts, return money and return ratio, plus a
 * per-item result list, and makes both parcelable. The outer class parcels its five totals and
 * then the list, and each ResultBean parcels its own seven fields. Write and read sequences must
 * match field for field.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FormBean implements Parcelable {
    /**
     * "AllSaleCount": 5.0000,  开票总量（数量）
     * "AllInvoiceCount": 5.0000, 发货总量（数量）
     * "AllReturnMoney": 100.0000, 返款总额
     * "AllReturnRatio": "17.86%", 返款率（返款总额/发货总值）
     * "AllRefundCount": 1.0000 退货总量（数量）
     * "ItemName": "纱布", 商品名
     * "SaleCount": 5.0000,  开票总量（数量）
     * "InvoiceCount": 5.0000, 发货总量
     * "ReturnMoney": 100.0000, 返款总额
     * "ReturnMoneyRatio": 0.1786, 返款率（数字）
     * "ReturnRatio": "17.86%", 返款率
     * "RefundCount": 1.0000 退货总量
     */

    public double AllSaleCount;
    public double AllInvoiceCount;
    public double AllReturnMoney;
    /**
     * Kept as text only; unlike ResultBean, there is no numeric companion field at this level.
     */
    public String AllReturnRatio;
    public double AllRefundCount;
    /**
     * May be null. writeTypedList records a null list as -1, and createTypedArrayList returns null
     * for it.
     */
    public List<ResultBean> result;

    public FormBean() {
    }

    public static class ResultBean implements Parcelable {
        public double SaleCount;
        public double InvoiceCount;
        public double ReturnMoney;
        /**
         * Numeric companion of the text field ReturnRatio. Nothing here keeps the two in step, so
         * setting one leaves the other unchanged.
         */
        public double ReturnMoneyRatio;
        public String ReturnRatio;
        public double RefundCount;
        public String ItemName;

        public ResultBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Doubles and strings in declaration order. The Parcel constructor below must read them in
         * this exact order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.SaleCount);
            dest.writeDouble(this.InvoiceCount);
            dest.writeDouble(this.ReturnMoney);
            dest.writeDouble(this.ReturnMoneyRatio);
            dest.writeString(this.ReturnRatio);
            dest.writeDouble(this.RefundCount);
            dest.writeString(this.ItemName);
        }

        /**
         * Mirrors writeToParcel one to one, so a new field must be added at the same position in
         * both.
         */
        protected ResultBean(Parcel in) {
            this.SaleCount = in.readDouble();
            this.InvoiceCount = in.readDouble();
            this.ReturnMoney = in.readDouble();
            this.ReturnMoneyRatio = in.readDouble();
            this.ReturnRatio = in.readString();
            this.RefundCount = in.readDouble();
            this.ItemName = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer FormBean constructor to rebuild each item.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Totals first and list last; the constructor below reads the same sequence.
        dest.writeDouble(this.AllSaleCount);
        dest.writeDouble(this.AllInvoiceCount);
        dest.writeDouble(this.AllReturnMoney);
        dest.writeString(this.AllReturnRatio);
        dest.writeDouble(this.AllRefundCount);
        dest.writeTypedList(this.result);
    }

    protected FormBean(Parcel in) {
        this.AllSaleCount = in.readDouble();
        this.AllInvoiceCount = in.readDouble();
        this.AllReturnMoney = in.readDouble();
        this.AllReturnRatio = in.readString();
        this.AllRefundCount = in.readDouble();
        // Builds a new ArrayList of ResultBean through ResultBean.CREATOR.
        this.result = in.createTypedArrayList(ResultBean.CREATOR);
    }

    public static final Creator<FormBean> CREATOR = new Creator<FormBean>() {
        @Override
        public FormBean createFromParcel(Parcel source) {
            return new FormBean(source);
        }

        @Override
        public FormBean[] newArray(int size) {
            return new FormBean[size];
        }
    };
}
