/*
 * Wrapper whose rows field holds a single RowsBean describing the current app version, not a list.
 * RowsBean is Parcelable, so the version info can be passed between components.
 */
package com.seldetia.application.bean.versionlog;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrVersionBean {

    public RowsBean rows;

    /**
     * Its eight fields are parceled in declaration order, and the Parcel constructor must read
     * them back in that same order.
     */
    public static class RowsBean implements Parcelable {

        public int VersionNoItemId;
        public String VersionNo;
        public String Remark;
        public String UpdateDate;
        public String ApplicationType;
        public String FileAddress;
        public String Content;
        /**
         * The forced-upgrade flag is kept and parceled as a String rather than a boolean, so
         * callers compare text values.
         */
        public String IsForcedUpgrade;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.VersionNoItemId);
            dest.writeString(this.VersionNo);
            dest.writeString(this.Remark);
            dest.writeString(this.UpdateDate);
            dest.writeString(this.ApplicationType);
            dest.writeString(this.FileAddress);
            dest.writeString(this.Content);
            dest.writeString(this.IsForcedUpgrade);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * explicit no-arg one keeps plain instantiation possible.
         */
        public RowsBean() {
        }

        /**
         * The reads mirror writeToParcel: the int first, then seven strings in the same order.
         */
        protected RowsBean(Parcel in) {
            this.VersionNoItemId = in.readInt();
            this.VersionNo = in.readString();
            this.Remark = in.readString();
            this.UpdateDate = in.readString();
            this.ApplicationType = in.readString();
            this.FileAddress = in.readString();
            this.Content = in.readString();
            this.IsForcedUpgrade = in.readString();
        }

        /**
         * Android locates this CREATOR by name to rebuild RowsBean instances and arrays.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
