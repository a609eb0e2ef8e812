/*
 * Plain field holder for one send-bill search hit, with codes, status, and hospital, user and
 * producer names. It has no methods and is not Parcelable, so it is passed around only as an
 * ordinary object reference.
 */
package com.seldetia.application.bean;

public class SendBillSearchResult {
    public String SendCode;  //发货单号
    public String Code;
    public String Status;  //状态（未发货，已发货，已签收）

    public String TrueName;  //用户名字

    public String HospitalName;  //医院名字
    public int HospitalId;
    //销售单类型
    public String OutType;
    //原单类型(销售单类型)
    public String OutTypeName;
    //商品来源
    public String CompanyName;
    public String BeginGPS;
    public String SendUserName;  //用户名字
    public String ServiceName;
    public String WfStatus;  //审核状态
    public int SendId;
    public int TransferType;
    public String UnitName; //生产厂家

    public String StoreOutCode; //出货单号
    public String OutCode;
}
