/*
 * Concrete presenter that adds nothing to the contract's abstract presenter.
 */
package com.seldetia.application.function.in.salesback.apply;

public class SalesBackApplyPresenter extends SalesBackApplyContract.Presenter {
}
