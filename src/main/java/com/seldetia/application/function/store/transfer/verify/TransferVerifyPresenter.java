/*
 * Concrete presenter for transfer review, adding nothing to the contract's presenter.
 */
package com.seldetia.application.function.store.transfer.verify;

public class TransferVerifyPresenter extends TransferVerifyContract.Presenter {
}
