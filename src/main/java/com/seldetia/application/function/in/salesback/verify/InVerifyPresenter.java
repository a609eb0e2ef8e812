/*
 * Concrete presenter that adds nothing to the contract's abstract presenter.
 */
package com.seldetia.application.function.in.salesback.verify;

public class InVerifyPresenter extends InVerifyContract.Presenter {

}
