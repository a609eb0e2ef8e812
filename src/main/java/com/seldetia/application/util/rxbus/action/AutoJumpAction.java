/*
 * Event carrying an Area and Controller pair plus optional BillCode and TargetVc. The constructor
 * logs the pair, and a static slot keeps one current instance that any caller can read or replace.
 */
package com.seldetia.application.util.rxbus.action;

import com.facebook.stetho.common.LogUtil;

public class AutoJumpAction {
    public AutoJumpAction(String area,String controller){
        this.Area=area;
        this.Controller=controller;
        LogUtil.i("Area:"+area+" "+"Controller:"+controller);
    }
    public String Area;
    public String Controller;
    public String BillCode;
    public String TargetVc;

    public static AutoJumpAction nowAutoJumpAction;

    public static AutoJumpAction getNowAutoJumpAction() {
        return nowAutoJumpAction;
    }

    public static void setNowAutoJumpAction(AutoJumpAction nowAutoJumpAction) {
        AutoJumpAction.nowAutoJumpAction = nowAutoJumpAction;
    }
}
