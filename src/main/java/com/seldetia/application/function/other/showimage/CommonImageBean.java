/*
 * Carries one image's file name, local path, server URL and an extra URL field between Android
 * components by writing them to a Parcel and reading them back. The Parcel constructor must read
 * the four strings in exactly the order writeToParcel writes them, because Parcel values are read
 * by position.
 */
package com.seldetia.application.function.other.showimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用的图片 Bean
 */

public class CommonImageBean implements Parcelable {

    /**
     * 文件名
     */
    public String FileName;

    /**
     * 本地路径 (如果本地文件不存在，就显示网络图)
     */
    public String LocalPath;

    /**
     * 网络路径
     */
    public String ServerUrl;
    /**
     * 不是图片库的网络地址
     */
    public String urlNotFile;


    public CommonImageBean() {

    }

    /**
     * @param fileName  文件名
     * @param localPath 本地路径
     * @param serverUrl 网络路径
     */
    public CommonImageBean(String fileName, String localPath, String serverUrl) {
        // urlNotFile is left null here, and a null string still round-trips through the Parcel as
        // null.
        FileName = fileName;
        LocalPath = localPath;
        ServerUrl = serverUrl;
    }

    /**
     * Reads FileName, LocalPath, ServerUrl and urlNotFile in the order writeToParcel uses, so a
     * new field must be added at the same position in both methods.
     */
    protected CommonImageBean(Parcel in) {
        FileName = in.readString();
        LocalPath = in.readString();
        ServerUrl = in.readString();
        urlNotFile = in.readString();
    }

    public static final Creator<CommonImageBean> CREATOR = new Creator<CommonImageBean>() {
        @Override
        public CommonImageBean createFromParcel(Parcel in) {
            return new CommonImageBean(in);
        }

        @Override
        public CommonImageBean[] newArray(int size) {
            return new CommonImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FileName);
        dest.writeString(LocalPath);
        dest.writeString(ServerUrl);
        dest.writeString(urlNotFile);
    }
}
