/*
 * A presenter with no members of its own; all of its behaviour is inherited from
 * OrderContract.Presenter.
 */
package com.seldetia.application.function.in.order.apply;

public class OrderPresenter extends OrderContract.Presenter {
}
