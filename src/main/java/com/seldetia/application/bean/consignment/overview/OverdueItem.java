/*
 * Holds one overdue line item: an item name, its overdue interest and its occupied fund balance,
 * all kept as raw strings. The getters shape them for display, and the Parcelable methods copy the
 * three raw strings in a fixed order.
 */
package com.seldetia.application.bean.consignment.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.util.common.StringUtil;

public class OverdueItem implements Parcelable {

    @JSONField(name = "ItemName")
    public String itemName;
    @JSONField(name = "OverdueInterest")
    public String overdueInterest;
    @JSONField(name = "OccupyFundBalance")
    public String occupyFundBalance;


    /**
     * Blank input, meaning null or only whitespace, gives an empty string rather than null;
     * otherwise every hyphen becomes a tilde, so A-B is shown as A~B.
     */
    public String getItemName() {
        if (StringUtils.isTrimEmpty(itemName)) {
            return "";
        }
        return itemName.replace("-", "~");
    }

    public String getOverdueInterest() {
        return StringUtil.num2thousand00(overdueInterest);
    }

    public String getOccupyFundBalance() {
        return StringUtil.num2thousand00(occupyFundBalance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels the raw fields, so the tilde replacement and number formatting are not stored
        // and are applied again by the getters after unparceling.
        dest.writeString(this.itemName);
        dest.writeString(this.overdueInterest);
        dest.writeString(this.occupyFundBalance);
    }

    public OverdueItem() {
    }

    protected OverdueItem(Parcel in) {
        this.itemName = in.readString();
        this.overdueInterest = in.readString();
        this.occupyFundBalance = in.readString();
    }

    public static final Parcelable.Creator<OverdueItem> CREATOR = new Parcelable.Creator<OverdueItem>() {
        @Override
        public OverdueItem createFromParcel(Parcel source) {
            return new OverdueItem(source);
        }

        @Override
        public OverdueItem[] newArray(int size) {
            return new OverdueItem[size];
        }
    };
}
