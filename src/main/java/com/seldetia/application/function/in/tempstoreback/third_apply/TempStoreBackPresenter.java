/*
 * Concrete presenter with no behavior beyond the contract's empty onStart.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

public class TempStoreBackPresenter extends TempStoreBackContract.Presenter {
}
