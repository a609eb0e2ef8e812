/*
 * Concrete presenter that adds nothing to OrderEntrustBackContract.Presenter and inherits all its
 * behaviour.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

public class OrderEntrustBackPresenter extends OrderEntrustBackContract.Presenter {
}
