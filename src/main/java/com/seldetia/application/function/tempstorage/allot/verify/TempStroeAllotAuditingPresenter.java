/*
 * Concrete presenter for both audit screens; it adds nothing to the contract's Presenter.
 */
package com.seldetia.application.function.tempstorage.allot.verify;

public class TempStroeAllotAuditingPresenter extends TempStoreAllotAuditingContract.Presenter {
}
