/*
 * One entry of the version history, deserialized into public fields and made Parcelable for
 * passing between components. VersionLogContainer wraps a list of entries. Its fields match
 * CurrVersionBean.RowsBean except that there is no IsForcedUpgrade.
 */
package com.seldetia.application.bean.versionlog;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class VersionLogHistoryBean implements Parcelable {

    public int VersionNoItemId;
    public String VersionNo;
    public String Remark;
    public String UpdateDate;
    public String ApplicationType;
    public String FileAddress;
    public String Content;

    /**
     * Typed RowsListContainer for a response holding a list of history entries.
     */
    public static class VersionLogContainer extends RowsListContainer<VersionLogHistoryBean> {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int goes first and the six strings follow in declaration order, and the Parcel
     * constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.VersionNoItemId);
        dest.writeString(this.VersionNo);
        dest.writeString(this.Remark);
        dest.writeString(this.UpdateDate);
        dest.writeString(this.ApplicationType);
        dest.writeString(this.FileAddress);
        dest.writeString(this.Content);
    }

    /**
     * This is needed because the Parcel constructor suppresses the implicit default constructor.
     */
    public VersionLogHistoryBean() {
    }

    /**
     * This constructor reads the values back in exactly the order writeToParcel wrote them. Adding
     * a field means changing both methods at the same position.
     */
    protected VersionLogHistoryBean(Parcel in) {
        this.VersionNoItemId = in.readInt();
        this.VersionNo = in.readString();
        this.Remark = in.readString();
        this.UpdateDate = in.readString();
        this.ApplicationType = in.readString();
        this.FileAddress = in.readString();
        this.Content = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparceling entries or arrays of them.
     */
    public static final Creator<VersionLogHistoryBean> CREATOR = new Creator<VersionLogHistoryBean>() {
        @Override
        public VersionLogHistoryBean createFromParcel(Parcel source) {
            return new VersionLogHistoryBean(source);
        }

        @Override
        public VersionLogHistoryBean[] newArray(int size) {
            return new VersionLogHistoryBean[size];
        }
    };
}
