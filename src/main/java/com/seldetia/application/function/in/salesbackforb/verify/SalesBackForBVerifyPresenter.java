/*
 * Concrete presenter with no behavior beyond the contract's empty onStart.
 */
package com.seldetia.application.function.in.salesbackforb.verify;

public class SalesBackForBVerifyPresenter extends SalesBackForBVerifyContract.Presenter {
}
