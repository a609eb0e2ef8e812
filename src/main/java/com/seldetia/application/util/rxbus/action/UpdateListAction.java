/*
 * Bus event for list refreshes, identified by an int flag taken from the constants below. It also
 * carries a needJump switch, an Id, an optional Bundle, and three spare int and three spare String
 * slots. The three constructors set the flag alone, the flag with needJump, or all three.
 * Everything else keeps its Java default until a setter or a direct write to a public field
 * changes it. Nothing checks the flag against the constants, so any int is accepted.
 */
package com.seldetia.application.util.rxbus.action;

import android.os.Bundle;

public class UpdateListAction {
    //切换界面时
    public static final int CHANGEVIEW = -3;
    // 用户真实姓名改变，需要重新获取空间Id
    public static final int USER_REALNAME_CHANGED = -2;
    /**
     * The negative codes run from -1 to -5 but are declared out of numeric order: CHANGEVIEW is
     * -3, for example.
     */
    public static final int IMAGE_DEL_SUCCESS = -1;
    public static final int UPDATE_BADGE_MESSAGE = -4;
    public static final int UPDATE_BADGE_TASKS = -5;
    /**
     * The positive codes start here. Every code in this class is static final, so a receiver can
     * use them as switch case labels.
     */
    public static final int MARKUSEDMAINLIST = 1;
    public static final int CREATEANDUPDATElIST=2;
    public static final int UPDATEADJUSTACTIVITYLIST=3;
    public static final int BYHANDSELECTACTIVITY=4;
    public static final int SHOWTEMPSALESLIST=5;
    public static final int SHOWTEMPSALEDETAILSLIST=6;
    public static final int SHOWOPERTAIONAPPLYLIST=7;
    public static final int SHOWOPEATIONLIST=8;
    public static final int SHOWORDERAPPLYLIST=9;
    public static final int SHOWORDERAPPLYDETAILIST=10;
    public static final int SHOWSALESITEMLIST=11;
    public static final int SHOWSALESDETAILLIST=12;
    public static final int SHOWTEMPSTOREOUTAPPLYLIST = 13;
    public static final int SHOWTEMPSTOREOUTAPPLYDETAILLIST = 14;
    public static final int SHOWTEMPSTOREOUTVERIFYLIST = 15;
    public static final int SHOWTEMPSTORECHANGEAPPLYLIST = 15;
    public static final int SHOWTEMPSTORECHANGEAPPLYDETAILLIST = 16;
    public static final int SHOWTEMPSTORECHANGEVERIFYLIST = 17;
    public static final int SHOWTEMPSTORECHANGEVERIFYDETAILLIST = 18;
    public static final int UPDATESENDBILLWFSTATUS = 19;
    public static final int SHOWSENDBILLLIST = 20;
    public static final int SHOWORDERENTRUSTBACKAPPLYLIST = 21;
    public static final int SHOWORDERENTRUSTBACKAPPLYDETAILLIST = 22;
    public static final int SHOWSALESBACKAPPLYLIST = 23;
    public static final int SHOWSALESBACKAPPLYDETAILLIST = 24;
    public static final int SHOWSALESBACVERIFYKLIST = 25;
    public static final int SHOWORDERENTRUSTVERIFYLIST = 26;
    public static final int SHOWTEMPSTOREBACKLIST = 27;
    public static final int SHOWTEMPSTOREBACKDETAIL = 28;
    public static final int SHOWINRETURNGOODSVERIFYITEMLIST = 29;
    public static final int SHOWINRETURNGOODSITEMLIST = 30;
    public static final int SHOWINRETURNGOODSDETAILLIST = 31;
    public static final int SHOWSTORETRANSFERVEIRFYLIST = 32;
    public static final int SHOWSTORECHANGEAPPLYLIST = 33;
    public static final int SHOWSTORECHANGEAPPLYDETAIL = 34;
    public static final int SHOWSTORETRANSFERVERIFYDETAILLIST = 35;
    public static final int SHOWOPERATIONAPPLYDETAILLIST = 36;
    public static final int SHOWRETURNGOODSAPPLYLIST = 37;
    public static final int SHOWRETURNGOODSAPPLYDETAILLIST = 38;
    public static final int SHOWSALESBACKFORBVERIFYLIST = 39;
    public static final int SHOWSALESBACKFORBVERIFYDETAILLIST = 40;
    public static final int SHOWSALESBACKFORBAPPLYLIST = 41;
    public static final int SHOWSALESBACKFORBAPPLYDETAILLIST = 42;
    public static final int SHOWVERIFICATIONVIRIFYITEMLIST = 43;
    public static final int VERIFICATIONVERIFYDETAILLIST = 44;
    public static final int SALESOUTVERIFYLIST = 45;
    public static final int CHECKOPERATIONCANSCAN = 46;
    // 验货详情 调 待上架列表
    public static final int OPERATIONATSTAGEDETAIL = 47;
    // 临时仓配列表
    public static final int TEMPSTORESTOCKTAKESCANLIST = 48;
    // 临时仓配完成后调仓配列表
    public static final int TEMPSTORESTOCKTAKESCANRESULTLIST = 49;
    // 冲单未完成列表调冲单草稿列表
    public static final int INVOICENONEFINISHLIST = 50;
    // 获取出货单列表
    public static final int OUTBILLLIST = 51;
    // 冲单代支出货自动调激活列表
    public static final int INVOICEPICK = 52;
    /**
     * After 53 the source declares 56, then 54 and 55, so declaration order does not follow
     * numeric order here.
     */
    public static final int OPERATIONDISPATCH = 53;
    // 发送出货单
    public static final int DELEGATEOUTBILL = 56;
    // 1.出货单申请界面调用委托出货界面
    // 2.出货单列表调用受托出货界面
    // 3.出货单列表调用委托出货界面
    public static final int DELEGATEOUTAPPLY = 54;
    public static final int DELEGATEDETAILOUT = 55;
    public static final int DELEGATEVERIFY = 57;
    // 临时转商品列表调扫描列表
    public static final int TEMPSTORESTOCKSCANBYTYPE = 58;
    // 临时替换单完成后跳至临时替换单列表
    public static final int TEMPSTOREREPLACE = 59;
    // 临时替换单完成后返会临时代支单列表获取扫码结果
    public static final int TEMPSTOREREPLACE_SCANRESULT = 60;
    // 跳转临时替换单列表 需要判断时候是初始化界面
    public static final int TEMPSTOREREPLACE_INITIALIZATION = 61;
    // 临时调拨列表
    public static final int SHOWTEMPSTOREALLOTLIST = 62;
    // 临时调拨跳转详情
    public static final int SHOWTEMPSTOREALLOTDETAIL = 63;
    // 临时调拨审核列表
    public static final int SHOWTEMPSTOREALLOTVERIFYLIST = 64;
    // 临时调拨审核跳转详情
    public static final int SHOWTEMPSTOREALLOTVERIFYDETAILLIST = 65;
    // 展示追加业务单据列表
    public static final int SHOWINCREASEBUSINESSLIST = 66;
    // 临时替换单审核完成后返会临时代支单列表获取扫码结果
    public static final int TEMPREPLACEUPDATELIST = 67;
    // 从清单方案列表 到寄售验收界面
    public static final int CONSIGNMENT_AUDIT_UPDATE_LIST = 68;
    // 从寄售明细 到 B单采购审核
    public static final int SALES_FOR_B_AUDIT_UPDATE_LIST = 69;
    // 从B单采购审核 到 供应商资质采购审核
    public static final int SUPPLIER_AUDIT_UPDATE_LIST = 70;
    // 从 待上架 到 供应商资质采购审核
    public static final int SUPPLIER_APPROVAL_UPDATE_LIST = 71;
    // 供应商资质采购审核 到 供应商选择
    public static final int SUPPLIER_BUSSINESS_MASTER_APPROVAL_UPDATE_LIST = 72;
    // 从追加业务单据、新增产品界面 到 产品选择列表
    public static final int PRODUCT_AUDIT_UPDATE_LIST = 73;
    // 从考勤界面 到 产品审核选择列表
    public static final int PRODUCT_APPROVAL_UPDATE_LIST = 74;
    // 询价阶段跳单据审核
    public static final int PURCHASE_AUDIT_UPDATE_LIST = 75;
    // 报价阶段跳单据审核
    public static final int PURCHASE_APPROVAL_UPDATE_LIST = 76;
    // 发票制作 到 发票关联出货单界面
    public static final int INVOICE_MAKE = 77;
    // 修改兑现率完成后 到 入库单详情
    public static final int EDIT_RATE_SUCCESS = 78;
    // 添加结算单成功后 到 结算单详情列表
    public static final int CREATE_HOSPITAL_SETTLEMENT_LIST_SUCCESS = 79;
    // 移除出货单后跳至出货单结算单关联列表
    public static final int ADD_HOSPITAL_SETTLEMENT_RELATION_ORDER_SUCCESS = 80;
    // 关于产品的新增，判断用户是否有权限移动端录入产品或同步产品
    public static final int PRODUCT_RECORD_AND_SYNC_UPDATE_LIST = 81;
    // 关于供应商的新增，判断用户是否有权限移动端录入供应商或同步供应商
    public static final int SUPPLIER_RECORD_AND_SYNC_UPDATE_LIST = 82;
    // 关于采购方案的新增，判断用户是都有权限移动端录入
    public static final int PURCHASE_RECORD_AND_SYNC_UPDATE_LIST = 83;
    // 展示三级临时退货请求单据
    public static final int SHOW_TEMP_STORE_BACK_THIRD_LIST = 84;
    /**
     * 85 is the highest code in this class.
     */
    public static final int SHOW_TEMP_STORE_BACK_THIRD_DETAIL = 85;

    /**
     * The flag is private and readable only through getFlag; it is set by every constructor.
     */
    private int flag;
    /**
     * This field is public and stays 0 unless the three-argument constructor or a direct write
     * sets it.
     */
    public int Id;
    /**
     * This flag stays false unless the two- or three-argument constructor sets it.
     */
    public boolean needJump;

    /**
     * The bundle stays null until setBundle stores a reference to the caller's Bundle.
     */
    private Bundle bundle;
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * For example, new UpdateListAction(MARKUSEDMAINLIST) gives flag 1, needJump false and Id 0.
     */
    public UpdateListAction(int flag){
        this.flag=flag;
    }
    /**
     * For example, new UpdateListAction(OUTBILLLIST, true) gives flag 51, needJump true and Id 0.
     */
    public UpdateListAction(int flag,boolean needJump){
        this.flag=flag;
        this.needJump=needJump;
    }
    /**
     * Sets all three public-facing values at once, for example flag 54, needJump true and Id 7,
     * leaving the bundle null.
     */
    public UpdateListAction(int flag, boolean needJump,int Id) {
        this.flag=flag;
        this.needJump=needJump;
        this.Id=Id;
    }

    /**
     * These spare slots have no fixed meaning here. The ints default to 0 and the Strings to null,
     * so an unset int looks the same as a 0 that was set.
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

    /**
     * The bus hands receivers the same object, so changing the flag after posting changes what any
     * receiver still holding it reads.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
