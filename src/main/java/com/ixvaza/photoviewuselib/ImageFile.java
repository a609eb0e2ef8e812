/*
 * Carries one image's path, URL and name between screens as a Parcelable, so lists of these
 * objects can go into Intent extras. The Parcel constructor reads the three strings in the same
 * order writeToParcel writes them, and CREATOR joins the two when Android unparcels an entry.
 */
package com.ixvaza.photoviewuselib;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile implements Parcelable {
    public String path;
    public String url;
    public String name;

    public ImageFile() {}

    public ImageFile(String name) {
        this.name = name;
    }

    /**
     * The read order must stay path, url, name to match writeToParcel; if the two sides differ,
     * each value lands in the wrong field without any error.
     */
    protected ImageFile(Parcel in) {
        path = in.readString();
        url = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild entries, including whole arrays through
     * newArray, when they come back out of a Parcel or Intent.
     */
    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
