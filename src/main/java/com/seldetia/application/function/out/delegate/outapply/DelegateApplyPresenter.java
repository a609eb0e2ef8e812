/*
 * Concrete, empty presenter for the delegate out-apply screens.
 */
package com.seldetia.application.function.out.delegate.outapply;

public class DelegateApplyPresenter extends DelegateOutApplyContract.Presenter {

}
