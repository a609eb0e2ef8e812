/*
 * Adds nothing of its own; all behaviour is inherited from SelfOrderContract.Presenter.
 */
package com.seldetia.application.function.in.selfpurchase.apply;

public class OrderPresenter extends SelfOrderContract.Presenter {

}
