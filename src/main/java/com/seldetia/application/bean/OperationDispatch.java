/*
 * Carries one dispatch record between Android components by flattening it into a Parcel and
 * rebuilding it through CREATOR. The Parcel constructor reads the seven fields in exactly the
 * order writeToParcel writes them. A field added, removed or reordered in one must change the
 * other the same way, or later values are read into the wrong fields.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationDispatch implements Parcelable {
    public static final String BUNDLE_KEY = "OperationDispatch_BUNDLE_KEY";
    public int Id;
    public String CompanyName;
    public String ServiceName;
    public String Code;
    public String Note;
    public String PrevUserName;
    public int GPSTime;

    public OperationDispatch() {
    }

    /**
     * Reads back in write order: an int, five strings, then an int.
     */
    protected OperationDispatch(Parcel in) {
        Id = in.readInt();
        CompanyName = in.readString();
        ServiceName = in.readString();
        Code = in.readString();
        Note = in.readString();
        PrevUserName = in.readString();
        GPSTime = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<OperationDispatch> CREATOR = new Creator<OperationDispatch>() {
        @Override
        public OperationDispatch createFromParcel(Parcel in) {
            return new OperationDispatch(in);
        }

        @Override
        public OperationDispatch[] newArray(int size) {
            return new OperationDispatch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(CompanyName);
        dest.writeString(ServiceName);
        dest.writeString(Code);
        dest.writeString(Note);
        dest.writeString(PrevUserName);
        dest.writeInt(GPSTime);
    }
}
