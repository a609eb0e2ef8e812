/*
 * Concrete presenter for the delegated outbound audit screens; it adds nothing to the contract's
 * Presenter.
 */
package com.seldetia.application.function.out.delegate.verify;

public class DelegateOutVerifyPresenter extends DelegateOutVerifyContract.Presenter {

}
