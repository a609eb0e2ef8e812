/*
 * Adds nothing to the presenter base that the contract defines.
 */
package com.seldetia.application.function.index.myfunctions;

public class MyFunctionsPresenter extends MyFunctionsContract.Presenter {

}
