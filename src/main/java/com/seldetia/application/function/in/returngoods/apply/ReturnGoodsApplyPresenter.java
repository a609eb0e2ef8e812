package com.seldetia.application.function.in.returngoods.apply;

/**
 * 退货申请Presenter
 */

public class ReturnGoodsApplyPresenter extends ReturnGoodsApplyContract.Presenter {
}
