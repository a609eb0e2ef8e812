/*
 * Pairs a key with a string value plus optional extension flags, and can cross Android Parcels.
 * The constructors fill key and value and, depending on the overload, extInt and one to three
 * booleans. Anything not passed keeps the Java default of 0 or false.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleStringMap implements Parcelable {

    public String key;
    public String Value;

    //扩展字段用于标识，默认为0
    public int extInt;
    public boolean extBoolean;
    public boolean extBoolean2;
    public boolean extBoolean1;

    public SingleStringMap(String key, String value) {
        this.key = key;
        this.Value = value;
    }

    public SingleStringMap(String key, String value, int extInt) {
        this.key = key;
        this.Value = value;
        this.extInt = extInt;
    }

    public SingleStringMap(String key, String value, boolean extBoolean) {
        this.key = key;
        this.Value = value;
        this.extBoolean = extBoolean;
    }

    public SingleStringMap(String key, String value, int extInt, boolean extBoolean) {
        this.key = key;
        this.Value = value;
        this.extInt = extInt;
        this.extBoolean = extBoolean;
    }

    public SingleStringMap(String key, String value, boolean extBoolean, boolean extBoolean1, boolean extBoolean2) {
        this.key = key;
        this.Value = value;
        this.extBoolean = extBoolean;
        this.extBoolean1 = extBoolean1;
        this.extBoolean2 = extBoolean2;
    }

    /**
     * Reads key, Value, extInt and extBoolean in the order writeToParcel writes them. extBoolean1
     * and extBoolean2 have no slot, so they come back false.
     */
    protected SingleStringMap(Parcel in) {
        key = in.readString();
        Value = in.readString();
        extInt = in.readInt();
        extBoolean = in.readByte() != 0;
    }

    public static final Creator<SingleStringMap> CREATOR = new Creator<SingleStringMap>() {
        @Override
        public SingleStringMap createFromParcel(Parcel in) {
            return new SingleStringMap(in);
        }

        @Override
        public SingleStringMap[] newArray(int size) {
            return new SingleStringMap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four slots the constructor reads, with extBoolean stored as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(Value);
        dest.writeInt(extInt);
        dest.writeByte((byte) (extBoolean ? 1 : 0));
    }
}
