/*
 * Concrete presenter that adds nothing to the contract's abstract Presenter.
 */
package com.seldetia.application.function.out.tempstore.outapply;

public class TempStoreOutApplyPresenter extends TempStoreOutApplyContract.Presenter {

}
