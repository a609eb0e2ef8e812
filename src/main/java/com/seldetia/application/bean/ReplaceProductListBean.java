/*
 * Pairs a product number and summed quantity with an R-prefixed product number, its sum and
 * RelpaceQty. It is a Parcelable listed through a BaseRowsBeanV2 container.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class ReplaceProductListBean implements Parcelable {
    public String ProductNo;
    public int SumQty;
    public String RProductNo;
    public int RSumQty;
    public int RelpaceQty;

    /**
     * The write order ProductNo, SumQty, RProductNo, RSumQty, RelpaceQty is also the read order in
     * the Parcel constructor. Strings and ints alternate, so swapping two neighbouring lines on
     * one side misreads both values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProductNo);
        dest.writeInt(SumQty);
        dest.writeString(RProductNo);
        dest.writeInt(RSumQty);
        dest.writeInt(RelpaceQty);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public ReplaceProductListBean() {

    }

    protected ReplaceProductListBean(Parcel in) {
        ProductNo = in.readString();
        SumQty = in.readInt();
        RProductNo = in.readString();
        RSumQty = in.readInt();
        RelpaceQty = in.readInt();
    }

    /**
     * Declared after the constructors. Its place in the source does not matter, only that it is a
     * public static field named CREATOR.
     */
    public static final Creator<ReplaceProductListBean> CREATOR = new Creator<ReplaceProductListBean>() {
        @Override
        public ReplaceProductListBean createFromParcel(Parcel in) {
            return new ReplaceProductListBean(in);
        }

        @Override
        public ReplaceProductListBean[] newArray(int size) {
            return new ReplaceProductListBean[size];
        }
    };

    public static class ReplaceProductListContainer extends BaseRowsBeanV2<ReplaceProductListBean>{

    }
}
