/*
 * Concrete invoice presenter; inherits the empty onStart and adds nothing.
 */
package com.seldetia.application.function.index.invoice;

public class InvoicePresenter extends InvoiceContract.Presenter {
}
