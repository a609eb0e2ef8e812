/*
 * Concrete presenter that adds nothing to the contract's abstract Presenter.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

public class SalesBackForBApplyPresenter extends SalesBackForBApplyContract.Presenter {

}
