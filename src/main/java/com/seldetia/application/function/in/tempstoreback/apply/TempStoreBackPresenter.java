/*
 * Presenter with no behaviour beyond TempStoreBackContract.Presenter's empty onStart.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

public class TempStoreBackPresenter extends TempStoreBackContract.Presenter {
}
