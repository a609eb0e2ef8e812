/*
 * Concrete presenter for the screens, adding nothing to the contract's Presenter.
 */
package com.seldetia.application.function.out.tempstore.outbill;

public class TempstoreOutBillPresenter extends TempstoreOutBillContract.Presenter {
}
