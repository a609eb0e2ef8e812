/*
 * Concrete verify presenter; it adds nothing to the contract's presenter.
 */
package com.seldetia.application.function.in.tempstoreback.verify;

public class InVerifyPresenter extends InVerifyContract.Presenter {
}
