/*
 * Concrete presenter that adds nothing to the contract's presenter.
 */
package com.seldetia.application.function.out.tempstore.verify;

public class TempStoreOutVerifyPresenter extends TempStoreOutVerifyContract.Presenter {

}
