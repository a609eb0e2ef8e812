/*
 * Concrete presenter for these screens; it adds nothing to the contract's abstract Presenter.
 */
package com.seldetia.application.function.store.transfer.apply;

public class StoreTransferApplyPresenter extends StoreTransferApplyContract.Presenter {

}
