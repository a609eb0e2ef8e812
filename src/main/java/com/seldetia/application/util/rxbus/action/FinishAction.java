/*
 * Bus event identified by an int flag, usually one of the static codes below, with an optional
 * Bundle and three spare int and three spare String slots for extra data. The flag is set at
 * construction and can be changed later through setFlag. Every other field stays 0 or null until
 * its setter runs, and the object is passed through the bus by reference.
 */
package com.seldetia.application.util.rxbus.action;

import android.os.Bundle;

public class FinishAction {
    //我的任务选择单据扫描Code工作
    public static int SCAN=-1;
    //发送图片上传Code
    public static int SENDPHOTO=-2;
    public static int OPERATIONATSTAGESCANACTIVITY=1;
    public static int SHOWOPERATIONRELATIONACTIVITY=2;
    public static int CREATE_ORDERAPPLY=3;
    public static int CREATE_SALESBACKAPPLY=4;
    public static int CREATE_SALESBACKFORBAPPLY=5;
    public static int CREATE_RETURNGOODSINAPPLY=6;
    public static int CREATE_TEMPSTOREBACKAPPLY=7;
    public static int CREATE_ORDERBACKAPPLY=8;
    public static int CREATE_RETURNGOODSOUTAPPLY=9;
    public static int CREATE_SALESOUTAPPLY=10;
    public static int CREATE_TEMPSTOREOUTAPPLY=11;
    public static int CREATE_STORECHANGEAPPLY=12;
    public static int CREATE_TEMPSTOREVERIFY=13;
    /**
     * Declared final, so it can be used as a switch case label; most codes in this class are
     * non-final statics and cannot.
     */
    public static final int CREATE_MARKUSED = 14;
    // 验货扫描调用商品验货完成界面finish
    public static int VERIFICATION_VERIFY_DETAIL = 15;
    // 调用仓配列表
    public static int TEMPSTORESTOCKTAKESCANLIST = 16;
    public static int TEMPSTORECHANGEDETAILLIST = 17;
    public static int OUTBILLPACDECTLIST = 18;
    public static int SENDBILLPANDECTLIST = 19;
    /**
     * 33 is out of sequence with its neighbours, and no constant here uses 26 to 28.
     */
    public static int CREATE_TEMPSTORECHANGE = 33;
    public static int CREATE_OPERATIONAPPLY = 20;
    public static int CREATE_DELEGATEOUT = 21;
    // 临时转商品扫描扫到的
    public static final int TEMPSTORESTOCKSCANBYTYPE = 22;
    // 临时调拨商品扫描完成
    public static int CREATE_TEMPSTOREALLOTREQUEST = 23;
    // 配送单确认完成
    public static int SHOWOPERATIONSCANRESULTACTIVITY = 24;
    public static int SHOWOPERATIONSCANRESULTCHANGEACTIVITY = 25;
    public static int CANCEL_OPERATION_SIGN_FOR = 29;
    // 关联发票
    public static int ADD_RECEIVE_INVOICE = 30;
    // 添加医院实物结算单
    public static int ADD_HOSPITAL_SETTLEMENT_LIST = 31;
    // 创建三级临时冲单申请
    public static int CREATE_TEMPSTOREBACKAPPLY_THIRD = 32;

    /**
     * Holds the code a receiver reads through getFlag; nothing checks it against the constants, so
     * any int is accepted.
     */
    private int flag;
    /**
     * Stays null unless setBundle is called; the setter stores the given reference as is.
     */
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * This is the only constructor, so every instance starts with a flag, and the bundle and spare
     * slots are filled afterwards through setters.
     */
    public FinishAction(int flag) {
        this.flag = flag;
    }

    /**
     * These spare slots have no fixed meaning here. The ints default to 0 and the Strings to null,
     * so a receiver cannot tell an unset int from one set to 0.
     */
    private int inta;
    private int intb;
    private int intc;
    private String stirnga;
    private String stringb;
    private String stiringc;

    public int getInta() {
        return inta;
    }

    public void setInta(int inta) {
        this.inta = inta;
    }

    public int getIntb() {
        return intb;
    }

    public void setIntb(int intb) {
        this.intb = intb;
    }

    public int getIntc() {
        return intc;
    }

    public void setIntc(int intc) {
        this.intc = intc;
    }

    public String getStirnga() {
        return stirnga;
    }

    public void setStirnga(String stirnga) {
        this.stirnga = stirnga;
    }

    public String getStringb() {
        return stringb;
    }

    public void setStringb(String stringb) {
        this.stringb = stringb;
    }

    public String getStiringc() {
        return stiringc;
    }

    public void setStiringc(String stiringc) {
        this.stiringc = stiringc;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
