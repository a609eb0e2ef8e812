/*
 * Concrete presenter for this feature, adding nothing to the contract's abstract Presenter.
 */
package com.seldetia.application.function.out.returngoods.apply;

public class ReturnGoodsOutApplyPresenter extends ReturnGoodsOutApplyContract.Presenter {
}
