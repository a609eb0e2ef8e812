/*
 * Empty presenter; all behaviour comes from the contract's Presenter base.
 */
package com.seldetia.application.function.out.sales.verify;

public class ShowSalesOutVerifyPresenter extends ShowSalesOutVerifyContract.Presenter {
}
