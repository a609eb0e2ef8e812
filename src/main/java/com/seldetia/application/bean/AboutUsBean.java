/*
 * Plain holder for two strings, OpenId and AppId, each read and written through a getter and
 * setter.
 */
package com.seldetia.application.bean;

public class AboutUsBean {
    private String OpenId;
    private String AppId;

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }
}
