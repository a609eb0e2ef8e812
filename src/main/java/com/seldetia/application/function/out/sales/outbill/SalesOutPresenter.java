/*
 * Concrete presenter for the sales out-bill screen, adding nothing to the contract's base.
 */
package com.seldetia.application.function.out.sales.outbill;

public class SalesOutPresenter extends SalesOutContract.Presenter {
}
