/*
 * Carries a parcel-tracking result as a Parcelable: seven top-level status strings and a list of
 * DataBean events, each with a time, a text and a location. writeToParcel writes the strings and
 * then the list with writeTypedList. The Parcel constructor reads the strings in the same order
 * and rebuilds the list through DataBean.CREATOR, so the nested type has to stay Parcelable.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KuaiDi100Bean implements Parcelable {

    public String message;
    public String nu;
    public String ischeck;
    public String condition;
    public String com;
    public String status;
    public String state;

    /**
     * data may be null; writeTypedList marks a null list and createTypedArrayList turns that mark
     * back into null, so the null state survives parcelling.
     */
    public List<DataBean> data;

    /**
     * One tracking event, kept entirely as Strings; the time is not parsed, and an empty location
     * is stored as is.
     */
    public static class DataBean implements Parcelable {
        /**
         * time : 2018-10-29 16:45:03
         * context : 物件已揀件，快件編號[200528841689]
         * location :
         */
        public String time;
        public String context;
        public String location;

        public DataBean() {
        }

        /**
         * Reads time, context and location in the order writeToParcel writes them.
         */
        protected DataBean(Parcel in) {
            time = in.readString();
            context = in.readString();
            location = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeString(time);
            dest.writeString(context);
            dest.writeString(location);
        }

    }

    public KuaiDi100Bean() {
    }

    /**
     * The seven strings must be read in the order writeToParcel writes them, and before the list,
     * because a Parcel is read sequentially.
     */
    protected KuaiDi100Bean(Parcel in) {
        message = in.readString();
        nu = in.readString();
        ischeck = in.readString();
        condition = in.readString();
        com = in.readString();
        status = in.readString();
        state = in.readString();
        // Rebuilds each event with DataBean.CREATOR, which decides how the nested entries are read
        // back.
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<KuaiDi100Bean> CREATOR = new Creator<KuaiDi100Bean>() {
        @Override
        public KuaiDi100Bean createFromParcel(Parcel in) {
            return new KuaiDi100Bean(in);
        }

        @Override
        public KuaiDi100Bean[] newArray(int size) {
            return new KuaiDi100Bean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(nu);
        dest.writeString(ischeck);
        dest.writeString(condition);
        dest.writeString(com);
        dest.writeString(status);
        dest.writeString(state);
        dest.writeTypedList(data);
    }
}
