/*
 * Adds nothing; both screens use it only as their presenter type, and all behaviour comes from
 * InVerifyContract.Presenter.
 */
package com.seldetia.application.function.in.order.verify;

public class InVerifyPresenter extends InVerifyContract.Presenter{
}
