/*
 * Concrete sales presenter, adding nothing to SalesContract.Presenter.
 */
package com.seldetia.application.function.out.sales.outapply;

public class SalesPresenter extends SalesContract.Presenter {

}
