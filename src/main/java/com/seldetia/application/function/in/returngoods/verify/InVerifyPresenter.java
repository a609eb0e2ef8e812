/*
 * Presenter for the verify screens; it adds nothing to the contract's presenter.
 */
package com.seldetia.application.function.in.returngoods.verify;

public class InVerifyPresenter extends InVerifyContract.Presenter {
}
