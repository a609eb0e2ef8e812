package com.seldetia.application.function.out.common.outbill;

/**
 * 无额外逻辑，界面只需要一个具体的presenter类型
 */
public class CommonOutBillPresenter extends CommonOutBillContract.Presenter {
}
