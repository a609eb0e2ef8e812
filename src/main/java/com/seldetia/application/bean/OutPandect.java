/*
 * Holds a product's id, name, number, specification and two quantities, Quantity and AllQuantity,
 * as a Parcelable. writeToParcel and the Parcel constructor walk those six fields in declaration
 * order, ints and strings matched one to one. The nested container fixes RowsListContainer's type
 * argument to this class.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class OutPandect implements Parcelable {
    public int ProductId;
    public String ProductName;
    public String ProductNo;
    public String Specification;
    public int Quantity;
    public int  AllQuantity;

    public static final Creator<OutPandect> CREATOR = new Creator<OutPandect>() {
        @Override
        public OutPandect createFromParcel(Parcel in) {
            return new OutPandect(in);
        }

        @Override
        public OutPandect[] newArray(int size) {
            return new OutPandect[size];
        }
    };

    public OutPandect() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ProductId);
        dest.writeString(ProductName);
        dest.writeString(ProductNo);
        dest.writeString(Specification);
        dest.writeInt(Quantity);
        dest.writeInt(AllQuantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected OutPandect(Parcel in) {
        ProductId = in.readInt();
        ProductName = in.readString();
        ProductNo = in.readString();
        Specification = in.readString();
        Quantity = in.readInt();
        AllQuantity = in.readInt();
    }

    /**
     * Shares its simple name with OutApplyPandect.OutPandectContainer, so code that uses both must
     * name them through their outer classes.
     */
    public static class OutPandectContainer extends RowsListContainer<OutPandect> {

    }

}
