/*
 * Parcelable holder of an integer Id, with a constant key string and a RowsListContainer subclass
 * for lists of it. CREATOR hands each Parcel to the protected constructor.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class OutVerify implements Parcelable {
    public static final String BUNDLE_KEY = "BUNDLE_KEY";

    public int Id;

    protected OutVerify(Parcel in) {
    }

    public static final Creator<OutVerify> CREATOR = new Creator<OutVerify>() {
        @Override
        public OutVerify createFromParcel(Parcel in) {
            return new OutVerify(in);
        }

        @Override
        public OutVerify[] newArray(int size) {
            return new OutVerify[size];
        }
    };

    public OutVerify() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class OutVerifyContainer extends RowsListContainer<OutVerify> {
        /**
         * Explicit public no-argument constructor, identical in effect to the implicit default.
         */
        public OutVerifyContainer() {
        }
    }

}
